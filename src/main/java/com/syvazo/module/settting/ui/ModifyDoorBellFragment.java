/*
 * Edits one doorbell on the shared name-editor layout, with all its state carried in the argument
 * Bundle that newInstance builds and that onCreateView, toSave and toDelete read back. Save and
 * delete both go through send, which shows the loading screen and enqueues the Retrofit call. It
 * runs the given follow-up only when the reply's body has status 1. An add closes every common
 * fragment, while a rename or delete closes just this screen and then reports to the callback.
 * onDestroyView clears that callback, so a reply arriving later finds it null and tells no list.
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
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a doorbell from its scanned code, or renames or deletes one; the cloud answers at once. The
 * list that opened it hears a rename or a delete through its PlugEventListener.
 */
public class ModifyDoorBellFragment extends NameEditorFragment {

    /**
     * The name field; toSave reads its text when save is tapped, so an add or rename sends
     * whatever is typed at that moment.
     */
    private EditText modifyPlugsInput;

    /**
     * Set through setCallBack rather than kept in the Bundle, so it is not restored if the
     * fragment is recreated; every use checks it for null first.
     */
    private ModifyASKPlugsFragment.PlugEventListener callBack;

    /**
     * position is the row index later handed to onChangeName; data is read only when isAdd is
     * true, as the payload for the add call.
     */
    public static ModifyDoorBellFragment newInstance(int position, String name, String id, boolean isAdd, String data) {
        ModifyDoorBellFragment fragment = new ModifyDoorBellFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("name", name);
        args.putString("id", id);
        args.putBoolean("isAdd", isAdd);
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBack(ModifyASKPlugsFragment.PlugEventListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.modify_plugs_layout, container, false);
        final Bundle args = getArguments();
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.modify_plugs_title));
        ((TextView) view.findViewById(R.id.modify_plugs_id)).setText("ID:" + args.getString("id"));
        ((LocalTextView) view.findViewById(R.id.modify_plugs_type)).setLocalText(getResources().getString(R.string.doorbell));
        modifyPlugsInput = view.findViewById(R.id.modify_plugs_input);
        modifyPlugsInput.setHint(StringUtils.s(getResources().getString(R.string.modifyaccessoryhint)));
        modifyPlugsInput.setText(args.getString("name"));
        // These rows of the shared layout are for plugs and sirens; hiding them leaves only the
        // id, the type and the name field.
        for (int id : new int[]{R.id.modify_plugs_hint, R.id.modify_plugs_network, R.id.siren_setting, R.id.plugin_status_hint, R.id.siren_test_layout}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        // A doorbell being added has nothing to delete yet, so the delete button shows only when
        // isAdd is false.
        bindEditor(view, !args.getBoolean("isAdd"));
        return view;
    }

    @Override
    protected void toSave() {
        final String name = modifyPlugsInput.getText().toString();
        // An empty name sends nothing and shows no message, and the screen stays open.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        final Bundle args = getArguments();
        // The add and rename calls are addressed by the current device id, while the delete call
        // uses the device token instead.
        String deviceId = AppDataManager.getInstance().getCurrentDeviceId();
        Call<StringResponseEntry> call = args.getBoolean("isAdd")
                ? ApiClient.getApi().getAddDoorBellCall(deviceId, args.getString("id"), name, args.getString("data"))
                : ApiClient.getApi().getModifyDoorBellCall(deviceId, args.getString("id"), name);
        send(call, new Runnable() {
            @Override
            public void run() {
                // After an add the whole stack of common fragments is closed and no list is told;
                // after a rename this screen closes first and the list then updates the row at the
                // stored position with the sent name.
                if (args.getBoolean("isAdd")) {
                    getDelegateActivity().removeAllCommonFragment();
                    return;
                }
                removeSelf();
                if (callBack != null) {
                    callBack.onChangeName(args.getInt("position"), name);
                }
            }
        });
    }

    @Override
    protected void toDelete() {
        CustomAlertDialog.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm)).setOKListener(new CustomAlertDialog.OkListener() {
            @Override
            public void onOkClick() {
                // Runs only after the dialog's OK; the list is later told the doorbell id rather
                // than a position, so it has to find the row by id.
                send(ApiClient.getApi().getDeleteDoorBellCall(getArguments().getString("id"),
                        AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken()), new Runnable() {
                    @Override
                    public void run() {
                        removeSelf();
                        if (callBack != null) {
                            callBack.onDeletePlug(getArguments().getString("id"));
                        }
                    }
                });
            }
        }).preBuilder().show();
    }

    /**
     * Runs done when the cloud takes the change, else tells of the failure.
     */
    private void send(Call<StringResponseEntry> call, final Runnable done) {
        // The loading screen goes up before the call is queued, and both callback branches close
        // it before acting, so neither a reply nor a failure leaves it showing.
        showTimeOutLoadinFramgmentWithErrorAlert();
        call.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // Success needs a body and status 1; an HTTP error, an empty body or any other
                // status, for example 0, all fall through to the error toast without running done.
                if (response.body() != null && response.body().getStatus() == 1) {
                    done.run();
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        callBack = null;
    }
}
