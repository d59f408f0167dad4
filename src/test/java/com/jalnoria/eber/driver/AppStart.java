package com.jalnoria.eber.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start (README): Robolectric plays the device. It starts the stub server, points the app at
 * it, launches SplashScreenActivity, follows the screens the app opens while it settles, and prints
 * the screen reached with its visible texts; the screen is also saved to target/start-screen.png.
 * Run with: mvn -B -q test -Dtest=AppStart (add -Dstart.offline=true to start with no server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // -Dstart.offline=true runs with no server at all.
        StubServer server = Boolean.getBoolean("start.offline") ? null : StubServer.start();
        // the driver allows notifications when the splash asks
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        try {
            if (server != null) {
                server.connect(app);
            } else {
                // a device with no network: no active network for the app to find
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo(null);
            }
            Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // start.settle, in ms with a default of 8000, bounds how long opened screens are
            // followed.
            long settleUntil = System.currentTimeMillis() + Long.getLong("start.settle", 8000);
            while (System.currentTimeMillis() < settleUntil) {
                if (server != null) {
                    StubServer.networkUp(app);
                }
                // The condition is never true, so await acts as a fixed 200 ms pause in which the
                // app runs.
                StubServer.await(() -> false, 200);
                // Each started activity is built and becomes the screen, so the one reached last
                // before the deadline is reported.
                Intent next = shadowOf(app).getNextStartedActivity();
                // Intents without an explicit component are skipped.
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, next).setup().get();
                }
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(root);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog:");
                    printTexts(dialog.getWindow().getDecorView());
                }
            }
            // A view that was never laid out has width or height 0, which createBitmap rejects,
            // hence at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // The server is closed even when the run fails.
            if (server != null) {
                server.close();
            }
        }
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
