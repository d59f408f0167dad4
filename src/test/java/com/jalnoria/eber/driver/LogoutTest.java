/*
 * Drives two sign-out paths against a local stub server and checks that both end on the landing
 * screen with no session token. Each test starts the stub, points the app at it and signs a driver
 * in before it builds the screen. Confirm dialogs are answered by calling their yes handler
 * directly. The shared check polls the started activities, because the landing screen is reached
 * only after the server answers.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import al.speedtaxi.driverapp.R;

/** Logout from the drawer and delete account from the profile both return to the landing screen signed out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void drawerLogoutReturnsToLanding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            // Referral is switched off on the stub before the driver signs in.
            server.admin("settings?is_referral_enabled=false");
            server.connect(app);
            SignedIn.driver(server, app, "out@test.al", "691000003", "");
            MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
            drawer.findViewById(R.id.btnLogOut).performClick();
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).onYes();
            assertLanding(app);
        }
    }

    @Test
    public void deleteAccountAsksThePasswordAndReturnsToLanding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "gone@test.al", "691000004", "");
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            // A detached EditText acts as the password input and is passed straight to the
            // password dialog's enable handler.
            EditText password = new EditText(app);

            profile.findViewById(R.id.tvDeleteAccount).performClick();
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).onYes();
            password.setText("wrong1");
            ((VerifyAccountDialog) ShadowDialog.getLatestDialog()).onEnable(password);
            // The condition never holds, so await becomes a fixed three-second wait. That gives
            // the rejected attempt time to come back before the test checks that nothing started
            // and the token is still set.
            StubServer.await(() -> false, 3000);
            assertEquals(null, shadowOf(app).getNextStartedActivity());
            assertTrue(PreferenceHelper.getInstance(app).getSessionToken().length() > 0);

            // The confirm and password dialogs are taken again from the latest shown, so the
            // second attempt uses new dialogs, not the ones from the rejected try.
            profile.findViewById(R.id.tvDeleteAccount).performClick();
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).onYes();
            password.setText("secret1");
            ((VerifyAccountDialog) ShadowDialog.getLatestDialog()).onEnable(password);
            assertLanding(app);
        }
    }

    private static void assertLanding(Application app) throws InterruptedException {
        // The lambda can capture only effectively final locals, so it stores the intent it polled
        // in this one-slot array for the class-name check.
        Intent[] next = new Intent[1];
        assertTrue(StubServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(next[0].getComponent().getClassName()), 10000));
        // A null token counts as empty, so the check passes whether the token was removed or
        // cleared.
        assertEquals("", PreferenceHelper.getInstance(app).getSessionToken() == null ? ""
                : PreferenceHelper.getInstance(app).getSessionToken());
    }
}
