/*
 * Runs an open ride from the list through its riders to the invoice, against the stub server.
 * Rides and riders are created through the stub's admin calls, and each rider step is confirmed by
 * reading that rider's status back from the server rather than from the screen. After server-side
 * changes the list is reloaded with pause and resume. The details screen is rebuilt from the same
 * intent to see what a fresh open shows. Helpers press a rider's status button, answer the toll
 * dialog, read the route line by reflection, and create rides and riders.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import mapmodel.MapPolyline;

import al.speedtaxi.driverapp.R;

/** Open rides: day headers kept right, each rider picked up and dropped in turn with or without a toll, chat and call, cancel, invoice and route. */
@RunWith(RobolectricTestRunner.class)
public class OpenRideActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listDetailsRidersCancelAndInvoice() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            ProfileActivityTest.settings(server);
            SignedIn.driver(server, app, "open@test.al", "691000061", "");
            // Creates two rides on one day and one ride two days later; the returned ids pick out
            // rows and riders below.
            String shared = ride(server, "2031-05-04T08:30:00.000Z");
            String early = ride(server, "2031-05-04T07:00:00.000Z");
            ride(server, "2031-05-06T09:00:00.000Z");
            String ana = rider(server, shared, "Ana", "692000001");
            String besa = rider(server, shared, "Besa", "692000002");

            ActivityController<OpenRideActivity> controller = Robolectric.buildActivity(OpenRideActivity.class).setup();
            RecyclerView list = controller.get().findViewById(R.id.rcvBooking);
            // Five rows: the three rides plus one header for each of the two days. The second
            // day's header lands at position 3, after the first day's two rides.
            assertTrue(StubServer.await(() -> Screens.count(list) == 5, 30000));
            assertEquals(1, list.getAdapter().getItemViewType(3));
            // Cancelling the earlier ride leaves four rows after the reload: header, shared ride,
            // header, later ride. So the second header moves to position 2 and position 3 becomes
            // a ride (type 0).
            server.admin("cancelTrip?trip_id=" + early);
            controller.pause().resume();
            assertTrue(StubServer.await(() -> Screens.count(list) == 4, 30000));
            assertEquals(1, list.getAdapter().getItemViewType(2));
            assertEquals(0, list.getAdapter().getItemViewType(3));

            // Position 1 is the first ride under the first header, which is now the shared ride.
            Screens.row(list, 1).performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(shared, open.getStringExtra("trip_id"));
            // the ride is under way from a recorded point, so a drop asks for a toll
            TripOnServer.succeeds(server, app, "setOpenRideStatus", "open_ride_id", shared, "is_provider_status", 6,
                    "latitude", 41.33, "longitude", 19.83);
            OpenRideDetailsActivity details = Robolectric.buildActivity(OpenRideDetailsActivity.class, open).setup().get();
            RecyclerView riders = details.findViewById(R.id.recyUser);
            assertTrue(StubServer.await(() -> Screens.count(riders) == 2, 30000));
            // Both riders are picked up in turn; each button must show the pick-up label, and the
            // server must record status 1 for that rider.
            status(riders, 0, R.string.text_pick_up, server, shared, ana, 1);
            status(riders, 1, R.string.text_pick_up, server, shared, besa, 1);
            // The first rider is dropped with a toll of 2 typed into the dialog.
            drop(riders, 0, "2", server, shared, ana);
            // The dropped rider's row leaves this same screen's list at once.
            assertEquals(1, Screens.count(riders));
            // the dropped rider's seat is free again in the list too, reloaded from the server
            controller.pause().resume();
            // Four seats with one rider still booked shows as 1/4 on the ride's row.
            assertTrue(StubServer.await(() -> Screens.count(list) == 4
                    && "1/4".equals(((TextView) Screens.row(list, 1).findViewById(R.id.tvOpenRideSeats)).getText().toString()), 30000));
            // opened now, the screen lists Besa alone (Ana's ride is completed) and her row is handled as hers
            RecyclerView left = Robolectric.buildActivity(OpenRideDetailsActivity.class, open).setup().get().findViewById(R.id.recyUser);
            assertTrue(StubServer.await(() -> Screens.count(left) == 1, 30000));
            // The call button starts an intent that wraps the dial intent in EXTRA_INTENT; its
            // number must end with the second rider's phone.
            Screens.row(left, 0).findViewById(R.id.ivOpenRideUserCall).performClick();
            Intent dial = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(dial.getDataString().endsWith("692000002"));
            Screens.row(left, 0).findViewById(R.id.ivOpenRideUserChat).performClick();
            assertEquals(besa, shadowOf(app).getNextStartedActivity().getStringExtra("user_id"));
            // The remaining rider is dropped through the earlier screen's list, where that rider
            // now sits at position 0, and the toll dialog is cancelled.
            drop(riders, 0, null, server, shared, besa);
            assertEquals(0, Screens.count(riders));

            // a toll with cents, as the trip screen's toll dialog takes it
            TripOnServer.succeeds(server, app, "completeOpenRide", "open_ride_id", shared, "trip_id", shared, "toll_amount", 2.5);
            // A fresh screen after completion; once the ride loads, its toolbar button must change
            // to the invoice label.
            OpenRideDetailsActivity ended = Robolectric.buildActivity(OpenRideDetailsActivity.class, open).setup().get();
            TextView button = ended.findViewById(R.id.btnToolBar);
            assertTrue(StubServer.await(() -> app.getString(R.string.text_invoice).equals(button.getText().toString()), 30000));
            button.performClick();
            Dialog invoice = ShadowDialog.getLatestDialog();
            // Ana's 5 with her toll of 2, Besa's 5 (the cancelled toll dialog sent no toll for her) and the ride's toll
            assertTrue(((TextView) invoice.findViewById(R.id.tvInvoiceTotal)).getText().toString().contains("14.5"));
            // without a stored route the live directions' line is drawn alone, not joined to the recorded point
            assertTrue(StubServer.await(() -> ScheduleBookingActivityTest.shapes(ended, "polylines") == 1
                    && routePoints(ended) == 2, 30000));

            // After the cancel, position 3 is the later day's ride. Its screen offers cancel in
            // the toolbar, and cancelling must finish the screen.
            Screens.row(list, 3).performClick();
            OpenRideDetailsActivity last = Robolectric.buildActivity(OpenRideDetailsActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            TextView cancel = last.findViewById(R.id.btnToolBar);
            assertTrue(StubServer.await(() -> cancel.getVisibility() == View.VISIBLE, 30000));
            cancel.performClick();
            assertTrue(StubServer.await(last::isFinishing, 30000));
        }
    }

    /** Taps the rider row's status button, which shows the expected action, and checks the rider's new status on the server. */
    private static void status(RecyclerView riders, int position, int label, StubServer server, String ride, String user,
                               int expected)
            throws Exception {
        TextView button = Screens.row(riders, position).findViewById(R.id.btnOpenRideUserStatus);
        assertEquals(RuntimeEnvironment.getApplication().getString(label), button.getText().toString());
        button.performClick();
        assertTrue(StubServer.await(() -> riderStatus(server, ride, user) == expected, 30000));
        // A fixed 300 ms pause after the server confirms, before the next tap.
        StubServer.await(() -> false, 300);
    }

    /** Drops the rider at the position through the toll dialog: the toll typed and applied, or (null) the dialog cancelled. */
    private static void drop(RecyclerView riders, int position, String toll, StubServer server, String ride, String user)
            throws Exception {
        Screens.row(riders, position).findViewById(R.id.btnOpenRideUserStatus).performClick();
        // The account-verify dialog serves as the toll input, and its current-password field takes
        // the toll.
        VerifyAccountDialog dialog = TripRunTest.awaitDialog(VerifyAccountDialog.class);
        if (toll != null) ((EditText) dialog.findViewById(R.id.etCurrentPassword)).setText(toll);
        // A null toll presses the disable button, which cancels; otherwise the enable button
        // applies the typed toll.
        dialog.findViewById(toll == null ? R.id.btnDisablePassword : R.id.btnEnablePassword).performClick();
        // Either way, the rider must reach status 3 on the server.
        assertTrue(StubServer.await(() -> riderStatus(server, ride, user) == 3, 30000));
        StubServer.await(() -> false, 300);
    }

    /** The number of points of the route line the details screen keeps (-1 without one). */
    private static int routePoints(OpenRideDetailsActivity screen) {
        try {
            // Reads the private route field and then the polyline's private point list. It returns
            // -1 when there is no route, and a renamed field fails the test with
            // IllegalStateException.
            Field route = OpenRideDetailsActivity.class.getDeclaredField("routePolyline");
            route.setAccessible(true);
            if (route.get(screen) == null) return -1;
            Field points = MapPolyline.class.getDeclaredField("points");
            points.setAccessible(true);
            return ((List<?>) points.get(route.get(screen))).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks the rider up in the trip's user_details on the stub and returns -1 if that rider isn't
     * listed. Any failure is rethrown unchecked, so the method can sit inside await's condition.
     */
    private static int riderStatus(StubServer server, String ride, String user) {
        try {
            JSONArray riders = new JSONObject(server.admin("trip?trip_id=" + ride)).getJSONObject("trip").getJSONArray("user_details");
            for (int i = 0; i < riders.length(); i++) {
                if (riders.getJSONObject(i).getString("user_id").equals(user)) return riders.getJSONObject(i).getInt("status");
            }
            return -1;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates a ride for the signed-in driver with four seats at 5 each between two fixed points
     * and returns its trip id. The start time goes into the query as given.
     */
    private String ride(StubServer server, String start) throws Exception {
        return new JSONObject(server.admin("createOpenRide?provider_id=" + PreferenceHelper.getInstance(app).getProviderId()
                + "&start_time=" + start + "&price_per_seat=5&seats=4&source_latitude=41.32&source_longitude=19.81"
                + "&destination_latitude=41.34&destination_longitude=19.85")).getJSONObject("trip").getString("_id");
    }

    /**
     * Creates a user, books that user on the ride, and returns the user id.
     */
    private static String rider(StubServer server, String ride, String name, String phone) throws Exception {
        String user = new JSONObject(server.admin("createUser?first_name=" + name + "&phone=" + phone))
                .getJSONObject("user").getString("_id");
        server.admin("bookOpenRide?open_ride_id=" + ride + "&user_id=" + user);
        return user;
    }


}
