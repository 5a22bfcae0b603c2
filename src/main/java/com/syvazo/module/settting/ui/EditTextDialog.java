/*
 * Shows a titled dialog with a single text field and OK/cancel buttons, configured through a
 * fluent builder whose preBuilder() constructs it. The constructor inflates the layout, wires both
 * buttons and applies texts, visibility, colors and an optional starting input once. On OK the
 * field's current text is handed, together with the dialog, to the EditTextListener. The builder
 * stays referenced by the handlers, so autoDismiss and the listener are read at click time.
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
import android.widget.EditText;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

public class EditTextDialog extends Dialog {
    Context mContext;

    LocalCustomButton cancelButton;
    LocalCustomButton okButton;
    LocalTextView titleText;
    EditText inputEditText;

    int layoutId;

    public EditTextDialog(Context context, final EditTextDialogBuilder builder) {
        super(context, R.style.CustomDialogStyle);
        this.mContext = context;
        layoutId = R.layout.edittext_dialog;
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        setContentView(view);
        okButton = (LocalCustomButton) view.findViewById(R.id.alert_dialog_ok);
        cancelButton = (LocalCustomButton) view.findViewById(R.id.alert_dialog_cancel);
        titleText = (LocalTextView) view.findViewById(R.id.dialog_title);
        inputEditText = (EditText) view.findViewById(R.id.edittext_input);
        // Closes via dismiss() without notifying any listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With autoDismiss on, the dialog is dismissed before the listener runs and the text is
        // read at that moment. Passing the dialog lets a listener that turned autoDismiss off
        // check the text and dismiss only when it is acceptable.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (builder.okListener != null) {
                    builder.okListener.onOkClick(EditTextDialog.this, inputEditText.getText().toString());
                }
            }
        });

        // The builder's content becomes the title; there is no separate body text.
        titleText.setLocalText(builder.content);

        if (builder.hasOkText) {
            okButton.setLocalText(builder.okText);
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }
        // setCancel() here sets hasCancelText for any argument, including null or empty, so any
        // call shows the button; without a call it is hidden.
        if (builder.hasCancelText) {
            cancelButton.setLocalText(builder.cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // 0 is the unset marker for both colors and keeps the layout's color.
        if (builder.getOkColor() != 0) {
            okButton.setTextColor(builder.getOkColor());
        }

        if (builder.getCancelColor() != 0) {
            cancelButton.setTextColor(builder.getCancelColor());
        }

        // Null or empty defaultName leaves the field as the layout defines it; otherwise the field
        // starts filled, e.g. setDefaultName("Bedroom") and an unedited OK report "Bedroom".
        if (!TextUtils.isEmpty(builder.defaultName)) {
            inputEditText.setText(builder.defaultName);
        }
    }

    public static class EditTextDialogBuilder {
        private Context mContext;
        private String content;
        private String okText;
        private String cancelText;
        private boolean hasOkText = false;
        private boolean hasCancelText = false;
        private boolean autoDismiss = true;
        private int okColor = 0;
        private int cancelColor = 0;

        private EditTextListener okListener;
        private String defaultName;

        public EditTextDialogBuilder(Context context) {
            this.mContext = context;
        }

        public EditTextDialogBuilder setOKListener(EditTextListener listener) {
            this.okListener = listener;
            return this;
        }

        public EditTextDialogBuilder setOk(String ok) {
            this.okText = ok;
            this.hasOkText = true;
            return this;
        }

        public EditTextDialogBuilder setCancel(String cancel) {
            this.cancelText = cancel;
            this.hasCancelText = true;
            return this;
        }

        public EditTextDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public EditTextDialogBuilder setDefaultName(String name) {
            this.defaultName = name;
            return this;
        }

        public EditTextDialogBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public int getOkColor() {
            return okColor;
        }

        public EditTextDialogBuilder setOkColor(int okColor) {
            this.okColor = okColor;
            return this;
        }

        public int getCancelColor() {
            return cancelColor;
        }

        public EditTextDialogBuilder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * Clearing these window flags lets the dialog take focus and bring up the soft keyboard
         * for the text field; the dialog is returned unshown.
         */
        public EditTextDialog preBuilder() {
            EditTextDialog dialog = new EditTextDialog(mContext, this);
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return dialog;
        }

    }

    public static EditTextDialogBuilder createBuilder(Context context) {
        return new EditTextDialogBuilder(context);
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
     * Receives the dialog and the field's text as it was when OK was clicked.
     */
    public interface EditTextListener {
        void onOkClick(EditTextDialog dialog, String inputName);
    }
}
