package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

/**
 * A dialog built from Builder2. The OK and cancel buttons appear only when their text was set on
 * the builder.
 */
public class CustomAlertDialog extends Dialog {

    private LocalTextView contentText;
    LocalCustomButton okButton;
    LocalCustomButton cancelButton;
    Context mContext;
    int layoutId;
    private boolean canCancel = true;
    private ImageView resultImage;

    public CustomAlertDialog(Context context, final Builder2 builder) {
        super(context, R.style.CustomDialogStyle);
        mContext = context;
        layoutId = R.layout.alert_dialog;
        View v = LayoutInflater.from(mContext).inflate(layoutId, null);
        setContentView(v);
        contentText = (LocalTextView) v.findViewById(R.id.alert_dialog_content);
        okButton = (LocalCustomButton) v.findViewById(R.id.alert_dialog_ok);
        cancelButton = (LocalCustomButton) v.findViewById(R.id.alert_dialog_cancel);
        resultImage = (ImageView) v.findViewById(R.id.alert_dialog_content_imageview);
        // Default cancel behaviour is a plain dismiss. It is replaced below only when the builder
        // has both cancel text and a CancelListener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With autoDismiss, the dialog is dismissed before okListener runs, so the
                // listener sees it already closed.
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (null != builder.okListener) {
                    builder.okListener.onOkClick();
                }
            }
        });
        if (builder.hasOk) {
            okButton.setLocalText(builder.okText);
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }
        if (builder.showResultIcon) {
            resultImage.setVisibility(View.VISIBLE);
            if (builder.isSuccess) {
                resultImage.setImageResource(R.drawable.icon_dialogue_succeed);

            } else {
                resultImage.setImageResource(R.drawable.icon_dialogue_failed);
            }
        } else {
            resultImage.setVisibility(View.GONE);
        }
        // 0 means "keep the layout colour", so a colour int of exactly 0 cannot be applied.
        if (builder.getOkColor() != 0) {
            okButton.setTextColor(builder.getOkColor());
        }
        if (builder.getCancelColor() != 0) {
            cancelButton.setTextColor(builder.getCancelColor());
        }
        if (builder.hasCancel) {
            cancelButton.setLocalText(builder.cancelText);
            cancelButton.setVisibility(View.VISIBLE);
            if (null != builder.cancelListener) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.autoDismiss) {
                            dismiss();
                        }
                        builder.cancelListener.onClick();
                    }
                });
            }
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        contentText.setLocalText(builder.content);
        // When false, cancel() below does nothing, which blocks the back key and outside touches.
        // dismiss() still closes the dialog.
        canCancel = builder.canCancel;
    }

    public static Builder2 createBuilder(Context context) {
        return new Builder2(context);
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

    public void setOKText(String ok) {
        okButton.setLocalText(ok);
    }

    public void setCancelText(String cancel) {
        cancelButton.setLocalText(cancel);

    }

    /**
     * Replaces the listener set in the constructor, so autoDismiss and okListener no longer apply.
     */
    public void setOKClick(View.OnClickListener okClick) {
        okButton.setOnClickListener(okClick);
    }

    /**
     * Replaces any cancel listener, including one built from a CancelListener.
     */
    public void setCancel(View.OnClickListener cancel) {
        cancelButton.setOnClickListener(cancel);
    }

    public void setContent(String s) {
        contentText.setLocalText(s);
    }

    public static class Builder2 {
        private int okColor = 0, cancelColor = 0;

        public int getOkColor() {
            return okColor;
        }

        public Builder2 setOkColor(int okColor) {
            this.okColor = okColor;
            return this;
        }

        public int getCancelColor() {
            return cancelColor;
        }

        public Builder2 setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        private String content;
        private String okText;
        private String cancelText;
        private Context mContext;
        private boolean hasCancel = false;
        private boolean canCancel = true;
        private boolean autoDismiss = true;
        /**
         * The result icon is hidden by default. When it is shown, the success image is the
         * default.
         */
        private boolean showResultIcon;
        private boolean isSuccess = true;


        private OkListener okListener;

        private boolean hasOk = false;
        private CancelListener cancelListener;

        public Builder2 setOKListener(OkListener okListener) {
            this.okListener = okListener;
            return this;
        }

        public Builder2(Context mContext) {
            this.mContext = mContext;
        }

        public Builder2 setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Any call shows the OK button, even with null text.
         */
        public Builder2 setOk(String text) {
            this.okText = text;
            this.hasOk = true;
            return this;
        }

        public Builder2 setCancelListener(CancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder2 setCancel(String text) {
            // Null or empty text hides the cancel button but leaves any earlier cancelText in
            // place.
            if (TextUtils.isEmpty(text)) {
                this.hasCancel = false;
                return this;
            } else {
                this.cancelText = text;
                this.hasCancel = true;
                return this;
            }
        }


        public Builder2 setAutoDissmiss(boolean auto) {
            this.autoDismiss = auto;
            return this;
        }

        public Builder2 setCanCancel(boolean cancel) {
            this.canCancel = cancel;
            return this;
        }

        public Builder2 setIsShowSuccessView(boolean isShowSuccessView) {
            this.showResultIcon = isShowSuccessView;
            return this;
        }

        public Builder2 setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
            return this;
        }

        /**
         * Clearing these flags lets the dialog window take focus and interact with the input
         * method.
         */
        public CustomAlertDialog preBuilder() {
            CustomAlertDialog dialog = new CustomAlertDialog(mContext, this);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return dialog;
        }
    }

    public interface CancelListener {
        void onClick();
    }

    public interface OkListener {
        void onOkClick();
    }
}
