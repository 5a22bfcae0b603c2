package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The recording lists' list: a PinnedHeaderListView under the name their layouts use.
 */
public class HeaderListView extends PinnedHeaderListView {

    public HeaderListView(Context context) {
        super(context);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
