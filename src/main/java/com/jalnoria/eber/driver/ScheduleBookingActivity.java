/*
 * Lists the driver's scheduled trips, pending ones first and accepted ones after, and lets the
 * driver accept or reject a trip or open its details. fetchPendingTrips refills the shared trips
 * list and builds a new adapter, whose callbacks turn a row position back into a trip from that
 * list. acceptOrRejectTrip sends the answer and then calls fetchPendingTrips, so the list is
 * reloaded from the server instead of being edited locally. Connectivity, GPS and provider status
 * callbacks are accepted but not acted on here.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ScheduleTripAdapter;
import app.home.TripFragment;

import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.PendingScheduleTripResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleBookingActivity extends BaseActivity {
    private MyTitleFontTextView noItemBookingText;
    private RecyclerView bookingList;
    private ScheduleTripAdapter tripAdapter;
    /**
     * Final and shared with each adapter that setupAdapter builds, so adapter positions index into
     * the combined pending-then-accepted order. Example: with two pending trips and one accepted
     * trip, position 2 is the accepted trip.
     */
    private final ArrayList<Trip> trips = new ArrayList<>();

    /**
     * The adapter callbacks pass status 1 to accept and 0 to reject, and tripId is the id of the
     * trip at the tapped position.
     */
    private synchronized void acceptOrRejectTrip(int status, String tripId) {
        final JSONObject jsonObject = new JSONObject();
        AppUtils.showProgressDialog(ScheduleBookingActivity.this);
        try {
            jsonObject.put("trip_id", tripId);
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            jsonObject.put("is_provider_accepted", status);
            ApiClient.getClient().create(ApiService.class).respondToScheduleTrip(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.hideProgressDialog();
                    // A refusal is shown; the list is reloaded either way, so the answered trip
                    // moves or disappears.
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (!((IsSuccessResponse) response.body()).isSuccess()) {
                            AppUtils.showErrorToast(((IsSuccessResponse) response.body()).getErrorCode(), ScheduleBookingActivity.this);
                        }
                        fetchPendingTrips();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.handleThrowable(TripFragment.class.getSimpleName(), t);
                    AppUtils.hideProgressDialog();
                    AppUtils.showErrorDialog(ScheduleBookingActivity.this, 0, t.getMessage());
                }
            });

        } catch (JSONException e) {
            // A JSONException from put ends the call before the request is sent.
            LogHelper.handleException(logTag, e);
        }

    }

    private void fetchPendingTrips() {
        final JSONObject jsonObject = new JSONObject();
        AppUtils.showProgressDialog(ScheduleBookingActivity.this);
        try {
            jsonObject.put("provider_id", preferenceHelper.getProviderId());
            ApiClient.getClient().create(ApiService.class).getPendingScheduleTrips(ApiClient.makeJSONRequestBody(jsonObject))
                    .enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    AppUtils.hideProgressDialog();
                    if (parseHelper.isSuccessful(response)) {
                        // On success the list is replaced in full, pending trips followed by
                        // accepted trips, and a new adapter is built over it.
                        if (((PendingScheduleTripResponse) response.body()).isSuccess()) {
                            trips.clear();
                            trips.addAll(((PendingScheduleTripResponse) response.body()).getPendingTrips());
                            trips.addAll(((PendingScheduleTripResponse) response.body()).getAcceptedTrips());
                            setupAdapter();
                        }
                        // Runs after any response that parseHelper accepts, even one whose
                        // isSuccess is false. In that case it reflects the trips kept from the
                        // last load.
                        noItemBookingText.setVisibility(trips.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    LogHelper.handleThrowable(TripHistoryActivity.class.getSimpleName(), t);
                    AppUtils.hideProgressDialog();
                    AppUtils.showErrorDialog(ScheduleBookingActivity.this, 0, t.getMessage());
                }
            });
        } catch (JSONException exception) {
            LogHelper.handleException(logTag, exception);
        }

    }

    private void setupAdapter() {
        // Each call builds a fresh adapter over the same trips list and sets it on the
        // RecyclerView together with a new layout manager.
        tripAdapter = new ScheduleTripAdapter(this, trips) {
            @Override
            public void onAcceptTrip(int position) {
                acceptOrRejectTrip(1, trips.get(position).getId());
            }

            @Override
            public void onRejectTrip(int position) {
                acceptOrRejectTrip(0, trips.get(position).getId());
            }

            @Override
            public void onTripDetailsClick(int position) {
                Intent intent = new Intent(ScheduleBookingActivity.this, BookingDetailsActivity.class);
                // The whole trip goes to BookingDetailsActivity as Gson JSON under the extra key
                // "trip_id", not just its id.
                intent.putExtra("trip_id", new Gson().toJson(trips.get(position)));
                startActivity(intent);
            }
        };
        bookingList.setLayoutManager(new LinearLayoutManager(ScheduleBookingActivity.this));
        bookingList.setAdapter(tripAdapter);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {

    }

    @Override
    public void onProviderOffline() {

    }

    @Override
    public void onGpsStatusChanged( boolean isEnabled) {

    }

    @Override
    public void onProviderOnline() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_booking);
        this.initToolbar();
        this.setToolbarTitle(this.getResources().getString(R.string.text_my_booking));
        bookingList = findViewById(R.id.rcvScheduleBooking);
        noItemBookingText = findViewById(R.id.tvNoItemBooking);
        bookingList.setLayoutManager(new LinearLayoutManager(this));
        // The first load; no adapter is set on the list until its successful response arrives.
        fetchPendingTrips();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNavigationBack() {
        // Back goes through onBackPressed, which this class does not override.
        onBackPressed();

    }
}
