package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The settings hub's home-arm page: its title and the way back. What the opener hands it is kept
 * in its arguments as "isAdd".
 */
public class DefineHomeArmFragment extends BaseFragment {

    public static DefineHomeArmFragment newInstance(boolean isAdd) {
        DefineHomeArmFragment fragment = new DefineHomeArmFragment();
        Bundle args = new Bundle();
        args.putBoolean("isAdd", isAdd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_page_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.device_managent_home_arm));
        view.findViewById(R.id.common_bar_right).setVisibility(View.GONE);
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        return view;
    }
}
