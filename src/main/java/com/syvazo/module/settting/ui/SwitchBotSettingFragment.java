/*
 * Shows the settings screen for one switch bot. It reads the bot's record from the fragment
 * arguments, pre-fills a name field, and lets the user rename the bot through an asynchronous API
 * call or open an advanced-settings screen. newInstance puts the record in the arguments.
 * onCreateView binds the views and then calls initData, which relies on both. A rename succeeds
 * only when the server's status is 1. The registered ChangeNameListener then gets the bot id and
 * the new name, and the fragment closes.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.DensityUtil;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchBotSettingFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;

    @BindView(R.id.plugin_status_hint)
    LocalTextView pluginStatusHint;
    @BindView(R.id.modify_plugs_type)
    LocalTextView modifyPlugsType;
    @BindView(R.id.modify_plugs_id)
    TextView modifyPlugsId;
    @BindView(R.id.modify_plugs_input)
    EditText modifyPlugsInput;
    @BindView(R.id.modify_plugs_hint)
    LocalTextView modifyPlugsHint;
    @BindView(R.id.modify_plugs_network)
    LocalTextView modifyPlugsNetwork;
    @BindView(R.id.siren_setting)
    LocalTextView sirenSetting;
    @BindView(R.id.siren_test)
    LocalCustomButton sirenTest;
    @BindView(R.id.siren_help)
    LocalTextView sirenHelp;
    @BindView(R.id.siren_test_layout)
    RelativeLayout sirenTestLayout;
    @BindView(R.id.modify_name_delete)
    LocalCustomButton modifyNameDelete;

    /**
     * Parcelable record read from the arguments in initData; supplies the id, the name and the
     * isBtnOne flag used below.
     */
    private Builder botData;
    private Unbinder unbinder;
    /**
     * Must be set before a rename can succeed, because the success path calls it directly.
     */
    private ChangeNameListener changeNameListener;


    public void setChangeNameListener(ChangeNameListener changeNameListener) {
        this.changeNameListener = changeNameListener;
    }

    /**
     * Called after a successful rename. The code passes the bot's id as the first argument and the
     * input field's text as the second.
     */
    public interface ChangeNameListener {
        void onChangeName(String orgName, String toName);

    }

    /**
     * Stores the record under the key "data", which initData reads back. Creating the fragment
     * without this method leaves no arguments for initData to read.
     */
    public static SwitchBotSettingFragment newInstance(Builder data) {
        SwitchBotSettingFragment cameraSettingFragment = new SwitchBotSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        cameraSettingFragment.setArguments(bundle);
        return cameraSettingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modify_plugs_layout, container, false);
        // Binding must come before initData, which writes to the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.tuya_color_light_setting));
        modifyPlugsInput.setHint(StringUtils.format(getResources().getString(R.string.modifyaccessoryhint)));
        modifyPlugsType.setLocalText(getResources().getString(R.string.switch_bot));
        modifyPlugsNetwork.setLocalText(getResources().getString(R.string.ipc_setting_advance_setting));
        // The id line is hidden, and the generic texts of this layout are replaced with switch-bot
        // titles.
        modifyPlugsId.setVisibility(View.GONE);
        botData = getArguments().getParcelable("data");
        // Each cast assumes the view's parent is a LinearLayout. Both top margins are set to 30
        // dp, converted to pixels by DensityUtil.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) modifyPlugsType.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px(getContext(), 30.0F);
        modifyPlugsType.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) modifyPlugsInput.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px(getContext(), 30.0F);
        modifyPlugsInput.setLayoutParams(layoutParams);
        // An empty or null name leaves the input empty, so its hint shows instead.
        if (!TextUtils.isEmpty(botData.getName())) {
            modifyPlugsInput.setText(botData.getName());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone; a second unbind without a new
        // onCreateView would throw.
        unbinder.unbind();
    }


    @OnClick(R.id.common_bar_back)
    public void toBack() {
        removeSelf();
    }


    /**
     * With empty input nothing happens. Otherwise a loading overlay is shown until the response or
     * failure callback closes it.
     */
    @OnClick(R.id.common_bar_left_icon)
    public void toChangeName() {
        if (TextUtils.isEmpty(modifyPlugsInput.getText())) {
            return;
        }
        showLoadingFragment(0, "");
        MessageUtils.getMessageId();
        // The request carries the bot id, the current device id from AppDataManager, and the typed
        // name.
        Call<StringResponseEntry> call = ApiClient.getApi().setSwitchBotNameCall(
                botData.getId(),
                AppDataManager.getInstance().getCurrentDeviceId(),
                modifyPlugsInput.getText().toString());

        // A null call means no request is sent.
        if (call != null) {
            call.enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    // Only a non-null body with status 1 counts as success. A null body, which
                    // Retrofit gives for an unsuccessful HTTP response, or any other status shows
                    // the error toast.
                    if (response.body() != null && response.body().getStatus() == 1) {
                        // The input is read again at response time, so text edited while the
                        // request was in flight is what gets reported.
                        changeNameListener.onChangeName(botData.getId(), modifyPlugsInput.getText().toString());
                        closeLoadingFragment();
                        removeSelf();
                    } else {
                        closeLoadingFragment();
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
    }

    /**
     * Opens the advanced settings for this bot, passing its id and isBtnOne flag, through the
     * delegate activity's addCommonFragment.
     */
    @OnClick(R.id.modify_plugs_network)
    public void toAdvanceSetting() {
        SwitchBotAdvanceSettingFragment advanceSettingFragment = SwitchBotAdvanceSettingFragment.newInstance(
                botData.getId(), botData.isBtnOne());

        getDelegateActivity().addCommonFragment(advanceSettingFragment);

    }

}
