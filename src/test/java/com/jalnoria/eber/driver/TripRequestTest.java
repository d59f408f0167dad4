/*
 * Robolectric tests of an incoming trip request on the driver's home screen. Each test signs in a
 * new driver on its own stub server and opens the drawer. It then creates a trip for that driver
 * through an admin call, delivers pushes, acts on the request panel, and checks the trip record
 * the server holds. The server starts inside openHome rather than in try-with-resources, so each
 * test closes it in finally.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoria.eber.driver.components.BidPriceDialog;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.CurrencyFormatter;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import al.speedtaxi.driverapp.R;
import app.home.TripFragment;

/** A rider's request reaches the driver on the home map by push; accept, reject, timeout, bid, dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class TripRequestTest {
    /**
     * Pickup and drop-off are shared by every createTrip query. request appends its extra after
     * them, so any extra must begin with &.
     */
    private static final String TRIP = "&source_latitude=41.3285&source_longitude=19.8195"
            + "&destination_latitude=41.34&destination_longitude=19.83";

    /**
     * These fields are set by openHome, which each test calls before the others use them.
     */
    private Application app;
    private StubServer server;
    private MainDrawerActivity drawer;
    private DriveHost host;

    private String request(String extra) throws Exception {
        // Creates the trip for the stored provider id and delivers pending pushes. It waits up to
        // 10 s for the accept button, so callers begin with the request panel up, and it returns
        // the trip id.
        String id = new JSONObject(server.admin("createTrip?provider_id=" + PreferenceHelper.getInstance(app).getProviderId()
                + TRIP + extra)).getJSONObject("trip").getString("_id");
        host.deliverPushes(app);
        assertTrue(StubServer.await(() -> shown(R.id.btnAccept), 10000));
        return id;
    }

    private void openHome(String email, String phone) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server and host are set up before sign-in. Location permission is granted before the
        // drawer opens. The wait for the go-online button makes the home screen ready before any
        // request.
        server = StubServer.start();
        host = new DriveHost(server);
        PaymentActivityTest.signIn(server, app, email, phone, "");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        drawer = DriveHost.openDrawer();
        assertTrue(StubServer.await(() -> shown(R.id.btnGoOnline), 10000));
    }

    private boolean shown(int id) {
        // A missing view counts as not shown, so polling returns false instead of throwing.
        View view = drawer.findViewById(id);
        return view != null && view.isShown();
    }

    /** The notice of a trip cancelled by the rider or the admin is showing. */
    private boolean cancelNoticeShown() {
        // Scans every dialog shown so far, not only the latest. Only one that is still showing
        // with the cancelled text counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screens.hasText(dialog.getWindow().getDecorView(), app.getString(R.string.text_trip_cancelled))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject trip(String id) throws Exception {
        return new JSONObject(server.admin("trip?trip_id=" + id)).getJSONObject("trip");
    }

    @Test
    public void requestCountsDownAndIsAccepted() throws Exception {
        openHome("accept@test.al", "691000030");
        try {
            // Sound is off while the first 2 s of countdown pass, so no beep may have played.
            // After it is switched on, 2 more seconds must play one.
            PreferenceHelper.getInstance(app).setSoundOn(false);
            String id = request("");
            ShadowSoundPool sounds = TripRunTest.sounds(TripRunTest.tripScreen(drawer));
            // The timer must first read between 20 and 30 seconds remaining, matched by the
            // pattern (2\d|30)s.
            assertTrue(StubServer.await(() -> drawer.requestTimerText.getText().toString().matches("(2\\d|30)s remaining"), 3000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse("beep switched off", sounds.wasResourcePlayed(R.raw.beep));
            PreferenceHelper.getInstance(app).setSoundOn(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue("beep on every tick", sounds.wasResourcePlayed(R.raw.beep));
            drawer.findViewById(R.id.btnAccept).performClick();
            assertTrue(StubServer.await(() -> shown(R.id.btnJobStatus), 10000));
            // Accepting must leave both is_provider_accepted and is_provider_status at 1 on the
            // server.
            assertEquals(1, trip(id).getInt("is_provider_accepted"));
            assertEquals(1, trip(id).getInt("is_provider_status"));
        } finally {
            server.close();
        }
    }

    @Test
    public void timedOutAndRejectedRequestsAreCancelledWithoutTheCancelNotice() throws Exception {
        openHome("reject@test.al", "691000031");
        try {
            String timedOut = request("");
            // 31 s of looper time outlasts the countdown. The trip must then be cancelled with the
            // no-driver reason, and the home screen must be back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertTrue(StubServer.await(() -> shown(R.id.btnGoOnline), 10000));
            assertEquals(1, trip(timedOut).getInt("is_trip_cancelled"));
            assertEquals("No driver accepted the request", trip(timedOut).getString("cancel_reason"));

            String rejected = request("");
            TripFragment screen = TripRunTest.tripScreen(drawer);
            drawer.findViewById(R.id.btnReject).performClick();
            // the trip room's update asks for the trip's status before the reject's answer is handled (a busy phone):
            // the trip is no longer this driver's, so its status brings no "Trip cancelled" notice
            Thread.sleep(1000);
            // The sleeps let the reject reach the server before this status fetch is made
            // directly. The last check waits 2 s for a notice that must not appear.
            screen.getTripStatus(rejected);
            Thread.sleep(1000);
            assertTrue(StubServer.await(() -> shown(R.id.btnGoOnline), 10000));
            assertEquals("Rejected by the driver", trip(rejected).getString("cancel_reason"));
            assertFalse("cancel notice", StubServer.await(this::cancelNoticeShown, 2000));
        } finally {
            server.close();
        }
    }

    @Test
    public void bidAboveTheLimitIsRefusedAndOneWithinIsSent() throws Exception {
        openHome("bid@test.al", "691000032");
        try {
            // A bidding trip with price 10 and driver limit 20 must change the accept button's
            // text to the bid label.
            String id = request("&is_trip_bidding=true&bid_price=10&driver_max_bidding_limit=20");
            assertEquals(app.getString(R.string.text_accept_bid), ((TextView) drawer.findViewById(R.id.btnAccept)).getText().toString());
            drawer.findViewById(R.id.btnAccept).performClick();
            BidPriceDialog dialog = (BidPriceDialog) ShadowDialog.getLatestDialog();
            EditText amount = dialog.findViewById(R.id.etTripBiddingAmount);
            // 12.5 is refused with a toast naming 12 as the maximum, and the trip stays
            // unaccepted. 11.5 is then entered and sent, and it becomes the trip's bid_price.
            amount.setText("12.5");
            dialog.findViewById(R.id.btnPositive).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.msg_maximum_bidding_price_should_be) + " 12"));
            assertEquals(0, trip(id).getInt("is_provider_accepted"));

            amount.setText("11.5");
            dialog.findViewById(R.id.btnPositive).performClick();
            assertTrue(StubServer.await(() -> shown(R.id.btnJobStatus), 10000));
            assertEquals(11.5, trip(id).getDouble("bid_price"), 0.001);
            // the trip's estimated fare range, worked out by the server from the route and the city type's prices
            double min = trip(id).getDouble("min_estimated_fare"), max = trip(id).getDouble("max_estimated_fare");
            assertTrue(min > 0 && max > min);
            // The expected label puts the minimum, in the parser's decimal format, and the
            // maximum, in the currency format for the stored code, around a hyphen. The shown fare
            // must equal it exactly.
            String fare = app.getString(R.string.lable_trip_fare) + " " + ParseContent.getInstance().decimalFormat.format(min) + "-"
                    + CurrencyFormatter.getInstance(app).getCurrencyFormat(PreferenceHelper.getInstance(app).getCurrencyCode()).format(max);
            TextView shownFare = drawer.findViewById(R.id.tvTripFarePrice);
            assertTrue(StubServer.await(() -> fare.equals(shownFare.getText().toString()), 10000));
        } finally {
            server.close();
        }
    }

    @Test
    public void dispatcherTripWaitsWithoutCountdownAndIsAccepted() throws Exception {
        openHome("dispatch@test.al", "691000033");
        try {
            String id = request("&is_provider_assigned_by_dispatcher=true");
            // The same 31 s that cancelled an ordinary request passes here, yet a
            // dispatcher-assigned trip must stay open and still be acceptable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals(0, trip(id).getInt("is_trip_cancelled"));
            drawer.findViewById(R.id.btnAccept).performClick();
            assertTrue(StubServer.await(() -> shown(R.id.btnJobStatus), 15000));
            assertEquals(1, trip(id).getInt("is_provider_accepted"));
        } finally {
            server.close();
        }
    }
}
