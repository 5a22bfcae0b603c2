/*
 * Binds a list of bot entries to grid cells and reports taps through two listeners. The star
 * reports a position to CollectListener; the icon or the on and off buttons report a position and
 * the wanted state to ControlListener. Each bind works out from the entry whether the bot can be
 * controlled, which images to draw and which clicks to attach. Edit mode hides the star and turns
 * off control.
 */
package com.syvazo.module.settting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvazo.model.SwitchBotEntry;
import com.semacalm.R;

import java.util.ArrayList;

/**
 * The SwitchBot grid: each cell shows a bot's state and its star. The star collects or uncollects it;
 * a one-button bot is pressed on its icon, a two-button bot has an on and an off button.
 */
public class SwitchBotAdapter extends BaseAdapter {

    /**
     * Kept as given; the adapter only reads the entries, and the caller changes them and
     * refreshes.
     */
    private final ArrayList<SwitchBotEntry> entries;
    private CollectListener collectListener;
    private ControlListener controlListener;
    /**
     * Read on each bind; setEditMode does not redraw, so the caller has to refresh the adapter for
     * the change to show.
     */
    private boolean editMode;

    public interface CollectListener {
        /**
         * Only the position is reported; the listener decides the new collected state.
         */
        void onCollectChange(int position);
    }

    public interface ControlListener {
        /**
         * isOn is true for the on button and for a one-button bot's icon, and false for the off
         * button.
         */
        void onControl(int position, boolean isOn);
    }

    public SwitchBotAdapter(ArrayList<SwitchBotEntry> entries) {
        this.entries = entries;
    }

    public void setCollectListener(CollectListener collectListener) {
        this.collectListener = collectListener;
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_bot_item, parent, false);
        }
        SwitchBotEntry entry = entries.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.switch_bot_icon);
        TextView name = (TextView) convertView.findViewById(R.id.switch_bot_name);
        ImageView collect = (ImageView) convertView.findViewById(R.id.switch_bot_collect);
        ImageView on = (ImageView) convertView.findViewById(R.id.switch_bot_on);
        ImageView off = (ImageView) convertView.findViewById(R.id.switch_bot_off);

        // An empty name falls back to the bot's id, so the cell is never blank.
        name.setText(entry.getName().length() > 0 ? entry.getName() : entry.getId());
        collect.setImageResource(entry.isCollected() ? R.drawable.icon_main_collect : R.drawable.icon_switchbot_uncollected);
        collect.setVisibility(editMode ? View.GONE : View.VISIBLE);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectListener != null) {
                    collectListener.onCollectChange(position);
                }
            }
        });

        // Control is off in edit mode and whenever isOffline, isNoStatus or isLoading is true.
        boolean canControl = !editMode && !entry.isOffline() && !entry.isNoStatus() && !entry.isLoading();
        // Icon checks run in this order: no status, offline, a pending command on a one-button
        // bot, then the plain icon. A two-button bot shows its pending command on its buttons
        // instead.
        if (entry.isNoStatus()) {
            icon.setImageResource(R.drawable.icon_switchbot_returning_status);
        } else if (entry.isOffline()) {
            icon.setImageResource(R.drawable.icon_switchbot_offline);
        } else if (entry.isOneBtn() && entry.isLoading()) {
            icon.setImageResource(R.drawable.icon_main_btn_loading);
        } else {
            icon.setImageResource(R.drawable.icon_switchbot);
        }
        // A one-button bot hides both buttons; their images and listeners are still set below.
        on.setVisibility(entry.isOneBtn() ? View.GONE : View.VISIBLE);
        off.setVisibility(entry.isOneBtn() ? View.GONE : View.VISIBLE);
        if (entry.isOffline()) {
            on.setImageResource(R.drawable.icon_switchbot_on_offline);
            off.setImageResource(R.drawable.icon_switchbot_off_offline);
        } else {
            // Only the button whose command is pending, as chosen by isLoadingOn, shows the
            // loading image; otherwise the button that matches isOn is drawn selected. Example: a
            // bot that is on while an off command is pending shows on selected and off loading.
            on.setImageResource(entry.isLoading() && entry.isLoadingOn() ? R.drawable.icon_main_btn_loading
                    : entry.isOn() ? R.drawable.icon_switchbot_on_sel : R.drawable.icon_switchbot_on_nor);
            off.setImageResource(entry.isLoading() && !entry.isLoadingOn() ? R.drawable.icon_main_btn_loading
                    : entry.isOn() ? R.drawable.icon_switchbot_off_nor : R.drawable.icon_switchbot_off_sel);
        }
        // Listeners are set to null when control is not allowed, which also clears one left on a
        // recycled view. setOnClickListener makes a view clickable even when given null, so the
        // icon's clickable state is set again on the next line.
        icon.setOnClickListener(entry.isOneBtn() && canControl ? control(position, true) : null);
        icon.setClickable(entry.isOneBtn() && canControl);
        on.setOnClickListener(canControl ? control(position, true) : null);
        off.setOnClickListener(canControl ? control(position, false) : null);
        return convertView;
    }

    /**
     * Each bind creates a listener that captures the position and the wanted state;
     * controlListener is read at tap time, so it may be set after the cells are bound.
     */
    private View.OnClickListener control(final int position, final boolean isOn) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onControl(position, isOn);
                }
            }
        };
    }
}
