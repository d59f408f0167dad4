// Stand-in for the Stripe Android SDK's confirmation screens: the SDK talks to Stripe's servers and
// asks the buyer; this activity shows nothing and at once hands back, as its result, the outcome that
// Stripe put into its intent.
package com.stripe.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StripeResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        // Always RESULT_OK; a buyer backing out in the SDK ends canceled instead.
        finish();
    }
}
