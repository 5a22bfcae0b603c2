/*
 * Fills a pinned-header list with the hub's event list from AppDataManager and keeps it current
 * through EventBus. A successful full data load refills the list, and each DeviceEventListEvent
 * adds one entry. The adapter holds the same events list, so changing that list and then calling
 * sortByTime is what updates the view. The fragment stays registered from onCreateView until
 * onDestroyView.
 */
package com.syvazo.module.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.model.DeviceEventListEvent;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.adapter.MainFragmentListAdapter;
import com.syvazo.ui.PinnedHeaderListView;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * MainActivity's first page: the hub's recent events, newest first. New events from the
 * websocket come in at the top.
 */
public class MainFragment extends BaseFragment {

    /**
     * Given to the adapter in onCreateView and only ever cleared and refilled, never replaced, so
     * the adapter always reads the current contents.
     */
    private final ArrayList<MultiDataEntry.ResultBean.EventlistBean> events = new ArrayList<MultiDataEntry.ResultBean.EventlistBean>();

    private MainFragmentListAdapter adapter;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment, container, false);
        adapter = new MainFragmentListAdapter(getActivity(), events);
        ((PinnedHeaderListView) rootView.findViewById(R.id.main_fragment_listview)).setAdapter(adapter);
        // Runs before registering, so the list starts from data that is already loaded; later
        // loads arrive as GetAllDataEvent.
        loadEvents();
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void loadEvents() {
        MultiDataEntry data = AppDataManager.getInstance().getMultiDataEntry();
        // Without loaded data or a signed-in user, the list keeps whatever it shows now.
        if (data == null || data.getResult() == null || AppDataManager.getInstance().getUser() == null) {
            return;
        }
        events.clear();
        events.addAll(data.getResult().getEventlist());
        adapter.sortByTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetAllDataEvent event) {
        if (event.isSuccess()) {
            loadEvents();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEventListEvent event) {
        // The new entry is put in front, then sortByTime reorders the list, so where it ends up
        // depends on its time.
        events.add(0, event.getEntry());
        adapter.sortByTime();
    }
}
