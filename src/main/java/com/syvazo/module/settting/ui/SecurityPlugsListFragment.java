/*
 * Shows the current device's security accessories in a swipe-to-delete list, grouped under header
 * rows by subcategory. Once the entry animation ends, loadPlugs fetches the plugs and decodes the
 * response's Result field. parsePlugs then merges the regular plugs with the ASK plug arrays into
 * one flat list of headers and items. Deletes and renames go out as requests, but rows change only
 * when a matching DeviceResultEvent, PlugsNameChangeEvent or listener callback arrives; messageId
 * and messageIndex carry the pending request's id and row until then. Online, offline and battery
 * events rewrite the keeplive and power flags inside each ASK plug's JSON.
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
import com.syvazo.module.settting.adapter.SecurityPlugsItem;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.CommonUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.PlugsNavigator;
import com.syvazo.util.StringUtils;
import com.syvazo.ui.LocalTextView;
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
 * Implements the ModifyASKPlugsFragment listener so that the ASK edit page it opens can report
 * renames back to this list.
 */
public class SecurityPlugsListFragment extends BaseFragment implements ModifyASKPlugsFragment.PlugEventListener {


    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.security_listview)
    SwipeMenuListView securityListview;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    private Unbinder unbinder;
    /**
     * Flat display list: header rows have an empty name and the group title as description, while
     * plug rows carry their subcategory key as name. It is replaced wholesale by loadPlugs and by
     * the parse result.
     */
    private ArrayList<PlugsData> plugs;
    private SecurityPlugsItem adapter;
    /**
     * Id of the last delete request; only DeviceResultEvents carrying this id may remove a row.
     */
    private String messageId;
    /**
     * Row of the last delete or the last clicked plug; delete results and renames are applied to
     * this index.
     */
    private int messageIndex;
    /**
     * Kept so onDestroyView can cancel a load that is still in flight.
     */
    private Call<ResponseBody> plugsCall;

    public static SecurityPlugsListFragment newInstance() {
        return new SecurityPlugsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.security_plugs_list_layout, container, false);
        showBlueTimeOutLoadinFramgment();
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Registered here and unregistered in onDestroyView, so event handlers only run while the
        // views are bound.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_security_accessories));
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows the adapter reports as view type 1 get a delete button; rows of other
                // types get no menu items.
                if (menu.getViewType() == 1) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getActivity());
                    deleteItem.setBackground(R.color.colorDelete);
                    deleteItem
                            .setWidth(CommonUtils.dip2px(getActivity(), 90.0F));
                    deleteItem.setTitleSize(13);
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitle(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete)));
                    menu.addMenuItem(deleteItem);
                }

            }
        };
        securityListview.setMenuCreator(creator);
        securityListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        securityListview.setCloseInterpolator(new BounceInterpolator());
        securityListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The delete button is the only item added by the creator, so index 0 is the only
                // case.
                switch (index) {
                    case 0:
                        // delete
                        confirmDeletePlug(position);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // The empty text shows whenever the adapter has no rows, such as during loading or after a
        // failed parse.
        securityListview.setEmptyView(listviewEmpty);
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // Loading waits for the entry animation to finish, so the request starts only after the
        // fragment is on screen.
        loadPlugs();
    }

    /**
     * Asks for confirmation; on OK it records a fresh messageId and the row, then picks the delete
     * endpoint by whether the row holds ASK JSON.
     */
    private void confirmDeletePlug(final int position) {
        final CustomAlertDialog dialog = CustomAlertDialog.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new CustomAlertDialog.OkListener() {
                    @Override
                    public void onOkClick() {
                        showLoadingFragment(0, "");
                        // A new id per delete lets the later device result be matched to this
                        // request and no earlier one.
                        messageId = MessageUtils.getMessageId();
                        messageIndex = position;
                        if (plugs.get(position).getAskData() == null) {
                            deletePlug(position);
                        } else {
                            deleteAskPlug(position);
                        }

                    }
                }).preBuilder();
        dialog.show();
    }

    /**
     * Sends the delete command for a regular plug by its plug id. Any HTTP response swaps the
     * loading view for a timeout loader that waits for the DELETE_PLUGIN event; the row is removed
     * only there. A failure shows an error toast.
     */
    private void deletePlug(final int position) {
        Call<StringResponseEntry> call = ApiClient.getApi().getDeletePlugsCmdCall(AppDataManager.getInstance().getUser().getResult().getUid(), messageId, AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), plugs.get(position).getPlugId());
        call.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                showTimeOutLoadinFramgmentWithErrorAlert();
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    /**
     * Same flow for ASK plugs, which are identified by the sendid, stype and id in their JSON; the
     * result arrives as a DELETE_NEWASKPLUGIN event.
     */
    private void deleteAskPlug(final int position) {
        Call<StringResponseEntry> call = ApiClient.getApi().getDeleteASKPlugsCmdCall(AppDataManager.getInstance().getUser().getResult().getUid(), messageId, AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), JsonUtils.getString(plugs.get(position).getAskData(), "sendid"), JsonUtils.getString(plugs.get(position).getAskData(), "stype"), JsonUtils.getString(plugs.get(position).getAskData(), "id"));
        call.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                closeLoadingFragment();
                showTimeOutLoadinFramgmentWithErrorAlert();
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    /**
     * The list and adapter are reset before the request, so the screen shows the empty view until
     * the new data is parsed.
     */
    private void loadPlugs() {
        plugs = new ArrayList<>();
        adapter = new SecurityPlugsItem(getActivity(), plugs);
        securityListview.setAdapter(adapter);

        plugsCall = ApiClient.getApi().getCategoryPlugsCallV4(AppDataManager.getInstance().getCurrentDeviceId(), 0);
        plugsCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With no body only the loading view is closed, and the list stays empty.
                if (response.body() == null) {
                    closeLoadingFragment();
                    return;
                }
                try {
                    JSONObject root = new JSONObject(response.body().string());
                    // Result arrives as an encoded string. It is decoded into JSON text and put
                    // back into root as an object, so that Gson can map the whole response into
                    // CategoryPlugsEntry.
                    String Result = ResponseDecoder.getReverSC(String.valueOf(root.get("Result")));
                    JSONObject data = new JSONObject(Result);
                    root.put("Result", data);
                    CategoryPlugsEntry categoryPlugsEntry = new Gson().fromJson(root.toString(), CategoryPlugsEntry.class);
                    // The ASK plug arrays under newaskdatas are kept as raw JSON text in otherData
                    // for parsePlugs to read.
                    categoryPlugsEntry.getResult().setOtherData(JsonUtils.getString(data, "newaskdatas"));
                    // The fragment may have been detached while the request ran; in that case the
                    // rows are not touched.
                    if (SecurityPlugsListFragment.this.isAdded() && categoryPlugsEntry.getResult() != null) {
                        SecurityPlugsListFragment.this.plugs = SecurityPlugsListFragment.this.parsePlugs(categoryPlugsEntry);
                        SecurityPlugsListFragment.this.adapter.setData(SecurityPlugsListFragment.this.plugs);
                        SecurityPlugsListFragment.this.adapter.notifyDataSetChanged();
                    }


                } catch (JSONException e) {

                } catch (IOException e) {

                }
                // Reached both after a successful parse and after a swallowed parse or read error.
                closeLoadingFragment();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the loading view is closed, and the list stays empty.
                closeLoadingFragment();
            }
        });
    }

    /**
     * Builds the display list from an insertion-ordered map of subcategory key to plugs. For
     * example, with otherData {"16":[{"id":"a"}]} and regular plugs in subcategories 0B then 09,
     * the map gets 0B first. The regular 0B plug is added, then 09, then ASK plug a is appended to
     * 0B. The output is: header 0B, the 0B plug, a, header 09, the 09 plug.
     */
    private ArrayList<PlugsData> parsePlugs(CategoryPlugsEntry entry) {
        if (entry == null && entry.getResult() == null) {
            return null;
        }
        LinkedHashMap<String, ArrayList<PlugsData>> map = new LinkedHashMap<>();
        ArrayList<PlugsData> datas = new ArrayList<>();
        try {
            // otherData must be JSON object text. If it is not, or a later step throws
            // JSONException, the catch returns datas, which is filled only in the final loop, so
            // the result is empty.
            JSONObject jsonObject = new JSONObject(entry.getResult().getOtherData());
            // ASK groups are created first and in this order, so they lead the output ahead of
            // subcategories that only regular plugs have. Each group exists only when its matching
            // array key is present.
            if (jsonObject.has("17") && !map.containsKey("09")) {
                map.put("09", new ArrayList<PlugsData>());
            }
            if (jsonObject.has("16") && !map.containsKey("0B")) {
                map.put("0B", new ArrayList<PlugsData>());
            }
            if (jsonObject.has("18") && !map.containsKey("0E")) {
                map.put("0E", new ArrayList<PlugsData>());
            }

            if (jsonObject.has("19") && !map.containsKey("06")) {
                map.put("06", new ArrayList<PlugsData>());
            }

            // Regular plugs join the group for their subcategory. Unseen subcategories open a new
            // group, placed in order of first appearance.
            for (int i = 0; i < entry.getResult().getDatas().size(); i++) {
                ArrayList<PlugsData> temp;
                String key = entry.getResult().getDatas().get(i).getSubcategory();
                if (map.containsKey(key)) {
                    temp = map.get(key);
                } else {
                    temp = new ArrayList<PlugsData>();
                }
                PlugsData data = new PlugsData();
                data.setName(key).setDescription(entry.getResult().getDatas().get(i).getName()).setPlugId(entry.getResult().getDatas().get(i).getId());
                // An unnamed plug is labelled with the stype name looked up from its id, plus "_"
                // and the id.
                if (TextUtils.isEmpty(data.getDescription())) {
                    data.setDescription(StringUtils.s(AppDataManager.getInstance().getSTypeByID(data.getPlugId())) + "_" + data.getPlugId());
                }
                temp.add(data);
                map.put(key, temp);
            }

            // ASK plugs are appended after the regular plugs of the same group.
            appendAskPlugs("09", jsonObject, map);
            appendAskPlugs("0B", jsonObject, map);
            appendAskPlugs("0E", jsonObject, map);

            appendAskPlugs("06", jsonObject, map);


            // Each non-empty group gets one header row before its plugs. The header's empty name
            // is what toChangePlugName uses to ignore clicks on it. The title comes from the first
            // plug's name, which is the group key.
            for (String key : map.keySet()) {
                if (map.get(key).size() > 0) {
                    String title = CommonUtils.getNameBySubCategoryID(map.get(key).get(0).getName());
                    PlugsData tempData = new PlugsData();
                    tempData.setName("").setDescription(title);
                    datas.add(tempData);
                    datas.addAll(map.get(key));
                }

            }

        } catch (JSONException e) {

        }
        return datas;
    }

    /**
     * Appends the ASK array matching code (0B from 16, 09 from 17, 0E from 18, 06 from 19). Each
     * element becomes a row named with the code and keeps the element itself as askData.
     * parsePlugs must already have created the map entry for code whenever that array key exists.
     * Other codes add nothing.
     */
    private void appendAskPlugs(String code, JSONObject jsonObject, LinkedHashMap<String, ArrayList<PlugsData>> map) throws JSONException {
        if (code.equals("0B")) {
            if (jsonObject.has("16")) {
                JSONArray o16 = (JSONArray) jsonObject.get("16");
                if (o16 != null) {
                    for (int i = 0; i < o16.length(); i++) {
                        PlugsData data = new PlugsData();
                        data.setName("0B").setDescription(JsonUtils.getString((JSONObject) o16.get(i), "name")).setPlugId(JsonUtils.getString((JSONObject) o16.get(i), "id")).setAskData((JSONObject) o16.get(i));
                        if (TextUtils.isEmpty(data.getDescription())) {
                            // An unnamed ASK plug is labelled with the name looked up from its
                            // stype, plus "_" and its id; the same fallback is used for each array
                            // below.
                            data.setDescription(StringUtils.s(AppDataManager.getInstance().getASKNameByBSType(JsonUtils.getString((JSONObject) o16.get(i), "stype"))) + "_" + data.getPlugId());
                        }
                        map.get(code).add(data);
                    }
                }
            }
        } else if (code.equals("09")) {
            if (jsonObject.has("17")) {
                JSONArray o17 = (JSONArray) jsonObject.get("17");
                if (o17 != null) {
                    for (int i = 0; i < o17.length(); i++) {
                        PlugsData data = new PlugsData();
                        data.setName("09").setDescription(JsonUtils.getString((JSONObject) o17.get(i), "name")).setPlugId(JsonUtils.getString((JSONObject) o17.get(i), "id")).setAskData((JSONObject) o17.get(i));
                        if (TextUtils.isEmpty(data.getDescription())) {
                            data.setDescription(StringUtils.s(AppDataManager.getInstance().getASKNameByBSType(JsonUtils.getString((JSONObject) o17.get(i), "stype"))) + "_" + data.getPlugId());
                        }
                        map.get(code).add(data);
                    }
                }
            }
        } else if (code.equals("0E")) {
            if (jsonObject.has("18")) {
                JSONArray o18 = (JSONArray) jsonObject.get("18");
                if (o18 != null) {
                    for (int i = 0; i < o18.length(); i++) {
                        PlugsData data = new PlugsData();
                        data.setName("0E").setDescription(JsonUtils.getString((JSONObject) o18.get(i), "name")).setPlugId(JsonUtils.getString((JSONObject) o18.get(i), "id")).setAskData((JSONObject) o18.get(i));
                        if (TextUtils.isEmpty(data.getDescription())) {
                            data.setDescription(StringUtils.s(AppDataManager.getInstance().getASKNameByBSType(JsonUtils.getString((JSONObject) o18.get(i), "stype"))) + "_" + data.getPlugId());
                        }
                        map.get(code).add(data);
                    }
                }
            }
        } else if (code.equals("06")) {
            if (jsonObject.has("19")) {
                JSONArray o19 = (JSONArray) jsonObject.get("19");
                if (o19 != null) {
                    for (int i = 0; i < o19.length(); i++) {
                        PlugsData data = new PlugsData();
                        data.setName("06").setDescription(JsonUtils.getString((JSONObject) o19.get(i), "name")).setPlugId(JsonUtils.getString((JSONObject) o19.get(i), "id")).setAskData((JSONObject) o19.get(i));
                        if (TextUtils.isEmpty(data.getDescription())) {
                            data.setDescription(StringUtils.s(AppDataManager.getInstance().getASKNameByBSType(JsonUtils.getString((JSONObject) o19.get(i), "stype"))) + "_" + data.getPlugId());
                        }
                        map.get(code).add(data);
                    }
                }
            }
        }

    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        // The back button removes this fragment through the hosting activity.
        getDelegateActivity().removeCommonFragmentAndData(SecurityPlugsListFragment.this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (plugsCall != null) {
            plugsCall.cancel();
        }
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        if (plugs == null || adapter == null) {
            return;
        }
        // Delete results count only for the current request: status 1 removes row messageIndex,
        // and any other status shows an error toast.
        if (event.getMessageId().equals(messageId)) {
            if ("DELETE_PLUGIN".equals(event.getCmdType())) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (event.getStatus() == 1) {
                    adapter.remove(messageIndex);
                } else {
                    showErrorToast();
                }

            } else if ("DELETE_NEWASKPLUGIN".equals(event.getCmdType())) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (event.getStatus() == 1) {
                    adapter.remove(messageIndex);
                } else {
                    showErrorToast();
                }
            }

        }
        // The first ASK plug with the same sendid gets its keeplive flag set. toChangePlugName
        // later reads that flag as offline = !keeplive. The adapter refreshes even when nothing
        // matched.
        if ("PLUGIN_OFFLINE".equals(event.getCmdType()) || "PLUGIN_ONLINE".equals(event.getCmdType())) {
            try {
                JSONObject temp = new JSONObject(event.getReslut());
                String sendid = JsonUtils.getString(temp, "sendid");
                for (int i = 0; i < plugs.size(); i++) {
                    if (plugs.get(i).getAskData() != null && JsonUtils.getString(plugs.get(i).getAskData(), "sendid").equals(sendid)) {
                        if ("PLUGIN_OFFLINE".equals(event.getCmdType())) {
                            plugs.get(i).getAskData().put("keeplive", false);
                            break;
                        } else {
                            plugs.get(i).getAskData().put("keeplive", true);
                            break;

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        } else if ("EVENT_LOWERPOWER".equals(event.getCmdType()) || "EVENT_FULLPOWER".equals(event.getCmdType())) {
            try {
                JSONObject temp = new JSONObject(event.getReslut());
                String pluginid = JsonUtils.getString(temp, "pluginid");
                for (int i = 0; i < plugs.size(); i++) {
                    if (plugs.get(i).getAskData() != null && plugs.get(i).getPlugId().equals(pluginid)) {
                        if ("EVENT_LOWERPOWER".equals(event.getCmdType())) {
                            plugs.get(i).getAskData().put("power", false);

                        } else {
                            plugs.get(i).getAskData().put("power", true);

                        }
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlugsNameChangeEvent event) {
        adapter.changeName(messageIndex, event.getName());
    }

    @OnItemClick(R.id.security_listview)
    public void toChangePlugName(int position) {

        messageIndex = position;
        {
            if (!TextUtils.isEmpty(plugs.get(messageIndex).getName())) {
                if (plugs.get(messageIndex).getAskData() != null) {
                    messageIndex = position;
                    Builder builder = new Builder();
                    builder.setId(JsonUtils.getString(plugs.get(messageIndex).getAskData(), "id"))
                            .setAdd(false).setOffical(true)
                            .setOffline(!JsonUtils.getBoolean(plugs.get(messageIndex).getAskData(), "keeplive"))
                            .setLowPower(!JsonUtils.getBoolean(plugs.get(messageIndex).getAskData(), "power"))
                            .setMessageIndex(messageIndex)
                            .setShowDelete(false).setName(plugs.get(messageIndex)
                                    .getDescription()).setShowwave(false)
                            .setData(plugs.get(messageIndex).getAskData());
                    ModifyASKPlugsFragment modifyASKPlugsFragment = ModifyASKPlugsFragment.newInstance(builder);
                    // Registering this fragment as the callback routes renames back through
                    // onChangeName.
                    modifyASKPlugsFragment.setCallBack(this);
                    getDelegateActivity().addCommonFragment(modifyASKPlugsFragment);

                } else {
                    PlugsNavigator.getInstance().toModifyPlugsNameFragment(plugs.get(messageIndex).getDescription(), plugs.get(messageIndex).getPlugId(), false, true);

                }

            }
        }
    }

    @Override
    public void onDeletePlug(String sendid) {
    }

    @Override
    public void onChangeName(int messageIndex, String changeName) {
        adapter.changeName(this.messageIndex, changeName);

    }
}
