/*
 * Supplies a view pager with fragments from a list given by the caller, one page per list entry,
 * in list order.
 */
package com.syvazo.module.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvazo.module.BaseFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes the list directly, so the list must keep at least as many entries as the pager
        // last counted.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
