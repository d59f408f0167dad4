package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void routesToLandingWhenNoSessionIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            StubServer.networkUp(app);
            Intent[] next = new Intent[1];
            assertTrue(StubServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000));
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        }
    }
}
