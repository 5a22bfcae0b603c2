/*
 * Renames or removes one Tuya device described by a parcelable Builder passed in the arguments.
 * initData reads that Builder, fills the name field and a type label from it, and shows the delete
 * button only when the Builder asks for it. Save sends the new name through
 * TuyaDevice.renameDevice, and delete asks for confirmation before calling
 * TuyaDevice.removeDevice. Both show a timed loading overlay, release the TuyaDevice in each
 * callback, and then close this screen or navigate. A successful delete also posts a DeletePlugin
 * event carrying the device id on the default EventBus.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.DeletePlugin;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.semacalm.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IResultCallback;

import org.greenrobot.eventbus.EventBus;

public class ModifyTuyaFragment extends BaseFragment {

    private Unbinder binder;

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.modify_plugs_type)
    LocalTextView modifyPlugsType;
    @BindView(R.id.modify_plugs_id)
    TextView modifyPlugsId;
    @BindView(R.id.modify_plugs_input)
    EditText modifyPlugsInput;
    @BindView(R.id.modify_name_delete)
    LocalCustomButton modifyNameDelete;
    /**
     * Read from the arguments in initData. toSave and toDeleteItem use its id, and toSave also
     * uses its isAdd flag.
     */
    private Builder plugData;
    /**
     * Stored through setCallBack and cleared in onDestroyView.
     */
    private ModifyTuyaCallback callBack;

    public static ModifyTuyaFragment newInstance(Builder data) {
        ModifyTuyaFragment fragment = new ModifyTuyaFragment();
        Bundle bundle = new Bundle();
        // Stored as a parcelable under "data", the key that initData reads back.
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.modify_tuya_layout, container, false);
        // Binding must come before initData, which writes to the bound views.
        binder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_title));
        modifyPlugsInput.setHint(StringUtils.s(getResources().getString(R.string.modifyaccessoryhint)));
        modifyNameDelete.setLocalText(getResources().getString(R.string.change_permission_delete));
        // A missing Builder closes the fragment at once, and the return keeps the code below from
        // calling methods on null.
        plugData = getArguments().getParcelable("data");
        if (plugData == null) {
            removeSelf();
            return;
        }
        if (plugData.isShowDelete()) {
            modifyNameDelete.setVisibility(View.VISIBLE);
        } else {
            modifyNameDelete.setVisibility(View.GONE);
        }
        // An empty stored name leaves the field empty so that the hint shows.
        if (!TextUtils.isEmpty(plugData.getName())) {
            modifyPlugsInput.setText(plugData.getName());
        }
        // Only these two type strings set a label; any other type keeps whatever text the layout
        // gives it.
        if ("smart_plugin".equals(plugData.getType())) {
            modifyPlugsType.setLocalText(getResources().getString(R.string.tuya_smart_plugin));
        } else if ("light".equals(plugData.getType())) {
            modifyPlugsType.setLocalText(getResources().getString(R.string.tuya_color_light));
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @OnClick(R.id.common_bar_left_icon)
    public void toSave() {
        // An empty name ends the method without a message or a request.
        if (TextUtils.isEmpty(modifyPlugsInput.getText())) {
            return;
        }
        showTimeOutLoadinFramgmentWithErrorAlert();
        // A new TuyaDevice is made for each request and captured by the callback, which
        // unregisters and destroys it on both success and error.
        TuyaDevice device = new TuyaDevice(plugData.getId());
        device.renameDevice(modifyPlugsInput.getText().toString(), new IControlCallback() {
            @Override
            public void onSuccess() {
                device.unRegisterDevListener();
                device.onDestroy();
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // When the device is being added, success removes every common fragment; when an
                // existing device is edited, only this screen closes.
                if (plugData.isAdd()) {
                    getMainActivity().removeAllCommonFragment();
                } else {
                    removeSelf();
                }
            }

            @Override
            public void onError(String s, String s1) {
                device.unRegisterDevListener();
                device.onDestroy();
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }
        });
    }

    @OnClick(R.id.modify_name_delete)
    public void toDeleteItem() {
        CustomAlertDialog.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new CustomAlertDialog.OkListener() {
                    @Override
                    public void onOkClick() {
                        showTimeOutLoadinFramgmentWithErrorAlert();
                        // Each delete builds its own TuyaDevice, which both callbacks release
                        // before doing anything else.
                        TuyaDevice device = new TuyaDevice(plugData.getId());
                        device.removeDevice(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                device.unRegisterDevListener();
                                device.onDestroy();
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                showErrorToast();
                            }

                            @Override
                            public void onSuccess() {
                                device.unRegisterDevListener();
                                device.onDestroy();
                                // If the light settings screen is on the stack, navigation goes
                                // back to the light list; otherwise only this screen closes. The
                                // event is posted and the overlay closed after navigation.
                                if (getDelegateActivity().isCommonFragmentExist(TuyaLightSettingagment.class.getName())) {
                                    getDelegateActivity().removeToFragment(TuyaLightListagment.class.getName());
                                } else {
                                    removeSelf();
                                }
                                EventBus.getDefault().post(new DeletePlugin(plugData.getId()));
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                            }
                        });
                    }
                }).preBuilder().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
        // The callback is dropped with the view, so a recreated view needs setCallBack again.
        if (callBack != null) {
            callBack = null;
        }
    }

    public ModifyTuyaCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(ModifyTuyaCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * onDeletePlug is keyed by device id, while onChangeName is keyed by a list index together
     * with the new name.
     */
    public interface ModifyTuyaCallback {
        void onDeletePlug(String id);

        void onChangeName(int index, String name);
    }
}
