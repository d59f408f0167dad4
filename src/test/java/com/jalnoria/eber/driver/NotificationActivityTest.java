/*
 * Checks the notification screens and the contact screen against the stub server. The first test
 * moves the default time zone so that local time differs from the UTC stamp the server returns. It
 * then follows a push from arrival to the drawer's dot, into the list, and back to the drawer,
 * where the dot clears on resume. The zone is restored in finally so later tests see the device
 * zone. The second test reads the intents each contact field starts.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnoria.eber.driver.services.FcmMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import al.speedtaxi.driverapp.R;

/** Notifications (empty state, the dot on a push while the drawer is in front, the list in local time) and contact us. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushShowsTheDotAndTheListShowsItInLocalTime() throws Exception {
        TimeZone device = TimeZone.getDefault();
        // This zone is UTC plus five and a half hours, so the time shown differs from the stored
        // one; for example, 10:00 UTC is shown as 3:30 PM.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "bell@test.al", "691000031", "");
            NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
            assertTrue(StubServer.await(() -> empty.findViewById(R.id.tvNoItemHistory).getVisibility() == View.VISIBLE, 30000));

            ActivityController<MainDrawerActivity> front = Robolectric.buildActivity(MainDrawerActivity.class).setup();
            MainDrawerActivity drawer = front.get();
            View dot = drawer.findViewById(R.id.ivDot);
            assertEquals(View.GONE, dot.getVisibility());
            // The stub stores the notification and returns it; its created_at is kept to compute
            // the expected local time.
            String created = new JSONObject(server.admin("addNotification?message=Roads%20closed"))
                    .getJSONObject("notification").getString("created_at");
            // The service is created and handed the message directly, as a delivery would do; the
            // push carries only an id.
            Robolectric.setupService(FcmMessagingService.class)
                    .onMessageReceived(new RemoteMessage.Builder("stub@fcm").addData("id", "250").build());
            // A fixed short wait gives the drawer time to show the dot after the push.
            StubServer.await(() -> false, 200);
            assertEquals(View.VISIBLE, dot.getVisibility());

            drawer.findViewById(R.id.layoutNotification).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
            // The list screen is built from the exact intent the drawer started, so whatever
            // extras it carries are kept.
            NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
            RecyclerView rows = list.findViewById(R.id.rcvOrderNotification);
            assertTrue(StubServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 30000));
            // RecyclerView binds rows only during layout, so it is measured and laid out at a
            // fixed size; without this, findViewHolderForAdapterPosition returns null.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1000, 2000);
            View row = rows.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Roads closed", ((TextView) row.findViewById(R.id.tvNotificationMsg)).getText().toString());
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The server's UTC stamp is parsed and formatted as hour and minute in the default
            // zone and locale. The row's date text only has to end with a comma, a space and that
            // value.
            String local = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(utc.parse(created));
            assertTrue(((TextView) row.findViewById(R.id.tvNotificationDate)).getText().toString().endsWith(", " + local));

            // Pausing and resuming runs the drawer's resume path again, and after the list has
            // been opened that path must hide the dot.
            front.pause().resume();
            assertEquals(View.GONE, dot.getVisibility());
        } finally {
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void contactUsMailsCallsAndOpensWhatsApp() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            ProfileActivityTest.settings(server);
            ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
            contact.findViewById(R.id.etAdminEmail).performClick();
            Intent mail = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:support@rideapp.example", mail.getDataString());
            contact.findViewById(R.id.etAdminPhoneNo).performClick();
            // The phone field starts an intent that wraps the dial intent in EXTRA_INTENT, as a
            // chooser does.
            Intent dial = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("tel:+355000000000", dial.getDataString());
            contact.findViewById(R.id.etAdminWhatsAppNo).performClick();
            // The messaging link only has to start with the send address and the number, so extra
            // query text after them is allowed.
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                    .startsWith("https://api.whatsapp.com/send?phone=+355000000000"));
        }
    }
}
