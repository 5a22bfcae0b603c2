/*
 * Adds a one-dp gap to the right of each grid cell except a row's last cell, and one below every
 * cell, then fills those gaps with a single colour. getItemOffsets reserves the space during
 * layout, and onDraw paints into it beneath the children. The parent's layout manager must be a
 * GridLayoutManager, or the cast in getItemOffsets fails.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvazo.util.DensityUtil;

/**
 * Grid lines of one colour between the cells of a GridLayoutManager: a line right of each cell but
 * the last of its row, and one under each cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int width;
    private final Paint paint = new Paint();

    public GridSpacingDecoration(Context context, int color) {
        // At least one pixel, so a density that rounds 1 dp down to 0 still shows a line.
        width = Math.max(1, DensityUtil.dp2px(context, 1));
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spans = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // The column comes from the adapter position, which holds only while every item spans one
        // column. With 3 spans, position 5 gives 5 % 3 = 2, so it is last in its row and gets no
        // right gap.
        boolean lastInRow = parent.getChildAdapterPosition(view) % spans == spans - 1;
        outRect.set(0, 0, lastInRow ? 0 : width, width);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs down to bottom + width so it also fills the corner square where
            // the two gaps meet.
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom() + width, paint);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + width, paint);
        }
    }
}
