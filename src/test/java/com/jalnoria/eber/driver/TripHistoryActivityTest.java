/*
 * Two Robolectric tests drive the history screens against a fresh stub server per test. Each seeds
 * data through admin calls and driver API calls before building the activity. Checks poll the main
 * looper through StubServer.await, then read the server's own trip record to confirm what the
 * screens sent. Small helpers set date pickers to offsets from today, find how close map markers
 * come to the map's top and left edges through reflection, and take the first number out of a
 * formatted amount.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import al.speedtaxi.driverapp.R;
import mapmodel.MapMarker;
import maps.MapController;

/** Trip history: list, date filter, detail (route fitted with a margin, invoice rows that add up, rating); the open-ride tab's pages and date filter. */
@RunWith(RobolectricTestRunner.class)
public class TripHistoryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listFilterDetailInvoiceAndRating() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            // Settings come from another test's helper before sign-in. The trip is created after
            // sign-in because completedTrip reads the stored provider id.
            ProfileActivityTest.settings(server);
            SignedIn.driver(server, app, "past@test.al", "691000071", "");
            String trip = completedTrip(server);
            TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
            RecyclerView list = history.findViewById(R.id.history_recycler_view);
            // With one completed trip the list is expected to reach a count of 2. The wait lasts
            // up to 30 s.
            assertTrue(StubServer.await(() -> Screens.count(list) == 2, 30000));

            // A range from two days ago to yesterday excludes a trip finished today, so the search
            // must show the empty-state view.
            pick(history, R.id.rlFromDate, -2);
            pick(history, R.id.rlToDate, -1);
            history.findViewById(R.id.ivSearchHistory).performClick();
            assertTrue(StubServer.await(() -> history.findViewById(R.id.tvNoItemHistory).getVisibility() == View.VISIBLE, 30000));
            // Moving the end date to today brings the trip back: the list must be visible again
            // with its two rows.
            pick(history, R.id.rlToDate, 0);
            history.findViewById(R.id.ivSearchHistory).performClick();
            assertTrue(StubServer.await(() -> list.getVisibility() == View.VISIBLE && Screens.count(list) == 2, 30000));

            // Row 1 carries the completed trip, as the trip_id check below confirms.
            Screens.row(list, 1).findViewById(R.id.llHistory).performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(trip, open.getStringExtra("trip_id"));
            // on a dense screen the route is fitted with a margin, so no marker sits on the map's edge
            RuntimeEnvironment.setQualifiers("+xxhdpi");
            // The qualifier is set before the detail activity is built, so its map is laid out at
            // the dense screen's size from the start.
            TripHistoryDetailActivity detail = Robolectric.buildActivity(TripHistoryDetailActivity.class, open).setup().get();
            TextView invoiceButton = detail.findViewById(R.id.btnToolBar);
            assertTrue(StubServer.await(() -> invoiceButton.getVisibility() == View.VISIBLE, 30000));
            // The detail map must draw at least one route line and two markers. edgeGap above 100
            // px means every marker sits at least that far from the map's left and top edges.
            assertTrue(ScheduleBookingActivityTest.shapes(detail, "polylines") > 0);
            assertTrue(ScheduleBookingActivityTest.shapes(detail, "markers") >= 2);
            assertTrue(edgeGap(detail) > 100);

            invoiceButton.performClick();
            Dialog invoice = ShadowDialog.getLatestDialog();
            RecyclerView rows = invoice.findViewById(R.id.rcvInvoice);
            double sum = 0;
            // Each invoice row's price is parsed and summed. The total must exceed 3 and match the
            // sum within 0.011, just over a cent, so rounding in the shown values does not fail
            // the check.
            for (int i = 0; i < Screens.count(rows); i++) {
                sum += amount(((TextView) Screens.row(rows, i).findViewById(R.id.tvPriceValue)).getText().toString());
            }
            double total = amount(((TextView) invoice.findViewById(R.id.tvInvoiceTotal)).getText().toString());
            assertTrue(total > 3);
            assertEquals(total, sum, 0.011);
            invoice.dismiss();

            View rate = detail.findViewById(R.id.llHistoryRate);
            assertEquals(View.VISIBLE, rate.getVisibility());
            rate.performClick();
            Dialog feedback = ShadowDialog.getLatestDialog();
            ((RatingBar) feedback.findViewById(R.id.feedbackDialogRatingBar)).setRating(4);
            // After submitting 4 stars, the rate row must hide and the server's trip must hold
            // is_user_rated as 1, so the rating reached the server.
            feedback.findViewById(R.id.btnDialogSubmitFeedback).performClick();
            assertTrue(StubServer.await(() -> rate.getVisibility() != View.VISIBLE, 30000));
            assertEquals(1, new JSONObject(server.admin("trip?trip_id=" + trip)).getJSONObject("trip").getInt("is_user_rated"));
        }
    }

    @Test
    public void openRideTabPagesShowEachRideOnceAndOpenIt() throws Exception {
        try (StubServer server = StubServer.start()) {
            server.connect(app);
            SignedIn.driver(server, app, "pages@test.al", "691000072", "");
            String provider = PreferenceHelper.getInstance(app).getProviderId();
            String first = null;
            // Twelve open rides are created for this provider and each is cancelled at once. first
            // keeps the earliest id so the last row can be matched to it.
            for (int i = 0; i < 12; i++) {
                String ride = new JSONObject(server.admin("createOpenRide?provider_id=" + provider
                        + "&start_time=2031-05-04T08:30:00.000Z&source_latitude=41.32&source_longitude=19.81"))
                        .getJSONObject("trip").getString("_id");
                server.admin("cancelTrip?trip_id=" + ride);
                if (first == null) first = ride;
            }
            TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
            history.findViewById(R.id.tvOpenRide).performClick();
            RecyclerView list = history.findViewById(R.id.openride_recycler_view);
            // The count starts at 11 and must rise to 13 once scrolling to the end loads the next
            // page.
            assertTrue(StubServer.await(() -> Screens.count(list) == 11, 30000));
            // The list gets a fixed 1000×500 px layout so scrollBy has a real viewport to move
            // through.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 500);
            list.scrollBy(0, 100000);
            assertTrue(StubServer.await(() -> Screens.count(list) == 13, 30000));
            // A second scroll past the end, followed by 1.5 s of looper time, must leave the count
            // at 13: no further rows are added.
            list.scrollBy(0, 100000);
            StubServer.await(() -> false, 1500);
            assertEquals(13, Screens.count(list));
            assertEquals(View.VISIBLE, list.getVisibility());

            Set<String> shown = new HashSet<>();
            String last = null;
            // Rows 1 to 12 are clicked in turn and each started intent's trip_id is collected.
            // Twelve distinct ids show each ride once, and the last row must be the
            // earliest-created ride.
            for (int i = 1; i < 13; i++) {
                Screens.row(list, i).performClick();
                last = shadowOf(app).getNextStartedActivity().getStringExtra("trip_id");
                shown.add(last);
            }
            assertEquals(12, shown.size());
            assertEquals(first, last);

            // a date range search on this tab starts the list again from its first page
            pick(history, R.id.rlFromDate, -1);
            pick(history, R.id.rlToDate, 0);
            history.findViewById(R.id.ivSearchHistory).performClick();
            // Eleven is the count seen on first load, so the list holds a single page again rather
            // than a page added on.
            assertTrue(StubServer.await(() -> Screens.count(list) == 11, 30000));
        }
    }

    /** Sets a picker to today plus the given days and confirms it. */
    private static void pick(TripHistoryActivity history, int field, int days) throws InterruptedException {
        // Clicking the field opens a DatePickerDialog, read back as the latest dialog. Negative
        // days go back in time, e.g. -2 moves two days back, across a month end if needed. The 300
        // ms wait runs the main looper so the confirm's handlers finish.
        history.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.await(() -> false, 300);
    }

    /** A trip requested by a rider and run by the driver to its end with the calls the trip screen makes, paid in cash. */
    private String completedTrip(StubServer server) throws Exception {
        // A rider and a trip from Tirana's centre to a point to the north-east are created through
        // admin calls. The driver then calls each step with the stored session.
        String provider = PreferenceHelper.getInstance(app).getProviderId();
        String user = new JSONObject(server.admin("createUser?first_name=Dua&last_name=Rider")).getJSONObject("user").getString("_id");
        String trip = new JSONObject(server.admin("createTrip?provider_id=" + provider + "&user_id=" + user
                + "&source_latitude=41.32&source_longitude=19.81&destination_latitude=41.40&destination_longitude=19.90"))
                .getJSONObject("trip").getString("_id");
        // The steps follow the trip's order: accept, statuses 2, 4 and 6 at the pickup point,
        // completion at the drop-off, payment, and a second completeTrip without a position. Each
        // step must answer success or the helper throws.
        TripOnServer.succeeds(server, app, "respondTrip", "trip_id", trip, "is_provider_accepted", 1);
        for (int status : new int[]{2, 4, 6}) {
            TripOnServer.succeeds(server, app, "setTripStatus", "trip_id", trip, "is_provider_status", status, "latitude", 41.32, "longitude", 19.81);
        }
        TripOnServer.succeeds(server, app, "completeTrip", "trip_id", trip, "latitude", 41.40, "longitude", 19.90);
        TripOnServer.succeeds(server, app, "payTripPayment", "trip_id", trip);
        TripOnServer.succeeds(server, app, "completeTrip", "trip_id", trip);
        return trip;
    }


    /** The nearest any marker of the screen's map comes to the map's left or top edge, in pixels. */
    private static int edgeGap(TripHistoryDetailActivity detail) throws ReflectiveOperationException {
        // Reads the screen's private mapController and that controller's private markers list by
        // reflection.
        Field field = TripHistoryDetailActivity.class.getDeclaredField("mapController");
        field.setAccessible(true);
        MapController map = (MapController) field.get(detail);
        Field markers = MapController.class.getDeclaredField("markers");
        markers.setAccessible(true);
        int gap = Integer.MAX_VALUE;
        for (Object marker : (List<?>) markers.get(map)) {
            // Each marker's position is projected to screen pixels, and the smallest x or y is
            // kept. With no markers the result stays Integer.MAX_VALUE.
            Point point = map.getProjection().toScreenLocation(((MapMarker) marker).getPosition());
            gap = Math.min(gap, Math.min(point.x, point.y));
        }
        return gap;
    }

    private static double amount(String text) {
        // Commas are removed first, so 1,234.50 parses as 1234.50. The first run of digits, with
        // optional decimals, is taken, so a currency prefix is skipped. Text with no digits fails
        // the test, with that text as the message.
        Matcher number = Pattern.compile("\\d+(\\.\\d+)?").matcher(text.replace(",", ""));
        assertTrue(text, number.find());
        return Double.parseDouble(number.group());
    }

}
