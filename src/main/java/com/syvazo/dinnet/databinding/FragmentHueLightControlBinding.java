/*
 * Finds the five views of the light control page by id once, after LayoutBinding's constructor has
 * tagged the root. Each cast throws ClassCastException if the layout puts another view type under
 * that id, and an id the layout lacks leaves its field null. The fields are final and set only
 * here, so they keep the views found when the binding was made.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvazo.ui.MyTabLayout;
import com.semacalm.R;

/**
 * The views of layout/fragment_hue_light_control.
 */
public class FragmentHueLightControlBinding extends LayoutBinding {

    public final ImageView settingBack;
    public final TextView tuyaTitle;
    public final ImageView commonBarRight;
    public final MyTabLayout settingTab;
    public final ViewPager setttingViewpager;

    public FragmentHueLightControlBinding(DataBindingComponent component, View root) {
        super(component, root);
        settingBack = (ImageView) root.findViewById(R.id.setting_back);
        tuyaTitle = (TextView) root.findViewById(R.id.tuya_title);
        commonBarRight = (ImageView) root.findViewById(R.id.common_bar_right);
        settingTab = (MyTabLayout) root.findViewById(R.id.setting_tab);
        setttingViewpager = (ViewPager) root.findViewById(R.id.settting_viewpager);
    }
}
