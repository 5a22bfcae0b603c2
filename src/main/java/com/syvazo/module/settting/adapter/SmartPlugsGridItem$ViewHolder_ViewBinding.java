/*
 * Looks up the four views of a grid cell holder by id: the switch icon, the edit badge, the on/off
 * status label and the name. Each lookup requires the view to exist with the given type, so the
 * cell layout must supply all four. unbind releases them, and only once.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class SmartPlugsGridItem$ViewHolder_ViewBinding implements Unbinder {
  private SmartPlugsGridItem.ViewHolder target;

  public SmartPlugsGridItem$ViewHolder_ViewBinding(SmartPlugsGridItem.ViewHolder target,
      View source) {
    this.target = target;

    target.mainSectionIcon = Utils.findRequiredViewAsType(source, R.id.main_section_icon, "field 'mainSectionIcon'", ImageView.class);
    target.smartPluginEdit = Utils.findRequiredViewAsType(source, R.id.smart_plugin_edit, "field 'smartPluginEdit'", ImageView.class);
    target.mainSectionStatus = Utils.findRequiredViewAsType(source, R.id.main_section_status, "field 'mainSectionStatus'", LocalTextView.class);
    target.mainSectionName = Utils.findRequiredViewAsType(source, R.id.main_section_name, "field 'mainSectionName'", TextView.class);
  }

  /**
   * Drops the target before nulling the fields, so a second call throws IllegalStateException
   * instead of repeating the work.
   */
  @Override
  public void unbind() {
    SmartPlugsGridItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainSectionIcon = null;
    target.smartPluginEdit = null;
    target.mainSectionStatus = null;
    target.mainSectionName = null;
  }
}
