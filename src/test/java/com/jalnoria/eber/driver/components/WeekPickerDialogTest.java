/*
 * Opens the week picker at the current year and tests its year bounds and its OK button. "Next"
 * does not go past the starting year. Five presses of "previous" stop three years back, and the
 * list then holds exactly as many weeks as WeekRangeUtils gives for that year. OK reports nothing
 * until a week row has been tapped; after a tap on row 0 it reports one week, with the same dates
 * as the first week from WeekRangeUtils.
 */
package com.jalnoria.eber.driver.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import al.speedtaxi.driverapp.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.models.datamodels.WeekData;
import com.jalnoria.eber.driver.utils.WeekRangeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeekPickerDialogTest {

    @Test
    public void yearStaysWithinTheThreeYearsBeforeTheStartAndOkNeedsAPickedWeek() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<WeekData> picked = new ArrayList<>();
        WeekPickerDialog dialog = new WeekPickerDialog(activity, year) {
            @Override
            public void onWeekSelected(WeekData selectedWeek) {
                picked.add(selectedWeek);
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.show();
        TextView yearView = dialog.findViewById(R.id.tvDialogYear);
        RecyclerView weeks = dialog.findViewById(R.id.rcvDialogWeeks);

        // The starting year is the upper bound, so pressing next leaves the year unchanged.
        dialog.findViewById(R.id.ivNextYear).performClick();
        assertEquals(String.valueOf(year), yearView.getText().toString());
        // Five presses, but only three take effect: year - 3 is the lower bound.
        for (int i = 0; i < 5; i++) {
            dialog.findViewById(R.id.ivPreviousYear).performClick();
        }
        assertEquals(String.valueOf(year - 3), yearView.getText().toString());
        List<?> weeksOfYear = new WeekRangeUtils().getWeeksOfYear(year - 3);
        assertEquals(weeksOfYear.size(), weeks.getAdapter().getItemCount());

        // No week has been picked yet, so OK must not call onWeekSelected.
        dialog.findViewById(R.id.btnWeekOk).performClick();
        assertTrue(picked.isEmpty());

        // The looper is idled so the RecyclerView lays out its rows; before that,
        // findViewHolderForAdapterPosition can return null.
        ShadowLooper.idleMainLooper();
        View firstRow = weeks.findViewHolderForAdapterPosition(0).itemView;
        firstRow.findViewById(R.id.llWeekMain).performClick();
        dialog.findViewById(R.id.btnWeekOk).performClick();
        assertEquals(1, picked.size());
        // The weeks are compared by their date lists, so the check does not depend on how WeekData
        // defines equality.
        assertEquals(((WeekData) weeksOfYear.get(0)).getListWeekDate(), picked.get(0).getListWeekDate());
    }
}
