/*
 * Drives BankDetailActivity against the stub server under Robolectric. Each test sets up the
 * server, signs a driver in and opens the screen from the drawer. It then fills in the fields and
 * taps the toolbar icon to submit, and reads the stored record back through TripOnServer. Password
 * prompts arrive as a VerifyAccountDialog and are answered through a helper. Asynchronous results
 * are waited for with StubServer.await polls of up to ten seconds.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.jalnoria.eber.driver.components.VerifyAccountDialog;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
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
            server.admin("settings?is_provider_earning_to_wallet=true"); // the drawer's bank row: auto transfer
            PaymentActivityTest.signIn(server, app, "bank@test.al", "691000501", "");
            BankDetailActivity bank = opened(app);
            // This form hides the account holder block, so only the account number and bank code
            // are filled in.
            assertEquals(View.GONE, bank.findViewById(R.id.llAcHolder).getVisibility());
            // the bank code takes letters too: a text keyboard
            assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) bank.findViewById(R.id.etRoutingNumber)).getInputType() & InputType.TYPE_MASK_CLASS);
            ((EditText) bank.findViewById(R.id.etAccountNumber)).setText("123456789012");
            ((EditText) bank.findViewById(R.id.etRoutingNumber)).setText("044");
            // Submitting opens the password dialog. A wrong password first must leave the screen
            // open and show the error_code_414 toast.
            bank.findViewById(R.id.ivToolbarIcon).performClick();
            password((VerifyAccountDialog) ShadowDialog.getLatestDialog(), "wrong1");
            assertTrue(StubServer.await(() -> app.getString(R.string.error_code_414).equals(ShadowToast.getTextOfLatestToast()), 10000));
            bank.findViewById(R.id.ivToolbarIcon).performClick();
            password((VerifyAccountDialog) ShadowDialog.getLatestDialog(), "secret1");
            // The right password saves the details, finishes the screen and shows the
            // message_code_107 toast.
            assertTrue(StubServer.await(bank::isFinishing, 10000));
            assertEquals(app.getString(R.string.message_code_107), ShadowToast.getTextOfLatestToast());

            // Reopening loads the saved record, with the account number masked to its last four
            // digits: 12 digits give eight stars followed by 9012.
            BankDetailActivity view = opened(app);
            assertTrue(StubServer.await(() -> "********9012".equals(PaymentActivityTest.text(view, R.id.etAccountNumber)), 10000));
            assertEquals("044", PaymentActivityTest.text(view, R.id.etRoutingNumber));
            // On a screen that already holds details, the toolbar icon plus the password deletes
            // them. The field empties, and the server then answers getBankDetail with error code
            // 423.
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
            server.admin("settings?is_provider_earning_to_wallet=true"); // the drawer's bank row: auto transfer
            // The driver signs in by Google with social id g77, which the preferences must hold.
            // For this driver, the toolbar tap below saves without any password dialog.
            PaymentActivityTest.signIn(server, app, "social@test.al", "691000502",
                    "login_by=google&social_unique_id=g77&social_ids=%5B%22g77%22%5D");
            assertEquals("g77", PreferenceHelper.getInstance(app).getSocialId());
            BankDetailActivity bank = opened(app);
            ((EditText) bank.findViewById(R.id.etAccountNumber)).setText("000123456789");
            ((EditText) bank.findViewById(R.id.etRoutingNumber)).setText("058");
            bank.findViewById(R.id.ivToolbarIcon).performClick();
            assertTrue(StubServer.await(bank::isFinishing, 10000));
            JSONObject saved = TripOnServer.call(server, app, "getBankDetail").getJSONObject("bankdetails");
            // getBankDetail returns only the last four digits, 6789, of the 12 typed.
            assertEquals("6789", saved.getString("account_number"));
            assertEquals("058", saved.getString("bank_code"));
        }
    }

    @Test
    public void stripeFormAsksForTheHoldersDetailsAndIdPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            server.admin("settings?is_provider_earning_to_wallet=true"); // the drawer's bank row: auto transfer
            PaymentActivityTest.signIn(server, app, "stripe@test.al", "691000503", "");
            // No gateway is set here. opened() is not used because this form shows the upload
            // card, so the test waits for the toolbar icon instead.
            BankDetailActivity bank = Screens.fromDrawer(BankDetailActivity.class, R.string.text_bank_detail);
            assertTrue(StubServer.await(() -> bank.findViewById(R.id.ivToolbarIcon).getVisibility() == View.VISIBLE, 10000));
            assertEquals(View.VISIBLE, bank.findViewById(R.id.cvUploadPhoto).getVisibility());
            // These values pair by index with the ids below: holder name, account, routing,
            // personal id, address, state code and postal code.
            String[] fields = {"Ana Test", "123456789012", "110000000", "1234", "Rruga e Kavajes 1", "TR", "1001"};
            int[] ids = {R.id.etAccountHolderName, R.id.etAccountNumber, R.id.etRoutingNumber, R.id.etPersonalIdNumber,
                    R.id.etAddress, R.id.etStateCode, R.id.etPostalCode};
            for (int i = 0; i < ids.length; i++) ((EditText) bank.findViewById(ids[i])).setText(fields[i]);
            bank.findViewById(R.id.ivToolbarIcon).performClick();
            // All text fields are filled but the date of birth is still empty, so submitting stops
            // with the msg_add_dob toast.
            assertEquals(app.getString(R.string.msg_add_dob), ShadowToast.getTextOfLatestToast());

            bank.findViewById(R.id.tvDob).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months start at 0, so month 4 is May. The field shows day-month-year
            // without padding, 17-5-1990, and the server stores that same string.
            picker.updateDate(1990, 4, 17);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(StubServer.await(() -> "17-5-1990".equals(PaymentActivityTest.text(bank, R.id.tvDob)), 5000));
            // A 20x20 JPEG written to the cache directory is the picture chosen for each of the
            // three documents.
            File picture = new File(app.getCacheDir(), "id.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            for (int label : new int[]{R.id.tvFrontDoc, R.id.tvBackDoc, R.id.tvExtraDoc}) {
                bank.findViewById(label).performClick();
                Dialog upload = ShadowDialog.getLatestDialog();
                // Each label opens an upload dialog. The pick result goes straight to
                // onActivityResult with request code 4 and the file's URI, and then the dialog's
                // submit button must close it.
                bank.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
                upload.findViewById(R.id.btnDialogDocumentSubmit).performClick();
                assertTrue(!upload.isShowing());
            }
            bank.findViewById(R.id.ivToolbarIcon).performClick();
            password((VerifyAccountDialog) ShadowDialog.getLatestDialog(), "secret1");
            assertTrue(StubServer.await(bank::isFinishing, 10000));
            JSONObject saved = TripOnServer.call(server, app, "getBankDetail").getJSONObject("bankdetails");
            assertEquals("110000000", saved.getString("routing_number"));
            assertEquals("17-5-1990", saved.getString("dob"));
            // The extra document is stored as a server path beginning with uploads/.
            assertTrue(saved.getString("additional").startsWith("uploads/"));
        }
    }

    /**
     * Opens the screen from the drawer and waits until the upload card is hidden. The bank-code
     * forms reach that state, but the form in the third test shows the card, so this helper would
     * time out there.
     */
    private static BankDetailActivity opened(Application app) throws InterruptedException {
        BankDetailActivity bank = Screens.fromDrawer(BankDetailActivity.class, R.string.text_bank_detail);
        assertTrue(StubServer.await(() -> bank.findViewById(R.id.cvUploadPhoto).getVisibility() == View.GONE, 10000));
        return bank;
    }

    /**
     * The password reaches the dialog only through onEnable, given a new EditText that holds it,
     * not by typing into the dialog's own layout.
     */
    private static void password(VerifyAccountDialog dialog, String password) {
        EditText input = new EditText(dialog.getContext());
        input.setText(password);
        dialog.onEnable(input);
    }
}
