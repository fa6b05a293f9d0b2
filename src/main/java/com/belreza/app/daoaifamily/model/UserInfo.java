package com.belreza.app.daoaifamily.model;

import com.belreza.app.daoaifamily.http.model.response.LoginResponse;

/**
 * 本地保存的登录用户信息，与登录接口返回的JSON字段一致
 */
public class UserInfo extends LoginResponse {
}
