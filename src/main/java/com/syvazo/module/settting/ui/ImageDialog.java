/*
 * Shows a dialog with a title, a hint text, an image loaded from a URL and OK/cancel buttons,
 * configured through a fluent builder. preBuilder() passes the builder to the constructor, which
 * starts the image load through Universal Image Loader's shared instance, wires both buttons and
 * sets all four texts once. Both buttons follow the same pattern: an optional dismiss, then the
 * matching ImageClickListener receives the dialog. The returned dialog still has to be shown by
 * the caller.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.semacalm.R;

public class ImageDialog extends Dialog {
    Context mContext;
    ImageView imageView;
    LocalCustomButton cancelButton;
    LocalCustomButton okButton;
    LocalTextView mTitle;
    LocalTextView contentText;
    int layoutId;

    public ImageDialog(Context context, final ImageDialogBuilder builder) {
        super(context, R.style.CustomDialogStyle);
        this.mContext = context;
        layoutId = R.layout.image_dialog;
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        setContentView(view);
        okButton = (LocalCustomButton) view.findViewById(R.id.ok_btn);
        cancelButton = (LocalCustomButton) view.findViewById(R.id.cancel_btn);
        mTitle =  (LocalTextView) view.findViewById(R.id.dialog_title);
        contentText =  (LocalTextView) view.findViewById(R.id.dialog_hint);
        imageView = (ImageView) view.findViewById(R.id.img_view);
        // displayImage loads asynchronously into imageView, so the constructor returns before the
        // image appears; the shared ImageLoader must already be configured when this runs.
        ImageLoader.getInstance().displayImage(builder.imgUrl,imageView);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (builder.okListener != null) {
                    builder.okListener.onClick(ImageDialog.this);
                }
            }
        });
        // Here the cancel button also honors autoDismiss, so with it off neither button closes the
        // dialog and the listeners must call dismiss().
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (builder.cancelListener != null) {
                    builder.cancelListener.onClick(ImageDialog.this);
                }
            }
        });
        // All texts are applied unconditionally and no button is ever hidden; builder fields left
        // unset are passed as null.
        mTitle.setLocalText(builder.mTitle);
        okButton.setLocalText(builder.okText);
        cancelButton.setLocalText(builder.cancelText);
        contentText.setLocalText(builder.content);
    }

    /**
     * Only autoDismiss has a non-null default (true); texts, URL and both listeners start null.
     */
    public static class ImageDialogBuilder {
        private Context mContext;
        private String content;
        private String okText;
        private String cancelText;
        private String imgUrl;
        private String mTitle;
        private ImageClickListener okListener;
        private boolean autoDismiss = true;
        private ImageClickListener cancelListener;

        public ImageDialogBuilder(Context context) {
            this.mContext = context;
        }

        public ImageDialogBuilder setOKListener(ImageClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public ImageDialogBuilder setCancelListener(ImageClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public ImageDialogBuilder setOk(String ok) {
            this.okText = ok;
            return this;
        }

        public ImageDialogBuilder setCancel(String cancel) {
            this.cancelText = cancel;
            return this;
        }

        public ImageDialogBuilder setImgUrl(String url) {
            this.imgUrl = url;
            return this;
        }
        public ImageDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }
        public ImageDialogBuilder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public ImageDialogBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Clears the focus-blocking window flags so the dialog can take focus, then returns it
         * unshown.
         */
        public ImageDialog preBuilder() {
            ImageDialog dialog = new ImageDialog(mContext, this);
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return dialog;
        }

    }

    public static ImageDialogBuilder createBuilder(Context context) {
        return new ImageDialogBuilder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void cancel() {
        super.cancel();
    }


    /**
     * Both buttons report through this type; the dialog argument lets a listener dismiss it when
     * autoDismiss is off.
     */
    public interface ImageClickListener {
        void onClick(ImageDialog dialog);
    }
}
