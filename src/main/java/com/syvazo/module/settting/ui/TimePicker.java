/*
 * Shows a titled single-wheel picker in a fragment and returns the chosen entry through a
 * callback. newInstance packs the title, option list and starting index into arguments.
 * onCreateView inflates and binds the layout, then initData loads those arguments into the title
 * bar and the wheel. Pressing save hands the selected text and index to the callback and removes
 * the fragment, and the back arrow removes it through the delegate activity.
 */
package com.syvazo.module.settting.ui;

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
import com.syvazo.ui.WheelView;
import com.semacalm.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TimePicker extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.timer_picker)
    WheelView timerPicker;
    @BindView(R.id.timer_picker_save)
    LocalCustomButton timerPickerSave;
    private ITimePickerCallBack callBack;
    private String mTitle;
    private ArrayList items;
    private int defaultIndex;
    private Unbinder unbinder;

    public static TimePicker newInstance(String title, ArrayList data, int defaultIndex) {
        TimePicker timePicker = new TimePicker();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The list is stored with putParcelableArrayList, so its elements have to be Parcelable
        // for the bundle to hold them.
        bundle.putParcelableArrayList("data", data);
        bundle.putInt("defaultIndex", defaultIndex);
        timePicker.setArguments(bundle);
        return timePicker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.timer_picker, container, false);
        // Binding has to happen before initData, which writes into the bound views.
        unbinder = ButterKnife.bind(this, v);
        initData();
        return v;
    }

    @Override
    public void initData() {
        // Relies on the arguments set by newInstance; a fragment created another way has none and
        // fails here.
        mTitle = getArguments().getString("title");
        items = getArguments().getParcelableArrayList("data");
        commonBarTitle.setLocalText(mTitle);
        defaultIndex = getArguments().getInt("defaultIndex");
        timerPicker.setData(items);
        timerPicker.setDefault(defaultIndex);
        timerPickerSave.setLocalText(getResources().getString(R.string.sos_message_dialog_save));

    }

    public ITimePickerCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ITimePickerCallBack callBack) {
        this.callBack = callBack;
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, after the base teardown has run.
        unbinder.unbind();
    }

    @OnClick(R.id.timer_picker_save)
    public void toSave() {
        // With no callback set, save does nothing and the picker stays open.
        if (callBack != null) {
            callBack.getSelect(timerPicker.getSelectedText(), timerPicker.getSelected());
            removeSelf();
        }
    }

    public interface ITimePickerCallBack extends Serializable {
        void getSelect(String text, int index);
    }

}
