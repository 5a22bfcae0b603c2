/*
 * Shows an image clipped to the largest circle that fits the view, and can draw a stroked ring on
 * top of it. The image is either a normal drawable or bitmap, or a BaseTextDrawable turned into a
 * bitmap of a given size. The border setters only change paint state and request a redraw; onDraw
 * reads that state each time.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle, with an optional ring around it. It shows a photo or a text
 * avatar.
 */
public class CircularView extends ImageView {

    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBorder;

    public CircularView(Context context) {
        this(context, null);
    }

    public CircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre-crop fills the square around the circle, so the clipped photo has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Shows the text avatar drawn at the given size.
     */
    public void setBaseTextDrawable(BaseTextDrawable drawable, int width, int height) {
        // When the size is not known yet (zero or negative), the drawable is set directly and
        // draws itself at whatever bounds the view gives it, instead of creating a bitmap.
        if (width <= 0 || height <= 0) {
            setImageDrawable(drawable);
            return;
        }
        // Otherwise the drawable is drawn once into a bitmap of the requested size, and that
        // bitmap becomes the image.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Save and restore keep the circular clip limited to the image, so the border below is
        // drawn on the unclipped canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (hasBorder) {
            // A stroke is centred on its path, so taking off half the width keeps the whole ring
            // inside the view: with a radius of 50 and a width of 4, the circle is drawn at 48 and
            // covers 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
        }
    }
}
