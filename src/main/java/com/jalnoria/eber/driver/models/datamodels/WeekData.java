package com.jalnoria.eber.driver.models.datamodels;

import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Serves two uses: a week in the week picker (its first and last day, and whether it is the
 * picked one), and a per-day map of the earnings reply, one value per day in date1 to date7.
 */
public class WeekData {
    public boolean isSelected;
    /**
     * Not in the earnings JSON; set through setListWeekDate for the picker.
     */
    private List<Date> listWeekDate;
    /**
     * date1 to date7 are text. In day_of_trip_total they hold amounts and in day_of_week_date
     * dates, so parse before doing arithmetic or comparing.
     */
    @SerializedName("date1")
    private String date1;
    @SerializedName("date2")
    private String date2;
    @SerializedName("date3")
    private String date3;
    @SerializedName("date4")
    private String date4;
    @SerializedName("date5")
    private String date5;
    @SerializedName("date6")
    private String date6;
    @SerializedName("date7")
    private String date7;

    public List<Date> getListWeekDate() {
        return listWeekDate;
    }

    public void setListWeekDate(List<Date> listWeekDate) {
        this.listWeekDate = listWeekDate;
    }

    public String getDate1() {
        return date1;
    }

    public String getDate2() {
        return date2;
    }

    public String getDate3() {
        return date3;
    }

    public String getDate4() {
        return date4;
    }

    public String getDate5() {
        return date5;
    }

    public String getDate6() {
        return date6;
    }

    public String getDate7() {
        return date7;
    }
}
