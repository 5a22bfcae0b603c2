/*
 * Binds the four views of a DoorSensorItem.ViewHolder by id from door_sensor_item when
 * ButterKnife.bind runs in the holder's constructor, and nulls them again on unbind. Each lookup
 * throws if its id is missing or its view has another type.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class DoorSensorItem$ViewHolder_ViewBinding implements Unbinder {
  private DoorSensorItem.ViewHolder target;

  public DoorSensorItem$ViewHolder_ViewBinding(DoorSensorItem.ViewHolder target, View source) {
    this.target = target;

    // The plugsName field is bound to the security_text id, so the layout must keep that id.
    target.plugsName = Utils.findRequiredViewAsType(source, R.id.security_text, "field 'plugsName'", TextView.class);
    target.pluginStatus = Utils.findRequiredViewAsType(source, R.id.plugin_status_icon, "field 'pluginStatus'", ImageView.class);
    target.doorSensorIsOpen = Utils.findRequiredViewAsType(source, R.id.door_sensor_is_open, "field 'doorSensorIsOpen'", LocalTextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DoorSensorItem.ViewHolder target = this.target;
    // Refuses a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plugsName = null;
    target.pluginStatus = null;
    target.doorSensorIsOpen = null;
    target.loadingView = null;
  }
}
