/*
 * Flattens sections into one list in which each section takes one header row and then its item
 * rows, so a section with n items spans n + 1 positions. getCount, getItem, getItemId and getView
 * resolve a flat position by walking the sections from the first, through getSectionForPosition
 * and getPositionInSectionForPosition. They then pass the section-relative indices to the
 * subclass's abstract methods. Headers and items have separate view types, so a recycled header
 * view is never handed to getItemView.
 */
package com.syvazo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter in sections: each section is a header row followed by its item rows. Subclasses
 * give the sections; this class maps the list's flat positions onto them (for PinnedHeaderListView).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * View types must stay in 0..getViewTypeCount() - 1, which is 0..1 here.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The 1 counts the section's header row; sections of 2 and 0 items give (1 + 2) + (1 +
            // 0) = 4 rows.
            count += 1 + getCountForSection(section);
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // A header row has no item, so it yields null.
        return isSectionHeader(position) ? null : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        // A header row has no item id, so it yields -1.
        return isSectionHeader(position) ? -1 : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public boolean isSectionHeader(int position) {
        // Only a section's first flat position gives -1 (position - start - 1 with position ==
        // start), so that position is the header.
        return getPositionInSectionForPosition(position) == -1;
    }

    public int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // end is exclusive. With sections of 2 and 3 items, section 0 spans 0..2 and section 1
            // spans 3..6, so position 4 gives section 1.
            int end = start + 1 + getCountForSection(section);
            if (position < end) {
                return section;
            }
            start = end;
        }
        // Reached for a position past the last row or when there are no sections.
        return -1;
    }

    /**
     * The row's place in its section, or -1 for the section's header.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + 1 + getCountForSection(section);
            if (position < end) {
                // With start 3, position 4 gives 0, the section's first item, and position 3 gives
                // -1, its header.
                return position - start - 1;
            }
            start = end;
        }
        // A position beyond the end also gives -1, so isSectionHeader reports it as a header too.
        return -1;
    }
}
