/*
 * Shows nearby switch bots in a grid and keeps them in step with a SwitchBotDelegate, with every
 * callback reading and writing the one entries list that the adapter renders. onCreateView binds
 * the views and calls initData, which builds the adapter and its listeners, creates the controller
 * and starts a 20-second spinner timeout; onFinishAnim then merges in the collected list. Status
 * callbacks update or add entries and call updateView, which puts collected bots first before
 * refreshing. Toggling a bot sends a command and starts a per-id 20-second loading timeout, which
 * a status report or a failure for that id cancels.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.SwitchBotEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.SwitchBotAdapter;
import com.syvazo.module.settting.ui.a.SwitchBotDelegate;
import com.syvazo.ui.LineGridView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.Logger;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SwitchBotListFragment extends BaseFragment {
    private Unbinder unbinder;
    private SwitchBotAdapter switchBotAdapter;
    /**
     * Mutated in place by every callback and then announced to the adapter; updateView re-sorts
     * it, so a position from the adapter only holds until the next sort.
     */
    private ArrayList<SwitchBotEntry> entries;
    /**
     * Created in initData; the adapter listeners that call it only fire after that point.
     */
    private SwitchBotDelegate controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mainView = inflater.inflate(R.layout.switch_bot_list_layout, container, false);
        // Views must be bound before initData, because initData writes to them straight away.
        unbinder = ButterKnife.bind(this, mainView);
        initData();
        return mainView;
    }

    @Override
    public void initData() {
        super.initData();

        tvCollectTip.setLocalText(getResources().getString(R.string.switch_bot_collect_tip));

        commonBarTitle.setLocalText(getResources().getString(R.string.switch_bot));
        // Left blank so the empty view shows nothing until the startup timeout decides there
        // really are no bots.
        listviewEmpty.setLocalText("");
        tvEditDone.setLocalText(getResources().getString(R.string.smart_plugin_edit_finish));

        entries = new ArrayList<>();

        switchBotAdapter = new SwitchBotAdapter(entries);
        switchBotList.setAdapter(switchBotAdapter);
        switchBotAdapter.setCollectListener(new SwitchBotAdapter.CollectListener() {
            @Override
            public void onCollectChange(int position) {
                // Collecting marks the entry at once without waiting for the controller. It
                // notifies right after updateView because the sort is scheduled on the main thread
                // rather than run inline, so the new flag shows before the reorder.
                if (!entries.get(position).isCollected()) {
                    collect(entries.get(position).getId(), entries.get(position).getName());
                    entries.get(position).setCollected(true);
                    updateView();
                    switchBotAdapter.notifyDataSetChanged();
                } else {
                    // Uncollecting goes through a confirmation dialog; the position is passed so
                    // the dialog can tell whether a sort has moved the entry in the meantime.
                    showDeleteDialog(entries.get(position).getId(), entries.get(position).getName(), position);
                }

            }
        });

        switchBotAdapter.setControlListener(new SwitchBotAdapter.ControlListener() {
            @Override
            public void onControl(int position, boolean isOn) {
                entries.get(position).setLoading(true);
                entries.get(position).setLoadingOn(isOn);
                startLoading(entries.get(position).getId());
                String state;
                // One-button bots always get "press"; others map the toggle, e.g. switching a
                // two-button bot on sends "on".
                if (entries.get(position).isOneBtn()) {
                    state = "press";
                } else {
                    state = isOn ? "on" : "off";
                }

                controller.controlSwitchBot(entries.get(position).getId(), state, new SwitchBotDelegate.SwitchBotControlCallback() {
                    @Override
                    public void onSuccess(String id) {

                    }


                    @Override
                    public void onFail(String id) {
                        // Acts only if the entry is still loading, since the timeout or a status
                        // report may already have cleared it; it then shows the error and cancels
                        // that id's timeout.
                        int index = entries.indexOf(findEntry(id));
                        if (entries.get(index).isLoading()) {
                            entries.get(index).setLoading(false);
                            switchBotAdapter.notifyDataSetChanged();
                            showErrorToast();
                            loadingSubscriptions.get(id).unsubscribe();
                        }
                    }
                });
                switchBotAdapter.notifyDataSetChanged();
            }
        });

        switchBotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing outside edit mode, and in edit mode only collected entries open
                // their settings page.
                if (switchBotAdapter.isEditMode()) {
                    if (entries.get(position).isCollected()) {
                        Logger.d(TAG, "点击了编辑");
                        Builder builder = new Builder();
                        builder.setId(entries.get(position).getId()).setName(entries.get(position).getName()).setBtnOne(entries.get(position).isOneBtn()).setOffline(entries.get(position).isOffline()).setShowwave(true);
                        SwitchBotSettingFragment fragment = SwitchBotSettingFragment.newInstance(builder);

                        fragment.setChangeNameListener(new SwitchBotSettingFragment.ChangeNameListener() {
                            @Override
                            public void onChangeName(String id, String newName) {
                                if (entries.contains(findEntry(id))) {
                                    // A fresh entry carrying only the id serves as the search key
                                    // here, the same way findEntry's probe does.
                                    int index = entries.indexOf(new SwitchBotEntry().setId(id));

                                    entries.get(index).setName(newName);
                                    switchBotAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        getDelegateActivity().addCommonFragment(fragment);
                        // Opening the settings page also leaves edit mode, so the list is back to
                        // normal when the user returns.
                        toEditDone();
                    }

                }
            }
        });


        // Every state view starts hidden; the edit button appears once a collected bot is known,
        // and the empty text only after the timeout.
        switchBotList.setEmptyView(listviewEmpty);
        tvEditDone.setVisibility(View.GONE);
        tvToEdit.setVisibility(View.GONE);
        listviewEmpty.setVisibility(View.GONE);

        // updateCollectTip reads from the controller, so it has to run after this assignment.
        controller = new SwitchBotDelegate(this);
        controller.setStatusChangeListener(statusListener);

        updateCollectTip();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        // The spinner keeps turning until a status report brings at least one entry, any
        // single-bot status arrives, or the 20-second timer below fires.
        imgLoading.startAnimation(animation);

        // Stop the loading indicator if no bot has reported within 20 seconds
        Observable.interval(20000, TimeUnit.MILLISECONDS).take(1).compose(this.<Long>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                Logger.d(TAG, "bot test timeout");
                // The visibility check skips the work when a status callback has already hidden
                // the spinner; if the list is still empty after 20 seconds the no-data text is
                // shown.
                if (imgLoading.getVisibility() != View.GONE) {
                    imgLoading.setVisibility(View.GONE);
                    imgLoading.clearAnimation();
                    if (entries.size() <= 0) {
                        listviewEmpty.setVisibility(View.VISIBLE);
                        listviewEmpty.setLocalText(getResources().getString(R.string.switch_bot_list_not_data));
                    }
                }
            }
        });
    }

    public static SwitchBotListFragment newInstance() {
        SwitchBotListFragment f = new SwitchBotListFragment();
        return f;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the controller and drops the listener before unbinding, so views are released
        // last.
        if (controller != null) {
            controller.clear();
        }
        if (statusListener != null) {
            statusListener = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // Waiting for the enter animation means the collected list is merged into the list that
        // initData has already created.
        loadCollectedList();

    }

    @OnClick(R.id.common_bar_back)
    public void toBack() {
        removeSelf();
    }

    @OnClick(R.id.common_bar_right)
    public void toEdit() {
        // The adapter reads this flag to render edit controls, so a full notify follows each
        // change.
        editMode = true;
        switchBotAdapter.setEditMode(editMode);
        switchBotAdapter.notifyDataSetChanged();
        tvToEdit.setVisibility(View.GONE);
        tvEditDone.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_edit_done)
    public void toEditDone() {
        editMode = false;
        switchBotAdapter.setEditMode(editMode);
        switchBotAdapter.notifyDataSetChanged();
        tvToEdit.setVisibility(View.VISIBLE);
        tvEditDone.setVisibility(View.GONE);
    }

    @BindView(R.id.switch_bot_list)
    LineGridView switchBotList;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_right)
    ImageView tvToEdit;
    @BindView(R.id.common_bar)
    RelativeLayout commonBar;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    @BindView(R.id.img_loading)
    ImageView imgLoading;
    @BindView(R.id.tv_collect_tip)
    LocalTextView tvCollectTip;
    @BindView(R.id.ly_collect_tip)
    LinearLayout lyCollectTip;
    @BindView(R.id.tv_edit_done)
    LocalTextView tvEditDone;

    /**
     * Shows the tip only while the controller says so; tapping it tells the controller to stop
     * showing it and hides it at once.
     */
    private void updateCollectTip() {
        if (controller.isShowCollectTip()) {
            lyCollectTip.setVisibility(View.VISIBLE);
            lyCollectTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.disappearCollectTip();
                    lyCollectTip.setVisibility(View.GONE);
                }
            });
        } else {
            lyCollectTip.setVisibility(View.GONE);
        }
    }

    private void loadCollectedList() {
        controller.getCollectedList(new SwitchBotDelegate.SwitchBotCollectListCallback() {
            @Override
            public void onSuccess(ArrayList<SwitchBotEntry> list) {
                // Known ids take the reported collected flag and name, unknown ones are appended;
                // e.g. entries [A] and report [A', B] update A and append B. Nothing is sorted
                // here, so merged entries keep their order until the next updateView.
                if (list.size() > 0) {
                    tvToEdit.setVisibility(View.VISIBLE);
                    for (SwitchBotEntry e : list) {
                        int idx = entries.indexOf(e);
                        if (idx >= 0) {
                            entries.get(idx).setCollected(e.isCollected()).setName(e.getName());
                        } else {
                            entries.add(e);
                        }
                    }
                    switchBotAdapter.notifyDataSetChanged();
                } else {
                    // An empty collected list leaves the edit button as it was and keeps the empty
                    // text hidden.
                    listviewEmpty.setVisibility(View.GONE);
                }

            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * Mirrors the adapter's edit mode; toEdit and toEditDone keep the two in step.
     */
    private boolean editMode = false;

    /**
     * Built once as a field. Each subscribe runs the sort again on the main thread and delivers the
     * result on the main thread. It is tied to the fragment lifecycle, so a sort that finishes
     * after teardown is dropped.
     */
    private Observable<Void> sortTask = Observable.create(new Observable.OnSubscribe<Void>() {
        @Override
        public void call(Subscriber<? super Void> subscriber) {
            subscriber.onNext(sortCollectedFirst());
            subscriber.onCompleted();
        }
    }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Void>bindToLifecycle());

    /**
     * Set up at construction, so it already exists when initData registers it with the controller.
     */
    private SwitchBotDelegate.SwitchBotStatusListener statusListener = new SwitchBotDelegate.SwitchBotStatusListener() {
        @Override
        public void onStatusChanged(ArrayList<SwitchBotEntry> entries_s) {
            // Example: entries [A, B] and report [B, C] update B's button type and on-state,
            // append C as uncollected, and the next loop marks A offline.
            for (int i = 0; i < entries_s.size(); i++) {
                if (entries.contains(entries_s.get(i))) {
                    entries.get(entries.indexOf(entries_s.get(i))).setOneBtn(entries_s.get(i).isOneBtn()).setNoStatus(false).setOn(entries_s.get(i).isOn());
                } else {
                    entries_s.get(i).setCollected(false);
                    entries.add(entries_s.get(i));
                }
            }

            // Entries missing from the latest report are marked offline
            for (int i = 0; i < entries.size(); i++) {
                // Every entry loses its no-status flag; offline is only cleared in this class by
                // onChangeSwitchBotStatus, never here.
                entries.get(i).setNoStatus(false);
                if (!entries_s.contains(entries.get(i))) {
                    entries.get(i).setOffline(true);
                }
            }

            updateView();

            // The spinner stops only once the list holds at least one bot; otherwise the startup
            // timeout handles it.
            if (entries.size() > 0) {
                imgLoading.clearAnimation();
                imgLoading.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCollectedSwitchBot(String id) {
            // A collected bot exists either way, so the edit button is shown before any lookup.
            tvToEdit.setVisibility(View.VISIBLE);
            if (entries.contains(findEntry(id))) {
                int index = entries.indexOf(findEntry(id));
                // An already-collected entry returns early to avoid a needless sort and refresh.
                if (entries.get(index).isCollected()) {
                    return;
                }
                entries.get(index).setCollected(true);
                updateView();
            } else {
                // An id not seen yet gets an entry holding only that id, marked collected, until a
                // status report fills in the rest.
                SwitchBotEntry entry = new SwitchBotEntry();
                entry.setNoStatus(false).setCollected(true).setId(id);
                entries.add(entry);
                updateView();
            }
        }

        @Override
        public void onDeleteSwitchBot(String id) {
            if (entries.contains(findEntry(id))) {
                int index = entries.indexOf(findEntry(id));
                if (entries.get(index).isCollected()) {
                    entries.get(index).setCollected(false);
                    updateView();
                }
            }

            // The edit button is hidden once no entry is collected, since there is nothing left to
            // edit.
            boolean isAllDeleted = true;
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).isCollected()) {
                    isAllDeleted = false;
                    break;
                }
            }

            if (isAllDeleted) {
                tvToEdit.setVisibility(View.GONE);
            }
        }

        @Override
        public void onChangeSwitchBotName(String id, String name) {
            if (entries.contains(findEntry(id))) {
                int index = entries.indexOf(findEntry(id));
                // Skips the refresh when the name is unchanged.
                if (!entries.get(index).getName().equals(name)) {
                    entries.get(index).setName(name);
                    switchBotAdapter.notifyDataSetChanged();
                }

            }
        }

        @Override
        public void onChangeSwitchBotStatus(String id, boolean isOneBtn, boolean isOn) {
            if (entries.contains(findEntry(id))) {
                int index = entries.indexOf(findEntry(id));
                // A status for a loading bot ends its pending 20-second timeout before the flag is
                // cleared below.
                if (entries.get(index).isLoading()) {
                    loadingSubscriptions.get(id).unsubscribe();
                }
                entries.get(index).setOn(isOn).setLoading(false).setNoStatus(false).setOffline(false).setOneBtn(isOneBtn);
                switchBotAdapter.notifyDataSetChanged();
            } else {
                // A status for an unknown id adds it as an online, uncollected entry and lets
                // updateView place it after the collected ones.
                SwitchBotEntry entry = new SwitchBotEntry();
                entry.setNoStatus(false).setOneBtn(isOneBtn).setOn(isOn).setId(id).setOffline(false).setCollected(false);
                entries.add(entry);
                updateView();
            }

            // Any single-bot status also ends the startup spinner.
            if (imgLoading.getVisibility() != View.GONE) {
                imgLoading.setVisibility(View.GONE);
                imgLoading.clearAnimation();
            }
        }
    };

    /**
     * Returns Void only to fit sortTask. Collections.sort is stable and the comparator gives 0 for
     * collected and 1 otherwise, so [A, B*, C, D*] with * marking collected becomes [B*, D*, A,
     * C], each group keeping its order.
     */
    private Void sortCollectedFirst() {
        if (entries.isEmpty()) {
            return null;
        }
        Collections.sort(entries, new Comparator<SwitchBotEntry>() {
            @Override
            public int compare(SwitchBotEntry result1, SwitchBotEntry result2) {
                int num1 = result1.isCollected() ? 0 : 1;
                int num2 = result2.isCollected() ? 0 : 1;
                return num1 - num2;
            }
        });
        return null;
    }

    private void updateView() {
        // Each call subscribes again, so the sort runs once per call; the refresh is posted from
        // onCompleted, after the sort has finished.
        sortTask.subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchBotAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Shared by every findEntry call, so a returned reference changes meaning on the next call; a
     * lookup finds an entry only when SwitchBotEntry's equals accepts a probe that carries just
     * the id.
     */
    private SwitchBotEntry lookupEntry = new SwitchBotEntry();

    // Reuses one probe entry for id-based lookups in the list
    private SwitchBotEntry findEntry(String id) {
        lookupEntry.setId(id);
        return lookupEntry;
    }

    /**
     * The edit button appears before the controller answers; the result is only logged, and the
     * local collected flag is not rolled back on failure.
     */
    private void collect(String id, String name) {
        tvToEdit.setVisibility(View.VISIBLE);
        controller.collectSwitchBot(id, name, new SwitchBotDelegate.SwitchBotOperationCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "收藏成功");
            }

            @Override
            public void onFail() {
                Logger.d(TAG, "收藏失败");
            }
        });
    }

    private void showDeleteDialog(final String id, final String name, final int position) {
        CustomAlertDialog.createBuilder(getMainActivity())
                .setOk(getResources().getString(R.string.Confirm))
                .setCancel(getResources().getString(R.string.Cancel))
                .setContent(getResources().getString(R.string.switch_bot_delete_tip))
                .setOKListener(new CustomAlertDialog.OkListener() {
                    @Override
                    public void onOkClick() {
                        // If no sort has moved the list since the dialog opened, the stored
                        // position still holds this id and is used directly.
                        if (entries.get(position).getId().equals(id)) {
                            entries.get(position).setCollected(false);
                            updateView();
                            switchBotAdapter.notifyDataSetChanged();
                            controller.deleteSwitchBot(id, name, new SwitchBotDelegate.SwitchBotOperationCallback() {
                                @Override
                                public void onSuccess() {
                                    Logger.d(TAG, "删除成功");
                                }

                                @Override
                                public void onFail() {
                                    Logger.d(TAG, "删除失败");

                                }
                            });
                            // Same rule as onDeleteSwitchBot: hide the edit button when no
                            // collected entry remains.
                            boolean isAllDeleted = true;
                            for (int i = 0; i < entries.size(); i++) {
                                if (entries.get(i).isCollected()) {
                                    isAllDeleted = false;
                                    break;
                                }
                            }

                            if (isAllDeleted) {
                                tvToEdit.setVisibility(View.GONE);
                            }
                        } else {
                            // If the entry has moved, it is found again by id; this branch only
                            // uncollects locally and makes no controller call.
                            if (entries.contains(findEntry(id))) {
                                entries.get(entries.indexOf(findEntry(id))).setCollected(false);
                                updateView();
                                switchBotAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .preBuilder()
                .show();
    }

    /**
     * Maps a bot id to its pending loading timeout so a status report or failure can cancel it; a
     * repeat id replaces the earlier handle.
     */
    private Map<String, Subscription> loadingSubscriptions = new HashMap<>();

    public void startLoading(final String id) {
        // Fires once after 20 seconds and is dropped when the fragment's lifecycle ends.
        Subscription sub = Observable.interval(20000, TimeUnit.MILLISECONDS).take(1).compose(this.<Long>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                Logger.d(TAG, "bot test timeout");

                // The loading flag is cleared only if nothing else has already cleared it.
                if (entries.contains(findEntry(id))) {
                    int index = entries.indexOf(findEntry(id));
                    if (entries.get(index).isLoading()) {
                        entries.get(index).setLoading(false);
                        switchBotAdapter.notifyDataSetChanged();
                    }

                    unsubscribe();
                }
            }
        });
        loadingSubscriptions.put(id, sub);
    }
}
