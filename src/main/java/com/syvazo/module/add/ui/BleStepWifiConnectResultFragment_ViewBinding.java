/*
 * Connects BleStepWifiConnectResultFragment to its inflated layout. The constructor finds each
 * view by id, casts it to the field's type, and assigns it to the fragment. It also attaches
 * debounced click listeners that call toRetry, toResetNetWork and toExit. The fragment creates
 * this binding through ButterKnife.bind in onCreateView and releases it with unbind in
 * onDestroyView. unbind clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class BleStepWifiConnectResultFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private BleStepWifiConnectResultFragment target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View retryView;

  private View selectOtherView;

  private View exitView;

  public BleStepWifiConnectResultFragment_ViewBinding(
      final BleStepWifiConnectResultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // description is used in that error message.
    target.apStepWifiConnectResult = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_connect_result, "field 'apStepWifiConnectResult'", LocalTextView.class);
    target.apStepWifiConnectResultHint1 = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_connect_result_hint_1, "field 'apStepWifiConnectResultHint1'", LocalTextView.class);
    target.apStepWifiConnectResultName = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_connect_result_name, "field 'apStepWifiConnectResultName'", LocalTextView.class);
    target.apStepWifiConnectResultCode = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_connect_result_code, "field 'apStepWifiConnectResultCode'", LocalTextView.class);
    // The lookup is separate from the cast because this same view also receives the click
    // listener; the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ap_step_retry, "field 'apStepRetry' and method 'toRetry'");
    target.apStepRetry = Utils.castView(view, R.id.ap_step_retry, "field 'apStepRetry'", LocalCustomButton.class);
    retryView = view;
    // The debounced listener drops rapid repeat taps, so a double tap cannot run toRetry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_step_select_other, "field 'apStepSelectOther' and method 'toResetNetWork'");
    target.apStepSelectOther = Utils.castView(view, R.id.ap_step_select_other, "field 'apStepSelectOther'", LocalCustomButton.class);
    selectOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toResetNetWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_step_exit, "field 'apStepExit' and method 'toExit'");
    target.apStepExit = Utils.castView(view, R.id.ap_step_exit, "field 'apStepExit'", LocalCustomButton.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toExit();
      }
    });
    target.apStepThreeIcon = Utils.findRequiredViewAsType(source, R.id.ap_step_three_icon, "field 'apStepThreeIcon'", ImageView.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num_1, "field 'num1'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.num_2, "field 'num2'", TextView.class);
    target.num3 = Utils.findRequiredViewAsType(source, R.id.num_3, "field 'num3'", TextView.class);
  }

  @Override
  public void unbind() {
    BleStepWifiConnectResultFragment target = this.target;
    // Guards against a double unbind; a second call fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apStepWifiConnectResult = null;
    target.apStepWifiConnectResultHint1 = null;
    target.apStepWifiConnectResultName = null;
    target.apStepWifiConnectResultCode = null;
    target.apStepRetry = null;
    target.apStepSelectOther = null;
    target.apStepExit = null;
    target.apStepThreeIcon = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;

    // The anonymous listeners capture target, so detaching them stops the views from holding a
    // reference to the fragment.
    retryView.setOnClickListener(null);
    retryView = null;
    selectOtherView.setOnClickListener(null);
    selectOtherView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
