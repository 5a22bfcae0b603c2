/*
 * Shows the current device's smart plugs in a grid, loaded once the enter animation ends, and lets
 * the user switch each plug on or off or, in edit mode, open a rename screen for it. A tap outside
 * edit mode marks the plug as loading and sends an enable/disable request. A missing or non-1
 * reply clears that mark, while a status-1 reply leaves it set until a SET_SMART_PLUG_ENABLE
 * device event reports the new state. Delete events remove the matching plug, and a name-change
 * event renames the plug at the index stored when the rename screen was opened. The plug list and
 * adapter stay null until loadPlugs runs.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.PlugsNameChangeEvent;
import com.syvazo.model.SmartPlugsData;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.SmartPlugsGridItem;
import com.syvazo.ui.LineGridView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartPlugsListFragment extends BaseFragment {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.smart_plugs_list)
    LineGridView smartPlugsList;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    @BindView(R.id.smart_plugin_finish)
    LocalTextView smartPluginFinish;

    /**
     * Rebuilt in loadPlugs around plugs; its edit-mode flag decides whether a tap toggles a plug
     * or opens the rename screen.
     */
    private SmartPlugsGridItem adapter;

    private Unbinder unbinder;
    /**
     * Position of the plug whose rename screen was last opened; the later PlugsNameChangeEvent
     * applies its name at this index.
     */
    private int messageIndex;
    /**
     * Kept so onDestroyView can cancel the list request if the view goes away before the reply
     * arrives.
     */
    private Call<CategoryPlugsEntry> categoryCall;

    public static SmartPlugsListFragment newInstance() {
        return new SmartPlugsListFragment();
    }

    /**
     * Null until loadPlugs runs, so the device-event handler returns early before then.
     */
    private ArrayList<SmartPlugsData> plugs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.smart_plugin_list_layout, container, false);
        // Binding has to come before initData, because initData writes to the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Registered only once the views exist and unregistered in onDestroyView, so events are
        // handled only while the view is alive.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // This loading screen stays up until the list request's callback closes it.
        showBlueTimeOutLoadinFramgment();
        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_smart_plug));
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        smartPluginFinish.setLocalText(getResources().getString(R.string.smart_plugin_edit_finish));
        smartPlugsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions past the end of plugs are ignored.
                if (position >= plugs.size()) {
                    return;
                }
                if (adapter.isEditMode()) {
                    // Stored so the name coming back from the rename screen can be applied to this
                    // plug.
                    messageIndex = position;
                    ModifyPlugsFragment fragment = ModifyPlugsFragment.newInstance(plugs.get(position).getName(), plugs.get(position).getPlugId(), false, true, true, false);
                    getDelegateActivity().addCommonFragment(fragment);
                    // Opening the rename screen also leaves edit mode: the finish label is hidden
                    // and the edit icon comes back.
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                    smartPluginFinish.setVisibility(View.GONE);
                    commonBarRight.setVisibility(View.VISIBLE);
                } else {
                    // A plug with a request already in flight ignores taps, so at most one toggle
                    // is pending per plug.
                    if (plugs.get(position).isLoading()) {
                        return;
                    }
                    // The requested state is the inverse of the shown one, sent as 1 for on and 0
                    // for off; a plug shown as open sends 0.
                    boolean openOrClose = !plugs.get(position).getIsOpen();
                    int i = 0;
                    if (openOrClose) {
                        i = 1;
                    }
                    final SmartPlugsData plug = plugs.get(position);
                    // Marked as loading before the request so the grid shows it as pending and
                    // further taps are dropped.
                    plug.setIsLoading(true);
                    adapter.notifyDataSetChanged();
                    // the new state arrives later as a SET_SMART_PLUG_ENABLE DeviceResultEvent
                    ApiClient.getApi().getSmartPlugsStatusChangeCall(AppDataManager.getInstance().getUser().getResult().getUid(), AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), plugs.get(position).getPlugId(), i).enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                            // On status 1 the loading mark is deliberately kept; the
                            // SET_SMART_PLUG_ENABLE event clears it and sets the real state.
                            if (response.body() == null || response.body().getStatus() != 1) {
                                plug.setIsLoading(false);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                            // A network failure clears the mark so the plug can be tapped again,
                            // with its state unchanged.
                            plug.setIsLoading(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // The empty label is shown while the adapter has no items, including after a failed load.
        smartPlugsList.setEmptyView(listviewEmpty);
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // Loading waits for the enter animation to finish.
        loadPlugs();
    }

    private void loadPlugs() {
        // A new list and adapter on every call, so loading again replaces the entries instead of
        // adding to them.
        plugs = new ArrayList<>();
        adapter = new SmartPlugsGridItem(getActivity(), plugs);
        smartPlugsList.setAdapter(adapter);
        categoryCall = ApiClient.getApi().getCategoryPlugsCallV2(AppDataManager.getInstance().getCurrentDeviceId(), 3);
        categoryCall.enqueue(new Callback<CategoryPlugsEntry>() {
            @Override
            public void onResponse(Call<CategoryPlugsEntry> call, Response<CategoryPlugsEntry> response) {
                CategoryPlugsEntry entry = response.body();
                // Results that arrive after the fragment is detached, or that lack result data,
                // are not added.
                if (isAdded() && entry != null && entry.getResult() != null && entry.getResult().getDatas() != null) {
                    for (int i = 0; i < entry.getResult().getDatas().size(); i++) {
                        SmartPlugsData smartPlugsData = new SmartPlugsData();
                        smartPlugsData.setName(entry.getResult().getDatas().get(i).getName())
                                .setIsOpen(entry.getResult().getDatas().get(i).isEnable())
                                .setPlugId(entry.getResult().getDatas().get(i).getId());
                        // A plug with an empty name gets its type name plus "_" plus its id; id
                        // "A1" shows as "<type name>_A1".
                        if (TextUtils.isEmpty(smartPlugsData.getName())) {
                            smartPlugsData.setName(StringUtils.getTypeName(AppDataManager.getInstance().getSTypeByID(smartPlugsData.getPlugId())) + "_" + smartPlugsData.getPlugId());
                        }
                        plugs.add(smartPlugsData);
                    }
                    adapter.notifyDataSetChanged();
                }
                // The edit icon appears only when at least one plug loaded and the current
                // permission value equals 30.
                if (plugs.size() > 0 && AppDataManager.getInstance().getMultiDataEntry().getResult().getPermission() == 30) {
                    commonBarRight.setVisibility(View.VISIBLE);
                }

                closeLoadingFragment();
                closeLoadingFragment();
            }

            @Override
            public void onFailure(Call<CategoryPlugsEntry> call, Throwable t) {
                // On failure the list stays empty and the empty label shows.
                closeLoadingFragment();
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @OnClick({R.id.common_bar_right, R.id.smart_plugin_finish})
    public void tiggerEdit() {
        // Edit mode flips each call, and the finish label and edit icon swap visibility, so only
        // one of them is visible at a time.
        if (adapter.isEditMode()) {
            smartPluginFinish.setVisibility(View.GONE);
            commonBarRight.setVisibility(View.VISIBLE);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        } else {
            smartPluginFinish.setVisibility(View.VISIBLE);
            commonBarRight.setVisibility(View.GONE);
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (categoryCall != null) {
            // Stops a list request that is still pending.
            categoryCall.cancel();
        }
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Events that arrive before the list exists are dropped.
        if (plugs == null) {
            return;
        }
        // The event result is JSON whose "pluginid" picks the plug; only the first matching plug
        // is removed.
        if ("DELETE_PLUGIN".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                for (int i = 0; i < plugs.size(); i++) {
                    if (plugs.get(i).getPlugId().equals(JsonUtils.getString(jsonObject, "pluginid"))) {
                        adapter.remove(i);
                        break;
                    }
                }
                // After a delete the edit icon is re-evaluated by the same rule as on load;
                // INVISIBLE keeps its space in the bar, unlike GONE.
                if (plugs.size() > 0 && AppDataManager.getInstance().getMultiDataEntry().getResult().getPermission() == 30) {
                    commonBarRight.setVisibility(View.VISIBLE);
                } else {
                    commonBarRight.setVisibility(View.INVISIBLE);
                }
                closeTimeOutLoadinFramgmentWithErrorAlert();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("SET_SMART_PLUG_ENABLE".equals(event.getCmdType())) {
            try {
                JSONObject jsonObject = new JSONObject(event.getReslut());
                for (int i = 0; i < plugs.size(); i++) {
                    if (plugs.get(i).getPlugId().equals(JsonUtils.getString(jsonObject, "pluginid"))) {
                        // Only the string "1" means on; any other value, including a missing one,
                        // marks the plug as off, and the loading mark is cleared in both cases.
                        plugs.get(i).setIsOpen("1".equals(JsonUtils.getString(jsonObject, "plugin_item_smart_plug_enable")));
                        plugs.get(i).setIsLoading(false);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlugsNameChangeEvent event) {
        // Renames whichever plug is at messageIndex, set when its rename screen was opened from
        // edit mode.
        adapter.changeName(messageIndex, event.getName());
    }
}
