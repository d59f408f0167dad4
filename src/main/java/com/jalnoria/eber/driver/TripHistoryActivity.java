/*
 * Shows a driver's completed trips and open rides in two tabs, each as a list split into dated
 * sections and loaded page by page from the history server, optionally limited to a picked date
 * range. Tab clicks and the toolbar refresh go through resetSearch, the search icon reloads with
 * the chosen range, and reaching the bottom of a list asks loadByTab for the next page without
 * clearing. Each response appends raw rows to historyTrips or fetchedOpenRides, then a grouping
 * method rebuilds the header-and-row list and sectionPositions in place for the adapter. Both tabs
 * share page, uniqueDates, sectionPositions, the shared calendar and the no-items text.
 */
package com.jalnoria.eber.driver;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OpenRideAdapter;
import app.adapter.TripHistoryAdapter;

import al.speedtaxi.driverapp.R;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.models.datamodels.TripHistory;
import com.jalnoria.eber.driver.models.responsemodels.GetOpenRideListResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripHistoryResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.MediaFileHelper;
import com.jalnoria.eber.driver.utils.ServerUrls;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripHistoryActivity extends BaseActivity {

    /**
     * Chooses which loader, list and empty view loadByTab uses; set only by the tab click
     * handlers, each of which then calls resetSearch.
     */
    boolean isOpenRideTab = false;

    OpenRideAdapter openRideAdapter;
    /**
     * Every open ride received so far across pages, in arrival order; groupOpenRidesByDate reads
     * it to rebuild displayedOpenRides. It is created only in resetSearch, which
     * onOpenRideTabClick calls before any open ride load, so it exists whenever loadOpenRides
     * runs.
     */
    List fetchedOpenRides;

    /**
     * The list the open ride adapter shows, with header placeholders interleaved with rides.
     * Outside resetSearch it is only cleared and refilled in place, so the adapter keeps seeing
     * the same object.
     */
    List displayedOpenRides;
    public MediaFileHelper mediaFileHelper;
    private TripHistoryAdapter historyAdapter;
    private ImageView searchImage;
    private TextView fromDateText, toDateText;
    private LinearLayout fromDateLayout, toDateLayout;
    private DatePickerDialog.OnDateSetListener fromDateListener, toDateListener;
    private Calendar calendar;
    /**
     * The day onCreate ran on; both date pickers always open on it.
     */
    private int dayOfMonth, month, year;
    private MyTitleFontTextView noItemText;
    private RecyclerView historyRecyclerView, openRideRecyclerView;

    /**
     * historyTrips holds the raw trips of all pages loaded so far; historyItems is the grouped
     * list the history adapter displays, with a placeholder TripHistory as each section header.
     */
    private ArrayList<TripHistory> historyTrips, historyItems;
    /**
     * Indexes of header rows inside the grouped list last built. One set is handed to both
     * adapters, and each grouping method clears and refills it; being a TreeSet, it keeps them
     * ascending.
     */
    private TreeSet<Integer> sectionPositions;
    /**
     * Scratch list of distinct dates in first-seen order, shared by both grouping methods; each
     * clears it before use.
     */
    private ArrayList<Date> uniqueDates;
    private MyFontTextView historyTabText, openRideTabText;

    private Date fromDate, toDate;
    /**
     * Next page number to request; shared by both tabs and set back to 1 by any clearing load.
     */
    private int page;
    private boolean isFromDateSelected, isToDateSelected;
    /**
     * Start of the picked from day in milliseconds, used as the to picker's minimum; resetSearch
     * sets it to 0.
     */
    private long fromDateMillis;

    /**
     * Puts both date labels back to their placeholder text, which is what onClick and the scroll
     * listeners test to tell whether a range is chosen, then reloads page 1 of the current tab
     * with no range. The new open ride lists made here are why loadOpenRides must drop its old
     * adapter on a clear.
     */
    private void resetSearch() {
        fromDateText.setText(getResources().getString(R.string.text_from));
        toDateText.setText(getResources().getString(R.string.text_to));
        // Returning the shared calendar to now also lifts the from picker's cap that a previous to
        // date had set.
        calendar.setTimeInMillis(System.currentTimeMillis());
        fromDateMillis = 0;
        displayedOpenRides = new ArrayList();
        fetchedOpenRides = new ArrayList();
        loadByTab("", "", true);
    }

    /**
     * Requests one page of open rides for the provider and, on a successful response, merges them
     * into the grouped list and refreshes or creates the adapter.
     */
    private void loadOpenRides(String from, String to, boolean clear) {
        // A cleared load restarts at page 1 and drops the displayed rows. Setting the adapter to
        // null makes the response build a new one bound to the lists resetSearch created.
        if (clear) {
            page = 1;
            if (clear) {
                page = 1;
                displayedOpenRides.clear();
                fetchedOpenRides.clear();
                openRideAdapter = null;
            }
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("token", preferenceHelper.getSessionToken());
            obj.put("provider_id", preferenceHelper.getProviderId());
            // Only the emptiness of from and to matters here: a non-empty label sends fromDate or
            // toDate in yyyy-MM-dd form, while an empty one is sent as an empty string, meaning no
            // range limit.
            from = !from.isEmpty() ? parseHelper.getDateFormat("yyyy-MM-dd").format(fromDate) : from;
            to = !to.isEmpty() ? parseHelper.getDateFormat("yyyy-MM-dd").format(toDate) : to;
            obj.put("start_date", from);
            obj.put("end_date", to);
            obj.put("page", page);
            // The progress dialog is removed in both callbacks, after success and failure alike.
            AppUtils.showCustomProgressDialog(this);
            ApiClient.getClient(ServerUrls.historyUrl)
                .create(ApiService.class)
                .getOpenRides(
                    ApiClient.makeJSONRequestBody(obj)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {

                    LogHelper.logThrowable(PaymentActivity.class.getSimpleName(), t);
                    AppUtils.removeCustomProgressDialog();
                    AppUtils.showErrorDialog
                        (TripHistoryActivity.this, 0, t.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    boolean shouldShowData = false;

                    if (parseHelper.isSuccessful(response)) {
                        if (((GetOpenRideListResponse) response.body()).getSuccess()
                                && ((GetOpenRideListResponse) response.body()).getProviderOpenRides() != null
                                && !((GetOpenRideListResponse) response.body()).getProviderOpenRides().isEmpty()) {
                            // The local increment is overwritten two lines below by the page
                            // number the server returns, so the server decides which page a later
                            // scroll asks for. When a page holds no rides, page stays unchanged
                            // and the same page is requested again.
                            page++;
                            List<GetOpenRideListResponse.ProviderOpenRides> newItems = ((GetOpenRideListResponse) response.body()).getProviderOpenRides();
                            fetchedOpenRides.addAll(newItems);
                            page = (((GetOpenRideListResponse) response.body()).page);
                        }

                        // Grouping runs even when this page added nothing or the server reported
                        // no success, so rides already fetched are regrouped and stay listed.
                        groupOpenRidesByDate();

                        if (openRideAdapter == null) {

                            // Created on the first successful response after a clear; it binds
                            // displayedOpenRides and sectionPositions, which later responses
                            // refill in place.
                            openRideAdapter = new OpenRideAdapter(TripHistoryActivity.this, displayedOpenRides, sectionPositions) {
                                @Override
                                public void onItemClick(int pos) {
                                    Intent intent = new Intent(TripHistoryActivity.this, OpenRideDetailsActivity.class);
                                    // pos indexes displayedOpenRides, which includes the header
                                    // rows, so the grouped position is what picks the ride whose
                                    // id and unit go to the details screen.
                                    intent.putExtra("trip_id", ((GetOpenRideListResponse.ProviderOpenRides) displayedOpenRides.get(pos)).getId());
                                    intent.putExtra("unit", ((GetOpenRideListResponse.ProviderOpenRides) displayedOpenRides.get(pos)).getUnit());
                                    intent.putExtra("is_open_ride", true);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.slide_out_left);
                                }
                            };
                            openRideRecyclerView.setAdapter(openRideAdapter);
                        } else {
                            openRideAdapter.notifyDataSetChanged();
                        }

                        // As in history, the empty view follows the whole accumulated list, so
                        // a later page with no rides keeps the rides already fetched visible.
                        if (displayedOpenRides.size() > 0)
                            shouldShowData = true;

                        updateOpenRideEmptyView(shouldShowData);
                    } else {

                        // When parseHelper.isSuccessful rejects the response, the open ride list
                        // is hidden and the no-items text shown, even if earlier pages were
                        // loaded.
                        updateOpenRideEmptyView(false);
                    }
                    AppUtils.removeCustomProgressDialog();

                }
            });

        } catch (JSONException e) {
            LogHelper.logException(PaymentActivity.class
                .getSimpleName(), e);
        }
    }

    // Builds a list with one header item per day, each followed by that day's trips.
    private void groupHistoryByDate(ArrayList<TripHistory> tripHistories) {
        // All three outputs are cleared first, so the result reflects only the trips passed in;
        // historyItems is cleared in place because the history adapter holds it.
        historyItems.clear();
        uniqueDates.clear();
        sectionPositions.clear();
        try {

            // Formatting with dateFormat and parsing back drops every field that format does not
            // print, so trips whose times give the same formatted text end up with equal Date
            // keys.
            DateFormat dateFormat = parseHelper.dateFormat;

            Calendar thatDay = Calendar.getInstance();
            // The set only detects repeats; uniqueDates keeps dates in the order the trips first
            // show them, and that order sets the section order.
            HashSet<Date> dates = new HashSet<Date>();
            int addedIndex;
            for (int i = 0; i < tripHistories.size(); i++) {

                Date dd = dateFormat.parse(dateFormat.format(Objects.requireNonNull(parseHelper.webFormat.parse(tripHistories.get(i).getUserCreateTime()))));
                if (dates.add(dd)) {
                    uniqueDates.add(dateFormat.parse(dateFormat.format(Objects.requireNonNull(parseHelper.webFormat.parse(tripHistories.get(i).getUserCreateTime())))));
                }
            }

            // For each distinct date a header is appended and its index recorded, then every trip
            // is scanned and those with that date follow it. Example: trips t1 and t2 on one date
            // and t3 on another give [header, t1, t2, header, t3] and section positions {0, 3}.
            // Each date rescans all trips, so the work grows with dates times trips.
            for (int i = 0; i < uniqueDates.size(); i++) {

                thatDay.setTime(uniqueDates.get(i));

                // The header is an otherwise empty TripHistory whose create time holds the section
                // date in webFormat; the adapter is given sectionPositions to find these rows.
                TripHistory tripHistory = new TripHistory();
                tripHistory.setUserCreateTime(parseHelper.webFormat.format(uniqueDates.get(i)));
                historyItems.add(tripHistory);
                addedIndex = historyItems.size() - 1;
                sectionPositions.add(addedIndex);

                for (int j = 0; j < tripHistories.size(); j++) {

                    Calendar tripDay = Calendar.getInstance();
                    tripDay.setTime(Objects.requireNonNull(dateFormat.parse(dateFormat.format(Objects.requireNonNull(parseHelper.webFormat.parse(tripHistories.get(j).getUserCreateTime()))))));
                    if (thatDay.getTime().compareTo(tripDay.getTime()) == 0) {

                        historyItems.add(tripHistories.get(j));
                    }
                }
            }

        } catch (ParseException e) {

            // A parse failure stops grouping where it occurred, leaving historyItems with only
            // what was built before it.
            LogHelper.logException(TripHistoryActivity.class.getSimpleName(), e);
        }
    }

    // Builds the open ride list with one header item per scheduled day, each followed by that day's rides.
    private void groupOpenRidesByDate() {
        // As in the history grouping, the list and set the adapter holds are cleared in place, so
        // notifyDataSetChanged on an existing adapter shows the new rows and headers.
        displayedOpenRides.clear();
        uniqueDates.clear();
        sectionPositions.clear();
        try {
            DateFormat dateFormat = parseHelper.dateFormat;
            Calendar thatDay = Calendar.getInstance();
            // Same approach as groupHistoryByDate, but rides are keyed by their scheduled server
            // start time rather than by creation time.
            HashSet dates = new HashSet();
            for (int i = 0; i < fetchedOpenRides.size(); i++) {
                Date dd = dateFormat.parse(dateFormat.format(Objects.requireNonNull(parseHelper.webFormat.parse(((GetOpenRideListResponse.ProviderOpenRides) fetchedOpenRides.get(i)).getServerStartTimeForSchedule()))));
                if (dates.add(dd)) {

                    uniqueDates.add(dateFormat.parse(dateFormat.format(Objects.requireNonNull(parseHelper.webFormat.parse(((GetOpenRideListResponse.ProviderOpenRides) fetchedOpenRides.get(i)).getServerStartTimeForSchedule())))));
                }
            }
            for (int i = 0; i < uniqueDates.size(); i++) {
                thatDay.setTime(uniqueDates.get(i));
                // Header rows are ProviderOpenRides whose create time carries the section date,
                // even though rides are grouped by scheduled start time.
                GetOpenRideListResponse.ProviderOpenRides header = new GetOpenRideListResponse.ProviderOpenRides();
                header.setUserCreateTime(parseHelper.webFormat.format(uniqueDates.get(i)));
                displayedOpenRides.add(header);
                int addedIndex = displayedOpenRides.size() - 1;
                sectionPositions.add(addedIndex);
                for (int j = 0; j < fetchedOpenRides.size(); j++) {
                    Calendar tripDay = Calendar.getInstance();
                    tripDay.setTime(Objects.requireNonNull(dateFormat.parse(dateFormat.format(Objects.requireNonNull(parseHelper.webFormat.parse(((GetOpenRideListResponse.ProviderOpenRides) fetchedOpenRides.get(j)).getServerStartTimeForSchedule()))))));
                    if (thatDay.getTime().compareTo(tripDay.getTime()) == 0) {
                        displayedOpenRides.add((GetOpenRideListResponse.ProviderOpenRides) fetchedOpenRides.get(j));
                    }
                }
            }
        } catch (ParseException e) {
            // As in the history grouping, a parse failure leaves displayedOpenRides holding only
            // what was built before it.
            LogHelper.logException(TripHistoryActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Starts the current tab's load and switches which list is visible at once, before the
     * response arrives; the response may then hide that list again through the matching empty
     * view.
     */
    private void loadByTab(String from, String to, boolean clear) {

        if (isOpenRideTab) {
            loadOpenRides(from, to, clear);
            openRideRecyclerView.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.GONE);
        } else {
            loadTripHistory(from, to, clear);
            openRideRecyclerView.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Month is zero-based as DatePicker reports it; clear() before set() leaves the time at
     * midnight, so fromDateMillis is the start of the chosen day in the default time zone.
     */
    private void onFromDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        fromDateText.setText(parseHelper.dateFormat.format(calendar.getTime()));

        // A calendar of its own, so the shared one keeps the to date that showFromDatePicker reads
        // as its maximum once a to date is set.
        fromDate = calendar.getTime();
        fromDateMillis = calendar.getTimeInMillis();
        isFromDateSelected = true;
    }

    /**
     * Writes into the shared calendar, so from here on it holds the chosen to day at midnight,
     * which showFromDatePicker then uses as the from date's maximum.
     */
    private void onToDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        toDateText.setText(parseHelper.dateFormat.format(calendar.getTime()));
        toDate = calendar.getTime();
        isToDateSelected = true;
    }

    private void onOpenRideTabClick(View view) {
        openRideTabText.setBackgroundResource(R.drawable.selector_round_rect_shape_green);
        historyTabText.setBackgroundResource(R.drawable.selector_round_rect_shape_gray);

        historyTabText.setTextColor(getResources().getColor(R.color.color_black));
        openRideTabText.setTextColor(getResources().getColor(R.color.white_color));
        isOpenRideTab = true;
        resetSearch();

    }

    private void onHistoryTabClick(View view) {
        historyTabText.setBackgroundResource(R.drawable.selector_round_rect_shape_green);
        openRideTabText.setBackgroundResource(R.drawable.selector_round_rect_shape_gray);

        historyTabText.setTextColor(getResources().getColor(R.color.white_color));
        openRideTabText.setTextColor(getResources().getColor(R.color.color_black));
        isOpenRideTab = false;
        resetSearch();
    }

    /**
     * With a to date set, the latest selectable from date is the day the shared calendar holds;
     * otherwise it is the current moment.
     */
    private void showFromDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
            fromDateListener, year, month, dayOfMonth);
        if (isToDateSelected) {
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } else {
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance()
                .getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Reached from onClick only once the from label is no longer its placeholder, so
     * fromDateMillis holds a picked day. The to date can range from that day up to now.
     */
    private void showToDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
            toDateListener, year, month, dayOfMonth);
        if (isFromDateSelected) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.getDatePicker().setMinDate(fromDateMillis);
        } else {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePickerDialog.show();
    }

    private void loadTripHistory(final String from, String to, boolean clear) {

        // A clear restarts at page 1 and empties both lists; historyAdapter is kept, since it
        // holds historyItems, which is only ever cleared in place.
        if (clear) {
            page = 1;
            historyItems.clear();
            historyTrips.clear();
        }
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("provider_id", preferenceHelper.getProviderId());
            reqObj.put("token", preferenceHelper.getSessionToken());
            // As in loadOpenRides, the label text only signals whether a range is set; fromDate
            // and toDate supply the yyyy-MM-dd values sent.
            String startDate = !from.isEmpty() ? parseHelper.getDateFormat("yyyy-MM-dd").format(fromDate) : from;
            String endDate = !to.isEmpty() ? parseHelper.getDateFormat("yyyy-MM-dd").format(toDate) : to;
            reqObj.put("start_date", startDate);
            reqObj.put("end_date", endDate);
            reqObj.put("page", page);
            AppUtils.showCustomProgressDialog(this);
            ApiClient.getClient(ServerUrls.historyUrl)
                .create(ApiService.class)
                .getTripHistory(
                    ApiClient.makeJSONRequestBody(reqObj)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {

                    LogHelper.logThrowable(TripHistoryActivity.class.getSimpleName(), t);
                    AppUtils.removeCustomProgressDialog();
                    AppUtils.showErrorDialog
                        (TripHistoryActivity.this, 0, t.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (parseHelper.isSuccessful(response)) {

                        if (((TripHistoryResponse) response.body()).isSuccess()) {
                            boolean shouldShowData = false;

                            // page advances only when this page had trips, so a scroll after an
                            // empty page asks for the same page again.
                            if (((TripHistoryResponse) response.body()).getTrips() != null && !((TripHistoryResponse) response.body()).getTrips().isEmpty()) {
                                page++;
                                historyTrips.addAll(((TripHistoryResponse) response.body()).getTrips());
                            }

                            // Regroups all accumulated trips, not just the new page.
                            groupHistoryByDate(historyTrips);
                            // Built on the first successful response and then reused for the
                            // activity's lifetime.
                            if (historyAdapter == null) {

                                historyAdapter = new TripHistoryAdapter(TripHistoryActivity.this, historyItems, sectionPositions);
                                historyRecyclerView.setAdapter(historyAdapter);
                            } else {
                                historyAdapter.notifyDataSetChanged();
                            }

                            // The empty view depends on the whole accumulated list, so an empty
                            // later page keeps earlier trips visible.
                            if (historyItems.size() > 0)
                                shouldShowData = true;
                            updateHistoryEmptyView(shouldShowData);
                        } else {
                            // When the server reports no success the no-items text replaces the
                            // list; when parseHelper.isSuccessful rejects the response, the views
                            // are left as they were.
                            updateHistoryEmptyView(false);
                        }
                    }
                    AppUtils.removeCustomProgressDialog();

                }
            });

        } catch (JSONException e) {
            LogHelper.logException(logTag, e);
        }
    }

    /**
     * Toggles between the open ride list and the no-items text shared with the history tab;
     * loadByTab has already made the list visible when the request started.
     */
    private void updateOpenRideEmptyView(boolean shouldShowData) {
        if (shouldShowData) {
            noItemText.setVisibility(View.GONE);
            openRideRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noItemText.setVisibility(View.VISIBLE);
            openRideRecyclerView.setVisibility(View.GONE);
        }
    }

    private void updateHistoryEmptyView(boolean shouldShowData) {
        if (shouldShowData) {
            noItemText.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noItemText.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Called through the connectivity listener registered in onResume; shows or dismisses the
     * no-internet dialog.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            dismissNoInternetDialog();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onProviderOffline() {
        goOfflineAndOpenDrawer();
    }

    /**
     * Shows or dismisses the GPS dialog as location is turned off or on.
     */
    @Override
    public void onGpsStatusChanged(boolean isEnabled) {
        if (isEnabled) {
            dismissGpsDialog();
        } else {
            showGpsDisabledDialog();
        }
    }

    @Override
    public void onProviderOnline() {
        goOnlineAndOpenDrawer();
    }

    /**
     * The slide animation is applied after super.onBackPressed so it replaces the default closing
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,
            R.anim.slide_out_right);
    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    /**
     * Handles the search icon and both date rows, all registered in onCreate with this activity as
     * listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivSearchHistory) {
            // Searching reloads page 1 of the current tab only when both labels differ from their
            // placeholders; otherwise a toast names what is missing: both dates, the from date,
            // or, in the last branch, the to date.
            if (!TextUtils.equals(fromDateText.getText().toString(),
                getResources().getString(R.string.text_from))
                && !TextUtils.equals(toDateText.getText().toString(),
                getResources().getString(R.string.text_to))) {
                loadByTab(fromDateText.getText().toString(), toDateText.getText().toString(), true);
            } else if (TextUtils.equals(fromDateText.getText().toString(),
                getResources().getString(R.string.text_from))
                && TextUtils.equals(toDateText.getText().toString(),
                getResources().getString(R.string.text_to))) {
                AppUtils.showToast(getResources().getString(R.string.msg_plz_select_valid_date), this);

            } else if (TextUtils.equals(fromDateText.getText().toString(),
                getResources().getString(R.string.text_from))) {
                AppUtils.showToast(getResources().getString(R.string.msg_plz_select_from_date), this);
            } else {
                AppUtils.showToast(getResources().getString(R.string.msg_plz_select_to_date), this);
            }

        } else if (id == R.id.rlFromDate) {
            showFromDatePicker();
        } else if (id == R.id.rlToDate) {
            // The to picker stays closed until a from date is picked, since its minimum comes from
            // fromDateMillis.
            if (TextUtils.equals(fromDateText.getText().toString(),
                getResources().getString(R.string.text_from))) {
                AppUtils.showToast(getResources().getString(R.string.msg_plz_select_from_date), this);
            } else {
                showToDatePicker();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_history);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_history));

        setToolbarIcon(new BitmapDrawable(getResources(), AppUtils.getBitmapFromResource(this, R.drawable.refresh)),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetSearch();

                }
            });
        mediaFileHelper = new MediaFileHelper(this);

        noItemText = findViewById(R.id.tvNoItemHistory);
        fromDateLayout = findViewById(R.id.rlFromDate);
        toDateLayout = findViewById(R.id.rlToDate);
        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);


        searchImage = findViewById(R.id.ivSearchHistory);
        searchImage.setOnClickListener(this);

        fromDateText = findViewById(R.id.tvFromDate);
        toDateText = findViewById(R.id.tvToDate);


        historyRecyclerView = findViewById(R.id.history_recycler_view);
        openRideRecyclerView = findViewById(R.id.openride_recycler_view);

        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        openRideRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyTabText = findViewById(R.id.tvUpComing);
        openRideTabText = findViewById(R.id.tvOpenRide);

        // These lists must exist before loadByTab below, because loadTripHistory clears them at
        // once; the open ride lists are made later by resetSearch.
        historyTrips = new ArrayList<>();
        historyItems = new ArrayList<>();
        sectionPositions = new TreeSet<>();
        uniqueDates = new ArrayList<>();


        // The shared calendar starts at now, so the from picker's cap is now until a to date is
        // picked.
        calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        // The lambda parameters shadow the year, month and dayOfMonth fields, so the handlers get
        // the picked values and those fields stay unchanged.
        fromDateListener = (view, year, month, dayOfMonth) -> onFromDateSet(view, year, month, dayOfMonth);
        toDateListener = (view, year, month, dayOfMonth) -> onToDateSet(view, year, month, dayOfMonth);
        // The first load uses the history tab with no date range.
        loadByTab("", "", true);
        historyRecyclerView.addOnScrollListener(new RecyclerView
            .OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled
                    (recyclerView, dx, dy);

                // Fires when the last item is fully visible while scrolling down; the next page is
                // then loaded without clearing, using the picked range only when both labels are
                // set.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager.
                    findLastCompletelyVisibleItemPosition() ==
                    recyclerView.getAdapter().getItemCount() - 1 && dy > 0) {
                    if (!TextUtils.equals(fromDateText.getText().toString(),
                        getResources().getString(R.string.text_from))
                        && !TextUtils.equals(toDateText.getText().toString(),
                        getResources().getString(R.string.text_to))) {
                        loadByTab(fromDateText.getText().toString(), toDateText.getText().toString(), false);
                    } else {
                        loadByTab("", "", false);
                    }

                }
            }
        });
        // Same paging rule for the open ride list. Both listeners call loadByTab, which loads for
        // the current tab rather than for the list that scrolled.
        openRideRecyclerView.addOnScrollListener(new RecyclerView
            .OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled
                    (recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager.
                    findLastCompletelyVisibleItemPosition() ==
                    recyclerView.getAdapter().getItemCount() - 1 && dy > 0) {
                    if (!TextUtils.equals(fromDateText.getText().toString(),
                        getResources().getString(R.string.text_from))
                        && !TextUtils.equals(toDateText.getText().toString(),
                        getResources().getString(R.string.text_to))) {
                        loadByTab(fromDateText.getText().toString(), toDateText.getText().toString(), false);
                    } else {
                        loadByTab("", "", false);
                    }

                }
            }
        });
        // Each tab click restyles both tab labels, sets isOpenRideTab and calls resetSearch, which
        // reloads that tab from page 1.
        openRideTabText.setOnClickListener(view -> onOpenRideTabClick(view));

        historyTabText.setOnClickListener(view -> onHistoryTabClick(view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity for connectivity and provider status callbacks on every resume;
        // these drive the dialogs and online or offline handlers above.
        setConnectivityListener(this);
        setProviderListener(this);

    }

}
