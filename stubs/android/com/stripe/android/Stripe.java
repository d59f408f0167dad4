// Stand-in for com.stripe.android.Stripe (Stripe Android SDK): the SDK talks to Stripe's servers and
// shows its own authentication screens; no payment is ever taken here. A confirmation starts
// StripeResultActivity for a result, as the SDK does, and that result says declined
// (RequiresPaymentMethod) unless a test called approveNextForTest() first; onPaymentResult /
// onSetupResult read it back.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;

public class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    public static final int SETUP_REQUEST_CODE = 50001;
    private static final String EXTRA_INTENT_ID = "stripe_intent_id";
    private static final String EXTRA_STATUS = "stripe_status";
    private static final String EXTRA_PAYMENT_METHOD_ID = "stripe_payment_method_id";
    private static boolean approveNext;
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    /** Only tests call this: the next confirmation succeeds instead of being declined. */
    public static void approveNextForTest() {
        approveNext = true;
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        activity.startActivityForResult(paymentResult(activity, params), PAYMENT_REQUEST_CODE);
    }

    public void confirmPayment(Fragment fragment, ConfirmPaymentIntentParams params) {
        fragment.startActivityForResult(paymentResult(fragment.requireContext(), params), PAYMENT_REQUEST_CODE);
    }

    public void confirmSetupIntent(Activity activity, ConfirmSetupIntentParams params) {
        StripeIntent.Status status = nextStatus();
        Intent intent = new Intent(activity, StripeResultActivity.class)
                .putExtra(EXTRA_STATUS, status.name());
        if (status == StripeIntent.Status.Succeeded) {
            intent.putExtra(EXTRA_PAYMENT_METHOD_ID, params.getPaymentMethodId());
        }
        activity.startActivityForResult(intent, SETUP_REQUEST_CODE);
    }

    /** False when the result is not a payment confirmation's. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        // This answers at once on the calling thread; the SDK first fetches the intent from
        // Stripe's servers.
        if (requestCode != PAYMENT_REQUEST_CODE || data == null || data.getStringExtra(EXTRA_STATUS) == null) {
            return false;
        }
        callback.onSuccess(new PaymentIntentResult(new PaymentIntent(data.getStringExtra(EXTRA_INTENT_ID),
                StripeIntent.Status.valueOf(data.getStringExtra(EXTRA_STATUS)))));
        return true;
    }

    /** False when the result is not a setup confirmation's. */
    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        if (requestCode != SETUP_REQUEST_CODE || data == null || data.getStringExtra(EXTRA_STATUS) == null) {
            return false;
        }
        callback.onSuccess(new SetupIntentResult(new SetupIntent(
                StripeIntent.Status.valueOf(data.getStringExtra(EXTRA_STATUS)),
                data.getStringExtra(EXTRA_PAYMENT_METHOD_ID))));
        return true;
    }

    private static Intent paymentResult(Context context, ConfirmPaymentIntentParams params) {
        // A client secret reads "<intent id>_secret_<secret>".
        String secret = params.getClientSecret();
        int end = secret != null ? secret.indexOf("_secret_") : -1;
        return new Intent(context, StripeResultActivity.class)
                .putExtra(EXTRA_INTENT_ID, end >= 0 ? secret.substring(0, end) : secret)
                .putExtra(EXTRA_STATUS, nextStatus().name());
    }

    private static StripeIntent.Status nextStatus() {
        boolean approved = approveNext;
        approveNext = false;
        return approved ? StripeIntent.Status.Succeeded : StripeIntent.Status.RequiresPaymentMethod;
    }
}
