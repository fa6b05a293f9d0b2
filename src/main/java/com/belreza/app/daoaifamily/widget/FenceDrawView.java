/*
 * Lets the user draw a polygon fence by touch: a press away from existing vertices adds one, a
 * press near one grabs it, and moves drag the grabbed vertex. vertices and dragIndex are shared
 * between touch handling and onDraw, which joins consecutive vertices, closes the shape at three
 * or more and marks each vertex with a circle. Callers read and replace the shape with
 * getVertices, setVertices and reset.
 */
package com.belreza.app.daoaifamily.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belreza.app.daoaifamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏绘制：点击空白处添加顶点，按住顶点拖动，顶点按添加顺序连成多边形
 * 顶点坐标为本 View 的像素坐标
 */
public class FenceDrawView extends View {

    // 顶点
    public final List<PointF> vertices = new ArrayList<>();
    // 正在拖动的顶点下标，-1 表示没有
    public int dragIndex = -1;

    /**
     * Also sets the touch target: findVertex accepts presses within three times this radius.
     */
    public float peakCircleRadius;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FenceDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FenceDrawView);
        int lineColor = a.getColor(R.styleable.FenceDrawView_lineColor, Color.WHITE);
        int circleColor = a.getColor(R.styleable.FenceDrawView_circleColor, Color.WHITE);
        // Default 6dp: at density 2 this is 12 pixels.
        peakCircleRadius = a.getDimension(R.styleable.FenceDrawView_peakCircleRadius, 6 * density);
        a.recycle();

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(lineColor);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
    }

    /**
     * 顶点列表（View 像素坐标）
     */
    public List<PointF> getVertices() {
        // The list is new but holds the same PointF objects, so changing a returned point changes
        // the stored vertex too.
        return new ArrayList<>(vertices);
    }

    /**
     * 设置顶点（View 像素坐标）
     */
    public void setVertices(List<PointF> points) {
        // The given PointF objects are stored, not copied, so later drags move the caller's points
        // as well.
        vertices.clear();
        vertices.addAll(points);
        // Clears any drag in progress so a following move cannot use an old index on the new list.
        dragIndex = -1;
        invalidate();
    }

    /**
     * 清空围栏
     */
    public void reset() {
        vertices.clear();
        dragIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = vertices.size();
        for (int i = 0; i + 1 < size; i++) {
            PointF from = vertices.get(i);
            PointF to = vertices.get(i + 1);
            canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
        }
        // 三个点以上闭合
        if (size >= 3) {
            PointF last = vertices.get(size - 1);
            PointF first = vertices.get(0);
            canvas.drawLine(last.x, last.y, first.x, first.y, linePaint);
        }
        // Circles are drawn after all lines so the vertex marks sit on top of the edges.
        for (PointF point : vertices) {
            canvas.drawCircle(point.x, point.y, peakCircleRadius, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamps the touch point to the view, so a vertex dragged past an edge stays on that edge.
        float x = Math.max(0, Math.min(event.getX(), getWidth()));
        float y = Math.max(0, Math.min(event.getY(), getHeight()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press near a vertex grabs it; otherwise the new vertex is appended and grabbed
                // at once, so dragging right after the press moves it.
                dragIndex = findVertex(x, y);
                if (dragIndex < 0) {
                    vertices.add(new PointF(x, y));
                    dragIndex = vertices.size() - 1;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    vertices.get(dragIndex).set(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // performClick keeps accessibility click handling in step with this touch
                // handling.
                performClick();
                dragIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragIndex = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 查找按下位置附近的顶点
     */
    private int findVertex(float x, float y) {
        float touchRadius = peakCircleRadius * 3;
        // Searching from the last vertex favors the most recently added one when circles overlap,
        // which is also the one drawn on top. Example: radius 12 gives a touch radius of 36;
        // vertex (100,100) and touch (120,125) give 400 + 625 = 1025 <= 1296, a hit.
        for (int i = vertices.size() - 1; i >= 0; i--) {
            PointF point = vertices.get(i);
            float dx = point.x - x;
            float dy = point.y - y;
            if (dx * dx + dy * dy <= touchRadius * touchRadius) {
                return i;
            }
        }
        return -1;
    }
}
