package com.syvazo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvazo.module.spash.SpashActivity;
import com.syvazo.util.AppDataManager;
import com.semacalm.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import cloud.CloudServer;

/**
 * Starts the app in Robolectric as Android would: the Application, then the launcher activity.
 * "start" runs it as it is; "try" runs it behind the signature check (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    static {
        System.out.println("Starting the app: the Application first (com.syvazo.SyvaZoApplication)");
    }

    public static void main(String[] args) throws Exception {
        final String mode = args.length > 0 ? args[0] : "start";
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                if (!Boolean.getBoolean("app.run.done")) {
                    System.out.println("The app ended itself during its start (" + mode + ").");
                }
            }
        });
        CloudServer.start();
        Result result = new JUnitCore().run(Request.method(AppRun.class, mode));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.setProperty("app.run.done", "true");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        launch();
    }

    @Test
    @Config(shadows = ShadowDeviceUtils.class, instrumentedPackages = "com.syvazo.util")
    public void tryApp() throws Exception {
        System.out.println("Signature check fired: DeviceUtils.exit(" + ShadowDeviceUtils.exitCode + "), kept from ending the try");
        launch();
    }

    private void launch() throws Exception {
        ShadowLog.stream = System.out;
        WebSocketService webSocket = BoundServices.bindWebSocketService();
        Activity splash = Robolectric.buildActivity(SpashActivity.class, new Intent()).setup().get();
        System.out.println("Launcher: " + splash.getClass().getName());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        show(screen, System.getProperty("app.screen", "target/screen.png"));
        String login = System.getProperty("app.login", "");
        if (login.contains(":")) {
            System.out.println("Logging in as " + login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.login_uid)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.login_password)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.login_button).performClick();
            // The login page, with its error text, is gone once the login succeeds.
            for (int i = 0; i < 500 && !webSocket.isConnect() && (screen.findViewById(R.id.login_error) == null
                    || screen.findViewById(R.id.login_error).getVisibility() != View.VISIBLE); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The home page's pages load after the hub's data.
            for (int i = 0; i < 50; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Hub data loaded: " + (AppDataManager.getInstance().getMultiDataEntry() != null)
                    + ", websocket connected: " + webSocket.isConnect());
            show(screen, System.getProperty("app.screen", "target/screen.png").replace(".png", "-login.png"));
            // The device settings: the home page's third page, reached by swiping twice.
            for (int page = 1; page <= 2; page++) {
                ((ViewPager) screen.findViewById(R.id.main_viewpager)).setCurrentItem(page, false);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            show(screen, System.getProperty("app.screen", "target/screen.png").replace(".png", "-settings.png"));
        }
    }

    private static void show(Activity screen, String png) throws Exception {
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved to " + png);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
