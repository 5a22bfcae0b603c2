/*
 * Uses each row's layout resource id as its view type, so onCreateViewHolder receives that id and
 * inflates the layout through data binding. onBindViewHolder then fetches that binding back from
 * the row's view and lets the model fill it. setNewData replaces the whole list and redraws every
 * row.
 */
package com.syvazo.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows ListItemModels, each with the binding of its own layout; a tap on a row goes to its onDo.
 */
public class ItemAdapter<T extends ListItemModel> extends RecyclerView.Adapter<BaseViewHolder> {

    private List<T> data = new ArrayList<>();

    public void setNewData(List<T> data) {
        // null becomes an empty list, so getItemCount returns 0 instead of failing.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutID();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BaseViewHolder(binding.getRoot());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final T item = data.get(position);
        // Returns the binding that was created for this root view when the holder was made.
        item.convert(holder, DataBindingUtil.getBinding(holder.itemView));
        // The listener is set anew at each bind, so a tap reaches the model now shown in this row
        // and not one the recycled view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onDo(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
