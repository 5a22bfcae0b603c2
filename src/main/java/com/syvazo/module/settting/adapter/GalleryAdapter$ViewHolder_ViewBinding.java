/*
 * Connects a GalleryAdapter.ViewHolder to the views of one inflated card, and later disconnects
 * them. The constructor looks up each id in the card's view tree, checks the view's class and
 * stores the view in the matching holder field. unbind nulls those same fields and can run only
 * once. ButterKnife.bind in the holder's constructor creates this object for the holder it is
 * given.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MyViewFlipper;
import com.semacalm.R;

/**
 * Implements Unbinder, so whoever called ButterKnife.bind can release the card's view references;
 * the viewHolder field also records whether the binding is still live.
 */
public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which checks it to reject a second call.
   */
  private GalleryAdapter.ViewHolder viewHolder;

  /**
   * Every lookup here is required. If the layout lacks one of these ids, or the view under it has
   * a different class, findRequiredViewAsType throws IllegalStateException naming the quoted
   * field. A layout change that drops or retypes one of these views therefore fails as soon as the
   * card is bound, not later on first use.
   */
  public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // Each lookup searches only the subtree of view, so these ids need to be unique within one
    // card's layout, not across the whole screen.
    viewHolder.ipcView = Utils.findRequiredViewAsType(view, R.id.ipc_view, "field 'ipcView'", FrameLayout.class);
    viewHolder.ipcPreview = Utils.findRequiredViewAsType(view, R.id.ipc_preview, "field 'ipcPreview'", ImageView.class);
    viewHolder.ipcLoading = Utils.findRequiredViewAsType(view, R.id.ipc_loading, "field 'ipcLoading'", ImageView.class);
    viewHolder.ipcName = Utils.findRequiredViewAsType(view, R.id.ipc_name, "field 'ipcName'", TextView.class);
    viewHolder.ipcListMin = Utils.findRequiredViewAsType(view, R.id.ipc_list_min, "field 'ipcListMin'", ImageView.class);
    viewHolder.ipcListMore = Utils.findRequiredViewAsType(view, R.id.ipc_list_more, "field 'ipcListMore'", ImageView.class);
    viewHolder.ipcListSetting = Utils.findRequiredViewAsType(view, R.id.ipc_list_setting, "field 'ipcListSetting'", ImageView.class);
    viewHolder.ipcControlMain = Utils.findRequiredViewAsType(view, R.id.ipc_control_main, "field 'ipcControlMain'", RelativeLayout.class);
    viewHolder.ipcControlQuickControlBack = Utils.findRequiredViewAsType(view, R.id.ipc_control_quick_control_back, "field 'ipcControlQuickControlBack'", ImageView.class);
    viewHolder.ipcControlQuickControlTitle = Utils.findRequiredViewAsType(view, R.id.ipc_control_quick_control_title, "field 'ipcControlQuickControlTitle'", TextView.class);
    viewHolder.ipcControlQuickControlMove = Utils.findRequiredViewAsType(view, R.id.ipc_control_quick_control_move, "field 'ipcControlQuickControlMove'", ImageView.class);
    viewHolder.ipcControlQuickControlSnapshot = Utils.findRequiredViewAsType(view, R.id.ipc_control_quick_control_snapshot, "field 'ipcControlQuickControlSnapshot'", ImageView.class);
    viewHolder.ipcControlQuickControlListen = Utils.findRequiredViewAsType(view, R.id.ipc_control_quick_control_listen, "field 'ipcControlQuickControlListen'", ImageView.class);
    viewHolder.ipcControlQuickControlSpeak = Utils.findRequiredViewAsType(view, R.id.ipc_control_quick_control_speak, "field 'ipcControlQuickControlSpeak'", ImageView.class);
    viewHolder.ipcControlQuickControl = Utils.findRequiredViewAsType(view, R.id.ipc_control_quick_control, "field 'ipcControlQuickControl'", RelativeLayout.class);
    viewHolder.ipcControlMoveLayoutBack = Utils.findRequiredViewAsType(view, R.id.ipc_control_move_layout_back, "field 'ipcControlMoveLayoutBack'", ImageView.class);
    viewHolder.ipcControlMoveLayoutTitle = Utils.findRequiredViewAsType(view, R.id.ipc_control_move_layout_title, "field 'ipcControlMoveLayoutTitle'", TextView.class);
    viewHolder.ipcControlMoveLeft = Utils.findRequiredViewAsType(view, R.id.ipc_control_move_left, "field 'ipcControlMoveLeft'", ImageView.class);
    viewHolder.ipcControlMoveUp = Utils.findRequiredViewAsType(view, R.id.ipc_control_move_up, "field 'ipcControlMoveUp'", ImageView.class);
    viewHolder.ipcControlMoveDown = Utils.findRequiredViewAsType(view, R.id.ipc_control_move_down, "field 'ipcControlMoveDown'", ImageView.class);
    viewHolder.ipcControlMoveRight = Utils.findRequiredViewAsType(view, R.id.ipc_control_move_right, "field 'ipcControlMoveRight'", ImageView.class);
    viewHolder.ipcControlMoveZoomIn = Utils.findRequiredViewAsType(view, R.id.ipc_control_move_zoom_in, "field 'ipcControlMoveZoomIn'", ImageView.class);
    viewHolder.ipcControlMoveZoomOut = Utils.findRequiredViewAsType(view, R.id.ipc_control_move_zoom_out, "field 'ipcControlMoveZoomOut'", ImageView.class);
    viewHolder.ipcControlMoveLayoutNew = Utils.findRequiredViewAsType(view, R.id.ipc_control_move_layout_new, "field 'ipcControlMoveLayoutNew'", RelativeLayout.class);
    viewHolder.ipcControlTalkLayoutBack = Utils.findRequiredViewAsType(view, R.id.ipc_control_talk_layout_back, "field 'ipcControlTalkLayoutBack'", ImageView.class);
    viewHolder.ipcControlTalkLayoutTitle = Utils.findRequiredViewAsType(view, R.id.ipc_control_talk_layout_title, "field 'ipcControlTalkLayoutTitle'", TextView.class);
    viewHolder.ipcControlTalk = Utils.findRequiredViewAsType(view, R.id.ipc_control_talk, "field 'ipcControlTalk'", ImageView.class);
    viewHolder.ipcControlListenLayoutNew = Utils.findRequiredViewAsType(view, R.id.ipc_control_listen_layout_new, "field 'ipcControlListenLayoutNew'", RelativeLayout.class);
    // The flipper holds the card's pages of controls; the class checked here must match the class
    // declared for this id in the layout.
    viewHolder.ipcControlFlipper = Utils.findRequiredViewAsType(view, R.id.ipc_control_flipper, "field 'ipcControlFlipper'", MyViewFlipper.class);
    viewHolder.ipcFullScreen = Utils.findRequiredViewAsType(view, R.id.ipc_full_screen, "field 'ipcFullScreen'", ImageView.class);
    // Bound as LocalTextView rather than plain TextView because the adapter calls setLocalText on
    // it.
    viewHolder.ipcStatus = Utils.findRequiredViewAsType(view, R.id.ipc_status, "field 'ipcStatus'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be cleared before the holder's fields are.
    GalleryAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // With the field cleared before the loop below, any later unbind hits the exception above.
    this.viewHolder = null;

    // Nulling each field drops the holder's references to the card's views. This list must stay in
    // step with the constructor's, or a view is left referenced after unbind.
    viewHolder.ipcView = null;
    viewHolder.ipcPreview = null;
    viewHolder.ipcLoading = null;
    viewHolder.ipcName = null;
    viewHolder.ipcListMin = null;
    viewHolder.ipcListMore = null;
    viewHolder.ipcListSetting = null;
    viewHolder.ipcControlMain = null;
    viewHolder.ipcControlQuickControlBack = null;
    viewHolder.ipcControlQuickControlTitle = null;
    viewHolder.ipcControlQuickControlMove = null;
    viewHolder.ipcControlQuickControlSnapshot = null;
    viewHolder.ipcControlQuickControlListen = null;
    viewHolder.ipcControlQuickControlSpeak = null;
    viewHolder.ipcControlQuickControl = null;
    viewHolder.ipcControlMoveLayoutBack = null;
    viewHolder.ipcControlMoveLayoutTitle = null;
    viewHolder.ipcControlMoveLeft = null;
    viewHolder.ipcControlMoveUp = null;
    viewHolder.ipcControlMoveDown = null;
    viewHolder.ipcControlMoveRight = null;
    viewHolder.ipcControlMoveZoomIn = null;
    viewHolder.ipcControlMoveZoomOut = null;
    viewHolder.ipcControlMoveLayoutNew = null;
    viewHolder.ipcControlTalkLayoutBack = null;
    viewHolder.ipcControlTalkLayoutTitle = null;
    viewHolder.ipcControlTalk = null;
    viewHolder.ipcControlListenLayoutNew = null;
    viewHolder.ipcControlFlipper = null;
    viewHolder.ipcFullScreen = null;
    viewHolder.ipcStatus = null;
  }
}
