/*
 * Builds two kinds of modal dialog, each through its own constructor and builder: a message alert
 * whose optional OK and cancel buttons, result icon, colors and cancelability come from a
 * Builder2, and an SOS message editor whose Save, Cancel, hint and length limit come from a
 * SosBuilder. Each builder only records settings. Its preBuilder() passes the builder to the
 * matching constructor, which inflates the layout, binds the views and wires the listeners once.
 * preBuilder() then makes the window focusable, and the caller must still call show(). The alert
 * fields and the SOS fields are filled only by their own constructor, and the shared canCancel
 * flag decides whether cancel() closes the dialog.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

/**
 * Two dialogs. The alert is built from Builder2 (createBuilder): the OK and cancel buttons appear
 * only when their text was set on the builder. The SOS message dialog is built from SosBuilder
 * (createSosBuilder): a single text field and a character counter; Save is enabled and fully
 * opaque only while the field is non-empty.
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Fields from here to resultImage are bound only by the Builder2 constructor and stay null in
     * an SOS dialog.
     */
    private LocalTextView contentText;
    LocalCustomButton okButton;
    LocalCustomButton cancelButton;
    Context mContext;
    int layoutId;
    private boolean canCancel = true;
    private ImageView resultImage;

    /**
     * Fields from here to layoutRes are bound only by the SosBuilder constructor.
     */
    Activity activity;
    EditText messageInput;
    LocalTextView saveButton;
    LocalTextView messageCancelButton;
    LocalTextView mTitle;
    LocalTextView inputCount;
    LocalTextView nosimHint;
    int layoutRes;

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
        // This default action only closes the dialog; it is replaced further down when the builder
        // has both cancel text and a CancelListener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog closes first when autoDismiss is set, then okListener is notified; with
        // autoDismiss off, closing the dialog is left to the listener.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (null != builder.okListener) {
                    builder.okListener.onOkClick();
                }
            }
        });
        // hasOk is set only by Builder2.setOk, so an alert built without it has no OK button.
        if (builder.hasOk) {
            okButton.setLocalText(builder.okText);
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }
        // The icon shows only if setIsShowSuccessView(true) was called; isSuccess defaults to
        // true, so the succeeded icon is used unless setIsSuccess(false) was also called.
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
        // A color of 0 means not set and the layout's own color stays, so a fully transparent
        // color (0x00000000) cannot be applied this way.
        if (builder.getOkColor() != 0) {
            okButton.setTextColor(builder.getOkColor());
        }
        if (builder.getCancelColor() != 0) {
            cancelButton.setTextColor(builder.getCancelColor());
        }
        if (builder.hasCancel) {
            cancelButton.setLocalText(builder.cancelText);
            cancelButton.setVisibility(View.VISIBLE);
            // Without a CancelListener the button keeps the plain dismiss from above and ignores
            // autoDismiss.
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
        canCancel = builder.canCancel;
    }

    /**
     * Entry point for the alert: configure the returned Builder2, then call preBuilder() and
     * show() on the result.
     */
    public static Builder2 createBuilder(Context context) {
        return new Builder2(context);
    }

    public CustomAlertDialog(final Activity activity, final SosBuilder builder) {
        super(activity, R.style.SosDialogStyle);

        this.activity = activity;
        layoutRes = R.layout.sos_message_dialog;

        View view = LayoutInflater.from(this.activity).inflate(layoutRes, null);
        setContentView(view);

        saveButton = (LocalTextView) view.findViewById(R.id.sos_message_dialog_save);
        messageCancelButton = (LocalTextView) view.findViewById(R.id.sos_message_dialog_cancel);
        inputCount = (LocalTextView) view.findViewById(R.id.sos_message_dialog_input_count);
        mTitle = (LocalTextView) view.findViewById(R.id.title);
        nosimHint = (LocalTextView) view.findViewById(R.id.sos_message_dialog_nosim_hint);
        // The counter shows characters left: maxLength less the initial text, and afterTextChanged
        // recomputes it on each edit.
        inputCount.setText(builder.maxLength + "");
        messageInput = (EditText) view.findViewById(R.id.sos_message_input);
        // Enter key events are consumed so they do nothing; editor actions that arrive without a
        // KeyEvent return false and keep their default handling.
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The initial text is set before the LengthFilter and TextWatcher are attached, so it is
        // neither cut short nor reported to the watcher, which is why the counter and Save state
        // are computed by hand right after. Example: a 150-character initial message with
        // maxLength 140 is kept whole and the counter shows -10.
        messageInput.setText(builder.initMessage);
        inputCount.setText((builder.maxLength - messageInput.length()) + "");
        if (!TextUtils.isEmpty(messageInput.getText())) {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1f);
        } else {
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.5f);
        }

        // From here on, edits cannot make the text longer than maxLength, so the counter does not
        // drop below 0 unless the initial text already went past the limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(builder.maxLength)};
        messageInput.setFilters(filters);

        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions and pastes included, so the counter and Save
                // state follow the current text. Example: with maxLength 140, typing a
                // 20-character message shows 120 and enables Save; deleting it all shows 140 and
                // disables Save again.
                inputCount.setText((builder.maxLength - messageInput.length()) + "");
                if (!TextUtils.isEmpty(messageInput.getText())) {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1f);
                } else {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                }
            }
        });
        // Cancel always closes the dialog, whatever autoDismiss is, and only then calls onCancel.
        messageCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null)
                    builder.listener.onCancel(CustomAlertDialog.this);
            }
        });
        // Save closes only when autoDismiss is set; otherwise the listener must dismiss the dialog
        // it is passed.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.autoDismiss)
                    dismiss();

                if (builder.listener != null)
                    builder.listener.onOkClick(CustomAlertDialog.this, messageInput.getText().toString());
            }
        });

        // okVisible defaults to false, so Save is hidden unless SosBuilder.setOk was called;
        // Cancel below follows the same rule with setCancel.
        if (builder.okVisible) {
            saveButton.setLocalText(builder.okText);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }

        // The hint line appears only for a non-null, non-empty simHint.
        if (!TextUtils.isEmpty(builder.simHint)) {
            nosimHint.setLocalText(builder.simHint);
            nosimHint.setVisibility(View.VISIBLE);
        } else {
            nosimHint.setVisibility(View.GONE);
        }

        if (builder.cancelVisible) {
            messageCancelButton.setLocalText(builder.cancelText);
            messageCancelButton.setVisibility(View.VISIBLE);
        } else {
            messageCancelButton.setVisibility(View.GONE);
        }
        // The hint and the title come from fixed string resources, not from the builder.
        messageInput.setHint(StringUtils.s(messageCancelButton.getResources().getString(R.string.sos_message_dialog_hint)));
        mTitle.setLocalText(activity.getResources().getString(R.string.sos_message_dialog_title));
        // cancel() does nothing for this dialog: the back key and outside touches never close it,
        // and onCancel is only called by the Cancel button.
        canCancel = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void cancel() {
        // Dialog routes the back key and touches outside the window through cancel(), so skipping
        // super here keeps the dialog open; dismiss() is not affected by canCancel.
        if (canCancel) {
            super.cancel();
        }
    }

    /**
     * These setters act on the alert's views, which only the Builder2 constructor binds, so they
     * apply to alert dialogs only.
     */
    public void setOKText(String ok) {
        okButton.setLocalText(ok);
    }

    public void setCancelText(String cancel) {
        cancelButton.setLocalText(cancel);

    }

    /**
     * Replaces the constructor's OK listener, so autoDismiss and the builder's OkListener no
     * longer run for this button.
     */
    public void setOKClick(View.OnClickListener okClick) {
        okButton.setOnClickListener(okClick);
    }

    /**
     * Replaces whichever cancel action the constructor installed, including its dismiss, so the
     * new listener must close the dialog itself if needed.
     */
    public void setCancel(View.OnClickListener cancel) {
        cancelButton.setOnClickListener(cancel);
    }

    public void setContent(String s) {
        contentText.setLocalText(s);
    }

    /**
     * Collects alert settings through chained setters; nothing reaches the views until
     * preBuilder() creates the dialog.
     */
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
        private boolean showResultIcon;
        private boolean isSuccess = true;


        private OkListener okListener;

        /**
         * Like hasCancel, this is false until text is given, so an alert built without setOk or
         * setCancel has no buttons at all.
         */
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
         * Any text, even null or empty, turns the OK button on; unlike setCancel there is no
         * emptiness check.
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

        /**
         * Null or empty text turns the cancel button off and leaves any earlier cancelText as it
         * was, so a later empty call hides a button set before.
         */
        public Builder2 setCancel(String text) {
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
         * This only builds the dialog, and the caller still has to call show(). Clearing
         * FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog window take focus and work
         * with the soft keyboard.
         */
        public CustomAlertDialog preBuilder() {
            CustomAlertDialog dialog = new CustomAlertDialog(mContext, this);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return dialog;
        }
    }

    /**
     * Called on cancel-button clicks after the optional auto-dismiss; used only when the builder
     * also has cancel text.
     */
    public interface CancelListener {
        void onClick();
    }

    /**
     * Called on OK clicks after the optional auto-dismiss.
     */
    public interface OkListener {
        void onOkClick();
    }

    /**
     * Entry point for the SOS editor; it needs an Activity, whose resources supply the title.
     */
    public static SosBuilder createSosBuilder(Activity activity) {
        return new SosBuilder(activity);
    }

    /**
     * Defaults are a 140-character limit, no Save or Cancel button, auto-dismiss on Save and no
     * initial text.
     */
    public static class SosBuilder {
        private Activity activity;
        private int maxLength = 140;
        private OnDialogActionListener listener;
        private boolean okVisible = false;
        private String okText;
        private String cancelText;
        private String simHint;
        private boolean cancelVisible = false;
        private boolean autoDismiss = true;
        private String initMessage;

        public SosBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Despite the setter's name, this listener receives both Save and Cancel events.
         */
        public SosBuilder setOKListener(OnDialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sets both the LengthFilter limit and the number the counter counts down from.
         */
        public SosBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;

            return this;
        }

        public SosBuilder setSimHint(String simHint) {
            this.simHint = simHint;
            return this;

        }

        public SosBuilder setOk(String okText) {
            this.okText = okText;
            okVisible = true;

            return this;

        }

        public SosBuilder setCancel(String cancelText) {
            this.cancelText = cancelText;
            cancelVisible = true;

            return this;

        }

        public SosBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;

            return this;
        }

        public SosBuilder setInitMessage(String init) {
            initMessage = init;

            return this;

        }

        /**
         * Clears the same focus flags as Builder2.preBuilder, so the message field can take input
         * from the soft keyboard.
         */
        public CustomAlertDialog preBuilder() {
            CustomAlertDialog dialog = new CustomAlertDialog(activity, this);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            return dialog;
        }
    }

    /**
     * Save delivers the dialog and the field's text; Cancel delivers the dialog after it has
     * already been dismissed.
     */
    public interface OnDialogActionListener {
        public void onOkClick(CustomAlertDialog dialog, String message);

        public void onCancel(CustomAlertDialog dialog);
    }
}
