/*
 * Shows a driver's earnings for one week, opening on the current week and loading any other week
 * the user picks from a week dialog. loadEarnings sends the provider id, session token and the
 * week's first day to one of two endpoints, chosen by the host activity's openRideSelected flag.
 * On success it refills the shared orders and providers lists through the activity's parse helper,
 * rebuilds both recycler views, shows the total and redraws the bar chart. chartLabels keeps the
 * seven day timestamps of the last response, and both the x-axis formatter and the bar tap
 * listener look them up by bar position. Tapping a bar for a day not in the future passes that
 * date to the activity and turns its pager to page 0.
 */
package app.home;

import al.speedtaxi.driverapp.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.EarningActivity;
import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.WeekPickerDialog;
import com.jalnoria.eber.driver.models.datamodels.WeekData;
import com.jalnoria.eber.driver.models.responsemodels.EarningResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.WeekRangeUtils;
import com.github.mikephil.charting.charts.BarChart;

import app.adapter.ProviderAnalyticAdapter;
import app.adapter.EarningSectionAdapter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must be an EarningActivity, because onViewCreated casts getActivity() to it and every
 * load reads its parseHelper, preferenceHelper and currencyFormatter.
 */
public class WeekEarningFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "s1";
    private MyFontTextView dateText;
    private MyAppTitleFontTextView totalText;
    private RecyclerView orderRecycler, providerRecycler;
    private LinearLayout dataLayout;
    private BarChart chart;
    /**
     * Year taken once when the view is created, and the only year the week picker is opened with.
     */
    private int year;
    private WeekRangeUtils weekHelper;
    /**
     * Untyped lists that parseEarning fills and the two adapters read. Each successful load clears
     * them first, so a reload replaces the old rows rather than adding to them.
     */
    private ArrayList orders, providers;
    private EarningActivity activity;
    /**
     * The open week picker, or null; showDatePicker checks it so that a second tap does not stack
     * another dialog.
     */
    private WeekPickerDialog weekDialog;
    /**
     * Timestamps of the shown week's seven days, where index i belongs to the bar at x = i. The
     * field is final, so the inner formatter and listener keep seeing the same list, which
     * updateChart clears and refills.
     */
    private final ArrayList<String> chartLabels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View v = inflater.inflate(R.layout.fragment_week_earning,
                container, false);
        dateText = v.findViewById(R.id.tvTripDate);
        totalText = v.findViewById(R.id.tvTripTotal);
        orderRecycler = v.findViewById(R.id.rcvOrderEarning);
        providerRecycler = v.findViewById(R.id.rcvProviderAnalytic);
        dataLayout = v.findViewById(R.id.llData);
        chart = v.findViewById(R.id.barChartState);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Chart setup reads activity only inside the tap listener, which runs later, so it may
        // come before the activity field is assigned.
        setupChart();
        activity = (EarningActivity) getActivity();
        weekHelper = new WeekRangeUtils();
        orders = new ArrayList<>();
        providers = new ArrayList<>();
        dateText.setOnClickListener(this);
        // The placeholder text is short-lived, since loadEarnings below replaces it with the week
        // range before any response arrives.
        dateText.setText(activity.parseHelper.dateFormat.format(new Date()));
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Index 0 is the week's first day and index 1 its last, the same order the picker callback
        // uses.
        ArrayList<Date> week = weekHelper.getCurrentWeekRange();
        loadEarnings(week.get(0), week.get(1));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The date label is the only view registered with this listener.
            case R.id.tvTripDate:showDatePicker();break;
        }
    }

    private void loadEarnings(Date firstDay, Date lastDay) {
        AppUtils.showProgressDialog(activity);
        String first = activity.parseHelper.weekDateFormat.format(firstDay);
        String last = activity.parseHelper.weekDateFormat.format(lastDay);
        // The range label updates at once, so it already shows the requested week while the
        // request is still in flight.
        dateText.setText(String.format("%s - %s", first, last));
        JSONObject object = new JSONObject();
        try {
            object.accumulate("provider_id", activity.preferenceHelper.getProviderId());
            object.accumulate("token", activity.preferenceHelper.getSessionToken());
            // The server gets only the first day, as "dd MMM yyyy", so it knows the week by its
            // start; lastDay affects nothing but the label.
            object.accumulate("date", activity.parseHelper.getDateFormat("dd MMM yyyy").format(firstDay));
            Call<EarningResponse> call;
            // The same request body goes to the open-ride weekly endpoint or the regular weekly
            // endpoint, depending on the activity's flag.
            if (activity.openRideSelected) {
                call = ApiClient.getClient()
                        .create(ApiService.class)
                        .getOpenRideWeeklyEarning(ApiClient.makeJSONRequestBody(object));
            } else {
                call = ApiClient.getClient()
                        .create(ApiService.class)
                        .getWeeklyEarning(ApiClient.makeJSONRequestBody(object));
            }
            call.enqueue(new Callback<EarningResponse>() {
                @Override
                public void onFailure(Call<EarningResponse> call, Throwable t) {
                    // A network or conversion failure closes the progress dialog and shows the
                    // throwable's message in an error dialog.
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(getActivity(),
                            Activity.RESULT_CANCELED, t.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call<EarningResponse> call,
                                       @NonNull Response<EarningResponse> response) {
                    // The progress dialog is dismissed only on a successful HTTP status. If
                    // isSuccessful rejects the response, or the call is not successful, the
                    // dialog stays open.
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (response.isSuccessful()) {
                            // A null body here throws a NullPointerException, which stops the rest
                            // of the handler.
                            if (Objects.requireNonNull(response.body()).isSuccess()) {
                                EarningResponse earningResponse = response.body();
                                NumberFormat currencyFormat =
                                        activity.currencyFormatter.getCurrencyFormat(activity.preferenceHelper.getCurrencyCode());
                                // Clearing before parsing matters because parseEarning writes into
                                // these same list objects, which the new adapters then wrap.
                                orders.clear();
                                providers.clear();
                                activity.parseHelper.parseEarning(earningResponse, orders, providers, true, activity);
                                setupOrderList();
                                setupProviderList();
                                // The total shown is the week's provider service fees, formatted
                                // with the currency format for the stored currency code.
                                totalText.setText(currencyFormat.format(earningResponse
                                        .getProviderWeekEarning()
                                        .getTotalProviderServiceFees()));
                                dataLayout.setVisibility(View.VISIBLE);
                                // chartLabels is refilled inside updateChart before new entries
                                // are set, so the axis formatter never reads labels from a
                                // previous week.
                                updateChart(earningResponse);
                            } else {
                                AppUtils.showErrorToast(Objects.requireNonNull(response.body())
                                        .getErrorCode(), activity);
                                // An error code in the body shows a toast and hides the data
                                // section, and the chart and lists keep their previous contents.
                                dataLayout.setVisibility(View.GONE);
                            }
                            AppUtils.dismissProgressDialog();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON error while building the body is only logged and no request is sent.
            LogHelper.logException(TAG, e);
        }
    }

    private void setupOrderList() {
        // A new layout manager and adapter are set on every load instead of notifying an existing
        // adapter.
        orderRecycler.setLayoutManager(new LinearLayoutManager(activity));
        orderRecycler.setAdapter(new EarningSectionAdapter(orders));
        orderRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * The divider decoration is added on the first load only, so repeated loads do not stack it.
     */
    private void setupProviderList() {
        providerRecycler.setLayoutManager(new GridLayoutManager(activity, 2,
                RecyclerView.VERTICAL, false));
        if (providerRecycler.getItemDecorationCount() == 0) {
            providerRecycler.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL));
        }
        // The grid shows the providers list in two columns.
        ProviderAnalyticAdapter adapter = new ProviderAnalyticAdapter(providers);
        providerRecycler.setAdapter(adapter);
        providerRecycler.setNestedScrollingEnabled(false);
    }

    private void showDatePicker() {
        // While a picker is already showing, a second tap does nothing.
        if (weekDialog != null && weekDialog.isShowing()) {
            return;
        }
        weekDialog = new WeekPickerDialog(activity, year) {
            @Override
            public void onWeekSelected(WeekData week) {
                // This single-day text is overwritten straight away by the range text set in
                // loadEarnings.
                dateText.setText(activity.parseHelper.weekDateFormat.format(week.getListWeekDate().get(0)));
                loadEarnings(week.getListWeekDate().get(0),
                        week.getListWeekDate().get(1));
                // The dialog closes only after the new load has started, and dismissDialog then
                // clears the field.
                dismissDialog();
            }

            @Override
            public void onCancel() {
                dismissDialog();
            }
        };
        weekDialog.show();
    }

    /**
     * Setting the field to null after dismissing means the next tap builds a new picker.
     */
    private void dismissDialog() {
        if (weekDialog != null && weekDialog.isShowing()) {
            weekDialog.dismiss();
            weekDialog = null;
        }
    }

    private class DateAxisFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            // The float axis value is rounded to a bar index. For example, 6.6 rounds to 7, which
            // is past the last index 6, so the seventh day's label is shown.
            if (Math.round(value) > chartLabels.size() - 1) {
                // past the known days: show the last label
                return formatDate(chartLabels.get(chartLabels.size() - 1));
            } else {
                return formatDate(chartLabels.get(Math.round(value)));
            }
        }
    }

    public static class AmountValueFormatter extends ValueFormatter {
        private final DecimalFormat format;

        public AmountValueFormatter() {
            // The pattern always gives two decimals, so a bar value of 12.5 is drawn as "12.50".
            format = new DecimalFormat("0.00");
        }

        @Override
        public String getFormattedValue(float value) {
            return format.format(value);
        }
    }

    /**
     * Reads a UTC timestamp with millis and a literal Z, then writes only the day of month and
     * abbreviated month with a leading space. Both formats use UTC, so the day does not move with
     * the device's time zone, and a string that cannot be parsed yields an empty label.
     */
    private String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf1 = new SimpleDateFormat(" d MMM", Locale.US);
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdf1.format(Objects.requireNonNull(sdf.parse(date)));
        } catch (ParseException e) {
            LogHelper.logException(TAG, e);
            return "";
        }
    }

    /**
     * Zooming, scaling and the description are turned off, so the seven bars always fill the chart
     * at a fixed scale.
     */
    private void setupChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        // MPAndroidChart draws value labels only while fewer entries than this limit are visible,
        // so all seven bars show their amounts.
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    // The tapped bar's x value is rounded back to an index into chartLabels and
                    // parsed with the activity's web format.
                    Date date = activity.parseHelper.webFormat.parse(chartLabels.get(Math.round((e.getX()))));
                    // Days later than the current moment are ignored, so tapping a future bar does
                    // not switch to the day view.
                    if (date != null && date.getTime() <= System.currentTimeMillis()) {
                        activity.dayFragment.setSelectedDate(date);
                        activity.setDate(date);
                        activity.pager.setCurrentItem(0, true);
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 with seven labels gives one label per bar, each run through
        // DateAxisFormatter.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(new DateAxisFormatter());
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
    }

    /**
     * Builds one bar per day from the response's day totals, labelled by its day dates. The first
     * load creates the data set, and later loads swap the entries into that existing set.
     */
    private void updateChart(EarningResponse earningResponse) {
        String[] amount = new String[7];
        WeekData week = earningResponse.getDayOfTripTotal();
        WeekData date = earningResponse.getDayOfWeekDate();
        chartLabels.clear();
        chartLabels.add(date.getDate1());
        chartLabels.add(date.getDate2());
        chartLabels.add(date.getDate3());
        chartLabels.add(date.getDate4());
        chartLabels.add(date.getDate5());
        chartLabels.add(date.getDate6());
        chartLabels.add(date.getDate7());
        amount[0] = week.getDate1();
        amount[1] = week.getDate2();
        amount[2] = week.getDate3();
        amount[3] = week.getDate4();
        amount[4] = week.getDate5();
        amount[5] = week.getDate6();
        amount[6] = week.getDate7();
        ArrayList<BarEntry> entries = new ArrayList<>();
        boolean setNeg = false;
        for (int i = 0; i < 7; i++) {
            // Each amount arrives as a string, and Float.parseFloat throws NumberFormatException
            // on text that is not a number.
            float y = Float.parseFloat(amount[i]);
            if (!setNeg && y < 0) {
                setNeg = true;
            }
            entries.add(new BarEntry(i, y));
        }
        // The axes are adjusted before the data changes, so the redraw below uses the new minimum.
        updateAxes(setNeg);
        // Reusing the existing set keeps its value formatter and styling, which are applied only
        // when the set is first created.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set = new BarDataSet(entries, "");
            set.setValueFormatter(new AmountValueFormatter());
            set.setDrawIcons(false);
            // A highlight alpha of 0 means a tapped bar shows no highlight, while the tap still
            // reaches the selection listener.
            set.setHighLightAlpha(0);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // With bars one unit apart on x, a width of 0.9 leaves a 0.1 gap between neighbours.
            data.setBarWidth(0.9f);
            chart.setData(data);
        }
        chart.invalidate();
        chart.animateY(2000);
    }

    /**
     * When no amount is negative, both axes start at 0. If even one day is negative, for example
     * -2, the minimum is reset so the axis can extend below zero to show that bar.
     */
    private void updateAxes(boolean setNeg) {
        if (setNeg) {
            chart.getAxisRight().resetAxisMinimum();
            chart.getAxisLeft().resetAxisMinimum();
        } else {
            chart.getAxisRight().setAxisMinimum(0f);
            chart.getAxisLeft().setAxisMinimum(0f);
        }
    }
}
