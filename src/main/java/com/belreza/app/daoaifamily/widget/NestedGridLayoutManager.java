/*
 * Grid layout manager that reports no vertical scrolling, so a list nested in a scrolling parent
 * is laid out in full and scrolled by the parent.
 */
package com.belreza.app.daoaifamily.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 嵌套在外层列表中的网格布局：自身不滚动，由外层列表滚动
 */
public class NestedGridLayoutManager extends GridLayoutManager {

    public NestedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
