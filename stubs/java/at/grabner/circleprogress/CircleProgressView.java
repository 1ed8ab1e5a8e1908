// Stand-in for at.grabner:circleprogress's CircleProgressView: a filled circle with a text and a
// progress arc.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws, from the outside in: an outer contour line, a grey rim with a bar (arc from the top,
 * clockwise) for value/maxValue, an inner contour line, and a circle in the fill colour holding
 * the text (TextMode.TEXT) or the value as a whole number (TextMode.VALUE). Sizes are in pixels.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value = 0;
    private float maxValue = 100;
    private String text = "";
    private TextMode textMode = TextMode.VALUE;
    private float textSize = 30;
    private int textColor = Color.BLACK;
    private int fillCircleColor = Color.TRANSPARENT;
    private float barWidth = 10;
    private float rimWidth = 10;
    private float innerContourSize = 1;
    private float outerContourSize = 1;
    private ValueAnimator animator;

    /**
     * Reads none of the library's cpv_ attributes from attrs, unlike the library's view, so values
     * set in layout XML change nothing here; only the setters do.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setTextMode(TextMode textMode) {
        this.textMode = textMode;
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    public void setInnerContourSize(float innerContourSize) {
        this.innerContourSize = innerContourSize;
        invalidate();
    }

    public void setOuterContourSize(float outerContourSize) {
        this.outerContourSize = outerContourSize;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** Jumps to the value, stopping a running animation. */
    public void setValue(float value) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.value = value;
        invalidate();
    }

    /** Moves from the current value to the new one over durationMs. */
    public void setValueAnimated(float value, long durationMs) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = ValueAnimator.ofFloat(this.value, value);
        this.animator.setDuration(durationMs);
        this.animator.addUpdateListener(animation -> {
            this.value = (float) animation.getAnimatedValue();
            invalidate();
        });
        this.animator.start();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setFillCircleColor(int fillCircleColor) {
        this.fillCircleColor = fillCircleColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = Math.max(this.barWidth, this.rimWidth);
        // Radius of the ring's centre line
        float r = Math.min(cx, cy) - this.outerContourSize - ring / 2f;
        this.paint.setStyle(Paint.Style.STROKE);
        if (this.outerContourSize > 0) {
            this.paint.setColor(Color.DKGRAY);
            this.paint.setStrokeWidth(this.outerContourSize);
            canvas.drawCircle(cx, cy, r + ring / 2f + this.outerContourSize / 2f, this.paint);
        }
        this.paint.setColor(0x33000000);
        this.paint.setStrokeWidth(this.rimWidth);
        canvas.drawCircle(cx, cy, r, this.paint);
        if (this.maxValue > 0) {
            // Rim and bar colours are fixed in this stub, while the library's view lets them be
            // set with setRimColor and setBarColor.
            this.paint.setColor(0xFF3F51B5);
            this.paint.setStrokeWidth(this.barWidth);
            this.oval.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(this.oval, -90, 360 * Math.min(this.value / this.maxValue, 1f), false, this.paint);
        }
        if (this.innerContourSize > 0) {
            this.paint.setColor(Color.DKGRAY);
            this.paint.setStrokeWidth(this.innerContourSize);
            canvas.drawCircle(cx, cy, r - ring / 2f - this.innerContourSize / 2f, this.paint);
        }
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.fillCircleColor);
        canvas.drawCircle(cx, cy, r - ring / 2f - this.innerContourSize, this.paint);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(this.textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        String shown = this.textMode == TextMode.TEXT ? this.text : String.valueOf(Math.round(this.value));
        canvas.drawText(shown, cx, cy - (this.paint.descent() + this.paint.ascent()) / 2f, this.paint);
    }
}
