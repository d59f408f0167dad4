/*
 * Holds one notification that Gson decodes from the "created_at" and "message" keys. A key that is
 * missing leaves its field null.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One notification sent to the driver.
 */
public class Notifications {
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("message")
    private String message;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }
}
