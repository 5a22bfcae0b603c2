/*
 * Binds the ThirdPartServiceFragment's title and WebView fields and routes the back icon's click
 * to close. unbind nulls both fields and detaches the listener, and may run only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class ThirdPartServiceFragment_ViewBinding implements Unbinder {
  private ThirdPartServiceFragment target;

  /**
   * The back icon is kept only here, because the fragment has no field for it.
   */
  private View viewCommonBarBack;

  public ThirdPartServiceFragment_ViewBinding(final ThirdPartServiceFragment target,
      View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.aboutUsWebview = Utils.findRequiredViewAsType(source, R.id.setting_webview, "field 'aboutUsWebview'", WebView.class);
    // The back icon has a click binding but no field, so its description names only the method and
    // there is no cast.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    viewCommonBarBack = view;
    // Debouncing keeps a quick double tap from calling close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ThirdPartServiceFragment target = this.target;
    // Throws on a second call instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.aboutUsWebview = null;

    // Removing the listener drops its captured reference to the fragment.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
  }
}
