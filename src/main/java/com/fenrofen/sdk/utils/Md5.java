/*
 * Eager singleton returning a string's MD5 as lowercase hex; SdkUtils uses it for the Content-MD5
 * line of signed JSON POSTs.
 */
package com.fenrofen.sdk.utils;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Locale;

public class Md5 {
    private static final Md5 instance = new Md5();

    private Md5() {
    }

    public static Md5 getInstance() {
        return instance;
    }

    /**
     * @return 小写 16 进制的 md5
     */
    public String encrypt(String data) {
        return EncryptUtils.encryptMD5ToString(data).toLowerCase(Locale.ROOT);
    }
}
