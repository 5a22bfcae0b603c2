/*
 * Finds the page's title bar, id, type, name field and delete button by id once, in the
 * constructor. The three bridge fields are not looked up on their own; they reuse the views found
 * for the modify fields.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The views of layout/fragment_modify_hue. It shows the name, id and type of a light
 * (ModifyHueLightFragment) or of a bridge (HueBridgeSettingFragment), which calls the same three
 * views etBridgeName, tvBridgeId and tvBridgeType.
 */
public class HueSettingBinding extends LayoutBinding {

    public final ImageView commonBarBack;
    public final LocalTextView commonBarTitle;
    public final ImageView commonBarLeftIcon;
    public final TextView modifyIdText;
    public final LocalTextView modifyTypeText;
    public final EditText modifyNameText;
    public final LocalCustomButton modifyNameDelete;
    public final EditText etBridgeName;
    public final TextView tvBridgeId;
    public final LocalTextView tvBridgeType;

    public HueSettingBinding(DataBindingComponent component, View root) {
        super(component, root);
        commonBarBack = (ImageView) root.findViewById(R.id.common_bar_back);
        commonBarTitle = (LocalTextView) root.findViewById(R.id.common_bar_title);
        commonBarLeftIcon = (ImageView) root.findViewById(R.id.common_bar_left_icon);
        modifyIdText = (TextView) root.findViewById(R.id.modify_id_text);
        modifyTypeText = (LocalTextView) root.findViewById(R.id.modify_type_text);
        modifyNameText = (EditText) root.findViewById(R.id.modify_name_text);
        modifyNameDelete = (LocalCustomButton) root.findViewById(R.id.modify_name_delete);
        // These fields copy the references just found, so etBridgeName and modifyNameText are one
        // EditText, and text or listeners set through either name affect the same view. Java
        // requires these lines to come after the lookups, since a final field can't be read before
        // it is assigned.
        etBridgeName = modifyNameText;
        tvBridgeId = modifyIdText;
        tvBridgeType = modifyTypeText;
    }
}
