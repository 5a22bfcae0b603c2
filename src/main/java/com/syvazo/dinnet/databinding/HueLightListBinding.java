/*
 * Finds the views of the Hue light list page once, in the constructor. These are the bridge header
 * (icon, name, status and settings button), the online area with its search button and loading
 * image, three tip texts and the light list. The shared title bar is not looked up field by field
 * here, because it gets its own CommonBarBinding over the common_bar subtree.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The views of layout/fragment_hue_light_list.
 */
public class HueLightListBinding extends LayoutBinding {

    public final CommonBarBinding commonBar;
    public final ImageView ivBridgeIcon;
    public final TextView tvBridgeName;
    public final LocalTextView tvBridgeStatus;
    public final ImageView btnBridgeSetting;
    public final LinearLayout layoutOnline;
    public final LocalCustomButton btnSearch;
    public final ImageView ivSearchLoading;
    public final LocalTextView tvOfflineTip;
    public final LocalTextView tvNoLightTip;
    public final LocalTextView tvNoNewLightTip;
    public final RecyclerView rv;

    public HueLightListBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The nested binding searches only below the view with id common_bar, so its back and
        // title ids are resolved inside that part. If common_bar is missing, construction fails,
        // since CommonBarBinding calls findViewById on the root it is given.
        commonBar = new CommonBarBinding(component, root.findViewById(R.id.common_bar));
        ivBridgeIcon = (ImageView) root.findViewById(R.id.iv_bridge_icon);
        tvBridgeName = (TextView) root.findViewById(R.id.tv_bridge_name);
        tvBridgeStatus = (LocalTextView) root.findViewById(R.id.tv_bridge_status);
        btnBridgeSetting = (ImageView) root.findViewById(R.id.btn_bridge_setting);
        layoutOnline = (LinearLayout) root.findViewById(R.id.layout_online);
        btnSearch = (LocalCustomButton) root.findViewById(R.id.btn_search);
        ivSearchLoading = (ImageView) root.findViewById(R.id.iv_search_loading);
        tvOfflineTip = (LocalTextView) root.findViewById(R.id.tv_offline_tip);
        tvNoLightTip = (LocalTextView) root.findViewById(R.id.tv_no_light_tip);
        tvNoNewLightTip = (LocalTextView) root.findViewById(R.id.tv_no_new_light_tip);
        rv = (RecyclerView) root.findViewById(R.id.rv);
    }
}
