/*
 * Connects each view of the plugin edit page to a field of ModifyASKPlugsFragment and sends clicks
 * on six of them to its handler methods. The constructor looks up every view in source by id and
 * casts it to the field's type. For each clickable view it keeps the view in a field here and
 * attaches a debouncing click listener. unbind nulls the fragment's fields, removes each listener
 * and drops the kept views; it can run only once per binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * Wires modify_plugs_layout's views and handlers to the fragment; unbind() clears them.
 */
public class ModifyASKPlugsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ModifyASKPlugsFragment target;

  /**
   * Only views with a click handler are kept here, so unbind can remove their listeners; views
   * bound to fields alone need no such step.
   */
  private View commonBarBackView;

  private View commonBarLeftIconView;

  private View modifyNameDeleteView;

  private View sirenSettingView;

  private View sirenTestView;

  private View sirenHelpView;

  /**
   * source must contain every id bound below, or the constructor throws part way through.
   */
  public ModifyASKPlugsFragment_ViewBinding(final ModifyASKPlugsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from source, so a
    // layout without one of these views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // DebouncingOnClickListener ignores clicks that come before the main thread has run past the
    // previous one, then forwards to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toClose();
      }
    });
    // Views with no handler are looked up and cast in one step.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toSave'");
    target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
    commonBarLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toSave();
      }
    });
    target.modifyPlugsId = Utils.findRequiredViewAsType(source, R.id.modify_plugs_id, "field 'modifyPlugsId'", TextView.class);
    target.modifyPlugsType = Utils.findRequiredViewAsType(source, R.id.modify_plugs_type, "field 'modifyPlugsType'", LocalTextView.class);
    target.modifyPlugsNetwork = Utils.findRequiredViewAsType(source, R.id.modify_plugs_network, "field 'modifyPlugsNetwork'", LocalTextView.class);
    target.modifyPlugsInput = Utils.findRequiredViewAsType(source, R.id.modify_plugs_input, "field 'modifyPlugsInput'", EditText.class);
    target.modifyPlugsHint = Utils.findRequiredViewAsType(source, R.id.modify_plugs_hint, "field 'modifyPlugsHint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.modify_name_delete, "field 'modifyNameDelete' and method 'toDeleteItem'");
    target.modifyNameDelete = Utils.castView(view, R.id.modify_name_delete, "field 'modifyNameDelete'", LocalCustomButton.class);
    modifyNameDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toDeleteItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.siren_setting, "field 'sirenSetting' and method 'toSirenSetting'");
    target.sirenSetting = Utils.castView(view, R.id.siren_setting, "field 'sirenSetting'", LocalTextView.class);
    sirenSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toSirenSetting();
      }
    });
    target.pluginStatusHint = Utils.findRequiredViewAsType(source, R.id.plugin_status_hint, "field 'pluginStatusHint'", LocalTextView.class);
    target.sirenTestLayout = Utils.findRequiredViewAsType(source, R.id.siren_test_layout, "field 'sirenTestLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.siren_test, "field 'sirenTest' and method 'toTestSiren'");
    target.sirenTest = Utils.castView(view, R.id.siren_test, "field 'sirenTest'", LocalCustomButton.class);
    sirenTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toTestSiren();
      }
    });
    view = Utils.findRequiredView(source, R.id.siren_help, "field 'sirenHelp' and method 'toShowSirenTestHelp'");
    target.sirenHelp = Utils.castView(view, R.id.siren_help, "field 'sirenHelp'", LocalTextView.class);
    sirenHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toShowSirenTestHelp();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyASKPlugsFragment target = this.target;
    // Throws on a second call, since the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops all fourteen view references that the constructor set on the fragment.
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeftIcon = null;
    target.modifyPlugsId = null;
    target.modifyPlugsType = null;
    target.modifyPlugsNetwork = null;
    target.modifyPlugsInput = null;
    target.modifyPlugsHint = null;
    target.modifyNameDelete = null;
    target.sirenSetting = null;
    target.pluginStatusHint = null;
    target.sirenTestLayout = null;
    target.sirenTest = null;
    target.sirenHelp = null;

    // Each listener holds the fragment through target, so it is removed from its view before the
    // view reference is dropped.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftIconView.setOnClickListener(null);
    commonBarLeftIconView = null;
    modifyNameDeleteView.setOnClickListener(null);
    modifyNameDeleteView = null;
    sirenSettingView.setOnClickListener(null);
    sirenSettingView = null;
    sirenTestView.setOnClickListener(null);
    sirenTestView = null;
    sirenHelpView.setOnClickListener(null);
    sirenHelpView = null;
  }
}
