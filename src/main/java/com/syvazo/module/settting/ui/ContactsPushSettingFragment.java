/*
 * Edits which alert channels (app push, SMS and phone call) are enabled for one ContactItem. The
 * item arrives through the "data" argument set by newInstance. initData copies the item's three
 * flags into working booleans, shows them on the switches and lets each switch listener update its
 * own boolean. toSave sends the working values, with the current device id and the contact's uid,
 * to the server. Only when the reply has status 1 does it write them back into the item and notify
 * the ContactActionListener; leaving with the back button discards them.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.ContactItem;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.callback.ContactActionListener;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsPushSettingFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    private Unbinder unbinder;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.contact_push_noti)
    LocalTextView contactPushNoti;
    @BindView(R.id.contact_push_noti_switch)
    IOSSwitch contactPushNotiSwitch;
    @BindView(R.id.contact_push_sms)
    LocalTextView contactPushSms;
    @BindView(R.id.contact_push_sms_switch)
    IOSSwitch contactPushSmsSwitch;
    @BindView(R.id.contact_push_phone)
    LocalTextView contactPushPhone;
    @BindView(R.id.contact_push_phone_switch)
    IOSSwitch contactPushPhoneSwitch;
    @BindView(R.id.contact_push_hint)
    LocalTextView contactPushHint;
    private ContactActionListener callBack;
    private ContactItem contactItem;
    /**
     * Working copies of the item's flags. They change as switches are toggled and are written back
     * to contactItem only after a successful save, so a failed or abandoned edit leaves the item
     * untouched.
     */
    private boolean smsEnabled;
    private boolean callEnabled;
    private boolean pushEnabled;

    /**
     * The contact travels as a Serializable argument. A fragment created any other way leaves
     * initData without its "data" argument.
     */
    public static ContactsPushSettingFragment newInstance(ContactItem contact) {
        ContactsPushSettingFragment fragment = new ContactsPushSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",contact);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.contact_push_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.contact_push_title));
        contactPushNoti.setLocalText(getResources().getString(R.string.contact_push_noti));
        contactPushSms.setLocalText(getResources().getString(R.string.contact_push_sms));
        contactPushPhone.setLocalText(getResources().getString(R.string.contact_push_phone));
        contactPushHint.setLocalText(getResources().getString(R.string.contact_push_hint));
        contactItem = (ContactItem) getArguments().getSerializable("data");
        // The working flags start equal to the item, so saving without touching a switch sends the
        // stored values back unchanged. This also holds for the disabled SMS and call switches of
        // a contact without a phone.
        pushEnabled = contactItem.isPush();
        smsEnabled = contactItem.isSms();
        callEnabled = contactItem.isCall();
        // A contact without a phone number cannot receive SMS or calls, so both options are faded
        // and their switches disabled.
        if (TextUtils.isEmpty(contactItem.getPhone())) {
            dimPhoneOption();
            dimSmsOption();
        }
        // With no number, the explanatory hint is shown and the labels are disabled too. With a
        // number, the hint becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (TextUtils.isEmpty(contactItem.getPhone())) {
            contactPushHint.setVisibility(View.VISIBLE);
            contactPushSms.setEnabled(false);
            contactPushPhone.setEnabled(false);
            contactPushSmsSwitch.setEnabled(false);
            contactPushPhoneSwitch.setEnabled(false);
        } else {
            contactPushHint.setVisibility(View.INVISIBLE);
            contactPushSms.setEnabled(true);
            contactPushPhone.setEnabled(true);
            contactPushSmsSwitch.setEnabled(true);
            contactPushPhoneSwitch.setEnabled(true);
        }
        // Switch states are set before the listeners below are attached, so setting them here
        // cannot change the working booleans.
        contactPushSmsSwitch.setOn(contactItem.isSms());
        contactPushPhoneSwitch.setOn(contactItem.isCall());
        contactPushNotiSwitch.setOn(contactItem.isPush());
        contactPushNotiSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                pushEnabled = isOn;
            }
        });
        contactPushPhoneSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                callEnabled = isOn;
            }
        });
        contactPushSmsSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                smsEnabled = isOn;
            }
        });
    }

    /**
     * Fades the SMS label and switch to half opacity and disables the switch; the label itself is
     * disabled separately in initData.
     */
    private void dimSmsOption() {
        contactPushSms.setAlpha(0.5f);
        contactPushSmsSwitch.setAlpha(0.5f);
        contactPushSmsSwitch.setEnabled(false);
    }

    private void dimPhoneOption() {
        contactPushPhone.setAlpha(0.5f);
        contactPushPhoneSwitch.setAlpha(0.5f);
        contactPushPhoneSwitch.setEnabled(false);
    }

    @OnClick(R.id.common_bar_left)
    public void toSave() {
        showTimeOutLoadinFramgment();
        // The request carries the working values as they stand at the moment of the tap. The
        // loading indicator shown just before is closed in both callbacks.
        ApiClient.getApi().getContactsPushTypeCall(AppDataManager.getInstance().getCurrentDeviceId(),contactItem.getUid(),callEnabled,smsEnabled,pushEnabled).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                // Success needs a non-null body with status 1. A failed HTTP response, a missing
                // body or any other status shows the error toast and keeps the fragment open, so
                // the user can retry.
                if (response.body() != null && response.body().getStatus() == 1) {
                    // The item is updated only when a listener is present; either way the fragment
                    // then removes itself.
                    if (callBack != null) {
                        contactItem.setCall(callEnabled);
                        contactItem.setSms(smsEnabled);
                        contactItem.setPush(pushEnabled);
                        callBack.updata();
                    }
                    removeSelf();
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    public ContactActionListener getCallBack() {
        return callBack;
    }

    public void setCallBack(ContactActionListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // With the listener dropped, a reply that arrives after the view is gone no longer
        // triggers updata.
        callBack = null;
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        // Leaves without sending anything, so any toggled switches are lost.
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }
}
