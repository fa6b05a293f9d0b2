/*
 * Draws a round control whose ring is split into equal sectors, one per added RoundMenu, with an
 * optional center button, and turns touches into clicks on the pressed region. Geometry is
 * recomputed from the view size on every draw and hit test, so onDraw and findState agree on where
 * the sectors lie. clickState links touch handling to drawing: the pressed region is filled with
 * its select color, and a click fires on release only if the finger stayed in the region it first
 * pressed.
 */
package com.belreza.app.daoaifamily.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形菜单（云台控制）：外圈按角度平分为若干扇区，中间为可选的中心按钮
 * 第一个扇区从 sweep/2 度开始（顺时针，0度为右侧），4个扇区依次为 下、左、上、右
 */
public class RoundMenuView extends View {

    // 未按下 / 中心按钮
    private static final int STATE_NONE = -2;
    /**
     * Regions: sector indexes are 0 and up, -1 is the center button, and -2 means nothing pressed.
     */
    private static final int STATE_CORE = -1;

    public List<RoundMenu> roundMenus = new ArrayList<>();

    // 中心按钮
    public boolean hasCoreMenu = false;
    public int coreMenuColor;
    public int coreMenuSelectColor;
    public int coreMenuStrokeColor;
    public int coreMenuStrokeSize;
    /**
     * Example: 0.4 with an outer radius of 100 gives a 40-pixel center button.
     */
    public double radiusDistance;    // 中心圆半径 / 外圆半径
    public Bitmap coreBitmap;
    public View.OnClickListener coreClickListener;

    // 当前按下的区域
    public int clickState = STATE_NONE;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path sectorPath = new Path();
    private final RectF outerRect = new RectF();
    private final RectF innerRect = new RectF();
    private final Matrix iconMatrix = new Matrix();

    public RoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 添加一个扇区菜单
     */
    public void addRoundMenu(RoundMenu roundMenu) {
        // Adding a sector resizes all the others, since the sweep is 360 divided by the current
        // count.
        roundMenus.add(roundMenu);
        invalidate();
    }

    /**
     * 设置中心按钮
     *
     * @param radiusDistance 中心圆半径占外圆半径的比例
     */
    public void setCoreMenu(int coreMenuColor, int coreMenuSelectColor, int coreMenuStrokeColor,
                            int coreMenuStrokeSize, double radiusDistance, Bitmap bitmap,
                            View.OnClickListener onClickListener) {
        // Calling this again replaces every setting of the previous center button.
        this.hasCoreMenu = true;
        this.coreMenuColor = coreMenuColor;
        this.coreMenuSelectColor = coreMenuSelectColor;
        this.coreMenuStrokeColor = coreMenuStrokeColor;
        this.coreMenuStrokeSize = coreMenuStrokeSize;
        this.radiusDistance = radiusDistance;
        this.coreBitmap = bitmap;
        this.coreClickListener = onClickListener;
        invalidate();
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() / 2f;
    }

    private float outerRadius() {
        // Uses the shorter side so the ring fits, minus 1 pixel so the outer outline is not cut at
        // the view edge.
        return Math.min(getWidth(), getHeight()) / 2f - 1;
    }

    private float coreRadius() {
        // Without a center button this is 0, so sectors run to the center and findState never
        // returns STATE_CORE.
        return hasCoreMenu ? (float) (outerRadius() * radiusDistance) : 0f;
    }

    private float sweepAngle() {
        // Called only when roundMenus is not empty; with 4 sectors this is 90 degrees.
        return 360f / roundMenus.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX();
        float cy = centerY();
        float outer = outerRadius();
        float inner = coreRadius();
        // Skips drawing until layout has given the view a size.
        if (outer <= 0) {
            return;
        }

        if (!roundMenus.isEmpty()) {
            float sweep = sweepAngle();
            outerRect.set(cx - outer, cy - outer, cx + outer, cy + outer);
            innerRect.set(cx - inner, cy - inner, cx + inner, cy + inner);
            for (int i = 0; i < roundMenus.size(); i++) {
                RoundMenu menu = roundMenus.get(i);
                // With 4 sectors the starts are 45, 135, 225 and 315 degrees, so sector 0 spans 45
                // to 135 and is centered straight down, because angles grow clockwise from the
                // right.
                float start = sweep / 2 + i * sweep;

                // 扇区（圆环的一段）
                sectorPath.reset();
                // forceMoveTo starts a fresh contour at the arc start instead of drawing a line
                // from the previous point.
                sectorPath.arcTo(outerRect, start, sweep, true);
                if (inner > 0) {
                    // The inner arc runs backward so the outline goes once around the ring segment
                    // before close() joins it.
                    sectorPath.arcTo(innerRect, start + sweep, -sweep);
                } else {
                    sectorPath.lineTo(cx, cy);
                }
                sectorPath.close();

                fillPaint.setColor(clickState == i ? menu.selectSolidColor : menu.solidColor);
                canvas.drawPath(sectorPath, fillPaint);
                strokePaint.setColor(menu.strokeColor);
                strokePaint.setStrokeWidth(1);
                canvas.drawPath(sectorPath, strokePaint);

                // 图标：放在扇区中线上，按扇区方向旋转
                if (menu.icon != null) {
                    // The icon is placed midway across the ring, first to the right of the center
                    // and then rotated about the center to the sector's middle angle, so the icon
                    // turns with its sector.
                    float distance = (outer + inner) / 2;
                    iconMatrix.reset();
                    iconMatrix.postTranslate(cx + distance - menu.icon.getWidth() / 2f,
                            cy - menu.icon.getHeight() / 2f);
                    iconMatrix.postRotate(start + sweep / 2, cx, cy);
                    canvas.drawBitmap(menu.icon, iconMatrix, bitmapPaint);
                }
            }
        }

        if (hasCoreMenu) {
            fillPaint.setColor(clickState == STATE_CORE ? coreMenuSelectColor : coreMenuColor);
            // Drawn after the sectors so it covers their inner edges.
            canvas.drawCircle(cx, cy, inner, fillPaint);
            strokePaint.setColor(coreMenuStrokeColor);
            strokePaint.setStrokeWidth(coreMenuStrokeSize);
            canvas.drawCircle(cx, cy, inner, strokePaint);
            if (coreBitmap != null) {
                canvas.drawBitmap(coreBitmap, cx - coreBitmap.getWidth() / 2f,
                        cy - coreBitmap.getHeight() / 2f, bitmapPaint);
            }
        }
    }

    /**
     * 触摸点所在区域：扇区下标，STATE_CORE 或 STATE_NONE
     */
    private int findState(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (hasCoreMenu && distance <= coreRadius()) {
            return STATE_CORE;
        }
        if (distance > outerRadius() || roundMenus.isEmpty()) {
            return STATE_NONE;
        }
        // 屏幕坐标y轴向下，角度与 drawArc 一致（顺时针）
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        float sweep = sweepAngle();
        // Subtracts the half-sweep start offset and wraps into 0..360. Trace with 4 sectors: down
        // is atan2 90, offset 45, index 0; left 180 gives 1; up -90 gives 225, index 2; right 0
        // gives 315, index 3.
        double offset = ((angle - sweep / 2) % 360 + 360) % 360;
        int index = (int) (offset / sweep);
        // The clamp keeps floating-point rounding at the top of the range from producing an index
        // past the last sector.
        return Math.min(index, roundMenus.size() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clickState = findState(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once cancelled, moving back into the region does not restore it, so the release
                // fires nothing.
                if (clickState != STATE_NONE && findState(event.getX(), event.getY()) != clickState) {
                    // 滑出按下的区域，取消点击
                    clickState = STATE_NONE;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int state = clickState;
                // Reset before the click fires so the pressed color clears on release.
                clickState = STATE_NONE;
                invalidate();
                if (state == STATE_CORE) {
                    if (coreClickListener != null) {
                        coreClickListener.onClick(this);
                    }
                } else if (state >= 0) {
                    // Sector clicks pass this view, not the RoundMenu, to the listener.
                    RoundMenu menu = roundMenus.get(state);
                    if (menu.onClickListener != null) {
                        menu.onClickListener.onClick(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clickState = STATE_NONE;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 扇区菜单
     */
    public static class RoundMenu {
        /**
         * These fields are read directly by onDraw and onTouchEvent; changes show on the next
         * redraw.
         */
        public int solidColor;          // 背景色
        public int selectSolidColor;    // 按下时背景色
        public int strokeColor;         // 边框色
        public Bitmap icon;             // 图标
        public View.OnClickListener onClickListener;
    }
}
