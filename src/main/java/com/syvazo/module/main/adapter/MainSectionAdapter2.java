/*
 * An adapter section that shows one titled group of device tiles in a grid on the main screen and
 * lets the user toggle each tile's device from its tile. Each TuyaItem's integer type doubles as
 * its on/off/pending state. Click handlers set a pending type and show a spinning icon, then send
 * a command through Retrofit, the Tuya SDK or the task queue. A 20-second Handler fallback, a
 * failure callback, a success callback or an EventBus event moves the type back out of pending.
 * onBindItemViewHolder rebuilds every tile from the type alone, so a tile that is rebound while
 * its command is in flight keeps showing that command's state.
 */
package com.syvazo.module.main.adapter;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.syvazo.coap.ApiClient;
import com.syvazo.http.HttpClient;
import com.syvazo.http.SosTaskRequest;
import com.syvazo.model.AddAccessoryEvent;
import com.syvazo.model.MainSectionHeaderViewHolder;
import com.syvazo.model.MainSectionItemViewHolder;
import com.syvazo.model.SOSevent;
import com.syvazo.model.SetSOSEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TuyaItem;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.main.view.MainMiddleFragment;
import com.syvazo.module.main.view.MainSectionEditFragment;
import com.syvazo.module.settting.ui.IPCListCombinationFragment;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.StringUtils;
import com.semacalm.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import java.util.ArrayList;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainSectionAdapter2 extends io.github.luizgrp.sectionedrecyclerviewadapter.Section {


    /**
     * The live tile list, shared with getData callers. The toggle methods change item types in
     * place and never add or remove entries, so positions captured at bind time still index the
     * same list.
     */
    ArrayList<TuyaItem> items;
    /**
     * Used for animation loading, permission checks, the arm state and pushing fragments, so the
     * section only works inside MainActivity.
     */
    MainActivity activity;

    private ColorChangeListener colorChangeListener;
    /**
     * Used both as the header text and as the switch for showing the colour button, so changing a
     * title's wording also changes that behaviour.
     */
    String title;

    public interface ColorChangeListener {
        void onClick(String tuyaDeviceId, String name);
    }

    public MainSectionAdapter2(MainActivity activity, String title, ArrayList<TuyaItem> items) {
        super(SectionParameters.builder().itemResourceId(R.layout.main_section_item)
                .headerResourceId(R.layout.main_header_item).build());
        this.activity = activity;

        this.items = items;
        this.title = title;

    }


    @Override
    public int getContentItemsTotal() {


        // pad the last row with empty cells
        if (items.size() % MainMiddleFragment.columnCount != 0) {
            // Rounds the count up to a full row. For example, with columnCount 3 and 7 items, 7 %
            // 3 = 1, so the total is 7 + (3 - 1) = 9 and positions 7 and 8 become blank cells.
            return items.size() + (MainMiddleFragment.columnCount - (items.size() % MainMiddleFragment.columnCount));
        } else {
            return items.size();
        }


    }


    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MainSectionItemViewHolder(view);
    }


    /**
     * The one SOS tile waiting for an SOSevent; onSosEvent restores this holder's icon and then
     * clears the field.
     */
    private MainSectionItemViewHolder sosItemHolder;

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final MainSectionItemViewHolder mholder = (MainSectionItemViewHolder) holder;

        // Positions at or past items.size() are the padding cells from getContentItemsTotal. Their
        // views are hidden and their click listeners removed, because a recycled holder may still
        // carry a real tile's listeners.
        if (position >= items.size()) {
            mholder.mName.setVisibility(View.INVISIBLE);
            mholder.mIcon.setVisibility(View.INVISIBLE);
            mholder.imgCollect.setVisibility(View.INVISIBLE);

            mholder.switchBotOff.setVisibility(View.INVISIBLE);
            mholder.switchBotOn.setVisibility(View.INVISIBLE);
            mholder.switchBotOnOffOffline.setVisibility(View.GONE);
            mholder.btnColorChange.setVisibility(View.GONE);
            mholder.mBackground.setOnClickListener(null);
            mholder.mIcon.setOnClickListener(null);

        } else {

            mholder.mName.setVisibility(View.VISIBLE);
            mholder.mIcon.setVisibility(View.VISIBLE);

            // A non-SwitchBot tile with no name falls back to the type label from getSTypeByID,
            // then "_", then the id. For an item with id "123" that is the label followed by
            // "_123".
            if (items.get(position).isSwitchBot() == false) {

                String name = "";
                if (!TextUtils.isEmpty(items.get(position).getName())) {
                    name = StringUtils.s(items.get(position).getName());
                } else {
                    name = StringUtils.s(AppDataManager.getInstance().getSTypeByID(items.get(position).getId())) + "_" + items.get(position).getId();
                }
                mholder.mName.setText(name);
                mholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(items.get(position).getType()));
            } else {
                String name = "";

                if (TextUtils.isEmpty(items.get(position).getName()) == false) {
                    name = items.get(position).getName();
                } else {
                    name = StringUtils.s("SwitchBot");
                }

                mholder.mName.setText(name);

            }
            // Type 2 is the pending state that toggleSmartPlug sets, so a tile rebound during a
            // smart plug toggle keeps spinning. The else branch clears any spin left on a recycled
            // view.
            if (items.get(position).getType() == 2) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                mholder.mIcon.startAnimation(animation);


            } else {

                mholder.mIcon.clearAnimation();

            }

            // A long press on the icon or on the tile background opens the section editor. The
            // switch buttons get the same handler further down.
            mholder.mIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.addCommonFragment(MainSectionEditFragment.newInstance());
                    return true;

                }
            });


            mholder.mBackground.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.addCommonFragment(MainSectionEditFragment.newInstance());
                    return true;
                }
            });


            // The listener keeps the position and holder from this bind. handleItemClick reads the
            // item at that position when it runs, not at bind time.
            mholder.mBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    handleItemClick(position, mholder);

                }
            });

            mholder.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(position, mholder);
                }
            });


            // The colour button appears only when the header title is exactly "WIFI Bulb" and the
            // stored permission value is 30. The listener is looked up when the button is tapped,
            // so setOnClickBtnColorChangeListener can be called after binding.
            if (title.equals("WIFI Bulb") && AppDataManager.getInstance().getMultiDataEntry().getResult().getPermission()==30) {
                mholder.btnColorChange.setVisibility(View.VISIBLE);
                mholder.btnColorChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (colorChangeListener != null) {
                            colorChangeListener.onClick(items.get(position).getId(),items.get(position).getName());
                        }
                    }
                });
            } else {
                mholder.btnColorChange.setVisibility(View.GONE);
            }


            // Resets the switch controls to hidden before the SwitchBot branch, because holders
            // are reused across item kinds. A non-SwitchBot tile ends up showing only its name and
            // icon.
            mholder.switchBotOn.setVisibility(View.GONE);
            mholder.switchBotOff.setVisibility(View.GONE);
            mholder.mIcon.setVisibility(View.VISIBLE);
            mholder.switchBotOnOffOffline.setVisibility(View.GONE);
            mholder.imgCollect.setVisibility(View.GONE);

            // SwitchBot tiles always get the collect marker and start from the returning-status
            // icon. That icon is replaced below unless the type is 19.
            if (items.get(position).isSwitchBot()) {

                mholder.imgCollect.setVisibility(View.VISIBLE);


                mholder.mIcon.setImageResource(R.drawable.icon_switchbot_returning_status);

                // Type 19 keeps the returning-status icon and skips the rest. The on/off buttons
                // stay hidden from the reset above, and any earlier animation on the views is left
                // as it was.
                if (items.get(position).getType() ==19) {
                    return;
                }


                // Clears animations left from an earlier bind of this holder, so only the loading
                // states below start a new rotation.
                stopAnimation(mholder.switchBotOn);
                stopAnimation(mholder.switchBotOff);
                stopAnimation(mholder.mIcon);

                // The single-button variant uses mIcon for press commands. The on/off buttons are
                // hidden and made non-clickable so that taps do not reach turnSwitchBotOn/Off.
                if (items.get(position).isSwitchBotOne()) {

                    mholder.switchBotOn.setVisibility(View.GONE);
                    mholder.switchBotOff.setVisibility(View.GONE);
                    mholder.mIcon.setVisibility(View.VISIBLE);

                    // Offline takes priority over loading, and loading over the normal icon.
                    if (items.get(position).isSwitchBotOffline()) {
                        mholder.mIcon.setImageResource(R.drawable.icon_switchbot_offline);
                    } else if (items.get(position).isSwitchBotLoading()) {
                        mholder.mIcon.setImageResource(R.drawable.icon_main_btn_loading);
                        startRotation(mholder.mIcon);

                    } else {
                        mholder.mIcon.setImageResource(R.drawable.icon_switchbot);
                    }


                    mholder.switchBotOn.setClickable(false);
                    mholder.switchBotOff.setClickable(false);

                } else {
                    // The two-button variant swaps mIcon for separate on and off buttons, each
                    // with its own click and long-click handlers.
                    mholder.switchBotOn.setVisibility(View.VISIBLE);
                    mholder.switchBotOff.setVisibility(View.VISIBLE);
                    mholder.mIcon.setVisibility(View.GONE);

                    // When offline, the overlay and the offline drawables are shown, but the
                    // buttons stay clickable and their listeners are still set below.
                    if (items.get(position).isSwitchBotOffline()) {
                        mholder.switchBotOnOffOffline.setVisibility(View.VISIBLE);
                        mholder.switchBotOn.setImageResource(R.drawable.icon_switchbot_on_offline);
                        mholder.switchBotOff.setImageResource(R.drawable.icon_switchbot_off_offline);


                    } else {
                        mholder.switchBotOnOffOffline.setVisibility(View.GONE);

                        // Types 26 and 27 are the pending states set by turnSwitchBotOn and
                        // turnSwitchBotOff, so a rebind during a command keeps that button
                        // spinning.
                        if (items.get(position).getType() == 26) {
                            mholder.switchBotOn.setImageResource(R.drawable.icon_main_btn_loading);
                            mholder.switchBotOff.setImageResource(items.get(position).getType() == 24 ? R.drawable.icon_switchbot_off_sel : R.drawable.icon_switchbot_off_nor);
                            startRotation(mholder.switchBotOn);
                        } else if (items.get(position).getType() == 27) {
                            mholder.switchBotOff.setImageResource(R.drawable.icon_main_btn_loading);
                            mholder.switchBotOn.setImageResource(items.get(position).getType() == 23 ? R.drawable.icon_switchbot_on_sel : R.drawable.icon_switchbot_on_nor);
                            startRotation(mholder.switchBotOff);
                        } else {
                            // Type 23 highlights the on button and 24 the off button; any other
                            // type shows both buttons unselected.
                            mholder.switchBotOn.setImageResource(items.get(position).getType() == 23 ? R.drawable.icon_switchbot_on_sel : R.drawable.icon_switchbot_on_nor);
                            mholder.switchBotOff.setImageResource(items.get(position).getType() == 24 ? R.drawable.icon_switchbot_off_sel : R.drawable.icon_switchbot_off_nor);
                        }

                    }

                    mholder.switchBotOn.setClickable(true);
                    mholder.switchBotOff.setClickable(true);


                    // Both handlers use the bind-time position, and each one starts its own
                    // 20-second fallback timer.
                    mholder.switchBotOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            turnSwitchBotOn(position, mholder);
                        }
                    });


                    mholder.switchBotOff.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            turnSwitchBotOff(position, mholder);
                        }
                    });

                    mholder.switchBotOn.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            activity.addCommonFragment(MainSectionEditFragment.newInstance());
                            return true;

                        }
                    });


                    mholder.switchBotOff.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            activity.addCommonFragment(MainSectionEditFragment.newInstance());
                            return true;

                        }
                    });


                }


            }


        }

    }


    /**
     * Dispatch order matters. The SwitchBot and Tuya checks come before the type checks, so a Tuya
     * or SwitchBot item is never handled as type 8, 9, 10 or as a plain plug. Types not listed
     * here do nothing.
     */
    private void handleItemClick(int position, MainSectionItemViewHolder mholder) {
        if (items.get(position).isSwitchBot()) {
            clickSwitchBotOne(position, mholder);

        } else if (items.get(position).isTuya()) {
            handleTuyaItemClick(position, mholder);
        } else if (items.get(position).getType() == 8) {

            // Type 8 opens the camera list only when storage and audio permissions are held. Only
            // the write-storage check depends on isMarshmallow; the read and record checks run on
            // every version.
            if ((DeviceUtils.isMarshmallow() && (android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) ||
                    ((android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) ||
                    ((android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED))) {
                // The activity is flagged with setNotNeedToLogin(true) before the system
                // permission dialog is requested.
                activity.setNotNeedToLogin(true);
                String[] permissions = new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE, permission.RECORD_AUDIO};
                // Activity.requestPermissions exists only from API 23. In both cases the method
                // returns without opening the list, so the user must tap the tile again after
                // granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(permissions, 1);
                }
                return;
            }

            IPCListCombinationFragment mainSettingFragment = IPCListCombinationFragment.newInstance();
            activity.addCommonFragment(mainSettingFragment);
        } else if (items.get(position).getType() == 9) {
            // Without the device text configured, the tap only posts SetSOSEvent so that another
            // component can handle the setup. No SOS request is sent.
            if (AppDataManager.getInstance().getMultiDataEntry().getResult().isHasdevicetextset() == false) {

                EventBus.getDefault().post(new SetSOSEvent());
                return;
            }

            // The SOS request is sent only while the activity is not armed. When armed, the tile
            // is just reset to its normal, enabled icon.
            if (activity.isArm() == false) {

                // Registers just before sending the request so that onSosEvent can restore the
                // tile. The isRegistered check avoids registering this section twice.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                mholder.mIcon.setImageResource(R.drawable.btn_label_sos_loading);

                startRotation(mholder.mIcon);
                sosItemHolder = mholder;
                // Disabling the icon stops repeated taps on it while the request is pending. The
                // background click still reaches handleItemClick.
                sosItemHolder.mIcon.setEnabled(false);

                String messageId = MessageUtils.getMessageId();
                // Each request gets a fresh message id from MessageUtils and is queued with the
                // "TASK_SOS" tag.
                HttpClient.getInstance().addTask(new SosTaskRequest(messageId
                        , "TASK_SOS"));
            } else {
                stopAnimation(mholder.mIcon);

                mholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(items.get(position).getType()));

                mholder.mIcon.setEnabled(true);
            }
        } else if (items.get(position).getType() == 10) {
            EventBus.getDefault().post(new AddAccessoryEvent());
        } else if (isSwitchType(items.get(position).getType())) {
            toggleSmartPlug(position, mholder);
        }
    }

    /**
     * Runs for each SOSevent posted while this section is registered. It puts back the type-9
     * icon, re-enables it and forgets the holder.
     */
    @Subscribe
    public void onSosEvent(SOSevent event) {


        if (sosItemHolder != null) {
            if (sosItemHolder.mIcon != null) {
                stopAnimation(sosItemHolder.mIcon);
                sosItemHolder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(9));
                sosItemHolder.mIcon.setEnabled(true);
                sosItemHolder = null;

            }

        }


        // Unregisters after every event, so one SOS request produces at most one restore here. A
        // later request registers again.
        EventBus.getDefault().unregister(this);

    }


    /**
     * Toggles a plain plug (type 0 or 1) through the HTTP API. It marks the item pending as type
     * 2, so repeated taps return early and rebinding keeps the spinner.
     */
    private void toggleSmartPlug(final int position, final MainSectionItemViewHolder viewholder) {
        if (items.get(position).getType() == 2) {
            return;
        }

        // current state, restored on timeout or failure; the request asks for the other one
        final int target = items.get(position).getType() == 1 ? 1 : 0;

        items.get(position).setType(2);
        viewholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(items.get(position).getType()));

        startRotation(viewholder.mIcon);

        // Each toggle creates its own Handler on the calling thread's looper. Because of this,
        // removeCallbacksAndMessages(null) in onFailure cancels only this toggle's fallback.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i("SMARTPLUGIN_LOADING", "postdelayed");
                try {
                    // The fallback restores the earlier state only if the item is still pending,
                    // so a type changed in the meantime is kept. The empty catch swallows any
                    // error, such as an index that is no longer in range.
                    if (items.get(position).getType() == 2) {
                        if (target == 1)
                            items.get(position).setType(1);

                        else
                            items.get(position).setType(0);

                        viewholder.mIcon.clearAnimation();
                        viewholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(items.get(position).getType()));
                    }
                }catch (Exception e) {}
            }
        }, 20 * 1000);


        // The request asks for the opposite of the current state. For example, a plug in state 1
        // sends 0, and one in state 0 sends 1.
        ApiClient.
                getApi().
                getSmartPlugsStatusChangeCall(
                        AppDataManager.getInstance().getUser().getResult().getUid(),
                        AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                        items.get(position).getId(),
                        target == 1 ? 0 : 1
                ).enqueue(new Callback<StringResponseEntry>() {
            // The response body is not read. After a reply the item stays at type 2 until the
            // 20-second fallback or some other update changes it.
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // A transport failure cancels the fallback and restores the earlier state straight
                // away.
                handler.removeCallbacksAndMessages(null);
                if (target == 1)
                    items.get(position).setType(1);

                else
                    items.get(position).setType(0);

                viewholder.mIcon.clearAnimation();
                viewholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(items.get(position).getType()));
            }
        });


    }

    /**
     * Loads a fresh rotation animation on each call. The linear interpolator keeps the spin speed
     * constant instead of easing in and out.
     */
    private void startRotation(View view) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        view.startAnimation(animation);
    }

    /**
     * Accepts null so callers can pass views that may not be present in a layout.
     */
    private void stopAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Offline Tuya devices ignore taps. Plugins and other Tuya devices use separate on/off type
     * pairs but share pending type 13.
     */
    private void handleTuyaItemClick(final int position, final MainSectionItemViewHolder viewholder) {
        if (items.get(position).isTuyaOffline()) {
            return;
        }

        if (items.get(position).isTuyaSmartPlugin()) {
            toggleTuyaPlugin(position, viewholder);
        } else {
            toggleTuyaDevice(position, viewholder);
        }
    }

    private void toggleTuyaPlugin(final int position, final MainSectionItemViewHolder viewholder) {
        String data;
        final int target;
        final TuyaItem tuyaItem = items.get(position);
        // Type 11 sends {"1": false} with target 12; any other type, including 12, sends {"1":
        // true} with target 11.
        if (items.get(position).getType() == 11) {
            data = "{\"1\": false}";
            target = 12;
        } else {
            data = "{\"1\": true}";
            target = 11;
        }

        // A TuyaDevice is created for each toggle and destroyed in both the error and success
        // callbacks.
        final TuyaDevice tuyaDevice = new TuyaDevice(items.get(position).getId());

        items.get(position).setType(13);
        viewholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(items.get(position).getType()));

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        viewholder.mIcon.startAnimation(animation);


        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the TuyaItem captured before the call rather than an index lookup, so
                    // the fallback changes the same object even if the list is reordered. It
                    // restores the state opposite to the target.
                    if (tuyaItem.getType() == 13) {
                        if (target == 12)
                            tuyaItem.setType(11);
                        else
                            tuyaItem.setType(12);

                        viewholder.mIcon.clearAnimation();
                        viewholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(tuyaItem.getType()));
                    }
                } catch (Exception e) {

                }
            }
        }, 20 * 1000);

        tuyaDevice.publishDps(data, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                // On error the type stays 13 and the timer stays armed. The tile keeps its pending
                // icon until the fallback restores the earlier state, up to 20 seconds later.
                viewholder.mIcon.clearAnimation();
                tuyaDevice.onDestroy();
            }

            @Override
            public void onSuccess() {

                viewholder.mIcon.clearAnimation();
                // On success the target state is committed and the fallback is cancelled, so it
                // cannot undo the change.
                tuyaItem.setType(target);
                viewholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(tuyaItem.getType()));
                tuyaDevice.onDestroy();
                handler.removeCallbacksAndMessages(null);

            }
        });
    }

    /**
     * Same flow as toggleTuyaPlugin, but for non-plugin Tuya devices, using types 4 and 5 and the
     * same pending type 13.
     */
    private void toggleTuyaDevice(final int position, final MainSectionItemViewHolder viewholder) {
        String data;
        final int target;
        final TuyaItem tuyaItem = items.get(position);
        // Type 4 sends {"1": false} with target 5; any other type sends {"1": true} with target 4.
        if (items.get(position).getType() == 4) {
            data = "{\"1\": false}";
            target = 5;
        } else {
            data = "{\"1\": true}";
            target = 4;
        }

        final TuyaDevice tuyaDevice = new TuyaDevice(items.get(position).getId());

        items.get(position).setType(13);
        viewholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(items.get(position).getType()));

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        viewholder.mIcon.startAnimation(animation);


        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (tuyaItem.getType() == 13) {
                        if (target == 4)
                            tuyaItem.setType(5);
                        else
                            tuyaItem.setType(4);

                        viewholder.mIcon.clearAnimation();
                        viewholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(tuyaItem.getType()));
                    }
                } catch (Exception e) {

                }
            }
        }, 20 * 1000);

        tuyaDevice.publishDps(data, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                viewholder.mIcon.clearAnimation();
                tuyaDevice.onDestroy();
            }

            @Override
            public void onSuccess() {

                viewholder.mIcon.clearAnimation();
                tuyaItem.setType(target);
                viewholder.mIcon.setImageResource(AppDataManager.getInstance().getMainIconByType(tuyaItem.getType()));
                tuyaDevice.onDestroy();
                handler.removeCallbacksAndMessages(null);

            }
        });
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new MainSectionHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final MainSectionHeaderViewHolder mholder = (MainSectionHeaderViewHolder) holder;
        // The header shows the same title string that onBindItemViewHolder compares against "WIFI
        // Bulb".
        mholder.mTitle.setLocalText(title);
    }


    /**
     * Stored in a field that is read when a colour button is tapped, so buttons bound before this
     * call still use the new listener.
     */
    public void setOnClickBtnColorChangeListener(ColorChangeListener colorChangeListener) {
        Logger.d("TuyaPluginGridItem", "setOnClickBtnColorChangeListener0");
        this.colorChangeListener = colorChangeListener;
    }


    /**
     * Sends a single "press" command to a one-button SwitchBot. Items flagged isCannotClick are
     * ignored.
     */
    private void clickSwitchBotOne(final int position, final MainSectionItemViewHolder holder) {
        Logger.d("bot", "click one");

        if (items.get(position).isCannotClick()) {
            return;
        }

        holder.mIcon.setImageResource(R.drawable.icon_main_btn_loading);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        holder.mIcon.startAnimation(animation);


        // Type 22 marks the press as pending. Nothing in this section clears it on a reply; only
        // the 20-second fallback below moves it to type 20.
        items.get(position).setType(22);

        controlSwitchBot(items.get(position).getId(), "press");

        final Handler handler = new Handler();
        // This timer is never cancelled. It resets the item only if the type is still 22, so an
        // update from elsewhere in the meantime is kept.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i("SWITCH_BOT_ONE_LOADING", "postdelayed");
                try {
                    if (items.get(position).getType() == 22) {
                        items.get(position).setType(20);
                        holder.mIcon.setImageResource(R.drawable.icon_switchbot);
                        holder.mIcon.clearAnimation();


                    }
                } catch (Exception e) {
                }
            }
        }, 20 * 1000);


    }


    private void turnSwitchBotOn(final int position, final MainSectionItemViewHolder holder) {
        Logger.d("bot", "click two on");

        if (items.get(position).isCannotClick()) {
            return;
        }


        // The type before the tap is saved so that the fallback can restore the previous
        // highlight.
        int tempType = items.get(position).getType();


        holder.switchBotOn.setImageResource(R.drawable.icon_main_btn_loading);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        holder.switchBotOn.startAnimation(animation);


        items.get(position).setType(26);

        controlSwitchBot(items.get(position).getId(), "on");

        final int temp = tempType;

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i("SWITCH_BOT_ONE_LOADING", "postdelayed");
                try {
                    // Restores the saved type only if the command is still pending. A saved 23
                    // highlights on; anything else highlights off. For example, a tap from type 24
                    // that times out shows the off button selected again.
                    if (items.get(position).getType() == 26) {
                        items.get(position).setType(temp);

                        if (temp == 23) {
                            holder.switchBotOn.setImageResource(R.drawable.icon_switchbot_on_sel);
                            holder.switchBotOff.setImageResource(R.drawable.icon_switchbot_off_nor);
                        } else {
                            holder.switchBotOn.setImageResource(R.drawable.icon_switchbot_on_nor);
                            holder.switchBotOff.setImageResource(R.drawable.icon_switchbot_off_sel);
                        }

                        holder.switchBotOn.clearAnimation();

                    }
                } catch (Exception e) {
                }
            }
        }, 20 * 1000);

    }


    /**
     * Mirror of turnSwitchBotOn: pending type 27, the "off" command, and the same 20-second
     * restore of the saved type.
     */
    private void turnSwitchBotOff(final int position, final MainSectionItemViewHolder holder) {

        Logger.d("bot", "click two off");

        if (items.get(position).isCannotClick()) {
            return;
        }

        int tempType = items.get(position).getType();

        holder.switchBotOff.setImageResource(R.drawable.icon_main_btn_loading);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        holder.switchBotOff.startAnimation(animation);


        items.get(position).setType(27);

        controlSwitchBot(items.get(position).getId(), "off");

        final int temp = tempType;

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i("SWITCH_BOT_ONE_LOADING", "postdelayed");
                try {
                    if (items.get(position).getType() == 27) {
                        items.get(position).setType(temp);

                        if (temp == 23) {
                            holder.switchBotOff.setImageResource(R.drawable.icon_switchbot_off_nor);
                            holder.switchBotOn.setImageResource(R.drawable.icon_switchbot_on_sel);
                        } else {
                            holder.switchBotOff.setImageResource(R.drawable.icon_switchbot_off_sel);
                            holder.switchBotOn.setImageResource(R.drawable.icon_switchbot_on_nor);
                        }

                        holder.switchBotOff.clearAnimation();

                    }
                } catch (Exception e) {
                }
            }
        }, 20 * 1000);


    }


    /**
     * Sends a SwitchBot command tagged "press", "on" or "off" with a fresh message id, the user id
     * and the device token. Neither callback changes any item; the pending states are left to the
     * callers' timers.
     */
    public void controlSwitchBot(String deviceId, String tagid) {

        String messageId = MessageUtils.getMessageId();

        ApiClient.
                getApi().
                controlSwitchBotCall(
                        AppDataManager.getInstance().getUser().getResult().getUid(),
                        AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                        messageId, tagid, deviceId
                ).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                if (response.body() != null && response.body().getStatus() == 1) {
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {

            }
        });
    }



    /**
     * Returns the list the section binds from, so changes made through it show up the next time
     * the adapter binds.
     */
    public ArrayList<TuyaItem> getData() {
        return items;
    }


    // plain smart plug states (0 or 1)
    private boolean isSwitchType(int type) {
        // Only types 0 and 1 reach toggleSmartPlug. Pending type 2 is excluded here and is also
        // refused inside toggleSmartPlug.
        if (type == 0 || type == 1) {
            return true;
        }
        return false;
    }


}
