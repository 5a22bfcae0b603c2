/*
 * Lets the user rename or delete one Hue bridge, identified by the id and name passed to
 * newInstance. initView reads those arguments, fills the form and enables the save icon only while
 * the name is long enough. Save and delete each show a loading overlay and call the server API for
 * the current device. Each closes this page on success and shows an error toast otherwise. A
 * successful rename is written into HueBridgeManager, while a successful delete is broadcast as a
 * BridgeIdentity event so the light list page can close as well.
 */
package com.syvazo.module.hue;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.syvazo.coap.ApiClient;
import com.syvazo.dinnet.databinding.HueSettingBinding;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment2;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HueBridgeSettingFragment extends BaseFragment2<HueSettingBinding> {
    private String bridgeId;
    private String bridgeName;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_hue;
    }


    /**
     * Arguments travel in a Bundle under the keys "bridgeId" and "bridgeName", and initView reads
     * them back with the same keys, so a key renamed here must be renamed there too.
     */
    public static HueBridgeSettingFragment newInstance(String bridgeId, String bridgeName) {
        Bundle args = new Bundle();
        args.putString("bridgeId", bridgeId);
        args.putString("bridgeName", bridgeName);
        HueBridgeSettingFragment fragment = new HueBridgeSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        binding.commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_title));
        binding.commonBarBack.setOnClickListener(this::onBackClick);
        binding.commonBarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        binding.modifyNameDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        // getArguments() is used without a null check, so this fragment has to be created through
        // newInstance.
        bridgeId = getArguments().getString("bridgeId");
        bridgeName = getArguments().getString("bridgeName");
        Log.d(TAG, "initView: " + bridgeName);
        // The watcher is attached before the name is set below, so the initial setText already
        // runs afterTextChanged and the save icon starts in the state matching that name.
        binding.etBridgeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Names shorter than 4 characters disable saving: "Hue" (3 characters) greys the
                // icon to half alpha, while "Hue1" (4 characters) enables it at full alpha; an
                // empty name counts as length 0 and is disabled.
                if (s.toString().length() < 4) {
                    binding.commonBarLeftIcon.setEnabled(false);
                    binding.commonBarLeftIcon.setAlpha(0.5f);
                } else {
                    binding.commonBarLeftIcon.setEnabled(true);
                    binding.commonBarLeftIcon.setAlpha(1f);
                }
            }
        });
        binding.tvBridgeId.setText("ID:" + bridgeId);
        binding.tvBridgeType.setLocalText(getString(R.string.philips_hue));
        binding.etBridgeName.setText(bridgeName);

    }

    private void onBackClick(View view) {
        removeSelf();
    }

    /**
     * The loading overlay opened here is closed again on every callback path of postNewName.
     */
    private void post() {
        showLoadingFragment(0);
        postNewName(binding.etBridgeName.getText().toString());
    }


    private void postNewName(final String newName) {
        Log.d(TAG, "postNewNameToServer: " + newName);
        // The rename is scoped to both the current device id from AppDataManager and this bridge's
        // id; the callback runs asynchronously after this method has returned.
        ApiClient.getApi().setPhilipsHueName(AppDataManager.getInstance().getCurrentDeviceId(), bridgeId, newName).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Error statuses are reported like transport failures. The new name goes into
                // the manager so the list page shows it in onEnterFragment.
                if (!response.isSuccessful()) {
                    closeLoadingFragment();
                    showErrorToast();
                    return;
                }
                HueBridgeManager.getInstance().updateCurrentBridgeName(newName);
                closeLoadingFragment();
                removeSelf();
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    /**
     * Deletion starts only from the dialog's OK button; cancelling leaves the bridge and this page
     * unchanged.
     */
    private void showDeleteConfirm() {
        CustomAlertDialog.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new CustomAlertDialog.OkListener() {
                    @Override
                    public void onOkClick() {
                        deleteBridge();
                    }
                }).preBuilder().show();
    }


    private void deleteBridge() {
        showLoadingFragment(0);
        ApiClient.getApi().delPhilipsHue(AppDataManager.getInstance().getCurrentDeviceId(), bridgeId).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Unlike the rename callback, this one closes the overlay before the status check,
                // so both outcomes share a single close call.
                closeLoadingFragment();
                if (!response.isSuccessful()) {
                    showErrorToast();
                    return;
                }
                // The page closes first, then the BridgeIdentity event reaches
                // HueLightListFragment.onEvent, which removes that page as well, so the user is
                // not left on the light list of a deleted bridge.
                removeSelf();
                EventBus.getDefault().post(new BridgeIdentity(bridgeId));
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // Transport failures get the same toast as error statuses, and the page stays open
                // so the delete can be retried.
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }
}
