/*
 * Paints an HSV wheel, darkens it by an overlay, and turns touches into colours. onSizeChanged
 * builds the wheel's shader for the current size, and onDraw draws the wheel, then a black overlay
 * whose alpha is 255 minus mask, then a ring marker at the current colour's hue and saturation.
 * Touches write color directly and call the listener, while setColor and setMask only store a
 * value and redraw. A touched colour always has full HSV value, so the mask darkens only the
 * display and never the colour that is reported.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the hue goes round the centre (red to the right, clockwise), the saturation grows
 * from the white centre to the rim. A touch picks the colour under the finger and tells the callback
 * (unreal while the finger still moves). The mask (0..255, the brightness) darkens the wheel.
 */
public class ColorWheelView extends View {

    public interface OnColorChangeListener {
        void onChange(int color, boolean unreal);
    }

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * May be null; touches still update the colour without it.
     */
    private OnColorChangeListener callBack;
    private int color = Color.WHITE;
    private int mask = 255;
    /**
     * When set, onDraw skips the marker while the colour is white and the wheel has not been
     * touched yet.
     */
    private boolean previewInvisibleWhiteNoTouch;
    /**
     * Set by the first handled touch and never cleared in this class.
     */
    private boolean touched;

    public ColorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
    }

    public void setCallBack(OnColorChangeListener callBack) {
        this.callBack = callBack;
    }

    /** Hides the marker while the colour is white and nobody has touched the wheel yet. */
    public void setPreviewInvisibleWhiteNoTouch(boolean invisible) {
        previewInvisibleWhiteNoTouch = invisible;
        invalidate();
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = radius();
        // Seven stops with the last one wrapping back to hue 0 (6 * 60 % 360 = 0), so the sweep
        // ends on red where it began and shows no seam at the right-hand edge.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
        }
        Shader sweep = new SweepGradient(w / 2f, h / 2f, hues, null);
        // White at the centre fades to transparent at the rim and is drawn over the hues, which
        // produces saturation growing outward. The radius is kept at least 1 because a radial
        // gradient needs a positive radius, and a view with zero size would otherwise give one of
        // 0.
        Shader white = new RadialGradient(w / 2f, h / 2f, Math.max(radius, 1), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, white, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        // mask 255 gives a fully transparent overlay, and mask 0 gives opaque black.
        maskPaint.setColor(Color.argb(255 - mask, 0, 0, 0));
        canvas.drawCircle(cx, cy, radius, maskPaint);
        if (previewInvisibleWhiteNoTouch && !touched && (color & 0xFFFFFF) == 0xFFFFFF) {
            return;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(hsv[0]);
        // Angles increase clockwise on screen because y grows downward. For example, a hue of 90
        // and a saturation of 0.5 on a radius of 100 put the marker 50 px straight below the
        // centre.
        float x = cx + (float) (Math.cos(angle) * hsv[1] * radius);
        float y = cy + (float) (Math.sin(angle) * hsv[1] * radius);
        markerPaint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, radius / 12, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // atan2 returns -180 to 180 degrees, and adding 360 then taking modulo 360 maps that to 0
        // to 360. A touch straight above the centre (dx 0, dy -10) gives -90, which becomes 270.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Touches outside the rim are clamped to full saturation rather than ignored.
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(radius(), 1));
        color = Color.HSVToColor(new float[]{hue, saturation, 1});
        touched = true;
        if (callBack != null) {
            // Every action except ACTION_UP, including down, move and cancel, is reported as
            // unreal.
            callBack.onChange(color, event.getAction() != MotionEvent.ACTION_UP);
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
