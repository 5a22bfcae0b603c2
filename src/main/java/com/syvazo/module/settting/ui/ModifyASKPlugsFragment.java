/*
 * Shows one accessory's id, type, name, status and siren options, and sends add, rename, delete
 * and siren-test requests for it. The accessory arrives as a Parcelable Builder in the arguments,
 * and initData uses its flags to decide which views show. Requests take two routes. Ids whose
 * second character is "I" use the Ipc calls and are settled by the HTTP response. Other
 * accessories, except the delete of a non-relay plug, are settled later by a DeviceResultEvent
 * whose message id matches messageId. The fragment is registered on EventBus from onCreateView to
 * onDestroyView, and it reports deletes and renames to the host through PlugEventListener.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.http.ResponseDecoder;
import com.syvazo.http.ResponseSubscriber;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.ReadyToArmSwitchStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.readytoarm.ReadyToArmDialog;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.StringUtils;
import com.syvazo.util.animator.AnimationBuilder;
import com.syvazo.util.animator.AnimationListener;
import com.syvazo.util.animator.ViewAnimator;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen for a single accessory; all of its state lives in plugData, messageId, callBack and the
 * lazily built siren animator.
 */
public class ModifyASKPlugsFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.modify_plugs_id)
    TextView modifyPlugsId;
    @BindView(R.id.modify_plugs_type)
    LocalTextView modifyPlugsType;
    @BindView(R.id.modify_plugs_network)
    LocalTextView modifyPlugsNetwork;
    @BindView(R.id.modify_plugs_input)
    EditText modifyPlugsInput;
    @BindView(R.id.modify_plugs_hint)
    LocalTextView modifyPlugsHint;
    @BindView(R.id.modify_name_delete)
    LocalCustomButton modifyNameDelete;
    @BindView(R.id.siren_setting)
    LocalTextView sirenSetting;
    @BindView(R.id.plugin_status_hint)
    LocalTextView pluginStatusHint;
    @BindView(R.id.siren_test_layout)
    RelativeLayout sirenTestLayout;
    @BindView(R.id.siren_test)
    LocalCustomButton sirenTest;
    @BindView(R.id.siren_help)
    LocalTextView sirenHelp;
    /**
     * Accessory being shown; its data JSON is rewritten here when an add packs siren options and
     * when a siren update event arrives.
     */
    private Builder plugData;
    private Unbinder unbinder;

    /**
     * Id of the most recent request this fragment sent; each new request overwrites it, so command
     * events answering an earlier request no longer match.
     */
    private String messageId;
    /**
     * Host listener, set through setCallBack and cleared in onDestroyView; every use checks it for
     * null first.
     */
    private PlugEventListener callBack;

    public ModifyASKPlugsFragment() {
    }

    /**
     * Stores the Builder under the "data" key, which initData reads back, so the accessory
     * survives fragment recreation along with the arguments.
     */
    public static ModifyASKPlugsFragment newInstance(Builder plugData) {
        ModifyASKPlugsFragment fragment = new ModifyASKPlugsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", plugData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroyView; initData runs
     * after ButterKnife.bind because it writes to the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.modify_plugs_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    /**
     * Fills the views from plugData: texts first, then visibility by the Builder flags, then the
     * type and name from the data JSON, then the status hint and id.
     */
    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_title));
        modifyPlugsInput.setHint(StringUtils.s(getResources().getString(R.string.modifyaccessoryhint)));
        modifyNameDelete.setLocalText(getResources().getString(R.string.change_permission_delete));
        // Builder comes from the Bundle written by newInstance.
        plugData = getArguments().getParcelable("data");
        sirenHelp.setLocalText(getResources().getString(R.string.siren_help));
        sirenTest.setLocalText(getResources().getString(R.string.siren_test));

        if (plugData == null) {
            removeSelf();
        }

        // Id must be at least two characters long, because the type lookup below and toSave both
        // read charAt(1).
        String plugsId = plugData.getId();
        plugData.isOffical();

        // Each of the four flag checks shows or hides one control: the delete button, the network
        // label (which also hides the input hint), the siren setting row and the siren test row.
        if (plugData.isShowDelete()) {
            modifyNameDelete.setVisibility(View.VISIBLE);
        } else {
            modifyNameDelete.setVisibility(View.GONE);
        }

        if (plugData.isShowwave()) {
            modifyPlugsNetwork.setLocalText(getResources().getString(R.string.modify_plugs_network));
            modifyPlugsHint.setVisibility(View.GONE);
        } else {
            modifyPlugsNetwork.setVisibility(View.GONE);
        }

        if (plugData.isShowSiren()) {
            sirenSetting.setLocalText(getResources().getString(R.string.siren_setting));
            sirenSetting.setVisibility(View.VISIBLE);
        } else {
            sirenSetting.setVisibility(View.GONE);
        }

        if (plugData.isShowSirenTest()) {
            sirenTestLayout.setVisibility(View.VISIBLE);
        } else {
            sirenTestLayout.setVisibility(View.GONE);
        }

        try {
            JSONObject jsonObject = new JSONObject(plugData.getData());
            Logger.d(TAG, jsonObject.toString());
            String typeString = "";
            // Ids with "I" as the second character are looked up with the fixed type code "1F";
            // any other id uses the "stype" value from the data JSON.
            if ("I".equals(String.valueOf(plugsId.charAt(1)))) {
                typeString = AppDataManager.getInstance().getASKNameByBSType("1F");
            } else {
                typeString = AppDataManager.getInstance().getASKNameByBSType(JsonUtils.getString(jsonObject, "stype"));
            }

            modifyPlugsType.setLocalText(typeString);

            // Stored name wins; without one, an existing accessory gets "<type>_<id>", e.g. type
            // "T" and id "AB12" give "T_AB12", while an accessory being added keeps the hint.
            if (!TextUtils.isEmpty(plugData.getName())) {
                modifyPlugsInput.setText(plugData.getName());
            } else {
                if (!plugData.isAdd()) {
                    modifyPlugsInput.setText(StringUtils.s(typeString) + "_" + plugData.getId());
                }
            }

            if (!TextUtils.isEmpty(typeString) && (typeString.equals("1C") || typeString.equals("11"))) {
                modifyPlugsInput.setText(getMainActivity().getResources().getString(R.string.door_sensor_modify_view));
            }

        } catch (JSONException e) {

        }


        // Offline takes precedence over low power: with both set, only the offline text is
        // applied. Low power alone leaves the hint visible with its text, and neither flag hides
        // it with GONE.
        if (plugData.isOffline() || plugData.isLowPower()) {
            pluginStatusHint.setVisibility(View.VISIBLE);
            if (plugData.isOffline()) {
                pluginStatusHint.setLocalText(getResources().getString(R.string.plugin_offline_hint));
                pluginStatusHint.setVisibility(View.INVISIBLE);
            } else {
                pluginStatusHint.setLocalText(getResources().getString(R.string.plugin_lowpower_hint));
            }
        } else {
            pluginStatusHint.setVisibility(View.GONE);
        }


        modifyPlugsId.setText("ID:" + plugsId);


    }

    /**
     * Back arrow closes the fragment without saving.
     */
    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    /**
     * Save control in the title bar; an empty name field sends nothing and shows no loading.
     */
    @OnClick(R.id.common_bar_left_icon)
    public void toSave() {
        if (TextUtils.isEmpty(modifyPlugsInput.getText())) {
            return;
        }
        showTimeOutLoadinFramgmentWithErrorAlert();
        // Ipc route: the name and an HDmode default go into a copy of the data JSON, and the HTTP
        // status alone decides the outcome.
        if ("I".equals(String.valueOf(plugData.getId().charAt(1)))) {
            messageId = MessageUtils.getMessageId();
            try {
                JSONObject jsonObject = new JSONObject(plugData.getData());
                jsonObject.put("name", modifyPlugsInput.getText().toString());
                // HDmode is only added when the key is absent, so an existing value, true or
                // false, is kept.
                if (!JsonUtils.has(jsonObject, "HDmode")) {
                    jsonObject.put("HDmode", true);
                }

                Call<StringResponseEntry> call = ApiClient.getApi().getAddIpcCall(jsonObject, messageId, AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken());
                call.enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        // Status 1 means success. In the add flow every common fragment is
                        // removed; otherwise only this one is, and the host receives the new name
                        // with the Builder's message index. Any other status just closes the
                        // loading.
                        if (response.body() != null && response.body().getStatus() == 1) {
                            if (plugData.isAdd()) {
                                getDelegateActivity().removeAllCommonFragment();
                            } else {
                                removeSelf();
                            }
                            if (!plugData.isAdd() && callBack != null) {
                                callBack.onChangeName(plugData.getMessageIndex(), modifyPlugsInput.getText().toString());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }
                });
            } catch (JSONException ex) {

            }
        } else {

            // Add flow for non-Ipc accessories: the name goes into the data JSON, siren types "21"
            // and "22" get their options packed, and the result is written back into plugData
            // before sending.
            if (plugData.isAdd()) {
                messageId = MessageUtils.getMessageId();
                try {
                    JSONObject jsonObject = new JSONObject(plugData.getData());
                    jsonObject.put("name", modifyPlugsInput.getText().toString());
                    // Only siren types carry the separate tone, light and volume keys that
                    // packAdvanceSetting folds into "advancesetting".
                    if (JsonUtils.getString(jsonObject, "stype").equals("21") || JsonUtils.getString(jsonObject, "stype").equals("22")) {
                        packAdvanceSetting(jsonObject);
                    }

                    // Writing back means the request below, and later reads of getData, see the
                    // renamed and packed JSON.
                    plugData.setData(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success is not handled in this subscriber; it arrives as the ADD_NEWASKPLUGIN
                // event matched by messageId in onEventMainThread.
                ApiClient.getApi().getAddNewASKPluginCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                        AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                        messageId, plugData.getData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<StringResponseEntry>() {
                    @Override
                    public void onFailure(int errorCode, String msg, StringResponseEntry entry) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }

                    @Override
                    public void onSuccess(int status, StringResponseEntry entry) {

                    }
                });

            } else {
                showTimeOutLoadinFramgmentWithErrorAlert();

                // A rename is confirmed by the "SET_NEWASKPLUGINDATA" event, so only failures are
                // handled here.
                messageId = MessageUtils.getMessageId();
                // Rename request carries the old data, the new name, the device token and the user
                // id; only a missing body or a transport failure is treated as an error here.
                Call<StringResponseEntry> call = ApiClient.getApi().getASKPluginModifyCall(messageId, plugData.getData(),
                        AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), modifyPlugsInput.getText().toString(),
                        AppDataManager.getInstance().getUser().getResult().getUid());
                call.enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        if (response.body() == null) {
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                            showErrorToast();
                        }
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }
                });
            }

        }

    }

    /**
     * Reached after a successful add of a "1C" or "11" accessory by an admin. It shows
     * ReadyToArmDialog when the current device's switch reports not enabled, and closes the
     * fragment whether the query succeeds or fails.
     */
    private void checkReadyToArm() {
        ApiClient.getApi().getReadyToArmSwitchStatus(AppDataManager.getInstance().getCurrentDeviceId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ReadyToArmSwitchStatusEntry>() {
                    @Override
                    public void onSuccess(int status, ReadyToArmSwitchStatusEntry entry) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        if (!entry.getResult().isEnable()) {
                            showArmSwitchDialog();
                        }
                        removeSelf();

                    }

                    @Override
                    public void onFailure(int errorCode, String msg, ReadyToArmSwitchStatusEntry entry) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        removeSelf();
                    }
                });
    }

    /**
     * Dialog is attached to the delegate activity, so it can outlive this fragment, which
     * removeSelf closes right after.
     */
    private void showArmSwitchDialog() {
        new ReadyToArmDialog(getDelegateActivity()).show();
    }

    // Packs the separate siren options into the three hex bytes of "advancesetting".
    private void packAdvanceSetting(JSONObject jsonObject) {

        // Reads the siren options from the JSON; they are packed into three bytes, each written as
        // two lowercase hex digits joined by commas, e.g. "a3,xx,yy".
        boolean disarm_tone = JsonUtils.getBoolean(jsonObject, "disarm_tone");
        boolean homearm_tone = JsonUtils.getBoolean(jsonObject, "homearm_tone");
        boolean arm_tone = JsonUtils.getBoolean(jsonObject, "arm_tone");
        int sos_time_int = JsonUtils.getInt(jsonObject, "sos_time");
        int disarm_light = JsonUtils.getInt(jsonObject, "disarm_light");
        int sos_light = JsonUtils.getInt(jsonObject, "sos_light");
        int homearm_light = JsonUtils.getInt(jsonObject, "homearm_light");
        int arm_light = JsonUtils.getInt(jsonObject, "arm_light");
        int prompt_volume = JsonUtils.getInt(jsonObject, "prompt_volume");
        int alarm_volume = JsonUtils.getInt(jsonObject, "alarm_volume");

        // sos_time is left-padded to five binary digits, e.g. 3 becomes "00011"; only values 0 to
        // 31 fit in five digits.
        String sos_time = Integer.toBinaryString(sos_time_int);
        if (sos_time.length() < 5) {
            int padding = 5 - sos_time.length();
            for (int i = 0; i < padding; i++) {
                sos_time = "0" + sos_time;
            }

        }
        // First byte is three tone bits followed by the five sos_time bits. For disarm true,
        // homearm false, arm true and sos_time 3: "1"+"0"+"1"+"00011" = "10100011", which is 163,
        // or "a3".
        String byte1_string = Integer.toBinaryString(disarm_tone ? 1 : 0) + Integer.toBinaryString(homearm_tone ? 1 : 0) + Integer.toBinaryString(arm_tone ? 1 : 0) + sos_time;
        int byte1_int = Integer.valueOf(byte1_string, 2);
        String byte1 = Integer.toHexString(byte1_int);
        // Integer.toHexString drops leading zeros, so a value under 16 such as 5 gives "5" and is
        // padded to "05"; the same padding is applied to bytes two and three.
        if (byte1.length() < 2) {
            byte1 = "0" + byte1;
        }

        // Second byte joins the ResponseDecoder.intToByte strings for the disarm, sos, homearm and
        // arm light values in that order, and parses the result as one binary number.
        String byte2_string = ResponseDecoder.intToByte(disarm_light) + ResponseDecoder.intToByte(sos_light) + ResponseDecoder.intToByte(homearm_light) + ResponseDecoder.intToByte(arm_light);
        int byte2_intt = Integer.valueOf(byte2_string, 2);
        String byte2 = Integer.toHexString(byte2_intt);
        if (byte2.length() < 2) {
            byte2 = "0" + byte2;
        }

        // Third byte puts the prompt and alarm volume strings in front and fixes the lowest four
        // bits to "0000".
        String byte3_string = ResponseDecoder.intToByte(prompt_volume) + ResponseDecoder.intToByte(alarm_volume) + "0000";
        int byte3_int = Integer.valueOf(byte3_string, 2);
        String byte3 = Integer.toHexString(byte3_int);
        if (byte3.length() < 2) {
            byte3 = "0" + byte3;
        }

        try {
            // Once "advancesetting" is set, the ten source keys are removed, so the JSON that is
            // sent carries only the packed form.
            jsonObject.put("advancesetting", byte1 + "," + byte2 + "," + byte3);
            jsonObject.remove("disarm_tone");
            jsonObject.remove("homearm_tone");
            jsonObject.remove("arm_tone");
            jsonObject.remove("sos_time");
            jsonObject.remove("disarm_light");
            jsonObject.remove("sos_light");
            jsonObject.remove("homearm_light");
            jsonObject.remove("arm_light");
            jsonObject.remove("prompt_volume");
            jsonObject.remove("alarm_volume");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens SirenSettingFragment with the current "advancesetting". Types "21" and "22" pass the
     * data's "sendid" and true; other types pass the Builder id and the data's "lighteffect" flag.
     */
    @OnClick(R.id.siren_setting)
    public void toSirenSetting() {
        try {
            JSONObject jsonObject = new JSONObject(plugData.getData());
            if ("21".equals(JsonUtils.getString(jsonObject, "stype")) || "22".equals(JsonUtils.getString(jsonObject, "stype"))) {
                getDelegateActivity().addCommonFragment(SirenSettingFragment.newInstance(JsonUtils.getString(jsonObject, "advancesetting"),
                        JsonUtils.getString(jsonObject, "sendid"), JsonUtils.getString(jsonObject, "stype"), true));

            } else {
                getDelegateActivity().addCommonFragment(SirenSettingFragment.newInstance(JsonUtils.getString(jsonObject, "advancesetting"),
                        plugData.getId(), JsonUtils.getString(jsonObject, "stype"), JsonUtils.getBoolean(jsonObject, "lighteffect")));

            }

        } catch (JSONException e) {
        }
    }


    /**
     * Asks for confirmation, then deletes by one of two routes chosen by the Builder's relay flag.
     */
    @OnClick(R.id.modify_name_delete)
    public void toDeleteItem() {
        CustomAlertDialog.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm)).setOKListener(new CustomAlertDialog.OkListener() {
            @Override
            public void onOkClick() {
                showTimeOutLoadinFramgmentWithErrorAlert();
                messageId = MessageUtils.getMessageId();
                // Non-relay route: the HTTP status decides, and on status 1 the host receives the
                // Builder id through onDeletePlug.
                if (!plugData.isRelay()) {
                    Call<StringResponseEntry> call = ApiClient.getApi().getDeleteIpcCall(plugData.getId(), messageId, AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken());
                    call.enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                            if (response.body() != null && response.body().getStatus() == 1) {
                                removeSelf();
                                if (callBack != null) {
                                    callBack.onDeletePlug(plugData.getId());
                                }
                            } else {
                                showErrorToast();
                            }
                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                            showErrorToast();
                        }
                    });
                } else {
                    // Relay route: the request names the accessory by "sendid", "stype" and "id"
                    // from the data JSON; success is reported by the DELETE_NEWASKPLUGIN event.
                    try {
                        JSONObject jsonObject = new JSONObject(plugData.getData());
                        Call<StringResponseEntry> call = ApiClient.getApi().getDeleteASKPlugsCmdCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                                messageId, AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                                JsonUtils.getString(jsonObject, "sendid"), JsonUtils.getString(jsonObject, "stype"),
                                JsonUtils.getString(jsonObject, "id"));

                        call.enqueue(new Callback<StringResponseEntry>() {
                            @Override
                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                // Only a missing body or a status other than 1 is handled here;
                                // the loading stays up until the matching event arrives.
                                if (response.body() == null || response.body().getStatus() != 1) {
                                    closeTimeOutLoadinFramgmentWithErrorAlert();
                                    showErrorToast();
                                }
                            }

                            @Override
                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                showErrorToast();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        }).preBuilder().show();
    }

    /**
     * Countdown animation for the siren test button; it is built on the first test and reused on
     * later ones.
     */
    private AnimationBuilder sirenAnimator;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onCreateView, so no event reaches the unbound
        // views after this point.
        EventBus.getDefault().unregister(this);
        if (sirenAnimator != null) {
            sirenAnimator.cancel();
        }
        unbinder.unbind();
        // Clearing the listener means a response that arrives after the view is gone notifies no
        // host, because every use checks for null.
        if (callBack != null) {
            callBack = null;
        }
    }

    /**
     * Handles two kinds of event. Command replies (add, delete, rename) are handled only when
     * their message id equals messageId. Status and siren events are matched instead by the
     * accessory's "sendid" or "pluginid", whatever the message id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        if (!TextUtils.isEmpty(event.getMessageId()) && event.getMessageId().equals(messageId)) {
            closeTimeOutLoadinFramgmentWithErrorAlert();
            // Add reply. On status 1, an admin adding a "1C" or "11" accessory while
            // ReadyToArmDialog.checkState() is false goes through checkReadyToArm; every other
            // success closes at once.
            if ("ADD_NEWASKPLUGIN".equals(event.getCmdType())) {
                if (event.getStatus() == 1) {
                    JSONObject plugJSON = null;
                    try {
                        plugJSON = new JSONObject(event.getReslut());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (AppDataManager.getInstance().isAdmin()) {
                        if (!ReadyToArmDialog.checkState()) {
                            if ("1C".equals(JsonUtils.getString(plugJSON, "stype")) || "11".equals(JsonUtils.getString(plugJSON, "stype"))) {
                                checkReadyToArm();
                            } else {
                                removeSelf();
                            }
                        } else {
                            removeSelf();
                        }
                    } else {
                        removeSelf();
                    }
                } else {
                    // Status -50 closes the fragment with the tiggle_has_plug toast; any other
                    // failure status keeps it open with the error toast.
                    if (event.getStatus() == -50) {
                        removeSelf();
                        showToast(getResources().getString(R.string.tiggle_has_plug));
                        return;
                    }
                    showErrorToast();
                }
            } else if ("DELETE_NEWASKPLUGIN".equals(event.getCmdType())) {
                // Only the relay route waits for this event; onDeletePlug gets an empty string
                // here, unlike the Builder id sent on the non-relay route.
                if (plugData.isRelay()) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    if (event.getStatus() == 1) {
                        removeSelf();
                        if (callBack != null) {
                            callBack.onDeletePlug("");
                        }
                    } else {
                        showErrorToast();
                    }
                }
            } else if ("SET_NEWASKPLUGINDATA".equals(event.getCmdType())) {
                // Confirms a rename sent from toSave; on success the host receives the message
                // index and the current text of the name field.
                if (event.getStatus() == 1) {
                    removeSelf();
                    if (callBack != null) {
                        callBack.onChangeName(plugData.getMessageIndex(), modifyPlugsInput.getText().toString());
                    }
                } else {
                    showErrorToast();
                }
            }
        }

        // Online and offline notices are matched on "sendid"; the hint text switches to the
        // offline message, and the view ends INVISIBLE in both cases.
        if ("PLUGIN_OFFLINE".equals(event.getCmdType()) || "PLUGIN_ONLINE".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                JSONObject dataJSON = new JSONObject(plugData.getData());
                String sendId = JsonUtils.getString(jsonObject, "sendid");
                if (JsonUtils.getString(dataJSON, "sendid").equals(sendId)) {

                    if ("PLUGIN_OFFLINE".equals(event.getCmdType())) {
                        pluginStatusHint.setLocalText(getResources().getString(R.string.plugin_offline_hint));
                        pluginStatusHint.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(JsonUtils.getString(dataJSON, "stype")) && JsonUtils.getString(dataJSON, "stype").equals("1C")) {
                            pluginStatusHint.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        pluginStatusHint.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("EVENT_LOWERPOWER".equals(event.getCmdType()) || "EVENT_FULLPOWER".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                JSONObject dataJSON = new JSONObject(plugData.getData());
                String pluginid = JsonUtils.getString(jsonObject, "pluginid");
                // Power notices are matched on "pluginid": low power shows the hint with its text,
                // and full power makes it INVISIBLE.
                if (JsonUtils.getString(dataJSON, "pluginid").equals(pluginid)) {
                    if ("EVENT_LOWERPOWER".equals(event.getCmdType())) {
                        pluginStatusHint.setLocalText(getResources().getString(R.string.plugin_lowpower_hint));
                        pluginStatusHint.setVisibility(View.VISIBLE);
                    } else {
                        pluginStatusHint.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (event.getCmdType().equals("SET_NEWASKSIRENDATA")) {
            // On status 1, the new "advancesetting" replaces the stored one only when "sendid"
            // matches. The data is written back either way, so toSirenSetting later opens with the
            // latest value.
            if (event.getStatus() == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(event.getReslut());
                    String sendid = jsonObject.getString("sendid");
                    JSONObject oldPlus = new JSONObject(plugData.getData());
                    if (sendid.equals(JsonUtils.getString(oldPlus, "sendid"))) {
                        oldPlus.put("advancesetting", JsonUtils.getString(jsonObject, "advancesetting"));
                    }
                    plugData.setData(oldPlus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showErrorToast();
            }
        }


    }


    /**
     * Starts a ten-second countdown on the button and sends the test request. The button stays
     * unclickable until the animation stops, whatever the request returns.
     */
    @OnClick(R.id.siren_test)
    public void toTestSiren() {
        sirenTest.setClickable(false);
        // Key values 1 through 10 spread over 10 000 ms with a linear interpolator, so the value
        // advances about one unit per second.
        float[] values = new float[10];
        for (int i = 1; i <= 10; i++) {
            values[i - 1] = i;
        }


        if (sirenAnimator == null) {
            sirenAnimator = ViewAnimator.animate(sirenTest)
                    .duration(10 * 1000).interpolator(new LinearInterpolator())
                    .custom(new AnimationListener.Update<TextView>() {
                        @Override
                        public void update(TextView target, float value) {
                            // Label shows 10 minus the whole part of the value, so the count runs
                            // from 9 down to 0; e.g. a value of 3.4 shows "(7)".
                            target.setText(StringUtils.s(getResources().getString(R.string.siren_testing)) + "(" + (10 - (int) value) + ")");
                        }
                    }, values).onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            sirenTest.setAlpha(0.5f);
                            sirenTest.setClickable(false);

                        }
                    }).onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            sirenTest.setAlpha(1f);
                            sirenTest.setLocalText(getResources().getString(R.string.siren_test));
                            sirenTest.setVisibility(View.VISIBLE);
                            sirenTest.setClickable(true);
                        }
                    });
        }
        // Reused animator is restarted, so every tap replays the same ten-second countdown.
        sirenAnimator.start();

        try {
            JSONObject json = new JSONObject(plugData.getData());
            String sendId = JsonUtils.getString(json, "sendid");
            // Test is addressed by the data's "sendid" and sent with the user id and device token;
            // both callbacks ignore the result.
            Call<StringResponseEntry> call = ApiClient.getApi().getTestSirenCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                    sendId, AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken());
            call.enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the siren help text in a dialog with a single confirm button.
     */
    @OnClick(R.id.siren_help)
    public void toShowSirenTestHelp() {
        CustomAlertDialog.createBuilder(getMainActivity()).setOk(getResources().getString(R.string.know_it)).setContent
                (getResources().getString(R.string.siren_help_msg)).preBuilder().show();

    }

    public PlugEventListener getCallBack() {
        return callBack;
    }

    /**
     * Host sets this after creating the fragment; onDestroyView clears it again.
     */
    public void setCallBack(PlugEventListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Callbacks to the host after a delete or rename succeeds.
     */
    public interface PlugEventListener {
        /**
         * Receives the Builder id on the non-relay route and an empty string on the relay route.
         */
        public void onDeletePlug(String plugId);

        /**
         * index is the Builder's message index and newName is the text of the name field at the
         * time of the reply.
         */
        public void onChangeName(int index, String newName);
    }
}
