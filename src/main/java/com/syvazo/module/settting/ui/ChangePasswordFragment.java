/*
 * Runs the change-password screen, with old, new and confirm entries, visibility toggles, a save
 * button and a forgot-password link. initData fills in the texts and starts a stream that keeps
 * Save opaque and enabled only while the new and confirm entries are non-empty and equal. toSave
 * checks locally, in order, that the entries match, that the new one has at least six characters
 * and that the old one equals the locally stored password, and only then sends the request. On
 * success it stores the returned token and the new password, then closes. The pending request is
 * held in changeCall so onDestroyView can cancel it before the views are unbound.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.view.ForgetPasswordFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Preferences;
import com.syvazo.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.semacalm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class ChangePasswordFragment extends BaseFragment {
    @BindView(com.semacalm.R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(com.semacalm.R.id.change_password_old_input)
    NumberEditText changePasswordOldInput;
    @BindView(com.semacalm.R.id.change_password_old_input_icon)
    ImageView changePasswordOldInputIcon;
    @BindView(com.semacalm.R.id.change_password_new_input)
    NumberEditText changePasswordNewInput;
    @BindView(com.semacalm.R.id.change_password_new_input_icon)
    ImageView changePasswordNewInputIcon;
    @BindView(com.semacalm.R.id.change_password_confirm_input)
    NumberEditText changePasswordConfirmInput;
    @BindView(com.semacalm.R.id.change_password_confirm_input_icon)
    ImageView changePasswordConfirmInputIcon;
    @BindView(com.semacalm.R.id.change_password_save)
    LocalCustomButton changePasswordSave;
    @BindView(com.semacalm.R.id.change_password_forgot)
    LocalTextView changePasswordForgot;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView, so onDestroyView
     * relies on onCreateView having run first.
     */
    private Unbinder unbinder;
    /**
     * Set only when toSave actually sends a request, so it stays null if the user never gets past
     * the local checks.
     */
    private Call<StringResponseEntry> changeCall;
    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The container is passed for layout parameters with attachToRoot false, because the
        // fragment machinery attaches the returned view itself.
        View rootView = inflater.inflate(com.semacalm.R.layout.change_password_layout, container, false);
        // Binding must come before initData, which reads the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        // Each entry starts masked. The toggle methods compare against exactly this combined
        // value, so any extra input-type flag here would make them treat the field as already
        // shown.
        changePasswordOldInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        changePasswordNewInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        changePasswordConfirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        return rootView;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.change_password_title));
        changePasswordSave.setLocalText(getResources().getString(R.string.change_password_save));
        changePasswordForgot.setLocalText(getResources().getString(R.string.change_password_forgot));
        changePasswordForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot link adds a ForgetPasswordFragment over this one through the host
                // activity.
                getDelegateActivity().addCommonFragment(ForgetPasswordFragment.newInstance());
            }
        });
        changePasswordOldInput.setHint(StringUtils.s(getResources().getString(R.string.change_password_old_hint)));
        changePasswordNewInput.setHint(StringUtils.s(getResources().getString(R.string.change_password_new_hint)));
        changePasswordConfirmInput.setHint(StringUtils.s(getResources().getString(R.string.change_password_confirm_hint)));


        // textChanges emits the current text when subscribed, so combineLatest fires at once and
        // the button starts in the right state. For example, new "abc123" with confirm "abc12"
        // gives false; typing the final "3" gives true.
        Observable.combineLatest(RxTextView.textChanges(changePasswordNewInput), RxTextView.textChanges(changePasswordConfirmInput), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                return !TextUtils.isEmpty(charSequence.toString()) && !TextUtils.isEmpty(charSequence2.toString()) && charSequence.toString().equals(charSequence2.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // A mismatch leaves the button dimmed to 0.3 alpha as well as disabled, so the two
                // states look different.
                if (aBoolean) {
                    changePasswordSave.setAlpha(1.f);
                } else {
                    changePasswordSave.setAlpha(0.3f);
                }
                // RxView.enabled gives an action that passes the flag to setEnabled on the button.
                Action1<? super Boolean> click = RxView.enabled(changePasswordSave);
                click.call(aBoolean);
            }
        });
    }

    @OnClick(com.semacalm.R.id.change_password_old_input_icon)
    public void toShowOldPassword() {
        // The old-password icon switches all three entries, but it reads the state of the old
        // entry only. If the new entry was shown through its own icon while the old one was
        // masked, a tap here shows all three.
        if (changePasswordOldInput.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            changePasswordOldInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_show);
            changePasswordNewInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_show);
            changePasswordConfirmInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_show);
            changePasswordOldInput.setInputType(InputType.TYPE_CLASS_TEXT);
            changePasswordNewInput.setInputType(InputType.TYPE_CLASS_TEXT);
            changePasswordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT);
            // Changing the input type can move the caret, so each caret is put back at the end of
            // its text.
            changePasswordOldInput.setSelection(changePasswordOldInput.getText().length());
            changePasswordNewInput.setSelection(changePasswordNewInput.getText().length());
            changePasswordConfirmInput.setSelection(changePasswordConfirmInput.getText().length());
        } else {
            changePasswordOldInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_notshow);
            changePasswordNewInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_notshow);
            changePasswordConfirmInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_notshow);
            changePasswordOldInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            changePasswordNewInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            changePasswordConfirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            changePasswordOldInput.setSelection(changePasswordOldInput.getText().length());
            changePasswordNewInput.setSelection(changePasswordNewInput.getText().length());
            changePasswordConfirmInput.setSelection(changePasswordConfirmInput.getText().length());
        }
    }

    @OnClick(com.semacalm.R.id.change_password_new_input_icon)
    public void toShowNewPassword() {
        // Unlike the old-password toggle, this one changes only the new entry and leaves its caret
        // where the type change puts it.
        if (changePasswordNewInput.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            changePasswordNewInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_show);
            changePasswordNewInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            changePasswordNewInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_notshow);
            changePasswordNewInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    @OnClick(com.semacalm.R.id.change_password_confirm_input_icon)
    public void toShowConfirmPassword() {
        if (changePasswordConfirmInput.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            changePasswordConfirmInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_show);
            changePasswordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            changePasswordConfirmInputIcon.setImageResource(com.semacalm.R.drawable.btn_userpage_notshow);
            changePasswordConfirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @OnClick(com.semacalm.R.id.change_password_save)
    public void toSave() {
        // The method returns silently only when both entries are empty. When one is empty and the
        // other is not, it falls through to the mismatch toast.
        if (TextUtils.isEmpty(changePasswordNewInput.getText()) && TextUtils.isEmpty(changePasswordConfirmInput.getText())) {
            return;
        }
        if (isNewPasswordMatching()) {
            // The length is counted in characters: "abc12" has 5 and gets the too-short toast,
            // while "abc123" passes.
            if (changePasswordNewInput.getText().toString().length() >= 6) {
                // The old password is compared with the value stored under "user_password", so a
                // wrong entry gets an error toast without any request being sent.
                if (isOldPasswordCorrect()) {
                    showLoadingFragment(0, getResources().getString(com.semacalm.R.string.loading));
                    // Save stays disabled while the request is in flight, which blocks a second
                    // request. Both callbacks re-enable it.
                    changePasswordSave.setEnabled(false);
                    changeCall = ApiClient.getApi().changePasswordCall(changePasswordOldInput.getText().toString(), changePasswordNewInput.getText().toString());
                    changeCall.enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                            changePasswordSave.setEnabled(true);
                            closeLoadingFragment();
                            // Retrofit gives a null body for an unsuccessful HTTP response, and
                            // that case is shown as an error, the same as a network failure.
                            if (response.body() == null) {
                                showErrorToast();
                                return;
                            }
                            // The response's result is taken as the new token. It is set on the
                            // user, the user is saved, and the token is also written under
                            // "token".
                            AppDataManager.getInstance().getUser().getResult().setToken(response.body().getResult());
                            AppDataManager.getInstance().saveUser();
                            Preferences.Put("token", AppDataManager.getInstance().getUser().getResult().getToken());
                            // The new password is stored so that the next local old-password check
                            // compares against it.
                            Preferences.SPut("user_password", changePasswordNewInput.getText().toString());
                            close();
                            showSuccess();
                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                            // A network error or a cancelled call ends here and restores the
                            // button and the loading state.
                            changePasswordSave.setEnabled(true);
                            closeLoadingFragment();
                            showErrorToast();
                        }
                    });
                } else {
                    showErrorToast();
                }
            } else {
                showToast(getResources().getString(R.string.password_last_than_six));
            }

        } else {
            showToast(StringUtils.s(getResources().getString(R.string.password_not_match)));
        }
    }

    private boolean isNewPasswordMatching() {
        // The comparison is exact and case-sensitive, and two empty entries count as matching.
        return (changePasswordNewInput.getText().toString()).equals(changePasswordConfirmInput.getText().toString());
    }

    private boolean isOldPasswordCorrect() {
        return Preferences.SGet("user_password").equals(changePasswordOldInput.getText().toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any request still in flight is cancelled before unbinding, since the callbacks use the
        // bound views.
        if (changeCall != null) {
            changeCall.cancel();
        }
        // unbind clears the bound fields; a second call would throw.
        unbinder.unbind();
    }

    @OnClick(R.id.common_background)
    public void closeInput() {
        // A tap on the background calls the inherited toCloseInput.
        toCloseInput();
    }
}
