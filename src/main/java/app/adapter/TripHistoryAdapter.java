/*
 * Shows a driver's trip history as one list that mixes trip rows and date separator rows. The
 * caller supplies the trips and a set of positions. Positions in the set become date headers built
 * from that position's trip time; all others become trip rows with client, cost, earning, time and
 * cancel reason. Tapping a completed trip opens the detail screen with its id, unit and currency.
 * Dates and times use format objects shared from the ParseContent singleton, which the constructor
 * initialises with the activity.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.TripHistoryActivity;
import com.jalnoria.eber.driver.TripHistoryDetailActivity;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.TripHistory;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.Constants;
import com.jalnoria.eber.driver.utils.CurrencyFormatter;
import com.jalnoria.eber.driver.utils.LogHelper;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

public class TripHistoryAdapter extends RecyclerView.Adapter {
    private final ArrayList trips;
    private final TripHistoryActivity activity;
    private final SimpleDateFormat dateFormat;
    /**
     * Holds list positions, not trip ids. The view type and the binding both index the same trips
     * list, so each separator position must also hold an entry whose create time gives the date.
     */
    private final TreeSet datePositions;
    private final ParseContent helper;

    private final NumberFormat currencyFormat;

    public TripHistoryAdapter(TripHistoryActivity activity, ArrayList trips, TreeSet datePositions) {
        this.activity = activity;
        this.trips = trips;
        this.datePositions = datePositions;
        this.helper = ParseContent.getInstance();
        // init runs before displayDateFormat is read. dateFormat then refers to that shared format
        // object; it is not a copy.
        this.helper.init(activity);
        this.dateFormat = this.helper.displayDateFormat;
        this.currencyFormat =
                CurrencyFormatter.getInstance(activity)
                        .getCurrencyFormat(PreferenceHelper.getInstance(activity).getCurrencyCode());
    }

    /**
     * Uses the same display format as the trip dates, so onBindViewHolder can compare plain
     * strings.
     */
    private String getYesterdayString() {
        Calendar cal = Calendar.getInstance();
        // Moves back one day, across month and year edges too.
        cal.add(Calendar.DATE, -1);
        return this.dateFormat.format(cal.getTime());
    }

    /**
     * The detail screen reads its extras under the keys trip_id, unit and currency. The transition
     * override comes right after startActivity so the new screen slides in from the right.
     */
    private void openTripDetail(String tripId, int unit, String currency) {
        Intent intent = new Intent(activity, TripHistoryDetailActivity.class);
        intent.putExtra("trip_id", tripId);
        intent.putExtra("unit", unit);
        intent.putExtra("currency", currency);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    // Positions in the set show a date separator (type 1), the rest a trip (type 0)
    @Override
    public int getItemViewType(int position) {
        return datePositions.contains(position) ? 1 : 0;
    }

    /**
     * A non-static inner class, because onClick reads the adapter's trips and calls
     * openTripDetail.
     */
    protected class TripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView clientName;
        TextView tripCost;
        TextView tripTime;
        TextView canceledBy;
        TextView providerEarning;

        ImageView clientPhoto;

        LinearLayout historyLayout;

        public TripViewHolder(View view) {
            super(view);
            clientName = view.findViewById(R.id.tvHistoryClientName);
            tripCost = view.findViewById(R.id.tvHistoryTripCost);
            tripTime = view.findViewById(R.id.tvHistoryTripTime);
            clientPhoto = view.findViewById(R.id.ivClientPhotoDialog);
            canceledBy = view.findViewById(R.id.tvCanceledBy);
            historyLayout = view.findViewById(R.id.llHistory);
            // Only the history layout gets this listener, so onClick checks the view id before
            // acting.
            historyLayout.setOnClickListener(this);
            providerEarning = view.findViewById(R.id.tvProviderEarning);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.llHistory) {
                // The position is taken at tap time, so the trip read matches what the row shows
                // after any reordering.
                int position = this.getAbsoluteAdapterPosition();
                int status = ((TripHistory) trips.get(position)).getIsTripCompleted();
                // Only trips whose completed flag is 1 open the detail screen; a tap on any other
                // trip does nothing.
                if (status == 1)
                    openTripDetail(((TripHistory) trips.get(position)).getTripId(),
                            ((TripHistory) trips.get(position)).getUnit(),
                            ((TripHistory) trips.get(position)).getCurrency());
            }
        }
    }

    protected static class DateViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView dateSeparator;

        public DateViewHolder(View view) {
            super(view);
            dateSeparator = view.findViewById(R.id.tvDateSeparator);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both row types read this entry: trip rows for their content, separator rows for the
        // date.
        TripHistory trip = (TripHistory) trips.get(position);
        String tripDate;
        if (holder instanceof TripViewHolder) {
            TripViewHolder viewHolder = (TripViewHolder) holder;

            // String.format prints a null first or last name as "null".
            viewHolder.clientName.setText(String.format("%s %s", trip.getFirstName(), trip.getLastName()));
            viewHolder.tripCost.setText(currencyFormat.format(trip.getTotal()));
            viewHolder.providerEarning.setText(currencyFormat.format(trip.getProviderServiceFees()));

            // The server time is shown in the display time format. On a parse failure the error is
            // logged and the time text is left as it was.
            try {
                Date tripTime =
                        ParseContent.getInstance().serverDateTimeFormat.parse(trip.getUserCreateTime());
                if (tripTime != null) {
                    viewHolder.tripTime.setText(ParseContent.getInstance().displayTimeFormat.format(tripTime));
                }
            } catch (ParseException e) {
                LogHelper.logException(TripHistoryAdapter.class.getSimpleName(), e);
            }

            // The user flag is checked first, then the provider flag; any other cancelled trip is
            // shown as cancelled by the admin. A trip that is not cancelled clears and hides the
            // label.
            if (trip.getIsTripCancelled() == 1) {
                if (trip.getIsTripCancelledByUser() == 1) {
                    viewHolder.canceledBy.setText(activity.getResources().getString(R.string.text_you_canceled_by_user));
                    viewHolder.canceledBy.setVisibility(View.VISIBLE);
                } else if (trip.getIsTripCancelledByProvider() == 1) {
                    viewHolder.canceledBy.setText(activity.getResources().getString(R.string.text_you_canceled_by_provider));
                    viewHolder.canceledBy.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.canceledBy.setText(activity.getResources().getString(R.string.text_you_canceled_by_admin));
                    viewHolder.canceledBy.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.canceledBy.setText("");
                viewHolder.canceledBy.setVisibility(View.GONE);
            }

            com.bumptech.glide.Glide.with(activity)
                    .load(Constants.IMAGE_BASE_URL + trip.getPicture())
                    .error(R.drawable.ic_user_placeholder)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .override(200, 200)
                    .into(viewHolder.clientPhoto);
        } else {
            DateViewHolder dateHolder = (DateViewHolder) holder;
            // Today is computed at bind time, so a list left open past midnight relabels its
            // separators only when rows rebind.
            Date today = new Date();
            String todayText = dateFormat.format(today);
            Date tripTime = null;
            // An unparsable time gives an empty string, which matches neither today nor yesterday,
            // and no date, so the separator gets no text.
            try {
                tripTime = ParseContent.getInstance().serverDateTimeFormat.parse(trip.getUserCreateTime());
                if (tripTime != null) {
                    tripDate = dateFormat.format(tripTime);
                } else {
                    tripDate = "";
                }
            } catch (ParseException e) {
                LogHelper.logException(TripHistoryAdapter.class.getSimpleName(), e);
                tripDate = "";
            }

            // Matching is by formatted string. For example, a trip created at 23:50 on the
            // previous day formats the same as getYesterdayString and shows the yesterday text.
            if (tripDate.equals(todayText)) {
                dateHolder.dateSeparator.setText(activity.getString(R.string.text_today));
            } else if (tripDate.equals(getYesterdayString())) {
                dateHolder.dateSeparator.setText(activity.getString(R.string.text_yesterday));
            } else if (!(tripTime == null)) {
                // Parsing the day to an int drops any leading zero, so "05" becomes 5, before
                // AppUtils.getOrdinal builds its ordinal text. The month-year format follows after
                // one space.
                String dayOfMonth = String.valueOf(Integer.parseInt(helper.dayOfMonthFormat.format(tripTime)));
                String date = AppUtils.getOrdinal(Integer.parseInt(dayOfMonth));
                dateHolder.dateSeparator.setText(String.format("%s %s", date, helper.monthYearFormat
                        .format(tripTime)));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These codes match getItemViewType: 0 inflates a trip row and 1 a date separator.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itam_trip_history, parent, false);

            return new TripViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_date, parent, false);

            return new DateViewHolder(v);
        }
        return null;
    }
}
