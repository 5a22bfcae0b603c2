/*
 * Feeds a grid of smart plug switches, where each cell shows a name, an on/off or loading icon and
 * a status label. getCount rounds the cell count up to an even number, and getView draws the extra
 * positions as blank cells. An edit-mode flag dims the icon and name and shows an edit badge;
 * getView reads it only while drawing, so a change shows on the next redraw. remove and changeName
 * edit the caller's list in place and then refresh.
 */
package com.syvazo.module.settting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.model.SmartPlugsData;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

import java.util.ArrayList;

public class SmartPlugsGridItem extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<SmartPlugsData> plugs;
    /**
     * Read only by getView; it stays false until setEditMode is called.
     */
    private boolean editMode = false;


    public SmartPlugsGridItem(Activity mActivity, ArrayList<SmartPlugsData> plugs) {
        this.mActivity = mActivity;
        this.plugs = plugs;

    }

    @Override
    public int getCount() {
        if (this.plugs.size() % 2 != 0) {
            return plugs.size() + (2 - this.plugs.size() % 2);
        } else {
            return plugs.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.smart_plugin_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            try {
                holder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // Padded positions have no record, so their views are hidden and any rotation left on a
        // recycled loading cell is stopped. The early return then skips reading the list.
        if (position >= plugs.size()) {
            holder.mainSectionIcon.clearAnimation();
            holder.mainSectionName.setVisibility(View.INVISIBLE);
            holder.mainSectionIcon.setVisibility(View.INVISIBLE);
            holder.mainSectionStatus.setVisibility(View.INVISIBLE);
            // The badge uses GONE here and in the non-edit branch, while the other views use
            // INVISIBLE and keep their space.
            holder.smartPluginEdit.setVisibility(View.GONE);
            return convertView;
        } else {
            holder.mainSectionName.setVisibility(View.VISIBLE);
            holder.mainSectionIcon.setVisibility(View.VISIBLE);
            holder.mainSectionStatus.setVisibility(View.VISIBLE);

        }

        // Visibility and alpha are set in both branches because a recycled cell may still carry
        // the other mode's state.
        if (editMode) {
                holder.smartPluginEdit.setVisibility(View.VISIBLE);
                holder.mainSectionIcon.setAlpha(0.4f);
                holder.mainSectionName.setAlpha(0.4f);
        } else {
            holder.smartPluginEdit.setVisibility(View.GONE);
            holder.mainSectionIcon.setAlpha(1f);
            holder.mainSectionName.setAlpha(1f);
        }

        holder.mainSectionName.setText(plugs.get(position).getName());
        // Loading takes precedence over the on/off state. The icon spins with the rotation
        // animation, and the linear interpolator keeps the speed even.
        if (plugs.get(position).isLoading()) {
            holder.mainSectionIcon.setImageResource(R.drawable.icon_main_btn_loading);
            Animation rotate = AnimationUtils.loadAnimation(
                    mActivity, R.anim.rotation);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotate.setInterpolator(interpolator);
            holder.mainSectionIcon.startAnimation(rotate);
        } else if (plugs.get(position).getIsOpen()) {
            // Stops a spin left over from when this cell, or the view it recycles, was loading.
            holder.mainSectionIcon.clearAnimation();
            holder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_on));
            holder.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_on);
        } else {
            holder.mainSectionIcon.clearAnimation();
            holder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_off));
            holder.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_off);
        }

        return convertView;
    }

    public void remove(int position) {
        // Only real record indexes pass, since the check uses the list size and not the padded
        // count.
        if (this.plugs != null && (position >= 0 &&
                position < this.plugs.size())) {

            this.plugs.remove(position);
            notifyDataSetChanged();
        }
    }

    public void changeName(int position, String name) {
        this.plugs.get(position).setName(name);
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Does not refresh the grid; call notifyDataSetChanged afterwards for the change to appear.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    static class ViewHolder {
        @BindView(R.id.main_section_icon)
        ImageView mainSectionIcon;
        @BindView(R.id.smart_plugin_edit)
        ImageView smartPluginEdit;
        @BindView(R.id.main_section_status)
        LocalTextView mainSectionStatus;
        @BindView(R.id.main_section_name)
        TextView mainSectionName;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
