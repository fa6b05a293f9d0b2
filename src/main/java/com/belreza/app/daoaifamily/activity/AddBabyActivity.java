/*
 * Form screen that collects a baby's nickname, gender and birthday, sends them through
 * HttpHelper.addOrUpdateBaby and reports the outcome to a callback supplied by the caller. Callers
 * use the static startActivity, which keeps the callback in the static invoker and passes the user
 * ID and the first-user flag as intent extras. initBundle reads those extras, initView binds the
 * widgets and initData wires the listeners. The resultCode, resultMessage and babyInfo fields
 * start as an unknown-error result and are overwritten on cancel or success. onBackPressed
 * delivers them to invoker before finishing, and onDestroy clears the static invoker.
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.enums.Sex;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.base.BelreZaBaseActivity;
import com.belreza.app.daoaifamily.http.HttpHelper;
import com.belreza.app.daoaifamily.http.model.request.AddBabyRequest;
import com.belreza.app.daoaifamily.http.model.response.AddBabyResponse;
import com.belreza.app.daoaifamily.model.BabyInfo;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.pelsalio.sdk.base.listener.MBaseOnClickListener;
import com.pelsalio.sdk.base.widget.HeaderView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功    能：添加宝宝
 */

public class AddBabyActivity extends BelreZaBaseActivity {

    /**
     * 用户ID
     */
    public static final String BUNDLE_USER_ID = "BUNDLE_USER_ID";

    /**
     * 是否是第一个用户
     */
    public static final String BUNDLE_IS_FIRST = "BUNDLE_IS_FIRST";

    /**
     * 结果回调
     */
    public static MBaseICallback<BabyInfo> invoker;

    /**
     * 头部
     */
    public HeaderView headerView;

    /**
     * 宝宝昵称输入框
     */
    public EditText nicknameInput;

    /**
     * 选择宝宝性别
     */
    public RadioGroup sexGroup;
    /**
     * Only boyRadio is changed in code, where it is checked by default; later selection changes
     * arrive through the listener on sexGroup.
     */
    public RadioButton boyRadio;
    public RadioButton girlRadio;

    /**
     * 选择宝宝生日
     */
    public TextView birthdayText;

    /**
     * 是否默认
     */
    public CheckBox defaultCheckBox;

    /**
     * 下一步
     */
    public TextView nextStepText;

    /**
     * 结果码
     */
    public String resultCode = "-1";

    /**
     * 结果描述
     */
    public String resultMessage = StringUtils.getString(R.string.error_unknown);

    /**
     * 宝宝信息
     */
    public BabyInfo babyInfo;

    // 用户ID
    public String userId;
    // 是否是第一个用户
    public boolean isFirst = false;
    // 生日
    public String birthday;
    // 性别
    public int gender = Sex.BOY;

    /**
     * Formats the birthday string that is shown and sent in the request, so picking 2020, 3, 5
     * yields "2020-03-05".
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 页面点击监听
     */
    public MBaseOnClickListener clickListener = new MBaseOnClickListener() {
        @Override
        public void onMultiClick(View v) {
            // The back arrow's ID is looked up by resource name at runtime rather than taken from
            // R, and it is compared on every click.
            if (ResourceUtils.getIdByName("header_iv_left") == v.getId()) {
                onKeyBack();
            } else if (R.id.tv_next_step == v.getId()) {
                submit();
            } else if (R.id.tv_baby_birthday == v.getId()) {
                showBirthdayPicker();
            }
        }
    };

    /**
     * 启动页面
     *
     * @param context           上下文
     * @param userId            用户ID
     * @param isFirst           是否是第一个用户
     * @param callbackInvoker   监听
     */
    public static void startActivity(Context context, String userId, boolean isFirst,
                                     MBaseICallback<BabyInfo> callbackInvoker) {
        Intent intent = new Intent(context, AddBabyActivity.class);
        intent.putExtra(BUNDLE_USER_ID, userId);
        intent.putExtra(BUNDLE_IS_FIRST, isFirst);
        // The callback is kept in a static field rather than in the intent, so a later
        // startActivity call replaces the callback of any earlier caller.
        setInvoker(callbackInvoker);
        context.startActivity(intent);
    }

    public static void setInvoker(MBaseICallback<BabyInfo> callbackInvoker) {
        invoker = callbackInvoker;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activty_add_baby;
    }

    @Override
    public void initView() {
        headerView = findViewById(R.id.header_view);
        nicknameInput = findViewById(R.id.et_baby_nickname);
        sexGroup = findViewById(R.id.rg_baby_sex);
        boyRadio = findViewById(R.id.rb_sex_boy);
        girlRadio = findViewById(R.id.rb_sex_girl);
        birthdayText = findViewById(R.id.tv_baby_birthday);
        defaultCheckBox = findViewById(R.id.cb_baby_is_default);
        nextStepText = findViewById(R.id.tv_next_step);
    }

    @Override
    public void initData() {
        // 设置头部
        headerView.showTextTitleHeader(R.string.title_baby_info)
                .showImageLeft(R.mipmap.btn_back, clickListener);
        // 设置性别选择的监听
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked ID, such as -1 when the group is cleared, leaves gender
                // unchanged.
                if (R.id.rb_sex_boy == checkedId) {
                    gender = Sex.BOY;
                } else if (R.id.rb_sex_girl == checkedId) {
                    gender = Sex.GIRL;
                }
            }
        });
        // Checking the boy button after the listener is registered fires that listener, so gender
        // matches the UI; gender already defaults to Sex.BOY.
        boyRadio.setChecked(true);
        // 生日选择的点击事件
        birthdayText.setOnClickListener(clickListener);
        // 是否是第一个用户
        if (isFirst) {
            // 默认
            defaultCheckBox.setChecked(true);
            // 不让修改
            defaultCheckBox.setEnabled(false);
        }
        // 下一步点击事件
        nextStepText.setOnClickListener(clickListener);
    }

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        // Without an intent, the screen closes at once and reports the default unknown-error
        // result.
        if (intent == null) {
            ToastUtils.showShort(R.string.error_unknown);
            onBackPressed();
            return;
        }

        userId = intent.getStringExtra(BUNDLE_USER_ID);
        // A missing flag defaults to false, which leaves the default checkbox editable.
        isFirst = intent.getBooleanExtra(BUNDLE_IS_FIRST, false);
    }

    @Override
    public void onKeyBack() {
        // A cancel is reported as code -2 with no baby info, which keeps it apart from the initial
        // -1 unknown error.
        resultCode = "-2";
        resultMessage = StringUtils.getString(R.string.error_cancel);
        babyInfo = null;
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Once finishing has begun or the activity is destroyed, nothing more is reported.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The callback and finish run on the main thread whichever thread called onBackPressed,
        // including the HTTP callback in submit.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (invoker != null) {
                    invoker.onCallback(resultCode, resultMessage, babyInfo);
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops the caller's callback, so it is not kept alive after
        // this screen is gone.
        invoker = null;
    }

    /**
     * 提交信息
     */
    public final void submit() {
        // 宝宝名称
        String babyNickname = nicknameInput.getText().toString().trim();
        // A nickname made only of spaces is trimmed to empty and rejected here.
        if (TextUtils.isEmpty(babyNickname)) {
            ToastUtils.showShort(R.string.tips_baby_nickname_empty);
            return;
        }
        // 宝宝生日
        if (TextUtils.isEmpty(birthday)) {
            // birthday stays null until the date picker sets it, so the form cannot be sent
            // without a date being picked.
            ToastUtils.showShort(R.string.tips_baby_birthday_empty);
            return;
        }
        // 是否默认
        boolean isDefault = defaultCheckBox.isChecked();
        // 创建请求
        AddBabyRequest addBabyRequest = new AddBabyRequest();
        // userId comes straight from the intent extra and is null if the caller passed none.
        addBabyRequest.setUserId(userId);
        addBabyRequest.setName(babyNickname);
        addBabyRequest.setBirthday(birthday);
        addBabyRequest.setGender(gender);
        addBabyRequest.setDefault(isDefault);
        // 添加宝宝
        HttpHelper.getInstance().addOrUpdateBaby(this, addBabyRequest, new MBaseICallback<AddBabyResponse>() {
            @Override
            public void onCallback(String resultCode, String resultMessage, AddBabyResponse addBabyResponse) {
                // A response that arrives after the user has left the screen is dropped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Success needs both code "200" and a non-null body. Anything else shows the
                // server's message and keeps the form open so the user can retry.
                if ("200".equals(resultCode) && addBabyResponse != null) {
                    AddBabyActivity.this.resultCode = "200";
                    AddBabyActivity.this.resultMessage = StringUtils.getString(R.string.success_add_success);
                    // The fields are set through AddBabyActivity.this because the callback's
                    // parameters hide resultCode and resultMessage, so the toast below shows the
                    // server's message parameter.
                    AddBabyActivity.this.babyInfo = BabyInfo.formatAddBabyResponse(addBabyResponse);
                    onBackPressed();
                } else {
                    ToastUtils.showShort(resultMessage);
                }
            }
        });
    }

    /**
     * 显示日期选择框
     */
    public final void showBirthdayPicker() {
        DatePicker picker = new DatePicker(this);
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        // 年月日模式
        wheelLayout.setDateMode(0);
        wheelLayout.setDateFormatter(new UnitDateFormatter());
        // Selectable dates run from 1900-01-01 to 2100-12-31, with today preselected.
        wheelLayout.setRange(DateEntity.target(1900, 1, 1),
                DateEntity.target(2100, 12, 31),
                DateEntity.today());
        wheelLayout.setCurtainEnabled(true);
        // Sizes are converted from dp and sp to pixels. On a density-3 screen the indicator is 6
        // px, and 14 sp text at a scaledDensity of 3 is 42 px.
        wheelLayout.setIndicatorSize(2 * ScreenUtils.getScreenDensity());
        wheelLayout.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        wheelLayout.setSelectedTextColor(0xFF47D1CC);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // The deprecated Date constructor takes years since 1900 and a zero-based month,
                // hence the offsets: 2020, 3, 5 becomes Date(120, 2, 5).
                Date date = new Date(year - 1900, month - 1, day);
                birthday = dateFormat.format(date);
                birthdayText.setText(birthday);
            }
        });
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.show();
    }
}
