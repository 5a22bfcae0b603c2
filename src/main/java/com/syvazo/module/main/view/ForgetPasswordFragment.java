/*
 * Runs the password reset in two steps on one page. The send button passes the typed user id to
 * ForgetPasswordAction so the cloud sends a code, and the confirm button posts user id, code and
 * new password through the Retrofit API. Both steps report failures in the page's message text. A
 * confirmed reset shows the success toast and removes the screen.
 */
package com.syvazo.module.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvazo.coap.ApiClient;
import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.model.LoginResponse;
import com.syvazo.module.BaseFragment;
import com.syvazo.request.ForgetPasswordAction;
import com.syvazo.ui.LocalTextView;
import com.semacalm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened from the login page: ForgetPasswordAction has the cloud send a reset code for the user
 * id, then the code and a new password set the password, which then logs in.
 */
public class ForgetPasswordFragment extends BaseFragment {

    /**
     * Assigned in onCreateView and read only by the click handlers, which can run only once the
     * view exists.
     */
    private EditText uidInput;
    private EditText codeInput;
    private EditText passwordInput;
    private LocalTextView messageText;

    public static ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forget_password_layout, container, false);
        uidInput = (EditText) view.findViewById(R.id.forget_password_uid);
        codeInput = (EditText) view.findViewById(R.id.forget_password_code);
        passwordInput = (EditText) view.findViewById(R.id.forget_password_new);
        messageText = (LocalTextView) view.findViewById(R.id.forget_password_message);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.change_password_forgot));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        view.findViewById(R.id.forget_password_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        view.findViewById(R.id.forget_password_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return view;
    }

    private void sendCode() {
        // The success result is not read; a failure shows the request's own message, and a cancel
        // leaves the page as it is.
        ForgetPasswordAction.Builder(new Task.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                messageText.setLocalText(getResources().getString(R.string.forget_password_code_sent));
            }

            @Override
            public void onFailed(RequestResult result) {
                messageText.setLocalText(result.getMessage());
            }

            @Override
            public void onCancel() {
            }
        }).setUid(uidInput.getText().toString()).Action();
    }

    private void confirm() {
        // Only the new password's length is checked here. Under 6 characters shows a toast and
        // sends nothing: 'abc12' (5) stops, 'abc123' (6) goes on. An empty user id or code is left
        // to the server.
        if (passwordInput.getText().length() < 6) {
            showToast(getResources().getString(R.string.password_last_than_six));
            return;
        }
        // enqueue runs the call asynchronously; on Android, Retrofit delivers the callbacks on the
        // main thread, so they can update views.
        ApiClient.getApi().getComfirmForgetPWDCall(uidInput.getText().toString(), codeInput.getText().toString(),
                passwordInput.getText().toString()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A non-2xx status and an empty body both count as failure, shown with the HTTP
                // reason phrase, such as 'Bad Request' for 400.
                if (!response.isSuccessful() || response.body() == null) {
                    messageText.setLocalText(response.message());
                    return;
                }
                // Success needs only a body; its content is not read.
                showSuccess();
                removeSelf();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network and conversion errors land here and show the exception's message.
                messageText.setLocalText(t.getMessage());
            }
        });
    }
}
