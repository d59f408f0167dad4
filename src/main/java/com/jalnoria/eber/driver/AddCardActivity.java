/*
 * Lets a driver add a payment card through Stripe's SetupIntent flow and then register it with the
 * app's payment server. The toolbar done button validates the holder name and card widget, then
 * asks the server for a SetupIntent client secret. Stripe confirms the card against that secret,
 * possibly showing 3DS authentication, and reports back through onActivityResult. On success, the
 * resulting payment method id is posted to addCard and the activity finishes with RESULT_OK. The
 * stripe field is set only when a publishable key is stored, and both the done button and
 * onActivityResult check it before use.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.jalnoria.eber.driver.components.NotificationDialog;
import com.jalnoria.eber.driver.models.responsemodels.CardsResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.ServerUrls;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardMultilineWidget;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCardActivity extends BaseActivity {
    /**
     * Stays null when no publishable key is stored; the done button then shows an error dialog
     * instead of starting the card flow.
     */
    private Stripe stripe;
    private EditText nameInput;
    private CardMultilineWidget cardWidget;

    /**
     * Final step of the flow, reached only from the Succeeded branch of the setup result. The
     * request carries the same type 11, session token and user id as requestSetupIntent, plus the
     * Stripe payment method id.
     */
    private void saveCardToServer(String paymentMethodId) {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("payment_method", paymentMethodId);
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getUserId());
            ApiClient.getClient(ServerUrls.paymentUrl).create(ApiService.class).
                    addCard(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.logThrowable(AddCardActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(AddCardActivity.this, 0, t.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.dismissProgressDialog();
                    // The cast assumes addCard yields an IsSuccessResponse body. A server-side
                    // failure shows a toast for its error code and keeps the screen open so the
                    // user can try again.
                    if (parseHelper.isSuccessful(response)) {
                        if (((IsSuccessResponse) response.body()).isSuccess()) {
                            // RESULT_OK tells the calling screen that a card was added.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            AppUtils.showErrorToast(((IsSuccessResponse) response.body()).getErrorCode(), AddCardActivity.this);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }
    }

    /**
     * The 3DS2 config, with a timeout of 5 and default UI, must be set before the Stripe client is
     * built. The client reads its key back from PaymentConfiguration, so both use the stored
     * publishable key.
     */
    private void initStripe() {
        PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization = new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder()
                .build();
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder()
                        .setTimeout(5)
                        .setUiCustomization(uiCustomization)
                        .build())
                .build());
        PaymentConfiguration.init(this,
                preferenceHelper.getStripePublishableKey());
        stripe = new Stripe(this,
                PaymentConfiguration.getInstance(this).getPublishableKey());
    }

    /**
     * Although it calls getCards, the response is used as the source of the SetupIntent client
     * secret. Unlike saveCardToServer, the parameters go as a map rather than a JSON body.
     */
    private void requestSetupIntent() {
        AppUtils.showProgressDialog(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", preferenceHelper.getUserId());
        map.put("token", preferenceHelper.getSessionToken());
        map.put("type", 11);
        ApiClient.getClient(ServerUrls.paymentUrl).create(ApiService.class).
                getCards(map).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                AppUtils.dismissProgressDialog();
                LogHelper.logThrowable(AddCardActivity.class.getSimpleName(), t);
                AppUtils.showErrorDialog(AddCardActivity.this, 0, t.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (parseHelper.isSuccessful(response)) {
                    // Billing details come from the name field and stored preferences. The phone
                    // is the country code and contact number joined with no separator.
                    if (response.isSuccessful() && ((CardsResponse) response.body()).isSuccess()) {
                        PaymentMethodCreateParams paymentMethodCreateParams =
                                PaymentMethodCreateParams.create(cardWidget.getPaymentMethodCard(),
                                        new PaymentMethod.BillingDetails.Builder().
                                                setName(nameInput.getText().toString()).
                                                setEmail(preferenceHelper.getEmail()).
                                                setPhone(preferenceHelper.getCountryPhoneCode() + preferenceHelper.getContact()).
                                                build());
                        // The progress dialog is left open here on purpose. Stripe takes over and
                        // delivers the outcome to onActivityResult, where each handled status
                        // dismisses it.
                        stripe.confirmSetupIntent(AddCardActivity.this,
                                ConfirmSetupIntentParams.create(paymentMethodCreateParams, ((CardsResponse) response.body()).getClientSecret()));
                    } else {
                        // Dismissed here because no Stripe flow was started.
                        AppUtils.dismissProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * Connectivity and provider callbacks arrive only after the listeners are registered in
     * onResume.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            dismissNoInternetDialog();

        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onProviderOffline() {
        // Going offline sends the driver back to the splash screen.
        openSplashScreen();
    }

    @Override
    public void onGpsStatusChanged(boolean isGpsEnabled) {
        if (isGpsEnabled) {
            dismissGpsDialog();

        } else {
            showGpsDisabledDialog();
        }
    }

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }


    /**
     * Left empty because the toolbar done button has its own listener set in onCreate.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to onSetupResult, and only Stripe's own setup results
        // trigger the callback. A null stripe means no setup flow was ever started.
        if (stripe != null) {
            stripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
                @Override
                public void onSuccess(SetupIntentResult result) {
                    handleSetupResult(result);
                }

                public void handleSetupResult(SetupIntentResult setupIntentResult) {
                    SetupIntent intent = setupIntentResult.getIntent();
                    StripeIntent.Status status = intent.getStatus();
                    // Only Succeeded continues the flow. Canceled, Processing and
                    // RequiresPaymentMethod each dismiss the progress dialog and show their own
                    // message, while any other status takes no branch.
                    if (status == StripeIntent.Status.Succeeded) {
                        saveCardToServer(intent.getPaymentMethodId());
                    } else if (status == StripeIntent.Status.Canceled) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(getString(R.string.error_payment_cancel), AddCardActivity.this);
                    } else if (status == StripeIntent.Status.Processing) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(getString(R.string.error_payment_processing), AddCardActivity.this);
                    } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(getString(R.string.error_payment_auth), AddCardActivity.this);
                    }

                }

                @Override
                public void onError(Exception e) {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(e.getMessage(), AddCardActivity.this);
                }
            });
        }
    }

    /**
     * Views must be bound before the listeners below use nameInput and cardWidget.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_cards));
        nameInput = findViewById(R.id.etCardHolderName);
        cardWidget = findViewById(R.id.stripeCard);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do not allow the holder name to start with a space
                if (nameInput.getText().toString().startsWith(" ")) {
                    // The whole field is cleared, not just the space. For example, typing " " into
                    // an empty field leaves it empty. The setText call fires this listener again
                    // with empty text, which does not start with a space, so it does not loop.
                    nameInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_done_black_24dp), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    if (stripe != null) {
                        requestSetupIntent();
                    } else {
                        new NotificationDialog(AddCardActivity.this, getString(R.string.msg_error_stripe)) {
                            @Override
                            public void onClose() {
                                dismiss();
                            }
                        }.show();
                    }
                }
            }
        });

        // Skipping initStripe keeps stripe null, which the done button and onActivityResult both
        // check.
        if (!TextUtils.isEmpty(preferenceHelper.getStripePublishableKey())) {
            initStripe();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are re-registered on every resume so this screen receives the provider and
        // connectivity callbacks while it is in front.
        setProviderListener(this);
        setConnectivityListener(this);

    }

    /**
     * The name is checked before the card, so only one message is shown at a time. Focus moves to
     * the name field only when the name is empty. A name of only spaces cannot reach here, because
     * the text watcher clears any leading space.
     */
    protected boolean validateInputs() {
        String errorMessage = null;
        if (nameInput.getText().toString().isEmpty()) {
            errorMessage = getString(R.string.msg_please_enter_valid_name);
            nameInput.requestFocus();
        } else if (!cardWidget.validateAllFields()) {
            errorMessage = getString(R.string.msg_card_invalid);
        }
        if (errorMessage != null) {
            AppUtils.showToast(errorMessage, this);
            return false;
        }
        return true;
    }

    /**
     * Toolbar back behaves like the system back button, leaving without a result.
     */
    @Override
    public void onNavigationBack() {
        onBackPressed();
    }
}
