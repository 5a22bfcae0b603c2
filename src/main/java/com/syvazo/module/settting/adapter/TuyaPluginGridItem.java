/*
 * Fills a two-column grid with one cell per item, choosing the icon, status text and alpha from
 * the item's type code and an edit-mode flag. getCount pads odd lists with one blank cell, which
 * getView hides. Non-blank cells are routed by type: type 13 shows a rotating loading icon, and
 * other types go to bindSwitchState or bindBulbState depending on the item's plugin flag. The
 * colour-change button is shown only through setColorChangeVisible, which also checks a permission
 * value from AppDataManager. Its clicks go to the registered OnColorChangeClickListener with the
 * item's id and name.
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

import com.syvazo.model.TuyaItem;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Logger;
import com.semacalm.R;

import java.util.ArrayList;

public class TuyaPluginGridItem extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<TuyaItem> data;
    /**
     * Read on every getView call. setEditMode does not refresh, so the caller must notify the
     * adapter after changing it.
     */
    private boolean editMode = false;
    /**
     * Public and possibly null. Clicks on the colour-change button do nothing until it is set.
     */
    public OnColorChangeClickListener listener;

    public TuyaPluginGridItem(Activity activity, ArrayList<TuyaItem> data) {
        this.mActivity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // pad to an even number of cells so the two-column grid is always filled
        if (data.size() % 2 != 0) {
            // For example, 5 items give 5 + (2 - 1) = 6 cells. 4 items stay 4, and an empty list
            // gives 0.
            return data.size() + (2 - data.size() % 2);
        } else {
            return data.size();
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
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.smart_plugin_grid_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            try {
                viewHolder = (ViewHolder) convertView.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Padding cells have no item, so every view is hidden and any spinner left over from a
        // recycled cell is stopped. INVISIBLE rather than GONE keeps the views' layout space.
        if (position >= data.size()) {
            viewHolder.mainSectionIcon.clearAnimation();
            viewHolder.mainSectionName.setVisibility(View.INVISIBLE);
            viewHolder.mainSectionIcon.setVisibility(View.INVISIBLE);
            viewHolder.mainSectionStatus.setVisibility(View.INVISIBLE);
            viewHolder.smartPluginEdit.setVisibility(View.GONE);
            setColorChangeVisible(viewHolder, false);
        } else {
            viewHolder.mainSectionName.setVisibility(View.VISIBLE);
            viewHolder.mainSectionIcon.setVisibility(View.VISIBLE);
            viewHolder.mainSectionStatus.setVisibility(View.VISIBLE);
            // In edit mode the edit icon appears and the icon and name fade to 40 percent opacity.
            // The else branch restores full opacity because cells are recycled.
            if (editMode) {
                viewHolder.smartPluginEdit.setVisibility(View.VISIBLE);
                viewHolder.mainSectionIcon.setAlpha(0.4f);
                viewHolder.mainSectionName.setAlpha(0.4f);
            } else {
                viewHolder.smartPluginEdit.setVisibility(View.GONE);
                viewHolder.mainSectionIcon.setAlpha(1.0f);
                viewHolder.mainSectionName.setAlpha(1.0f);
            }

            viewHolder.mainSectionName.setText(data.get(position).getName());
            // A new listener is set on each bind so the button reports this cell's position. The
            // item is looked up again at click time, so it reflects whatever is at that index by
            // then.
            viewHolder.btnColorChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("TuyaPluginGridItem", "btnColorChange.setOnClickListener.onClick");
                    if(listener!=null){
                        listener.onClick(data.get(position).getId(),data.get(position).getName());
                    }
                }
            });
            // Type 13 gets the loading image and a constant-speed rotation loaded from
            // R.anim.rotation. The button is shown only for items whose plugin flag is false.
            if (data.get(position).getType() == 13) {
                viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_btn_loading);
                Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.rotation);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                viewHolder.mainSectionIcon.startAnimation(operatingAnim);
                if(!data.get(position).isTuyaSmartPlugin()){
                    setColorChangeVisible(viewHolder, true);
                }else{
                    setColorChangeVisible(viewHolder, false);
                }
            } else {
                // For other types the plugin flag picks the renderer. A true flag goes to
                // bindSwitchState with no button, and a false flag goes to bindBulbState with the
                // button.
                if(data.get(position).isTuyaSmartPlugin()){
                    setColorChangeVisible(viewHolder, false);
                    bindSwitchState(position, viewHolder);
                }else{
                    setColorChangeVisible(viewHolder, true);
                    bindBulbState(position, viewHolder);
                }
            }
        }

        return convertView;
    }
    /**
     * Maps a switch item's type to a status text and icon: 14 gives the offline pair, 11 the on
     * pair, and any other code the off pair. Each branch clears the animation first, since the
     * cell may have been spinning for type 13 before it was recycled.
     */
    private void bindSwitchState(int position, ViewHolder viewHolder) {

        if (data.get(position).getType() == 14) {
            viewHolder.mainSectionIcon.clearAnimation();
            viewHolder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.tuya_plugin_offline));
            viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_tuya_offline);
        } else if (data.get(position).getType() == 11) {
            viewHolder.mainSectionIcon.clearAnimation();
            viewHolder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_on));
            viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_tuya_on);
        } else {
            viewHolder.mainSectionIcon.clearAnimation();
            viewHolder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_off));
            viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_switch_tuya_off);
        }
    }
    /**
     * Same scheme for bulbs with different codes: 7 is offline, 4 is on, and anything else is off.
     */
    private void bindBulbState(int position, ViewHolder viewHolder){
        if (data.get(position).getType() == 7) {
            viewHolder.mainSectionIcon.clearAnimation();
            viewHolder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.tuya_plugin_offline));
            viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_bulb_tuya_offline);
        } else if (data.get(position).getType() == 4) {
            viewHolder.mainSectionIcon.clearAnimation();
            viewHolder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_on));
            viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_bulb_tuya_on);
        } else {
            viewHolder.mainSectionIcon.clearAnimation();
            viewHolder.mainSectionStatus.setLocalText(mActivity.getResources().getString(R.string.smart_plugin_off));
            viewHolder.mainSectionIcon.setImageResource(R.drawable.icon_main_bulb_tuya_off);
        }
    }

    /**
     * Invalid positions are ignored. A valid one removes the item from the shared list and
     * redraws, which can also change getCount; for example, 6 items drop to 5 items but still fill
     * 6 cells.
     */
    public void remove(int position) {
        if (data != null && position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Renames the item in place and redraws. The position must be a valid index into the list.
     */
    public void changeName(int position, String name) {
        data.get(position).setName(name);
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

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
        @BindView(R.id.btn_color_change)
        ImageView btnColorChange;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Receives the id and name of the item whose colour-change button was clicked.
     */
    public interface OnColorChangeClickListener {
        void onClick(String id,String name);

    }
    public void setOnClickBtnColorChangeListener(OnColorChangeClickListener listener) {
        Logger.d("TuyaPluginGridItem", "setOnClickBtnColorChangeListener0");
        this.listener = listener;
    }
    /**
     * The button stays hidden unless the current entry's permission equals 30. Only then does
     * isVisible decide, so requesting visibility alone never shows it.
     */
    private void setColorChangeVisible(ViewHolder viewHolder,boolean isVisible){
        if(AppDataManager.getInstance().getMultiDataEntry().getResult().getPermission()!= 30){
            viewHolder.btnColorChange.setVisibility(View.GONE);
        }else{
            if(isVisible){
                viewHolder.btnColorChange.setVisibility(View.VISIBLE);
            }else{
                viewHolder.btnColorChange.setVisibility(View.GONE);
            }
        }
    }
}
