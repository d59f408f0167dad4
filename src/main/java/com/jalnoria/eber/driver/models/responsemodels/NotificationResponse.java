/*
 * Gson-mapped reply with a list of Notifications, a success flag, an error code and a time zone
 * kept as raw text.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Notifications;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationResponse {
    @SerializedName("notifications")
    @Expose
    private ArrayList<Notifications> notifications = new ArrayList<>();
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("timezone")
    private String timeZone;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ArrayList<Notifications> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notifications> notifications) {
        this.notifications = notifications;
    }

    /**
     * Returns the Boolean wrapper, which is null when success is absent; unboxing that in a
     * condition throws NullPointerException.
     */
    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }


    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
