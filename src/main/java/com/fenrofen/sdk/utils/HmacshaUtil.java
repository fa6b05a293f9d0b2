package com.fenrofen.sdk.utils;

import com.blankj.utilcode.util.EncryptUtils;

import java.nio.charset.StandardCharsets;

public class HmacshaUtil {

    /**
     * HMAC-SHA1 签名
     *
     * @param data 待签名内容
     * @param key  密钥
     * @return 签名，key 为空时为 null
     */
    public static byte[] HmacSHA1Encrypt(String data, String key) throws Exception {
        return EncryptUtils.encryptHmacSHA1(data.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
    }
}
