// Stand-in for com.romandanylyk:pageindicatorview's PageIndicatorView: a row of dots, the
// selected one opaque.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws count dots of the given radius, one radius apart, centred; the dot at the selection is
 * white and the others half transparent. A selection outside 0..count-1 highlights none.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 0;
    private float radius;
    private int selection = 0;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radius = dp(6);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /** Radius in dp. */
    public void setRadius(int radiusDp) {
        this.radius = dp(radiusDp);
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        this.selection = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(this.count * 3 * this.radius + this.radius) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(3 * this.radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 3 * this.radius;
        float x = (getWidth() - this.count * step + step) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < this.count; i++) {
            this.paint.setColor(i == this.selection ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, y, this.radius, this.paint);
        }
    }
}
