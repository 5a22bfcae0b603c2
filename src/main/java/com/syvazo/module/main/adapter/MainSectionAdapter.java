/*
 * Builds one titled section of a sectioned grid list: a header showing the title, then a cell per
 * item, padded with blank cells to fill the final row. Each real cell shows the item's display
 * name and an icon chosen from its type and shown flag. Tapping the icon or the cell background
 * flips that flag on the item and redraws the icon at once. The items are the caller's list, so
 * flag changes are visible to anyone else holding it.
 */
package com.syvazo.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvazo.model.MainSectionHeaderViewHolder;
import com.syvazo.model.MainSectionItemViewHolder;
import com.syvazo.model.TuyaItem;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.main.view.MainMiddleFragment;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import java.util.ArrayList;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

public class MainSectionAdapter extends Section {

    MainActivity activity;
    ArrayList<TuyaItem> tuyaItems;

    String title;

    public MainSectionAdapter(MainActivity activity, String title, ArrayList<TuyaItem> tuyaItems) {
        // Binds the item and header layouts; the library inflates them and passes the views to the
        // holder factory methods below.
        super(SectionParameters.builder().itemResourceId(R.layout.main_section_item).headerResourceId(R.layout.main_header_item).build());
        this.activity = activity;
        this.tuyaItems = tuyaItems;
        this.title = title;
    }

    @Override
    public int getContentItemsTotal() {
        // pad the item count so the last row is filled up with empty cells
        if(tuyaItems.size()%MainMiddleFragment.columnCount!=0){
            // With a column count of 4 and 10 items, 10 % 4 is 2, so 10 + (4 - 2) = 12 positions
            // are reported and the last two are blank.
            return tuyaItems.size()+(MainMiddleFragment.columnCount-tuyaItems.size()%MainMiddleFragment.columnCount);
        }else {
            return tuyaItems.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MainSectionItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MainSectionItemViewHolder itemHolder = (MainSectionItemViewHolder) holder;

        // Positions past the real items are the padding cells. They are hidden rather than
        // removed, and the background click is cleared so a reused holder cannot toggle a stale
        // item.
        if(position>=tuyaItems.size()){
            itemHolder.mName.setVisibility(View.INVISIBLE);
            itemHolder.mIcon.setVisibility(View.INVISIBLE);
            itemHolder.imgCollect.setVisibility(View.GONE);
            itemHolder.mBackground.setOnClickListener(null);
        }else {
            itemHolder.mName.setVisibility(View.VISIBLE);
            itemHolder.mIcon.setVisibility(View.VISIBLE);
            itemHolder.mName.setText(StringUtils.getDisplayText(tuyaItems.get(position).getName()));
            itemHolder.mIcon.setImageResource(getItemIcon(tuyaItems.get(position)));
            // Both listeners capture the position at bind time, flip the item's shown flag, then
            // recompute the icon in place without notifying the adapter.
            itemHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tuyaItems.get(position).setShow(!tuyaItems.get(position).isShow());
                    itemHolder.mIcon.setImageResource(getItemIcon(tuyaItems.get(position)));
                }
            });
            itemHolder.mBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tuyaItems.get(position).setShow(!tuyaItems.get(position).isShow());
                    itemHolder.mIcon.setImageResource(getItemIcon(tuyaItems.get(position)));
                }
            });
            // The extra marker shows only for items flagged as switch bots; both branches set it
            // because holders are reused.
            if (tuyaItems.get(position).isSwitchBot()) {
                itemHolder.imgCollect.setVisibility(View.VISIBLE);
            } else {
                itemHolder.imgCollect.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Picks an icon by type first, then by switch bot kind, with an add or del variant according
     * to the shown flag. For example, type 15 with shown true gives the switch add icon.
     */
    private int getItemIcon(TuyaItem tuyaItem){
        if (tuyaItem.getType() == 8) {//IPC
            if (tuyaItem.isShow()) {
                return R.drawable.icon_main_edit_ipc_add;
            } else {
                return R.drawable.icon_main_edit_ipc_del;
            }
        } else if (tuyaItem.getType() == 9) {//SOS
            if (tuyaItem.isShow()) {
                return R.drawable.icon_main_edit_sos_add;

            } else {
                return R.drawable.icon_main_edit_sos_del;

            }
        }
        else if (tuyaItem.getType() == 10) {//Accessory
            if (tuyaItem.isShow()) {
                return R.drawable.icon_main_edit_accessory_add;

            } else {
                return R.drawable.icon_main_edit_accessory_del;

            }
        }else if(tuyaItem.getType() == 15){
            if(tuyaItem.isShow())
                return R.drawable.icon_main_edit_switch_add;
            else
                return R.drawable.icon_main_edit_switch_del;
        }else if(tuyaItem.getType() == 16){
            if(tuyaItem.isShow())
                return R.drawable.icon_main_edit_switch_tuya_add;
            else
                return R.drawable.icon_main_edit_switch_tuya_del;
        }else if(tuyaItem.getType() == 18){
            if(tuyaItem.isShow())
                return R.drawable.icon_main_edit_bulb_tuya_add;
            else
                return R.drawable.icon_main_edit_bulb_tuya_del;
        }else if (tuyaItem.isSwitchBotOne()) {//switchbot one
            if(tuyaItem.isShow()){
                return R.drawable.icon_main_edit_switchbot_add;
            }else {
                return R.drawable.icon_main_edit_switchbot_del;

            }
        }else if (tuyaItem.isSwitchBotTwo()) {//switchbot two
            if(tuyaItem.isShow()){
                return R.drawable.icon_main_edit_switchbot_two_add;
            }else {
                return R.drawable.icon_main_edit_switchbot_two_del;

            }
        }
        // Items that match none of the cases fall through to 0 instead of a drawable id.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new MainSectionHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        final MainSectionHeaderViewHolder headerHolder = (MainSectionHeaderViewHolder) holder;

        // The header binds only the title and carries no click handling.
        headerHolder.mTitle.setLocalText(title);


    }

}
