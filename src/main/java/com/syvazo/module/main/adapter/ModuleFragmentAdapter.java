/*
 * Supplies a view pager with fragments from a list that can be edited by index, where remove and
 * add change the list and then refresh the pager.
 */
package com.syvazo.module.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvazo.module.BaseFragment;

import java.util.ArrayList;

public class ModuleFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BaseFragment> modules;

    public ModuleFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> modules) {
        super(fm);
        this.modules = modules;

    }

    @Override
    public Fragment getItem(int position) {
        return modules.get(position);
    }

    public void remove(int index) {
        modules.remove(index);
        notifyDataSetChanged();
    }

    public void add(int index, BaseFragment baseFragment) {
        modules.add(index, baseFragment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager rebuild all pages after each
        // refresh, so a page never stays at an index that shifted after add or remove.
        return POSITION_NONE;
    }
}
