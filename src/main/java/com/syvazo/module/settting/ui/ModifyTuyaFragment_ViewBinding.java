/*
 * Connects ModifyTuyaFragment to its layout. The constructor finds each required view by id,
 * assigns it to the fragment's field after a type check, and sends clicks on back, save and delete
 * to toClose, toSave and toDeleteItem. Those three views are kept in private fields so unbind can
 * remove their listeners. unbind also nulls all seven fragment view fields and throws if it is
 * called twice.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class ModifyTuyaFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ModifyTuyaFragment target;

  private View commonBarBackView;

  private View commonBarLeftIconView;

  /**
   * The delete button's view, kept so unbind can remove its listener even when the fragment has
   * hidden the button.
   */
  private View deleteView;

  public ModifyTuyaFragment_ViewBinding(final ModifyTuyaFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, with this description naming the field and
    // handler involved.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toSave'");
    target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
    commonBarLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.modifyPlugsType = Utils.findRequiredViewAsType(source, R.id.modify_plugs_type, "field 'modifyPlugsType'", LocalTextView.class);
    // Bound like the other display views, with no click listener and no private field.
    target.modifyPlugsId = Utils.findRequiredViewAsType(source, R.id.modify_plugs_id, "field 'modifyPlugsId'", TextView.class);
    target.modifyPlugsInput = Utils.findRequiredViewAsType(source, R.id.modify_plugs_input, "field 'modifyPlugsInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_name_delete, "field 'modifyNameDelete' and method 'toDeleteItem'");
    target.modifyNameDelete = Utils.castView(view, R.id.modify_name_delete, "field 'modifyNameDelete'", LocalCustomButton.class);
    deleteView = view;
    // Clicks can only arrive while the button is visible; initData hides it when the Builder's
    // isShowDelete is false.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDeleteItem();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyTuyaFragment target = this.target;
    // A second call throws because the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeftIcon = null;
    target.modifyPlugsType = null;
    target.modifyPlugsId = null;
    target.modifyPlugsInput = null;
    target.modifyNameDelete = null;

    // Removing the listeners releases the fragment that each anonymous listener holds.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftIconView.setOnClickListener(null);
    commonBarLeftIconView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
