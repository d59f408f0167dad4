/*
 * Several payment calls share this one reply class, so any one reply fills only some fields and
 * leaves the rest null, 0 or false. The success flag, the message and three error fields report
 * the outcome. The card and gateway lists, the gateway type and the wallet describe the account.
 * The last six strings carry what a gateway returns for continuing a payment.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Card;
import com.jalnoria.eber.driver.models.datamodels.PaymentGateway;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the card, wallet top-up and payment-intent calls: the saved cards, the payment
 * gateways, the wallet, and what a gateway needs to go on (client secret, form, url).
 */
public class CardsResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * The three error values come from three separate keys: "error_code", "error" and
     * "error_message". This class does not merge them.
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("error")
    private String error;
    @SerializedName("error_message")
    private String errorMessage;
    /**
     * Decoded as a List of Card from the singular key "card". Null when the key is missing.
     */
    @SerializedName("card")
    private List<Card> card;
    @SerializedName("payment_gateway")
    private List<PaymentGateway> paymentGateway;
    @SerializedName("payment_gateway_type")
    private int paymentGatewayType;
    @SerializedName("wallet")
    private double wallet;
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;
    /**
     * The payment-continuation strings. Each is null unless the reply includes its key.
     */
    @SerializedName("client_secret")
    private String clientSecret;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("html_form")
    private String htmlForm;
    @SerializedName("authorization_url")
    private String authorizationUrl;
    @SerializedName("required_param")
    private String requiredParam;
    @SerializedName("reference")
    private String reference;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<Card> getCard() {
        return card;
    }

    public List<PaymentGateway> getPaymentGateway() {
        return paymentGateway;
    }

    public int getPaymentGatewayType() {
        return paymentGatewayType;
    }

    public double getWallet() {
        return wallet;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getHtmlForm() {
        return htmlForm;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    public String getRequiredParam() {
        return requiredParam;
    }

    public String getReference() {
        return reference;
    }
}
