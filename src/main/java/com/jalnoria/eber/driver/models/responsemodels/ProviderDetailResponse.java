package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Provider;
import com.jalnoria.eber.driver.models.datamodels.TypeDetails;

import com.google.gson.annotations.SerializedName;

/**
 * Reply carrying the driver's profile and the details of the service type it drives for.
 */
public class ProviderDetailResponse {
    @SerializedName("success")
    private boolean success;
    /**
     * provider and type_details are decoded separately; either may be null when its key is absent,
     * even with success true.
     */
    @SerializedName("provider")
    private Provider provider;
    @SerializedName("type_details")
    private TypeDetails typeDetails;

    public boolean isSuccess() {
        return success;
    }

    public Provider getProvider() {
        return provider;
    }

    public TypeDetails getTypeDetails() {
        return typeDetails;
    }
}
