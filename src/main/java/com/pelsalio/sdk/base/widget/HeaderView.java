/*
 * Title bar that inflates a fixed layout into itself and offers chainable calls to show a text or
 * image title and left or right image buttons. The text and image titles share one slot: each show
 * call makes its own view visible and hides the other. Every show method returns this, so calls
 * can be chained.
 */
package com.pelsalio.sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalio.sdk.base.R;

/**
 * 标题栏：文字/图片标题，左右图片按钮
 */
public class HeaderView extends FrameLayout {

    private View headerContent;
    private ImageView headerIvLeft;
    private TextView headerTitle;
    private ImageView headerIvTitle;
    private ImageView headerIvRight;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default colour is applied only when XML or a style has not already set a background.
        if (getBackground() == null) {
            setBackgroundResource(R.color.moyu_base_bg_title);
        }
        // attachToRoot true adds the inflated views as children of this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.moyu_base_header_view, this, true);
        headerContent = findViewById(R.id.header_content);
        headerIvLeft = findViewById(R.id.header_iv_left);
        headerTitle = findViewById(R.id.header_title);
        headerIvTitle = findViewById(R.id.header_iv_title);
        headerIvRight = findViewById(R.id.header_iv_right);
    }

    public HeaderView showTextTitleHeader(int resId) {
        return showTextTitleHeader(getContext().getString(resId));
    }

    public HeaderView showTextTitleHeader(String title) {
        headerTitle.setText(title);
        headerTitle.setVisibility(View.VISIBLE);
        headerIvTitle.setVisibility(View.GONE);
        return this;
    }

    public HeaderView showImageTitleHeader(int resId) {
        headerIvTitle.setImageResource(resId);
        headerIvTitle.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.GONE);
        return this;
    }

    public HeaderView showImageLeft(int resId, View.OnClickListener listener) {
        headerIvLeft.setImageResource(resId);
        // A null listener leaves the button shown but with no click action.
        headerIvLeft.setOnClickListener(listener);
        headerIvLeft.setVisibility(View.VISIBLE);
        return this;
    }

    public HeaderView showImageRight(int resId, View.OnClickListener listener) {
        headerIvRight.setImageResource(resId);
        headerIvRight.setOnClickListener(listener);
        headerIvRight.setVisibility(View.VISIBLE);
        return this;
    }

    public ImageView getHeaderIvLeft() {
        return headerIvLeft;
    }

    public TextView getHeaderTitle() {
        return headerTitle;
    }

    /**
     * 显示/隐藏标题栏内容
     */
    public void visibilityContent(boolean visible) {
        // GONE rather than INVISIBLE, so the content takes no space while hidden; the bar itself
        // keeps its background.
        headerContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
