/*
 * Language codes for the app as strings, checked at build time through LanguageDefault.
 * AddDeviceFinishFragment compares ENGLISH and CHINESE against Locale.getDefault().getLanguage().
 */
package com.belreza.app.daoaifamily.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ClassName: Language<br/>
 * Description: App语言标识
 */

public class Language {
    public final int value;

    public Language(int value) {
        this.value = value;
    }

    @StringDef({
            ENGLISH,
            CHINESE,
            SYSTEM,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LanguageDefault {
    }

    /**
     * These match the lowercase two-letter codes that Locale.getLanguage returns.
     */
    public static final String ENGLISH = "en";
    public static final String CHINESE = "zh";
    /**
     * 跟随系统
     */
    public static final String SYSTEM = "";
}
