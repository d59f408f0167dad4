/*
 * Lets the user pick one week from a scrollable list for a year, and the arrows step between years
 * within a fixed window. The constructor loads that year's weeks from WeekRangeUtils, builds the
 * views and the adapter, and shows the year. OK passes the last tapped week to the abstract
 * onWeekSelected, or shows a toast when none is chosen. Cancel calls onCancel. Neither OK nor
 * Cancel closes the dialog.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WeekListAdapter;

import com.jalnoria.eber.driver.models.datamodels.WeekData;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.WeekRangeUtils;

import java.util.ArrayList;

public abstract class WeekPickerDialog extends Dialog implements View.OnClickListener {
    private final WeekRangeUtils weekProvider;
    /**
     * Handed to the adapter in setupWeekList, so it must be filled before initViews runs.
     */
    private ArrayList weeks;
    private final int initialYear;
    /**
     * The year shown now. It moves by one on each arrow tap and is bounded relative to
     * initialYear.
     */
    private int currentYear;
    private final Context context;
    private RecyclerView weeksList;
    private WeekData selectedWeek;
    private WeekListAdapter adapter;
    private MyFontTextView yearView;
    private MyFontButton okButton;
    private MyFontButton cancelButton;
    private ImageView previousYearButton;
    private ImageView nextYearButton;

    public WeekPickerDialog(Context context,int year) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_week);
        this.context=context;
        weeks = new ArrayList();
        weekProvider = new WeekRangeUtils();
        weeks = weekProvider.getWeeksOfYear(year);
        // Must come after weeks is loaded, because the adapter receives that list. It must also
        // come before yearView is used, because initViews looks yearView up.
        initViews();
        initialYear=year;
        currentYear = year;
        yearView.setText(String.valueOf(year));
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not cancelable, so the back key does nothing, and only OK or Cancel reach
        // the subclass.
        setCancelable(false);
    }

    /**
     * Clearing a week also forgets the selection, so OK shows a toast until a week in the new year
     * is tapped. The adapter keeps the list object it was given; getWeeksOfYear refills and
     * returns that same list, so the adapter shows the new year's weeks.
     */
    private void showYear(int year) {
        weeks.clear();
        selectedWeek = null;
        yearView.setText(String.valueOf(year));
        weeks = weekProvider.getWeeksOfYear(year);
        adapter.notifyDataSetChanged();
    }
    private void initViews() {
        yearView = findViewById(R.id.tvDialogYear);
        okButton = findViewById(R.id.btnWeekOk);
        cancelButton = findViewById(R.id.btnWeekCancel);
        previousYearButton = findViewById(R.id.ivPreviousYear);
        nextYearButton = findViewById(R.id.ivNextYear);
        weeksList = findViewById(R.id.rcvDialogWeeks);
        setupWeekList();
        previousYearButton.setOnClickListener(this);
        nextYearButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    private void setupWeekList() {
        weeksList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WeekListAdapter(weeks, context) {
            @Override
            public void onWeekSelected(WeekData week) {
                // Each tap overwrites the selection, so OK uses the week tapped last.
                selectedWeek=week;
            }
        };
        weeksList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    private void nextYear() {
        // The starting year is the upper bound. From a starting year Y shown as Y-2, next goes to
        // Y-1, then Y, then does nothing.
        if (currentYear != initialYear) {
            currentYear++;
            showYear(currentYear);
        }
    }
    // only the initial year and the three years before it can be picked
    private void previousYear() {
        if (currentYear != initialYear - 3) {
            currentYear--;
            showYear(currentYear);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivPreviousYear) {
            previousYear();
        } else if (id == R.id.ivNextYear) {
            nextYear();
        } else if (id == R.id.btnWeekOk) {
            // The subclass must close the dialog, since this branch does not dismiss it.
            if (selectedWeek != null) {
                onWeekSelected(selectedWeek);
            } else {
                AppUtils.showToast("Please select week", context);
            }
        } else if (id == R.id.btnWeekCancel) {
            onCancel();
        }

    }
    public abstract void onWeekSelected(WeekData selectedWeek);
    public abstract void onCancel();
}
