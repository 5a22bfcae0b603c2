/*
 * Asks the cloud for a share code for the current hub and the permission given to newInstance,
 * then draws that code as a black-on-white QR bitmap. initData runs from onCreateView once the
 * views are found; it builds and starts the ShareQrAction. The action's callback fills in the
 * image and hint, or shows the failure message. The action is kept so that onDestroyView can
 * cancel it.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvazo.d.result.RequestResult;
import com.syvazo.d.task.Task;
import com.syvazo.module.BaseFragment;
import com.syvazo.request.ShareQrAction;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

/**
 * Shares the current hub: the cloud makes a share code for the chosen permission, shown as a QR
 * image for the new member to scan. A refused code shows the cloud's reason instead.
 */
public class ShareQR extends BaseFragment {

    /**
     * Width and height in pixels of the QR bitmap.
     */
    private static final int QR_SIZE = 512;

    private ImageView qrImage;
    private LocalTextView messageText;
    private ShareQrAction action;

    public static ShareQR newInstance(int permission) {
        ShareQR fragment = new ShareQR();
        Bundle bundle = new Bundle();
        bundle.putInt("permission", permission);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_qr_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.share_qr_title));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        qrImage = (ImageView) view.findViewById(R.id.share_qr_image);
        messageText = (LocalTextView) view.findViewById(R.id.share_qr_message);
        initData();
        return view;
    }

    @Override
    public void initData() {
        action = ShareQrAction.Builder(new Task.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                // The answer can arrive after the fragment has left its activity, when
                // getResources would throw and the views are no longer shown.
                if (!isAdded()) {
                    return;
                }
                try {
                    // The success result is taken to be the share code string; a code the QR
                    // writer can't encode shows the error toast instead.
                    qrImage.setImageBitmap(toQrImage((String) result));
                    messageText.setLocalText(getResources().getString(R.string.share_qr_hint));
                } catch (WriterException e) {
                    showErrorToast();
                }
            }

            @Override
            public void onFailed(RequestResult result) {
                if (isAdded()) {
                    messageText.setLocalText(result.getMessage());
                }
            }

            @Override
            public void onCancel() {
            }
        }).setDeviceid(AppDataManager.getInstance().getCurrentDeviceId()).setNewuserpermission(getArguments().getInt("permission"));
        action.Action();
    }

    private static Bitmap toQrImage(String code) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // Pixels are stored row by row, so cell (x, y) lands at y * 512 + x; for example,
                // (3, 2) is pixel 1027.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps a late callback from working on a view that is gone; action is set in
        // initData during onCreateView, so it is not null here.
        action.Cancel();
    }
}
