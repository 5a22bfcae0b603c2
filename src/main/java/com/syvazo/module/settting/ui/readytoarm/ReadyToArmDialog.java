/*
 * Prompt telling the user that ready-to-arm is off, with an offer to open its settings and a
 * do-not-show-again checkbox. Closing through either button or through cancel writes the checkbox
 * state to preferences, and checkState reads that stored value back.
 */
package com.syvazo.module.settting.ui.readytoarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.syvazo.module.main.view.DelegateActivity;
import com.syvazo.module.settting.ui.ReadyToArmSettingFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.BlurUtil;
import com.syvazo.util.Preferences;
import com.syvazo.util.StringUtils;
import com.semacalm.R;

public class ReadyToArmDialog extends Dialog {

    private Context mContext;
    private View contentView;
    private CheckBox dontShowAgainCheck;
    private LocalTextView tipText;
    private LocalCustomButton cancelButton,okButton;
    public ReadyToArmDialog(Context context) {
        super(context,R.style.CustomDialogStyle);
        init(context);

    }

    /**
     * The context must be a DelegateActivity: the OK button casts it to open the settings
     * fragment, and show casts it to Activity for the blurred background.
     */
    private void init(Context context){
        mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ready_to_arm,null,false);
        setContentView(contentView);

        dontShowAgainCheck = contentView.findViewById(R.id.cb);
        dontShowAgainCheck.setText(StringUtils.s(mContext.getResources().getString(R.string.do_not_see_again)));
        tipText = contentView.findViewById(R.id.tv_tip);
        tipText.setLocalText(mContext.getResources().getString(R.string.ready_to_arm_off_tip));
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        cancelButton.setLocalText(mContext.getResources().getString(R.string.not_now));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
                dismiss();
            }
        });
        okButton = contentView.findViewById(R.id.btn_ok);
        okButton.setLocalText(mContext.getResources().getString(R.string.go_setting));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is saved before the settings fragment opens, so the choice is stored
                // whichever button is pressed.
                saveState();
                ((DelegateActivity)mContext).addCommonFragment(ReadyToArmSettingFragment.newInstance());
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        // Outside touches are ignored, so only the two buttons or a back press, which calls
        // cancel, close the dialog.
        setCanceledOnTouchOutside(false);

        // The window background is replaced with a blurred capture of the activity after the
        // dialog is shown, and the window is centred.
        Bitmap bitmap = BlurUtil.getBlurBackgroundDrawer((Activity) mContext);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        BitmapDrawable bmpDraw = new BitmapDrawable(mContext.getResources(), bitmap);
        dialogWindow.setBackgroundDrawable(bmpDraw);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void cancel() {
        // Cancelling is the third close path, so it saves too; the checkbox view is still held, so
        // it can be read after super.cancel.
        super.cancel();
        saveState();
    }

    private void saveState(){
        Log.d("TAG", "saveState: ");
        // Stores true when the checkbox is ticked at close time, and checkState returns whatever
        // was stored last.
        Preferences.Put("TIP_ENABLE", dontShowAgainCheck.isChecked());
    }

    public static boolean checkState(){
        return Preferences.Bool("TIP_ENABLE");
    }
}
