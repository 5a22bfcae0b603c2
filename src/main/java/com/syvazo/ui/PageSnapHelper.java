package com.syvazo.ui;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps the gallery to one card a page and tells which card is in front. The offset is how far
 * the list has scrolled; a page is one card's width with its spaces.
 */
public class PageSnapHelper extends PagerSnapHelper {

    public interface Callback {
        void onSelectionChange(int newPosition);
    }

    private RecyclerView recyclerView;
    private Callback callback;
    private int currentItemPos;
    private int mCurrentItemOffset;

    public void setShowLeftCardWidth(int width) {
        ViewHolderHelper.showLeftCardWidth = width;
    }

    public void setPagePadding(int padding) {
        ViewHolderHelper.pagePadding = padding;
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                mCurrentItemOffset += dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                View snapView = newState == RecyclerView.SCROLL_STATE_IDLE ? findSnapView(view.getLayoutManager()) : null;
                if (snapView == null) {
                    return;
                }
                int position = view.getLayoutManager().getPosition(snapView);
                if (position != currentItemPos) {
                    currentItemPos = position;
                    if (callback != null) {
                        callback.onSelectionChange(position);
                    }
                }
            }
        });
    }

    public int getCurrentItemPos() {
        return currentItemPos;
    }

    /** Scrolls to the card and puts it in front. */
    public void setCurrentItemPos(int position) {
        currentItemPos = position;
        recyclerView.scrollBy(getDestItemOffset(position) - mCurrentItemOffset, 0);
    }

    /** Puts the card in front without scrolling (the list already stands there). */
    public void setOnlyCurrentItemPos(int position) {
        currentItemPos = position;
    }

    public int getmCurrentItemOffset() {
        return mCurrentItemOffset;
    }

    public void setmCurrentItemOffset(int offset) {
        mCurrentItemOffset = offset;
    }

    /** The offset at which the card at position is in front. */
    public int getDestItemOffset(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager.getChildCount() == 0) {
            return 0;
        }
        View card = layoutManager.getChildAt(0);
        return position * layoutManager.getDecoratedMeasuredWidth(card);
    }
}
