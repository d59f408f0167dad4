/*
 * Gson fills the four string fields from the snake_case keys of the reply. The class has no
 * setters, so its values change only by parsing a new reply.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * The driver's saved bank account.
 */
public class Bankdetails {
    @SerializedName("account_holder_name")
    private String accountHolderName;
    /**
     * Account and routing numbers are held as strings, so leading zeros are kept.
     */
    @SerializedName("account_number")
    private String accountNumber;
    @SerializedName("routing_number")
    private String routingNumber;
    @SerializedName("account_holder_type")
    private String accountHolderType;

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getAccountHolderType() {
        return accountHolderType;
    }
}
