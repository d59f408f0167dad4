/*
 * Exercises the scheduled-bookings list on the stub server, with three trips created through admin
 * calls for the signed-in driver. Accepting a trip the rider cancelled shows error 807 and drops
 * it, rejecting a trip cancels it on the server, and accepting the last one keeps it with its
 * answer buttons hidden. Tapping that row opens BookingDetailsActivity, which is checked for
 * addresses, stops, rider name, start time and a route; shapes reads the route from the screen's
 * MapController through reflection. Last, pointing the API at a path that answers 404 must still
 * close the progress dialog.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.jalnoria.eber.driver.utils.ServerUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import al.speedtaxi.driverapp.R;

/** Scheduled bookings: pending and accepted, accept, reject, a refusal shown, an HTTP error; booking details with stops, time and route. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleBookingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void acceptRejectRefusalAndDetails() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            ProfileActivityTest.settings(server);
            SignedIn.driver(server, app, "plan@test.al", "691000051", "");
            // Only the first trip has a stop, which the details screen checks later; the source is
            // passed already URL-encoded, while schedule encodes the stops.
            String first = schedule(server, "Sheshi%20Skenderbej", "[{\"latitude\":41.33,\"longitude\":19.83,\"address\":\"Blloku\"}]");
            String second = schedule(server, "Stacioni", "[]");
            String third = schedule(server, "Tregu", "[]");
            ScheduleBookingActivity bookings = Robolectric.buildActivity(ScheduleBookingActivity.class).setup().get();
            RecyclerView list = bookings.findViewById(R.id.rcvScheduleBooking);
            assertTrue(StubServer.await(() -> Screens.count(list) == 3, 30000));

            // Cancelling on the server leaves the row on screen, so the accept below hits a trip
            // that is no longer open; rows follow creation order here, which makes row 1 the
            // second trip.
            server.admin("cancelTrip?by=user&trip_id=" + second);
            Screens.row(list, 1).findViewById(R.id.btnScheduleAccept).performClick();
            assertTrue(StubServer.await(() -> app.getString(R.string.error_code_807).equals(ShadowToast.getTextOfLatestToast()), 30000));
            // After the refusal the list reloads without the cancelled trip.
            assertTrue(StubServer.await(() -> Screens.count(list) == 2, 30000));
            Screens.row(list, 1).findViewById(R.id.btnScheduleReject).performClick();
            // Row 1 is now the third trip; rejecting it removes it from the list, and the server
            // marks it cancelled.
            assertTrue(StubServer.await(() -> Screens.count(list) == 1, 30000));
            assertEquals(1, new JSONObject(server.admin("trip?trip_id=" + third)).getJSONObject("trip").getInt("is_trip_cancelled"));
            Screens.row(list, 0).findViewById(R.id.btnScheduleAccept).performClick();
            // An accepted trip stays listed; only its accept/reject block stops being visible.
            assertTrue(StubServer.await(() -> Screens.count(list) == 1
                    && Screens.row(list, 0).findViewById(R.id.llScheduleAnswer).getVisibility() != View.VISIBLE, 30000));
            assertEquals(1, new JSONObject(server.admin("trip?trip_id=" + first)).getJSONObject("trip").getInt("is_provider_accepted"));

            Screens.row(list, 0).performClick();
            Intent details = shadowOf(app).getNextStartedActivity();
            assertEquals(BookingDetailsActivity.class.getName(), details.getComponent().getClassName());
            BookingDetailsActivity booking = Robolectric.buildActivity(BookingDetailsActivity.class, details).setup().get();
            // An always-false condition turns await into a fixed 500 ms pause while the details
            // load.
            StubServer.await(() -> false, 500);
            assertEquals("Sheshi Skenderbej", text(booking, R.id.tvFareSrc));
            // schedule gives every trip this destination.
            assertEquals("Rruga e Kavajes", text(booking, R.id.tvFareDest));
            ViewGroup stops = booking.findViewById(R.id.llTripStops);
            assertTrue(stops.getChildCount() > 0);
            assertEquals("Ana Rider", text(booking, R.id.tvHistoryDetailDriverName));
            assertEquals(ParseContent.getInstance().displayTimeFormat.format(
                    ParseContent.getInstance().serverDateTimeFormat.parse(START)), text(booking, R.id.tvHistoryTripCreateTime));
            // Once drawn, the route shows as at least one polyline in the screen's MapController.
            assertTrue(StubServer.await(() -> shapes(booking, "polylines") > 0, 30000));

            // the server's file folder answers the list request with 404: the progress closes
            PreferenceHelper.getInstance(app).setApiUrl(server.url + "uploads/");
            // Reloads the URLs so that the new base applies to the next request.
            ServerUrls.loadServerUrls(app);
            Robolectric.buildActivity(ScheduleBookingActivity.class).setup();
            assertTrue(StubServer.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 30000));
        }
    }

    /**
     * The one start time given to every scheduled trip, and also the value the details screen is
     * checked against.
     */
    private static final String START = "2031-05-04T08:30:00.000Z";

    /**
     * Creates a new rider, Ana Rider, and a scheduled trip for that rider and the current driver,
     * from source to Rruga e Kavajes at START, and returns the trip's _id; the caller must
     * URL-encode source, while stops is a JSON array encoded here.
     */
    private String schedule(StubServer server, String source, String stops) throws Exception {
        String user = new JSONObject(server.admin("createUser?first_name=Ana&last_name=Rider")).getJSONObject("user").getString("_id");
        return new JSONObject(server.admin("createTrip?is_schedule_trip=true&start_time=" + START + "&user_id=" + user
                + "&provider_id=" + PreferenceHelper.getInstance(app).getProviderId() + "&source_address=" + source
                + "&destination_address=Rruga%20e%20Kavajes&source_latitude=41.32&source_longitude=19.81"
                + "&destination_latitude=41.34&destination_longitude=19.85&stops=" + URLEncoder.encode(stops, "UTF-8")))
                .getJSONObject("trip").getString("_id");
    }


    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The markers, polylines or polygons the map stand-in of a screen holds (its first MapController field). */
    static int shapes(Object screen, String kind) {
        try {
            // Scans only the fields declared by the screen's own class, not inherited ones, and
            // uses the first field of type MapController.
            for (Field field : screen.getClass().getDeclaredFields()) {
                if (field.getType() == maps.MapController.class) {
                    field.setAccessible(true);
                    Object controller = field.get(screen);
                    // -1 means the controller is not created yet, so callers waiting for a count
                    // above 0 keep waiting.
                    if (controller == null) return -1;
                    // kind names the private list field to read, for example "polylines".
                    Field shapes = maps.MapController.class.getDeclaredField(kind);
                    shapes.setAccessible(true);
                    return ((List<?>) shapes.get(controller)).size();
                }
            }
            // A class with no MapController field is a test error, not a count.
            throw new IllegalStateException("no map on " + screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
