/*
 * Runs the account-binding screen: a hint panel comes first, and its confirm button swaps it for a
 * form holding a username (prefilled with the stored user's uid), a password and a
 * confirm-password field. The username needs at least 3 characters, checked on every edit and
 * again on confirm. A combineLatest over both password fields enables the confirm button only
 * while they are non-empty and equal. On confirm, uid and password go to ApiClient; a successful
 * reply updates and saves the user in AppDataManager, stores the token and password in
 * Preferences, swaps this fragment for VerificationFragment and posts UserUidChangeEvent.
 * Lifecycle hooks start and stop the icon animation, and onDestroyView cancels any pending
 * request.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.coap.ApiClient;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.ModifyUidPassword;
import com.syvazo.model.UserUidChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.Preferences;
import com.syvazo.util.StringUtils;
import com.github.sahasbhop.apng.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class BindAccountFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.bind_account_icon)
    ImageView bindAccountIcon;
    @BindView(R.id.bind_account_hint_layout_description)
    LocalTextView bindAccountHintLayoutDescription;
    @BindView(R.id.bind_account_hint_layout_confirm)
    LocalCustomButton bindAccountHintLayoutConfirm;
    @BindView(R.id.bind_account_hint_layout_cancel)
    LocalCustomButton bindAccountHintLayoutCancel;
    @BindView(R.id.bind_account_hint_layout)
    RelativeLayout bindAccountHintLayout;
    @BindView(R.id.bind_account_user_name_warn)
    ImageView bindAccountUserNameWarn;
    @BindView(R.id.bind_account_password_toggle)
    ImageView bindAccountPasswordToggle;
    @BindView(R.id.bind_account_wrong_hint)
    LocalTextView bindAccountWrongHint;
    @BindView(R.id.bind_account_confirm)
    LocalCustomButton bindAccountConfirm;
    @BindView(R.id.bind_account_layout)
    LinearLayout bindAccountLayout;
    @BindView(R.id.bind_account_description)
    LocalTextView bindAccountDescription;
    @BindView(R.id.bind_account_confirm_password_toggle)
    ImageView bindAccountConfirmPasswordToggle;
    @BindView(R.id.bind_account_user_name)
    NumberEditText bindAccountUserName;
    @BindView(R.id.bind_account_password)
    NumberEditText bindAccountPassword;
    @BindView(R.id.bind_account_comfirm_password)
    NumberEditText bindAccountComfirmPassword;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after that every
     * bound view field is null.
     */
    private Unbinder unbinder;
    private Call<ModifyUidPassword> modifyCall;

    /**
     * Takes no arguments bundle; all data comes from AppDataManager when the view is built.
     */
    public static BindAccountFragment newInstance() {
        BindAccountFragment fragment = new BindAccountFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.bind_account_layout, container, false);
        // Binding must come before initData, which dereferences the bound view fields right away.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.bind_account_title));
        bindAccountHintLayoutDescription.setLocalText(getResources().getString(R.string.bind_account_hint_layout_description_text));
        bindAccountDescription.setLocalText(getResources().getString(R.string.bind_account_hint));
        bindAccountWrongHint.setLocalText(getResources().getString(R.string.bind_account_wrong_hint_text));
        bindAccountHintLayoutCancel.setLocalText(getResources().getString(R.string.bind_account_hint_layout_cancel_text));
        bindAccountPassword.setHint(StringUtils.s(getResources().getString(R.string.bind_account_password_hint)));
        bindAccountComfirmPassword.setHint(StringUtils.s(getResources().getString(R.string.bind_account_confirm_password_hint)));
        bindAccountConfirm.setLocalText(getResources().getString(R.string.bind_account_confirm_text));
        // The two toggle handlers compare against exactly this flag combination, so the starting
        // type here must stay the same as in those checks.
        bindAccountPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        bindAccountComfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        bindAccountHintLayoutConfirm.setLocalText(getResources().getString(R.string.bind_account_hint_layout_confirm_text));
        // The uid is set before the watcher is attached below, so the prefilled text does not run
        // the length check; only later edits do.
        bindAccountUserName.setText(AppDataManager.getInstance().getUser().getResult().getUid());
        bindAccountUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Minimum length is 3: "ab" shows both the wrong hint and the warning icon, "abc"
                // hides both. toConfirm applies the same rule.
                if (TextUtils.isEmpty(bindAccountUserName.getText()) || bindAccountUserName.getText().length() < 3) {
                    bindAccountWrongHint.setVisibility(View.VISIBLE);
                    bindAccountUserNameWarn.setVisibility(View.VISIBLE);
                } else {
                    bindAccountWrongHint.setVisibility(View.GONE);
                    bindAccountUserNameWarn.setVisibility(View.GONE);
                }
            }
        });

        // The drawable loaded here is what startIconAnimation and stopIconAnimation fetch via
        // ApngDrawable.getFromView; until it is attached, both return early.
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_bind_account.png", bindAccountIcon, new ApngImageLoader.ApngConfig(Integer.MAX_VALUE - 1, false));
        // RxBinding text-change streams emit the current text on subscription, so combineLatest
        // produces a value at once, and the confirm button starts disabled while both fields are
        // empty.
        Observable<CharSequence> password = RxTextView.textChanges(bindAccountPassword);
        Observable<CharSequence> confirmPassword = RxTextView.textChanges(bindAccountComfirmPassword);
        Observable.combineLatest(password, confirmPassword, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence password, CharSequence confirmPassword) {
                // Example: "abc123"/"abc123" gives true; "abc"/"abd" or one empty field gives
                // false. Length is not checked here; toConfirm enforces the 6-character minimum.
                return !TextUtils.isEmpty(password.toString()) && !TextUtils.isEmpty(confirmPassword.toString()) && password.toString().equals(confirmPassword.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enable) {
                // Alpha only dims the button; the enabled action below is what actually blocks
                // clicks.
                if (enable) {
                    bindAccountConfirm.setAlpha(1);
                } else {
                    bindAccountConfirm.setAlpha(0.3f);
                }
                // RxView.enabled returns an action that calls setEnabled on the button with the
                // given value.
                Action1<? super Boolean> enabledAction = RxView.enabled(bindAccountConfirm);
                enabledAction.call(enable);
            }
        });

    }

    @OnClick(R.id.bind_account_hint_layout_confirm)
    public void toBind() {
        bindAccountHintLayout.setVisibility(View.GONE);
        bindAccountLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the hint's space in the layout, while the warning icon is removed
        // entirely with GONE.
        bindAccountWrongHint.setVisibility(View.INVISIBLE);
        bindAccountUserNameWarn.setVisibility(View.GONE);
    }

    @OnClick(R.id.bind_account_confirm)
    public void toConfirm() {
        // Needed again here because the button's enabled state depends only on the password
        // fields, so it can be tapped with a short username.
        if (TextUtils.isEmpty(bindAccountUserName.getText()) || bindAccountUserName.getText().length() < 3) {
            bindAccountWrongHint.setVisibility(View.VISIBLE);
            bindAccountUserNameWarn.setVisibility(View.VISIBLE);
            return;
        }

        // If either field is empty the method returns without a message; the password stream
        // normally keeps the button disabled in that case anyway.
        if (!TextUtils.isEmpty(bindAccountPassword.getText()) && !TextUtils.isEmpty(bindAccountComfirmPassword.getText())) {
            if (!bindAccountPassword.getText().toString().equals(bindAccountComfirmPassword.getText().toString())) {
                showToast(StringUtils.s(getResources().getString(R.string.password_not_match)));
                return;
            } else if (bindAccountPassword.getText().toString().length() < 6 || bindAccountComfirmPassword.getText().toString().length() < 6) {
                showToast(getResources().getString(R.string.password_last_than_six));
                return;
            }
        } else {
            return;
        }

        toDoConfirm();


    }

    public void toDoConfirm() {
        // Disabled while the request is in flight to stop duplicate submits; both callbacks
        // re-enable it, but only if the fragment is still added.
        bindAccountConfirm.setEnabled(false);
        modifyCall = ApiClient.getApi().modifyUidPasswordCall(bindAccountUserName.getText().toString(), bindAccountPassword.getText().toString());
        modifyCall.enqueue(new Callback<ModifyUidPassword>() {
            @Override
            public void onResponse(Call<ModifyUidPassword> call, Response<ModifyUidPassword> response) {
                // The reply can arrive after the fragment is gone and its views are unbound
                // (null), so all work is skipped then.
                if (isAdded()) {
                    bindAccountConfirm.setEnabled(true);
                    ModifyUidPassword modifyUidPassword = response.body();
                    // Retrofit yields a null body for non-successful HTTP responses, which ends
                    // here with the generic error toast.
                    if (modifyUidPassword == null) {
                        showErrorToast();
                        return;
                    }
                    // The cached user takes the server's uid and token and is marked bound before
                    // saveUser persists it; the token is then read back from that user for
                    // Preferences.
                    AppDataManager.getInstance().getUser().getResult().setUid(modifyUidPassword.getResult().getUid());
                    AppDataManager.getInstance().getUser().getResult().setIsbind(true);
                    AppDataManager.getInstance().getUser().getResult().setToken(modifyUidPassword.getResult().getToken());
                    AppDataManager.getInstance().saveUser();
                    Preferences.Put("token", AppDataManager.getInstance().getUser().getResult().getToken());
                    // The password is read from the field before removeSelf, while the view is
                    // still bound.
                    Preferences.SPut("user_password", bindAccountPassword.getText().toString());
                    removeSelf();
                    getDelegateActivity().addCommonFragment(VerificationFragment.newInstance());
                    // After the screen swap, other subscribers are told the uid changed, and the
                    // alias is set to the new uid.
                    EventBus.getDefault().post(new UserUidChangeEvent());
                    AppDataManager.getInstance().setAlias(modifyUidPassword.getResult().getUid());
                }
            }

            @Override
            public void onFailure(Call<ModifyUidPassword> call, Throwable t) {
                if (isAdded()) {
                    bindAccountConfirm.setEnabled(true);
                    if (t instanceof NetWorkException) {
                        // Status -22 from NetWorkException shows the taken-username message; any
                        // other status or error type gets the generic error toast.
                        if (((NetWorkException) t).getStatus() == -22) {
                            showToast("That username is taken. Try another.");
                        } else {
                            showErrorToast();
                        }
                    } else {
                        showErrorToast();
                    }

                }
            }
        });
    }

    @OnClick(R.id.bind_account_password_toggle)
    public void toShowPassword() {

        // Only the exact password combination counts as hidden; any other type falls to the else
        // branch and hides both fields. This toggle switches both fields together, while the
        // confirm field's own toggle below changes only that field, so the two can differ.
        if (bindAccountPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            bindAccountPasswordToggle.setImageResource(R.drawable.icon_user_setting_show);
            bindAccountPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            bindAccountComfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            // Moves the cursor back to the end of the text after the input-type change.
            bindAccountPassword.setSelection(bindAccountPassword.getText().length());
            bindAccountComfirmPassword.setSelection(bindAccountComfirmPassword.getText().length());
        } else {
            bindAccountPasswordToggle.setImageResource(R.drawable.icon_user_setting_notshow);
            bindAccountPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            bindAccountComfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            bindAccountPassword.setSelection(bindAccountPassword.getText().length());
            bindAccountComfirmPassword.setSelection(bindAccountComfirmPassword.getText().length());
        }
    }

    @OnClick(R.id.bind_account_confirm_password_toggle)
    public void toShowConfirmPassword() {

        // Changes only the confirm field and its icon; the password toggle's icon is left as it
        // is.
        if (bindAccountComfirmPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            bindAccountConfirmPasswordToggle.setImageResource(R.drawable.icon_user_setting_show);
            bindAccountComfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            bindAccountConfirmPasswordToggle.setImageResource(R.drawable.icon_user_setting_notshow);
            bindAccountComfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnClick({R.id.common_bar_back, R.id.bind_account_hint_layout_cancel})
    public void close() {
        // Bound to both the back arrow and the hint panel's cancel button.
        getDelegateActivity().removeCommonFragmentAndData(this, true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancels the pending bind request after unbinding; if its callback still fires, the
        // isAdded guard makes it do nothing.
        if (modifyCall != null) {
            modifyCall.cancel();
        }
    }

    /********* UI ANIMATION ******/

    @Override
    public void onEnterFragment() {
        // Start is called from onEnterFragment, onFinishAnim and onResume; stop from
        // onPauseFragment and onExitFragment.
        startIconAnimation();
    }

    private void startIconAnimation() {
        // Hooks may run before binding or after unbind (null view), or before the loader has
        // attached the drawable; both cases return quietly.
        if (bindAccountIcon == null) return;
        ApngDrawable apngDrawable = ApngDrawable.getFromView(bindAccountIcon);
        if (apngDrawable == null) return;
        // The isRunning check keeps repeated start calls from several hooks from restarting a
        // running animation.
        if (!apngDrawable.isRunning()) apngDrawable.start();
    }


    @Override
    public void onPauseFragment() {
        stopIconAnimation();
    }

    private void stopIconAnimation() {
        if (bindAccountIcon == null) return;
        ApngDrawable apngDrawable = ApngDrawable.getFromView(bindAccountIcon);
        if (apngDrawable == null) return;
        // Stopping only a running drawable makes repeated stop calls harmless.
        if (apngDrawable.isRunning()) {
            apngDrawable.stop();
        }
    }

    @Override
    public void onFinishAnim() {
        startIconAnimation();

    }

    @Override
    public void onExitFragment() {
        stopIconAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        startIconAnimation();
    }
}
