/*
 * Adapts a map from section index to recordings for a sectioned list: sections are looked up by
 * index from 0 up to the map's size minus one, and each header takes its title from a fixed table
 * at the same index. A row shows either the recording's date, coloured by whether it was watched,
 * or a "no recordings" line when it has no file.
 */
package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvazo.model.RecordData;
import com.syvazo.ui.SectionedBaseAdapter;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The camera's recordings in six sections by age (1 hour, 3 hours, 6 hours, 1 day, 3 days, older).
 * A row shows the recording's start, greyed once watched; a section without recordings holds one
 * row with no file, shown as "no recordings".
 */
public class RecordItem extends SectionedBaseAdapter {

    /**
     * Indexed by section number, so a map with more than six sections would run past this table.
     */
    private static final int[] SECTION_TITLES = {R.string.record_one_hour, R.string.record_three_hour, R.string.record_six_hour,
            R.string.record_one_day, R.string.record_three_day, R.string.record_more};

    private Context mContext;

    /**
     * Looked up by section number, so the keys must run from 0 without gaps, or get returns null
     * for the missing one.
     */
    private HashMap<Integer, ArrayList<RecordData>> list;

    public RecordItem(Context context, HashMap<Integer, ArrayList<RecordData>> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Returns the adapter's own map, so changes made through it show on the next refresh.
     */
    public HashMap<Integer, ArrayList<RecordData>> getList() {
        return list;
    }

    @Override
    public Object getItem(int section, int position) {
        return list.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return list.size();
    }

    @Override
    public int getCountForSection(int section) {
        return list.get(section).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.record_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.record_item_text);
        RecordData record = list.get(section).get(position);
        // A record without a file is the section's empty placeholder and is drawn in the watched
        // colour.
        if (record.getFile() == null) {
            text.setText(StringUtils.s(mContext.getString(R.string.record_none)));
            text.setTextColor(mContext.getResources().getColor(R.color.colorRecordViewed));
        } else {
            text.setText(record.getFile().getDate());
            // The colour is set on every bind because rows are recycled; otherwise a reused view
            // could keep another row's colour.
            text.setTextColor(mContext.getResources().getColor(record.isClick() ? R.color.colorRecordViewed : R.color.colorText));
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.record_header_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.record_header_text)).setText(StringUtils.s(mContext.getString(SECTION_TITLES[section])));
        return convertView;
    }
}
