package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Notifications;

import java.util.ArrayList;

import sd.FieldMarker;
import sd.JsonName;

/**
 * Response holding the notification list and the timezone sent with it.
 */
public class NotificationResponse {
    @JsonName("notifications")
    @FieldMarker
    private ArrayList<Notifications> notifications = new ArrayList<>();
    @JsonName("success")
    @FieldMarker
    private Boolean success;
    @JsonName("error_code")
    private int errorCode;

    @JsonName("timezone")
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
