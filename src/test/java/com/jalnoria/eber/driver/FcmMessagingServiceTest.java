/*
 * Checks that a push token handed to the messaging service ends up on the server record of the
 * signed-in driver. A stub server is started and connected, a driver is signed in, onNewToken is
 * called on a service built by Robolectric, and the provider record is then read back through the
 * server's admin view.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnoria.eber.driver.services.FcmMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push token the device is given reaches the server for the signed-in driver. */
@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {

    @Test
    public void aNewTokenIsSentForTheSignedInDriver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "push@test.al", "691000004", "");
            Robolectric.setupService(FcmMessagingService.class).onNewToken("device-7");
            // The token reaches the server asynchronously, so the record is polled for up to 10 s.
            // A JSON failure is rethrown unchecked because the lambda cannot throw checked
            // exceptions.
            assertTrue(StubServer.await(() -> {
                try {
                    return "device-7".equals(new JSONObject(server.admin("provider?email=push@test.al"))
                            .getJSONObject("provider").optString("device_token"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 10000));
        }
    }
}
