/*
 * Draws the header of the current top section on top of the list and pushes it up as the next
 * section's header scrolls in. setAdapter keeps a typed reference only when the adapter is a
 * SectionedBaseAdapter and registers an observer that forgets the pinned section on data changes.
 * dispatchDraw then rebuilds the cached header view only when the section changes. Clicks are
 * translated from raw list positions into section and in-section positions by the adapter.
 */
package com.syvazo.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter that keeps the header of the top row's section drawn at
 * its top, and reports clicks as (section, position in section).
 */
public class PinnedHeaderListView extends ListView {

    /**
     * A click on an item row; a header row's click goes to onSectionClick.
     */
    public static abstract class PinnedItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            // Assumes the adapter reported by the view is a SectionedBaseAdapter, or this cast
            // fails.
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) adapterView.getAdapter();
            int section = adapter.getSectionForPosition(rawPosition);
            int position = adapter.getPositionInSectionForPosition(rawPosition);
            // The adapter marks a header row with an in-section position of -1.
            if (position == -1) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        /**
         * Does nothing by default; override to react to header taps.
         */
        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
        }
    }

    private SectionedBaseAdapter sectionedAdapter;
    private View pinnedHeader;
    private int pinnedSection = -1;

    /**
     * Resetting the section forces the next draw to rebind the header, so it shows current data
     * after the adapter changes.
     */
    private final DataSetObserver pinnedObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedSection = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedSection = -1;
        }
    };

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (sectionedAdapter != null) {
            sectionedAdapter.unregisterDataSetObserver(pinnedObserver);
        }
        // Any other adapter is still shown, but without a pinned header.
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        if (sectionedAdapter != null) {
            sectionedAdapter.registerDataSetObserver(pinnedObserver);
        }
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(PinnedItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // At the very top, the first section's real header is fully visible, so no pinned copy is
        // drawn.
        if (first == 0 && getChildAt(0).getTop() >= 0) {
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(first);
        if (section < 0) {
            return;
        }
        if (pinnedHeader == null || section != pinnedSection) {
            // The old header view is passed in for reuse, then measured at the list's exact width
            // and its natural height.
            pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
            pinnedSection = section;
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
        }
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        if (getChildCount() > 1 && sectionedAdapter.isSectionHeader(first + 1)) {
            // Example: with a header height of 40 and the next header's top at 25, the offset is
            // -15, shifting the pinned header up 15 px. A top of 60 gives 0.
            offset = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
