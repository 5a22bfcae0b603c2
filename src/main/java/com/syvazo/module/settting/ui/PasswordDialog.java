/*
 * Shows a titled dialog with a grid-style password input and OK/cancel buttons, configured through
 * a fluent builder. preBuilder() hands the builder to the constructor, which wires the buttons and
 * applies title, texts and visibility once. A single PasswordListener receives both outcomes:
 * onOkClick with the entered password and onCancel from the cancel button. cancel() is overridden
 * to do nothing, so the buttons and explicit dismiss() are the ways out.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.semacalm.R;

public class PasswordDialog extends Dialog {
	Context mContext;

	LocalCustomButton cancelButton;
	LocalCustomButton okButton;
	LocalTextView titleText;
	GridPasswordView passwordInput;

	int layoutId;

	/**
	 * One listener handles both buttons, though the builder stores it under the name okListener.
	 */
	public interface PasswordListener {
		void onOkClick(PasswordDialog dialog, String password);

		void onCancel(PasswordDialog passwordDialog);
	}

	public PasswordDialog(Context context, final PasswordDialogBuilder builder) {
		super(context, R.style.CustomDialogStyle);
		this.mContext = context;
		layoutId = R.layout.change_password_dialog;
		View view = LayoutInflater.from(mContext).inflate(layoutId, null);
		setContentView(view);
		okButton = (LocalCustomButton) view.findViewById(R.id.alert_dialog_ok);
		cancelButton = (LocalCustomButton) view.findViewById(R.id.alert_dialog_cancel);
		titleText = (LocalTextView) view.findViewById(R.id.password_dialog_title);
		passwordInput = (GridPasswordView) view.findViewById(R.id.password_dialog_input);
		// Always dismisses, ignoring autoDismiss, and then reports onCancel, so the listener sees
		// a dialog that is already closed.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    dismiss();
				if (builder.okListener != null) {
					builder.okListener.onCancel(PasswordDialog.this);
				}
			}
		});
		// Reads the password after any dismissal; with autoDismiss off a listener can reject a
		// wrong password and keep the dialog open.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (builder.autoDismiss) {
					dismiss();
				}
				if (builder.okListener != null) {
					builder.okListener.onOkClick(PasswordDialog.this, passwordInput.getPassWord());
				}
			}
		});

		titleText.setLocalText(builder.content);

		// Without setOk() or setCancel() the matching button is hidden; any call to them, even
		// with null, shows it.
		if (builder.hasOkText) {
			okButton.setLocalText(builder.okText);
			okButton.setVisibility(View.VISIBLE);
		} else {
			okButton.setVisibility(View.GONE);
		}
		if (builder.hasCancelText) {
			cancelButton.setLocalText(builder.cancelText);
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	public static class PasswordDialogBuilder {
		private Context mContext;
		private String content;
		private String okText;
		private String cancelText;
		private boolean hasOkText = false;
		private boolean hasCancelText = false;
		private boolean autoDismiss = true;

		private PasswordListener okListener;

		public PasswordDialogBuilder(Context context) {
			this.mContext = context;
		}

		public PasswordDialogBuilder setOKListener(PasswordListener listener) {
			this.okListener = listener;
			return this;
		}

		public PasswordDialogBuilder setOk(String ok) {
			this.okText = ok;
			this.hasOkText = true;
			return this;
		}

		public PasswordDialogBuilder setCancel(String cancel) {
			this.cancelText = cancel;
			this.hasCancelText = true;
			return this;
		}

		public PasswordDialogBuilder setContent(String content) {
			this.content = content;
			return this;
		}

		public PasswordDialogBuilder setAutoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		public PasswordDialog preBuilder() {
			PasswordDialog dialog = new PasswordDialog(mContext, this);
			Window window = dialog.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			return dialog;
		}

	}

	public static PasswordDialogBuilder createBuilder(Context context) {
		return new PasswordDialogBuilder(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Empty body: back key and outside touches call cancel() and so do nothing, and onCancel fires
	 * only from the cancel button.
	 */
	@Override
	public void cancel() {
	}
}
