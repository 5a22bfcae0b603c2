/*
 * Edits or deletes one Hue light. newInstance packs the light id and name into the arguments, and
 * initView reads them back and fills the form. The title-bar save icon leads to post and the
 * delete button, through a confirmation, to deleteLight. Each of these looks the light up in
 * HueBridgeManager by id and runs an asynchronous call. Both show a loading overlay first and
 * close it in either callback; success closes this fragment, while failure keeps it open with an
 * error toast.
 */
package com.syvazo.module.hue;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.syvazo.dinnet.databinding.HueSettingBinding;
import com.syvazo.module.BaseFragment2;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ModifyHueLightFragment extends BaseFragment2<HueSettingBinding> {

    private String lightId;
    private String currentName;

    /**
     * The light id and name are stored under the keys "bridgeId" and "bridgeName". initView reads
     * the same keys, so the two places must change together.
     */
    public static ModifyHueLightFragment newInstance(String lightId, String lightName) {
        Bundle args = new Bundle();
        args.putString("bridgeId", lightId);
        args.putString("bridgeName", lightName);
        ModifyHueLightFragment fragment = new ModifyHueLightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_hue;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ((HueSettingBinding) mBinding).commonBarTitle.setLocalText( getResources().getString(R.string.modify_plugs_title));
        ((HueSettingBinding) mBinding).commonBarBack.setOnClickListener(this::onBackClick);
        ((HueSettingBinding) mBinding).commonBarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        ((HueSettingBinding) mBinding).modifyNameDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });

        // getArguments must be non-null, which holds only when the fragment was built through
        // newInstance. The watcher below is registered before the name is put into the field. That
        // setText therefore runs the watcher, so a stored name shorter than 4 characters starts
        // with saving disabled.
        lightId = getArguments().getString("bridgeId");
        currentName = getArguments().getString("bridgeName");


        // Saving is only enabled for names of at least 4 characters
        ((HueSettingBinding) mBinding).modifyNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Example: a 3-character name leaves the save icon disabled at half opacity, and
                // typing a fourth character re-enables it at full opacity.
                if(s.toString().length() < 4){
                    ((HueSettingBinding) mBinding).commonBarLeftIcon.setEnabled(false);
                    ((HueSettingBinding) mBinding).commonBarLeftIcon.setAlpha(0.5f);
                }else{
                    ((HueSettingBinding) mBinding).commonBarLeftIcon.setEnabled(true);
                    ((HueSettingBinding) mBinding).commonBarLeftIcon.setAlpha(1f);
                }
            }

        });

        ((HueSettingBinding) mBinding).modifyIdText.setText(lightId);
        ((HueSettingBinding) mBinding).modifyTypeText.setLocalText(getString(R.string.philips_hue));
        ((HueSettingBinding) mBinding).modifyNameText.setText(currentName);

    }

    private void onBackClick(View v) {
        removeSelf();
    }
    /**
     * Sends the field text as the new name. The 4-character rule in the watcher is the only check
     * it gets. On success the overlay and this screen close; on failure the screen stays for
     * another attempt.
     */
    private void post() {
        showLoadingFragment(0);

        String lightName =((HueSettingBinding) mBinding).modifyNameText.getText().toString();
        HueBridgeManager.getInstance().changeLightName(HueBridgeManager.getInstance().getLightByIdentifier(lightId), lightName, new HueBridgeManager.ResultCallback() {
            @Override
            public void onSuccess() {
                closeLoadingFragment();
                removeSelf();
            }

            @Override
            public void onFail(ReturnCode code, List<HueError> errors) {
                closeLoadingFragment();
                showErrorToast();
            }
        });

    }

    /**
     * Only an OK listener is attached, so deleteLight runs only from the dialog's OK button.
     */
    private void showDeleteConfirm() {
        CustomAlertDialog.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new CustomAlertDialog.OkListener() {
                    @Override
                    public void onOkClick() {
                        deleteLight();
                    }
                }).preBuilder().show();
    }

    private void deleteLight() {
        showLoadingFragment(0);
        HueBridgeManager.getInstance().deleteLight( HueBridgeManager.getInstance().getLightByIdentifier(lightId), new HueBridgeManager.ResultCallback() {
            @Override
            public void onSuccess() {
                // Posted on the default EventBus before this screen closes, carrying the removed
                // light's id for any subscriber. Nothing is posted when the deletion fails.
                EventBus.getDefault().post(new LightIdEvent(lightId));
                closeLoadingFragment();
                removeSelf();
            }
            @Override
            public void onFail(ReturnCode code, List<HueError> errors) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }


}
