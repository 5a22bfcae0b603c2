/*
 * Lists plain strings as rows of the tiggle_list_item layout, passing each through StringUtils.s
 * before display. Rows are recycled through a ViewHolder stored in the view tag, and the divider
 * is hidden under the last row only. The list can be swapped with setData. Because getItem and
 * getItemId return fixed values, callers read items through getData.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.util.StringUtils;
import com.semacalm.R;

import java.util.ArrayList;

public class TiggleDeviceAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<String> data;

    public TiggleDeviceAdapter(Activity activity, ArrayList<String> data) {
        this.mActivity = activity;
        this.data = data;
    }

    public ArrayList<String> getData() {
        return data;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must do that for the
     * view to refresh.
     */
    public void setData(ArrayList data) {
        this.data = data;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and its data.get calls
        // are not reached.
        if(data!=null){
            return data.size();
        }else{
            return 0;
        }
    }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tiggle_list_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            try {
                viewHolder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.tiggleListTitle.setText(StringUtils.s(data.get(position)));
        // Both branches set the line because a recycled row may come from another position. For
        // example, with 3 items, index 2 hides the line and index 0 shows it again.
        if (position == data.size() - 1) {
            viewHolder.tiggleListLine.setVisibility(View.GONE);
        } else {
            viewHolder.tiggleListLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tiggle_list_title)
        TextView tiggleListTitle;
        @BindView(R.id.tiggle_list_line)
        View tiggleListLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
