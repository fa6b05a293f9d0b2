/*
 * Checks account input as a mobile number or an email address by delegating to the library's regex
 * helpers.
 */
package com.belreza.app.daoaifamily.utils;

import com.blankj.utilcode.util.RegexUtils;

/**
 * 账号格式校验
 */
public class RegularUtils {

    // 大陆手机号：1开头的11位数字
    public static boolean isMobile(String input) {
        return RegexUtils.isMobileSimple(input);
    }

    public static boolean isEmail(String input) {
        return RegexUtils.isEmail(input);
    }
}
