/*
 * Registers a driver through RegisterActivity on the stub server. A form missing its last name is
 * refused with a field error and no next screen. The completed form must start a next screen and
 * store, as provider id, the _id the server gave the record for the new email.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import al.speedtaxi.driverapp.R;

import com.google.gson.JsonParser;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering a new driver through RegisterActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registersANewDriverAndSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            // The ten-digit phone number typed below lies between the 8 and 12 stored here.
            PreferenceHelper.getInstance(app).putPhoneNumberDigits(8, 12);
            RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            TextView code = activity.findViewById(R.id.tvCountryCode);
            // Waits for the screen to fill the country code, which arrives asynchronously.
            assertTrue(StubServer.await(() -> code.getText().length() > 0, 10000));
            ((EditText) activity.findViewById(R.id.etRegisterFirstName)).setText("Nora");
            activity.findViewById(R.id.btnRegister).performClick();
            assertEquals(app.getString(R.string.msg_enter_lname),
                    String.valueOf(((EditText) activity.findViewById(R.id.etRegisterLastName)).getError()));
            // Validation stopped the request, so no screen was started.
            assertNull(shadowOf(app).getNextStartedActivity());

            ((EditText) activity.findViewById(R.id.etRegisterLastName)).setText("Kola");
            ((EditText) activity.findViewById(R.id.etRegisterEmail)).setText("nora.kola@example.com");
            ((EditText) activity.findViewById(R.id.etRegisterPassword)).setText("secret1");
            ((EditText) activity.findViewById(R.id.etRegisterPhone)).setText("2025550199");
            activity.findViewById(R.id.btnRegister).performClick();
            // A one-slot array lets the lambda hand back the intent it polled;
            // getNextStartedActivity consumes the intent, so it must be kept at the moment it is
            // seen.
            Intent[] next = new Intent[1];
            StubServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
            assertNotNull(next[0]);
            // The stored provider id must equal the server's _id for the new email, so the session
            // belongs to the record just created.
            assertEquals(new JsonParser().parse(server.admin("provider?email=nora.kola@example.com")).getAsJsonObject()
                    .getAsJsonObject("provider").get("_id").getAsString(), PreferenceHelper.getInstance(app).getProviderId());
        }
    }
}
