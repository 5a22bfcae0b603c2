/*
 * Shows a full-screen loading overlay with an animated APNG image, a text line and either a solid
 * dark or a gradient background. The builder collects the text, the background choice and whether
 * cancellation is allowed; preBuilder() passes it to the constructor, which sizes the content to
 * the display and starts the animation. cancel() is gated by the copied flag, which defaults to
 * false, so by default only dismiss() removes the overlay.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvazo.ui.LocalTextView;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.semacalm.R;

public class LoadingDialog extends Dialog {
    Context mContext;
    ImageView lodingImage;
    LocalTextView lodingText;
    RelativeLayout lodingBackground;

    int layoutId;

    /**
     * Overwritten from the builder at the end of the constructor; cancel() checks it.
     */
    private boolean canCancel=false;
    public LoadingDialog(Activity activity, final LoadingDialogBuilder builder) {
        super(activity, R.style.CustomDialogStyle);
        this.mContext = activity;
        layoutId = R.layout.loding_layout;
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);

        // The layout params take the display's width and height, so the content covers the whole
        // display instead of wrapping; reading the display is why an Activity is required rather
        // than any Context.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        setContentView(view, new ViewGroup.LayoutParams(w, h));
        lodingImage = (ImageView) view.findViewById(R.id.loding_image);
        lodingText =(LocalTextView) view.findViewById(R.id.loding_text);
        lodingBackground = (RelativeLayout) view.findViewById(R.id.loding_background);

        lodingText.setLocalText(builder.mText);

        // Unboxes a Boolean; the field starts false and the setter takes a primitive, so it is
        // never null here.
        if (builder.blackBackground) {
            lodingBackground.setBackgroundColor(mContext.getResources().getColor(R.color.colorLoadingBlack));

        } else {
            lodingBackground.setBackgroundResource(R.drawable.bg_mainpage_gradient);
        }

        // Loads the animation from the app's assets through the APNG loader and plays it in the
        // image view.
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_loading.png",
                lodingImage, new ApngImageLoader.ApngConfig(2147483646, true));

        this.canCancel=builder.canCancel;

    }

    public static class LoadingDialogBuilder {
        private Activity activity;
        private String mText;
        private Boolean blackBackground = false;
        private Boolean canCancel=false;

        public LoadingDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public LoadingDialogBuilder setContent(String text) {
            this.mText = text;
            return this;
        }

        public LoadingDialogBuilder setDialog( boolean blackBackground) {
            this.blackBackground = blackBackground;
            return this;
        }

        public LoadingDialogBuilder setIsCanCel(boolean canCancel){
            this.canCancel=canCancel;
            return this;
        }

        public LoadingDialog preBuilder() {
            LoadingDialog dialog = new LoadingDialog(activity, this);
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return dialog;
        }

    }

    public static LoadingDialogBuilder createBuilder(Activity activity) {
        return new LoadingDialogBuilder(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * With canCancel false, the back key and outside touches, which call cancel(), leave the
     * overlay up; dismiss() still closes it.
     */
    @Override
    public void cancel() {
        if (canCancel){
            super.cancel();
        }

    }
}
