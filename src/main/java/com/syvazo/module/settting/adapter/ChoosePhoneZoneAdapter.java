/*
 * Shows a list of phone zone strings, one per row, and puts a selection icon at the end of every
 * row whose string starts with the chosen prefix. The caller sets that prefix through setIndex or
 * the public field. setIndex does not call notifyDataSetChanged, so the marks only change on the
 * next redraw. remove deletes one entry from the caller's list and then refreshes the rows.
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

public class ChoosePhoneZoneAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<String> zones;
    /**
     * Matched against the start of each zone string; when it is null or empty, no row is marked.
     */
    public String selectedPrefix;

    public ChoosePhoneZoneAdapter(Activity activity, ArrayList<String> zones) {
        mActivity = activity;
        this.zones = zones;
    }

    @Override
    public int getCount() {
        if (zones != null) {
            return zones.size();
        } else {
            return 0;
        }
    }

    public String getIndex() {
        return selectedPrefix;
    }

    public void setIndex(String index) {
        this.selectedPrefix = index;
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
    public View getView(final int index, View view, final ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            // Only a new view gets a new holder; a recycled view reuses the holder stored in its
            // tag.
            view = LayoutInflater.from(mActivity).inflate(R.layout.choose_phone_zone_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            try {
                holder = (ViewHolder) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.choosePhoneZoneText.setText(zones.get(index));
        // With the prefix "+86", a zone "+86 China" gets the icon, and because startsWith is used,
        // a zone beginning "+862" would match as well.
        if (!TextUtils.isEmpty(selectedPrefix) && zones.get(index).startsWith(selectedPrefix)) {
            holder.choosePhoneZoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.drawable.btn_define_setting_select), null);
        } else {
            // The drawable is cleared because a recycled row may still show the icon from its
            // earlier position.
            holder.choosePhoneZoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return view;
    }


    public void remove(int position) {
        // A null list or an out-of-range position is ignored rather than throwing.
        if (zones == null || position < 0 || position >= zones.size()) {
            return;
        }
        zones.remove(position);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.choose_phone_zone_text)
        TextView choosePhoneZoneText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
