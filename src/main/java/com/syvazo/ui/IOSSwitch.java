/*
 * Draws a pill-shaped on/off switch and flips it on click. The state lives in one field, which
 * onDraw reads to pick the track colour and the thumb side. Clicks go through performClick, which
 * changes the state first and then tells the listener, so the listener receives the new value;
 * setOn changes the state silently. The default colours come from app resources and can be
 * replaced by the setters.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.semacalm.R;

/**
 * An on/off switch: a rounded track, coloured by state, with a round thumb at its left (off) or
 * right (on). A tap flips it and tells the listener; setOn changes the state without telling it.
 */
public class IOSSwitch extends View {

    public interface OnStateChangeListener {
        void onStateSwitched(boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF track = new RectF();

    private boolean on;

    private int offColor;

    private int tintColor;

    private int thumbTintColor = 0xFFFFFFFF;

    private OnStateChangeListener onStateChangeListener;

    public IOSSwitch(Context context) {
        this(context, null);
    }

    public IOSSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resources.getColor(int) without a theme; the on colour is read from the resource named
        // as written.
        offColor = context.getResources().getColor(R.color.colorIOSSwitchOff);
        tintColor = context.getResources().getColor(R.color.colorIIOSSwitchOn);
        // Clickable, so taps on the view reach performClick.
        setClickable(true);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOffColor(int offColor) {
        this.offColor = offColor;
        invalidate();
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        invalidate();
    }

    public void setThumbTintColor(int thumbTintColor) {
        this.thumbTintColor = thumbTintColor;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        setOn(!on);
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateSwitched(on);
        }
        // The super call runs any ordinary OnClickListener and accessibility handling after the
        // state has already flipped.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Preferred size is 51 x 31 dp, and resolveSize still respects exact or at-most sizes
        // given by the parent. At density 2 that is 102 x 62 px.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height makes the track ends fully round and also sizes the thumb. A 62 px
        // height gives a radius of 31.
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(on ? tintColor : offColor);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(thumbTintColor);
        float centerX = on ? getWidth() - radius : radius;
        // The thumb is 2 px smaller than the track's end circle, leaving a rim of track colour
        // around it; it sits at x = radius when off and at width - radius when on.
        canvas.drawCircle(centerX, radius, radius - 2, paint);
    }
}
