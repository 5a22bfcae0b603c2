package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The views of the title bar (id common_bar) of the Hue list and scan pages.
 */
public class CommonBarBinding extends LayoutBinding {

    public final ImageView commonBarBack;
    public final LocalTextView commonBarTitle;

    public CommonBarBinding(DataBindingComponent component, View root) {
        super(component, root);
        commonBarBack = (ImageView) root.findViewById(R.id.common_bar_back);
        commonBarTitle = (LocalTextView) root.findViewById(R.id.common_bar_title);
    }
}
