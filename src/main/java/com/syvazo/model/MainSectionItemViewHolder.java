/*
 * Resolves every child view of a home-grid cell once, in the constructor, and keeps each one in a
 * public field that binding code sets directly. The name view and the icon are cast to TextView
 * and ImageView, as are both SwitchBot images; the remaining views stay plain Views. A layout that
 * lacks one of these ids leaves the matching field null, so binders must cope with that.
 */
package com.syvazo.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.semacalm.R;

/**
 * A cell of the home grid (layout main_section_item).
 */
public class MainSectionItemViewHolder extends RecyclerView.ViewHolder {

    public TextView mName;
    public ImageView mIcon;
    public View mBackground;
    public View imgCollect;
    public ImageView switchBotOn;
    public ImageView switchBotOff;
    public View switchBotOnOffOffline;
    public View btnColorChange;

    public MainSectionItemViewHolder(View itemView) {
        super(itemView);
        mName = (TextView) itemView.findViewById(R.id.main_section_name);
        mIcon = (ImageView) itemView.findViewById(R.id.main_section_icon);
        mBackground = itemView.findViewById(R.id.main_section_background);
        imgCollect = itemView.findViewById(R.id.main_section_collect);
        switchBotOn = (ImageView) itemView.findViewById(R.id.main_section_switchbot_on);
        switchBotOff = (ImageView) itemView.findViewById(R.id.main_section_switchbot_off);
        switchBotOnOffOffline = itemView.findViewById(R.id.main_section_switchbot_offline);
        btnColorChange = itemView.findViewById(R.id.main_section_color_change);
    }
}
