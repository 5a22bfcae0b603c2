/*
 * Connects the views of a ChangeMessageFragment layout to that fragment's fields and click
 * handlers, and undoes the wiring on unbind. The constructor looks up each required view under the
 * source view by id, casts it to the field's type and stores it on the target. The three tappable
 * views also get a listener and are kept in private fields so that unbind can detach them. unbind
 * clears the target first, so it can run only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class ChangeMessageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here marks the bindings as already
   * cleared.
   */
  private ChangeMessageFragment target;

  /**
   * The tapped views are kept here, not read back from the target, so unbind can still reach them
   * after it has nulled the target's fields.
   */
  private View viewChangeMessageType;

  private View viewCommonBarBack;

  private View viewCommonBarLeft;

  public ChangeMessageFragment_ViewBinding(final ChangeMessageFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and ButterKnife uses it in the error
    // raised when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // ButterKnife's debouncing listener drops further taps that arrive in quick succession, so a
    // double tap triggers close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left, "field 'commonBarLeft' and method 'toSave'");
    target.commonBarLeft = Utils.castView(view, R.id.common_bar_left, "field 'commonBarLeft'", ImageView.class);
    viewCommonBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
    // A tap on the message-type view calls toChangeLanguage, as the description string states.
    view = Utils.findRequiredView(source, R.id.change_message_type, "field 'changeMessageType' and method 'toChangeLanguage'");
    target.changeMessageType = Utils.castView(view, R.id.change_message_type, "field 'changeMessageType'", LocalTextView.class);
    viewChangeMessageType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeLanguage();
      }
    });
    target.changeMessageChooessNor = Utils.findRequiredViewAsType(source, R.id.change_message_chooess_nor, "field 'changeMessageChooessNor'", ImageView.class);
    target.changeMessageChooessHint = Utils.findRequiredViewAsType(source, R.id.change_message_chooess_hint, "field 'changeMessageChooessHint'", LocalTextView.class);
    target.changeMessageHint = Utils.findRequiredViewAsType(source, R.id.change_message_hint, "field 'changeMessageHint'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    ChangeMessageFragment target = this.target;
    // The target is read into a local and cleared before any field is touched, so a second call
    // fails here and not partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeft = null;
    target.commonTitleBar = null;
    target.changeMessageType = null;
    target.changeMessageChooessNor = null;
    target.changeMessageChooessHint = null;
    target.changeMessageHint = null;

    // These views were all set in the constructor, so they are non-null on the first and only
    // allowed call.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBarLeft.setOnClickListener(null);
    viewCommonBarLeft = null;
    viewChangeMessageType.setOnClickListener(null);
    viewChangeMessageType = null;
  }
}
