package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A payment gateway offered for wallet top-ups, known by its numeric id.
 */
public class PaymentGateway {
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
