/*
 * Robolectric tests of where the splash screen leads against a stub server. With no stored
 * session, or a server version equal to the installed one, it starts MainActivity. With a newer
 * server version it shows an update dialog instead. Each test grants the notification permission,
 * starts a server, sets any server setting, launches the splash and polls the main looper for up
 * to 15 s.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import al.speedtaxi.driverapp.R;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void routesToLandingWhenNoSessionIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every test makes this same grant, so the cases differ only in their version settings.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        try (StubServer server = StubServer.start()) {
            launch(app, server);
            assertLanding(app);
        }
    }

    @Test
    public void routesOnWhenTheInstalledVersionIsTheServersNewest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The installed package's versionName is overwritten with 2.0.0 and reinstalled in the
        // shadow package manager, so it equals the server's value exactly.
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        installed.versionName = "2.0.0";
        shadowOf(app.getPackageManager()).installPackage(installed);
        try (StubServer server = StubServer.start()) {
            // The server setting is written before launch, so the splash's first requests already
            // see it.
            server.admin("settings?android_provider_app_version_code=2.0.0");
            launch(app, server);
            assertLanding(app);
        }
    }

    @Test
    public void asksForUpdateWhenTheServerVersionIsNewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        try (StubServer server = StubServer.start()) {
            // 9.0.0 is set while this test leaves the installed versionName untouched, which is
            // the case that must ask for an update.
            server.admin("settings?android_provider_app_version_code=9.0.0");
            launch(app, server);
            String title = app.getString(R.string.text_update_app);
            // The dialog is recognised by its text, not its class: the latest dialog must be
            // showing and contain a TextView whose text equals the update title.
            assertTrue(StubServer.await(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), title);
            }, 15000));
        }
    }

    /** Connects the app to the server and starts it from the splash with the network up. */
    private static void launch(Application app, StubServer server) throws Exception {
        // The server is connected before the activity is built, so its first calls go to the stub.
        // The network is reported up only after setup, so the callback fires while the splash
        // exists.
        server.connect(app);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        StubServer.networkUp(app);
    }

    /** The splash goes on to the landing screen. */
    private static void assertLanding(Application app) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the one-slot array keeps it on the first
        // poll that returns non-null.
        assertTrue(StubServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000));
        // Only the target class is compared, not extras or flags.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares characters, so styled or spanned text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // A depth-first search over the view tree: a group matches when any child does, and any
        // other view gives false.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
