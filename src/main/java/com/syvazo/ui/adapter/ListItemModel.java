package com.syvazo.ui.adapter;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One row of an ItemAdapter: the layout it is shown with, how it fills that layout's binding, and
 * what a tap on the row does.
 */
public interface ListItemModel<V extends ViewDataBinding> {

    int getLayoutID();

    void convert(BaseViewHolder holder, V binding);

    void onDo(View view);
}
