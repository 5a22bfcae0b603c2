/*
 * Shows a localized title, hint and Next button, and on Next opens TuyaEditWifiFragment with the
 * same data string this fragment was created with. Views are bound with ButterKnife in
 * onCreateView and released in onDestroyView. The text is set in initData, which onCreateView
 * calls right after binding, so the fields are filled by then.
 */
package com.syvazo.tuya;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * First step of adding a Tuya device from a scanned code: tells the user to put the device in
 * pairing mode, then hands the code's JSON (with its "productid") on to TuyaEditWifiFragment.
 */
public class TuyaAddFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.tuya_add_hint)
    LocalTextView tuyaAddHint;
    @BindView(R.id.tuya_add_next)
    LocalCustomButton tuyaAddNext;
    /**
     * Kept from ButterKnife.bind so onDestroyView can release the views; it is null before
     * onCreateView runs.
     */
    private Unbinder unbinder;

    /**
     * The data string is passed on unchanged; nothing in this fragment parses it.
     */
    public static TuyaAddFragment newInstance(String data) {
        TuyaAddFragment fragment = new TuyaAddFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tuya_add_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must come after bind, because initData writes to the bound fields.
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.add_tuya_title));
        tuyaAddHint.setLocalText(getResources().getString(R.string.add_tuya_hint));
        tuyaAddNext.setLocalText(getResources().getString(R.string.Next));
    }

    @OnClick(R.id.tuya_add_next)
    public void toNext() {
        // The argument is read at click time, and each tap adds a new TuyaEditWifiFragment.
        getDelegateActivity().addCommonFragment(TuyaEditWifiFragment.newInstance(getArguments().getString("data")));
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; after this, initData or the click methods would meet nulls
        // until the view is made again.
        unbinder.unbind();
    }
}
