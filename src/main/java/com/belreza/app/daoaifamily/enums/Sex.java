/*
 * Integer codes for a baby's gender, checked at build time through SexDefault. The codes start at
 * 1, so 0 is not one of the listed values.
 */
package com.belreza.app.daoaifamily.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ClassName: Sex<br/>
 * Description:宝宝性别
 */

public class Sex {
    public final int value;

    public Sex(int value) {
        this.value = value;
    }

    @IntDef({
            BOY,
            GIRL,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SexDefault {
    }

    /**
     * 男
     */
    public static final int BOY = 1;
    /**
     * 女
     */
    public static final int GIRL = 2;
}
