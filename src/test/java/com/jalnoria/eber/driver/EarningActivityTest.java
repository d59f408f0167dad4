/*
 * Exercises the earnings screen reached from the drawer, with the default time zone forced to UTC
 * and restored afterwards. Two trips are closed on the server and their provider service fees are
 * summed. The day page, the open-ride toggle, the week total, the analytics unit, the chart's bar
 * for today, a tap on a bar, the date picker and the week picker are each checked against that sum
 * or zero. Both values are formatted with the app's currency formatter. Every check polls with
 * StubServer.await, and the helpers read the day fragment's views and find a page fragment once it
 * has a view.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.jalnoria.eber.driver.components.WeekPickerDialog;
import com.jalnoria.eber.driver.utils.CurrencyFormatter;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;

import al.speedtaxi.driverapp.R;
import app.home.WeekEarningFragment;

/** Earnings from the drawer: day and week totals of the completed trips, the chart, picking a day and a week, open rides. */
@RunWith(RobolectricTestRunner.class)
public class EarningActivityTest {

    @Test
    public void dayAndWeekShowTheServersTotalsAndFollowThePickers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone zone = TimeZone.getDefault();
        // The zone is fixed for the run and restored in finally, because the day and week
        // boundaries depend on it.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try (StubServer server = StubServer.start()) {
            PaymentActivityTest.signIn(server, app, "earn@test.al", "691000601", "");
            double fees = 0;
            for (int i = 0; i < 2; i++) {
                // Each closed trip's provider_service_fees is read back from the server's trip
                // record. For example, 3.50 and 4.25 sum to 7.75, which the day total must show.
                fees += InvoiceTest.trip(server, TripOnServer.closed(server, app)).getDouble("provider_service_fees");
            }
            // The expected texts use the app's own currency format for the driver's currency code,
            // so they match the screen digit for digit.
            NumberFormat format = CurrencyFormatter.getInstance(app).getCurrencyFormat(PreferenceHelper.getInstance(app).getCurrencyCode());
            String today = format.format(fees), none = format.format(0);

            EarningActivity earning = Screens.fromDrawer(EarningActivity.class, R.string.text_earning);
            // The day page counts as loaded when its total equals today's sum and it lists two
            // trips; trips returns -1 until the fragment has a view.
            assertTrue(StubServer.await(() -> today.equals(dayText(earning)) && trips(earning) == 2, 10000));
            // open rides: the same pages ask for open-ride earnings, of which there are none
            earning.findViewById(R.id.tvOpenRide).performClick();
            // The open-ride toggle must show a zero total and no trips, and tvUpComing switches
            // back to the two trips.
            assertTrue(StubServer.await(() -> none.equals(dayText(earning)) && trips(earning) == 0, 10000));
            earning.findViewById(R.id.tvUpComing).performClick();
            assertTrue(StubServer.await(() -> today.equals(dayText(earning)) && trips(earning) == 2, 10000));

            // setCurrentItem without smooth scrolling switches to the week page at once.
            earning.pager.setCurrentItem(1, false);
            View week = page(earning, WeekEarningFragment.class).getView();
            assertTrue(StubServer.await(() -> today.equals(text(week, R.id.tvTripTotal)), 10000));
            // the week's distance has its unit (the driver's city counts in km), as the time beside it has its own
            RecyclerView analytics = week.findViewById(R.id.rcvProviderAnalytic);
            // The first analytics row's value must end with a space followed by the unit_code_1
            // string.
            assertTrue(text(PaymentActivityTest.row(analytics, 0), R.id.tvAnalyticValue).endsWith(" " + app.getString(R.string.unit_code_1)));
            BarChart chart = week.findViewById(R.id.barChartState);
            // weekday counts from Sunday as 0. For example, Wednesday is 4 - 1 = 3, the index of
            // today's bar in the chart's first data set.
            int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            assertEquals(fees, chart.getData().getDataSetByIndex(0).getValues().get(weekday).getY(), 0.01);

            // a bar of an earlier day opens that day (today's bar when the week starts today)
            int bar = Math.max(0, weekday - 1);
            tap(chart, bar);
            assertTrue(StubServer.await(() -> earning.pager.getCurrentItem() == 0
                    && (bar == weekday ? today : none).equals(dayText(earning)), 10000));

            // Picking yesterday in the day page's date picker must show a zero total, since both
            // trips were closed today.
            earning.dayFragment.getView().findViewById(R.id.tvTripDate).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(StubServer.await(() -> none.equals(dayText(earning)), 10000));

            // week is the view captured earlier. The week picker's second row is chosen and
            // confirmed, and that week's total must be zero.
            earning.pager.setCurrentItem(1, false);
            week.findViewById(R.id.tvTripDate).performClick();
            WeekPickerDialog weeks = (WeekPickerDialog) ShadowDialog.getLatestDialog();
            RecyclerView list = weeks.findViewById(R.id.rcvDialogWeeks);
            PaymentActivityTest.row(list, 1).findViewById(R.id.llWeekMain).performClick();
            weeks.findViewById(R.id.btnWeekOk).performClick();
            assertTrue(StubServer.await(() -> none.equals(text(week, R.id.tvTripTotal)), 10000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Returns an empty string while the day fragment has no view, so await keeps polling instead
     * of failing on null.
     */
    private static String dayText(EarningActivity earning) {
        View day = earning.dayFragment.getView();
        return day == null ? "" : text(day, R.id.tvTripTotal);
    }

    private static int trips(EarningActivity earning) {
        View day = earning.dayFragment.getView();
        return day == null ? -1 : ((RecyclerView) day.findViewById(R.id.rcvTripEarning)).getAdapter().getItemCount();
    }

    /**
     * Scans the fragment manager for up to 10 s for a fragment of the type that has a view. The
     * one-element array lets the lambda hand it back.
     */
    private static Fragment page(EarningActivity earning, Class<? extends Fragment> type) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        assertTrue(StubServer.await(() -> {
            for (Fragment f : earning.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap in the middle of the bar of this day (the chart laid out wide, so the axis labels are a small part). */
    private static void tap(BarChart chart, int bar) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(7000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 7000, 600);
        float x = 7000 * (bar + 0.5f) / 7, y = 300;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
