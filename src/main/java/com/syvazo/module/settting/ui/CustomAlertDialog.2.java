package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.TextView;

import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

/**
 * Dialog with a single text field and a character counter; built through Builder2. Save is enabled
 * and fully opaque only while the field is non-empty.
 */
public class CustomAlertDialog extends Dialog {
    Activity activity;
    EditText messageInput;
    LocalTextView saveButton;
    LocalTextView cancelButton;
    LocalTextView mTitle;
    LocalTextView inputCount;
    LocalTextView nosimHint;
    int layoutRes;

    public CustomAlertDialog(final Activity activity, final Builder2 builder) {
        super(activity, R.style.SosDialogStyle);

        this.activity = activity;
        layoutRes = R.layout.sos_message_dialog;

        View view = LayoutInflater.from(this.activity).inflate(layoutRes, null);
        setContentView(view);

        saveButton = (LocalTextView) view.findViewById(R.id.sos_message_dialog_save);
        cancelButton = (LocalTextView) view.findViewById(R.id.sos_message_dialog_cancel);
        inputCount = (LocalTextView) view.findViewById(R.id.sos_message_dialog_input_count);
        mTitle = (LocalTextView) view.findViewById(R.id.title);
        nosimHint = (LocalTextView) view.findViewById(R.id.sos_message_dialog_nosim_hint);
        // The counter shows characters left. It starts at maxLength and afterTextChanged
        // recomputes it on each edit.
        inputCount.setText(builder.maxLength + "");
        messageInput = (EditText) view.findViewById(R.id.sos_message_input);
        // Returning true for Enter consumes the key, so the message gets no line break from it.
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // This is set before the length filter and the watcher are attached, so the watcher does
        // not see it. The Save state is therefore set by hand just below.
        messageInput.setText(builder.initMessage);
        if (!TextUtils.isEmpty(messageInput.getText())) {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1f);
        } else {
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.5f);
        }

        // The limit is in chars. setMaxLength(0) blocks all typing.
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
                // For example, maxLength 140 with 20 chars typed shows 120.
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
        // The dialog is dismissed before onCancel runs, so the listener sees it already closing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null)
                    builder.listener.onCancel(CustomAlertDialog.this);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With autoDismiss false the dialog stays open, so the listener can check the text
                // and call dismiss() itself.
                if (builder.autoDismiss)
                    dismiss();

                if (builder.listener != null)
                    builder.listener.onOkClick(CustomAlertDialog.this, messageInput.getText().toString());
            }
        });

        // Each button stays hidden unless setOk/setCancel was called on the builder.
        if (builder.okVisible) {
            saveButton.setLocalText(builder.okText);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.simHint)) {
            nosimHint.setLocalText(builder.simHint);
            nosimHint.setVisibility(View.VISIBLE);
        } else {
            nosimHint.setVisibility(View.GONE);
        }

        if (builder.cancelVisible) {
            cancelButton.setLocalText(builder.cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // The hint and title always come from fixed string resources; the builder cannot change
        // them.
        messageInput.setHint(StringUtils.s(cancelButton.getResources().getString(R.string.sos_message_dialog_hint)));
        mTitle.setLocalText(activity.getResources().getString(R.string.sos_message_dialog_title));
    }

    public static Builder2 createBuilder(Activity activity) {
        return new Builder2(activity);
    }

    /**
     * Defaults: maxLength 140, both buttons hidden, autoDismiss on, no initial text, no SIM hint.
     */
    public static class Builder2 {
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

        public Builder2(Activity activity) {
            this.activity = activity;
        }

        /**
         * This one listener receives both onOkClick and onCancel.
         */
        public Builder2 setOKListener(OnDialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder2 setMaxLength(int maxLength) {
            this.maxLength = maxLength;

            return this;
        }

        public Builder2 setSimHint(String simHint) {
            this.simHint = simHint;
            return this;

        }

        public Builder2 setOk(String okText) {
            this.okText = okText;
            okVisible = true;

            return this;

        }

        public Builder2 setCancel(String cancelText) {
            this.cancelText = cancelText;
            cancelVisible = true;

            return this;

        }

        public Builder2 setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;

            return this;
        }

        public Builder2 setInitMessage(String init) {
            initMessage = init;

            return this;

        }

        /**
         * Clearing these flags lets the dialog window take focus and bring up the soft keyboard
         * for the text field.
         */
        public CustomAlertDialog preBuilder() {
            CustomAlertDialog dialog = new CustomAlertDialog(activity, this);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            return dialog;
        }
    }

    public interface OnDialogActionListener {
        public void onOkClick(CustomAlertDialog dialog, String message);

        public void onCancel(CustomAlertDialog dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Left empty, so back key or outside-touch cancel does not close the dialog and onCancel is
     * never called. Only the Cancel button closes it that way.
     */
    @Override
    public void cancel() {

    }
}
