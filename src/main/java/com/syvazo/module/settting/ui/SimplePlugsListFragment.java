/*
 * Shows one category of plugs or related devices for the current device as a swipe-to-delete list
 * and opens the matching editor screen when a row is tapped. When BaseFragment calls onFinishAnim,
 * the "type" argument picks one of four loaders; each builds a fresh plugs list with a
 * SimplePlugsItem adapter over it, fills it from a network call and closes the loading fragment.
 * Door bell deletes finish when their HTTP reply arrives, while other deletes send a command
 * tagged with messageId and wait for a matching DeviceResultEvent on EventBus. messageIndex holds
 * the row last tapped or deleted, and the delete event, the name-change event and the editor
 * callbacks all act on that row. The fragment registers on EventBus in onCreateView and, in
 * onDestroyView, unregisters and cancels whichever list calls were started.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.syvazo.module.settting.adapter.SimplePlugsItem;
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
 * Implements PlugEventListener so that ModifyASKPlugsFragment and ModifyDoorBellFragment can
 * report renames and deletes back here, through onChangeName and onDeletePlug.
 */
public class SimplePlugsListFragment extends BaseFragment implements ModifyASKPlugsFragment.PlugEventListener{

    @BindView(R.id.smart_plugs_list)
    SwipeMenuListView smartPlugsList;
    @BindView(R.id.smart_list_bottom_left_icon)
    ImageView smartListBottomLeftIcon;
    @BindView(R.id.smart_list_bottom_text)
    LocalTextView smartListBottomText;
    @BindView(R.id.smart_list_bottom_goto)
    ImageView smartListBottomGoto;
    @BindView(R.id.smart_list_bottom_btn)
    RelativeLayout smartListBottomBtn;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.smart_list_bottom_line)
    ImageView smartListBottomLine;
    /**
     * Shown when the loaded or edited list has no rows and hidden otherwise; every loader, delete
     * path and relay callback updates it after changing the list.
     */
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;

    /**
     * The four list calls are kept only so that onDestroyView can cancel any that are still in
     * flight; each one stays null unless its loader ran.
     */
    private Call<CategoryPlugsEntry> categoryPlugsV2Call;
    private Call<ResponseBody> categoryPlugsV3Call;
    private Call<ResponseBody> doorBellListCall;
    private Call<ResponseBody> relayListCall;
    /**
     * The adapter is always built over the current plugs list, and every loader replaces both
     * together, so code that edits one must keep them paired.
     */
    private SimplePlugsItem plugsAdapter;
    /**
     * Stays null until onFinishAnim runs a loader, which is why the DeviceResultEvent handler
     * returns early while it is null.
     */
    private ArrayList<PlugsData> plugs;
    /**
     * Id of the delete command that is waiting for a reply; a DeviceResultEvent is acted on only
     * when its message id equals this value.
     */
    private String messageId;
    /**
     * Row position shared by the delete flow, the name-change event and the editor callbacks: it
     * is set on a confirmed delete and on every row tap, and later events act on whatever row it
     * holds at that moment.
     */
    private int messageIndex;
    private Unbinder unbinder;
    /**
     * Last V2 category response, passed on to the custom remote list; it stays null for the other
     * loaders and becomes null again if a V2 reply has no body.
     */
    private CategoryPlugsEntry categoryEntry;

    /**
     * The "type" and "title" keys stored here are read back by initData, onFinishAnim,
     * confirmDelete and toChangePlugName, so a fragment built without these arguments cannot load
     * or route taps.
     */
    public static SimplePlugsListFragment newInstance(int categoryId, String title) {

        Bundle args = new Bundle();
        args.putInt("type", categoryId);
        args.putString("title", title);
        SimplePlugsListFragment fragment = new SimplePlugsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.smart_list_layout, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        // The loading fragment shown here stays up until a loader calls closeLoadingFragment on
        // success, on an empty result or on failure.
        showBlueTimeOutLoadinFramgment();
        initData();
        // Registration comes after the views are bound, so events delivered on the main thread
        // find the views ready; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void initData() {
        super.initData();
        // The title comes straight from the arguments given to newInstance.
        commonBarTitle.setLocalText(getArguments().getString("title"));
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));

        // Every row gets the same single red delete action, so the click listener below only has
        // to handle menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(R.color.colorDelete);
                // set item width
                deleteItem.setWidth(CommonUtils.dip2px(getActivity(), 90));
                // The width is 90 dp converted to pixels for the current screen; title size and
                // colour are fixed.
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitle(StringUtils.localize(getResources().getString(R.string.smart_plugs_list_delete)));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        smartPlugsList.setMenuCreator(creator);
        // Rows open their menu only when swiped to the left; the bounce interpolator is used when
        // the menu closes.
        smartPlugsList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        smartPlugsList.setCloseInterpolator(new BounceInterpolator());
        smartPlugsList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item added by the creator above, so any other index falls
                // through and does nothing.
                switch (index) {
                    case 0:
                        //confirm plugs delete
                        confirmDelete(position);
                        break;
                }
                // Returning false lets the swipe list close the open menu after the click instead
                // of keeping it open.
                return false;
            }
        });

    }

    /**
     * Loading starts in this hook rather than in onCreateView.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // Dispatch by category: type 4 uses the encoded V3 category list, 11 the door bell list,
        // 12 the relay list, and any other value the typed V2 category list.
        if (getArguments().getInt("type") == 4) {
            loadCategoryPlugsV3();
        } else if (getArguments().getInt("type") == 11) {
            //door bells
            loadDoorBells();
        } else if (getArguments().getInt("type") == 12) {
            //relays
            loadRelays();
        } else {
            loadCategoryPlugsV2();
        }


    }

    /**
     * Runs only after the user confirms in the dialog; the position is captured in the final
     * parameter and is still used when the OK button is pressed.
     */
    private void confirmDelete(final int position) {
        CustomAlertDialog
                .createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new CustomAlertDialog.OkListener() {
                    @Override
                    public void onOkClick() {
                        // This loading overlay is closed by the door bell reply, by a failed send,
                        // or by the DeviceResultEvent that carries the matching messageId.
                        showTimeOutLoadinFramgmentWithErrorAlert();
                        // Door bells take a separate path because they are removed as soon as
                        // their HTTP call succeeds; ASK plugs and normal plugs first record
                        // messageId and messageIndex so the reply event can be matched to this
                        // row.
                        if (getArguments().getInt("type") == 11) {
                            deleteDoorBell(position);
                        } else if (plugs.get(position).getAskData() != null) {
                            //ask plugs
                            messageId = MessageUtils.getMessageId();
                            messageIndex = position;
                            deleteASKPlug(position);
                        } else {
                            messageId = MessageUtils.getMessageId();
                            messageIndex = position;
                            // Normal plugs are deleted by plug id, sent with the user uid and the
                            // current device token; the row is removed only in the DELETE_PLUGIN
                            // event handler.
                            ApiClient.getApi().getDeletePlugsCmdCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                                    messageId,
                                    AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                                    plugs.get(position).getPlugId()
                            ).enqueue(new Callback<StringResponseEntry>() {
                                // A successful send does nothing here, because the outcome arrives
                                // later as a DeviceResultEvent with the same messageId.
                                @Override
                                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                                }

                                @Override
                                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                    // Only a failed send ends the wait here; the row stays in the
                                    // list and an error toast is shown.
                                    closeTimeOutLoadinFramgmentWithErrorAlert();
                                    showErrorToast();
                                }
                            });
                        }

                    }
                })
                .preBuilder()
                .show();


    }

    /**
     * Deletes the door bell at the given position by its plug id and device token, then removes
     * the row straight away when the reply reports success.
     */
    private void deleteDoorBell(final int position) {
        ApiClient.getApi().getDeleteDoorBellCall(plugs.get(position).getPlugId(),
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Door bells are removed as soon as this call succeeds. They do not wait for a
                // DeviceResultEvent, so messageId is not set for them.
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // A missing body and any status other than 1 are both treated as failure, and the
                // row is left in place.
                if (response.body() == null || response.body().getStatus() != 1) {
                    showErrorToast();
                    return;
                }
                // The adapter was built over plugs, and the empty-view check below reads
                // plugs.size() right after this removal.
                plugsAdapter.remove(position);
                if (plugs.size() <= 0) {
                    listviewEmpty.setVisibility(View.VISIBLE);
                } else {
                    listviewEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }
        });
    }


    /**
     * Sends the ASK delete command; the sendid, stype and id values all come from the JSON stored
     * for that row, and the result arrives later as a DELETE_NEWASKPLUGIN event matched on
     * messageId.
     */
    private void deleteASKPlug(int index) {
        ApiClient.getApi().getDeleteASKPlugsCmdCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                messageId,
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                JsonUtils.getString(plugs.get(index).getAskData(), "sendid"),
                JsonUtils.getString(plugs.get(index).getAskData(), "stype"),
                JsonUtils.getString(plugs.get(index).getAskData(), "id")
        ).enqueue(new Callback<StringResponseEntry>() {
            // Intentionally empty, as with normal plugs: the DeviceResultEvent handler removes the
            // row or shows the error.
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }
        });
    }

    /**
     * Loads type 4 through the V3 endpoint, which returns a raw body whose "Result" field must be
     * decoded before it can be mapped.
     */
    private void loadCategoryPlugsV3() {
        // A fresh list and adapter are made on every load, so a second call starts from an empty
        // list instead of adding to the old rows.
        plugs = new ArrayList<>();
        plugsAdapter = new SimplePlugsItem(getActivity(), plugs);
        smartPlugsList.setAdapter(plugsAdapter);

        // The custom remote button is only used for type 8, which this loader never handles, so it
        // is hidden here.
        smartListBottomBtn.setVisibility(View.GONE);
        categoryPlugsV3Call = ApiClient.getApi().getCategoryPlugsCallV3(AppDataManager.getInstance().getCurrentDeviceId(),
                getArguments().getInt("type"));
        categoryPlugsV3Call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With no body there is nothing to parse; the loading fragment is closed and the
                // list stays empty.
                if (response.body() == null) {
                    closeLoadingFragment();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // "Result" arrives as an encoded string; ResponseDecoder.getReverSC turns it
                    // into JSON text, which is parsed and put back in place so that Gson can map
                    // the whole body onto CategoryPlugsEntry.
                    String decodeResult = ResponseDecoder.getReverSC(String.valueOf(jsonObject.get("Result")));
                    JSONObject resultJson = new JSONObject(decodeResult);
                    jsonObject.put("Result", resultJson);

                    Gson gson = new Gson();
                    // resultJson is kept as well, because the "newaskdatas" section is read
                    // straight from it below rather than from the mapped entry.
                    CategoryPlugsEntry response1 = gson.fromJson(jsonObject.toString(), CategoryPlugsEntry.class);
                    // If the fragment was detached while the request was running, the reply is
                    // dropped before any view is touched.
                    if (!isAdded()) {
                        return;
                    }

                    // Normal entries come first, then the outlet entries under key "21", then
                    // those under key "22", so row positions follow that order.
                    if (response1.getResult() != null) {
                        //load sensors
                        for (int i = 0; i < response1.getResult().getDatas().size(); i++) {
                            PlugsData plug = new PlugsData();
                            plug.setName(response1.getResult().getDatas().get(i).getName()).
                                    setPlugId(response1.getResult().getDatas().get(i).getId()).
                                    setSirenData(response1.getResult().getDatas().get(i).getSiren_setting());

                            // Unnamed rows get a generated name of the localized type text, an
                            // underscore and the id; for example, id "A1" with type text "T"
                            // becomes "T_A1".
                            if (TextUtils.isEmpty(plug.getName())) {
                                //unnamed plugs
                                String stype;
                                // Ids that start with "!" take their type name from the entry's
                                // subcategory through getASKNameByBSType; all other ids are looked
                                // up by id through getSTypeByID.
                                if (plug.getPlugId().startsWith("!")) {
                                    //ask plugs
                                    stype = AppDataManager.getInstance().getASKNameByBSType(response1.getResult().getDatas().get(i).getSubcategory());
                                } else {
                                    //normal plugs
                                    stype = AppDataManager.getInstance().getSTypeByID(response1.getResult().getDatas().get(i).getId());
                                }
                                plug.setName(StringUtils.localize(stype) + "_" + plug.getPlugId());
                            }
                            plugs.add(plug);
                        }

                        // Entries from these arrays keep their whole JSON object as askData, which
                        // is what later sends taps and deletes down the ASK paths.
                        JSONObject newASKDatas = JsonUtils.getJSONObject(resultJson, "newaskdatas");
                        JSONArray outlets = JsonUtils.getJSONarray(newASKDatas, "21");
                        // A missing array is skipped, so a result with only normal entries still
                        // loads.
                        if (outlets != null) {
                            for (int i = 0; i < outlets.length(); i++) {
                                PlugsData plug = new PlugsData();
                                plug.setName(JsonUtils.getString((JSONObject) outlets.get(i), "name"))
                                        .setPlugId(JsonUtils.getString((JSONObject) outlets.get(i), "id"))
                                        .setAskData((JSONObject) outlets.get(i));

                                if (TextUtils.isEmpty(plug.getName())) {
                                    //unnamed plugs
                                    plug.setName(StringUtils.localize(AppDataManager.getInstance().getASKNameByBSType("21")) + "_" + plug.getPlugId());
                                }
                                plugs.add(plug);

                            }
                        }

                        // Handled the same way as the "21" array, except that unnamed rows take
                        // the type name for "22".
                        JSONArray communitys = JsonUtils.getJSONarray(newASKDatas, "22");
                        if (communitys != null) {
                            for (int i = 0; i < communitys.length(); i++) {
                                PlugsData plug = new PlugsData();
                                plug.setName(JsonUtils.getString((JSONObject) communitys.get(i), "name"))
                                        .setPlugId(JsonUtils.getString((JSONObject) communitys.get(i), "id"))
                                        .setAskData((JSONObject) communitys.get(i));
                                if (TextUtils.isEmpty(plug.getName())) {
                                    //unnamed plugs
                                    plug.setName(StringUtils.localize(AppDataManager.getInstance().getASKNameByBSType("22")) + "_" + plug.getPlugId());
                                }
                                plugs.add(plug);

                            }
                        }

                        // The empty view is decided after all three sources have been merged.
                        if (plugs.size() <= 0) {
                            listviewEmpty.setVisibility(View.VISIBLE);
                        } else {
                            listviewEmpty.setVisibility(View.GONE);
                        }

                        plugsAdapter.notifyDataSetChanged();
                        closeLoadingFragment();
                    }
                } catch (JSONException | IOException e) {
                    // A body that cannot be read or parsed only closes the loading fragment; rows
                    // added before the error stay in the list but the adapter is not notified
                    // about them.
                    closeLoadingFragment();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeLoadingFragment();
            }
        });


    }

    /**
     * Loads the door bell list for the current device; each row keeps its full JSON object, which
     * the door bell editor receives as a string.
     */
    private void loadDoorBells() {
        plugs = new ArrayList<>();
        plugsAdapter = new SimplePlugsItem(getActivity(), plugs);
        smartPlugsList.setAdapter(plugsAdapter);

        smartListBottomBtn.setVisibility(View.GONE);
        // Door bells skip the category argument and are listed by device id only.
        doorBellListCall = ApiClient.getApi().getListDoorBellCall(AppDataManager.getInstance().getCurrentDeviceId());
        doorBellListCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    closeLoadingFragment();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String decodeResult = ResponseDecoder.getReverSC(String.valueOf(jsonObject.get("Result")));
                    JSONObject resultJson = new JSONObject(decodeResult);
                    jsonObject.put("Result", resultJson);


                    // Door bells are read from the "doorbelldata" array of the decoded result;
                    // unlike the other loaders they are not given a generated name when their name
                    // is empty.
                    JSONArray devicesList = JsonUtils.getJSONarray(resultJson, "doorbelldata");
                    // When the fragment is detached or the array is empty, the else branch still
                    // updates the empty view and closes the loading fragment.
                    if (isAdded() && devicesList.length() > 0) {
                        for (int i = 0; i < devicesList.length(); i++) {
                            PlugsData plug = new PlugsData();
                            plug.setName(JsonUtils.getString(devicesList.getJSONObject(i), "name"))
                                    .setPlugId(JsonUtils.getString(devicesList.getJSONObject(i), "id"))
                                    .setAskData(devicesList.getJSONObject(i));
                            plugs.add(plug);
                        }

                        // After a non-empty array has been added, plugs always has rows here, so
                        // this branch hides the empty view.
                        if (plugs.size() <= 0) {
                            listviewEmpty.setVisibility(View.VISIBLE);
                        } else {
                            listviewEmpty.setVisibility(View.GONE);
                        }

                        plugsAdapter.notifyDataSetChanged();

                        closeLoadingFragment();
                    } else {
                        // Reached when nothing was added, so the empty view is shown for a fresh
                        // list.
                        if (plugs.size() <= 0) {
                            listviewEmpty.setVisibility(View.VISIBLE);
                        } else {
                            listviewEmpty.setVisibility(View.GONE);
                        }

                        plugsAdapter.notifyDataSetChanged();
                        closeLoadingFragment();
                    }

                } catch (JSONException | IOException e) {
                    // Parse or read errors only close the loading fragment and leave the list as
                    // it was.
                    closeLoadingFragment();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeLoadingFragment();
            }
        });
    }

    /**
     * Loads every category other than 4, 11 and 12 through the typed V2 endpoint, where Retrofit
     * maps the body directly onto CategoryPlugsEntry.
     */
    private void loadCategoryPlugsV2() {
        plugs = new ArrayList<>();
        plugsAdapter = new SimplePlugsItem(getActivity(), plugs);
        smartPlugsList.setAdapter(plugsAdapter);

        // The category id from the arguments goes to the server together with the current device
        // id.
        categoryPlugsV2Call = ApiClient.getApi().getCategoryPlugsCallV2(AppDataManager.getInstance().getCurrentDeviceId(),
                getArguments().getInt("type"));
        categoryPlugsV2Call.enqueue(new Callback<CategoryPlugsEntry>() {
            @Override
            public void onResponse(Call<CategoryPlugsEntry> call, Response<CategoryPlugsEntry> response) {
                CategoryPlugsEntry response1 = response.body();
                // Stored even when it is null, so the custom remote screen always receives the
                // latest V2 reply.
                categoryEntry = response1;
                // Rows are built only when the fragment is attached and the reply has a result
                // with a data list; otherwise the list stays empty, and the loading fragment is
                // closed below in every case.
                if (isAdded() && response1 != null && response1.getResult() != null
                        && response1.getResult().getDatas() != null) {
                    // Becomes true as soon as one row qualifies as a remote; the same test is
                    // repeated in the delete event handler, so the two must be kept in step.
                    boolean isLoadCustomRemote = false;
                    for (int i = 0; i < response1.getResult().getDatas().size(); i++) {
                        PlugsData plug = new PlugsData();
                        plug.setName(response1.getResult().getDatas().get(i).getName()).
                                setPlugId(response1.getResult().getDatas().get(i).getId()).
                                setSirenData(response1.getResult().getDatas().get(i).getSiren_setting());

                        // An unnamed row qualifies when its type code is "02", "08", "01" or "04",
                        // and it then gets the generated name of the localized type text, an
                        // underscore and its id.
                        if (TextUtils.isEmpty(plug.getName())) {
                            //unnamed plugs
                            String stype = "";
                            stype = AppDataManager.getInstance().getSTypeByID(plug.getPlugId());
                            if (!isLoadCustomRemote && (stype.equals("02") || stype.equals("08") || stype.equals("01") || stype.equals("04"))) {
                                isLoadCustomRemote = true;
                            }
                            plug.setName(StringUtils.localize(stype) + "_" + plug.getPlugId());
                        } else {
                            // A named row qualifies only when the looked-up type text equals
                            // "Remote Controller".
                            if (!isLoadCustomRemote && "Remote Controller".equals(AppDataManager.getInstance().getSTypeByID(plug.getPlugId()))) {
                                isLoadCustomRemote = true;
                            }
                        }
                        plugs.add(plug);
                    }
                    if (plugs.size() <= 0) {
                        listviewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listviewEmpty.setVisibility(View.GONE);
                        // The custom remote button can show only for type 8, and only when at
                        // least one row qualified; for every other type it is hidden.
                        if (getArguments().getInt("type") == 8) {
                            smartListBottomBtn.setVisibility(isLoadCustomRemote ? View.VISIBLE : View.GONE);
                        } else {
                            smartListBottomBtn.setVisibility(View.GONE);
                        }
                    }

                    plugsAdapter.notifyDataSetChanged();

                }
                // Runs after both the success and the no-data paths, so the loading fragment never
                // stays open after a V2 reply.
                closeLoadingFragment();
            }

            @Override
            public void onFailure(Call<CategoryPlugsEntry> call, Throwable t) {

                closeLoadingFragment();
            }
        });

    }

    /**
     * Opens the editor that matches the row's kind and records the tapped position for the
     * callbacks and events that come back from that editor.
     */
    @OnItemClick(R.id.smart_plugs_list)
    public void toChangePlugName(final int position) {
        // Set before any editor opens, so a later PlugsNameChangeEvent or onDeletePlug acts on
        // this row.
        messageIndex = position;
        // For door bells the row's JSON is passed to the editor as a string, and this fragment is
        // registered as its callback.
        if (getArguments().getInt("type") == 11) {
            //door bell
            ModifyDoorBellFragment fragment = ModifyDoorBellFragment.newInstance(position, plugs.get(position).getName(), plugs.get(position).getPlugId(), false, plugs.get(position).getAskData().toString());
            fragment.setCallBack(this);
            getMainActivity().addCommonFragment(fragment);
        } else if (getArguments().getInt("type") == 12) {
            //relay
            PlugsData plugsData = plugs.get(position);
            // Relays pass the id and stype from their JSON plus the sendid stored on the row when
            // the relay list was loaded.
            RelayControlFragment fragment = RelayControlFragment.newInstance(position
                    , plugsData.getName(), JsonUtils.getString(plugsData.getAskData(), "id"), plugsData.getSendid(), JsonUtils.getString(plugsData.getAskData(), "stype"));
            // Relay edits come back through this callback instead of through PlugEventListener.
            fragment.setIRelayCallback(new RelayControlFragment.RelayCallback() {
                @Override
                public void onDeleteRelay(int position) {
                    // Removes by the position the relay screen reports and updates the empty view
                    // to match.
                    plugs.remove(position);
                    plugsAdapter.notifyDataSetChanged();
                    if (plugs.size() <= 0) {
                        listviewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listviewEmpty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onChangeRelayName(int position, String name) {
                    // Renames reuse the same path as the other editors.
                    onChangeName(position, name);
                }
            });
            getMainActivity().addCommonFragment(fragment);
        } else {
            // Rows that carry askData go to ModifyASKPlugsFragment; rows without it go to the plug
            // name editor through PlugsNavigator.
            if (plugs.get(position).getAskData() != null) {
                //ask plugslist
                Builder builder = new Builder();

                // Types "21" and "22" are always shown as online, not low power and with siren
                // settings, and they keep the row's own name.
                if ("21".equals(JsonUtils.getString(plugs.get(position).getAskData(), "stype")) ||
                        "22".equals(JsonUtils.getString(plugs.get(position).getAskData(), "stype"))) {
                    JSONObject askObject = plugs.get(position).getAskData();
                    // Older data for these types has the separate siren fields and no
                    // "advancesetting"; they are packed into it first, in the same JSON object
                    // that the row keeps, so the editor and later SET_NEWASKSIRENDATA updates see
                    // the packed value.
                    if (TextUtils.isEmpty(JsonUtils.getString(plugs.get(position).getAskData(), "advancesetting"))) {
                        convertToAdvanceSetting(askObject);
                    }

                    builder.setId(JsonUtils.getString(plugs.get(position).getAskData(), "id"))
                            .setAdd(false)
                            .setOffical(true)
                            .setOffline(false)
                            .setLowPower(false)
                            .setMessageIndex(messageIndex)
                            .setShowDelete(false)
                            .setName(plugs.get(position).getName())
                            .setShowwave(false)
                            .setShowSiren(true)
                            .setShowSirenTest(JsonUtils.getBoolean(plugs.get(position).getAskData(), "test"))
                            .setData(plugs.get(position).getAskData());
                } else {
                    // Other ASK types count as offline when "keeplive" is false and as low power
                    // when "power" is false, and show the siren section only when "advancesetting"
                    // is not empty.
                    builder.setId(JsonUtils.getString(plugs.get(position).getAskData(), "id"))
                            .setAdd(false)
                            .setOffical(true)
                            .setOffline(!JsonUtils.getBoolean(plugs.get(position).getAskData(), "keeplive"))
                            .setLowPower(!JsonUtils.getBoolean(plugs.get(position).getAskData(), "power"))
                            .setMessageIndex(messageIndex)
                            .setShowDelete(false)
                            .setName(plugs.get(position).getDescription())
                            .setShowwave(false)
                            .setShowSiren(!TextUtils.isEmpty(JsonUtils.getString(plugs.get(position).getAskData(), "advancesetting")))
                            .setShowSirenTest(JsonUtils.getBoolean(plugs.get(position).getAskData(), "test"))
                            .setData(plugs.get(position).getAskData());
                }

                // The builder carries messageIndex, and this fragment becomes the
                // PlugEventListener for renames and deletes made in the editor.
                ModifyASKPlugsFragment fragment = ModifyASKPlugsFragment.newInstance(builder);
                fragment.setCallBack(this);
                getDelegateActivity().addCommonFragment(fragment);
            } else {
                // Plain plugs pass their name, id and stored siren data to the name editor.
                PlugsNavigator.getInstance().toModifyPlugsNameFragment(plugs.get(position).getName(),
                        plugs.get(position).getPlugId(), false, plugs.get(position).getSirenData(), true);
            }

        }

    }

    @OnClick(R.id.common_bar_goback)
    public void toClose() {
        removeSelf();
    }

    /**
     * Cleanup mirrors onCreateView: the EventBus registration is removed and pending list calls
     * are cancelled before the views are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Each call is cancelled only if its loader ran; the others are still null.
        if (categoryPlugsV2Call != null) {
            categoryPlugsV2Call.cancel();
        }
        if (categoryPlugsV3Call != null) {
            categoryPlugsV3Call.cancel();
        }
        if (doorBellListCall != null) {
            doorBellListCall.cancel();
        }
        if (relayListCall != null) {
            relayListCall.cancel();
        }
        // Unbinding last keeps the views bound until the calls above are cancelled.
        unbinder.unbind();
    }

    /**
     * Handles delete replies, wireless siren updates and ASK siren updates sent by the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // An event can arrive before any loader has built the list.
        if (plugs == null) {
            return;
        }
        // Only replies whose message id equals the pending delete's messageId are used; replies to
        // other commands are ignored.
        if ("DELETE_PLUGIN".equals(event.getCmdType()) || "DELETE_NEWASKPLUGIN".equals(event.getCmdType())) {
            if (event.getMessageId().equals(messageId)) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // On status 1 the row at messageIndex is removed; any other status leaves the list
                // as it is and shows an error toast.
                if (event.getStatus() == 1) {
                    plugsAdapter.remove(messageIndex);
                    plugsAdapter.notifyDataSetChanged();
                } else {
                    showErrorToast();
                }

                // The remote check is run again over the remaining rows, using the same rules as
                // the V2 loader, so the custom remote button disappears once no qualifying row is
                // left.
                boolean isLoadCustomRemote = false;
                for (int i = 0; i < plugs.size(); i++) {
                    if (TextUtils.isEmpty(plugs.get(i).getName())) {
                        //unnamed plugs
                        String stype = "";
                        stype = AppDataManager.getInstance().getSTypeByID(plugs.get(i).getPlugId());
                        if (!isLoadCustomRemote && (stype.equals("02") || stype.equals("08") || stype.equals("01") || stype.equals("04"))) {
                            isLoadCustomRemote = true;
                        }
                    } else {
                        if (!isLoadCustomRemote && "Remote Controller".equals(AppDataManager.getInstance().getSTypeByID(plugs.get(i).getPlugId()))) {
                            isLoadCustomRemote = true;
                        }
                    }
                }

                // Unlike the loaders, an empty list here also hides the bottom button.
                if (plugs.size() <= 0) {
                    listviewEmpty.setVisibility(View.VISIBLE);
                    smartListBottomBtn.setVisibility(View.GONE);
                } else {
                    listviewEmpty.setVisibility(View.GONE);
                    if (getArguments().getInt("type") == 8) {
                        smartListBottomBtn.setVisibility(isLoadCustomRemote ? View.VISIBLE : View.GONE);
                    } else {
                        smartListBottomBtn.setVisibility(View.GONE);
                    }
                }
                plugsAdapter.notifyDataSetChanged();
            }
        }

        // A successful wireless siren update stores the new setting string on the row whose plug
        // id equals "pluginid", so the next edit starts from it.
        if (event.getCmdType().equals("SET_WIRELESS_SIREN_ADVANCED_SETTING")) {
            if (event.getStatus() == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(event.getReslut());
                    String id = jsonObject.getString("pluginid");
                    for (int i = 0; i < plugs.size(); i++) {
                        // Only the first row with a matching id is updated; if none matches,
                        // nothing changes.
                        if (plugs.get(i).getPlugId().equals(id)) {
                            String advanceSettingBytes = jsonObject.getString("plugin_item_wireless_siren_advanced_setting");
                            plugs.get(i).setSirenData(advanceSettingBytes);
                            break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A successful ASK siren update writes the new "advancesetting" into the JSON of the first
        // row whose "sendid" matches.
        if (event.getCmdType().equals("SET_NEWASKSIRENDATA")) {
            if (event.getStatus() == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(event.getReslut());
                    String sendid = jsonObject.getString("sendid");
                    for (int i = 0; i < plugs.size(); i++) {
                        if (sendid.equals(JsonUtils.getString(plugs.get(i).getAskData(), "sendid"))) {
                            String advanceSettingBytes = jsonObject.getString("advancesetting");
                            // This changes the same JSON object that toChangePlugName later gives
                            // to ModifyASKPlugsFragment.
                            plugs.get(i).getAskData().put("advancesetting", advanceSettingBytes);
                            break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renames made through PlugsNavigator's editor arrive here and are applied to the row at
     * messageIndex, which toChangePlugName set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlugsNameChangeEvent event) {
        plugsAdapter.changeName(messageIndex, event.getName());
    }

    /**
     * Opens the custom remote list with the last V2 category response.
     */
    @OnClick(R.id.smart_list_bottom_btn)
    public void toCustomRemote() {
        getDelegateActivity().addCommonFragment(CustomRemoteListFragment.newInstance(categoryEntry));
    }

    /**
     * Called by the editors with the position they were opened for.
     */
    @Override
    public void onChangeName(int position, String newName) {
        plugsAdapter.changeName(position, newName);
    }

    @Override
    public void onDeletePlug(String id) {
        // deleted in its editor: the row tapped last
        plugsAdapter.remove(messageIndex);
        // The empty view is updated from the list size after the removal.
        listviewEmpty.setVisibility(plugs.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    // Packs the separate siren fields into the comma separated hex "advancesetting" value
    private void convertToAdvanceSetting(JSONObject newASKDataObject) {
        // Tone flags become single bits (true is 1, false is 0) and the remaining fields are read
        // as integers.
        boolean disarm_tone_bool = JsonUtils.getBoolean(newASKDataObject, "disarm_tone");
        int disarm_tone = disarm_tone_bool ? 1 : 0;
        boolean homearm_tone_bool = JsonUtils.getBoolean(newASKDataObject, "homearm_tone");
        int homearm_tone = homearm_tone_bool ? 1 : 0;
        boolean arm_tone_bool = JsonUtils.getBoolean(newASKDataObject, "arm_tone");
        int arm_tone = arm_tone_bool ? 1 : 0;
        int sos_time = JsonUtils.getInt(newASKDataObject, "sos_time");
        int disarm_light = JsonUtils.getInt(newASKDataObject, "disarm_light");
        int sos_light = JsonUtils.getInt(newASKDataObject, "sos_light");
        int homearm_light = JsonUtils.getInt(newASKDataObject, "homearm_light");
        int arm_light = JsonUtils.getInt(newASKDataObject, "arm_light");
        int prompt_volume = JsonUtils.getInt(newASKDataObject, "prompt_volume");
        int alarm_volume = JsonUtils.getInt(newASKDataObject, "alarm_volume");

        // The first byte is built as the three tone bits followed by sos_time as five bits; for
        // example, tones true, false, true and sos_time 3 give "101" + "00011" = "10100011", which
        // is hex "a3".
        String arr1Temp = Integer.toBinaryString(disarm_tone);
        arr1Temp += Integer.toBinaryString(homearm_tone);
        arr1Temp += Integer.toBinaryString(arm_tone);
        String sos_timeString = Integer.toBinaryString(sos_time);
        // Only padding is done: an sos_time above 31 needs more than five bits and makes the first
        // group longer than two hex digits.
        if (sos_timeString.length() < 5) {
            int appendNum = 5 - sos_timeString.length();
            for (int i = 0; i < appendNum; i++) {
                sos_timeString = 0 + sos_timeString;
            }
        }
        arr1Temp += sos_timeString;

        // The bit string is read in base 2 and written as lowercase hex without leading zeros,
        // which is why the one-digit case is padded below.
        Integer arr1int = Integer.valueOf(arr1Temp, 2);
        String arr1 = Integer.toHexString(arr1int);

        // Each group is padded to two hex digits; for example, all tones off and sos_time 0 give
        // 0, shown as "00".
        if (arr1.length() < 2) {
            arr1 = "0" + arr1;
        }

        // The second group joins the bit strings ResponseDecoder.intToByte returns for the four
        // light values in the order disarm, sos, home arm, arm.
        String arr2Temp = ResponseDecoder.intToByte(disarm_light);
        arr2Temp += ResponseDecoder.intToByte(sos_light);
        arr2Temp += ResponseDecoder.intToByte(homearm_light);
        arr2Temp += ResponseDecoder.intToByte(arm_light);

        Integer arr2int = Integer.valueOf(arr2Temp, 2);
        String arr2 = Integer.toHexString(arr2int);
        if (arr2.length() < 2) {
            arr2 = "0" + arr2;
        }

        // The third group is the prompt volume and alarm volume bit strings followed by four zero
        // bits.
        String arr3Temp = ResponseDecoder.intToByte(prompt_volume);
        arr3Temp += ResponseDecoder.intToByte(alarm_volume);
        arr3Temp += "0000";

        Integer arr3int = Integer.valueOf(arr3Temp, 2);
        String arr3 = Integer.toHexString(arr3int);
        if (arr3.length() < 2) {
            arr3 = "0" + arr3;
        }

        try {
            // The three groups are joined with commas, and the separate fields are removed so only
            // the packed "advancesetting" is left in the object.
            newASKDataObject.put("advancesetting", arr1 + "," + arr2 + "," + arr3);
            newASKDataObject.remove("disarm_tone");
            newASKDataObject.remove("homearm_tone");
            newASKDataObject.remove("arm_tone");
            newASKDataObject.remove("sos_time");
            newASKDataObject.remove("disarm_light");
            newASKDataObject.remove("sos_light");
            newASKDataObject.remove("homearm_light");
            newASKDataObject.remove("arm_light");
            newASKDataObject.remove("prompt_volume");
            newASKDataObject.remove("alarm_volume");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the relay list for the current device; each row keeps its JSON, is marked as a relay
     * and keeps its "sendid" for RelayControlFragment.
     */
    private void loadRelays() {
        plugs = new ArrayList<>();
        plugsAdapter = new SimplePlugsItem(getActivity(), plugs);
        smartPlugsList.setAdapter(plugsAdapter);

        smartListBottomBtn.setVisibility(View.GONE);
        relayListCall = ApiClient.getApi().getRelayListCall(AppDataManager.getInstance().getCurrentDeviceId());
        relayListCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    closeLoadingFragment();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String decodeResult = ResponseDecoder.getReverSC(String.valueOf(jsonObject.get("Result")));
                    JSONObject resultJson = new JSONObject(decodeResult);

                    // getJSONArray throws when "datas" is missing, which lands in the catch below
                    // and only closes the loading fragment.
                    JSONArray devicesList = resultJson.getJSONArray("datas");
                    // A detached fragment or an empty array goes to the else branch, which still
                    // updates the empty view and closes the loading fragment.
                    if (isAdded() && devicesList.length() > 0) {
                        for (int i = 0; i < devicesList.length(); i++) {
                            PlugsData plug = new PlugsData();
                            String id = JsonUtils.getString(devicesList.getJSONObject(i), "id");
                            String name = JsonUtils.getString(devicesList.getJSONObject(i), "name");
                            // Unnamed relays get the localized type text for their id, an
                            // underscore and the id, as in the category loaders.
                            if (TextUtils.isEmpty(name)) {
                                name = StringUtils.localize(AppDataManager.getInstance().getSTypeByID(id)) + "_" + id;
                            }
                            plug.setName(name)
                                    .setPlugId(id)
                                    .setAskData(devicesList.getJSONObject(i))
                                    .setRelay(true)
                                    .setSendid(JsonUtils.getString(devicesList.getJSONObject(i), "sendid"));
                            plugs.add(plug);
                        }

                        if (plugs.size() <= 0) {
                            listviewEmpty.setVisibility(View.VISIBLE);
                        } else {
                            listviewEmpty.setVisibility(View.GONE);
                        }

                        plugsAdapter.notifyDataSetChanged();

                        closeLoadingFragment();
                    } else {
                        if (plugs.size() <= 0) {
                            listviewEmpty.setVisibility(View.VISIBLE);
                        } else {
                            listviewEmpty.setVisibility(View.GONE);
                        }

                        plugsAdapter.notifyDataSetChanged();
                        closeLoadingFragment();
                    }

                } catch (JSONException | IOException e) {
                    // Any read or parse error leaves the list as it was and only closes the
                    // loading fragment.
                    closeLoadingFragment();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeLoadingFragment();
            }
        });
    }
}
