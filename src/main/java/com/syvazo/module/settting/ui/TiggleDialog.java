/*
 * Shows a full-screen form with the phone's current Wi-Fi name and a password field, and fills in
 * the password when the remembered Wi-Fi matches that name. Confirm reads both fields and stores
 * them when "remember" is ticked. It then hands them to the WifiListener as a JSON string before
 * the dialog closes. ButterKnife.bind sets the field references, and the helper methods work on
 * those same fields and preferences.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.Preferences;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the Wi-Fi an accessory is to join: the phone's Wi-Fi, its password (shown on a tap of
 * the eye), and whether to remember them; the listener gets them as JSON ({ssid, password}).
 */
public class TiggleDialog extends Dialog {

    public interface WifiListener {
        void onWifi(String wifi);
    }

    /**
     * Package-private so that ButterKnife.bind can set it; null until bind runs in the
     * constructor.
     */
    LocalTextView tuyaEditWifiHint;

    EditText tuyaEditWifiSsid;

    ImageView tuyaEditWifiSsidNor;

    EditText tuyaEditWifiPassword;

    ImageView tuyaEditWifiPasswordIcon;

    CheckBox tuyaEditRemember;

    public TiggleDialog(Context context, final WifiListener listener) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.edit_tuya_wifi);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // bind must follow setContentView because it looks the views up in the content just set;
        // every field used below depends on it.
        ButterKnife.bind(this);
        ((LocalTextView) findViewById(R.id.common_bar_title)).setLocalText(context.getResources().getString(R.string.devie_management_add_tiggle));
        findViewById(R.id.common_bar_left_icon).setVisibility(View.GONE);
        findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tuyaEditWifiHint.setLocalText(context.getResources().getString(R.string.tuya_edit_wifi_hint));
        tuyaEditRemember.setText(StringUtils.s(context.getResources().getString(R.string.remember_password)));
        String ssid = DeviceUtils.getWIFISSID(context);
        tuyaEditWifiSsid.setText(ssid);
        // The password starts masked; toClickEye compares against this exact input type.
        tuyaEditWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // The box starts ticked only when the current Wi-Fi name equals the remembered one, and
        // only then is the stored password filled in.
        tuyaEditRemember.setChecked(TextUtils.equals(ssid, Preferences.SGet("remember_wifi")));
        if (tuyaEditRemember.isChecked()) {
            tuyaEditWifiPassword.setText(Preferences.SGet("remember_wifi_password"));
        }
        LocalCustomButton next = findViewById(R.id.edit_tuya_next);
        next.setLocalText(context.getResources().getString(R.string.Confirm));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = tuyaEditWifiSsid.getText().toString();
                String password = tuyaEditWifiPassword.getText().toString();
                // While ticked, both values are saved on every confirm, replacing the ones stored
                // before.
                if (tuyaEditRemember.isChecked()) {
                    Preferences.SPut("remember_wifi", ssid);
                    Preferences.SPut("remember_wifi_password", password);
                }
                try {
                    // The listener gets the JSON before the dismiss; if building the JSON fails,
                    // the dialog stays open.
                    listener.onWifi(new JSONObject().put("ssid", ssid).put("password", password).toString());
                } catch (JSONException e) {
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * The Wi-Fi is the phone's: its settings open to change it.
     */
    void toSsid() {
        // The intent is the system Wi-Fi settings action; FLAG_ACTIVITY_NEW_TASK is needed when
        // starting an activity from a context that may not be an Activity.
        getContext().startActivity(new Intent("android.settings.WIFI_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void toClickEye() {
        // Masked input means exactly the password variation with the text class; any other input
        // type counts as shown and is masked again.
        if (tuyaEditWifiPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            tuyaEditWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            tuyaEditWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // The cursor is put back at the end of the text after the change of input type.
        tuyaEditWifiPassword.setSelection(tuyaEditWifiPassword.getText().length());
    }

    /**
     * Unticked, the remembered Wi-Fi is forgotten.
     */
    void toRemember() {
        // Ticking the box saves nothing yet; the values are stored only on confirm.
        if (!tuyaEditRemember.isChecked()) {
            Preferences.Delete("remember_wifi");
            Preferences.Delete("remember_wifi_password");
        }
    }
}
