/*
 * Shows the current device's door and window sensors in a swipe list, grouped under section header
 * rows, and lets the user delete or rename them. After the entry animation ends, loadDoorSensors
 * fetches the list. buildPlugList and fillPlugs then merge the plain entries and the per-type JSON
 * arrays into "Smart" and "Common" sections inside plugsList, which the adapter displays. A delete
 * sends a command tagged with messageId and stores the row in messageIndex. The outcome arrives
 * later as a DeviceResultEvent on the EventBus, and the same subscriber patches online, power and
 * enable state in place. EventBus registration in onCreateView is paired with unregistration in
 * onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvazo.coap.ApiClient;
import com.syvazo.http.ResponseDecoder;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.PlugsData;
import com.syvazo.model.PlugsNameChangeEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.DoorSensorItem;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.CommonUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.PlugsNavigator;
import com.syvazo.util.StringUtils;
import com.google.gson.Gson;
import com.semacalm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 智能门磁的列表
 */

public class DoorSensorListFragment extends BaseFragment implements ModifyASKPlugsFragment.PlugEventListener {
    /**
     * Keys in the "newaskdatas" object whose arrays fill the smart section; rows built from them
     * get canReadyToArm true and no time.
     */
    private static final String[] smartSensorTypes = {"1C", "11"};
    /**
     * Keys in "newaskdatas" whose arrays fill the common section after the plain entries; rows
     * built from them get canReadyToArm false and carry a time.
     */
    private static final String[] commonSensorTypes = {"16", "19"};
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.security_listview)
    SwipeMenuListView securityListview;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    private Unbinder unbinder;

    /**
     * Flat list the adapter shows: each section is a header row with an empty name, followed by
     * its sensors. List view positions index straight into it, so header rows count. It stays null
     * until loadDoorSensors runs.
     */
    private ArrayList<PlugsData> plugsList;
    private DoorSensorItem plugsAdapter;

    /**
     * Id of the last delete command sent; DeviceResultEvents carrying any other id are not treated
     * as delete replies.
     */
    private String messageId;
    /**
     * Row position shared by the delete and rename flows. It is set when a delete is confirmed or
     * a row is clicked, and read when the reply or the new name arrives, so a second action before
     * the first reply overwrites it.
     */
    private int messageIndex;
    /**
     * Held so onDestroyView can cancel the list request if it is still pending.
     */
    private Call<ResponseBody> doorSensorCall;

    public static DoorSensorListFragment newInstance() {
        return new DoorSensorListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.security_plugs_list_layout, container, false);
        // The loader goes up before binding; it is closed by the list callbacks started from
        // onFinishAnim, not from here.
        showBlueTimeOutLoadinFramgment();
        unbinder = ButterKnife.bind(this, view);
        // initData uses the bound views, so it must run after ButterKnife.bind.
        initData();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        commonBarTitle.setLocalText(getResources().getString(R.string.device_management_door_sensor));

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows the adapter reports as view type 1 get the delete action; other rows
                // open no swipe menu.
                if (menu.getViewType() == 1) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setBackground(R.color.colorDelete);
                    // The 90dp width is converted to pixels for the current screen density.
                    deleteItem.setWidth(CommonUtils.dip2px(getActivity(), 90));
                    deleteItem.setTitleSize(13);
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitle(StringUtils.translate(getResources().getString(R.string.smart_plugs_list_delete)));
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        // set creator
        securityListview.setMenuCreator(creator);
        securityListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        securityListview.setCloseInterpolator(new BounceInterpolator());
        securityListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The menu holds a single item, so index 0 is always the delete button.
                switch (index) {
                    case 0:
                        // delete
                        showDeleteConfirm(position);
                        break;
                }
                return false;
            }
        });
        // The empty view shows whenever plugsList is empty, including while the first request is
        // still in flight.
        securityListview.setEmptyView(listviewEmpty);
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // Loading waits for the entry animation to finish, so the request and list rebuild don't
        // run during the transition.
        loadDoorSensors();
    }

    private void showDeleteConfirm(final int position) {
        CustomAlertDialog.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.smart_plugs_list_delete_yes)).setCancel(getResources().getString(R.string.smart_plugs_list_delete_no)).setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm)).setOKListener(new CustomAlertDialog.OkListener() {
            @Override
            public void onOkClick() {
                showLoadingFragment(0, "");
                // A fresh id for each confirmed delete; the reply event must echo it before
                // onEventMainThread removes the row at messageIndex.
                messageId = MessageUtils.getMessageId();
                messageIndex = position;
                // Rows with askData came from the per-type arrays and use the ask-plug delete
                // command; plain entries are deleted by their plug id alone.
                if (plugsList.get(position).getAskData() == null) {
                    deletePlug(position);
                } else {
                    deleteAskPlug(position);
                }
            }
        }).preBuilder().show();
    }

    private void deletePlug(int index) {
        // Sends uid, messageId, the device token and the plug id.
        ApiClient.getApi().getDeletePlugsCmdCall(AppDataManager.getInstance().getUser().getResult().getUid(), messageId, AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), plugsList.get(index).getPlugId()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                if (response.body() == null) {
                    showErrorToast();
                    return;
                }
                // The row is not removed here; a timeout loader stays up until a DELETE_PLUGIN
                // event with this messageId arrives.
                showTimeOutLoadinFramgmentWithErrorAlert();
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    private void deleteAskPlug(int index) {
        // The sendid, stype and id fields of the row's askData identify the sensor for this
        // command.
        ApiClient.getApi().getDeleteASKPlugsCmdCall(AppDataManager.getInstance().getUser().getResult().getUid(), messageId, AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), JsonUtils.getString(plugsList.get(index).getAskData(), "sendid"), JsonUtils.getString(plugsList.get(index).getAskData(), "stype"), JsonUtils.getString(plugsList.get(index).getAskData(), "id")).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                if (response.body() == null) {
                    showErrorToast();
                    return;
                }
                // As with deletePlug, removal waits for a DELETE_NEWASKPLUGIN event with matching
                // messageId.
                showTimeOutLoadinFramgmentWithErrorAlert();
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    private void loadDoorSensors() {
        // Each load starts from a fresh empty list and adapter. When the reply arrives, setData
        // hands the adapter the newly built list, which replaces plugsList.
        plugsList = new ArrayList<>();
        plugsAdapter = new DoorSensorItem(getActivity(), plugsList);
        securityListview.setAdapter(plugsAdapter);
        doorSensorCall = ApiClient.getApi().getDoorSensorListData(AppDataManager.getInstance().getCurrentDeviceId());
        doorSensorCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    closeLoadingFragment();
                    return;
                }
                try {
                    // The "Result" field arrives as a string. It is passed through
                    // ResponseDecoder.getReverSC, parsed as JSON, and put back as an object so
                    // Gson can map the whole body to CategoryPlugsEntry.
                    JSONObject obj = new JSONObject(response.body().string());
                    String content = String.valueOf(obj.get("Result"));
                    content = ResponseDecoder.getReverSC(content);
                    JSONObject result = new JSONObject(content);
                    obj.put("Result", result);
                    CategoryPlugsEntry entry = new Gson().fromJson(obj.toString(), CategoryPlugsEntry.class);
                    // The raw "newaskdatas" JSON is kept as a string in otherData, and
                    // buildPlugList parses it again.
                    entry.getResult().setOtherData(JsonUtils.getString(result, "newaskdatas"));
                    // The reply may come back after the fragment has left its activity; in that
                    // case the list and adapter are left untouched.
                    if (isAdded() && entry.getResult() != null) {
                        plugsList = buildPlugList(entry);
                        plugsAdapter.setData(plugsList);
                        plugsAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                } catch (IOException e) {
                }
                // Reached after success and after caught JSON or IO errors alike, so the loader is
                // closed on every path that has a body.
                closeLoadingFragment();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeLoadingFragment();
            }
        });
    }

    private ArrayList<PlugsData> buildPlugList(CategoryPlugsEntry entry) {
        if (entry == null && entry.getResult() == null) {
            return null;
        }
        // Insertion order decides section order. Smart is inserted before common, so the smart
        // header and rows come first whenever both sections exist. The English keys also serve as
        // header text through translate.
        LinkedHashMap<String, ArrayList<PlugsData>> map = new LinkedHashMap<>();
        ArrayList<PlugsData> list = new ArrayList<>();
        JSONObject otherData;
        try {
            otherData = new JSONObject(entry.getResult().getOtherData());
            int i = 0;
            for (i = 0; i < smartSensorTypes.length; i++) {
                // A section is created once any of its keys is present. The containsKey check
                // keeps a second matching key from replacing the list the first one created.
                if (otherData.has(smartSensorTypes[i]) && !map.containsKey("Smart window/door sensor")) {
                    map.put("Smart window/door sensor", new ArrayList<PlugsData>());
                }
            }
            for (i = 0; i < commonSensorTypes.length; i++) {
                if (otherData.has(commonSensorTypes[i]) && !map.containsKey("Common window/door sensor")) {
                    map.put("Common window/door sensor", new ArrayList<PlugsData>());
                }
            }
            // Plain datas entries always go to the common section, so it is created for them even
            // when no common key is present.
            if (entry.getResult().getDatas().size() > 0 && !map.containsKey("Common window/door sensor")) {
                map.put("Common window/door sensor", new ArrayList<PlugsData>());
            }
            for (i = 0; i < entry.getResult().getDatas().size(); i++) {
                PlugsData plug = new PlugsData();
                // Name holds the non-empty section label, which marks the row as a sensor rather
                // than a header; description holds the user-given name.
                plug.setName("Common window/door sensor").setDescription(entry.getResult().getDatas().get(i).getName()).setPlugId(entry.getResult().getDatas().get(i).getId());
                if (TextUtils.isEmpty(plug.getDescription())) {
                    // Fallback label is the translated type looked up by id, then "_", then the
                    // id; for example, type "X" and id "a1" give "X_a1".
                    plug.setDescription(StringUtils.translate(AppDataManager.getInstance().getSTypeByID(plug.getPlugId())) + "_" + plug.getPlugId());
                }
                // Safe lookup: the common list was created just above whenever datas is non-empty.
                map.get("Common window/door sensor").add(plug);
            }
            // Within the common list, plain entries come first, then rows from each common key in
            // array order.
            fillPlugs("Smart window/door sensor", otherData, map);
            fillPlugs("Common window/door sensor", otherData, map);

            // Empty sections are skipped. For example, smart keys with empty arrays plus two plain
            // entries give a 3-row list: the Common header and two sensors.
            for (String stype : map.keySet()) {
                if (map.get(stype).size() > 0) {
                    PlugsData typePlug = new PlugsData();
                    // Header rows keep an empty name, which toChangePlugName checks to ignore
                    // clicks on them.
                    typePlug.setName("").setDescription(StringUtils.translate(stype));
                    list.add(typePlug);
                    list.addAll(map.get(stype));
                }
            }
        } catch (JSONException e) {
        }

        return list;
    }

    private void fillPlugs(String type, JSONObject otherData, LinkedHashMap<String, ArrayList<PlugsData>> map) throws JSONException {
        // Any type other than the common label takes the smart branch. map.get(type) is non-null
        // because buildPlugList creates a section whenever any of its keys is present, and keys
        // that are absent are skipped here.
        if (type.equals("Common window/door sensor")) {
            for (int i = 0; i < commonSensorTypes.length; i++) {
                if (!otherData.has(commonSensorTypes[i])) {
                    continue;
                }
                // Each present key must map to a JSONArray of JSONObjects, otherwise these casts
                // throw.
                JSONArray array = (JSONArray) otherData.get(commonSensorTypes[i]);
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        PlugsData plug = new PlugsData();
                        // The element itself is kept as askData, which later events change in
                        // place (keeplive, power) and the edit screen receives.
                        plug.setName(commonSensorTypes[i]).setDescription(JsonUtils.getString((JSONObject) array.get(j), "name")).setPlugId(JsonUtils.getString((JSONObject) array.get(j), "id")).setTime(JsonUtils.getLong((JSONObject) array.get(j), "time")).setCanReadyToArm(false).setAskData((JSONObject) array.get(j));
                        if (TextUtils.isEmpty(plug.getDescription())) {
                            // Ids starting with "!" are named from the element's stype via
                            // getASKNameByBSType; other ids are named by their id. The result is
                            // then suffixed with "_" and the id.
                            plug.setDescription(StringUtils.translate(plug.getPlugId().startsWith("!") ? AppDataManager.getInstance().getASKNameByBSType(JsonUtils.getString((JSONObject) array.get(j), "stype")) : AppDataManager.getInstance().getSTypeByID(plug.getPlugId())) + "_" + plug.getPlugId());
                        }
                        map.get(type).add(plug);
                    }
                }
            }
        } else {
            for (int i = 0; i < smartSensorTypes.length; i++) {
                if (!otherData.has(smartSensorTypes[i])) {
                    continue;
                }
                JSONArray array = (JSONArray) otherData.get(smartSensorTypes[i]);
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        PlugsData plug = new PlugsData();
                        plug.setName(smartSensorTypes[i]).setDescription(JsonUtils.getString((JSONObject) array.get(j), "name")).setPlugId(JsonUtils.getString((JSONObject) array.get(j), "id")).setCanReadyToArm(true)
                                .setAskData((JSONObject) array.get(j));
                        if (TextUtils.isEmpty(plug.getDescription())) {
                            plug.setDescription(StringUtils.translate(plug.getPlugId().startsWith("!") ? AppDataManager.getInstance().getASKNameByBSType(JsonUtils.getString((JSONObject) array.get(j), "stype")) : AppDataManager.getInstance().getSTypeByID(plug.getPlugId())) + "_" + plug.getPlugId());
                        }
                        map.get(type).add(plug);
                    }
                }
            }
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        // Removes this fragment from the delegate activity, which ends in onDestroyView.
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        if (doorSensorCall != null) {
            // Cancels a list request that is still pending, so its callback doesn't touch views
            // after they are unbound.
            doorSensorCall.cancel();
        }
        // Unbinding comes last, after the request is cancelled.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Only delete replies are matched by messageId; status events below apply whatever their
        // id.
        if (event.getMessageId().equals(messageId)) {
            if ("DELETE_PLUGIN".equals(event.getCmdType())) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (event.getStatus() == 1) {
                    // Status 1 removes the row remembered at messageIndex from the adapter.
                    plugsAdapter.remove(messageIndex);
                } else {
                    showErrorToast();
                }
            } else if ("DELETE_NEWASKPLUGIN".equals(event.getCmdType())) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (event.getStatus() == 1) {
                    plugsAdapter.remove(messageIndex);
                } else {
                    showErrorToast();
                }
            }
        }

        // The status updates below need a built list; before onFinishAnim, plugsList is still
        // null.
        if (plugsList == null) {
            return;
        }

        if ("TASK_DS_STATUS".equals(event.getCmdType()) && event.getStatus() == 1) {
            // The payload is a JSON array of objects, each with "id" and "enable".
            updateEnableStatus(event.getReslut());
        }

        if ("PLUGIN_OFFLINE".equals(event.getCmdType()) || "PLUGIN_ONLINE".equals(event.getCmdType())) {
            try {
                // Online and offline events are matched by "sendid" against the askData of rows
                // that have one; the loop stops at the first match.
                String id = JsonUtils.getString(new JSONObject(event.getReslut()), "sendid");
                for (int i = 0; i < plugsList.size(); i++) {
                    if (plugsList.get(i).getAskData() != null) {
                        if (JsonUtils.getString(plugsList.get(i).getAskData(), "sendid").equals(id)) {
                            if ("PLUGIN_OFFLINE".equals(event.getCmdType())) {
                                // keeplive false later opens the edit screen with offline set,
                                // since offline is the inverse of keeplive.
                                plugsList.get(i).getAskData().put("keeplive", false);
                            } else {
                                plugsList.get(i).getAskData().put("keeplive", true);
                            }
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Refreshes even when no row matched or parsing failed.
            plugsAdapter.notifyDataSetChanged();
        } else if ("EVENT_LOWERPOWER".equals(event.getCmdType()) || "EVENT_FULLPOWER".equals(event.getCmdType())) {
            try {
                // Power events carry "pluginid", which is compared with the row's plug id, taken
                // from the element's "id" when the list was built.
                String id = JsonUtils.getString(new JSONObject(event.getReslut()), "pluginid");
                for (int i = 0; i < plugsList.size(); i++) {
                    if (plugsList.get(i).getAskData() != null) {
                        if (plugsList.get(i).getPlugId().equals(id)) {
                            if ("EVENT_LOWERPOWER".equals(event.getCmdType())) {
                                // power false is shown as low power in the edit screen, since
                                // lowPower is the inverse of power.
                                plugsList.get(i).getAskData().put("power", false);
                            } else {
                                plugsList.get(i).getAskData().put("power", true);
                            }
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            plugsAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlugsNameChangeEvent event) {
        // The new name goes to the row last clicked, held in messageIndex; the event itself
        // carries no position.
        plugsAdapter.changeName(messageIndex, event.getName());
    }

    @OnItemClick(R.id.security_listview)
    public void toChangePlugName(int position) {
        messageIndex = position;
        // Header rows have empty names, so clicks on them do nothing.
        if (!TextUtils.isEmpty(plugsList.get(position).getName())) {
            if (plugsList.get(position).getAskData() != null) {
                messageIndex = position;
                Builder builder = new Builder();
                // Builds the edit screen from askData: offline is the inverse of keeplive and
                // lowPower the inverse of power. The delete button and wave are hidden, and the
                // description is passed as the name.
                builder.setId(JsonUtils.getString(plugsList.get(position).getAskData(), "id")).setAdd(false).setOffical(true).setOffline(!JsonUtils.getBoolean(plugsList.get(position).getAskData(), "keeplive")).setLowPower(!JsonUtils.getBoolean(plugsList.get(position).getAskData(), "power")).setMessageIndex(messageIndex).setShowDelete(false).setName(plugsList.get(position).getDescription()).setShowwave(false).setData(plugsList.get(position).getAskData());
                ModifyASKPlugsFragment askPlugs = ModifyASKPlugsFragment.newInstance(builder);
                // This fragment receives onChangeName from the edit screen.
                askPlugs.setCallBack(this);
                getDelegateActivity().addCommonFragment(askPlugs);
            } else {
                // Plain entries open the generic rename screen; the new name comes back as a
                // PlugsNameChangeEvent.
                PlugsNavigator.getInstance().toModifyPlugsNameFragment(plugsList.get(position).getDescription(), plugsList.get(position).getPlugId(), false, true);
            }
        }
    }

    @Override
    public void onChangeName(int index, String name) {
        // The index argument is ignored; messageIndex, set when the row was clicked, picks the
        // row.
        plugsAdapter.changeName(messageIndex, name);
    }

    @Override
    public void onDeletePlug(String id) {

    }

    // 更新传感器的状态 布防状态
    private void updateEnableStatus(String result) {
        // Every row's loading view is cleared. The array is parsed again for each row, and a row
        // not listed in it keeps its previous enable state.
        for (PlugsData plug : plugsList) {
            plug.setLoadingView(false);
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = (JSONObject) array.get(i);
                    // Equality of the raw "id" value with the plug id string decides the match, so
                    // an id sent as a number never matches.
                    if (o.get("id").equals(plug.getPlugId())) {
                        plug.setEnable(o.getBoolean("enable"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        plugsAdapter.setData(plugsList);
        plugsAdapter.notifyDataSetChanged();
    }
}
