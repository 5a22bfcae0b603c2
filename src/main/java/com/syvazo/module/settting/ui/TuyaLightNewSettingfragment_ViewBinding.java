/*
 * Binds the fragment's annotated view fields to views in the inflated layout and wires the edit
 * and back buttons to toEdit and toBack. The constructor looks every id up as a required view, so
 * a layout lacking one of them fails at bind time with the quoted field name in the error. unbind
 * nulls every bound field, detaches both click listeners and may run only once per binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentViewPager;
import com.syvazo.ui.MyTabLayout;
import com.semacalm.R;

public class TuyaLightNewSettingfragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private TuyaLightNewSettingfragment target;

  /**
   * Kept so unbind can detach the click listener from the edit button.
   */
  private View commonBarRightView;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View settingBackView;

  public TuyaLightNewSettingfragment_ViewBinding(final TuyaLightNewSettingfragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_right, "field 'commonBarRight' and method 'toEdit'");
    target.commonBarRight = Utils.castView(view, R.id.common_bar_right, "field 'commonBarRight'", ImageView.class);
    commonBarRightView = view;
    // ButterKnife's debouncing listener filters repeated clicks before calling toEdit on the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEdit();
      }
    });
    target.tuyaLightStatus = Utils.findRequiredViewAsType(source, R.id.tuya_light_status, "field 'tuyaLightStatus'", LocalTextView.class);
    target.layoutOffline = Utils.findRequiredViewAsType(source, R.id.layout_offline, "field 'layoutOffline'", RelativeLayout.class);
    target.tuyaTitle = Utils.findRequiredViewAsType(source, R.id.tuya_title, "field 'tuyaTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.setting_back, "field 'settingBack' and method 'toBack'");
    target.settingBack = Utils.castView(view, R.id.setting_back, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBack();
      }
    });
    target.settingTab = Utils.findRequiredViewAsType(source, R.id.setting_tab, "field 'settingTab'", MyTabLayout.class);
    target.setttingViewpager = Utils.findRequiredViewAsType(source, R.id.settting_viewpager, "field 'setttingViewpager'", MainFragmentViewPager.class);
  }

  @Override
  public void unbind() {
    TuyaLightNewSettingfragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarRight = null;
    target.tuyaLightStatus = null;
    target.layoutOffline = null;
    target.tuyaTitle = null;
    target.settingBack = null;
    target.settingTab = null;
    target.setttingViewpager = null;

    // Removing the listeners stops the views from holding the fragment through their click
    // callbacks.
    commonBarRightView.setOnClickListener(null);
    commonBarRightView = null;
    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
