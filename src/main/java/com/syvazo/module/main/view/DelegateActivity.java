/*
 * Keeps an ordered list of BaseFragments as a screen stack, with the last entry on top, and
 * mirrors each add or remove with a fragment transaction on main_container. It also drives the
 * fragments' own hooks: the covered screen gets onPauseFragment, a screen added or uncovered gets
 * onEnterFragment, and each removed one gets onExitFragment. A back press goes first to the
 * loading overlay, then to the top screen, and reaches the activity only when the stack is empty.
 * The loading overlay is a single view laid over the content root, which a delayed runnable on the
 * activity's handler can close.
 */
package com.syvazo.module.main.view;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvazo.model.WindowFocusChangedEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.CustomAlertDialog;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Host of the app's screens: a stack of BaseFragments in main_container. A screen is added on top
 * and the ones below stay alive; back goes to the top screen first. Also shows the loading overlay,
 * toasts and short messages for its screens.
 */
public class DelegateActivity extends FragmentActivity {

    /**
     * Delay in milliseconds before a timed overlay closes itself: 20000 is 20 seconds.
     */
    private static final long LOADING_TIMEOUT = 20000;

    /**
     * The screen stack: index 0 is the bottom and the last entry is what the user sees. Every add
     * and remove changes this list and the fragment manager together, so the two stay in step.
     */
    private final ArrayList<BaseFragment> commonFragments = new ArrayList<BaseFragment>();

    private final Handler handler = new Handler();

    private View loadingView;

    private boolean loadingCanBack;

    private boolean loadingErrorOnTimeout;

    /**
     * Fires only for overlays opened with a timeout. It closes the overlay and shows the failure
     * toast when that overlay was opened with errorOnTimeout.
     */
    private final Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            boolean error = loadingErrorOnTimeout;
            closeLoadingFragment();
            if (error) {
                showErrorToast();
            }
        }
    };

    /**
     * The covered screen is paused but stays in the list and in the fragment manager. The new
     * screen is tagged with its class name, so two screens of one class share a tag.
     */
    public void addCommonFragment(final BaseFragment fragment) {
        BaseFragment below = getTopFragment();
        if (below != null) {
            below.onPauseFragment();
        }
        commonFragments.add(fragment);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
        // commitAllowingStateLoss only schedules the transaction, so onEnterFragment runs before
        // the fragment's view necessarily exists.
        fragment.onEnterFragment();
        // Posted after the commit, so it runs once the view exists; no enter animation is played.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips a screen that was removed before the posted runnable ran.
                if (fragment.isAdded()) {
                    fragment.onFinishAnim();
                }
            }
        });
    }

    /**
     * Removes the screen wherever it stands; when it was on top, the one below comes back.
     */
    public void removeCommonFragmentAndData(BaseFragment fragment, boolean anim) {
        // indexOf compares with equals; a fragment not in the stack is ignored.
        int index = commonFragments.indexOf(fragment);
        if (index < 0) {
            return;
        }
        // For the top screen, removeAbove(index) drops it and re-enters the one below. Example:
        // with 3 screens, removing index 2 keeps 2 and calls onEnterFragment on index 1.
        if (index == commonFragments.size() - 1) {
            removeAbove(index);
            return;
        }
        // For a screen below the top, only that screen is dropped; the top screen is untouched and
        // no onEnterFragment runs.
        commonFragments.remove(index);
        fragment.onExitFragment();
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Removes the screens above the topmost one of that class, which comes back on top.
     */
    public void removeToFragment(String className) {
        // Searches from the top down so the topmost match wins. Example: in [A, B, A, C], A's name
        // matches at index 2, which keeps 3 screens and removes only C.
        for (int i = commonFragments.size() - 1; i >= 0; i--) {
            if (commonFragments.get(i).getClass().getName().equals(className)) {
                removeAbove(i + 1);
                return;
            }
        }
    }

    public void removeAllCommonFragment() {
        // Keeping zero screens makes every stacked screen exit in one transaction; with no top
        // left, no onEnterFragment follows.
        removeAbove(0);
    }

    public boolean isCommonFragmentExist(String className) {
        for (BaseFragment fragment : commonFragments) {
            if (fragment.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the full or the simple class name.
     */
    public boolean isFragmentInTop(String className) {
        BaseFragment top = getTopFragment();
        return top != null && (top.getClass().getName().equals(className)
                || top.getClass().getSimpleName().equals(className));
    }

    private BaseFragment getTopFragment() {
        return commonFragments.isEmpty() ? null : commonFragments.get(commonFragments.size() - 1);
    }

    /**
     * Keeps the first count screens; the one left on top comes back.
     */
    private void removeAbove(int count) {
        // When nothing is above count, this returns without a transaction and without re-entering
        // the top, so a screen is re-entered only when it is really uncovered.
        if (commonFragments.size() <= count) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Pops from the top down, so screens exit in the reverse of their adding order, all within
        // one transaction.
        while (commonFragments.size() > count) {
            BaseFragment fragment = commonFragments.remove(commonFragments.size() - 1);
            fragment.onExitFragment();
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        BaseFragment top = getTopFragment();
        if (top != null) {
            top.onEnterFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay shows, back is swallowed unless it was opened with canBack. In that
        // case the same press closes the overlay and then still goes on to the top screen.
        if (loadingView != null) {
            if (!loadingCanBack) {
                return;
            }
            closeLoadingFragment();
        }
        BaseFragment top = getTopFragment();
        if (top == null) {
            super.onBackPressed();
        } else if (!top.onBackPressed()) {
            removeCommonFragmentAndData(top, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the top screen hears focus changes, and the bus event is posted only on gaining
        // focus.
        BaseFragment top = getTopFragment();
        if (top != null) {
            top.onWindowFocusChanged(hasFocus);
        }
        if (hasFocus) {
            EventBus.getDefault().post(new WindowFocusChangedEvent());
        }
    }

    //--------loading overlay: one at a time, every close call closes it--------

    public void showLoadingFragment(int type, String text) {
        showLoading(text, R.color.colorLoadingBlack, false, false, false);
    }

    public void showTimeOutLoadinFramgment() {
        showLoading("", R.color.colorLoadingBlack, true, false, false);
    }

    public void showTimeOutLoadinFramgmentWithErrorAlert() {
        showLoading("", R.color.colorLoadingBlack, true, true, false);
    }

    public void showTimeOutLoadinFramgmentWithBack() {
        showLoading("", R.color.colorLoadingBlack, true, false, true);
    }

    public void showBlueTimeOutLoadinFramgment() {
        showLoading("", R.color.colorLoadingBlue, true, false, false);
    }

    private void showLoading(String text, int color, boolean timeout, boolean errorOnTimeout, boolean canBack) {
        // Closes any overlay already shown, together with its pending timeout, so at most one
        // overlay and one timeout exist.
        closeLoadingFragment();
        // Inflated with no parent and then added to android.R.id.content, so it covers the whole
        // content, stacked screens included.
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
        loadingView.setBackgroundResource(color);
        ((LocalTextView) loadingView.findViewById(R.id.loading_text)).setLocalText(text);
        ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView);
        loadingErrorOnTimeout = errorOnTimeout;
        loadingCanBack = canBack;
        if (timeout) {
            // Only the timed variants schedule the timeout; the two flags set above are read when
            // it fires or when back is pressed.
            handler.postDelayed(loadingTimeout, LOADING_TIMEOUT);
        }
    }

    public void closeLoadingFragment() {
        // Cancelling first means a closed overlay can never fire a late error toast. With no
        // overlay shown, only the cancel happens.
        handler.removeCallbacks(loadingTimeout);
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }

    public void closeTimeOutLoadinFramgmentWithErrorAlert() {
        closeLoadingFragment();
    }

    //--------messages--------

    public void showToast(String message) {
        Toast.makeText(this, StringUtils.s(message), Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast() {
        showToast(getResources().getString(R.string.failed_try_again));
    }

    public void showSuccess() {
        showToast(getResources().getString(R.string.success));
    }

    /**
     * A message with one button; when cancelable is false only the button closes it.
     */
    public void showMsgFragment(String title, boolean cancelable, String message, String button) {
        String content = StringUtils.s(message);
        // A null or empty title leaves just the message; otherwise the title goes on its own line
        // above it.
        if (title != null && title.length() > 0) {
            content = StringUtils.s(title) + "\n" + content;
        }
        CustomAlertDialog dialog = CustomAlertDialog.createBuilder(this).setContent(content).setOk(button)
                .setCanCancel(cancelable).preBuilder();
        dialog.show();
    }
}
