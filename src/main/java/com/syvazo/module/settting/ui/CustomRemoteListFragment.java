/*
 * Lets the user pick one smart plug from the list inside a CategoryPlugsEntry and save that choice
 * as the custom remote. Saving is a two-step exchange. toSave posts the selected id with a fresh
 * message id, and the result comes later as a DeviceResultEvent on EventBus, whose command type is
 * CUSTOMIZE_BUTTON and whose message id matches. Only that event updates the entry's stored smart
 * plug id and closes the fragment; the HTTP callback reports failures only. The fragment registers
 * with EventBus when its view is created and unregisters when the view is destroyed.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.CustomRemoteAdapter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.MessageUtils;
import com.semacalm.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomRemoteListFragment extends BaseFragment {

    @BindView(R.id.common_bar_left)
    ImageView commonBarLeft;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    private Unbinder unbinder;
    @BindView(R.id.custom_remote_listview)
    ListView customRemoteListview;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.custom_remote_hint)
    LocalTextView customRemoteHint;
    @BindView(R.id.common_title_bar)
    RelativeLayout commonTitleBar;
    private CustomRemoteAdapter adapter;
    private ArrayList<CategoryPlugsEntry.ResultBean.SmartplugBean> list;
    private CategoryPlugsEntry entry;

    /**
     * Null until the first save, so events that arrive before any save are ignored. Each save
     * replaces it, so an answer to an earlier attempt no longer matches.
     */
    private String messageId;

    public static CustomRemoteListFragment newInstance(CategoryPlugsEntry plugsEntry) {
        Bundle args = new Bundle();
        args.putSerializable("data", plugsEntry);
        CustomRemoteListFragment fragment = new CustomRemoteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.custom_remote_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @OnClick(R.id.common_bar_left)
    public void toSave() {
        showTimeOutLoadinFramgment();
        messageId = MessageUtils.getMessageId();
        ApiClient.getApi().getSaveCustomRemoteCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                messageId,
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                adapter.getSelectId()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // A successful reply with a body leaves the loading indicator up, because the
                // outcome arrives later as a DeviceResultEvent.
                if (!response.isSuccessful() || response.body() == null) {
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

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.custom_remote_title));
        entry = (CategoryPlugsEntry) getArguments().getSerializable("data");
        list = (ArrayList<CategoryPlugsEntry.ResultBean.SmartplugBean>) entry.getResult().getSmartplug();
        // The adapter also receives the plug id currently stored in the entry.
        adapter = new CustomRemoteAdapter(getDelegateActivity(), list, entry.getResult().getPlugininfo().getSmartplugid());
        customRemoteListview.setAdapter(adapter);
        // With no plugs, the hint says so and the save button is hidden; INVISIBLE keeps the title
        // bar's layout unchanged.
        if (list == null || list.size() <= 0) {
            customRemoteHint.setLocalText(getResources().getString(R.string.custom_remote_hint_no));
            commonBarLeft.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Both checks are needed, because other command types and replies to other requests arrive
        // through the same event.
        if ("CUSTOMIZE_BUTTON".equals(event.getCmdType())) {
            if (messageId != null && messageId.equals(event.getMessageId())) {
                closeLoadingFragment();
                // Writes the chosen id into the entry taken from the arguments, so the id the
                // entry holds is the one just saved.
                entry.getResult().getPlugininfo().setSmartplugid(adapter.getSelectId());
                removeSelf();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}
