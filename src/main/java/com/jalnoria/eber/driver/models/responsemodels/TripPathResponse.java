/*
 * Gson maps a JSON reply holding one Triplocation object and a success flag onto this holder, and
 * toString prints both.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Triplocation;

import com.google.gson.annotations.SerializedName;

public class TripPathResponse {


    @Override
    public String toString() {
        return "TripPathResponse{" +
                "success = '" + success + '\'' +
                ",triplocation = '" + triplocation + '\'' +
                "}";
    }

    @SerializedName("success")
    private boolean success;


    /**
     * A single nested object, not a list; it stays null when the triplocation key is absent, and
     * toString then prints 'null' for it.
     */
    @SerializedName("triplocation")
    private Triplocation triplocation;

    public Triplocation getTriplocation() {
        return triplocation;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTriplocation(Triplocation triplocation) {
        this.triplocation = triplocation;
    }
}
