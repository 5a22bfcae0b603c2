/*
 * Shows and changes four hub settings: the time zone, the entry and exit delays with their sound
 * flag, and the siren time. onCreateView wires each row, registers with EventBus, and starts three
 * independent reads in initData; each read fills one row when it returns. A delay or siren row
 * opens a picker, and its choice goes to save, which sends a command tagged with a fresh message
 * id and parks the chosen value in the pending fields. The row changes only in onEventMainThread,
 * when a DeviceResultEvent carrying that same id reports status 1. The time zone row is instead
 * refreshed from the app's cached hub data whenever the screen comes back to the top.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.EntryDelayModel;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TimePickerEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.MessageUtils;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub's advanced settings: its time zone, its entry and exit delays with their countdown sound, and
 * how long its siren sounds. Each row shows the hub's value and opens its picker; a new value is sent to
 * the hub, and the row shows it once the hub answers under the command's message id.
 */
public class AdvancedSettingFragment extends BaseFragment {

    private TextView timeZoneValue;
    private TextView entryDelayValue;
    private TextView exitDelayValue;
    private TextView sirenTimeValue;

    /**
     * Last known hub values, which the pickers open on. They change only when the hub's read
     * returns or a command is confirmed, so a failed save leaves them as they were.
     */
    private int entryDelay;
    private boolean entrySound;
    private int exitDelay;
    private boolean exitSound;
    private int sirenTime;
    /**
     * The siren choices as the hub lists them, empty until getSirenTimeCall returns. The picker
     * looks the current time up in this list by its text, so 120 is searched as "120s".
     */
    private ArrayList<String> sirenTimes = new ArrayList<String>();

    /**
     * One command is tracked at a time. A second save replaces messageId and the pending values,
     * so a late answer to the first save is dropped by onEventMainThread.
     */
    private String messageId;
    private int pendingTime;
    private boolean pendingSound;

    public static AdvancedSettingFragment newInstance() {
        return new AdvancedSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.advanced_setting_layout, container, false);
        ((LocalTextView) v.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.device_management_advanced_label));
        ((LocalTextView) v.findViewById(R.id.advanced_time_zone)).setLocalText(getResources().getString(R.string.timezone_setting_title));
        ((LocalTextView) v.findViewById(R.id.advanced_entry_delay)).setLocalText(getResources().getString(R.string.advanced_entry_delay));
        ((LocalTextView) v.findViewById(R.id.advanced_exit_delay)).setLocalText(getResources().getString(R.string.advanced_exit_delay));
        ((LocalTextView) v.findViewById(R.id.advanced_siren_time)).setLocalText(getResources().getString(R.string.advanced_siren_time));
        timeZoneValue = (TextView) v.findViewById(R.id.advanced_time_zone_value);
        entryDelayValue = (TextView) v.findViewById(R.id.advanced_entry_delay_value);
        exitDelayValue = (TextView) v.findViewById(R.id.advanced_exit_delay_value);
        sirenTimeValue = (TextView) v.findViewById(R.id.advanced_siren_time_value);
        v.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSelf();
            }
        });
        v.findViewById(R.id.advanced_time_zone_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDelegateActivity().addCommonFragment(TimeZoneFragment.newInstance(true));
            }
        });
        v.findViewById(R.id.advanced_entry_delay_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDelay("SET_ENTRYDELAY", R.string.advanced_entry_delay, entryDelay, entrySound);
            }
        });
        v.findViewById(R.id.advanced_exit_delay_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDelay("SET_EXITDELAY", R.string.advanced_exit_delay, exitDelay, exitSound);
            }
        });
        v.findViewById(R.id.advanced_siren_time_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSirenTime();
            }
        });
        // Registered here and unregistered in onDestroyView, so each view lifetime holds one
        // registration; EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(this);
        initData();
        // Called by hand so the time zone row is filled on first show, not only on return from the
        // time zone page.
        onEnterFragment();
        return v;
    }

    @Override
    public void initData() {
        String deviceId = AppDataManager.getInstance().getCurrentDeviceId();
        ApiClient.getApi().getEntryDelayCall(deviceId).enqueue(new Callback<EntryDelayModel>() {
            @Override
            public void onResponse(Call<EntryDelayModel> call, Response<EntryDelayModel> response) {
                // getView() is null once the view is gone, and the answer can arrive after that;
                // the check keeps a late answer from touching a screen that no longer exists.
                if (response.body() != null && getView() != null) {
                    entryDelay = response.body().getResult().getTime();
                    entrySound = response.body().getResult().isSound();
                    entryDelayValue.setText(entryDelay + "s");
                }
            }

            @Override
            public void onFailure(Call<EntryDelayModel> call, Throwable t) {
                showErrorToast();
            }
        });
        ApiClient.getApi().getExitDelayTimeCall(deviceId).enqueue(new Callback<TimePickerEntry>() {
            @Override
            public void onResponse(Call<TimePickerEntry> call, Response<TimePickerEntry> response) {
                if (response.body() != null && getView() != null) {
                    exitDelay = response.body().getResult().getTime();
                    exitSound = response.body().getResult().isSound();
                    exitDelayValue.setText(exitDelay + "s");
                }
            }

            @Override
            public void onFailure(Call<TimePickerEntry> call, Throwable t) {
                showErrorToast();
            }
        });
        ApiClient.getApi().getSirenTimeCall(deviceId).enqueue(new Callback<TimePickerEntry>() {
            @Override
            public void onResponse(Call<TimePickerEntry> call, Response<TimePickerEntry> response) {
                if (response.body() != null && getView() != null) {
                    sirenTime = response.body().getResult().getTime();
                    // Replaces the empty list set at construction; until this arrives, toSirenTime
                    // opens a picker with no options.
                    sirenTimes = new ArrayList<String>(response.body().getResult().getOptions());
                    sirenTimeValue.setText(sirenTime + "s");
                }
            }

            @Override
            public void onFailure(Call<TimePickerEntry> call, Throwable t) {
                showErrorToast();
            }
        });
    }

    /**
     * On top again, as after the time zone page: the row shows the hub's zone as the app now has it.
     */
    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        // timeZoneValue is only set in onCreateView, so a call that comes before it finds null and
        // skips the row.
        if (timeZoneValue != null) {
            timeZoneValue.setText(AppDataManager.getInstance().getMultiDataEntry().getResult().getTimezone());
        }
    }

    /**
     * cmd is sent along with the picked value. The hub's answer carries it back as the event's cmd
     * type, and that type picks the row onEventMainThread updates.
     */
    private void toDelay(final String cmd, int title, int seconds, boolean sound) {
        TimePicker2 picker = TimePicker2.newInstance(getResources().getString(title), seconds, sound);
        picker.setCallBack(new TimePicker2.ITimePickerCallBack() {
            @Override
            public void getSelect(int time, boolean isSoundEnable) {
                save(cmd, time, isSoundEnable);
            }
        });
        getDelegateActivity().addCommonFragment(picker);
    }

    private void toSirenTime() {
        // indexOf returns -1 when the current time is not among the options or the list is still
        // empty; Math.max turns that into 0, so the picker starts on its first row.
        TimePicker picker = TimePicker.newInstance(getResources().getString(R.string.advanced_siren_time), sirenTimes,
                Math.max(0, sirenTimes.indexOf(sirenTime + "s")));
        picker.setCallBack(new TimePicker.ITimePickerCallBack() {
            @Override
            public void getSelect(String text, int index) {
                // The picked text is cut at its last "s" and parsed, so "180s" sends 180. The
                // siren has no sound flag, so false is sent.
                save("SET_SIRENTIME", Integer.parseInt(text.substring(0, text.lastIndexOf("s"))), false);
            }
        });
        getDelegateActivity().addCommonFragment(picker);
    }

    private void save(String cmd, int time, boolean sound) {
        showTimeOutLoadinFramgmentWithErrorAlert();
        messageId = MessageUtils.getMessageId();
        // The pending values are kept because the HTTP reply is not read for the outcome. Only the
        // later DeviceResultEvent with this messageId moves them into the row.
        pendingTime = time;
        pendingSound = sound;
        ApiClient.getApi().getSetTimeCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, cmd, time, sound)
                .enqueue(new Callback<StringResponseEntry>() {
                    // The reply body is ignored, and the loading view stays up until
                    // onEventMainThread closes it.
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        // This and onEventMainThread are the only places here that close the
                        // loading view, so a transport failure must close it itself.
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Events for other commands or other screens are dropped by message id. messageId is null
        // before the first save, so no event with an id matches then.
        if (!event.getMessageId().equals(messageId)) {
            return;
        }
        closeTimeOutLoadinFramgmentWithErrorAlert();
        // Any status other than 1 counts as failure and leaves both the shown and the stored value
        // unchanged.
        if (event.getStatus() != 1) {
            showErrorToast();
            return;
        }
        // The row is picked by the cmd type the hub echoes. The pending values are copied into the
        // stored ones so the next picker opens on them.
        if ("SET_ENTRYDELAY".equals(event.getCmdType())) {
            entryDelay = pendingTime;
            entrySound = pendingSound;
            entryDelayValue.setText(entryDelay + "s");
        } else if ("SET_EXITDELAY".equals(event.getCmdType())) {
            exitDelay = pendingTime;
            exitSound = pendingSound;
            exitDelayValue.setText(exitDelay + "s");
        } else if ("SET_SIRENTIME".equals(event.getCmdType())) {
            sirenTime = pendingTime;
            sirenTimeValue.setText(sirenTime + "s");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
