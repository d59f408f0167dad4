/*
 * Opens the OTP dialog with its flag pair false, true and a +355 phone number, and checks that
 * only the phone code view shows. Seven typed digits are cut to the view's six cells: verify
 * receives "482193" with an item count of 6. The resend control stays disabled at 14 seconds and
 * is enabled by 16 seconds, and one click then gives exactly one onResend call.
 */
package com.jalnoria.eber.driver.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import al.speedtaxi.driverapp.R;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OtpVerifyDialogTest {

    @Test
    public void sixDigitPhoneCodeReachesVerifyAndResendStaysLockedFifteenSeconds() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> codes = new ArrayList<>();
        // A one-element array lets the anonymous dialog class bump the count from inside its
        // method.
        int[] resends = {0};
        OtpVerifyDialog dialog = new OtpVerifyDialog(activity, false, true, "+355", "691234567") {
            @Override
            public void onVerify(PinView emailOtpView, PinView phoneOtpView) {
                // Text and cell count are joined as "text/count", so a single string check covers
                // both.
                codes.add(phoneOtpView.getText() + "/" + phoneOtpView.getItemCount());
            }

            @Override
            public void onResend() {
                resends[0]++;
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.show();
        PinView phoneCode = dialog.findViewById(R.id.phone_otp_view);
        assertEquals(View.VISIBLE, phoneCode.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.email_otp_view).getVisibility());

        // Seven digits are typed on purpose; the expected "482193/6" shows that the seventh digit
        // is dropped.
        phoneCode.setText("4821937");
        dialog.findViewById(R.id.btnVerify).performClick();
        assertEquals(List.of("482193/6"), codes);

        View resend = dialog.findViewById(R.id.tvResendCodeTime);
        // Idling the main looper moves the clock forward. At 14 seconds the lock still holds; at
        // 16 seconds in total it has ended.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertFalse(resend.isEnabled());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        resend.performClick();
        assertEquals(1, resends[0]);
    }
}
