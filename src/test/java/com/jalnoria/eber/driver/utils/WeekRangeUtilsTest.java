/*
 * Plain JUnit checks of WeekRangeUtils, run without Robolectric. The current week range has
 * exactly two dates, six days apart, starting on the calendar's first day of the week and around
 * today. The weeks of last year are each six days long, at least 52 of them, and start strictly
 * newest first. The first week of the current year has not started in the future.
 */
package com.jalnoria.eber.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoria.eber.driver.models.datamodels.WeekData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekRangeUtilsTest {
    /**
     * One day in milliseconds; the checks below compare raw millisecond gaps.
     */
    private static final long DAY = 86400000L;

    @Test
    public void currentWeekRunsFromFirstToSeventhDayAndHoldsToday() {
        ArrayList range = new WeekRangeUtils().getCurrentWeekRange();
        assertEquals(2, range.size());
        Date start = (Date) range.get(0);
        Date end = (Date) range.get(1);
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        assertEquals(cal.getFirstDayOfWeek(), cal.get(Calendar.DAY_OF_WEEK));
        // Exactly 6 days between the two dates means the start and the end fall at the same time
        // of day.
        assertEquals(6 * DAY, end.getTime() - start.getTime());
        long now = System.currentTimeMillis();
        // One day of slack on each side keeps today inside the range whatever time of day the two
        // dates carry.
        assertTrue(start.getTime() - DAY < now && now < end.getTime() + DAY);
    }

    @Test
    public void weeksOfYearAreNewestFirstAndNeverInTheFuture() {
        // Last year is used so the list covers a whole year.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        ArrayList weeks = new WeekRangeUtils().getWeeksOfYear(year);
        assertTrue(weeks.size() >= 52);
        long previousStart = Long.MAX_VALUE;
        for (Object week : weeks) {
            List<Date> dates = ((WeekData) week).getListWeekDate();
            assertEquals(6 * DAY, dates.get(1).getTime() - dates.get(0).getTime());
            // Each week must start strictly before the one before it in the list, so the list runs
            // newest first.
            assertTrue(dates.get(0).getTime() < previousStart);
            previousStart = dates.get(0).getTime();
        }
        ArrayList thisYear = new WeekRangeUtils().getWeeksOfYear(year + 1);
        Date newestStart = ((WeekData) thisYear.get(0)).getListWeekDate().get(0);
        // The newest week of the current year must not have started after now.
        assertTrue(newestStart.getTime() <= System.currentTimeMillis());
    }
}
