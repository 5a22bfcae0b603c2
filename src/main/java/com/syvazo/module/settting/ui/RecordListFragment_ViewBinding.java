/*
 * Connects RecordListFragment's view fields to a layout and wires its back and left icons to
 * toClose and toSeletcTime. unbind undoes all of it.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.HeaderListView;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class RecordListFragment_ViewBinding implements Unbinder {
    private RecordListFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these two views.
     */
    private View commonBarBackView;
    private View commonBarLeftIconView;

    /**
     * Each required lookup fails at once if the id is absent or the view has the wrong type; the
     * text passed names the field or method in that error.
     */
    public RecordListFragment_ViewBinding(final RecordListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        commonBarBackView = view;
        // Debounced, so extra taps that arrive before the listener re-enables are ignored instead
        // of calling toClose again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toClose();
            }
        });
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toSeletcTime'");
        target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
        commonBarLeftIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSeletcTime();
            }
        });
        target.recordListView = Utils.findRequiredViewAsType(source, R.id.record_list_view, "field 'recordListView'", HeaderListView.class);
    }

    @Override
    public void unbind() {
        RecordListFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws rather than passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBarBack = null;
        target.commonBarTitle = null;
        target.commonBarLeftIcon = null;
        target.recordListView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
        commonBarLeftIconView.setOnClickListener(null);
        commonBarLeftIconView = null;
    }
}
