/*
 * Shows a plain page whose title comes from the Bundle that newInstance builds, and hides the
 * bar's right button. It appends one inflated row to the page's root view, and tapping that row
 * opens the SwitchBot list.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The hub's other kinds of accessory, under the title its opener hands over: its title, back, and the
 * SwitchBot row, which opens the SwitchBot list.
 */
public class OtherPluginListFragment extends BaseFragment {

    public static OtherPluginListFragment newInstance(String title) {
        OtherPluginListFragment fragment = new OtherPluginListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.plain_page_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getArguments().getString("title"));
        view.findViewById(R.id.common_bar_right).setVisibility(View.GONE);
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        // The row is inflated against the root with attach set to false so it takes the root's
        // layout params, then added by hand; the cast requires plain_page_layout's root to be a
        // ViewGroup.
        LocalTextView switchBots = (LocalTextView) inflater.inflate(R.layout.other_plugin_row, (ViewGroup) view, false);
        switchBots.setLocalText(getResources().getString(R.string.switch_bot));
        switchBots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds a new SwitchBot list instance.
                getDelegateActivity().addCommonFragment(SwitchBotListFragment.newInstance());
            }
        });
        ((ViewGroup) view).addView(switchBots);
        return view;
    }
}
