/*
 * Builds a styled alert dialog with content text, an optional image, a cancel button and two
 * OK-style buttons from a fluent builder. preBuilder() passes the builder to the constructor,
 * which inflates the layout, wires the buttons and applies texts, visibility and color once. The
 * click handlers keep the builder and read autoDismiss and the listeners at click time, so later
 * builder changes affect clicks but not what is already displayed. The dialog is returned unshown,
 * and the instance setters afterwards change only texts or click handlers.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * Alert dialog with an additional second OK button.
 */
public class AlertDialog2 extends Dialog {

    /**
     * Copied from the builder at the end of the constructor; when false, cancel() does nothing, so
     * the back key and outside touches, which go through cancel(), leave the dialog open.
     */
    private boolean canCancel = true;
    Context mContext;

    LocalCustomButton cancelButton;
    LocalCustomButton okButton;
    LocalCustomButton okV2Button;
    private LocalTextView contentText;
    private ImageView contentImage;

    int layoutId;

    public interface AlertOkListener {
        void onOkClick();
    }

    public AlertDialog2(Context context, final AlertDialogBuilder builder) {
        super(context, R.style.CustomDialogStyle);
        this.mContext = context;
        layoutId = R.layout.alert_dialog_v2;
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        setContentView(view);
        contentText = (LocalTextView) view.findViewById(R.id.alert_dialog_content);
        okButton = (LocalCustomButton) view.findViewById(R.id.alert_dialog_ok);
        okV2Button = (LocalCustomButton) view.findViewById(R.id.alert_dialog_ok_v2);
        cancelButton = (LocalCustomButton) view.findViewById(R.id.alert_dialog_cancel);
        contentImage = (ImageView) view.findViewById(R.id.alert_dialog_content_imageview);
        // Uses dismiss(), not cancel(), so this button closes the dialog even when canCancel is
        // false, and it notifies no listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With autoDismiss on, the dialog is dismissed before the listener runs; with it off, the
        // listener must dismiss it itself. A null listener reduces the click to the optional
        // dismiss.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (builder.okListener != null) {
                    builder.okListener.onOkClick();
                }
            }
        });
        // Same sequence as the first OK button, sharing the autoDismiss flag but reporting to
        // okV2Listener.
        okV2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (builder.okV2Listener != null) {
                    builder.okV2Listener.onOkClick();
                }
            }
        });
        // hasOkText is set only by setOk(), so without that call the first OK button is hidden.
        if (builder.hasOkText) {
            okButton.setLocalText(builder.okText);
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }
        // Applied without a flag or a visibility change: this button keeps its layout visibility
        // and is passed a null text when setOkV2() was never called.
        okV2Button.setLocalText(builder.okV2Text);
        // showOkView toggles the content image, not a button; it defaults to false, so the image
        // stays hidden unless setIsShowOkView(true) was called.
        if (builder.showOkView) {
            contentImage.setVisibility(View.VISIBLE);
        } else {
            contentImage.setVisibility(View.GONE);
        }
        // 0 marks the color as unset and keeps the layout's color, so a color int of exactly 0
        // cannot be applied; the second OK button is never recolored.
        if (builder.getOkColor() != 0) {
            okButton.setTextColor(builder.getOkColor());
        }
        if (builder.hasCancelText) {
            cancelButton.setLocalText(builder.cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        contentText.setLocalText(builder.content);
        canCancel = builder.canCancel;

    }

    public static class AlertDialogBuilder {
        private Context mContext;
        private String content;
        private String okText;
        private String okV2Text;
        private String cancelText;
        private boolean hasOkText = false;
        private boolean hasCancelText = false;
        private boolean canCancel = true;
        private boolean autoDismiss = true;
        private int okColor = 0;
        private boolean showOkView;

        private AlertOkListener okListener;
        private AlertOkListener okV2Listener;

        public AlertDialogBuilder(Context context) {
            this.mContext = context;
        }

        public AlertDialogBuilder setOKListener(AlertOkListener listener) {
            this.okListener = listener;
            return this;
        }

        public AlertDialogBuilder setOKV2Listener(AlertOkListener listener) {
            this.okV2Listener = listener;
            return this;
        }

        public AlertDialogBuilder setContent(String string) {
            this.content = string;
            return this;
        }

        public AlertDialogBuilder setOk(String string) {
            this.okText = string;
            this.hasOkText = true;
            return this;
        }

        public AlertDialogBuilder setOkV2(String string) {
            this.okV2Text = string;
            return this;
        }

        public AlertDialogBuilder setCancel(String cancel) {
            // Null or empty text hides the cancel button while a previous cancelText stays stored
            // but unused. Example: setCancel("No") then setCancel("") leaves the button hidden.
            if (TextUtils.isEmpty(cancel)) {
                this.hasCancelText = false;
            } else {
                this.cancelText = cancel;
                this.hasCancelText = true;
            }
            return this;
        }

        public AlertDialogBuilder setAutoDissmiss(boolean autoDissmiss) {
            this.autoDismiss = autoDissmiss;
            return this;
        }

        public AlertDialogBuilder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public AlertDialogBuilder setIsShowOkView(boolean showOkView) {
            this.showOkView = showOkView;
            return this;
        }

        public int getOkColor() {
            return okColor;
        }

        public AlertDialogBuilder setOkColor(int okColor) {
            this.okColor = okColor;
            return this;
        }

        /**
         * Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog window take focus
         * and interact with the soft keyboard; the caller still has to call show().
         */
        public AlertDialog2 preBuilder() {
            AlertDialog2 dialog = new AlertDialog2(mContext, this);
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return dialog;
        }

    }

    public static AlertDialog2.AlertDialogBuilder createBuilder(Context context) {
        return new AlertDialog2.AlertDialogBuilder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void cancel() {
        if (canCancel) {
            super.cancel();
        }
    }

    /**
     * Changes only the text; a button hidden by the builder stays hidden.
     */
    public void setOKText(String str) {
        okButton.setLocalText(str);
    }

    public void setOKV2Text(String str) {
        okV2Button.setLocalText(str);
    }

    public void setCancelText(String str) {
        cancelButton.setLocalText(str);
    }

    /**
     * Replaces the constructor's handler, so autoDismiss and okListener stop applying to this
     * button; setCancel() likewise replaces the cancel button's dismiss.
     */
    public void setOKClick(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setCancel(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setContent(String content) {
        contentText.setLocalText(content);
    }
}
