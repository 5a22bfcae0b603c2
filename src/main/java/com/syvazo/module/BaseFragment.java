package com.syvazo.module;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvazo.module.main.view.DelegateActivity;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.util.Logger;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base of every screen of the app. A screen lives in DelegateActivity's stack (addCommonFragment)
 * and hears from it as it comes and goes: onEnterFragment when it is on top (again),
 * onFinishAnim once it has been shown, onPauseFragment when another screen covers it,
 * onExitFragment when it is removed. Loading, toasts and messages go through the host.
 */
public class BaseFragment extends RxFragment {

    public final String TAG = getClass().getSimpleName();

    public void initData() {
    }

    public void onEnterFragment() {
    }

    public void onPauseFragment() {
    }

    public void onFinishAnim() {
    }

    public void onExitFragment() {
    }

    /**
     * True when the screen has handled the back key itself; false lets the host remove it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Screens are stacked: touches on this one must not reach the ones below.
        view.setClickable(true);
    }

    public DelegateActivity getDelegateActivity() {
        return (DelegateActivity) getActivity();
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public void removeSelf() {
        if (getDelegateActivity() != null) {
            getDelegateActivity().removeCommonFragmentAndData(this, true);
        }
    }

    public void showToast(String message) {
        if (getDelegateActivity() != null) {
            getDelegateActivity().showToast(message);
        }
    }

    public void showErrorToast() {
        if (getDelegateActivity() != null) {
            getDelegateActivity().showErrorToast();
        }
    }

    public void showSuccess() {
        if (getDelegateActivity() != null) {
            getDelegateActivity().showSuccess();
        }
    }

    public void showMsgFragment(String title, boolean cancelable, String message, String button) {
        if (getDelegateActivity() != null) {
            getDelegateActivity().showMsgFragment(title, cancelable, message, button);
        }
    }

    public void showLoadingFragment(int type) {
        showLoadingFragment(type, "");
    }

    public void showLoadingFragment(int type, String text) {
        if (getDelegateActivity() != null) {
            getDelegateActivity().showLoadingFragment(type, text);
        }
    }

    public void showTimeOutLoadinFramgment() {
        if (getDelegateActivity() != null) {
            getDelegateActivity().showTimeOutLoadinFramgment();
        }
    }

    public void showTimeOutLoadinFramgmentWithErrorAlert() {
        if (getDelegateActivity() != null) {
            getDelegateActivity().showTimeOutLoadinFramgmentWithErrorAlert();
        }
    }

    public void showTimeOutLoadinFramgmentWithBack() {
        if (getDelegateActivity() != null) {
            getDelegateActivity().showTimeOutLoadinFramgmentWithBack();
        }
    }

    public void showBlueTimeOutLoadinFramgment() {
        if (getDelegateActivity() != null) {
            getDelegateActivity().showBlueTimeOutLoadinFramgment();
        }
    }

    public void closeLoadingFragment() {
        if (getDelegateActivity() != null) {
            getDelegateActivity().closeLoadingFragment();
        }
    }

    public void closeTimeOutLoadinFramgmentWithErrorAlert() {
        closeLoadingFragment();
    }

    public void toOpenInput() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            inputMethodManager().showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void toCloseInput() {
        if (getView() != null) {
            inputMethodManager().hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void i(String message) {
        Logger.i(TAG, message);
    }

    /**
     * Asks for the camera, storage and location permissions that the camera and add-device screens
     * check; the answer goes to MainActivity (request code 1), which must not log in again meanwhile.
     */
    public void requestCameraPermission() {
        getMainActivity().setNotNeedToLogin(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMainActivity().requestPermissions(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }
}
