/*
 * Shows the current device's IP cameras as a horizontally paging card gallery with a dot indicator
 * and an empty-list label. After the enter animation finishes, initGallery fetches the camera list
 * from the server, builds an IPCData with a connecting MyCamera for each entry, and fills the
 * shared ipcList that the GalleryAdapter renders. Camera session callbacks and IO-control replies
 * refresh adapter rows and write changed passwords back to the server. EventBus events from other
 * screens update snapshots, stored keys and the selected page after a deletion. onDestroyView
 * unregisters the bus, cancels the fetch and disconnects every camera.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.http.ResponseDecoder;
import com.syvazo.model.DeleteIPCEvent;
import com.syvazo.model.IPCConnectEvent;
import com.syvazo.model.IPCData;
import com.syvazo.model.IPCEvent;
import com.syvazo.model.IPCThumbnailClick;
import com.syvazo.model.LifeEvent;
import com.syvazo.model.PlugsNameChangeEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.GalleryAdapter;
import com.syvazo.player.MyCamera;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PageSnapHelper;
import com.syvazo.ui.SlideOnePageGallery;
import com.syvazo.ui.SpaceItemDecoration;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.CommonUtils;
import com.syvazo.util.DateUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.Preferences;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.semacalm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class IPCListCombinationFragment extends BaseFragment {

    /**
     * Shared with GalleryAdapter: initGallery hands this same instance to the adapter, so later
     * ipcList.add calls appear after a notifyDataSetChanged.
     */
    private ArrayList<IPCData> ipcList;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.ipc_list_gallery)
    SlideOnePageGallery ipcListGallery;
    @BindView(R.id.ipc_list_gallery_dots)
    LinearLayout ipcListGalleryDots;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    private Unbinder unbinder;
    /**
     * Kept so onDestroyView can cancel a camera-list fetch that is still in flight.
     */
    private Call<ResponseBody> categoryCall;
    private GalleryAdapter galleryAdapter;
    private PageSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;

    public static IPCListCombinationFragment newInstance() {

        return new IPCListCombinationFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind must run before initData, which writes to bound views.
        // The loading screen shown here is closed by closeLoadingFragment in the fetch callbacks.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ipc_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        EventBus.getDefault().register(this);
        showBlueTimeOutLoadinFramgment();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_ip_camera));
        // Gives bus handlers that fire before initGallery an empty list to walk instead of null;
        // initGallery replaces it.
        ipcList = new ArrayList<>();
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // The gallery and its network fetch start only once the enter animation has finished.
        initGallery();
    }

    @Override
    public void  requestCameraPermission(){
        getMainActivity().setNotNeedToLogin(true);
        // Asks for audio and storage access with request code 1, after flagging the main activity
        // with setNotNeedToLogin(true).
        requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    private void initGallery() {
        // New list so a rebuilt gallery starts empty; the adapter created next holds this exact
        // instance.
        ipcList= new ArrayList<>();
        galleryAdapter= new GalleryAdapter(getDelegateActivity(), ipcList);
        layoutManager = new LinearLayoutManager(getDelegateActivity(),LinearLayoutManager.HORIZONTAL, false);
        ipcListGallery.setLayoutManager(layoutManager);
        ipcListGallery.setAdapter(galleryAdapter);
        // Card spacing of 4 dp, converted to pixels for the current screen density.
        ipcListGallery.addItemDecoration(new SpaceItemDecoration(CommonUtils.dip2px(getDelegateActivity(),4)));
        snapHelper = new PageSnapHelper();
        snapHelper.setShowLeftCardWidth(8);
        snapHelper.setPagePadding(8);
        snapHelper.attachToRecyclerView(ipcListGallery);
        snapHelper.setCallBack(new PageSnapHelper.Callback() {
            @Override
            public void onSelectionChange(int newPosition) {
                // The playing position is read before toResetCurrentStatus so the previously
                // playing card can still be redrawn. The redraw is posted so it runs after this
                // snap callback returns, not inside it.
                if(galleryAdapter!=null){
                    final int current=galleryAdapter.getCurrentPlayPosition();
                    galleryAdapter.toResetCurrentStatus();
                    ipcListGallery.post(new Runnable() {
                        @Override
                        public void run() {
                            galleryAdapter.notifyItemChanged(current);
                        }
                    });
                }
                updateDotIndicator();
            }
        });

        // Requests the current device's cameras, with 0 as the type argument.
        categoryCall = ApiClient.getApi().getCategoryPlugsByTypeCall(AppDataManager.getInstance().getCurrentDeviceId(), 0);
        categoryCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // With no body, only the loading screen is closed; the dots and the empty label
                // are left untouched.
                if (response.body() == null) {
                    closeLoadingFragment();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    int status = object.getInt("Status");
                    // Only Status 1 fills the list; any other status just falls through to
                    // closeLoadingFragment.
                    if (status == 1) {
                        JSONObject jsonObject = null;
                        // Result is passed through ResponseDecoder.getReverSC before being parsed
                        // as JSON holding a datas array.
                        String string = ResponseDecoder.getReverSC(String.valueOf(object.get("Result")));
                        jsonObject = new JSONObject(string);
                        final JSONArray jsonArray = JsonUtils.getJSONarray(jsonObject, "datas");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final IPCData ipcData = new IPCData();
                            ipcData.setId(JsonUtils.getString((JSONObject) jsonArray.get(i), "id"));
                            ipcData.setName(JsonUtils.getString((JSONObject) jsonArray.get(i), "name"));
                            // The key holds the whole raw JSON entry; its password field is later
                            // rewritten and the entry re-sent to the server.
                            ipcData.setKey(jsonArray.get(i).toString());
                                    ipcData.setCanListen(JsonUtils.getBoolean((JSONObject) jsonArray.get(i), "listen"));
                                    ipcData.setCanTalk(JsonUtils.getBoolean((JSONObject) jsonArray.get(i), "talk"));
                                    ipcData.setCanMove(JsonUtils.getBoolean((JSONObject) jsonArray.get(i), "shake"));
                                    // A cached JSON value stored under the camera id supplies the
                                    // last snapshot and the last_open_time, which is shown as
                                    // local time.
                                    String description = Preferences.Str(ipcData.getId());
                                    if (!TextUtils.isEmpty(description)) {
                                                    JSONObject descObject = new JSONObject(description);
                                                    ipcData.setSnapshot(descObject.getString("snapshot"));
                                                    ipcData.setDescription(DateUtils.getLocalTimeText(descObject.getLong("last_open_time")));
                                    }
                                    final MyCamera myCamera = new MyCamera(JsonUtils.getString((JSONObject) jsonArray.get(i),
                                            "pid"), JsonUtils.getString((JSONObject) jsonArray.get(i), "user"),
                                                JsonUtils.getString((JSONObject) jsonArray.get(i), "password"));
                                    // Quality 0 when HDmode is missing or true, and 1 only when
                                    // HDmode is present and false.
                                    if (JsonUtils.has((JSONObject) jsonArray.get(i), "HDmode")) {
                                            if (JsonUtils.getBoolean((JSONObject) jsonArray.get(i), "HDmode")) {
                                                    myCamera.setVideoQuality(0);
                                            } else {
                                                    myCamera.setVideoQuality(1);
                                            }
                                    } else {
                                            myCamera.setVideoQuality(0);
                                    }


                            // Each camera gets its own listener, whose closures capture that
                            // camera's IPCData and MyCamera.
                            myCamera.registerIOSessionListener(new ICameraIOSessionCallback() {
                                @Override
                                public void receiveSessionState(HiCamera hiCamera, final int sessionState) {
                                    // Hops to the UI thread because adapter notifications must run
                                    // there.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (sessionState == 4) {
                                                // connected: request the display parameters and sync a changed password
                                                galleryAdapter.notifyDataSetChanged();
                                                myCamera.sendIOCtrl(12549, null);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(ipcData.getKey());
                                                    // Only when the camera's current password differs
                                                    // from the one in the stored key is the key updated
                                                    // and re-sent through getAddIpcCall; the reply is
                                                    // not used.
                                                    if (!jsonObject.getString("password").
                                                            equals(ipcData.getCamera().getPassword())) {
                                                        jsonObject.put("password", ipcData.getCamera().getPassword());
                                                        ipcData.setKey(jsonObject.toString());
                                                        ApiClient.getApi().getAddIpcCall(new JSONObject(ipcData.getKey()), MessageUtils.getMessageId(), AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                                                            @Override
                                                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                                                            }

                                                            @Override
                                                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {

                                                            }
                                                        });
                                                    }
                                                } catch (JSONException e) {

                                                }
                                            } else if (sessionState == 0) {
                                                // States 0 and 1 redraw the list only when the
                                                // camera's reported connect state differs from the
                                                // state in the callback.
                                                if (hiCamera.getConnectState() != sessionState) {
                                                    galleryAdapter.notifyDataSetChanged();
                                                }
                                            } else if (sessionState == 1) {
                                                if (hiCamera.getConnectState() != sessionState) {
                                                    galleryAdapter.notifyDataSetChanged();
                                                }
                                            } else if (sessionState == 3) {
                                                // password rejected: retry once with the default password
                                                if ("admin".equals(myCamera.getPassword())) {
                                                    if (hiCamera.getConnectState() != sessionState) {
                                                        galleryAdapter.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    myCamera.setPassword("admin");
                                                    myCamera.connect();
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int result) {
                                    // Replies from any other camera instance are ignored, since
                                    // each listener serves just one camera.
                                    if (hiCamera != myCamera) {
                                        return;
                                    }
                                    onIOCtrlData(type, bytes, result, ipcData, myCamera);
                                }
                            });
                            // The connect starts before the camera is attached to its IPCData and
                            // the entry is added to the list.
                            myCamera.connect();
                            ipcData.setCamera(myCamera);
                            ipcList.add(ipcData);
                                }
                            // One refresh after the whole loop. Dots must be rebuilt before the
                            // indicator marks the active one.
                            galleryAdapter.notifyDataSetChanged();
                            updateDotsAndEmptyView();
                            updateDotIndicator();
                    }
                } catch (JSONException | IOException e) {
                    // On a parse or read error, entries added before the failure stay in the list
                    // and are shown, followed by an error toast.
                    galleryAdapter.notifyDataSetChanged();
                    updateDotsAndEmptyView();
                    updateDotIndicator();
                    showErrorToast();
                }
                // Reached after both success and a caught error, so the loading screen always
                // closes once a body has arrived.
                closeLoadingFragment();
            }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        closeLoadingFragment();
                    }
        });
    }

    /**
     * Acts only on replies with result 0. A 12549 reply is parsed into the display parameters, a
     * 12807 reply triggers a fresh 12549 request, and a 28934 reply pushes the current password to
     * the server.
     */
    private void onIOCtrlData(int type, byte[] bytes, int result, final IPCData ipcData, final MyCamera myCamera) {
        if(result == 0){
            switch (type){
                case 12549:
                    ipcData.setDisplayParma(new HiChipDefines.HI_P2P_S_DISPLAY(bytes));
                    break;
                case 12807:
                     myCamera.sendIOCtrl(12549, null);
                    break;
                case 28934:
                    // store the camera's current password on the server, then reconnect
                    try {
                        JSONObject jsonObject = new JSONObject(ipcData.getKey());
                        jsonObject.put("password", ipcData.getCamera().getPassword());
                        ipcData.setKey(jsonObject.toString());
                        ApiClient.getApi().getAddIpcCall(new JSONObject(ipcData.getKey()), MessageUtils.getMessageId(), AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                            @Override
                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                // After the server call returns, the loader closes and the camera
                                // session is dropped and reopened.
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                ipcData.getCamera().disconnect();
                                ipcData.getCamera().connect();
                            }

                            @Override
                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                showErrorToast();
                            }
                        });
                    } catch (JSONException e) {

                    }
                    break;
            }
        }
    }



    /**
     * Rebuilds one dot per camera without images; updateDotIndicator must run afterwards to set
     * them. With zero cameras the empty label is shown.
     */
    private void updateDotsAndEmptyView() {
        if(ipcList!=null){
            ipcListGalleryDots.removeAllViews();
            for(int i=0;i<ipcList.size();i++){
                ImageView dot = new ImageView(getDelegateActivity());
                dot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                dot.setPadding(5,5,5,5);
                ipcListGalleryDots.addView(dot);
            }
            if(ipcList.size()<=0){
                listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
                listviewEmpty.setVisibility(View.VISIBLE);
            }else{
                listviewEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the dot at the snap helper's current position as active. For example, with three dots
     * and position 1, only the middle dot is active.
     */
    private void updateDotIndicator() {
        for(int i=0;i<ipcListGalleryDots.getChildCount();i++){
            ImageView dot = (ImageView) ipcListGalleryDots.getChildAt(i);
                    i("current:"+snapHelper.getCurrentItemPos());
            if(i==snapHelper.getCurrentItemPos()){
                dot.setImageResource(R.drawable.icon_ipc_pagecontrol_active);
            }else{
                dot.setImageResource(R.drawable.icon_ipc_pagecontrol_inactive);
            }
        }
    }

    /**
     * Returns true when any digit from 0 to 8 appears anywhere in dType. For example, "a5" gives
     * true, while "9" or "x" gives false.
     */
    public boolean checkDType(String dType){
        Pattern p  = Pattern.compile("[012345678]");
        Matcher m = p.matcher(dType);
        boolean b = m.find();
        if(b){
            return true;
        }
        return false;
    }

    @OnClick(R.id.common_bar_back)
    public void toClose(){
        getDelegateActivity().removeCommonFragmentAndData(IPCListCombinationFragment.this, true);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Unregistering first stops bus events from reaching views that are about to be unbound.
        EventBus.getDefault().unregister(this);
        if(categoryCall!=null){
            categoryCall.cancel();
        }
        // Walks the adapter's data, which is the same list as ipcList, detaching both listeners
        // and disconnecting every camera. unbind runs last because the code above still uses the
        // bound views.
        for(int i=0;galleryAdapter!=null && i<galleryAdapter.getData().size();i++){
            galleryAdapter.getData().get(i).getCamera().unregisterIOSessionListener();
            galleryAdapter.getData().get(i).getCamera().unregisterPlayStateListener(null);
            galleryAdapter.getData().get(i).getCamera().disconnect();
        }
        if(galleryAdapter!=null){
            galleryAdapter.toDesory();
        }
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCThumbnailClick ipcClick){
                
                // A thumbnail tap moves the snap position directly, then refreshes the dots to
                // match.
                snapHelper.setCurrentItemPos(ipcClick.getPosition());
                updateDotIndicator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LifeEvent lifeEvent) {
        galleryAdapter.toResetCurrentStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteIPCEvent deleteIPCEvent){
        galleryAdapter.toResetCurrentStatus();
        // The branches treat ipcList as already missing the deleted entry. For example, with three
        // cameras, deleting index 2 leaves size 2, which equals the index, so index 1 is selected
        // and the offset moves back one page. Deleting index 0 resets to the start. Any other
        // index keeps its position, which now holds the next camera.
        if(ipcList.size()==0){
            snapHelper.setOnlyCurrentItemPos(0);
            galleryAdapter.notifyItemRangeChanged(0,ipcList.size());
            snapHelper.setmCurrentItemOffset(0);
        }else{
            if(deleteIPCEvent.getDeleteIndex()==ipcList.size()){
                snapHelper.setOnlyCurrentItemPos(deleteIPCEvent.getDeleteIndex()-1);
                snapHelper.setmCurrentItemOffset(snapHelper.getmCurrentItemOffset()  - snapHelper.getDestItemOffset(1));
                galleryAdapter.notifyItemRangeChanged(ipcList.size()-1,ipcList.size());
            }else if((deleteIPCEvent.getDeleteIndex()-1)<0){
                snapHelper.setOnlyCurrentItemPos(0);
                snapHelper.setmCurrentItemOffset(0);
                galleryAdapter.notifyItemRangeChanged(0,ipcList.size());
            }else{
                snapHelper.setOnlyCurrentItemPos(deleteIPCEvent.getDeleteIndex());
                snapHelper.setmCurrentItemOffset(snapHelper.getDestItemOffset(deleteIPCEvent.getDeleteIndex()));
                galleryAdapter.notifyItemRangeChanged(deleteIPCEvent.getDeleteIndex(),ipcList.size());
            }

        }
        // The dots are rebuilt for the shortened list before the indicator is redrawn.
        updateDotsAndEmptyView();
        updateDotIndicator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCConnectEvent ipcConnectEvent) {
                // Reloads the cached snapshot and open time for the first camera whose id matches
                // the event, then returns.
                for(int i=0;i<ipcList.size();i++){
                    if(ipcList.get(i).getId().equals(ipcConnectEvent.getPlugId())){
                        String description = Preferences.Str(ipcConnectEvent.getPlugId());
                        if (!TextUtils.isEmpty(description)) {
                                        try {
                                                JSONObject descObject = new JSONObject(description);
                                                ipcList.get(i).setSnapshot(descObject.getString("snapshot"));
                                                ipcList.get(i).setDescription(DateUtils.getLocalTimeText(descObject.getLong("last_open_time")));
                                                return;
                                        } catch (JSONException e) {
                                                e.printStackTrace();
                                        }
                        }
                    }
                }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCEvent ipcEvent){
        // Replaces the stored key of the camera whose id matches the id in the event's JSON. Parse
        // errors and unmatched ids leave the list as it is.
        try {
            JSONObject jsonObject = new JSONObject(ipcEvent.getKey());
            String id = jsonObject.getString("id");
            for(int i=0;i<ipcList.size();i++){
                if(ipcList.get(i).getId().equals(id)){
                    ipcList.get(i).setKey(ipcEvent.getKey());
                    return;
                }
            }
        } catch (Exception e) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlugsNameChangeEvent plugsNameChangeEvent) {

            }




    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        // The null check covers events that arrive before initGallery has created the adapter.
        if(galleryAdapter!=null){
            galleryAdapter.pausePlayer();
        }
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        if(galleryAdapter!=null){
            // Playback resumes both when this fragment is re-entered and when the host resumes.
            galleryAdapter.resumePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(galleryAdapter!=null){
            galleryAdapter.resumePlayer();
        }
    }
}
