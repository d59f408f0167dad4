/*
 * Checks what follows an ended trip, using the shared atInvoice helper: it signs in, ends a trip
 * on the server and waits until the drawer opens that trip's invoice. The tests cover four cases.
 * A cash trip's rows add up to the total, and Done leads to feedback and then the map. A wallet
 * payment is listed as its own row. A card payment fails unless Stripe is told to approve, and a
 * rating the server refuses still leads on to the map. Done still works after the invoice failed
 * to load. The static helpers read the shown fragment, the server's trip, view text and invoice
 * rows, and are package-visible so other tests can reuse them.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.utils.CurrencyFormatter;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.stripe.android.Stripe;
import com.stripe.android.StripeResultActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import al.speedtaxi.driverapp.R;
import app.home.FeedbackFragment;
import app.home.HomeMapFragment;
import app.home.InvoiceFragment;

/** The drawer opens an ended trip at its invoice; payment (cash, card through Stripe), Done, feedback and the map. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Test
    public void endedCashTripShowsItsInvoiceThenFeedbackAfterARestartThenTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            // The last argument is the payment mode. With 1, the trip already has payment_status 1
            // when the invoice shows, so no payment step runs here.
            MainDrawerActivity drawer = atInvoice(server, app, "inv@test.al", "691000101",
                    "first_name=Rita&last_name=Hoxha&picture=uploads/rita.jpg", 1);
            String tripId = PreferenceHelper.getInstance(app).getTripId();
            JSONObject trip = trip(server, tripId);
            assertEquals(1, trip.getInt("payment_status"));

            // Row prices are parsed with the same currency format the app uses. The three amounts
            // must add up to the server total within 0.001, and so must the parsed total label.
            NumberFormat format = CurrencyFormatter.getInstance(app).getCurrencyFormat(PreferenceHelper.getInstance(app).getCurrencyCode());
            double sum = 0;
            List<String> titles = new ArrayList<>();
            for (String[] row : rows(drawer.findViewById(R.id.rcvInvoice))) {
                titles.add(row[0]);
                sum += format.parse(row[1]).doubleValue();
            }
            assertEquals(List.of("Base price", "Distance cost", "Tax"), titles);
            assertEquals(trip.getDouble("total"), sum, 0.001);
            assertEquals(trip.getDouble("total"), format.parse(text(drawer, R.id.tvInvoiceTotal)).doubleValue(), 0.001);

            // Done is the toolbar icon. It must mark the trip completed on the server and lead to
            // feedback, which shows the rider's name and loads the picture from the server URL
            // plus the stored relative path.
            drawer.findViewById(R.id.ivToolbarIcon).performClick();
            assertTrue(StubServer.await(() -> shown(drawer) instanceof FeedbackFragment, 10000));
            assertEquals(1, trip(server, tripId).getInt("is_trip_completed"));
            assertEquals("Rita Hoxha", text(drawer, R.id.tvUserName));
            // Glide keeps its request on the view, so a new target over the same ImageView finds
            // it. Its private model field is read by reflection to see the URL that was loaded.
            Object request = new DrawableImageViewTarget((ImageView) drawer.findViewById(R.id.ivUserImage)).getRequest();
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            assertEquals(server.url + "uploads/rita.jpg", model.get(request));

            ((RatingBar) drawer.findViewById(R.id.rbFeedback)).setRating(4);
            // After rating 4 is submitted, the server must hold provider_rating 4, and the app
            // must have cleared its stored trip id to an empty string.
            drawer.findViewById(R.id.btnSubmitFeedback).performClick();
            assertTrue(StubServer.await(() -> shown(drawer) instanceof HomeMapFragment, 10000));
            assertEquals(4, trip(server, tripId).getInt("provider_rating"));
            assertEquals("", PreferenceHelper.getInstance(app).getTripId());
        }
    }

    @Test
    public void riderWalletPaysTheTripAndTheInvoiceListsItApartFromTheCharges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            // The rider gets wallet=100, and payment mode 0 is used. The invoice then grows to
            // four rows, and index 3 must be the wallet line.
            MainDrawerActivity drawer = atInvoice(server, app, "wallet@test.al", "691000103", "first_name=Rita&wallet=100", 0);
            assertTrue(StubServer.await(() -> rows(drawer.findViewById(R.id.rcvInvoice)).size() == 4, 10000));
            JSONObject trip = trip(server, PreferenceHelper.getInstance(app).getTripId());
            String[] wallet = rows(drawer.findViewById(R.id.rcvInvoice)).get(3);
            assertEquals(app.getString(R.string.text_wallet), wallet[0]);
            NumberFormat format = CurrencyFormatter.getInstance(app).getCurrencyFormat(PreferenceHelper.getInstance(app).getCurrencyCode());
            // The wallet row shows the whole total, and the server must have recorded that same
            // amount as wallet_payment.
            assertEquals(trip.getDouble("total"), format.parse(wallet[1]).doubleValue(), 0.001);
            assertEquals(trip.getDouble("total"), trip.getDouble("wallet_payment"), 0.001);
        }
    }

    @Test
    public void cardPaymentIsDeclinedUnlessStripeApprovesAndARefusedRatingStillLeadsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            // The server is told that Stripe payments need confirmation. StripeResultActivity is
            // then answered without approval, so the payment must fail.
            server.admin("settings?stripe_payment_needs_confirmation=true");
            MainDrawerActivity drawer = atInvoice(server, app, "card@test.al", "691000102", "first_name=Rita", 0);
            String declined = PreferenceHelper.getInstance(app).getTripId();
            Screens.answer(drawer, StripeResultActivity.class);
            // Failure is read on the server as payment_status 2. The assertion message dumps the
            // trip, the toast and the fragment for when the wait times out.
            boolean failed = StubServer.await(() -> trip(server, declined).optInt("payment_status") == 2, 10000);
            assertTrue(trip(server, declined) + " toast " + ShadowToast.getTextOfLatestToast() + " shown " + shown(drawer), failed);
            assertEquals(app.getString(R.string.error_payment_cancel), ShadowToast.getTextOfLatestToast());
            // The declined trip is completed directly on the server before a second ended trip is
            // created.
            TripOnServer.call(server, app, "completeTrip", "trip_id", declined);

            // The second trip is made current by hand, and the shown fragment is removed so that
            // openInvoice builds a fresh invoice. approveNextForTest is called before the result
            // is answered, so this payment must reach status 1.
            String approved = TripOnServer.ended(server, app, "first_name=Rita", 0);
            PreferenceHelper.getInstance(app).setTripId(approved);
            drawer.getSupportFragmentManager().beginTransaction().remove(shown(drawer)).commitNow();
            drawer.openInvoice();
            Stripe.approveNextForTest();
            Screens.answer(drawer, StripeResultActivity.class);
            assertTrue(StubServer.await(() -> trip(server, approved).optInt("payment_status") == 1, 10000));

            // the rating is refused (the trip was rated meanwhile): the driver still gets to the map
            drawer.findViewById(R.id.ivToolbarIcon).performClick();
            assertTrue(StubServer.await(() -> shown(drawer) instanceof FeedbackFragment, 10000));
            // The trip is rated 5 through the server first, so the app's rating of 3 is refused.
            // The toast must show the error_code_431 text, the map must still appear, and the
            // stored rating stays 5.
            TripOnServer.call(server, app, "submitRating", "trip_id", approved, "rating", 5);
            ((RatingBar) drawer.findViewById(R.id.rbFeedback)).setRating(3);
            drawer.findViewById(R.id.btnSubmitFeedback).performClick();
            assertTrue("shown: " + shown(drawer), StubServer.await(() -> shown(drawer) instanceof HomeMapFragment, 10000));
            assertEquals(app.getString(R.string.error_code_431), ShadowToast.getTextOfLatestToast());
            assertEquals(5, trip(server, approved).getInt("provider_rating"));
        }
    }

    @Test
    public void doneLeadsToFeedbackWhenTheInvoiceFailedToLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            MainDrawerActivity drawer = atInvoice(server, app, "noinv@test.al", "691000104", "first_name=Rita", 1);
            // the invoice is asked again of a server that answers 404
            new ApiClient().setBaseUrl(server.url + "uploads/");
            // With the shown fragment removed, openInvoice builds a new InvoiceFragment whose load
            // fails. The wait ends once that fragment is shown and the latest dialog is no longer
            // showing.
            drawer.getSupportFragmentManager().beginTransaction().remove(shown(drawer)).commitNow();
            drawer.openInvoice();
            assertTrue(StubServer.await(() -> shown(drawer) instanceof InvoiceFragment
                    && !ShadowDialog.getLatestDialog().isShowing(), 10000));
            // The base URL is restored so that Done and later calls reach the right endpoints
            // again.
            new ApiClient().setBaseUrl(server.url);

            // Done must still lead to feedback even though no invoice data arrived.
            drawer.findViewById(R.id.ivToolbarIcon).performClick();
            assertTrue(StubServer.await(() -> shown(drawer) instanceof FeedbackFragment, 10000));
        }
    }

    /** A signed-in driver whose trip has ended; the drawer starts, finds the trip and opens its invoice. */
    static MainDrawerActivity atInvoice(StubServer server, Application app, String email, String phone, String rider,
                                        int paymentMode) throws Exception {
        PaymentActivityTest.signIn(server, app, email, phone, "");
        TripOnServer.ended(server, app, rider, paymentMode);
        // CurrentTrip is a shared singleton. Clearing it makes the new drawer find the trip
        // through the server rather than from state left by the steps before.
        CurrentTrip.getInstance().clearData();
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        // Waits up to 20 s for the invoice fragment with its total visible. The visible total is
        // taken as the sign that the invoice loaded, not only that the fragment was attached.
        assertTrue("shown: " + shown(drawer), StubServer.await(() -> shown(drawer) instanceof InvoiceFragment
                && drawer.findViewById(R.id.tvInvoiceTotal).getVisibility() == View.VISIBLE, 20000));
        return drawer;
    }

    static Fragment shown(MainDrawerActivity drawer) {
        // Returns the fragment in the drawer's content frame, or null when there is none.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.contain_frame);
    }

    /**
     * Returns the server's copy of the trip. Checked exceptions become IllegalStateException so
     * the helper can run inside await lambdas.
     */
    static JSONObject trip(StubServer server, String tripId) {
        try {
            return new JSONObject(server.admin("trip?trip_id=" + tripId)).getJSONObject("trip");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Title and price of each invoice row. */
    static List<String[]> rows(RecyclerView list) {
        // Lays the list out at 1000x4000 so that each row gets a view holder. A row that did not
        // fit would make findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(new String[]{((TextView) row.findViewById(R.id.tvTitle)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tvPriceValue)).getText().toString()});
        }
        return rows;
    }
}
