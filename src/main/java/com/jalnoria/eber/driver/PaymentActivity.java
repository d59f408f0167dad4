/*
 * Manages a driver's saved payment cards and wallet on one screen: it loads cards, payment
 * gateways and the wallet balance from the payment server, lets the user make a card default or
 * delete it, top up the wallet and send wallet money to another user. loadCardsAndWallet refills
 * the shared cards and paymentGateways lists in place, and most gateway checks read only the first
 * entry of paymentGateways rather than the spinner selection. A top-up runs as a chain:
 * submitWalletAmount picks a mode, addWalletAmount asks the server to start the payment, and the
 * outcome returns through a Stripe confirmation in onActivityResult and handleResult, a PayPal
 * checkout callback, a PayStackPaymentActivity result or a socket event on a per-user channel,
 * after which the balance is refreshed. Network calls show a shared progress dialog that their
 * callbacks close.
 */
package com.jalnoria.eber.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CardAdapter;
import app.adapter.GatewayAdapter;

import al.speedtaxi.driverapp.R;

import com.jalnoria.eber.driver.components.ConfirmDialog;
import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.components.NotificationDialog;
import com.jalnoria.eber.driver.components.SendMoneyDialog;
import com.jalnoria.eber.driver.components.VerifyPaymentDialog;
import com.jalnoria.eber.driver.models.datamodels.Card;
import com.jalnoria.eber.driver.models.datamodels.PaymentGateway;
import com.jalnoria.eber.driver.models.responsemodels.AddWalletResponse;
import com.jalnoria.eber.driver.models.responsemodels.CardsResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.PaypalSupportedCurrencyResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.PayPalCheckoutHelper;
import com.jalnoria.eber.driver.utils.ServerUrls;
import com.jalnoria.eber.driver.utils.SocketHelper;
import com.paypal.checkout.createorder.CurrencyCode;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on BaseActivity for preferenceHelper, parseHelper, logTag, the toolbar helpers and the
 * dialogs used by the listener callbacks near the end.
 */
public class PaymentActivity extends BaseActivity {

    /**
     * Backing list handed to cardAdapter in setupCardList; it is only cleared, refilled or edited
     * in place and never reassigned after onCreate, so the adapter keeps showing the same list
     * object.
     */
    private ArrayList<Card> cards;
    private CardAdapter cardAdapter;
    private RecyclerView cardRecyclerView;
    private MyFontTextView walletAmountText, submitButtonText;
    private MyFontEdittextView walletAmountInput;
    private LinearLayout walletSubmitLayout;
    private MyFontButton addCardButton, walletHistoryButton;
    /**
     * Position in cards of the card being made default. setDefaultCard's callback reads it when
     * the server replies, so callers set it to the target card's position before calling
     * setDefaultCard.
     */
    private int selectedCardIndex = 0;
    /**
     * Current card, or null when none is chosen; submitWalletAmount takes its card-less gateway
     * branch on null. Set by selectCard and cleared when the last card is deleted.
     */
    private Card selectedCard;
    private MyTitleFontTextView noItemText;
    private LinearLayoutManager cardLayoutManager;
    private SendMoneyDialog sendMoneyDialog;
    private Spinner gatewaySpinner;
    private GatewayAdapter gatewayAdapter;
    /**
     * Created in setupGatewaySpinner and shared with gatewayAdapter; loadCardsAndWallet refills it
     * in place from the server.
     */
    private ArrayList<PaymentGateway> paymentGateways;
    /**
     * Stays null unless a non-empty publishable key was stored when onCreate ran; the mode-10
     * top-up and onActivityResult test it for null first.
     */
    private Stripe stripe;
    private final boolean paymentInProgress = false;
    private MyAppTitleFontTextView creditCardTitleText;
    /**
     * Created only when the server reports gateway type 14 and the wallet currency code converts
     * to a CurrencyCode; otherwise null and the PayPal checkout is not started.
     */
    private PayPalCheckoutHelper payPalHelper;
    /**
     * Last wallet balance reported by the server, used as the upper limit in showSendMoneyDialog.
     * Each response that shows a new balance in walletAmountText also updates it.
     */
    private double walletBalance = 0;

    /**
     * Asks the server to credit the wallet for a payment already confirmed outside this server
     * call. handleResult passes the Stripe PaymentIntent id; the PayPal success callback passes
     * null, and because org.json drops a key whose value is put as null, that request carries only
     * the gateway-14 fields added below.
     */
    private void addWalletWithIntent(final String paymentIntentId) {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("payment_intent_id", paymentIntentId);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            // gateway 14 is PayPal
            if (!paymentGateways.isEmpty()&&paymentGateways.get(0).getId() == 14) {
                jsonObject.put("payment_gateway_type", 14);
                // Sends the raw text of the amount field. setWalletInputVisible(false) does not
                // clear the field, so the amount typed before the input was hidden is still there
                // when this runs.
                jsonObject.put("wallet", walletAmountInput.getText().toString());
                jsonObject.put("last_four", "paypal");
            }
            // Uses the default client base URL, unlike the card and top-up calls that target
            // ServerUrls.paymentUrl.
            ApiClient.getClient().create(ApiService.class)
                    .addWalletWithPaymentIntent(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<AddWalletResponse>() {
                @Override
                public void onResponse(@NonNull Call<AddWalletResponse> call,
                                       @NonNull Response<AddWalletResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // body() is read only after parseHelper.isSuccessful accepts the response;
                    // otherwise just the progress dialog is closed.
                    if (parseHelper.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            walletAmountText.setText(String.format("%s %s",
                                    parseHelper.decimalFormat.format(response.body().getWallet()),
                                    response.body().getWalletCurrencyCode()));
                            // Keeps walletBalance in step with the shown text so the send-money
                            // limit matches what the user sees.
                            walletBalance = response.body().getWallet();
                            setWalletInputVisible(false);
                            // The send-money toolbar button is added only when the feature is
                            // enabled in preferences and the new balance is above zero.
                            if (preferenceHelper.isSendMoneyEnabled()&&response.body().getWallet()>0) {
                                setToolbarButton(getString(R.string.text_send_money), view -> showSendMoneyDialog());
                            }
                            AppUtils.showMessageToast(response.body().getMessage(), PaymentActivity.this);
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AddWalletResponse> call,
                                       @NonNull Throwable t) {
                    LogHelper.logThrowable(PaymentActivity.class.getSimpleName(),t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(PaymentActivity.this, 0, t.getMessage());
                }
            });

        } catch (JSONException e) {
            LogHelper.logException(logTag,e);
        }
    }

    /**
     * Starts a top-up of amount through gateway mode and, once the server accepts it, continues by
     * mode: 10 confirms the payment with Stripe, 11 shows the new balance at once, 12 and 15 open
     * PayStackPaymentActivity with an HTML form, and 13 opens it with an authorization URL. A
     * rejection can instead name a required parameter, which loops through showRequiredParamDialog
     * and sendRequiredParams.
     */
    private void addWalletAmount(final double amount, final int mode) {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("amount", amount);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("payment_gateway_type", mode);
            ApiClient.getClient(ServerUrls.paymentUrl)
                    .create(ApiService.class)
                    .addWalletAmount(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<CardsResponse>() {

                        @Override
                        public void onResponse(@NonNull Call<CardsResponse> call,
                                               @NonNull Response<CardsResponse> response) {
                            if (parseHelper.isSuccessful(response)) {
                                if (response.body().isSuccess()) {
                                    // gateway 10 is Stripe
                                    if (mode == 10) {
                                        // The progress dialog is left open here because the
                                        // outcome comes back later through onActivityResult.
                                        // Example: the server returns a payment method id and
                                        // client secret, confirmPayment runs, and a Succeeded
                                        // intent reaches handleResult, which calls
                                        // addWalletWithIntent with the intent id.
                                        ConfirmPaymentIntentParams confirmPaymentIntentParams = ConfirmPaymentIntentParams
                                                .createWithPaymentMethodId(response.body().getPaymentMethod(),
                                                        response.body().getClientSecret());
                                        stripe.confirmPayment(PaymentActivity.this, confirmPaymentIntentParams);
                                    } else if (mode == 11) {
                                        // Mode 11 is settled by the server within this call, so
                                        // the response already carries the new balance.
                                        AppUtils.dismissProgressDialog();
                                        walletAmountText.setText(String.format("%s %s",
                                                parseHelper.decimalFormat.format(response.body().getWallet()),
                                                response.body().getWalletCurrencyCode()));
                                        walletBalance = response.body().getWallet();
                                        setWalletInputVisible(false);
                                        AppUtils.showMessageToast(response.body().getMessage(), PaymentActivity.this);
                                    } else if (mode == 12&&response.body().getHtmlForm() != null&&!TextUtils.isEmpty(response.body().getHtmlForm())) {
                                        AppUtils.dismissProgressDialog();
                                        Intent intent = new Intent(PaymentActivity.this, PayStackPaymentActivity.class);
                                        intent.putExtra("payu_html", response.body().getHtmlForm());
                                        // Each web flow uses its own request code, 334, 335 or
                                        // 336, and onActivityResult treats the three as one group
                                        // that reloads the balance on RESULT_OK.
                                        startActivityForResult(intent, 334);
                                    } else if (mode == 13 &&response.body().getAuthorizationUrl() != null&&!TextUtils.isEmpty(response.body().getAuthorizationUrl())) {
                                        AppUtils.dismissProgressDialog();
                                        Intent intent = new Intent(PaymentActivity.this, PayStackPaymentActivity.class);
                                        intent.putExtra("authorization_url", response.body().getAuthorizationUrl());
                                        startActivityForResult(intent, 335);
                                    } else if (mode == 15 && response.body().getHtmlForm() != null&&!TextUtils.isEmpty(response.body().getHtmlForm())) {
                                        AppUtils.dismissProgressDialog();
                                        Intent intent = new Intent(PaymentActivity.this, PayStackPaymentActivity.class);
                                        intent.putExtra("payu_html", response.body().getHtmlForm());
                                        startActivityForResult(intent, 336);
                                    } else {
                                        AppUtils.dismissProgressDialog();
                                        AppUtils.showToast(getString(R.string.something_went_wrong), PaymentActivity.this);
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    // An empty requiredParam means a plain failure: the toast
                                    // shows the first non-empty of error, then errorMessage, then
                                    // the text showErrorToast gives for the error code. Example:
                                    // error empty and errorMessage set shows errorMessage. A
                                    // non-empty requiredParam asks the user for more input
                                    // instead.
                                    if (TextUtils.isEmpty(response.body().getRequiredParam())) {
                                        if (!TextUtils.isEmpty(response.body().getError())) {
                                            AppUtils.showToast(response.body().getError(), PaymentActivity.this);
                                        } else if (!TextUtils.isEmpty(response.body().getErrorMessage())) {
                                            AppUtils.showToast(response.body().getErrorMessage(), PaymentActivity.this);
                                        } else {
                                            AppUtils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
                                        }
                                    } else {
                                        // The reference from this response is passed to the dialog
                                        // together with the parameter name; the map the dialog
                                        // returns is sent by sendRequiredParams.
                                        showRequiredParamDialog(response.body().getRequiredParam(),
                                                response.body().getReference());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<CardsResponse> call,
                                              @NonNull Throwable t) {
                            AppUtils.dismissProgressDialog();
                            LogHelper.logThrowable(PaymentActivity.class.getSimpleName(),t);
                            AppUtils.showErrorDialog(PaymentActivity.this, 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(logTag,e);
        }
    }

    /**
     * Deletes the card at cardIndex on the server, then removes it locally and makes sure a
     * default card remains. The index is taken when the dialog is confirmed and read again in the
     * callback, so cards must not change order in between.
     */
    private void deleteCard(final int cardIndex) {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("card_id", cards.get(cardIndex).getId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getUserId());
            // The first gateway's id is added only when the list is non-empty; with no gateways
            // loaded the request is sent without it.
            if (!paymentGateways.isEmpty()) {
                jsonObject.put("payment_gateway_type", paymentGateways.get(0).getId());
            }
            ApiClient.getClient(ServerUrls.paymentUrl)
                    .create(ApiService.class)
                    .deleteCard(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<IsSuccessResponse>() {

                        @Override
                        public void onResponse(@NonNull Call<IsSuccessResponse> call,
                                               @NonNull Response<IsSuccessResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (parseHelper.isSuccessful(response)) {
                                if (response.body().isSuccess()) {
                                    // The default flag is read before removal because the card is
                                    // gone from the list afterwards.
                                    boolean isDefaultCard = cards.get(cardIndex).getIsDefault() == 1;
                                    cards.remove(cardIndex);
                                    // notifyItemRemoved updates only the removed row instead of
                                    // rebinding the whole list.
                                    cardAdapter.notifyItemRemoved(cardIndex);
                                    setCardListVisible(!cards.isEmpty());
                                    // With no cards left, selectedCard becomes null, so the next
                                    // top-up goes through the card-less branch of
                                    // submitWalletAmount.
                                    if (cards.isEmpty()) {
                                        selectedCard = null;
                                    }
                                    // If the deleted card was the default, the first remaining
                                    // card is made default on the server. Example: cards [A
                                    // default, B, C], delete index 0: the list becomes [B, C],
                                    // selectedCardIndex is 0 and setDefaultCard(B's id) marks B
                                    // once the server agrees.
                                    if (isDefaultCard&&!cards.isEmpty()) {
                                        selectedCardIndex = 0;
                                        setDefaultCard(cards.get(selectedCardIndex).getId());
                                    }
                                } else {
                                    // 464: a payment is still pending
                                    if (response.body().getErrorCode() == 464) {
                                        showPaymentPendingDialog();
                                    } else {
                                        AppUtils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<IsSuccessResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(PaymentActivity.class.getSimpleName(),t);
                            AppUtils.dismissProgressDialog();
                            AppUtils.showErrorDialog(PaymentActivity.this, 0, t.getMessage());
                        }
                    });

        } catch (JSONException e) {
            LogHelper.logException(logTag,e);
        }
    }

    /**
     * Reloads cards, gateways and the wallet balance in one request, then adjusts the screen for
     * the gateway type the server reports. Runs at start and again after the server settles a
     * change: a card added, a web top-up finished, money sent, or a socket payment event without a
     * message.
     */
    private void loadCardsAndWallet() {
        AppUtils.showProgressDialog(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("token", preferenceHelper.getSessionToken());
            ApiClient.getClient(ServerUrls.paymentUrl)
                    .create(ApiService.class)
                    .getCards(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<CardsResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<CardsResponse> call,
                                               @NonNull Response<CardsResponse> response) {
                            if (parseHelper.isSuccessful(response)) {
                                // Throws NullPointerException at once on a missing body rather
                                // than on a later getter.
                                Objects.requireNonNull(response.body());
                                if (response.body().isSuccess()) {
                                    // Both lists are refilled in place because cardAdapter and
                                    // gatewayAdapter hold these same list objects.
                                    cards.clear();
                                    cards.addAll(response.body().getCard());
                                    paymentGateways.clear();
                                    paymentGateways.addAll(response.body().getPaymentGateway());
                                    gatewayAdapter.notifyDataSetChanged();
                                    String walletValue = parseHelper.decimalFormat.format(response.body().getWallet())+ " " + response.body().getWalletCurrencyCode();
                                    walletBalance = response.body().getWallet();
                                    walletAmountText.setText(walletValue);

                                    if (preferenceHelper.isSendMoneyEnabled()&&response.body().getWallet()>0) {
                                        setToolbarButton(getString(R.string.text_send_money), view -> showSendMoneyDialog());
                                    }

                                    // Only the first card flagged default is selected; if no card
                                    // is flagged, selectedCard keeps whatever value it had before
                                    // this load.
                                    final int size = cards.size();
                                    if (size>0) {
                                        setCardListVisible(true);
                                        for (int i = 0; i < size; i++) {
                                            if (1 == cards.get(i).getIsDefault()) {
                                                selectCard(i);
                                                break;
                                            }
                                        }
                                    } else {
                                        setCardListVisible(false);
                                    }
                                    // The server's own gateway type decides the controls: types 12
                                    // and 15 hide card adding, and type 14 hides it too and
                                    // prepares the PayPal checkout.
                                    if (response.body().getPaymentGatewayType() == 12||
                                            response.body().getPaymentGatewayType() == 15) {
                                        addCardButton.setVisibility(View.GONE);
                                        creditCardTitleText.setVisibility(View.GONE);
                                    } else if (response.body().getPaymentGatewayType() == 14) {
                                        addCardButton.setVisibility(View.GONE);
                                        creditCardTitleText.setVisibility(View.GONE);
                                        // A wallet currency PayPal does not take leaves no PayPal helper.
                                        try {
                                            payPalHelper = PayPalCheckoutHelper.create(getApplication(),
                                                    PaymentActivity.this,
                                                    CurrencyCode.valueOf(response.body().getWalletCurrencyCode()));
                                            payPalHelper.initialize();
                                        } catch (IllegalArgumentException e) {
                                            LogHelper.logException(logTag, e);
                                        }
                                    }
                                }
                            }
                            // Placed after all branches so the dialog also closes when the
                            // response is rejected.
                            AppUtils.dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<CardsResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(PaymentActivity.class.getSimpleName(),t);
                            AppUtils.dismissProgressDialog();
                            AppUtils.showErrorDialog(PaymentActivity.this, 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(logTag,e);
        }
    }

    /**
     * Asks the server for a hosted add-card page for gateway paymentMode, sending the values as a
     * map rather than a JSON body, and opens it in PayStackPaymentActivity under request code 33.
     * AddCardActivity uses the same code, so RESULT_OK from either reloads the card list.
     */
    private void startPayStackCardAdd(final int paymentMode) {
        AppUtils.showProgressDialog(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", preferenceHelper.getUserId());
        map.put("token", preferenceHelper.getSessionToken());
        map.put("payment_gateway_type", paymentMode);
        map.put("type", 11);
        ApiClient.getClient(ServerUrls.paymentUrl)
                .create(ApiService.class)
                .getAddCardUrl(map)
                .enqueue(new Callback<CardsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CardsResponse> call,
                                           @NonNull Response<CardsResponse> response) {
                        AppUtils.dismissProgressDialog();
                        if (parseHelper.isSuccessful(response)) {
                            if (response.isSuccessful()) {
                                Objects.requireNonNull(response.body());
                                if (response.body().isSuccess()) {
                                    Intent intent = new Intent(PaymentActivity.this, PayStackPaymentActivity.class);
                                    intent.putExtra("authorization_url", response.body().getAuthorizationUrl());
                                    startActivityForResult(intent, 33);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CardsResponse> call,
                                          @NonNull Throwable t) {
                        AppUtils.dismissProgressDialog();
                        LogHelper.logThrowable(PaymentActivity.class.getSimpleName(),t);
                        AppUtils.showErrorDialog(PaymentActivity.this, 0, t.getMessage());
                    }
                });
    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    private void openWalletHistory() {
        startActivity(new Intent(PaymentActivity.this, WalletHistoryActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Handles the add/submit button in two taps: with the input row hidden it only reveals it;
     * with the row shown it hides it and starts a top-up for the typed amount. With a selected
     * card, first-gateway ids 10, 11 and 13 go to addWalletAmount; without one, ids 12 and 15 go
     * there and id 14 starts a PayPal checkout.
     */
    private void submitWalletAmount() {
        if (walletSubmitLayout.getVisibility() == View.VISIBLE) {
            // Hiding first is safe for the amount because hiding leaves the typed text in place
            // for the reads below.
            setWalletInputVisible(false);
            toggleKeyboard();
            try {
                if (selectedCard != null) {
                    // Only an empty field or the exact text "0" is rejected here; other text such
                    // as "abc" makes Double.parseDouble throw and lands in the catch below.
                    if (!TextUtils.isEmpty(walletAmountInput.getText().toString())&&
                            !TextUtils.equals(walletAmountInput.getText().toString(), "0")) {
                        if (!paymentGateways.isEmpty()&&paymentGateways.get(0).getId() == 10) {

                            // Mode 10 needs a Stripe client to confirm the payment, which exists
                            // only when a publishable key was present in onCreate; without it an
                            // error dialog is shown and no request is made.
                            if (stripe != null) {
                                addWalletAmount(Double.parseDouble(walletAmountInput.getText().toString()), 10);
                            } else {
                                new NotificationDialog(PaymentActivity.this, getString(R.string.msg_error_stripe)) {
                                    @Override
                                    public void onClose() {
                                        dismiss();
                                    }
                                }.show();
                            }
                        } else if (!paymentGateways.isEmpty()&&paymentGateways.get(0).getId() == 11) {
                            addWalletAmount(Double.parseDouble(walletAmountInput.getText().toString()), 11);
                        } else if (!paymentGateways.isEmpty()&&paymentGateways.get(0).getId() == 13) {
                            addWalletAmount(Double.parseDouble(walletAmountInput.getText().toString()), 13);
                        }

                    } else {
                        AppUtils.showToast(getResources().
                                getString(R.string.msg_plz_enter_valid), PaymentActivity.this);
                    }
                } else {
                    // The card-less branch skips the empty and zero check; an empty field makes
                    // parseDouble throw for ids 12 and 15, and the catch shows the invalid-amount
                    // toast.
                    if (!paymentGateways.isEmpty()&&paymentGateways.get(0).getId() == 12) {
                        addWalletAmount(Double.parseDouble(walletAmountInput.getText().toString()), 12);
                    } else if (!paymentGateways.isEmpty()&&paymentGateways.get(0).getId() == 14) {
                        // Fetches the supported-country list from the payment server before any
                        // checkout; this request shows no progress dialog.
                        ApiClient.getClient(ServerUrls.paymentUrl)
                                .create(ApiService.class)
                                .getPaypalSupportedCurrency()
                                .enqueue(new Callback<PaypalSupportedCurrencyResponse>() {
                                    @Override
                                    public void onResponse(@NonNull Call<PaypalSupportedCurrencyResponse> call,
                                                           @NonNull Response<PaypalSupportedCurrencyResponse> response) {
                                        if (parseHelper.isSuccessful(response)&&response.body().isSuccess()) {
                                            // The stored country code must be in the server's
                                            // list; otherwise the user gets a toast and no
                                            // checkout starts.
                                            if (response.body().getSupportedCountryList().contains(preferenceHelper.getCountryCode())) {
                                                if (payPalHelper != null) {
                                                    payPalHelper.setListener(new PayPalCheckoutHelper.PayPalCallback() {
                                                        @Override
                                                        public void onSuccess(String paymentId) {
                                                            // The checkout's payment id is not forwarded;
                                                            // addWalletWithIntent adds the gateway-14 fields
                                                            // with the amount field text instead.
                                                            addWalletWithIntent(null);
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            AppUtils.showToast(getString(R.string.error_payment_cancel), PaymentActivity.this);
                                                        }
                                                    });
                                                    // The amount is passed as the raw field text.
                                                    payPalHelper.startPayment(walletAmountInput.getText().toString());
                                                }
                                            } else {
                                                AppUtils.showToast(getString(R.string.paypal_is_not_supported_in_your_country)
                                                        , PaymentActivity.this);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<PaypalSupportedCurrencyResponse> call,
                                                          @NonNull Throwable t) {
                                        AppUtils.showErrorDialog(PaymentActivity.this, 0, t.getMessage());
                                    }
                                });
                    } else if (!paymentGateways.isEmpty()&&paymentGateways.get(0).getId() == 15) {
                        addWalletAmount(Double.parseDouble(walletAmountInput.getText().toString()), 15);
                    } else {
                        AppUtils.showToast(getResources().
                                getString(R.string.msg_plz_add_credit_card), PaymentActivity.this);
                    }
                }
            } catch (NumberFormatException e) {
                // Catches parse failures from every branch above that converts the amount with
                // Double.parseDouble.
                AppUtils.showToast(getResources().
                        getString(R.string.msg_plz_enter_valid), PaymentActivity.this);
            }
        } else {
            // First tap: show the input row with a cleared, focused field.
            setWalletInputVisible(true);
        }
    }

    /**
     * Builds the card list. Tapping a row only records its index and asks the server to make that
     * card default; the local flags and selectedCard change in setDefaultCard's callback once the
     * server agrees. Deleting goes through confirmDeleteCard first.
     */
    private void setupCardList() {
        cardLayoutManager = new LinearLayoutManager(this);
        cardRecyclerView = findViewById(R.id.card_recycler_view);
        cardRecyclerView.setHasFixedSize(true);
        cardRecyclerView.setLayoutManager(cardLayoutManager);
        cardAdapter = new CardAdapter(this, cards) {
            @Override
            public void onDeleteCard(final int cardIndex) {
                confirmDeleteCard(cardIndex);
            }

            @Override
            public void onSelectCard(int cardIndex) {
                selectedCardIndex = cardIndex;
                setDefaultCard(cards.get(cardIndex).getId());
            }
        };
        cardRecyclerView.setAdapter(cardAdapter);
    }

    /**
     * Binds the spinner to a new paymentGateways list; it has to run before loadCardsAndWallet,
     * whose callback clears and refills that list.
     */
    private void setupGatewaySpinner() {
        paymentGateways = new ArrayList<>();
        gatewayAdapter = new GatewayAdapter(this, paymentGateways);
        gatewaySpinner.setAdapter(gatewayAdapter);
        gatewaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnWalletHistory) {
            openWalletHistory();
        } else if (id == R.id.tvSubmitWalletAmount) {
            submitWalletAmount();
        } else if (id == R.id.btnAddCard) {
            // Walks the gateways in server order and acts on the first with id 10, 11 or 13: 10
            // opens AddCardActivity, while 11 and 13 fetch a hosted add-card page.
            if (!paymentGateways.isEmpty()) {
                for (PaymentGateway gateway : paymentGateways) {
                    if (gateway.getId() == 10) {
                        startActivityForResult(new Intent(PaymentActivity.this, AddCardActivity.class), 33);
                        break;
                    } else if (gateway.getId() == 11) {
                        startPayStackCardAdd(11);
                        break;
                    } else if (gateway.getId() == 13) {
                        startPayStackCardAdd(13);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets up Stripe: a global 3-D Secure 2 configuration with a timeout and default UI, the
     * stored publishable key, then a client built from that key.
     */
    private void initStripe() {
        PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization = new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder().build();
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder().set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder().setTimeout(5).setUiCustomization(uiCustomization).build()).build());
        // PaymentConfiguration.init stores the key for the process; the Stripe client below reads
        // it back from there.
        PaymentConfiguration.init(this, preferenceHelper.getStripePublishableKey());
        stripe = new Stripe(this, PaymentConfiguration.getInstance(this).getPublishableKey());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_payments));
        setToolbarStyle(false, R.color.color_white, R.dimen.toolbar_elevation);
        noItemText = findViewById(R.id.tvNoItem);
        addCardButton = findViewById(R.id.btnAddCard);
        creditCardTitleText = findViewById(R.id.tvCreditCard);
        addCardButton.setOnClickListener(PaymentActivity.this);
        walletAmountText = findViewById(R.id.tvWalletAmount);
        submitButtonText = findViewById(R.id.tvSubmitWalletAmount);
        submitButtonText.setOnClickListener(this);
        walletSubmitLayout = findViewById(R.id.llSubmitWalletAmount);
        walletAmountInput = findViewById(R.id.etWalletAmount);
        gatewaySpinner = findViewById(R.id.spinnerPaymentGateWay);
        walletHistoryButton = findViewById(R.id.btnWalletHistory);
        walletHistoryButton.setOnClickListener(this);
        // cards must exist before setupCardList hands it to the adapter, and setupGatewaySpinner
        // must create paymentGateways before the load's callback refills it.
        cards = new ArrayList<>();
        setupCardList();
        setupGatewaySpinner();
        loadCardsAndWallet();
        // The channel string wraps the prefix and user id in single quotes; onDestroy builds the
        // identical string, so the handler it removes is the one added here.
        listenPaytabsEvents("'paytabs_" + preferenceHelper.getUserId() + "'");
        btnToolBar.setTextColor(getResources().getColor(R.color.color_app_button));

        if (!TextUtils.isEmpty(preferenceHelper.getStripePublishableKey())) {
            initStripe();
        }

    }

    @Override
    protected void onDestroy() {
        // Removes the socket handler so payment events are no longer delivered to this finished
        // activity.
        stopListeningPaytabs("'paytabs_" + preferenceHelper.getUserId() + "'");
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen again for provider and connectivity events each time it comes back
        // to the front.
        setProviderListener(this);
        setConnectivityListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 33 covers both AddCardActivity and the hosted add-card page; only RESULT_OK
        // reloads, so a cancel leaves the list as it was.
        if (requestCode == 33&&resultCode == Activity.RESULT_OK) {
            loadCardsAndWallet();
        } else if (requestCode == 334 || requestCode == 335 || requestCode == 336) {
            if (resultCode == Activity.RESULT_OK) {
                AppUtils.showToast(getString(R.string.message_code_91), PaymentActivity.this);
                setWalletInputVisible(false);
                loadCardsAndWallet();
            } else {
                AppUtils.showToast(getString(R.string.error_payment_cancel), PaymentActivity.this);
            }
        }

        // Every result is also offered to Stripe, which handles only its own payment
        // confirmations; for those, handleResult or onError closes the progress dialog left open
        // by the mode-10 path.
        if (stripe != null) {
            stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
                @Override
                public void onSuccess(@NonNull PaymentIntentResult result) {
                    handleResult(result);
                }

                @Override
                public void onError(@NonNull Exception e) {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(e.getMessage(), PaymentActivity.this);
                }
            });
        }
    }

    /**
     * Maps the Stripe PaymentIntent status to the next step: Succeeded credits the wallet through
     * addWalletWithIntent, which opens and later closes its own progress dialog, while Canceled,
     * Processing and RequiresPaymentMethod close the dialog and show a matching message.
     */
    private void handleResult(@NonNull PaymentIntentResult result) {
        PaymentIntent paymentIntent = result.getIntent();
        final StripeIntent.Status status = paymentIntent.getStatus();
        if (status == StripeIntent.Status.Succeeded) {
            addWalletWithIntent(paymentIntent.getId());
        } else if (status == StripeIntent.Status.Canceled) {
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(getString(R.string.error_payment_cancel), PaymentActivity.this);
        } else if (status == StripeIntent.Status.Processing) {
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(getString(R.string.error_payment_processing), PaymentActivity.this);
        } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(getString(R.string.error_payment_auth), PaymentActivity.this);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open amount input; only a second back leaves the screen, with the
        // reverse slide animation.
        if (walletSubmitLayout.getVisibility() == View.VISIBLE) {
            setWalletInputVisible(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }

    /**
     * Confirms before deleting; deleteCard runs only on Yes, with the index chosen when the delete
     * action was tapped.
     */
    private void confirmDeleteCard(final int cardIndex) {
        new ConfirmDialog(PaymentActivity.this,
                getResources().getString(R.string.text_delete_card),
                getResources().getString(R.string.msg_are_you_sure),
                getResources().getString(R.string.text_ok),
                getResources().getString(R.string.text_cancel)) {
            @Override
            public void onNo() {
                dismiss();
            }

            @Override
            public void onYes() {
                deleteCard(cardIndex);
                dismiss();
            }
        }.show();
    }

    /**
     * Yes closes the dialog and opens an email to the admin address stored in preferences.
     */
    private void showPaymentPendingDialog() {
        new ConfirmDialog(PaymentActivity.this,
                getResources().getString(R.string.text_payment_pending),
                getResources().getString(R.string.error_code_464),
                getResources().getString(R.string.text_email),
                getResources().getString(R.string.text_cancel)) {
            @Override
            public void onNo() {
                dismiss();
            }

            @Override
            public void onYes() {
                dismiss();
                sendEmailToAdmin(preferenceHelper.getAdminEmail());
            }
        }.show();
    }

    /**
     * Shows or clears the shared no-internet dialog as the connection changes.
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
        goOfflineAndOpenDrawer();
    }

    /**
     * Shows or clears the GPS-disabled dialog as GPS is switched.
     */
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
     * Connects the shared socket if needed and subscribes to the per-user channel. Any earlier
     * handler on the same channel is removed first, so a recreated activity does not leave two
     * handlers firing for one event.
     */
    private void listenPaytabsEvents(final String socketChannel) {
        SocketHelper helper = SocketHelper.getInstance();
        if (!helper.isConnected()) {
            helper.connect();
        }
        LogHelper.logMessage(logTag, socketChannel + "--> listen -->" + socketChannel);
        helper.getSocket().off(socketChannel);
        // Socket events may arrive off the UI thread, so onPaymentEvent moves the work onto it
        // before any view is touched.
        helper.getSocket().on(socketChannel, args -> onPaymentEvent(socketChannel, args));
    }

    private void stopListeningPaytabs(final String socketChannel) {
        SocketHelper helper = SocketHelper.getInstance();
        helper.getSocket().off(socketChannel);

    }

    /**
     * Opens at most one send-money dialog at a time and checks the amount against walletBalance
     * before sending.
     */
    private void showSendMoneyDialog() {
        if (sendMoneyDialog != null && sendMoneyDialog.isShowing()) {
            return;
        }
        sendMoneyDialog = new SendMoneyDialog(PaymentActivity.this) {
            @Override
            public void onDismiss() {
                sendMoneyDialog.dismiss();
            }

            @Override
            public void onSend(String amount, String phoneNumber) {
                try {
                    // Text that does not parse becomes "0", which then fails the positive check.
                    // Example with walletBalance 50: "abc" shows the invalid-amount toast, "60"
                    // the insufficient-balance toast, and "20" calls sendMoneyToFriend(20.0,
                    // phoneNumber).
                    Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    amount = "0";
                }
                if (Double.parseDouble(amount)>0) {
                    if (Double.parseDouble(amount) <= walletBalance) {
                        sendMoneyToFriend(Double.parseDouble(amount), phoneNumber);
                    } else {
                        AppUtils.showToast(getResources().
                                getString(R.string.msg_insufficient_wallet_amount), PaymentActivity.this);
                    }
                } else {
                    AppUtils.showToast(getResources().
                            getString(R.string.msg_plz_enter_valid), PaymentActivity.this);
                }
            }
        };
        sendMoneyDialog.show();
    }

    /**
     * Swaps the card list and the empty-list text so exactly one of them is visible.
     */
    private void setCardListVisible(boolean isVisible) {
        if (isVisible) {
            noItemText.setVisibility(View.GONE);
            cardRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noItemText.setVisibility(View.VISIBLE);
            cardRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to make cardId the default. On success it clears every local default flag
     * and sets the flag on cards[selectedCardIndex], not on a card looked up by cardId, so callers
     * set selectedCardIndex to that card's position first; selectCard then redraws the list.
     */
    private void setDefaultCard(final String cardId) {
        AppUtils.showProgressDialog(PaymentActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("card_id", cardId);
            jsonObject.put("token", preferenceHelper.getSessionToken());
            if (!paymentGateways.isEmpty()) {
                jsonObject.put("payment_gateway_type", paymentGateways.get(0).getId());
            }
            ApiClient.getClient(ServerUrls.paymentUrl)
                    .create(ApiService.class).setDefaultCard(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<IsSuccessResponse> call,
                                               @NonNull Response<IsSuccessResponse> response) {
                            if (parseHelper.isSuccessful(response)) {
                                if (response.body().isSuccess()) {
                                    for (Card card : cards) {
                                        card.setIsDefault(0);
                                    }
                                    cards.get(selectedCardIndex).setIsDefault(1);
                                    selectCard(selectedCardIndex);
                                } else {
                                    AppUtils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
                                }
                            }
                            // Placed after all branches so the dialog closes whether or not the
                            // server agreed.
                            AppUtils.dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<IsSuccessResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(PaymentActivity.class.getSimpleName(),t);
                            AppUtils.dismissProgressDialog();
                            AppUtils.showErrorDialog(PaymentActivity.this, 0, t.getMessage());
                        }
                    });

        } catch (JSONException e) {
            LogHelper.logException(logTag,e);
        }
    }

    /**
     * Records the selected card and rebinds all rows so the list redraws with the current default
     * flags.
     */
    private void selectCard(final int index) {
        selectedCard = cards.get(index);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Sends amount from the wallet to the user identified by phoneNumber, through the default
     * client rather than the payment URL. On success it closes the dialog and reloads, which
     * refreshes walletBalance for the next send.
     */
    private void sendMoneyToFriend(final double amount, final String phoneNumber) {
        AppUtils.showProgressDialog(PaymentActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 2);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("friend_id", phoneNumber);
            jsonObject.put("amount", amount);
            ApiClient.getClient().create(ApiService.class)
                    .sendMoneyToFriend(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback<IsSuccessResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<IsSuccessResponse> call,
                                               @NonNull Response<IsSuccessResponse> response) {
                            if (parseHelper.isSuccessful(response)) {
                                if (response.body().isSuccess()) {
                                    // sendMoneyDialog is the dialog whose onSend started this
                                    // request, so closing it ends the send flow.
                                    sendMoneyDialog.dismiss();
                                    AppUtils.showToast(getString(R.string.send_successfully),
                                            PaymentActivity.this);
                                    loadCardsAndWallet();
                                } else {
                                    AppUtils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
                                }
                            }
                            AppUtils.dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<IsSuccessResponse> call,
                                              @NonNull Throwable t) {
                            LogHelper.logThrowable(PaymentActivity.class.getSimpleName(),t);
                            AppUtils.dismissProgressDialog();
                            AppUtils.showErrorDialog(PaymentActivity.this, 0, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException(PaymentActivity.class.getSimpleName(),e);
        }
    }

    private void onPaymentEvent(final String socketChannel, final Object[] args) {
        runOnUiThread(() -> handlePaymentEvent(args, socketChannel));
    }

    /**
     * Reacts to a payment result pushed on the socket channel. With payment_status true, action 2
     * or 1 either shows the server's msg or, when msg is missing or empty, reloads cards and
     * wallet, and action 1 then also shows the success message; other actions are ignored.
     * Example: {"payment_status":true,"action":1} reloads and shows message_code_91.
     */
    private void handlePaymentEvent(final Object[] args, final String socketChannel) {
        // Expects the first event argument to be a JSONObject; the cast throws ClassCastException
        // for any other type.
        JSONObject jsonObject = (JSONObject) args[0];
        LogHelper.logMessage(logTag, socketChannel + "--> on -->" + jsonObject);
        try {
            // has() is checked first so a missing key reads as false instead of throwing
            // JSONException.
            final boolean paymentStatus = jsonObject.has("payment_status")&&jsonObject.getBoolean("payment_status");
            if (paymentStatus) {
                if (jsonObject.has("action")&&jsonObject.getInt("action") == 2) {
                    if (jsonObject.has("msg")&&
                            !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        AppUtils.showToast(jsonObject.getString("msg"), PaymentActivity.this);
                    } else {
                        loadCardsAndWallet();
                    }
                } else if (jsonObject.has("action")&&jsonObject.getInt("action") == 1) {
                    if (jsonObject.has("msg")&&
                            !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        AppUtils.showToast(jsonObject.getString("msg"), PaymentActivity.this);
                    } else {
                        loadCardsAndWallet();
                        AppUtils.showToast(getString(R.string.message_code_91), PaymentActivity.this);
                    }
                }
            } else {
                // A false or missing payment_status closes the progress dialog and reports the
                // payment as cancelled.
                AppUtils.dismissProgressDialog();
                AppUtils.showToast(getString(R.string.error_payment_cancel), PaymentActivity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends a top-up with the values the user entered in VerifyPaymentDialog, adding the session
     * fields and gateway type 11. The response is handled like the mode-11 case in
     * addWalletAmount, so another required parameter reopens the dialog and the cycle repeats
     * until the server accepts or rejects the payment.
     */
    private void sendRequiredParams(final HashMap hashMap) {
        hashMap.put("user_id", preferenceHelper.getUserId());
        hashMap.put("token", preferenceHelper.getSessionToken());
        hashMap.put("type", 11);
        hashMap.put("payment_gateway_type", 11);
        AppUtils.showProgressDialog(this);
        ApiClient.getClient(ServerUrls.paymentUrl)
                .create(ApiService.class).
                sendRequiredParams(hashMap)
                .enqueue(new Callback<CardsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CardsResponse> call,
                                           @NonNull Response<CardsResponse> response) {
                        AppUtils.dismissProgressDialog();
                        if (ParseContent.getInstance().isSuccessful(response)) {
                            if (response.body().isSuccess()) {
                                walletAmountText.setText(String.format("%s %s",
                                        parseHelper.decimalFormat.format(response.body().getWallet()),
                                        response.body().getWalletCurrencyCode()));
                                walletBalance = response.body().getWallet();
                                setWalletInputVisible(false);
                            } else {
                                if (TextUtils.isEmpty(response.body().getRequiredParam())) {
                                    if (!TextUtils.isEmpty(response.body().getError())) {
                                        AppUtils.showToast(response.body().getError(), PaymentActivity.this);
                                    } else if (!TextUtils.isEmpty(response.body().getErrorMessage())) {
                                        AppUtils.showToast(response.body().getErrorMessage(), PaymentActivity.this);
                                    } else {
                                        AppUtils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
                                    }
                                } else {
                                    showRequiredParamDialog(response.body().getRequiredParam(),
                                            response.body().getReference());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CardsResponse> call,
                                          @NonNull Throwable t) {
                        LogHelper.logThrowable(PaymentActivity.class.getSimpleName(),t);
                        AppUtils.dismissProgressDialog();
                        AppUtils.showErrorDialog(PaymentActivity.this, 0, t.getMessage());
                    }
                });
    }

    /**
     * Prompts for the value named by requiredParam; on verify the dialog closes and its parameter
     * map goes to sendRequiredParams.
     */
    private void showRequiredParamDialog(String requiredParam, String reference) {
        new VerifyPaymentDialog(PaymentActivity.this,
                requiredParam,
                reference,
                getResources().getString(R.string.text_yes),
                getResources().getString(R.string.text_no)) {
            @Override
            public void onVerify(HashMap param) {
                dismiss();
                sendRequiredParams(param);
            }
        }.show();
    }

    /**
     * Switches between showing the balance and showing the amount input, and relabels the button
     * to match. Showing clears and focuses the field; hiding keeps the text, which
     * submitWalletAmount and the PayPal path of addWalletWithIntent read after the row is hidden.
     */
    private void setWalletInputVisible(boolean isVisible) {
        if (isVisible) {
            walletSubmitLayout.setVisibility(View.VISIBLE);
            walletAmountInput.getText().clear();
            walletAmountInput.requestFocus();
            walletAmountText.setVisibility(View.GONE);
            submitButtonText.setText(R.string.text_submit);
        } else {
            walletSubmitLayout.setVisibility(View.GONE);
            walletAmountText.setVisibility(View.VISIBLE);
            submitButtonText.setText(R.string.text_add);
        }
    }


}
