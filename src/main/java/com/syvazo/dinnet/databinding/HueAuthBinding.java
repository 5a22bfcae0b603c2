/*
 * Finds the hue auth dialog's title, content text, OK button and animation image by id when the
 * binding is built. The fields are final and set only here, so they keep pointing at the views
 * found then; a view of another type under one of these ids makes the constructor throw
 * ClassCastException.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * The views of layout/dialog_hue_auth.
 */
public class HueAuthBinding extends LayoutBinding {

    public final LocalTextView tvTitle;
    public final LocalTextView tvContent;
    public final LocalCustomButton btnOk;
    public final ImageView ivAnimation;

    public HueAuthBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvTitle = (LocalTextView) root.findViewById(R.id.tv_title);
        tvContent = (LocalTextView) root.findViewById(R.id.tv_content);
        btnOk = (LocalCustomButton) root.findViewById(R.id.btn_ok);
        ivAnimation = (ImageView) root.findViewById(R.id.iv_animation);
    }
}
