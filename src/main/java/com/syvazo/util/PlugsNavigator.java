/*
 * Holds one process-wide MainActivity reference and opens ModifyPlugsFragment screens on it for
 * adding or renaming plugs, official or not.
 */
package com.syvazo.util;

import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.ModifyPlugsFragment;

/**
 * Keeps the MainActivity passed to the latest init call, so a recreated
 * activity is picked up.
 */
public class PlugsNavigator {
    /**
     * Null until init is called; getInstance returns null before that, so every to* method needs
     * init to have run first.
     */
    private static PlugsNavigator instance;
    private MainActivity mainActivity;

    private PlugsNavigator(MainActivity _mainActivity) {
        this.mainActivity = _mainActivity;
    }

    /**
     * The first call creates the instance, and the assignment after the check updates the activity
     * on every later call.
     */
    public static void init(MainActivity _mainActivity) {
        if (instance == null) {
            synchronized (PlugsNavigator.class) {
                if (instance == null) {
                    instance = new PlugsNavigator(_mainActivity);
                }
            }
        }
        instance.mainActivity = _mainActivity;
    }

    public static PlugsNavigator getInstance() {
        return instance;
    }

    /**
     * Each to* method builds the matching ModifyPlugsFragment factory instance and pushes it with
     * addCommonFragment on the held activity.
     */
    public void toAddNotOfficalPlugsFragment(String uuid, String templateUUID, String newName) {
        mainActivity.addCommonFragment(ModifyPlugsFragment.newAddNotOfficalInstance(uuid, templateUUID, newName));
    }

    public void toModifyNotOfficalPlugsNameFragment(String uuid, String templateUUID, String newName) {
        mainActivity.addCommonFragment(ModifyPlugsFragment.newChangeNotOfficalInstance(uuid, templateUUID, newName));
    }

    public void toModifyPlugsNameFragment(String name, String plugId, boolean isLonger, boolean isAdd) {
        mainActivity.addCommonFragment(ModifyPlugsFragment.newInstance(name, plugId, isLonger, isAdd));
    }

    /**
     * Same as the four-argument overload, but it also passes sirenData to the factory.
     */
    public void toModifyPlugsNameFragment(String name, String plugId, boolean isLonger, String sirenData, boolean isAdd) {
        mainActivity.addCommonFragment(ModifyPlugsFragment.newInstance(name, plugId, isLonger, sirenData, isAdd));
    }
}
