package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import al.speedtaxi.driverapp.R;

/** Bank details from the drawer on a bank-code gateway's form: save, view masked, delete; a social-login driver saves too. */
@RunWith(RobolectricTestRunner.class)
public class BankDetailActivityTest {

    @Test
    public void savedWithThePasswordShownMaskedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            PaymentActivityTest.gateway(server, 11, "PayStack");
            PaymentActivityTest.signIn(server, app, "bank@test.al", "691000501", "");
            BankDetailActivity bank = opened(app);
            assertEquals(View.GONE, bank.findViewById(R.id.llAcHolder).getVisibility());
            ((EditText) bank.findViewById(R.id.etAccountNumber)).setText("123456789012");
            ((EditText) bank.findViewById(R.id.etRoutingNumber)).setText("044");
            bank.findViewById(R.id.ivToolbarIcon).performClick();
            password((VerifyAccountDialog) ShadowDialog.getLatestDialog(), "wrong1");
            assertTrue(StubServer.await(() -> app.getString(R.string.error_code_414).equals(ShadowToast.getTextOfLatestToast()), 10000));
            bank.findViewById(R.id.ivToolbarIcon).performClick();
            password((VerifyAccountDialog) ShadowDialog.getLatestDialog(), "secret1");
            assertTrue(StubServer.await(bank::isFinishing, 10000));
            assertEquals(app.getString(R.string.message_code_107), ShadowToast.getTextOfLatestToast());

            BankDetailActivity view = opened(app);
            assertTrue(StubServer.await(() -> "********9012".equals(PaymentActivityTest.text(view, R.id.etAccountNumber)), 10000));
            assertEquals("044", PaymentActivityTest.text(view, R.id.etRoutingNumber));
            view.findViewById(R.id.ivToolbarIcon).performClick();
            password((VerifyAccountDialog) ShadowDialog.getLatestDialog(), "secret1");
            assertTrue(StubServer.await(() -> PaymentActivityTest.text(view, R.id.etAccountNumber).isEmpty(), 10000));
            assertEquals(423, TripOnServer.call(server, app, "getBankDetail").getInt("error_code"));
        }
    }

    @Test
    public void socialLoginDriverSavesWithoutAPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            PaymentActivityTest.gateway(server, 13, "Web checkout");
            PaymentActivityTest.signIn(server, app, "social@test.al", "691000502",
                    "login_by=google&social_unique_id=g77&social_ids=%5B%22g77%22%5D");
            assertEquals("g77", PreferenceHelper.getInstance(app).getSocialId());
            BankDetailActivity bank = opened(app);
            ((EditText) bank.findViewById(R.id.etAccountNumber)).setText("000123456789");
            ((EditText) bank.findViewById(R.id.etRoutingNumber)).setText("058");
            bank.findViewById(R.id.ivToolbarIcon).performClick();
            assertTrue(StubServer.await(bank::isFinishing, 10000));
            JSONObject saved = TripOnServer.call(server, app, "getBankDetail").getJSONObject("bankdetails");
            assertEquals("6789", saved.getString("account_number"));
            assertEquals("058", saved.getString("bank_code"));
        }
    }

    private static BankDetailActivity opened(Application app) throws InterruptedException {
        BankDetailActivity bank = Screens.fromDrawer(BankDetailActivity.class, R.string.text_bank_detail);
        assertTrue(StubServer.await(() -> bank.findViewById(R.id.cvUploadPhoto).getVisibility() == View.GONE, 10000));
        return bank;
    }

    private static void password(VerifyAccountDialog dialog, String password) {
        EditText input = new EditText(dialog.getContext());
        input.setText(password);
        dialog.onEnable(input);
    }
}
