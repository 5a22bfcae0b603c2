/*
 * Edits one relay on the shared name-editor layout, with position, name, id, sendid and stype held
 * in the argument Bundle. Save packs id, sendid and stype into one JSON string for the modify
 * command, while delete sends the same three values as separate fields. Both stamp a fresh
 * messageId, show the loading screen and enqueue the call, whose reply matters only if it fails.
 * The matching DeviceResultEvent closes the screen. Its command type decides whether the
 * RelayCallback drops the row or renames it.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Renames or deletes a relay (an ASK accessory): the hub confirms over the websocket under the
 * command's message id, and the list hears it through the RelayCallback.
 */
public class RelayControlFragment extends NameEditorFragment {

    /**
     * Both methods receive the row position that was given to newInstance.
     */
    public interface RelayCallback {
        void onDeleteRelay(int position);

        void onChangeRelayName(int position, String name);
    }

    private EditText modifyPlugsInput;

    /**
     * Set through setIRelayCallback rather than kept in the Bundle; when it is null the screen
     * still closes on success, but no list is told.
     */
    private RelayCallback relayCallback;

    /**
     * Id of the latest command; events with any other id, and any that arrive before the first
     * command, are ignored.
     */
    private String messageId;

    public static RelayControlFragment newInstance(int position, String name, String id, String sendid, String stype) {
        RelayControlFragment fragment = new RelayControlFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("name", name);
        args.putString("id", id);
        args.putString("sendid", sendid);
        args.putString("stype", stype);
        fragment.setArguments(args);
        return fragment;
    }

    public void setIRelayCallback(RelayCallback relayCallback) {
        this.relayCallback = relayCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.modify_plugs_layout, container, false);
        Bundle args = getArguments();
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.modify_plugs_title));
        ((TextView) view.findViewById(R.id.modify_plugs_id)).setText("ID:" + args.getString("id"));
        ((LocalTextView) view.findViewById(R.id.modify_plugs_type)).setLocalText(getResources().getString(R.string.relay));
        modifyPlugsInput = view.findViewById(R.id.modify_plugs_input);
        modifyPlugsInput.setHint(StringUtils.s(getResources().getString(R.string.modifyaccessoryhint)));
        modifyPlugsInput.setText(args.getString("name"));
        for (int id : new int[]{R.id.modify_plugs_hint, R.id.modify_plugs_network, R.id.siren_setting, R.id.plugin_status_hint, R.id.siren_test_layout}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        // A relay on this screen already exists, so the delete button is always shown.
        bindEditor(view, true);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void toSave() {
        if (TextUtils.isEmpty(modifyPlugsInput.getText())) {
            return;
        }
        Bundle args = getArguments();
        JSONObject data = new JSONObject();
        try {
            data.put("id", args.getString("id")).put("sendid", args.getString("sendid")).put("stype", args.getString("stype"));
        } catch (JSONException e) {
            // If the JSON cannot be built, nothing is sent and no loader is shown.
            return;
        }
        showTimeOutLoadinFramgmentWithErrorAlert();
        // The id is made before the call, so the answer event can be matched to this save.
        messageId = MessageUtils.getMessageId();
        send(ApiClient.getApi().getASKPluginModifyCall(messageId, data.toString(),
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), modifyPlugsInput.getText().toString(),
                AppDataManager.getInstance().getUser().getResult().getUid()));
    }

    @Override
    protected void toDelete() {
        CustomAlertDialog.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm)).setOKListener(new CustomAlertDialog.OkListener() {
            @Override
            public void onOkClick() {
                showTimeOutLoadinFramgmentWithErrorAlert();
                messageId = MessageUtils.getMessageId();
                Bundle args = getArguments();
                // Delete passes sendid, stype and id as separate arguments instead of the JSON
                // form used by save.
                send(ApiClient.getApi().getDeleteASKPlugsCmdCall(AppDataManager.getInstance().getUser().getResult().getUid(), messageId,
                        AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                        args.getString("sendid"), args.getString("stype"), args.getString("id")));
            }
        }).preBuilder().show();
    }

    private void send(Call<StringResponseEntry> call) {
        call.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        if (messageId == null || !messageId.equals(event.getMessageId())) {
            return;
        }
        closeTimeOutLoadinFramgmentWithErrorAlert();
        if (event.getStatus() != 1) {
            showErrorToast();
            return;
        }
        // The screen closes before the callback is told; the name handed on is read from the
        // EditText, which this field still holds after removeSelf.
        removeSelf();
        if (relayCallback == null) {
            return;
        }
        // Only these two command types reach the callback; any other matching type just closes the
        // screen.
        if ("DELETE_NEWASKPLUGIN".equals(event.getCmdType())) {
            relayCallback.onDeleteRelay(getArguments().getInt("position"));
        } else if ("SET_NEWASKPLUGINDATA".equals(event.getCmdType())) {
            relayCallback.onChangeRelayName(getArguments().getInt("position"), modifyPlugsInput.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
