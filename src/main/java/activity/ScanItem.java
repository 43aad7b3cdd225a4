/*
 * Draws a ring on top of the normal button drawing. While scanning, it draws a 90-degree arc that
 * moves forward every frame, and after Stop() it draws the full ring again. No timer is used: each
 * onDraw during a scan schedules the next frame.
 */
package activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The scan button of the device list: a ring, turning as a short arc while a scan runs (Start()
 * to Stop()).
 */
public class ScanItem extends Button {
    private boolean scanning = false;
    private float angle = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ScanItem(Context context) {
        super(context);
        init();
    }

    public ScanItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScanItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void Start() {
        scanning = true;
        invalidate();
    }

    public void Stop() {
        scanning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is inset by 4 so the 4-pixel stroke stays inside the view; a 100 x 60 view
        // gives r = 26 and rect (24, 4, 76, 56).
        float r = Math.min(getWidth(), getHeight()) / 2f - 4;
        rect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        if (!scanning) {
            canvas.drawArc(rect, 0, 360, false, paint);
        } else {
            canvas.drawArc(rect, angle, 90, false, paint);
            // The arc moves 6 degrees per frame, so one turn takes 60 frames, and the modulo keeps
            // angle between 0 and 354.
            angle = (angle + 6) % 360;
            // After Stop(), the next frame takes the branch above and schedules nothing more,
            // which ends the animation.
            postInvalidateOnAnimation();
        }
    }
}
