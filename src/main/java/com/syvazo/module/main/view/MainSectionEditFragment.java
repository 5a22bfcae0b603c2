/*
 * Shows an editable copy of the home grid's cells, taken from MainMiddleFragment through the
 * activity, in the same sectioned grid layout. On exit it passes the copy back, and the home grid
 * then stores the hidden ids and redraws. The section adapters change only the copy, so the home
 * grid stays as it is until onExitFragment runs.
 */
package com.syvazo.module.main.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.model.TuyaItem;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.adapter.MainSectionAdapter;
import com.semacalm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * The home grid's edit mode: every cell, each tap shows or hides it on the home grid. Leaving the
 * page keeps the choices.
 */
public class MainSectionEditFragment extends BaseFragment {

    /**
     * The section adapters are given this map's lists, and the same map later goes to
     * setShownCells, so what the adapters change is what gets saved.
     */
    private LinkedHashMap<String, ArrayList<TuyaItem>> cells;

    public static BaseFragment newInstance() {
        return new MainSectionEditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_section_edit_fragment, container, false);
        cells = getMainActivity().getMainMiddleFragment().getEditCells();
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        for (Map.Entry<String, ArrayList<TuyaItem>> section : cells.entrySet()) {
            // Empty sections get no adapter but stay in the map; setShownCells still receives
            // them, and they add no hidden ids.
            if (!section.getValue().isEmpty()) {
                adapter.addSection(new MainSectionAdapter(getMainActivity(), section.getKey(), section.getValue()));
            }
        }
        RecyclerView grid = (RecyclerView) rootView.findViewById(R.id.main_section_edit_recyclerview);
        grid.setLayoutManager(MainMiddleFragment.sectionedGrid(getContext(), adapter));
        grid.setAdapter(adapter);
        rootView.findViewById(R.id.main_section_edit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button only closes the page; it does not save the choices itself.
                removeSelf();
            }
        });
        return rootView;
    }

    @Override
    public void onExitFragment() {
        getMainActivity().getMainMiddleFragment().setShownCells(cells);
    }
}
