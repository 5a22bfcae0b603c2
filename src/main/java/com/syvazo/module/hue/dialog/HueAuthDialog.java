/*
 * A modal dialog with a title, a text, one button and an APNG animation loaded through
 * ApngImageLoader. Each setter stores its value and writes it straight into the inflated binding,
 * so the setters work before or after show. setOkBtnClickCallback lets the caller decide what the
 * button does and hands this dialog back so the callback can dismiss it. dismiss also stops the
 * animation.
 */
package com.syvazo.module.hue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.syvazo.dinnet.databinding.HueAuthBinding;
import com.github.sahasbhop.apng.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.semacalm.R;

public class HueAuthDialog extends Dialog {

    private Context context;
    private String title;
    private String content;
    private String okText;
    private String apngUrl;
    private HueAuthBinding binding;
    private OnOkClickListener okCallback;

    public HueAuthDialog(Context context) {
        super(context, R.style.SosDialogStyle);
        init(context);
    }

    /**
     * Inflated with no parent and set as the whole content view. The constructor does this because
     * every setter writes into the binding and needs it to exist.
     */
    private void init(Context context) {
        this.context = context;
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_hue_auth, null, false);
        setContentView(binding.getRoot());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stop the running animation once the dialog is gone
        ApngDrawable fromView = ApngDrawable.getFromView(binding.ivAnimation);
        if (fromView != null && fromView.isRunning()) {
            fromView.stop();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        binding.tvTitle.setLocalText(title);
    }

    public void setContent(String content) {
        this.content = content;
        binding.tvContent.setLocalText(content);
    }

    public void setOkText(String okText) {
        this.okText = okText;
        binding.btnOk.setLocalText(okText);
    }

    public void setApngUrl(String apngUrl){
        this.apngUrl = apngUrl;
        ApngImageLoader.getInstance().displayApng(apngUrl, binding.ivAnimation, new ApngImageLoader.ApngConfig(Integer.MAX_VALUE - 1, true));
    }

    public void setOkBtnClickCallback(OnOkClickListener callback) {
        this.okCallback = callback;
        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the button does nothing, and the dialog is not closed
                // either.
                if (callback != null) {
                    callback.onClick(v, HueAuthDialog.this);
                }
            }
        });
    }

    public interface OnOkClickListener {
        void onClick(View v, Dialog dialog);
    }
}
