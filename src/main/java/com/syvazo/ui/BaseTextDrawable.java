/*
 * Draws a filled circle with one line of text centred on it, sized to whatever bounds it is given.
 * The circle's diameter is the shorter side of the bounds, and the text size follows the circle's
 * radius, so the same drawable scales with its bounds. Alpha and colour filters are applied to
 * both paints together, so the shape and the text always fade and tint as one.
 */
package com.syvazo.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A round drawable with a text centred on a solid colour.
 */
public class BaseTextDrawable extends Drawable {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public BaseTextDrawable(String text, int color, int textColor) {
        this.text = text;
        shapePaint.setColor(color);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Using the shorter side keeps the circle inside non-square bounds: bounds of 100x60 give
        // a radius of 30, centred in the 100-wide box.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, shapePaint);
        textPaint.setTextSize(radius);
        // Ascent is negative and descent positive, so this moves the baseline down by half the
        // glyph height. For example, ascent -20 and descent 5 give a baseline 7.5 px below the
        // centre, which puts the text's visual middle on the centre.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the circle are left empty and
        // setAlpha can fade the rest.
        return PixelFormat.TRANSLUCENT;
    }
}
