/*
 * Drives the bid dialog's confirm button and collects every confirmed bid in a list. With a
 * reference price of 200 and 10 percent extra, the cap is 200 × 1.1 = 220. So 220.5 is refused
 * with a toast and 220 goes through. With a reference price of 0 no cap is checked, so 15 goes
 * through, but a lone "." is refused and the dialog asks for a price.
 */
package com.jalnoria.eber.driver.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import al.speedtaxi.driverapp.R;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BidPriceDialogTest {

    @Test
    public void bidIsCappedAtReferencePriceRaisedByTheExtraPercent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Double> bids = new ArrayList<>();
        BidPriceDialog dialog = show(activity, 200, bids);
        EditText amount = dialog.findViewById(R.id.etTripBiddingAmount);

        amount.setText("220.5");
        dialog.findViewById(R.id.btnPositive).performClick();
        // An empty list means onBidConfirmed was not called for the refused amount.
        assertTrue(bids.isEmpty());
        // Only the start of the toast is compared, since the toast text goes on past this message.
        assertTrue(ShadowToast.getTextOfLatestToast()
                .startsWith(activity.getString(R.string.msg_maximum_bidding_price_should_be)));

        amount.setText("220");
        dialog.findViewById(R.id.btnPositive).performClick();
        // A bid equal to the cap is accepted, so the limit is inclusive.
        assertEquals(List.of(220.0), bids);
    }

    @Test
    public void withoutReferencePriceAnyNumberIsSentAndALoneDecimalPointIsAskedAgain() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Double> bids = new ArrayList<>();
        // A reference price of 0 is the case with no cap.
        BidPriceDialog dialog = show(activity, 0, bids);
        EditText amount = dialog.findViewById(R.id.etTripBiddingAmount);

        amount.setText(".");
        dialog.findViewById(R.id.btnPositive).performClick();
        assertTrue(bids.isEmpty());
        assertEquals(activity.getString(R.string.msg_plz_enter_bid_price), ShadowToast.getTextOfLatestToast());

        amount.setText("15");
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals(List.of(15.0), bids);
    }

    /** A bid dialog with 10 percent over the reference price, whose confirmed bids go to the list. */
    private static BidPriceDialog show(AppCompatActivity activity, double referencePrice, List<Double> bids) {
        // NumberFormat.getInstance() uses the default locale, and 10 is the extra percent that
        // raises the cap.
        BidPriceDialog dialog = new BidPriceDialog(activity, NumberFormat.getInstance(), referencePrice, 10) {
            @Override
            public void onBidConfirmed(double value) {
                bids.add(value);
            }

            @Override
            public void onNegativeClicked() {
            }
        };
        dialog.show();
        return dialog;
    }
}
