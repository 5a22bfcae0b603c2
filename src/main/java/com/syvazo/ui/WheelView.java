/*
 * Draws up to five rows of text centred on the selected index, the selected row in black and its
 * neighbours in grey. A drag moves the selection by one index per row height, counted from where
 * the finger went down, and only the release reports the choice to the listener. setData and
 * setDefault change the items or the index and redraw.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the chosen item in the middle, its neighbours above and below; dragging up or down
 * chooses another item.
 */
public class WheelView extends View {

    /**
     * Rows in sight; SHOWN / 2 = 2 rows are drawn above and below the selected one.
     */
    private static final int SHOWN = 5;

    private final List<String> items = new ArrayList<String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private float downY;
    private int downSelected;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(int index, String text);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setData(ArrayList data) {
        items.clear();
        for (Object item : data) {
            items.add(String.valueOf(item));
        }
        // Keeps the selection in range for the new list. An empty list gives min(selected, -1) and
        // then max(0, -1) = 0, which is why getSelectedText checks for emptiness.
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        invalidate();
    }

    public void setDefault(int index) {
        // An index outside the list is ignored and the selection stays as it was.
        if (index >= 0 && index < items.size()) {
            selected = index;
            invalidate();
        }
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        return items.isEmpty() ? "" : items.get(selected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private float itemHeight() {
        // Before layout the height is 0, so this falls back to twice the text size, the same row
        // height that onMeasure asks for.
        return getHeight() > 0 ? getHeight() / (float) SHOWN : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the text size; resolveSize lets the parent's spec limit or
        // override that.
        int height = resolveSize((int) (paint.getTextSize() * 2 * SHOWN), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = itemHeight();
        float middle = getHeight() / 2f;
        for (int row = -SHOWN / 2; row <= SHOWN / 2; row++) {
            int index = selected + row;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            // ascent is negative, so subtracting half of (descent + ascent) centres the text
            // vertically on the row's middle.
            float baseline = middle + row * rowHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up moves to later items. With a row height of 40 and the finger 90
                // above its down point, round(2.25) = 2 items further.
                int moved = downSelected + Math.round((downY - event.getY()) / itemHeight());
                selected = Math.max(0, Math.min(moved, items.size() - 1));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Reported only on release, so the listener is not called for the intermediate
                // rows of a drag.
                if (onSelectListener != null && !items.isEmpty()) {
                    onSelectListener.onSelect(selected, getSelectedText());
                }
                return true;
        }
        // Other actions, such as a cancel, go to View's handling and report nothing.
        return super.onTouchEvent(event);
    }
}
