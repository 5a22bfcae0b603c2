/*
 * Lets the user choose the current device's time zone from a server-supplied list and sends the
 * choice to the device. initData starts a Retrofit call that fills the list adapter and marks the
 * zone already in use. Tapping a row marks another zone and enables the save icon. Saving sends
 * the chosen zone with a fresh message id, and the outcome comes back later as a DeviceResultEvent
 * on the EventBus. onDestroyView unregisters from the EventBus and cancels the list request.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TimeZoneResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.TimePhoneZoneAdapter;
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

public class TimeZoneFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    @BindView(R.id.choose_phone_zone_listview)
    ListView choosePhoneZoneListview;
    private TimePhoneZoneAdapter adapter;
    private ArrayList<String> timeZones;
    private Unbinder unbinder;
    /**
     * Identifies the latest save request; device results carrying any other id are ignored.
     */
    private String messageId;
    private Call<TimeZoneResponseEntry> timeZoneCall;
    /**
     * Read from arguments in initData; when false, the back arrow is hidden and onBackPressed
     * returns true.
     */
    boolean canClose = false;

    public static TimeZoneFragment newInstance(boolean canClose) {
        TimeZoneFragment f = new TimeZoneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCanClose", canClose);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.time_zone_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        initData();
        // Registration comes after initData, so the event handler only runs once the adapter it
        // reads exists.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.timezone_setting_title));
        timeZones = new ArrayList<>();
        adapter = new TimePhoneZoneAdapter(getActivity(), timeZones);
        choosePhoneZoneListview.setAdapter(adapter);
        canClose = getArguments().getBoolean("isCanClose");
        if (canClose) {
            commonBarBack.setVisibility(View.VISIBLE);
        } else {
            commonBarBack.setVisibility(View.GONE);
        }
        // The save icon stays dimmed and disabled until a zone is known, either from the server or
        // from a tap.
        commonBarRight.setAlpha(0.5f);
        commonBarRight.setEnabled(false);
        showTimeOutLoadinFramgmentWithErrorAlert();
        timeZoneCall = ApiClient.getApi().getTimeZoneSettingCall(AppDataManager.getInstance().getCurrentDeviceId());
        timeZoneCall.enqueue(new Callback<TimeZoneResponseEntry>() {
            @Override
            public void onResponse(Call<TimeZoneResponseEntry> call, Response<TimeZoneResponseEntry> response) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                TimeZoneResponseEntry timeZoneResponseEntry = response.body();
                // Status 1 is treated as success; a missing body or any other status only shows an
                // error toast and leaves the list as it was.
                if (timeZoneResponseEntry != null && timeZoneResponseEntry.getStatus() == 1) {
                    timeZones.clear();
                    timeZones.addAll(timeZoneResponseEntry.getResult().getTimezonelist());
                    // The adapter's index is the zone string itself, not a row position, and an
                    // empty current zone keeps save disabled.
                    adapter.setIndex(timeZoneResponseEntry.getResult().getTimezone());
                    if (!TextUtils.isEmpty(timeZoneResponseEntry.getResult().getTimezone())) {
                        commonBarRight.setAlpha(1f);
                        commonBarRight.setEnabled(true);
                    } else {
                        commonBarRight.setAlpha(0.5f);
                        commonBarRight.setEnabled(false);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<TimeZoneResponseEntry> call, Throwable t) {
                // A call cancelled by onDestroyView ends here without touching views that may
                // already be unbound.
                if (call.isCanceled()) {
                    return;
                }
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }
        });

    }

    @OnItemClick(R.id.choose_phone_zone_listview)
    public void toResult(AdapterView<?> parent, View view, int position, long id) {
        // Tapping row 2 stores timeZones.get(2) as the selection, which toSave later sends.
        adapter.setIndex(timeZones.get(position));
        adapter.notifyDataSetChanged();
        commonBarRight.setAlpha(1f);
        commonBarRight.setEnabled(true);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true exactly when closing is not allowed, the inverse of canClose.
        return !canClose;
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }


    @OnClick(R.id.common_bar_right)
    public void toSave() {
        showTimeOutLoadinFramgmentWithErrorAlert();
        // A new id per save means a late result from an earlier attempt no longer matches.
        messageId = MessageUtils.getMessageId();
        // the result arrives as a DeviceResultEvent matched by messageId
        ApiClient.getApi().getSetTimeZoneCall(AppDataManager.getInstance().getUser().getResult().getUid(), AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, adapter.getIndex()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // The loading indicator closes for any result with this id, but only a successful
        // SET_DEVICE_TIMEZONE result stores the zone and closes the fragment; a failure leaves it
        // open for another try.
        if (event.getMessageId().equals(messageId)) {
            closeTimeOutLoadinFramgmentWithErrorAlert();
            if ("SET_DEVICE_TIMEZONE".equals(event.getCmdType())) {
                if (event.getStatus() == 1) {
                    // Updates the locally held device data so it matches the zone that was sent.
                    AppDataManager.getInstance().getMultiDataEntry().getResult().setTimezone(adapter.getIndex());
                    close();

                }
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling makes a pending list request end in onFailure's early return instead of
        // updating released views.
        if (timeZoneCall != null) {
            timeZoneCall.cancel();
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
