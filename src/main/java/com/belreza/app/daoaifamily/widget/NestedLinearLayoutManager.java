/*
 * Linear layout manager that reports no vertical scrolling, so a nested list is laid out in full
 * and scrolled by its parent.
 */
package com.belreza.app.daoaifamily.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌套在外层列表中的线性布局：自身不滚动，由外层列表滚动
 */
public class NestedLinearLayoutManager extends LinearLayoutManager {

    public NestedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
