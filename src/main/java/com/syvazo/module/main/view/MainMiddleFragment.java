/*
 * Builds the home grid's sections from three sources: three fixed hub cells, the plugs and bots
 * fetched through ApiClient, and the Tuya SDK's device list filtered by product ids. loadCells
 * fetches, setCells rebuilds the cells map in a fixed section order, and showCells turns that map
 * into one MainSectionAdapter2 per non-empty section, leaving out the ids stored in the
 * hidden-cells preference. MainSectionEditFragment reads a copy of the cells through getEditCells
 * and writes the choices back through setShownCells. Each EventBus event either starts a full
 * reload or changes one cell's type in place and redraws.
 */
package com.syvazo.module.main.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.coap.ApiClient;
import com.syvazo.config.ApiConfig;
import com.syvazo.model.DeletePlugin;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.MainSectionPlugin;
import com.syvazo.model.TuyaItem;
import com.syvazo.model.TuyaListChange;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.adapter.MainSectionAdapter2;
import com.syvazo.module.settting.ui.TuyaLightNewSettingfragment;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.Preferences;
import com.semacalm.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MainActivity's home grid: a section per group of cells (the hub's own cells, its plain smart
 * plugs, its SwitchBots, the Tuya plugs and lights), each a MainSectionAdapter2 of the cells shown on the home grid. A long
 * press opens MainSectionEditFragment, where cells are shown or hidden.
 */
public class MainMiddleFragment extends BaseFragment {

    /**
     * The grid's columns.
     */
    public static int columnCount = 3;

    /**
     * Preference key for the comma-joined ids of hidden cells; showCells reads it and
     * setShownCells writes it.
     */
    private static final String HIDDEN_CELLS = "main_hidden_cells";

    /**
     * Every cell by section title, shown or not, from the hub's data.
     */
    private final LinkedHashMap<String, ArrayList<TuyaItem>> cells = new LinkedHashMap<String, ArrayList<TuyaItem>>();

    /**
     * One adapter for the fragment's whole life; showCells empties and refills its sections
     * instead of replacing it.
     */
    private final SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();

    public static MainMiddleFragment newInstance() {
        return new MainMiddleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_middle_fragment, container, false);
        RecyclerView grid = (RecyclerView) rootView.findViewById(R.id.main_middle_recyclerview);
        grid.setLayoutManager(sectionedGrid(getContext(), adapter));
        grid.setAdapter(adapter);
        EventBus.getDefault().register(this);
        loadCells();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * A grid of columnCount columns whose section headers take a whole row.
     */
    static GridLayoutManager sectionedGrid(android.content.Context context, final SectionedRecyclerViewAdapter adapter) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span all columnCount columns and each cell takes one, so with 3 columns
                // a section of 4 cells fills one row and a third of the next under its header.
                return adapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? columnCount : 1;
            }
        });
        return layoutManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetAllDataEvent event) {
        if (event.isSuccess()) {
            loadCells();
        }
    }

    /**
     * A Tuya device changed or was deleted on another page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TuyaListChange event) {
        loadCells();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeletePlugin event) {
        loadCells();
    }

    private void loadCells() {
        // Without a user or loaded hub data there is nothing to ask for, and the grid keeps what
        // it shows.
        if (AppDataManager.getInstance().getUser() == null || AppDataManager.getInstance().getMultiDataEntry() == null) {
            return;
        }
        // The request runs asynchronously, so the grid changes only when the callback runs.
        ApiClient.getApi().getPluginDatas(AppDataManager.getInstance().getCurrentDeviceId()).enqueue(new Callback<MainSectionPlugin>() {
            @Override
            public void onResponse(Call<MainSectionPlugin> call, Response<MainSectionPlugin> response) {
                // setCells calls getResources, which needs an attached fragment, so a response
                // that arrives after the fragment has left is dropped.
                if (response.body() != null && isAdded()) {
                    setCells(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<MainSectionPlugin> call, Throwable t) {
                // A failed request is only logged; the cells from the last successful load stay on
                // screen.
                Logger.log("MainMiddleFragment", "getPluginDatas: " + t.getMessage());
            }
        });
    }

    private void setCells(MainSectionPlugin.ResultBean data) {
        // The map is rebuilt from scratch, so the put calls below fix the section order: security,
        // smart plug, SwitchBot, Tuya plug, then bulbs.
        cells.clear();
        ArrayList<TuyaItem> hub = new ArrayList<TuyaItem>();
        // The three hub cells, with types 8, 9 and 10, are always added and do not depend on the
        // response.
        hub.add(new TuyaItem("ipc", getResources().getString(R.string.main_section_ipc), 8));
        hub.add(new TuyaItem("sos", getResources().getString(R.string.main_section_sos), 9));
        hub.add(new TuyaItem("accessory", getResources().getString(R.string.main_section_accessory), 10));
        cells.put(getResources().getString(R.string.main_section_security), hub);
        ArrayList<TuyaItem> plugs = new ArrayList<TuyaItem>();
        for (MainSectionPlugin.PluginBean plug : data.getSmartplugs()) {
            // An enabled plug gets type 1 and a disabled one gets 0.
            plugs.add(new TuyaItem(plug.getId(), plug.getName(), plug.isEnable() ? 1 : 0));
        }
        cells.put(getResources().getString(R.string.main_section_smart_plug), plugs);
        ArrayList<TuyaItem> bots = new ArrayList<TuyaItem>();
        for (MainSectionPlugin.PluginBean bot : data.getSwitchbots()) {
            // A one-button bot gets 20 when online and 21 when offline; any other bot gets 25 when
            // offline, otherwise 23 when enabled and 24 when not. Example: an online two-button
            // bot that is not enabled gets 24.
            int type = bot.isOnebtn() ? (bot.isOnline() ? 20 : 21) : (!bot.isOnline() ? 25 : bot.isEnable() ? 23 : 24);
            bots.add(new TuyaItem(bot.getId(), bot.getName(), type));
        }
        cells.put(getResources().getString(R.string.main_section_switchbot), bots);
        ArrayList<TuyaItem> tuyaPlugs = new ArrayList<TuyaItem>();
        // The SDK's current device list is filtered to the plug product ids from ApiConfig.
        for (DeviceBean device : AppDataManager.getInstance().getTuyaDataByType(ApiConfig.plugProductIds, TuyaUser.getDeviceInstance().getDevList())) {
            // Being offline is checked first, so an offline plug is 14 whatever its switch state;
            // an online plug is 11 when on and 12 when off.
            tuyaPlugs.add(new TuyaItem(device.getDevId(), device.getName(), !device.getIsOnline() ? 14 : isOn(device) ? 11 : 12));
        }
        cells.put(getResources().getString(R.string.main_section_tuya_plug), tuyaPlugs);
        ArrayList<TuyaItem> bulbs = new ArrayList<TuyaItem>();
        for (DeviceBean device : AppDataManager.getInstance().getTuyaDataByType(ApiConfig.lightProductIds, TuyaUser.getDeviceInstance().getDevList())) {
            // Same order of checks as the plugs, giving 7 when offline, 4 when on and 5 when off.
            bulbs.add(new TuyaItem(device.getDevId(), device.getName(), !device.getIsOnline() ? 7 : isOn(device) ? 4 : 5));
        }
        // MainSectionAdapter2 offers the colour button in the section of this title
        cells.put("WIFI Bulb", bulbs);
        showCells();
    }

    private static boolean isOn(DeviceBean device) {
        // Data point "1" is read as the on state; Boolean.TRUE.equals counts a missing or
        // non-Boolean value as off instead of failing.
        return Boolean.TRUE.equals(device.getDps().get("1"));
    }

    /**
     * Rebuilds the grid's sections from the cells that are shown; an empty section is left out.
     */
    void showCells() {
        // The stored comma-joined ids are split into the list that each cell's id is checked
        // against.
        ArrayList<String> hidden = new ArrayList<String>(Arrays.asList(Preferences.Str(HIDDEN_CELLS).split(",")));
        adapter.removeAllSections();
        for (Map.Entry<String, ArrayList<TuyaItem>> section : cells.entrySet()) {
            ArrayList<TuyaItem> shown = new ArrayList<TuyaItem>();
            for (TuyaItem item : section.getValue()) {
                // The show flag is written onto each cell here, so getEditCells later reports the
                // same state the grid was drawn with.
                item.setShow(!hidden.contains(item.getId()));
                if (item.isShow()) {
                    shown.add(item);
                }
            }
            // A section with no cells, or with every cell hidden, gets no header either.
            if (!shown.isEmpty()) {
                MainSectionAdapter2 cellsOfSection = new MainSectionAdapter2(getMainActivity(), section.getKey(), shown);
                cellsOfSection.setOnClickBtnColorChangeListener(new MainSectionAdapter2.ColorChangeListener() {
                    @Override
                    public void onClick(String tuyaDeviceId, String name) {
                        // The section adapter supplies the light's device id and name, and the
                        // light settings page opens with them.
                        getMainActivity().addCommonFragment(TuyaLightNewSettingfragment.newInstance(tuyaDeviceId, name));
                    }
                });
                adapter.addSection(cellsOfSection);
            }
        }
        // The sections were replaced, so the whole adapter is refreshed.
        adapter.notifyDataSetChanged();
    }

    /**
     * The cells for the edit grid, shown or not, each under the kind that the edit grid draws.
     */
    LinkedHashMap<String, ArrayList<TuyaItem>> getEditCells() {
        LinkedHashMap<String, ArrayList<TuyaItem>> edit = new LinkedHashMap<String, ArrayList<TuyaItem>>();
        for (Map.Entry<String, ArrayList<TuyaItem>> section : cells.entrySet()) {
            ArrayList<TuyaItem> items = new ArrayList<TuyaItem>();
            for (TuyaItem item : section.getValue()) {
                // Checks run in this order: one-button bot, two-button bot, Tuya plug, other Tuya
                // item, then any type of 2 or less becomes 15; anything left keeps its own type.
                int kind = item.isSwitchBotOne() ? 20 : item.isSwitchBotTwo() ? 23 : item.isTuyaSmartPlugin() ? 16
                        : item.isTuya() ? 18 : item.getType() <= 2 ? 15 : item.getType();
                // These are new items, so toggling them in the edit grid leaves the home grid's
                // cells unchanged until setShownCells runs.
                TuyaItem editItem = new TuyaItem(item.getId(), item.getName(), kind);
                editItem.setShow(item.isShow());
                items.add(editItem);
            }
            edit.put(section.getKey(), items);
        }
        return edit;
    }

    /**
     * Keeps the edit grid's choices and shows the grid again with them.
     */
    void setShownCells(LinkedHashMap<String, ArrayList<TuyaItem>> edit) {
        // The list is built only from the items passed in, so an id that is no longer among the
        // cells drops out of the stored preference.
        ArrayList<String> hidden = new ArrayList<String>();
        for (ArrayList<TuyaItem> items : edit.values()) {
            for (TuyaItem item : items) {
                if (!item.isShow()) {
                    hidden.add(item.getId());
                }
            }
        }
        Preferences.Put(HIDDEN_CELLS, TextUtils.join(",", hidden));
        showCells();
    }

    /**
     * The hub's answer to a plug or SwitchBot command sets the cell's new state; one that renames or
     * deletes an accessory builds the cells again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceResultEvent event) {
        // An answer with a status other than 1 or an empty result is ignored.
        if (event.getStatus() != 1 || TextUtils.isEmpty(event.getReslut())) {
            return;
        }
        // These commands add, remove or rename cells, so the whole set is fetched again instead of
        // being patched.
        if (Arrays.asList("SET_PLUGINDATA", "DELETE_PLUGIN", "SET_SWITCH_BOT_NAME", "DELETE_SWITCHBOT").contains(event.getCmdType())) {
            loadCells();
            return;
        }
        try {
            JSONObject result = new JSONObject(event.getReslut());
            if ("SET_SMART_PLUG_ENABLE".equals(event.getCmdType())) {
                // An id that is missing or not among the cells changes nothing, though the refresh
                // below still runs.
                TuyaItem plug = findCell(JsonUtils.getString(result, "pluginid"));
                if (plug != null) {
                    // Only the string "1" counts as enabled; any other value sets the plug to type
                    // 0.
                    plug.setType("1".equals(JsonUtils.getString(result, "plugin_item_smart_plug_enable")) ? 1 : 0);
                }
            } else if ("SET_SWITCH_BOT".equals(event.getCmdType())) {
                TuyaItem bot = findCell(JsonUtils.getString(result, "id"));
                if (bot != null) {
                    // A one-button bot stays 20 whatever the status; a two-button bot becomes 23
                    // when status is true and 24 otherwise, and also 24 when the key is absent,
                    // since optBoolean then gives false.
                    bot.setType(bot.isSwitchBotOne() ? 20 : result.optBoolean("status") ? 23 : 24);
                }
            } else {
                // Other command types change no cell and skip the refresh.
                return;
            }
            // The section adapters hold these same cell objects, so changing a type in place and
            // refreshing is enough.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Logger.log("MainMiddleFragment", event.getCmdType() + ": " + e.getMessage());
        }
    }

    /**
     * Searches the sections in order, including the fixed hub cells, and returns the first cell
     * whose id matches, or null.
     */
    private TuyaItem findCell(String id) {
        for (ArrayList<TuyaItem> items : cells.values()) {
            for (TuyaItem item : items) {
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }
}
