/*
 * Connects the fragment's annotated views and click handlers to the inflated layout, and releases
 * them again. The constructor looks up each required view by id, assigns it to the target's fields
 * and attaches debouncing click listeners that call toClose and toSeletcTime. unbind nulls those
 * fields, detaches the listeners and can succeed only once.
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

public class XiaoHeiRecordListFragment_ViewBinding implements Unbinder {
    private XiaoHeiRecordListFragment target;

    /**
     * Kept so that unbind can detach the click listeners from these two views.
     */
    private View commonBarBackView;
    private View commonBarLeftIconView;

    public XiaoHeiRecordListFragment_ViewBinding(final XiaoHeiRecordListFragment target, View source) {
        this.target = target;

        View view;
        // A layout without this id causes a failure that carries the given description, rather
        // than leaving a null field.
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        commonBarBackView = view;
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
        XiaoHeiRecordListFragment target = this.target;
        // Because target is cleared just below, a second call always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBarBack = null;
        target.commonBarTitle = null;
        target.commonBarLeftIcon = null;
        target.recordListView = null;

        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
        commonBarLeftIconView.setOnClickListener(null);
        commonBarLeftIconView = null;
    }
}
