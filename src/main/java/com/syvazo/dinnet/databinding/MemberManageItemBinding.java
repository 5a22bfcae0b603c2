/*
 * Finds the row's avatar container by id once, in the constructor. The cast requires a FrameLayout
 * at that id, or construction throws ClassCastException.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;

import com.semacalm.R;

/**
 * The views of layout/item_device_setting_member_manage.
 */
public class MemberManageItemBinding extends LayoutBinding {

    public final FrameLayout avatarContainer;

    public MemberManageItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        avatarContainer = (FrameLayout) root.findViewById(R.id.avatar_container);
    }
}
