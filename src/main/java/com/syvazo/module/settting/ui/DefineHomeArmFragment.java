/*
 * Shows the current hub's accessories as a multiple-choice list whose check marks come from the
 * server. onCreateView inflates the page, wires the back button to removeSelf and enqueues
 * getHomeArmStatusCall for the current device id. The callback fills the list with each result's
 * name and then checks each row from that result's isHomearm flag. A failed call only shows an
 * error toast, and the list stays empty.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.HomeArmStatueEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The settings hub's home-arm page: the hub's accessories, each checked when it watches while the
 * hub is home-armed (getHomeArmStatusCall). What the opener hands it is kept in its arguments as
 * "isAdd".
 */
public class DefineHomeArmFragment extends BaseFragment {

    /**
     * Stores the flag in the arguments Bundle rather than in a field, so it is kept when the
     * system recreates the fragment.
     */
    public static DefineHomeArmFragment newInstance(boolean isAdd) {
        DefineHomeArmFragment fragment = new DefineHomeArmFragment();
        Bundle args = new Bundle();
        args.putBoolean("isAdd", isAdd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.define_home_arm_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.device_managent_home_arm));
        view.findViewById(R.id.common_bar_right).setVisibility(View.GONE);
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        final ListView list = (ListView) view.findViewById(R.id.home_arm_list);
        ApiClient.getApi().getHomeArmStatusCall(AppDataManager.getInstance().getCurrentDeviceId()).enqueue(new Callback<HomeArmStatueEntry>() {
            @Override
            public void onResponse(Call<HomeArmStatueEntry> call, Response<HomeArmStatueEntry> response) {
                // The reply can arrive after the page has closed, and getContext below would then
                // have no context to build the adapter with; a missing body also leaves the list
                // empty.
                if (!isAdded() || response.body() == null) {
                    return;
                }
                List<HomeArmStatueEntry.ResultBean> plugins = response.body().getResult();
                List<String> names = new ArrayList<String>();
                for (HomeArmStatueEntry.ResultBean plugin : plugins) {
                    names.add(plugin.getName());
                }
                // The adapter must be set before setItemChecked, and row i of the adapter is
                // result i, so index i ties each check to its accessory: results [A (homearm
                // true), B (false)] check row 0 only.
                list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
                for (int i = 0; i < plugins.size(); i++) {
                    list.setItemChecked(i, plugins.get(i).isHomearm());
                }
            }

            @Override
            public void onFailure(Call<HomeArmStatueEntry> call, Throwable t) {
                showErrorToast();
            }
        });
        return view;
    }
}
