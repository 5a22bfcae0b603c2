package com.syvazo.ui.recycler;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.syvazo.ui.adapter.ListItemModel;

/**
 * A row of the settings lists (shown by an ItemAdapter) that knows the context it was made in. A
 * tap does nothing unless the row says what it does.
 */
public abstract class BaseRecyclerItem<V extends ViewDataBinding> implements ListItemModel<V> {

    protected Context context;

    public BaseRecyclerItem(Context context) {
        this.context = context;
    }

    @Override
    public void onDo(View v) {
    }
}
