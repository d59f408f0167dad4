/*
 * Runs the driver's redeem flow against the stub server. The server settings give 60 points per
 * closed trip and a point value of 2, so two closed trips give 120 points. The screen opened from
 * the drawer must list both trips, refuse 130 as over the balance and 50 as under the minimum of
 * 100, and preview 100 points as 200 ALL. On submit it must add a third history row, leave 20
 * points and put 200 in the wallet.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import al.speedtaxi.driverapp.R;

/** Redeem points from the drawer: history, the preview at the server's point value, withdrawal within balance and minimum. */
@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest {

    @Test
    public void pointsFromTripsArePreviewedCheckedAndWithdrawnToTheWallet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.admin("settings?redeem_points_per_trip=60&driver_redeem_point_value=2");
            PaymentActivityTest.signIn(server, app, "points@test.al", "691000401", "");
            TripOnServer.closed(server, app);
            TripOnServer.closed(server, app);
            RedeemActivity redeem = Screens.fromDrawer(RedeemActivity.class, R.string.text_redeem);
            RecyclerView history = redeem.findViewById(R.id.rcvRedeemPointData);
            // One row per closed trip is expected, and the history loads asynchronously, hence the
            // wait.
            assertTrue(StubServer.await(() -> history.getAdapter().getItemCount() == 2, 10000));
            // 2 trips × 60 points per trip = 120.
            assertEquals(app.getString(R.string.text_points, 120), PaymentActivityTest.text(redeem, R.id.tvRedeem));

            redeem.findViewById(R.id.tvSubmitRedeem).performClick();
            EditText points = redeem.findViewById(R.id.etWalletAmount);
            // 130 is more than the 120 held, so the insufficient warning must appear rather than
            // the minimum one.
            points.setText("130");
            redeem.findViewById(R.id.tvSubmitRedeem).performClick();
            assertEquals(app.getString(R.string.text_insufficient_redeem_points), PaymentActivityTest.text(redeem, R.id.tvRedeemWarning));
            points.setText("50");
            redeem.findViewById(R.id.tvSubmitRedeem).performClick();
            assertEquals(app.getString(R.string.text_please_enter_at_least_points_for_redeem, 100),
                    PaymentActivityTest.text(redeem, R.id.tvRedeemWarning));
            points.setText("100");
            // No tap here, only setText: the preview follows the typed amount, and 100 points ×
            // value 2 = 200.
            assertEquals("100" + app.getString(R.string.points_are_equal_to) + "200 ALL", PaymentActivityTest.text(redeem, R.id.tvRedeemWarning));

            redeem.findViewById(R.id.tvSubmitRedeem).performClick();
            assertTrue(StubServer.await(() -> history.getAdapter().getItemCount() == 3, 10000));
            // 120 − 100 redeemed = 20, and the server's provider record must agree below.
            assertEquals(app.getString(R.string.text_points, 20), PaymentActivityTest.text(redeem, R.id.tvRedeem));
            JSONObject provider = new JSONObject(server.admin("provider?provider_id=" + PreferenceHelper.getInstance(app).getProviderId()))
                    .getJSONObject("provider");
            assertEquals(20, provider.getInt("total_redeem_point"));
            // The 100 points at value 2 arrive as 200 in the wallet, compared with a 0.001
            // tolerance because it is read as a double.
            assertEquals(200, provider.getDouble("wallet"), 0.001);
        }
    }
}
