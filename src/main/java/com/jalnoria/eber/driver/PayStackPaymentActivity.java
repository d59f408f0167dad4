/*
 * Hosts the payment gateway page in a WebView and waits for the outcome on a socket event named
 * after the provider id. onCreate loads the page and subscribes, and onDestroy unsubscribes the
 * same listener instance. The first result that arrives sets the activity result and finishes the
 * screen.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.SocketHelper;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * The payment gateway's web page: the page at "authorization_url", or the form in "payu_html"
 * that posts itself to the gateway. The gateway tells the outcome on the socket channel
 * 'paytabs_<user id>'; it comes back to the caller as RESULT_OK (paid) or RESULT_CANCELED
 * (cancelled, or the driver went back).
 */
public class PayStackPaymentActivity extends BaseActivity {
    private String paymentChannel;
    /**
     * Socket events arrive off the main thread, so the result is handed to the UI thread before
     * setResult and finish; the first argument must be a JSON object.
     */
    private final Emitter.Listener paymentListener =
            args -> runOnUiThread(() -> onPaymentResult((JSONObject) args[0]));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_stack_payment);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_payments));
        WebView webView = findViewById(R.id.webViewPayment);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps redirects and links inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // When both extras are present, the inline HTML is loaded and the URL is ignored.
        if (getIntent().hasExtra("payu_html")) {
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("payu_html"), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra("authorization_url"));
        }
        // The single quotes are part of the event name, so provider id 42 listens on
        // "'paytabs_42'" exactly.
        paymentChannel = "'paytabs_" + preferenceHelper.getProviderId() + "'";
        SocketHelper helper = SocketHelper.getInstance();
        if (!helper.isConnected()) {
            helper.connect();
        }
        helper.getSocket().on(paymentChannel, paymentListener);
    }

    @Override
    protected void onDestroy() {
        SocketHelper.getInstance().getSocket().off(paymentChannel, paymentListener);
        super.onDestroy();
    }

    private void onPaymentResult(JSONObject jsonObject) {
        LogHelper.logMessage(logTag, paymentChannel + "--> on -->" + jsonObject);
        // A missing "payment_status" reads as false and yields RESULT_CANCELED.
        setResult(jsonObject.optBoolean("payment_status") ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity with whatever result is set
        // by then.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
