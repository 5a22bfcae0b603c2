/*
 * Lets the user pick the SOS message's language, edit its text, and send both to the hub. initData
 * settles the language from the arguments, fills the labels and, unless the hub has no message
 * yet, fetches the current text into message. toSave opens the SOS dialog on that text, and save
 * sends it with a new message id. The HTTP reply only reports errors; the outcome comes from the
 * DeviceResultEvent that matches the id, which closes the screen on success. The language sheet
 * and the label both index the same pair of string arrays, codes and names, by position.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.AppMessageEntry;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub's SOS message: the text its contacts get with an SOS, and the language it is sent in.
 * Save opens the text in the SOS dialog; the hub takes the new text and answers over the websocket.
 */
public class ChangeMessageFragment extends BaseFragment implements ActionSheet.ActionSheetListener {

    ImageView commonBarBack;
    LocalTextView commonBarTitle;
    ImageView commonBarLeft;
    RelativeLayout commonTitleBar;
    LocalTextView changeMessageType;
    ImageView changeMessageChooessNor;
    LocalTextView changeMessageChooessHint;
    LocalTextView changeMessageHint;

    private Unbinder unbinder;
    /**
     * Always one of langCodes after initData, so showLang's lookup finds a position.
     */
    private String lang;
    /**
     * Starts empty and is what the SOS dialog opens on. It is replaced by the hub's text when that
     * arrives, and by the typed text on each save.
     */
    private String message = "";
    private String messageId;
    private String[] langCodes;

    /**
     * isAdd: the hub has no SOS message yet; lang: the language of the one it has.
     */
    public static ChangeMessageFragment newInstance(boolean isAdd, String lang) {
        ChangeMessageFragment fragment = new ChangeMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAdd", isAdd);
        bundle.putString("lang", lang);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_message_layout, container, false);
        // unbinder is kept so onDestroyView can release what this call bound.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void initData() {
        langCodes = getResources().getStringArray(R.array.sos_message_lang_codes);
        lang = getArguments().getString("lang");
        // A missing or unknown code falls back to the first code. Without this, indexOf in
        // showLang would return -1 and the names lookup would throw.
        if (lang == null || !Arrays.asList(langCodes).contains(lang)) {
            lang = langCodes[0];
        }
        commonBarTitle.setLocalText(getResources().getString(R.string.sos_message_dialog_title));
        changeMessageChooessHint.setLocalText(getResources().getString(R.string.change_message_lang_hint));
        changeMessageHint.setLocalText(getResources().getString(R.string.change_message_hint));
        showLang();
        // For a new message there is nothing to fetch, so message stays empty and the dialog opens
        // blank.
        if (getArguments().getBoolean("isAdd")) {
            return;
        }
        ApiClient.getApi().getDeviceTextCall(AppDataManager.getInstance().getCurrentDeviceId()).enqueue(new Callback<AppMessageEntry>() {
            @Override
            public void onResponse(Call<AppMessageEntry> call, Response<AppMessageEntry> response) {
                // A null sostext keeps the current message instead of replacing it with null. Only
                // the field is written, so no view check is needed here.
                if (response.body() != null && response.body().getResult().getSostext() != null) {
                    message = response.body().getResult().getSostext();
                }
            }

            @Override
            public void onFailure(Call<AppMessageEntry> call, Throwable t) {
                // The toast needs the fragment attached, so a failure that arrives after the
                // screen has closed is dropped.
                if (isAdded()) {
                    showErrorToast();
                }
            }
        });
    }

    private void showLang() {
        // The name is read at the same position lang has in langCodes, so both arrays must list
        // languages in the same order.
        changeMessageType.setLocalText(getResources().getStringArray(R.array.sos_message_lang_names)[Arrays.asList(langCodes).indexOf(lang)]);
    }

    public void toChangeLanguage() {
        String[] names = getResources().getStringArray(R.array.sos_message_lang_names);
        for (int i = 0; i < names.length; i++) {
            names[i] = StringUtils.s(names[i]);
        }
        ActionSheet.createBuilder(getDelegateActivity(), getDelegateActivity().getSupportFragmentManager())
                .setTitle(false).setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.contacts_list_cancel)))
                .setOtherButtonTitles(names).setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The sheet lists names in array order, so the row index maps straight onto langCodes.
        // Only the label changes here; lang is sent with the next save.
        lang = langCodes[index];
        showLang();
    }

    public void toSave() {
        // The dialog opens on the current message, which is still empty if the fetch has not
        // returned yet.
        CustomAlertDialog.createSosBuilder(getDelegateActivity())
                .setInitMessage(message)
                .setOk(getResources().getString(R.string.change_password_save))
                .setCancel(getResources().getString(R.string.contacts_list_cancel))
                .setOKListener(new CustomAlertDialog.OnDialogActionListener() {
                    @Override
                    public void onOkClick(CustomAlertDialog dialog, String text) {
                        save(text);
                    }

                    @Override
                    public void onCancel(CustomAlertDialog dialog) {
                    }
                }).preBuilder().show();
    }

    private void save(String text) {
        // The text is kept before sending, so reopening the dialog after a failure shows what was
        // typed.
        message = text;
        // Each save gets a new id, so an answer to an earlier save no longer matches and is
        // ignored.
        messageId = MessageUtils.getMessageId();
        showTimeOutLoadinFramgmentWithErrorAlert();
        ApiClient.getApi().getSetSosTextCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, text, lang)
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        // A successful reply with a body leaves the loading view up until the
                        // matching DeviceResultEvent. An HTTP error or an empty body ends the wait
                        // here.
                        if (isAdded() && (!response.isSuccessful() || response.body() == null)) {
                            closeLoadingFragment();
                            showErrorToast();
                        }
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        if (isAdded()) {
                            closeLoadingFragment();
                            showErrorToast();
                        }
                    }
                });
    }

    /**
     * The hub's answer to this screen's save: from now on the SOS cell sends SOS.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Both the command type and the id must match; every other hub answer passes through
        // untouched.
        if (!"SET_SOSTEXT".equals(event.getCmdType()) || !event.getMessageId().equals(messageId)) {
            return;
        }
        closeLoadingFragment();
        if (event.getStatus() == 1) {
            // The flag is set in the app's cached hub data rather than fetched again.
            AppDataManager.getInstance().getMultiDataEntry().getResult().setHasdevicetextset(true);
            showSuccess();
            // The screen closes only on success. On failure it stays open with lang and message
            // kept for another try.
            removeSelf();
        } else {
            showErrorToast();
        }
    }

    public void close() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView; a hub answer arriving after this is not delivered
        // to this fragment.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
