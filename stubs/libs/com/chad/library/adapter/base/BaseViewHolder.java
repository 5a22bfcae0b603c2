// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library, served by no registry):
// the app's rows only take it as the holder of their view, so it is a plain RecyclerView holder.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
