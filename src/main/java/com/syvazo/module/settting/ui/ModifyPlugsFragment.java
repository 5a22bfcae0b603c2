/*
 * Edits one plug on the shared name-editor layout, taking everything it needs from the argument
 * Bundle that the newInstance factories fill. Save and delete each stamp a fresh messageId, show
 * the loading screen and enqueue the HTTP command. The HTTP reply ends the wait only when it
 * fails; otherwise the screen waits for a DeviceResultEvent carrying the same id. The subscriber
 * is registered in onCreateView and unregistered in onDestroyView. The command type of the
 * matching event decides whether every common fragment closes, a rename event is posted, or only
 * this screen closes.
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
import com.syvazo.model.PlugsNameChangeEvent;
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
 * Adds a plug by its number (or a scanned JSON code's "id"), or renames or deletes one. A plug
 * handed over without a name is new; a siren handed over with its siren data also offers its siren
 * settings. The hub confirms over the websocket (ADD_PLUGIN, SET_PLUGINDATA, DELETE_PLUGIN); a
 * rename is posted as PlugsNameChangeEvent for the open list.
 */
public class ModifyPlugsFragment extends NameEditorFragment {

    private EditText modifyPlugsInput;

    /**
     * Id of the command in flight; each save or delete replaces it, so only the event for the
     * latest command is acted on, and it is null until the first one.
     */
    private String messageId;

    public static ModifyPlugsFragment newInstance(String name, String plugId, boolean isLonger, boolean isAdd) {
        // sirenData defaults to "", which keeps the siren settings row hidden.
        return newInstance(name, plugId, isLonger, "", isAdd);
    }

    public static ModifyPlugsFragment newInstance(String name, String plugId, boolean isLonger, String sirenData, boolean isAdd) {
        ModifyPlugsFragment fragment = new ModifyPlugsFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        // With isLonger set, plugId is a scanned code and is reduced to its id, e.g. a code
        // {"id":"ab12"} stores "ab12"; text that is not JSON, or JSON without an "id", is stored
        // as it came.
        args.putString("id", isLonger ? codeId(plugId) : plugId);
        args.putBoolean("isLonger", isLonger);
        args.putString("sirenData", sirenData);
        args.putBoolean("isAdd", isAdd);
        fragment.setArguments(args);
        return fragment;
    }

    public static ModifyPlugsFragment newInstance(String name, String plugId, boolean isLonger, boolean isAdd, boolean isOffical, boolean isShowwave) {
        // Builds through the siren-less overload, then adds two more flags to that same Bundle.
        ModifyPlugsFragment fragment = newInstance(name, plugId, isLonger, "", isAdd);
        fragment.getArguments().putBoolean("isOffical", isOffical);
        fragment.getArguments().putBoolean("isShowwave", isShowwave);
        return fragment;
    }

    /**
     * The plug's id in a scanned code: a JSON code's "id" field, else the code itself.
     */
    private static String codeId(String code) {
        try {
            return new JSONObject(code).getString("id");
        } catch (JSONException e) {
            return code;
        }
    }

    /**
     * A plug that isn't the maker's own: its id, the id of the kind it was learnt as, its name.
     */
    public static ModifyPlugsFragment newAddNotOfficalInstance(String uuid, String templateUUID, String newName) {
        // Passing an empty name makes isAdding true, so onCreateView fills the field from newName
        // instead of name.
        ModifyPlugsFragment fragment = newInstance("", uuid, false, true);
        fragment.getArguments().putString("templateUUID", templateUUID);
        fragment.getArguments().putString("newName", newName);
        return fragment;
    }

    public static ModifyPlugsFragment newChangeNotOfficalInstance(String uuid, String templateUUID, String newName) {
        // isAdd is false here, so isAdding is false, the delete button shows and save sends a
        // rename; the current name goes in as name.
        ModifyPlugsFragment fragment = newInstance(newName, uuid, false, false);
        fragment.getArguments().putString("templateUUID", templateUUID);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.modify_plugs_layout, container, false);
        Bundle args = getArguments();
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.modify_plugs_title));
        ((TextView) view.findViewById(R.id.modify_plugs_id)).setText("ID:" + args.getString("id"));
        ((LocalTextView) view.findViewById(R.id.modify_plugs_type)).setLocalText(AppDataManager.getInstance().getSTypeByID(args.getString("id")));
        modifyPlugsInput = view.findViewById(R.id.modify_plugs_input);
        modifyPlugsInput.setHint(StringUtils.s(getResources().getString(R.string.modifyaccessoryhint)));
        // A plug being added has no name yet, so the field is prefilled from newName; a rename
        // shows the current name.
        modifyPlugsInput.setText(isAdding() ? args.getString("newName") : args.getString("name"));
        view.findViewById(R.id.modify_plugs_hint).setVisibility(View.GONE);
        view.findViewById(R.id.modify_plugs_network).setVisibility(View.GONE);
        view.findViewById(R.id.plugin_status_hint).setVisibility(View.GONE);
        view.findViewById(R.id.siren_test_layout).setVisibility(View.GONE);
        LocalTextView sirenSetting = view.findViewById(R.id.siren_setting);
        // Only a screen opened with siren data gets the settings row; the click reads sirenData
        // and id from the arguments again rather than capturing them.
        if (TextUtils.isEmpty(args.getString("sirenData"))) {
            sirenSetting.setVisibility(View.GONE);
        } else {
            sirenSetting.setLocalText(getResources().getString(R.string.siren_setting));
            sirenSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDelegateActivity().addCommonFragment(SirenSettingFragment.newInstance(getArguments().getString("sirenData"),
                            getArguments().getString("id"), "", false));
                }
            });
        }
        bindEditor(view, !isAdding());
        // Paired with the unregister in onDestroyView, so each view creation registers once and
        // each view teardown unregisters once.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Every opener hands isAdd over as true, renames too; a plug that comes without a name is new.
     */
    private boolean isAdding() {
        // Both conditions are needed: isAdd true with a non-empty name, e.g. ("Lamp", isAdd true),
        // counts as a rename, so save sends false and the delete button is offered.
        return getArguments().getBoolean("isAdd") && TextUtils.isEmpty(getArguments().getString("name"));
    }

    @Override
    protected void toSave() {
        if (TextUtils.isEmpty(modifyPlugsInput.getText())) {
            return;
        }
        // After a good HTTP reply the loading screen stays up; it closes on an HTTP failure or
        // when the matching DeviceResultEvent arrives.
        showTimeOutLoadinFramgmentWithErrorAlert();
        // The new id is taken before the call is built, so the hub's later answer can be matched
        // to this command.
        messageId = MessageUtils.getMessageId();
        send(ApiClient.getApi().getModifyPlugsCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId,
                getArguments().getString("id"), modifyPlugsInput.getText().toString(), isAdding()));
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
                send(ApiClient.getApi().getDeletePlugsCmdCall(AppDataManager.getInstance().getUser().getResult().getUid(), messageId,
                        AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), getArguments().getString("id")));
            }
        }).preBuilder().show();
    }

    private void send(Call<StringResponseEntry> call) {
        call.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // A 2xx reply with a body only means the command was taken; the outcome comes
                // later as an event, so nothing else happens here.
                if (!response.isSuccessful() || response.body() == null) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Events for other commands, and any event before the first save or delete, are ignored
        // and the loader stays.
        if (messageId == null || !messageId.equals(event.getMessageId())) {
            return;
        }
        closeTimeOutLoadinFramgmentWithErrorAlert();
        // Status -50 gets its own message and leaves the screen open; after that, any status other
        // than 1 shows the generic error.
        if (event.getStatus() == -50) {
            showToast(getResources().getString(R.string.tiggle_has_plug));
            return;
        }
        if (event.getStatus() != 1) {
            showErrorToast();
            return;
        }
        // An add closes every common fragment; a rename posts the field's current text before
        // closing; a delete closes only this screen. Any other command type closes the loader and
        // does nothing more.
        if ("ADD_PLUGIN".equals(event.getCmdType())) {
            getDelegateActivity().removeAllCommonFragment();
        } else if ("SET_PLUGINDATA".equals(event.getCmdType())) {
            EventBus.getDefault().post(new PlugsNameChangeEvent(modifyPlugsInput.getText().toString()));
            removeSelf();
        } else if ("DELETE_PLUGIN".equals(event.getCmdType())) {
            removeSelf();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
