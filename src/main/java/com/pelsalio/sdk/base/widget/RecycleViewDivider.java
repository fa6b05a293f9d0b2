/*
 * RecyclerView decoration that reserves space after each item and paints a solid rectangle there:
 * below items in a vertical list, to the right of them in a horizontal one. getItemOffsets and
 * onDraw must agree on orientation and thickness, and both are fixed at construction. The colour
 * argument is a colour resource id, resolved once through ContextCompat.
 */
package com.pelsalio.sdk.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 纯色分割线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int orientation;
    private int dividerHeight;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL / HORIZONTAL
     * @param dividerHeight 分割线宽度(px)
     * @param dividerColor  分割线颜色资源 id
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, dividerColor));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last included, gets the gap, so the list also ends with a divider.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            // Any orientation other than VERTICAL is treated as horizontal.
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only children currently attached are visited, so dividers are drawn just for items that
        // are laid out.
        int childCount = parent.getChildCount();
        if (orientation == LinearLayoutManager.VERTICAL) {
            // 竖向列表：item 下方画横线
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Drawn from past the child's bottom margin, in the parent's coordinates, e.g.
                // bottom 100, margin 8, height 2 paints y 108 to 110 across the padded width.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(left, top, right, top + dividerHeight, paint);
            }
        } else {
            // 横向列表：item 右侧画竖线
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, top, left + dividerHeight, bottom, paint);
            }
        }
    }
}
