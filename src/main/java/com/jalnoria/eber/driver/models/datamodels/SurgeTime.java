/*
 * Holds one surge schedule entry that Gson parses from the "day", "is_surge" and "day_time" keys,
 * with the last holding a list of DayTime items. The setters let code build or adjust entries
 * after parsing.
 */
package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SurgeTime {

    @SerializedName("day")
    private int day;
    @SerializedName("is_surge")
    private boolean isSurge;

    @SerializedName("day_time")
    private List<DayTime> dayTime;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isSurge() {
        return isSurge;
    }

    /**
     * Gson sets the isSurge field directly by its annotation, so the accessor names isSurge and
     * setSurge play no part in parsing.
     */
    public void setSurge(boolean surge) {
        isSurge = surge;
    }

    public List<DayTime> getDayTime() {
        return dayTime;
    }

    public void setDayTime(List<DayTime> dayTime) {
        this.dayTime = dayTime;
    }
}
