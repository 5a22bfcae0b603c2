/*
 * Builds a plain white list of language names from LanguageManager.langListData and, on a tap,
 * saves and applies the chosen one. The names come from each value in the map under "Data", in
 * that map's iteration order. The tapped row's index is what becomes selectedLangIndex.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvazo.module.BaseFragment;
import com.syvazo.util.LanguageManager;
import com.syvazo.util.Preferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * The language list that LanguageManager opens after a download: a tap makes that language the
 * current one and closes the list.
 */
public class LanguageFragment extends BaseFragment {

    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<String> languages = new ArrayList<String>();
        // With no downloaded list, the page shows an empty list.
        if (LanguageManager.langListData != null) {
            for (Object entry : ((Map) LanguageManager.langListData.get("Data")).values()) {
                languages.add((String) ((Map) entry).get("Language"));
            }
        }
        ListView list = new ListView(getContext());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, languages));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index, the flag and the saved name are all set before reloadCurrent runs.
                // The finish event is posted after it, and then the list closes.
                LanguageManager.selectedLangIndex = position;
                LanguageManager.useDefaultLang = false;
                Preferences.Put(LanguageManager.currentLangKeyName, languages.get(position));
                LanguageManager.reloadCurrent();
                LanguageManager.postLoadFinishEvent();
                removeSelf();
            }
        });
        return list;
    }
}
