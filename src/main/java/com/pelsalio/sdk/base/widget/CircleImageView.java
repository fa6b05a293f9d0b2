/*
 * Image view that draws its picture clipped to a circle centred in the padded area, with an
 * optional background fill under it and an optional ring border on top. Border width, colour,
 * overlay flag and background colour are read once from XML attributes in the constructor. onDraw
 * then works out the circle from the current size on every draw, so resizing needs no extra call.
 */
package com.pelsalio.sdk.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelsalio.sdk.base.R;

/**
 * 圆形图片：图片裁剪为圆形，可带边框
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int borderWidth;
    private boolean borderOverlay;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.moyu_base_CircleImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.moyu_base_CircleImageView_moyu_base_civ_border_width, 0);
        int borderColor = a.getColor(R.styleable.moyu_base_CircleImageView_moyu_base_civ_border_color, Color.BLACK);
        borderOverlay = a.getBoolean(R.styleable.moyu_base_CircleImageView_moyu_base_civ_border_overlay, false);
        int circleBackgroundColor = a.getColor(R.styleable.moyu_base_CircleImageView_moyu_base_civ_circle_background_color, Color.TRANSPARENT);
        a.recycle();

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        circleBackgroundPaint.setStyle(Paint.Style.FILL);
        circleBackgroundPaint.setColor(circleBackgroundColor);
        // 图片铺满圆形
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The radius fits the shorter padded side, e.g. 200 by 120 of content gives 60.
        float radius = Math.min(width, height) / 2f;
        // 边框不覆盖图片时，图片圆缩进一个边框宽度
        float imageRadius = borderOverlay ? radius : radius - borderWidth;

        // The background is painted first, so it shows through transparent parts of the image.
        canvas.drawCircle(cx, cy, imageRadius, circleBackgroundPaint);
        clipPath.reset();
        clipPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
        // save/restore limits the clip to the image, so the border drawn afterwards is not cut
        // off.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so a radius half a width inside keeps the whole
            // ring in the view: width 4 and radius 60 stroke at 58, covering 56 to 60.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
