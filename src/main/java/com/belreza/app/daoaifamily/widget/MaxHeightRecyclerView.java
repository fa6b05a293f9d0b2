/*
 * RecyclerView whose measured height is capped by the maxHeight attribute, read once in the
 * constructor; 0 leaves measuring unchanged.
 */
package com.belreza.app.daoaifamily.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belreza.app.daoaifamily.R;

/**
 * 限制最大高度的 RecyclerView（maxHeight 属性，0 表示不限制）
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight;

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Example with maxHeight 300: an EXACTLY 500 or an UNSPECIFIED spec becomes AT_MOST 300,
        // so the list wraps its content up to 300 and scrolls beyond that; an AT_MOST 200 spec is
        // left as is.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightSpec) > maxHeight)) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
