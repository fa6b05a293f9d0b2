/*
 * Clickable text span drawn without an underline; subclasses supply onClick.
 */
package com.belreza.app.daoaifamily.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * 无下划线的可点击文字，点击事件由子类实现 onClick
 */
public abstract class NoLineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the link color and underline first; the next line removes only the
        // underline and keeps the color.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
