/*
 * Builds a horizontal row of equal-width TextView tabs from a list of entries and highlights the
 * current one with a filled background. setTabData rebuilds every child and reapplies the
 * highlight, and setCurrentTab recolours all children. A tap passes through the tab's click
 * listener, which checks that the layout is enabled, moves the highlight and then calls either
 * onTabSelect or onTabReselect. Children are cast to TextView, so tabs should only be added
 * through setTabData.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equal tabs, one a CustomTabEntity; the current one is filled. A tap selects it and tells
 * the OnTabSelectListener, unless the layout is disabled.
 */
public class MyTabLayout extends LinearLayout {

    private float textsize = 14;
    private int currentTab;
    private OnTabSelectListener listener;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Applies only to tabs created by the next setTabData call; existing tabs keep their size.
     */
    public void setTextsize(float textsize) {
        this.textsize = textsize;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        // Every tab is rebuilt from scratch, so listeners and highlight state of old tabs do not
        // carry over.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnabled()) {
                        return;
                    }
                    // Checked before setCurrentTab overwrites currentTab, because otherwise every
                    // tap would look like a reselect.
                    boolean reselect = position == currentTab;
                    setCurrentTab(position);
                    if (listener == null) {
                        return;
                    }
                    if (reselect) {
                        listener.onTabReselect(position);
                    } else {
                        listener.onTabSelect(position);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row into equal shares.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the previous selection when it still exists and clamps it otherwise. For example,
        // currentTab 4 with 3 tabs becomes 2; an empty list gives 0 and colours nothing.
        setCurrentTab(Math.min(currentTab, Math.max(tabs.size() - 1, 0)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return getChildCount();
    }

    /**
     * Takes the position without a range check; an out-of-range value leaves every tab
     * unhighlighted.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setBackgroundColor(i == position ? Color.rgb(0x2e, 0x7d, 0xd2) : Color.TRANSPARENT);
            tab.setTextColor(i == position ? Color.WHITE : Color.rgb(0x2e, 0x7d, 0xd2));
        }
    }
}
