/*
 * Lists the driver's open rides grouped by day. Each onResume posts a request with the user id and
 * session token. A successful, non-empty reply is stored in openRides, and groupRidesByDate
 * expands it into displayItems with a header entry before each day's rides. That list and the
 * header indexes then go to a new OpenRideAdapter. Empty, null or unsuccessful replies switch the
 * screen to the no-data text, and tapping a row opens OpenRideDetailsActivity with that row's trip
 * id and unit.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OpenRideAdapter;

import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.models.responsemodels.GetOpenRideListResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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

public class OpenRideActivity extends BaseActivity {
    /**
     * Rides as returned by the server, in server order; groupRidesByDate reads this list without
     * changing it.
     */
    List openRides;
    /**
     * Indexes in displayItems that hold day headers, kept in ascending order; the same set
     * instance is passed to each new adapter.
     */
    TreeSet headerPositions;
    /**
     * Distinct ride days, sorted oldest first during grouping.
     */
    ArrayList uniqueDates;
    /**
     * Flattened rows for the adapter. Header objects and ride objects are both ProviderOpenRides,
     * so adapter positions index straight into this list.
     */
    List displayItems;
    OpenRideAdapter adapter;
    private MyTitleFontTextView noDataText;
    RecyclerView recyclerView;

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Connected dismisses the no-internet dialog and not connected shows it.
        if (isConnected) {
            dismissNoInternetDialog();
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onProviderOffline() {

    }

    @Override
    public void onGpsStatusChanged(boolean isEnabled) {

    }

    @Override
    public void onProviderOnline() {

    }

    @Override
    public void setToolbarTitle(String title) {
        // Besides setting the title, this override hides the toolbar's extra button on this
        // screen.
        tvTitle.setText(title);
        btnToolBar.setVisibility(View.GONE);
    }

    @Override
    protected void initToolbar() {
        toolbar = findViewById(R.id.myToolbar);
        tvTitle = toolbar.findViewById(R.id.tvTitle);
        btnToolBar = toolbar.findViewById(R.id.btnToolBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The navigation icon routes through onNavigationBack, which calls onBackPressed.
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }


    @Override
    public void onClick(View v) {

    }

    private void onNavigationClicked(View view) {
        onNavigationBack();
    }

    @Override
    public void onNavigationBack()
    {
        onBackPressed();
    }

    void setupAdapter(){
        adapter =new OpenRideAdapter(this, displayItems, headerPositions){

            @Override
            public void onItemClick(int position) {
                // Header rows are ProviderOpenRides objects too, so this cast succeeds at every
                // position of displayItems.
                Intent intent = new Intent(OpenRideActivity.this, OpenRideDetailsActivity.class);
                intent.putExtra("trip_id", ((GetOpenRideListResponse.ProviderOpenRides)
                        displayItems.get(position)).getId());
                intent.putExtra("unit", ((GetOpenRideListResponse.ProviderOpenRides)
                        displayItems.get(position)).getUnit());
                startActivity(intent);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ride);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.open_ride));
        recyclerView = findViewById(R.id.rcvBooking);
        noDataText = findViewById(R.id.tvNoData);
        // The layout manager is set once here; setupAdapter only swaps the adapter on each fetch.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created once; groupRidesByDate refills it on every fetch.
        headerPositions = new TreeSet();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list each time the screen returns to the foreground,
        // such as after coming back from the details screen.
        fetchOpenRides();
    }

    private void fetchOpenRides() {
        AppUtils.showProgressDialog(this);
        JSONObject object = new JSONObject();
        try {
            object.put("type", 2);
            object.put("type_id", preferenceHelper.getUserId());
            object.put("token", preferenceHelper.getSessionToken());
            ApiClient.getClient().create(ApiService.class).getOpenRides(
                    ApiClient.makeJSONRequestBody(object)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e("ONRESUME", "======>>>>>>3333");
                    LogHelper.logThrowable(PaymentActivity.class.getSimpleName(), t);
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(OpenRideActivity.this, 0, t.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // When the response is not valid nothing changes on screen, but the progress
                    // dialog is still dismissed below.
                    if (parseHelper.isValidResponse(response)) {
                        if (((GetOpenRideListResponse) response.body()).getSuccess()) {
                            if (((GetOpenRideListResponse) response.body()).getProviderOpenRides() != null &&
                                    !((GetOpenRideListResponse) response.body()).getProviderOpenRides().isEmpty()) {
                                openRides = ((GetOpenRideListResponse) response.body()).getProviderOpenRides();
                                groupRidesByDate();
                                // This branch is reached only with a non-empty list, so the
                                // argument is true here.
                                updateEmptyState(((GetOpenRideListResponse) response.body()).getProviderOpenRides().size() > 0);
                                // Grouping must run before setupAdapter, since the adapter is
                                // built from the new displayItems and the refilled
                                // headerPositions.
                                setupAdapter();
                            } else {
                                updateEmptyState(false);
                            }
                        } else {
                            updateEmptyState(false);
                        }
                    }
                    AppUtils.dismissProgressDialog();
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(PaymentActivity.class.getSimpleName(), e);
        }
    }



    // Builds the display list: one header entry per day, followed by that day's rides.
    private void groupRidesByDate() {


        try {
            // Formatting a date with dayFormat and parsing the text back drops every field that
            // format does not print. Rides whose start times print as the same day therefore map
            // to equal Date values.
            final DateFormat dayFormat = parseHelper.displayDateFormat;
            Calendar cal = Calendar.getInstance();
            displayItems = new ArrayList();
            uniqueDates = new ArrayList();
            headerPositions.clear();
            // Holds the truncated days already seen; add returns false for a repeat, so each day
            // enters uniqueDates once.
            HashSet set = new HashSet();
            for (int i = 0; i < openRides.size(); i++) {
                Date date = parseHelper.serverDateTimeFormat.parse(((GetOpenRideListResponse.ProviderOpenRides) openRides.get(i)).getServerStartTimeForSchedule());

                if (set.add(dayFormat.parse(dayFormat.format((Objects.requireNonNull(date))))))
                    uniqueDates.add(dayFormat.parse(dayFormat.format(Objects.requireNonNull(date))));
            }
            // Days are sorted ascending, so headers appear oldest first whatever order the server
            // used.
            Collections.sort(uniqueDates, Date::compareTo);

            // Example: rides starting on days B, A, B in that order give uniqueDates [A, B],
            // displayItems [header A, ride 2, header B, ride 1, ride 3] and headerPositions {0,
            // 2}. Within a day, rides keep server order.
            for (int j = 0; j < uniqueDates.size(); j++) {
                cal.setTime((Date) uniqueDates.get(j));
                GetOpenRideListResponse.ProviderOpenRides header = new GetOpenRideListResponse.ProviderOpenRides();
                // The day is written into the header's userCreateTime as a serverDateTimeFormat
                // string of the truncated date.
                header.setUserCreateTime(parseHelper.serverDateTimeFormat.format((Date) uniqueDates.get(j)));
                displayItems.add(header);
                headerPositions.add(displayItems.size() - 1);
                // Each day rescans every ride and re-parses its start time, so the work grows with
                // days times rides.
                for (int k = 0; k < openRides.size(); k++) {
                    Calendar rideDay = Calendar.getInstance();
                    Date date = parseHelper.serverDateTimeFormat.parse(((GetOpenRideListResponse.ProviderOpenRides) openRides.get(k)).getServerStartTimeForSchedule());

                    rideDay.setTime(Objects.requireNonNull(dayFormat.parse(dayFormat.format(Objects.requireNonNull(date)))));
                    // compareTo returning 0 means the ride's truncated day is the same instant as
                    // this header's day.
                    if (cal.getTime().compareTo(rideDay.getTime()) == 0) {
                        displayItems.add((GetOpenRideListResponse.ProviderOpenRides) openRides.get(k));
                    }
                }
            }


        } catch (ParseException e) {
            // A parse failure stops grouping partway: displayItems keeps what was added before it,
            // and the error is only logged.
            LogHelper.logException(TripHistoryActivity.class.getSimpleName(), e);
        }
    }

    /**
     * Switches between the list and the no-data text, so that exactly one of the two is visible
     * after the call.
     */
    private void updateEmptyState(boolean hasItems) {
        if (hasItems) {
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

}
