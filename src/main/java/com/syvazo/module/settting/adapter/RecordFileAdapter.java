/*
 * Shows a list of RecordFile items as single text rows, one date string per row, using the layout
 * id given to the constructor.
 */
package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvazo.model.RecordFile;

import java.util.List;

public class RecordFileAdapter extends ArrayAdapter<RecordFile> {
    private int resourceId;

    public RecordFileAdapter(Context context, int textViewResourceId, List<RecordFile> objects) {
        super(context, textViewResourceId, objects);
        // Kept so getView can inflate the same layout the superclass was given. That layout's root
        // must be a TextView, because getView casts it to one.
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordFile recordFile = getItem(position);
        TextView view;
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(getContext()).inflate(resourceId, null);
        } else {
            view = (TextView) convertView;
        }
        view.setText(recordFile.getDate());
        return view;
    }
}
