/*
 * Shows date headers and open rides as one flat RecyclerView list, with a sorted set of positions
 * telling which rows are headers. getItemViewType reads that set, onCreateViewHolder inflates a
 * header layout or a ride layout from the type, and onBindViewHolder fills whichever holder it
 * receives from the element at the same position. The caller supplies both the rides and the
 * header positions and must keep them in agreement. Taps on ride rows go to the abstract
 * onItemClick with the holder's current position.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.responsemodels.GetOpenRideListResponse;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * Open rides under date headers. Positions in the header set are header rows, which carry only
 * their day in userCreateTime; every other position is a ride.
 */
public abstract class OpenRideAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Raw list; every element is cast to ProviderOpenRides when bound, header rows included.
     */
    private final List rides;
    /**
     * Header positions are looked up with a boxed int, so the set must hold Integer values for
     * contains to find them.
     */
    private final TreeSet headerPositions;

    public OpenRideAdapter(Context context, List rides, TreeSet headerPositions) {
        this.context = context;
        this.rides = rides;
        this.headerPositions = headerPositions;
    }

    /**
     * Called for ride rows only; header rows take no clicks.
     */
    public abstract void onItemClick(int position);

    @Override
    public int getItemCount() {
        return rides.size();
    }

    // Positions in the set show a date header (type 1), the rest a ride (type 0)
    @Override
    public int getItemViewType(int position) {
        return headerPositions.contains(position) ? 1 : 0;
    }

    protected class RideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyFontTextView tripNo;
        MyFontTextView startTime;
        MyFontTextView seats;
        MyFontTextView sourceAddress;
        MyFontTextView destinationAddress;

        public RideViewHolder(View view) {
            super(view);
            tripNo = view.findViewById(R.id.tvOpenRideNo);
            startTime = view.findViewById(R.id.tvOpenRideTime);
            seats = view.findViewById(R.id.tvOpenRideSeats);
            sourceAddress = view.findViewById(R.id.tvOpenRideSource);
            destinationAddress = view.findViewById(R.id.tvOpenRideDestination);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time and is RecyclerView.NO_POSITION (-1) while the
            // row has no adapter position.
            onItemClick(getAbsoluteAdapterPosition());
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
        // The cast runs before the holder type is checked, so header rows need a ProviderOpenRides
        // element too.
        GetOpenRideListResponse.ProviderOpenRides ride =
                (GetOpenRideListResponse.ProviderOpenRides) rides.get(position);
        ParseContent parseContent = ParseContent.getInstance();
        try {
            if (holder instanceof RideViewHolder) {
                RideViewHolder rideHolder = (RideViewHolder) holder;
                rideHolder.tripNo.setText(String.format("%s %s", context.getString(R.string.text_trip_id), ride.getUniqueId()));
                // Booked seats out of the vehicle's capacity, e.g. "2/4".
                rideHolder.seats.setText(String.format("%s/%s", ride.getBookedSeats(), ride.getVehicleCapacity()));
                rideHolder.sourceAddress.setText(ride.getSourceAddress());
                rideHolder.destinationAddress.setText(ride.getDestinationAddress());
                Date startDate = parseContent.serverDateTimeFormat.parse(ride.getServerStartTimeForSchedule());
                // Ride rows show only the start time; the day is carried by the header above them.
                rideHolder.startTime.setText(parseContent.displayTimeFormat.format(startDate));
            } else {
                // A header shows its element's userCreateTime, parsed with the server format and
                // written in the display date format.
                Date day = parseContent.serverDateTimeFormat.parse(ride.getUserCreateTime());
                ((DateViewHolder) holder).dateSeparator.setText(parseContent.displayDateFormat.format(day));
            }
        } catch (ParseException e) {
            // A parse failure is only logged; texts already set in this call stay, and the time or
            // date field keeps whatever a recycled holder showed before.
            LogHelper.logException(OpenRideAdapter.class.getSimpleName(), e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the header type returned by getItemViewType; any other value gets a ride row.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_date, parent, false);
            return new DateViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_open_ride, parent, false);
        return new RideViewHolder(v);
    }
}
