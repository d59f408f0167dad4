package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import sd.c_2;

/**
 * Surge settings for one day, with its time ranges in dayTime.
 */
public class SurgeTime {

    @c_2("day")
    private int day;
    /**
     * Named setSurge/isSurge, the bean-style form for a boolean property.
     */
    @c_2("is_surge")
    private boolean isSurge;

    /**
     * Null when the JSON lacks "day_time", so callers must check before iterating.
     */
    @c_2("day_time")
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
     * Assigns the field directly because the parameter name differs from it.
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
