/*
 * Holds the icon, name, status text and color button of one light cell, found by id in the grid
 * item layout when the binding is made. A null field means the layout lacks that id, and a
 * different view type under an id makes the constructor throw ClassCastException.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The views of layout/smart_plugin_grid_item.
 */
public class HueLightItemBinding extends LayoutBinding {

    public final ImageView mainSectionIcon;
    public final TextView mainSectionName;
    public final LocalTextView mainSectionStatus;
    public final ImageView btnColorChange;

    public HueLightItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        mainSectionIcon = (ImageView) root.findViewById(R.id.main_section_icon);
        mainSectionName = (TextView) root.findViewById(R.id.main_section_name);
        mainSectionStatus = (LocalTextView) root.findViewById(R.id.main_section_status);
        btnColorChange = (ImageView) root.findViewById(R.id.btn_color_change);
    }
}
