/*
 * Exposes a third-party login's user ID, bind state, bound account and bindability as public
 * fields, with toString for a readable summary.
 */
package com.fenrofen.sdk.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ThirdLoginStatus implements Serializable {

    public String thirdUserId;  //第三方账户的thirdUserID
    public boolean bindState;  //用来判断账户是否绑定了
    public String emailAccount;  //绑定账号的登录帐户
    public boolean bindEnable;  //用来判断账户是否能绑定

    @NonNull
    @Override
    public String toString() {
        // Strings are wrapped in single quotes and so is bindEnable, giving for example
        // bindEnable='true' but bindState=true.
        return "ThirdLoginStatus{" +
                "thirdUserId='" + thirdUserId + '\'' +
                ", bindState=" + bindState +
                ", emailAccount='" + emailAccount + '\'' +
                ", bindEnable='" + bindEnable + '\'' +
                '}';
    }
}
