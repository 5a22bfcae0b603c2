/*
 * Shows a titled screen with a WebView that loads one fixed remote page, with a loading overlay
 * until the page finishes. onCreateView inflates and binds the layout, then initData sets up the
 * WebView and starts the load. The WebViewClient closes the overlay when loading ends, and the
 * back icon removes the fragment.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.config.ApiConfig;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class ThirdPartServiceFragment extends BaseFragment {


    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.setting_webview)
    WebView aboutUsWebview;

    private Unbinder unbinder;

    public static ThirdPartServiceFragment newInstance() {
        ThirdPartServiceFragment fragment = new ThirdPartServiceFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of super.onCreateView is not used; this fragment inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.setting_webview_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }


    @Override
    public void initData() {
        // Shown before the load starts; onPageFinished below closes it.
        showTimeOutLoadinFramgmentWithBack();
        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_third_part_service));
        // JavaScript is enabled for the page while local file access is turned off.
        aboutUsWebview.getSettings().setJavaScriptEnabled(true);
        aboutUsWebview.getSettings().setAllowFileAccess(false);
        // Color 0 is fully transparent in ARGB, so the screen's own background shows behind the
        // page.
        aboutUsWebview.setBackgroundColor(0);
        aboutUsWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        aboutUsWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // WebView can report onPageFinished more than once for one load, for example
                // across redirects, so this may run repeatedly.
                closeLoadingFragment();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The address passes through ApiConfig.local before loading.
        aboutUsWebview.loadUrl(ApiConfig.local("http://statics.example/tps/"));
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
