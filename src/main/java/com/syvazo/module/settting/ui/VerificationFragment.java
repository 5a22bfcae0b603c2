/*
 * Builds an account screen by hand, without view binding: it sets the localized title, shows the
 * signed-in user's uid read from AppDataManager, labels the change-password row, and wires two
 * clicks. Back removes this fragment; the row pushes a new ChangePasswordFragment through the
 * delegate activity.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

/**
 * The account page that binding opens: the account's username, and the row that changes its
 * password.
 */
public class VerificationFragment extends BaseFragment {

    /**
     * No arguments are needed, since everything shown is read when the view is created.
     */
    public static VerificationFragment newInstance() {
        return new VerificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The uid line below requires AppDataManager to hold a user with a result; it is read
        // once, so the text stays as it was until the view is built again.
        View view = inflater.inflate(R.layout.verification_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.verification_title));
        ((LocalTextView) view.findViewById(R.id.verification_uid)).setText(AppDataManager.getInstance().getUser().getResult().getUid());
        ((LocalTextView) view.findViewById(R.id.verification_change_password)).setLocalText(getResources().getString(R.string.change_password_title));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        view.findViewById(R.id.verification_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ChangePasswordFragment is created on every tap and handed to the delegate
                // activity.
                getDelegateActivity().addCommonFragment(ChangePasswordFragment.newInstance());
            }
        });
        return view;
    }
}
