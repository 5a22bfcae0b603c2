package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.devicesetting.DeviceSettingPlugs;
import com.syvazo.module.settting.ui.devicesetting.MemberManageItem;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.adapter.ItemAdapter;
import com.syvazo.ui.recycler.BaseRecyclerItem;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device settings as a list of rows (the settings hub's "more" row opens it): the members, the
 * accessories with their counts, and the more-support rows (Philips Hue, third-party services).
 * The rows are built again each time the page comes back to the top, so their counts are fresh.
 */
public class DeviceSettingFragment extends BaseFragment {

    private ItemAdapter<BaseRecyclerItem> adapter;

    public static DeviceSettingFragment newInstance() {
        return new DeviceSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_setting_list_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.more));
        view.findViewById(R.id.common_bar_right).setVisibility(View.GONE);
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        RecyclerView list = (RecyclerView) view.findViewById(R.id.device_setting_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemAdapter<>();
        list.setAdapter(adapter);
        initData();
        return view;
    }

    @Override
    public void initData() {
        List<BaseRecyclerItem> rows = new ArrayList<>();
        rows.add(new MemberManageItem(this));
        rows.addAll(DeviceSettingPlugs.getPlugs(this));
        rows.addAll(DeviceSettingPlugs.getMoreSupport(this));
        adapter.setNewData(rows);
    }

    @Override
    public void onEnterFragment() {
        if (getView() != null) {
            initData();
        }
    }
}
