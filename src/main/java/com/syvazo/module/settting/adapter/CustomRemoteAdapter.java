/*
 * Lists smart plug entries, each with a checkbox, and tracks the single chosen entry by its id in
 * selectedId rather than by checkbox state. Clicking either the checkbox or the name toggles that
 * id and redraws the list, so each row's checkbox is set again from selectedId. getSelectId
 * returns the final choice, which is an empty string after the user deselects.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.model.CategoryPlugsEntry;
import com.semacalm.R;

import java.util.ArrayList;

public class CustomRemoteAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<CategoryPlugsEntry.ResultBean.SmartplugBean> list;
    /**
     * Compared with each entry's getId; null or empty means nothing is chosen.
     */
    private String selectedId;

    public CustomRemoteAdapter(Activity activity, ArrayList<CategoryPlugsEntry.ResultBean.SmartplugBean> list, String selectedId) {
        mActivity = activity;
        this.list = list;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.custom_remote_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            try {
                holder = (ViewHolder) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.customRemoteName.setText(list.get(position).getName());
        // The checked state is set on every bind, so a recycled row never keeps the previous
        // entry's mark.
        if (list.get(position).getId().equals(selectedId)) {
            holder.customRemoteCheckbox.setChecked(true);
        } else {
            holder.customRemoteCheckbox.setChecked(false);
        }
        holder.customRemoteCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the chosen entry clears the choice, and clicking another entry replaces
                // it; with ids a and b and a chosen, clicking b sets selectedId to b, and the
                // redraw unchecks a.
                if (list.get(position).getId().equals(selectedId)) {
                    selectedId = "";
                } else {
                    selectedId = list.get(position).getId();
                }
                // This redraw is what unchecks the row that was chosen before.
                notifyDataSetChanged();
            }
        });
        holder.customRemoteName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(position).getId().equals(selectedId)) {
                    selectedId = "";
                } else {
                    selectedId = list.get(position).getId();
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public String getSelectId() {
        return selectedId;
    }

    static class ViewHolder {
        @BindView(R.id.custom_remote_name)
        TextView customRemoteName;
        @BindView(R.id.custom_remote_checkbox)
        CheckBox customRemoteCheckbox;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
