/*
 * Draws the scan-box overlay: a square frame centred horizontally and set topOffset pixels from
 * the top, a translucent mask outside it, a thin border and thicker L-shaped corners. Sizes and
 * colours are read once from the QRCodeView styleable attributes handed over by QRCodeView, with
 * density-scaled defaults.
 */
package com.belreza.app.daoaifamily.zxing.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belreza.app.daoaifamily.R;

/**
 * 扫描框：框外遮罩 + 边框 + 四个角
 */
public class ScanBoxView extends View {

    private final int rectWidth;
    private final int topOffset;
    private final int maskColor;
    private final int borderColor;
    private final int borderSize;
    private final int cornerColor;
    private final int cornerLength;
    private final int cornerSize;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ScanBoxView(Context context, AttributeSet attrs) {
        // The attribute set is the one given to QRCodeView; it is not passed to View, so standard
        // view attributes in it are not applied here.
        super(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QRCodeView);
        rectWidth = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_rectWidth, dp(200));
        topOffset = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_topOffset, dp(90));
        // Default mask is white with alpha 0x33, about 20% opaque.
        maskColor = a.getColor(R.styleable.QRCodeView_qrcv_maskColor, 0x33FFFFFF);
        borderColor = a.getColor(R.styleable.QRCodeView_qrcv_borderColor, Color.WHITE);
        borderSize = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_borderSize, dp(1));
        cornerColor = a.getColor(R.styleable.QRCodeView_qrcv_cornerColor, Color.WHITE);
        cornerLength = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_cornerLength, dp(20));
        cornerSize = a.getDimensionPixelSize(R.styleable.QRCodeView_qrcv_cornerSize, dp(3));
        a.recycle();
    }

    /**
     * Converts dp to pixels with the display density and truncates; at density 3, dp(200) is 600.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw so the box follows size changes; with width 1080 and rectWidth
        // 600, left is 240. A view narrower than the box gives a negative left.
        int left = (getWidth() - rectWidth) / 2;
        frame.set(left, topOffset, left + rectWidth, topOffset + rectWidth);

        // 框外遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four non-overlapping bands, full width above and below and frame height at the sides, so
        // no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);

        // 边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderSize);
        canvas.drawRect(frame, paint);

        // 四个角
        paint.setColor(cornerColor);
        paint.setStrokeWidth(cornerSize);
        // Strokes are centred on their line, so each leg extends half the stroke width past the
        // corner; the horizontal and vertical legs then meet in a filled square instead of leaving
        // a notch. With cornerSize 9, h is 4.5.
        float h = cornerSize / 2f;
        canvas.drawLine(frame.left - h, frame.top, frame.left + cornerLength, frame.top, paint);
        canvas.drawLine(frame.left, frame.top - h, frame.left, frame.top + cornerLength, paint);
        canvas.drawLine(frame.right + h, frame.top, frame.right - cornerLength, frame.top, paint);
        canvas.drawLine(frame.right, frame.top - h, frame.right, frame.top + cornerLength, paint);
        canvas.drawLine(frame.left - h, frame.bottom, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawLine(frame.left, frame.bottom + h, frame.left, frame.bottom - cornerLength, paint);
        canvas.drawLine(frame.right + h, frame.bottom, frame.right - cornerLength, frame.bottom, paint);
        canvas.drawLine(frame.right, frame.bottom + h, frame.right, frame.bottom - cornerLength, paint);
    }
}
