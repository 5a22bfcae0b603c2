/*
 * Looks up the title view once in the constructor, so binding code reuses mTitle instead of
 * searching the item view on every bind. The cast throws ClassCastException if that view is not a
 * LocalTextView.
 */
package com.syvazo.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * A section title of the home grid (layout main_header_item).
 */
public class MainSectionHeaderViewHolder extends RecyclerView.ViewHolder {

    public LocalTextView mTitle;

    public MainSectionHeaderViewHolder(View itemView) {
        super(itemView);
        mTitle = (LocalTextView) itemView.findViewById(R.id.main_header_title);
    }
}
