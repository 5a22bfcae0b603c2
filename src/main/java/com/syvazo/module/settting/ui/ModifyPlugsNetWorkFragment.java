/*
 * Collects a Wi‑Fi name and a password typed twice, then opens WaveFragment with them plus the id,
 * isAdd and data values that newInstance stored in the arguments. The SSID field is prefilled with
 * the phone's current network from DeviceUtils. An Rx stream over both password fields enables the
 * start button only while the two are non-empty and equal. The start button repeats that check,
 * adds the next fragment, and then saves or deletes the remembered network and password in
 * Preferences according to the checkbox, while two eye icons toggle the password fields between
 * masked and plain text.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.Preferences;
import com.syvazo.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.semacalm.R;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class ModifyPlugsNetWorkFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to release the bound
     * views.
     */
    private Unbinder binder;

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.modify_plugs_title)
    LocalTextView modifyPlugsTitle;
    @BindView(R.id.modify_plugs_ssid)
    EditText modifyPlugsSsid;
    @BindView(R.id.modify_plugs_password)
    EditText modifyPlugsPassword;
    @BindView(R.id.modify_plugs_re_password)
    EditText modifyPlugsRePassword;
    @BindView(R.id.modify_plugs_send_wave)
    LocalCustomButton modifyPlugsSendWave;
    @BindView(R.id.ipc_wifi_password_icon)
    ImageView ipcWifiPasswordIcon;
    @BindView(R.id.ipc_wifi_repassword_icon)
    ImageView ipcWifiRepasswordIcon;
    @BindView(R.id.wifi_remember)
    CheckBox wifiRemember;

    /**
     * The keys "id", "data" and "isAdd" are read back in toNext and passed on to WaveFragment, so
     * their names must match there.
     */
    public static ModifyPlugsNetWorkFragment newInstance(String id, boolean isAdd, String data) {
        ModifyPlugsNetWorkFragment fragment = new ModifyPlugsNetWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("data", data);
        bundle.putBoolean("isAdd", isAdd);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.modify_plugs_network_layout, container, false);
        // Binding must happen before initData, which writes to the bound views; calling initData
        // first would hit null fields.
        binder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_network_sonic));
        modifyPlugsTitle.setLocalText(getResources().getString(R.string.modify_plugs_network_hint));
        modifyPlugsSsid.setText(DeviceUtils.getWIFISSID(getDelegateActivity()));
        modifyPlugsPassword.setHint(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint)));
        modifyPlugsRePassword.setHint(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint_confirm)));
        modifyPlugsSendWave.setLocalText(getResources().getString(R.string.start));
        // Both fields start masked, and toShowNextPassword compares against this exact flag
        // combination to decide which way to toggle.
        modifyPlugsPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The checkbox starts ticked, so toNext stores the network unless the user unticks it.
        wifiRemember.setChecked(true);
        wifiRemember.setText(StringUtils.s(getResources().getString(R.string.remember_password)));
        // combineLatest emits only after both fields have emitted, and textChanges emits the
        // current text on subscribe, so the button state is set right away; with both fields empty
        // the result is false. For example "abc" and "abc" give true, while "abc" and "ab" give
        // false.
        Observable.combineLatest(RxTextView.textChanges(modifyPlugsPassword), RxTextView.textChanges(modifyPlugsRePassword), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                return !TextUtils.isEmpty(charSequence.toString()) && !TextUtils.isEmpty(charSequence2.toString()) &&
                        charSequence.toString().equals(charSequence2.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The 0.3 alpha only dims the button; the enabled flag set below is what stops
                // clicks.
                if (aBoolean) {
                    modifyPlugsSendWave.setAlpha(1.0f);
                } else {
                    modifyPlugsSendWave.setAlpha(0.3f);
                }
                // RxView.enabled returns an action that calls setEnabled on the button with the
                // given value.
                RxView.enabled(modifyPlugsSendWave).call(aBoolean);
            }
        });

    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @OnClick(R.id.common_bar_left_icon)
    public void toSave() {
        // Any empty field, or a confirm password that differs from the password, ends the method
        // with no message.
        if (TextUtils.isEmpty(modifyPlugsSsid.getText()) || TextUtils.isEmpty(modifyPlugsPassword.getText())
                || TextUtils.isEmpty(modifyPlugsRePassword.getText()) ||
                !modifyPlugsRePassword.getText().toString().equals(modifyPlugsPassword.getText().toString())) {
            return;
        }
        String ssid = modifyPlugsSsid.getText().toString();
        String password = modifyPlugsPassword.getText().toString();
    }

    @OnClick(R.id.modify_plugs_send_wave)
    public void toNext() {
        // Repeats the button's enable rule and also requires a non-empty SSID, which the Rx stream
        // does not check; a failed check returns without a message.
        if (TextUtils.isEmpty(modifyPlugsSsid.getText()) || TextUtils.isEmpty(modifyPlugsPassword.getText())
                || TextUtils.isEmpty(modifyPlugsRePassword.getText()) ||
                !modifyPlugsRePassword.getText().toString().equals(modifyPlugsPassword.getText().toString())) {
            return;
        }
        String ssid = modifyPlugsSsid.getText().toString();
        String password = modifyPlugsPassword.getText().toString();
        // WaveFragment receives the same ssid and password strings that are written to preferences
        // below.
        getMainActivity().addCommonFragment(WaveFragment.newInstance(getArguments().getString("id"), ssid, password, getArguments().getBoolean("isAdd"), getArguments().getString("data")));
        // Ticked stores both values under remember_wifi and remember_wifi_password; unticked
        // deletes both keys, so an earlier remembered network is cleared as well.
        if (wifiRemember.isChecked()) {
            Preferences.SPut("remember_wifi", ssid);
            Preferences.SPut("remember_wifi_password", password);
        } else {
            Preferences.Delete("remember_wifi");
            Preferences.Delete("remember_wifi_password");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references; the Unbinder throws on a second call, so this must run once
        // per onCreateView.
        binder.unbind();
    }

    @OnClick(R.id.ipc_wifi_password_icon)
    public void toShowNextPassword() {
        // The first field's current type decides the direction for both fields, so this icon
        // leaves the two fields in the same state even if the confirm icon had toggled the second
        // one on its own.
        if (modifyPlugsPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            modifyPlugsPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT);
            // Changing the input type can move the cursor, so each field's cursor is put back at
            // the end of its text.
            modifyPlugsPassword.setSelection(modifyPlugsPassword.getText().length());
            modifyPlugsRePassword.setSelection(modifyPlugsRePassword.getText().length());
        } else {
            ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            modifyPlugsPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            modifyPlugsPassword.setSelection(modifyPlugsPassword.getText().length());
            modifyPlugsRePassword.setSelection(modifyPlugsRePassword.getText().length());
        }
    }

    @OnClick(R.id.ipc_wifi_repassword_icon)
    public void toShowConfirmPassword() {
        // Toggles only the confirm field and its icon, judged by that field's own input type; the
        // first field is left unchanged.
        if (modifyPlugsRePassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
