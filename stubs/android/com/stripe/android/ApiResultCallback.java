// Stand-in for com.stripe.android.ApiResultCallback (Stripe Android SDK): the SDK talks to Stripe's
// servers; the callback Stripe.onPaymentResult / onSetupResult answer through.
package com.stripe.android;

public interface ApiResultCallback<T> {

    void onSuccess(T result);

    void onError(Exception e);
}
