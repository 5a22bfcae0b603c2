/*
 * Lists strings as rows of choose_phone_zone_item and marks the row whose text equals the index
 * string with a right-side drawable. Rows reuse a ViewHolder kept in the view tag. The index is
 * public and is set without a refresh, so callers change it and then call notifyDataSetChanged for
 * the mark to move.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.semacalm.R;

import java.util.ArrayList;

public class TimePhoneZoneAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<String> data;
    /**
     * Holds the text of the selected entry, not a position. It is compared against each row's
     * string with equals.
     */
    public String index;

    public TimePhoneZoneAdapter(Activity activity, ArrayList<String> data) {
        this.mActivity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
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

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.choose_phone_zone_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            try {
                viewHolder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewHolder.choosePhoneZoneText.setText(data.get(position));
        // Every branch sets the drawables, so a recycled row that carried the mark loses it. An
        // empty or null index marks no row.
        if (!TextUtils.isEmpty(index)) {
            if (data.get(position).equals(index)) {
                viewHolder.choosePhoneZoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.btn_define_setting_select), null);
            } else {
                viewHolder.choosePhoneZoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            viewHolder.choosePhoneZoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return convertView;
    }

    /**
     * Out-of-range positions are ignored; for example, with 3 entries, position 3 or -1 changes
     * nothing. A valid removal also shrinks the list the caller passed in, because the adapter
     * holds that same list object.
     */
    public void remove(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        @BindView(R.id.choose_phone_zone_text)
        TextView choosePhoneZoneText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
