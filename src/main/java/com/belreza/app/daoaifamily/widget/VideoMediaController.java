/*
 * Extends the platform MediaController so that, after the anchor is set, the layout params of the
 * controller's parent container are moved to the bottom of their own container with a 200 px
 * bottom margin. Only RelativeLayout and FrameLayout params are changed.
 */
package com.belreza.app.daoaifamily.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

public class VideoMediaController extends MediaController {

    public VideoMediaController(Context context) {
        super(context);
    }

    @Override
    public void setAnchorView(View view) {
        // The base call runs first, so the parent read below is the one present after anchoring.
        super.setAnchorView(view);

        // 获取MediaController的父容器
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // These are the parent's params within its own container, not this controller's
            // params; other layout types are left unchanged.
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

            // 根据父容器的布局类型设置对应的布局参数
            if (layoutParams instanceof android.widget.RelativeLayout.LayoutParams) {
                // 处理RelativeLayout的布局参数
                android.widget.RelativeLayout.LayoutParams params =
                        (android.widget.RelativeLayout.LayoutParams) layoutParams;

                // 设置控制栏在父容器的底部
                params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
                // 设置底边距
                params.bottomMargin = 200;

            } else if (layoutParams instanceof android.widget.FrameLayout.LayoutParams) {
                // 处理FrameLayout的布局参数
                android.widget.FrameLayout.LayoutParams params =
                        (android.widget.FrameLayout.LayoutParams) layoutParams;

                // 设置控制栏在父容器的底部
                params.gravity = Gravity.BOTTOM;
                // 设置底边距
                params.bottomMargin = 200;
            }
        }
    }
}
