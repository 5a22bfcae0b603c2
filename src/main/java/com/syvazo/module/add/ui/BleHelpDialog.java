/*
 * Shows a dialog explaining how to turn on the device's Bluetooth, with an animated image and an
 * OK button that dismisses it. The layout is inflated and bound once at construction. Each dismiss
 * stops the animation and unbinds the views, and the next show rebinds them before showing. On
 * every show, the window is sized from the display with fixed margins and the animation is loaded
 * again.
 */
package com.syvazo.module.add.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonUtils;
import com.github.sahasbhop.apng.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.semacalm.R;

public class BleHelpDialog extends Dialog {

    @BindView(R.id.dialog_title)
    LocalTextView dialogTitle;
    @BindView(R.id.hint)
    LocalTextView hint;
    @BindView(R.id.btn_ok)
    LocalCustomButton btnOk;
    @BindView(R.id.ble_dialog_layout)
    RelativeLayout bleDialogLayout;

    /**
     * The inflated layout is kept so show can rebind to the same views after dismiss has unbound
     * them.
     */
    private View contentView;

    private Context mContext;
    private Unbinder unbinder;

    public BleHelpDialog(Context context) {
        super(context, R.style.SosDialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated with no parent, so the layout is attached only when setContentView runs.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.ble_open_bluetooth_dialog, null, false);
        unbinder = ButterKnife.bind(this, contentView);
        setContentView(contentView);

        // Texts are set only here at construction; later rebinds in show do not set them again.
        dialogTitle.setLocalText(context.getResources().getString(R.string.ble_title_open_device_bletooth));

        hint.setLocalText(context.getResources().getString(R.string.ble_hint_open_bluetooth));

        btnOk.setLocalText(context.getResources().getString(R.string.ok));

        // Looked up directly rather than bound, so unbind does not null it and stopIconAnim and
        // show can still use it after a dismiss.
        centerIcon = (ImageView) contentView.findViewById(R.id.center_icon);

    }

    private ImageView centerIcon;

    @Override
    public void show() {
        // unbinder is null only after a dismiss, so the first show reuses the binding made in
        // init.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, contentView);
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        // Height and width are display size minus CommonUtils.dip2px of 140 and 36; for example,
        // if dip2px gives 420 for 140 on a 1920-pixel-tall display, the dialog is 1500 pixels
        // tall.
        attributes.height = defaultDisplay.getHeight() - CommonUtils.dip2px(getContext(), 140f);
        attributes.width = defaultDisplay.getWidth() - CommonUtils.dip2px(getContext(), 36f);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);

        // Loaded on every show, so each showing starts its animation afresh.
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_open_bluetooth.png", centerIcon, new ApngImageLoader.ApngConfig(2147483646, true));
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss; centerIcon is not bound, so it is still valid here.
        stopIconAnim();
        // unbind throws on its second call, so it runs once per show and is rebound on the next show.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Both checks are needed: centerIcon may be missing from the layout, and the drawable is
     * absent until the image has loaded.
     */
    private void stopIconAnim(){
        if(centerIcon == null){
            return;
        }

        ApngDrawable apngDrawable = ApngDrawable.getFromView(centerIcon);

        if(apngDrawable == null){
            return;
        }

        if(apngDrawable.isRunning()){
            apngDrawable.stop();
        }

    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        dismiss();
    }
}
