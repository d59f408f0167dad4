package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Details of the service type the driver drives for.
 */
public class TypeDetails {
    /**
     * false when the key is absent, so a missing flag reads as off.
     */
    @SerializedName("is_auto_transfer")
    private boolean isAutoTransfer;

    public boolean isAutoTransfer() {
        return isAutoTransfer;
    }
}
