package com.belreza.app.daoaifamily.base;

import com.pelsalio.sdk.base.controller.MBaseActivity;

/**
 * App 页面基类
 */
public abstract class BelreZaBaseActivity extends MBaseActivity {
}
