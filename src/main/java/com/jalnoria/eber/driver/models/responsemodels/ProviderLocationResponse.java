/*
 * Gson fills this holder from a JSON reply that carries a location id, a total distance and time,
 * and a zone name, queue id and queue number, with an error code, a message and a success flag. It
 * has no logic: each getter returns its field and each setter overwrites it.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

public class ProviderLocationResponse {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("location_unique_id")
    private int locationUniqueId;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;
    /**
     * Read as a double, so a fractional value such as 3.75 keeps its fraction; it is 0.0 when the
     * key is missing.
     */
    @SerializedName("total_distance")
    private double totalDistance;
    /**
     * Gson reads this as an int, so 120 or 120.0 parse, while 120.5 makes parsing fail with a
     * JsonSyntaxException.
     */
    @SerializedName("total_time")
    private int totalTime;
    @SerializedName("zone_name")
    private String zoneName;
    /**
     * The queue id arrives as a string while the queue number is an int, so the two are not
     * interchangeable.
     */
    @SerializedName("zone_queue_id")
    private String zoneQueueId;
    @SerializedName("zone_queue_number")
    private int zoneQueueNumber;

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationUniqueId() {
        return locationUniqueId;
    }

    public String getMessage() {
        return message;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getZoneQueueId() {
        return zoneQueueId;
    }

    public int getZoneQueueNumber() {
        return zoneQueueNumber;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLocationUniqueId(int locationUniqueId) {
        this.locationUniqueId = locationUniqueId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZoneQueueId(String zoneQueueId) {
        this.zoneQueueId = zoneQueueId;
    }

    public void setZoneQueueNumber(int zoneQueueNumber) {
        this.zoneQueueNumber = zoneQueueNumber;
    }
}
