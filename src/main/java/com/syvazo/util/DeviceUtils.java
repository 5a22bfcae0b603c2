package com.syvazo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

import com.syvazo.SyvaZoApplication;

import java.security.MessageDigest;

public class DeviceUtils {

    /**
     * MD5 of the installed package's signing certificate, as upper-case hex; empty when the
     * package has no signature.
     */
    public static String getSignatureMd5() {
        try {
            Context context = SyvaZoApplication.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (Signature signature : info.signatures) {
                for (byte b : MessageDigest.getInstance("MD5").digest(signature.toByteArray())) {
                    hex.append(String.format("%02X", b));
                }
                break;
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Closes every activity and ends the app's process.
     */
    public static void exit(int code) {
        AppManager.getInstance().finishAllActivity();
        Process.killProcess(Process.myPid());
        System.exit(code);
    }
}
