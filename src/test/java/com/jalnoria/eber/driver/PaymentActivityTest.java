/*
 * Exercises the payments screen reached from the drawer, against the stub server: wallet top-ups,
 * cards, send money and payment verification. Each test picks the gateway through the stub's
 * settings and signs a driver in with signIn. It then drives the screen with topUp and confirms
 * the result by reading the driver's wallet or default card back from the server. Screens opened
 * for a result are built from the recorded intent and handed back. Web payment pages are played by
 * requesting their address, because the page itself never loads.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.SendMoneyDialog;
import com.jalnoria.eber.driver.components.VerifyPaymentDialog;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.jalnoria.eber.driver.utils.SocketHelper;
import com.paypal.checkout.PayPalCheckout;
import com.stripe.android.Stripe;
import com.stripe.android.StripeResultActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;

import al.speedtaxi.driverapp.R;

/** Payments from the drawer: wallet top-up per gateway, cards, send money, payment verification. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Test
    public void stripeCardsAddDefaultDeleteAndTopUpDeclinedThenApproved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            // Pending payments expire after two seconds; the later sleep of 2100 ms waits that
            // out.
            server.admin("settings?pending_payment_expiry_seconds=2");
            signIn(server, app, "pay@test.al", "691000201", "");
            // One card exists on the server before the screen opens, so the list starts with one
            // row.
            TripOnServer.call(server, app, "addCard", "payment_method", "pm_card_5556");
            PaymentActivity pay = Screens.fromDrawer(PaymentActivity.class, R.string.text_payments);
            RecyclerView cards = pay.findViewById(R.id.card_recycler_view);
            assertTrue(StubServer.await(() -> cards.getAdapter().getItemCount() == 1, 10000));

            pay.findViewById(R.id.btnAddCard).performClick();
            ShadowActivity.IntentForResult request = Screens.startedForResult(pay, AddCardActivity.class);
            AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, request.intent).setup().get();
            ((EditText) add.findViewById(R.id.etCardHolderName)).setText("Ana Test");
            // The card widget's first three children are taken as the number, expiry and CVC
            // fields, in that order.
            ViewGroup card = add.findViewById(R.id.stripeCard);
            ((EditText) card.getChildAt(0)).setText("4242424242424242");
            ((EditText) card.getChildAt(1)).setText("12/30");
            ((EditText) card.getChildAt(2)).setText("123");
            // Marks the next Stripe confirmation approved before the toolbar icon submits the
            // card.
            Stripe.approveNextForTest();
            add.findViewById(R.id.ivToolbarIcon).performClick();
            // Answers the Stripe result screen the add screen opened; after that the add screen
            // finishes and its result is handed back to the payments screen.
            Screens.answer(add, StripeResultActivity.class);
            assertTrue(StubServer.await(add::isFinishing, 10000));
            Screens.handBack(pay, request, add);
            assertTrue(StubServer.await(() -> cards.getAdapter().getItemCount() == 2, 10000));

            // No approval is set, so this top-up is declined and the screen shows the auth error.
            topUp(pay, "20");
            Screens.answer(pay, StripeResultActivity.class);
            assertEquals(app.getString(R.string.error_payment_auth), ShadowToast.getTextOfLatestToast());
            // the declined top-up is still pending for a while: no card can be deleted until it expires
            row(cards, 0).findViewById(R.id.ivDelete).performClick();
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).onYes();
            // The delete is refused with the error_code_464 text while the declined payment is
            // still pending.
            assertTrue(StubServer.await(() -> shows(ShadowDialog.getLatestDialog(), app.getString(R.string.error_code_464)), 10000));
            // Sleeps just past the two-second expiry, so the pending payment no longer blocks the
            // next steps.
            Thread.sleep(2100);

            Stripe.approveNextForTest();
            topUp(pay, "20");
            Screens.answer(pay, StripeResultActivity.class);
            assertTrue(StubServer.await(() -> wallet(server, app) == 20, 10000));
            assertTrue(StubServer.await(() -> app.getString(R.string.message_code_106).equals(ShadowToast.getTextOfLatestToast()), 5000));
            // The wallet label shows two decimals followed by the currency code.
            assertEquals("20.00 ALL", text(pay, R.id.tvWalletAmount));

            // Tapping the second card makes it the default; it ends in 4242, the number typed
            // above.
            row(cards, 1).findViewById(R.id.llCreditCard).performClick();
            assertTrue(StubServer.await(() -> defaultCard(server, app).endsWith("4242"), 10000));
            // Deleting the default card leaves one card, and the server must move the default to
            // the remaining 5556 card.
            row(cards, 1).findViewById(R.id.ivDelete).performClick();
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).onYes();
            assertTrue(StubServer.await(() -> cards.getAdapter().getItemCount() == 1 && defaultCard(server, app).endsWith("5556"), 10000));
            row(cards, 0).findViewById(R.id.ivDelete).performClick();
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).onYes();
            assertTrue(StubServer.await(() -> cards.getAdapter().getItemCount() == 0, 10000));
            // deleting the last card leaves none selected: a top-up asks for a card first
            topUp(pay, "5");
            assertEquals(app.getString(R.string.msg_plz_add_credit_card), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void webPageGatewayPaysOrCancelsOnItsPaymentChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            gateway(server, 13, "Web checkout");
            signIn(server, app, "web@test.al", "691000202", "");
            TripOnServer.call(server, app, "addCard", "payment_method", "pm_card_5556");
            PaymentActivity pay = Screens.fromDrawer(PaymentActivity.class, R.string.text_payments);
            RecyclerView cards = pay.findViewById(R.id.card_recycler_view);
            assertTrue(StubServer.await(() -> cards.getAdapter().getItemCount() == 1, 10000));

            // the gateway cancels unless this test approved the payment
            String[] toasts = {app.getString(R.string.error_payment_cancel), app.getString(R.string.message_code_91)};
            for (int i = 0; i < 2; i++) {
                if (i == 1) server.admin("approveNextPayment");
                topUp(pay, "15");
                pageAnswers(pay, "authorization_url");
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
            // Only the approved pass credits the wallet, so it holds 15, not 30.
            assertEquals(15, wallet(server, app), 0.001);
            assertTrue(StubServer.await(() -> "15.00 ALL".equals(text(pay, R.id.tvWalletAmount)), 10000));
        }
    }

    @Test
    public void formGatewayHidesTheCardsAndPaysThroughTheFormsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            gateway(server, 12, "PayU");
            signIn(server, app, "form@test.al", "691000208", "");
            PaymentActivity pay = Screens.fromDrawer(PaymentActivity.class, R.string.text_payments);
            // This gateway takes no stored card, so the add-card button must be gone.
            assertTrue(StubServer.await(() -> pay.findViewById(R.id.btnAddCard).getVisibility() == View.GONE, 10000));
            topUp(pay, "8");
            server.admin("approveNextPayment");
            // This page arrives as HTML in payu_html, and pageAnswers requests the address its
            // form posts to.
            pageAnswers(pay, "payu_html");
            assertEquals(app.getString(R.string.message_code_91), ShadowToast.getTextOfLatestToast());
            assertEquals(8, wallet(server, app), 0.001);
        }
    }

    @Test
    public void payPalTakesOnlyItsCurrenciesAndCountries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            gateway(server, 14, "PayPal");
            signIn(server, app, "lek@test.al", "691000203", "");
            PaymentActivity pay = Screens.fromDrawer(PaymentActivity.class, R.string.text_payments);
            // This driver's wallet is in ALL, and the gateway refuses it with the country message.
            assertTrue(StubServer.await(() -> "0.00 ALL".equals(text(pay, R.id.tvWalletAmount)), 10000));
            topUp(pay, "10");
            assertTrue(StubServer.await(() -> app.getString(R.string.paypal_is_not_supported_in_your_country)
                    .equals(ShadowToast.getTextOfLatestToast()), 10000));

            // A second driver with a US country and a USD wallet, where the gateway proceeds: the
            // first try cancels and the approved second one credits 10.
            signIn(server, app, "usd@test.al", "691000204", "country_code=US&wallet_currency_code=USD");
            PaymentActivity usd = Screens.fromDrawer(PaymentActivity.class, R.string.text_payments);
            assertTrue(StubServer.await(() -> "0.00 USD".equals(text(usd, R.id.tvWalletAmount)), 10000));
            topUp(usd, "10");
            assertTrue(StubServer.await(() -> app.getString(R.string.error_payment_cancel).equals(ShadowToast.getTextOfLatestToast()), 10000));
            PayPalCheckout.approveNextForTest();
            topUp(usd, "10");
            assertTrue(StubServer.await(() -> wallet(server, app) == 10, 10000));
        }
    }

    @Test
    public void verificationSendsTheKeyTheServerChecks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            gateway(server, 11, "PayStack");
            // This gateway asks for a PIN after the charge, and the stub checks the key the app
            // sends.
            server.admin("settings?gateway_11_required_param=send_pin");
            signIn(server, app, "pin@test.al", "691000205", "");
            PaymentActivity pay = Screens.fromDrawer(PaymentActivity.class, R.string.text_payments);
            // PayStack adds the card on its page
            pay.findViewById(R.id.btnAddCard).performClick();
            server.admin("approveNextPayment");
            pageAnswers(pay, "authorization_url");
            assertTrue(StubServer.await(() -> ((RecyclerView) pay.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount() == 1, 10000));
            // declined unless this test approved the payment, then paid
            for (int i = 0; i < 2; i++) {
                if (i == 1) server.admin("approveNextPayment");
                topUp(pay, "12");
                assertTrue(StubServer.await(() -> ShadowDialog.getLatestDialog() instanceof VerifyPaymentDialog
                        && ShadowDialog.getLatestDialog().isShowing(), 10000));
                Dialog verify = ShadowDialog.getLatestDialog();
                ((EditText) verify.findViewById(R.id.etPin)).setText("1234");
                verify.findViewById(R.id.btnEnable).performClick();
                if (i == 0) assertTrue(StubServer.await(() -> app.getString(R.string.error_code_444).equals(ShadowToast.getTextOfLatestToast()), 10000));
            }
            // Only the second pass credits 12.
            assertTrue(StubServer.await(() -> wallet(server, app) == 12, 10000));
            assertTrue(StubServer.await(() -> "12.00 ALL".equals(text(pay, R.id.tvWalletAmount)), 10000));
        }
    }

    @Test
    public void sendMoneyShowsSentOnlyWhenTheServerSendsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StubServer server = StubServer.start()) {
            signIn(server, app, "friend@test.al", "691000206", "");
            // The friend's provider id is read now, before the second sign-in replaces the stored
            // session.
            String friend = PreferenceHelper.getInstance(app).getProviderId();
            signIn(server, app, "sender@test.al", "691000207", "wallet=30");
            PaymentActivity pay = Screens.fromDrawer(PaymentActivity.class, R.string.text_payments);
            TextView sendButton = pay.findViewById(R.id.btnToolBar);
            assertTrue(StubServer.await(() -> sendButton.getVisibility() == View.VISIBLE, 10000));
            sendButton.performClick();
            SendMoneyDialog dialog = (SendMoneyDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etContactNumber)).setText("691000206");
            dialog.findViewById(R.id.btnSearchUser).performClick();
            assertTrue(StubServer.await(() -> dialog.findViewById(R.id.llUserDetails).getVisibility() == View.VISIBLE, 10000));

            EditText money = dialog.findViewById(R.id.etMoney);
            // A lone dot is not a valid amount and is refused on the device with no request sent.
            money.setText(".");
            dialog.findViewById(R.id.btnSend).performClick();
            assertEquals(app.getString(R.string.msg_plz_enter_valid), ShadowToast.getTextOfLatestToast());
            // the server refuses (sending is turned off meanwhile): not shown as sent
            server.admin("settings?is_send_money_for_provider=false");
            money.setText("10");
            dialog.findViewById(R.id.btnSend).performClick();
            assertTrue(StubServer.await(() -> app.getString(R.string.error_code_427).equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The dialog stays open after the refusal, so the same amount can be sent again once
            // sending is allowed.
            assertTrue(dialog.isShowing());
            server.admin("settings?is_send_money_for_provider=true");
            dialog.findViewById(R.id.btnSend).performClick();
            assertTrue(StubServer.await(() -> app.getString(R.string.send_successfully).equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The 10 moves across: the sender goes from 30 to 20 and the friend from 0 to 10.
            assertEquals(20, wallet(server, app), 0.001);
            assertEquals(10, new JSONObject(server.admin("provider?provider_id=" + friend)).getJSONObject("provider").getDouble("wallet"), 0.001);
        }
    }

    /**
     * Signs a new driver in on this server, in order: referral off, app connected, socket
     * singleton reset, sign-up with documents marked uploaded plus any extra query, then the
     * server's settings parsed and stored.
     */
    static void signIn(StubServer server, Application app, String email, String phone, String extra) throws Exception {
        server.admin("settings?is_referral_enabled=false");
        server.connect(app);
        // the app's socket is made once a process, for its one server: each test's server gets a new one
        Field socket = SocketHelper.class.getDeclaredField("socketHelper");
        socket.setAccessible(true);
        // Any existing socket is disconnected before the static is cleared, so the next
        // getInstance builds a socket for this server.
        if (socket.get(null) != null) SocketHelper.getInstance().disconnect();
        socket.set(null, null);
        // extra is joined after is_document_uploaded=1 with an ampersand, and an empty extra adds
        // nothing; for example, wallet=30 gives is_document_uploaded=1&wallet=30.
        SignedIn.driver(server, app, email, phone, "is_document_uploaded=1" + (extra.isEmpty() ? "" : "&" + extra));
        // the settings the splash screen stores (the Stripe key among them)
        ParseContent.getInstance().saveSettingsDetails(new Gson().fromJson(TripOnServer.call(server, app, "getSettingDetail")
                .toString(), SettingsDetailsResponse.class));
    }

    /** The settings offer this gateway only. */
    static void gateway(StubServer server, int id, String name) throws Exception {
        // The gateway list is a one-element JSON array, URL-encoded into the query; for example,
        // id 13 gives [{"id":13,"name":"Web checkout"}].
        server.admin("settings?payment_gateway_type=" + id + "&payment_gateway="
                + URLEncoder.encode(new JSONArray().put(new JSONObject().put("id", id).put("name", name)).toString(), "UTF-8"));
    }

    /**
     * The gateway's page the app opened, played as the driver's browser would (Robolectric's WebView loads nothing):
     * its address, or the address its form posts to, is requested; the page closes on the payment channel's answer.
     */
    static void pageAnswers(PaymentActivity pay, String extra) throws Exception {
        // The payments screen must have started the payment page for a result.
        ShadowActivity.IntentForResult request = Screens.startedForResult(pay, PayStackPaymentActivity.class);
        Activity page = Robolectric.buildActivity(PayStackPaymentActivity.class, request.intent).setup().get();
        // the driver pays once the page is up and listening on the payment channel
        assertTrue(StubServer.await(() -> SocketHelper.getInstance().isConnected(), 10000));
        // extra names the intent extra that holds the page: a plain address, or an HTML form in
        // the payu_html case.
        String address = request.intent.getStringExtra(extra);
        // (?s) lets .* cross line breaks, and the greedy prefix makes the last action attribute
        // win, so the whole string becomes that address. A page without an action attribute is
        // left unchanged.
        if (extra.equals("payu_html")) address = address.replaceAll("(?s).*action=\"([^\"]+)\".*", "$1");
        try (InputStream in = new URL(address).openStream()) {
            // The body is read through and thrown away; only the request counts.
            in.readAllBytes();
        }
        assertTrue(StubServer.await(page::isFinishing, 10000));
        Screens.handBack(pay, request, page);
    }

    /** The Add control opens the amount input; the second tap submits it. */
    static void topUp(PaymentActivity pay, String amount) {
        pay.findViewById(R.id.tvSubmitWalletAmount).performClick();
        ((EditText) pay.findViewById(R.id.etWalletAmount)).setText(amount);
        pay.findViewById(R.id.tvSubmitWalletAmount).performClick();
    }

    /**
     * Reads the signed-in driver's wallet from the stub and rethrows any failure unchecked, so the
     * method fits inside await conditions.
     */
    static double wallet(StubServer server, Application app) {
        try {
            return new JSONObject(server.admin("provider?provider_id=" + PreferenceHelper.getInstance(app).getProviderId()))
                    .getJSONObject("provider").getDouble("wallet");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last four digits of the server's default card. */
    static String defaultCard(StubServer server, Application app) {
        try {
            JSONArray list = TripOnServer.call(server, app, "getCards", "user_id", PreferenceHelper.getInstance(app).getProviderId())
                    .getJSONArray("card");
            // With no default card it returns an empty string, so an endsWith check keeps polling.
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getInt("is_default") == 1) return list.getJSONObject(i).getString("last_four");
            }
            return "";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lays the list out at 1000 by 4000 so rows get view holders; a position that isn't laid out
     * yields null, and the itemView access then throws.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns false for a missing or closed dialog; otherwise it searches the dialog's whole view
     * tree for the text.
     */
    static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && Screens.hasText(dialog.getWindow().getDecorView(), text);
    }
}
