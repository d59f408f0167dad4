/*
 * Produces week ranges as first-day and last-day date pairs for the current week and for a given
 * year, with the year's weeks wrapped in WeekData and listed newest first. Both methods step a
 * Calendar forward one day at a time and keep only days one and seven. The weeks field is reused,
 * so each getWeeksOfYear call clears the list returned by the previous call.
 */
package com.jalnoria.eber.driver.utils;

import com.jalnoria.eber.driver.models.datamodels.WeekData;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class WeekRangeUtils  {
    private final ArrayList weeks = new ArrayList();
    private WeekData buildWeekData(ArrayList list) {
         WeekData weekData = new WeekData();
         weekData.setListWeekDate(list);
         return weekData;
    }
    public ArrayList getCurrentWeekRange() {
        ArrayList listWeekDate = new ArrayList();
        Calendar cal = Calendar.getInstance();
        // Moves back to the day before Sunday. On a Wednesday (DAY_OF_WEEK 4), for example, it
        // goes back 4 days to Saturday, and the loop then records Sunday and the next Saturday,
        // keeping the current time of day.
        cal.add(Calendar.DAY_OF_WEEK, -cal.get(Calendar.DAY_OF_WEEK));
        for (int i = 1; i <= 7; i++) {
            cal.add(Calendar.DAY_OF_WEEK, 1);
            if (i == 1) {
                listWeekDate.add(cal.getTime());
            }
            if (i == 7) {
                listWeekDate.add(cal.getTime());
            }
        }
        return listWeekDate;

    }
    public ArrayList getWeeksOfYear(int year) {
        weeks.clear();
        final Calendar calendar = Calendar.getInstance();
        final Calendar nowDate = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH,Calendar.DECEMBER);
        calendar.set(Calendar.DATE,31);

        // Estimates the week count from December 31. If that day is day 365 and falls on Thursday
        // (5), the count is (365 - 4 + 10) / 7 = 53.
        int weekCount =  (calendar.get(Calendar.DAY_OF_YEAR) - (calendar.get(Calendar.DAY_OF_WEEK)-1) +10 ) /7;
        for (int i = 1; i <=weekCount; i++) {
            calendar.set(Calendar.WEEK_OF_YEAR,i-1);
            // Stops at the first week whose computed time is later than one day before now, so
            // weeks further ahead are never added.
            if (calendar.getTimeInMillis()>(nowDate.getTimeInMillis() - DateUtils.DAY_IN_MILLIS)){
                break;
            }
            ArrayList listWeekDate = new ArrayList();
            calendar.set(Calendar.DAY_OF_WEEK, 0);
            for (int j = 1; j <= 7; j++) {
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                if (j == 1) {
                    listWeekDate.add(calendar.getTime());
                }
                if (j == 7) {
                    listWeekDate.add(calendar.getTime());
                }
            }
            weeks.add(buildWeekData(listWeekDate));
        }
        Collections.reverse(weeks);
        return weeks;
    }
}
