/*
 * Gson fills the card fields. Only the default flag has a setter.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * A saved payment card.
 */
public class Card {
    @SerializedName("_id")
    private String id;
    @SerializedName("last_four")
    private String lastFour;
    /**
     * The default flag is an int, as sent in the reply. setIsDefault changes it only on this
     * object.
     */
    @SerializedName("is_default")
    private int isDefault;

    public String getId() {
        return id;
    }

    public String getLastFour() {
        return lastFour;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
