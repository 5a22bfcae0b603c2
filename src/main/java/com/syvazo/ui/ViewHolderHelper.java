package com.syvazo.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the gallery's cards: each card is as wide as the list less a page padding and the width
 * of the neighbouring cards that stays in sight on each side (dp, as PageSnapHelper sets them);
 * the first and the last card keep that room at their outer side.
 */
public class ViewHolderHelper {

    static int pagePadding = 8;

    static int showLeftCardWidth = 8;

    private static int room(View view) {
        return (int) ((pagePadding + showLeftCardWidth) * view.getResources().getDisplayMetrics().density);
    }

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        params.width = width > 0 ? width - 2 * room(itemView) : ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(params);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.leftMargin = position == 0 ? room(itemView) : 0;
        params.rightMargin = position == itemCount - 1 ? room(itemView) : 0;
        itemView.setLayoutParams(params);
    }
}
