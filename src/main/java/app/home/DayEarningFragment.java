/*
 * Shows one day's earnings total and that day's trips, loading them again each time the page
 * resumes or a date is picked. loadEarnings shows a progress dialog, writes the date label, and
 * posts the provider id, session token and day to one of two weekly-earning endpoints, chosen by
 * the activity's openRideSelected flag. On success, showDay formats the total in the provider's
 * currency and refills the shared trips list that the RecyclerView's adapter holds. The fragment
 * uses its host's parse helper, preference helper and currency formatter directly, so it needs
 * EarningActivity as its host.
 */
package app.home;

import al.speedtaxi.driverapp.R;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.EarningActivity;
import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.TripsEarning;
import com.jalnoria.eber.driver.models.responsemodels.EarningResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;

import app.adapter.TripEarningsAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The day page of EarningActivity: one day's earnings and its trips. The server answers for the
 * seven days from the date sent, so its first day is this day and the trips of later days are left
 * out.
 */
public class DayEarningFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "DayEarningFragment";
    private MyFontTextView dateText;
    private MyAppTitleFontTextView totalText;
    private RecyclerView tripRecycler;
    private LinearLayout dataLayout;
    private EarningActivity activity;
    /**
     * The same list instance goes to TripEarningsAdapter in onViewCreated, so showDay refills it
     * in place and the adapter is never swapped.
     */
    private final ArrayList<TripsEarning> trips = new ArrayList<>();
    /**
     * Starts as the moment the fragment is created, so the first load is for today.
     */
    private Date selectedDate = new Date();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_day_earning, container, false);
        dateText = v.findViewById(R.id.tvTripDate);
        totalText = v.findViewById(R.id.tvTripTotal);
        tripRecycler = v.findViewById(R.id.rcvTripEarning);
        dataLayout = v.findViewById(R.id.llData);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be an EarningActivity; any other host fails this cast.
        activity = (EarningActivity) getActivity();
        dateText.setOnClickListener(this);
        tripRecycler.setLayoutManager(new LinearLayoutManager(activity));
        tripRecycler.setAdapter(new TripEarningsAdapter(activity, trips));
    }

    /**
     * The day is loaded each time this page comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadEarnings(selectedDate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvTripDate) {
            showDatePicker();
        }
    }

    /**
     * The day shown the next time this page comes to the front.
     */
    public void setSelectedDate(Date date) {
        selectedDate = date;
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        // The Calendar in the listener starts from the current moment, so set(year, month, day)
        // keeps the current time of day; month is zero-based, as the picker passes it.
        DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            selectedDate = picked.getTime();
            loadEarnings(selectedDate);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Days after the present moment cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void loadEarnings(Date day) {
        AppUtils.showProgressDialog(activity);
        // The label changes before the request is sent, so it shows the new day even when the
        // request fails.
        dateText.setText(activity.parseHelper.displayDateFormat.format(day));
        JSONObject object = new JSONObject();
        try {
            object.accumulate("provider_id", activity.preferenceHelper.getProviderId());
            object.accumulate("token", activity.preferenceHelper.getSessionToken());
            object.accumulate("date", activity.parseHelper.getDateFormat("dd MMM yyyy").format(day));
            Call<EarningResponse> call;
            // The flag is read on every load, so a change on the activity picks the other endpoint
            // at the next resume or date pick.
            if (activity.openRideSelected) {
                call = ApiClient.getClient().create(ApiService.class)
                        .getOpenRideWeeklyEarning(ApiClient.makeJSONRequestBody(object));
            } else {
                call = ApiClient.getClient().create(ApiService.class)
                        .getWeeklyEarning(ApiClient.makeJSONRequestBody(object));
            }
            call.enqueue(new Callback<EarningResponse>() {
                @Override
                public void onFailure(Call<EarningResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showErrorDialog(getActivity(), Activity.RESULT_CANCELED, t.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call<EarningResponse> call,
                                       @NonNull Response<EarningResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // When isSuccessful rejects the response, only the dialog is dismissed and the
                    // data layout keeps its last state.
                    if (ParseContent.getInstance().isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            showDay(response.body());
                        } else {
                            AppUtils.showErrorToast(response.body().getErrorCode(), activity);
                            // A refused answer hides the data layout; the list and the total
                            // underneath keep their previous contents.
                            dataLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogHelper.logException(TAG, e);
        }
    }

    /**
     * The total is the first day's provider fees; a trip belongs to the day when it ended before
     * the second day began (both are the server's UTC timestamps, which sort as text).
     */
    private void showDay(EarningResponse earningResponse) {
        totalText.setText(activity.currencyFormatter.getCurrencyFormat(activity.preferenceHelper.getCurrencyCode())
                .format(Double.parseDouble(earningResponse.getDayOfTripTotal().getDate1())));
        String nextDay = earningResponse.getDayOfWeekDate().getDate2();
        trips.clear();
        for (TripsEarning trip : earningResponse.getTrips()) {
            // The comparison is strict, so a trip whose end time equals the second day's start is
            // left out.
            if (trip.getProviderTripEndTime().compareTo(nextDay) < 0) {
                trips.add(trip);
            }
        }
        // Every row is redrawn, because the list was cleared and refilled rather than edited.
        tripRecycler.getAdapter().notifyDataSetChanged();
        dataLayout.setVisibility(View.VISIBLE);
    }
}
