package com.syvazo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build;
import android.os.Process;

import com.syvazo.SyvaZoApplication;

import java.io.File;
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

    /**
     * The name of the Wi-Fi network the phone is on, without the quotes that Android puts around it;
     * "" without Wi-Fi.
     */
    public static String getWIFISSID(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getSSID();
        return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid.replaceFirst("^\"(.*)\"$", "$1");
    }

    /**
     * The phone's system, as the hub keeps it for the user who sets it up: "Android <version> <model>".
     */
    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + " " + Build.MODEL;
    }

    /**
     * Whether the phone asks for dangerous permissions at run time (Android 6 and later).
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Tells the media scanner of a new picture, so that the phone's gallery shows it.
     */
    public static void updatePhoto(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
