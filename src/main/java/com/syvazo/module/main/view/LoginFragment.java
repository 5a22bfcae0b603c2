/*
 * Collects a user id and password and runs LoginAction with them, covering the screen with the
 * host's loading overlay until the callback answers. Each outcome closes the overlay. Success
 * removes the login screen, asks AppDataManager to load all data and sets the alias to the typed
 * user id. Failure shows the server's message, or a generic retry text, in the error label.
 */
package com.syvazo.module.main.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.module.BaseFragment;
import com.syvazo.request.LoginAction;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

/**
 * The login page: user id, password and a button that runs LoginAction. A failure is shown on the
 * page; on success the page closes and the hub's data loads.
 */
public class LoginFragment extends BaseFragment {

    private EditText uidInput;
    private EditText passwordInput;
    private LocalTextView errorText;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_layout, container, false);
        uidInput = (EditText) rootView.findViewById(R.id.login_uid);
        passwordInput = (EditText) rootView.findViewById(R.id.login_password);
        errorText = (LocalTextView) rootView.findViewById(R.id.login_error);
        rootView.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        rootView.findViewById(R.id.login_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelegateActivity().addCommonFragment(ForgetPasswordFragment.newInstance());
            }
        });
        return rootView;
    }

    private void login() {
        toCloseInput();
        // Clears the previous error so that a retry shows only its own outcome.
        errorText.setVisibility(View.GONE);
        // This overlay has no timeout, and back is swallowed while it shows, so only one of the
        // three callbacks below removes it.
        showLoadingFragment(0, getResources().getString(R.string.loading));
        LoginAction.Builder(new Task.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                closeLoadingFragment();
                removeSelf();
                AppDataManager.getInstance().getAllData();
                // The user id is read from the field when the callback runs, not when login was
                // pressed.
                AppDataManager.getInstance().setAlias(uidInput.getText().toString());
            }

            @Override
            public void onFailed(RequestResult result) {
                closeLoadingFragment();
                // A null or empty message falls back to the generic retry text.
                errorText.setLocalText(TextUtils.isEmpty(result.getMessage())
                        ? getResources().getString(R.string.failed_try_again) : result.getMessage());
                errorText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                // A cancel only closes the overlay; no error is shown.
                closeLoadingFragment();
            }
        }).setUid(uidInput.getText().toString()).setPassword(passwordInput.getText().toString()).Action();
    }
}
