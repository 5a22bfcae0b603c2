/*
 * Feeds a list of selectable group rows to an Android list view. Each row shows a title, a mark
 * that is visible only for selected items, and a divider that is hidden under the last row. Rows
 * are inflated once and reused, and their child views are kept in a ViewHolder stored as the
 * view's tag. The list is held by reference, and setData does not ask the view to redraw, so a new
 * list shows only on the next refresh.
 */
package com.syvazo.module.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.semacalm.R;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {

    private ArrayList<GroupItem> groups;
    private Activity mActivity;

    public GroupAdapter(Activity activity, ArrayList<GroupItem> gs) {
        mActivity = activity;
        groups = gs;
    }

    public ArrayList<GroupItem> getData() {
        return groups;
    }

    public void setData(ArrayList gs) {
        groups = gs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return groups != null ? groups.size() : 0;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.group_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            try {
                holder = (ViewHolder) view.getTag();
            } catch (Exception e) {
                holder = null;
                e.printStackTrace();
            }
        }
        holder.groupListTitle.setText(groups.get(i).getTitle());
        // Both branches set the visibility because a recycled row keeps whatever the previous
        // position left on the mark.
        if (groups.get(i).isSelect())
            holder.groupListSelect.setVisibility(View.VISIBLE);
        else
            holder.groupListSelect.setVisibility(View.INVISIBLE);

        // no divider below the last row
        if (i == groups.size() - 1) {
            holder.groupListLine.setVisibility(View.GONE);
        } else {
            // A row recycled from the last position still has its divider gone, so it is shown
            // again here.
            holder.groupListLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, which throws if the row layout
     * lacks any of the three ids.
     */
    static class ViewHolder {
        @BindView(R.id.group_list_title)
        TextView groupListTitle;
        @BindView(R.id.group_list_select)
        ImageView groupListSelect;
        @BindView(R.id.group_list_line)
        View groupListLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
