/*
 * Shows a checkable list of contacts, each a map read through its "name" and "phone" keys, and
 * keeps the checked maps in selectList. Tapping anywhere on a row toggles its checkbox, and the
 * checkbox listener then adds or removes that row's map. The selection is therefore held by the
 * adapter, not by the recycled views. Callers read the result with getSelectList or set a starting
 * selection with setSelectList.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.semacalm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsPickerAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<HashMap<String, String>> list;
    /**
     * Checked rows are matched to list entries by HashMap equality, so two contacts with the same
     * keys and values count as the same selection.
     */
    private ArrayList<HashMap<String, String>> selectList;

    public ContactsPickerAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        mActivity = activity;
        list = data;
        selectList = new ArrayList<>();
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
    public View getView(final int index, View view, final ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.contacts_picker_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            try {
                holder = (ViewHolder) view.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.contactPickerName.setText(list.get(index).get("name"));
        holder.contactPickerPhone.setText(list.get(index).get("phone"));
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not run the previous row's listener and change selectList.
        holder.contactPickerCheckbox.setOnCheckedChangeListener(null);
        holder.contactPickerCheckbox.setChecked(selectList.contains(list.get(index)));
        final ViewHolder finalHolder = holder;
        holder.contactPickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the box here runs its change listener, which updates selectList.
                finalHolder.contactPickerCheckbox.setChecked(!finalHolder.contactPickerCheckbox.isChecked());
            }
        });
        holder.contactPickerCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Each listener captures the index of its row and is replaced every time the
                    // row is bound again.
                    selectList.add(list.get(index));
                } else {
                    selectList.remove(list.get(index));
                }
            }
        });
        return view;
    }

    public ArrayList<HashMap<String, String>> getSelectList() {
        return selectList;
    }

    public void setSelectList(ArrayList<HashMap<String, String>> selectList) {
        // The given list is used directly, and later checkbox changes modify it.
        this.selectList = selectList;
    }

    public ArrayList<HashMap<String, String>> getList() {
        return list;
    }

    public void setList(ArrayList<HashMap<String, String>> list) {
        // setList does not redraw the rows and does not change selectList.
        this.list = list;
    }

    static class ViewHolder {
        @BindView(R.id.contact_picker_name)
        TextView contactPickerName;
        @BindView(R.id.contact_picker_phone)
        TextView contactPickerPhone;
        @BindView(R.id.contact_picker_checkbox)
        CheckBox contactPickerCheckbox;
        @BindView(R.id.contact_picker_layout)
        RelativeLayout contactPickLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
