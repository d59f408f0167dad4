/*
 * Runs a whole wallet flow against StubServer and then checks what the wallet history screens show
 * for it. Admin settings turn on earning to the wallet and a 10 point minimum for withdrawal. A
 * friend signs in first, then the driver, who adds 50 through gateway type 11, sends 5 to the
 * friend, closes a trip and withdraws 10 redeem points. The history is then opened from the
 * Payments screen reached through the drawer. The test checks the four rows' labels and the
 * amounts on the send-to-friend row's detail screen.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import al.speedtaxi.driverapp.R;

/** Wallet history from Payments: each entry's kind has its label; a tap opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryTest {

    @Test
    public void eachEntryShowsTheLabelOfItsKindAndOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.admin("settings?is_provider_earning_to_wallet=true&driver_minimum_point_require_for_withdrawal=10");
            PaymentActivityTest.signIn(server, app, "friend@test.al", "691000301", "");
            // The friend's id is taken here, before the second signIn; every later getProviderId
            // call comes after that sign-in and is used as the driver's own user_id.
            String friend = PreferenceHelper.getInstance(app).getProviderId();
            PaymentActivityTest.signIn(server, app, "hist@test.al", "691000302", "");
            // Sent to the server just before addWalletAmount, the only call here that goes through
            // a payment gateway.
            server.admin("approveNextPayment");
            TripOnServer.call(server, app, "addWalletAmount", "user_id", PreferenceHelper.getInstance(app).getProviderId(),
                    "amount", 50, "payment_gateway_type", 11);
            TripOnServer.call(server, app, "sendMoneyToFriend", "user_id", PreferenceHelper.getInstance(app).getProviderId(),
                    "friend_id", friend, "amount", 5);
            TripOnServer.closed(server, app);
            TripOnServer.call(server, app, "withdrawRedeemPoint", "redeem_point", 10);

            PaymentActivity pay = Screens.fromDrawer(PaymentActivity.class, R.string.text_payments);
            pay.findViewById(R.id.btnWalletHistory).performClick();
            Intent next = shadowOf(pay).getNextStartedActivity();
            WalletHistoryActivity history = Robolectric.buildActivity(WalletHistoryActivity.class, next).setup().get();
            RecyclerView list = history.findViewById(R.id.rcvWalletData);
            // Up to 10000 ms for four rows to load, one for each wallet call made above: add,
            // send, trip close and redeem withdrawal.
            assertTrue(StubServer.await(() -> list.getAdapter().getItemCount() == 4, 10000));
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                labels.add(((TextView) PaymentActivityTest.row(list, i).findViewById(R.id.tvTransactionState)).getText().toString());
            }
            // The expected labels run in reverse order of the calls, so the newest entry is row 0.
            assertEquals(List.of(app.getString(R.string.text_withdrawal_redeem_points), app.getString(R.string.text_wallet_status_order_profit),
                    app.getString(R.string.text_wallet_status_amount_send_to_friend), app.getString(R.string.text_wallet_status_added_by_card)),
                    labels);

            // Row 2 is the send-to-friend entry, according to the label order just checked.
            DocumentActivityTest.tap(list, 2);
            Intent detail = shadowOf(history).getNextStartedActivity();
            WalletDetailActivity screen = Robolectric.buildActivity(WalletDetailActivity.class, detail).setup().get();
            // Worked numbers: the wallet held the 50 added by card, the transfer takes 5, so 50 -
            // 5 leaves 45.
            assertEquals("-5.00 ALL", PaymentActivityTest.text(screen, R.id.tvTransactionAmount));
            assertEquals("50.00 ALL", PaymentActivityTest.text(screen, R.id.tvWalletAmount));
            assertEquals("45.00 ALL", PaymentActivityTest.text(screen, R.id.tvTotalWalletAmount));
        }
    }
}
