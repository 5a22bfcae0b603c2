/*
 * Finds the scan page's tip text, search button, not-found text and scanning image by id when the
 * binding is made. The title bar at common_bar gets its own nested CommonBarBinding, whose back
 * and title views are looked up only within that subtree, so common_bar must be present for
 * construction to succeed.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The views of layout/fragment_hue_scan.
 */
public class HueScanBinding extends LayoutBinding {

    public final CommonBarBinding commonBar;
    public final LocalTextView tvScanTip;
    public final LocalCustomButton btnSearch;
    public final LocalTextView tvNotFound;
    public final ImageView ivScanning;

    public HueScanBinding(DataBindingComponent component, View root) {
        super(component, root);
        commonBar = new CommonBarBinding(component, root.findViewById(R.id.common_bar));
        tvScanTip = (LocalTextView) root.findViewById(R.id.tv_scan_tip);
        btnSearch = (LocalCustomButton) root.findViewById(R.id.btn_search);
        tvNotFound = (LocalTextView) root.findViewById(R.id.tv_not_found);
        ivScanning = (ImageView) root.findViewById(R.id.iv_scanning);
    }
}
