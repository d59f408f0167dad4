package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A payment gateway offered for wallet top-ups, known by its numeric id and shown by its name.
 */
public class PaymentGateway {
    /**
     * Numeric id, 0 when the key is missing; name is the text shown.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
