/*
 * Binds a list of Trip objects into RecyclerView rows and sends taps back through three abstract
 * callbacks that a subclass implements. onBindViewHolder hands each row to bindTrip, which fills
 * the texts from the trip at that position, shows the answer buttons from the accepted flag, and
 * formats the start time. Each view holder listens to its accept button, its reject button and the
 * row itself. It reports the holder's current adapter position, so a subclass looks the trip up in
 * the same list it passed in.
 */
package adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Scheduled trips; a trip the driver has not accepted yet shows accept and reject buttons, and a
 * row tap opens the trip's details.
 */
public abstract class ScheduleTripAdapter extends RecyclerView.Adapter<ScheduleTripAdapter.ScheduleTripViewHolder> {
    private final Context context;
    /**
     * The list is kept as the given reference, so a caller that changes it must notify the adapter
     * to keep getItemCount and positions in step.
     */
    private final ArrayList<Trip> trips;

    public ScheduleTripAdapter(Context context, ArrayList<Trip> trips) {
        this.context = context;
        this.trips = trips;
    }

    /**
     * The position comes from getAbsoluteAdapterPosition, which is RecyclerView.NO_POSITION (-1)
     * while the row has no adapter position, for example during a pending removal.
     */
    public abstract void onAcceptTrip(int position);

    public abstract void onRejectTrip(int position);

    public abstract void onTripDetailsClick(int position);

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public void bindTrip(ScheduleTripViewHolder holder, int position) {
        Trip trip = trips.get(position);
        holder.tripNo.setText(String.format("%s %s", context.getString(R.string.text_trip_id), trip.getUniqueId()));
        holder.userName.setText(String.format("%s %s", trip.getUserFirstName(), trip.getUserLastName()));
        holder.sourceAddress.setText(trip.getSourceAddress());
        holder.destinationAddress.setText(trip.getDestinationAddress());
        // Only a flag of exactly 1 hides the buttons; 0 or any other value leaves them shown.
        holder.answerLayout.setVisibility(trip.getIsProviderAccepted() == 1 ? View.GONE : View.VISIBLE);
        try {
            // The server start time is parsed with the shared server format, then shown as display
            // date and display time joined by a space.
            ParseContent parseContent = ParseContent.getInstance();
            Date startDate = parseContent.serverDateTimeFormat.parse(trip.getServerStartTimeForSchedule());
            holder.startTime.setText(String.format("%s %s", parseContent.displayDateFormat.format(startDate), parseContent.displayTimeFormat.format(startDate)));
        } catch (ParseException e) {
            LogHelper.logException(ScheduleTripAdapter.class.getSimpleName(), e);
        }
    }

    @Override
    public ScheduleTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView adds the row itself; the parent is
        // passed only for its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_trip, parent, false);
        return new ScheduleTripViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleTripViewHolder holder, int position) {
        bindTrip(holder, position);
    }

    protected class ScheduleTripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyFontTextView tripNo;
        MyFontTextView startTime;
        MyFontTextView userName;
        MyFontTextView sourceAddress;
        MyFontTextView destinationAddress;
        LinearLayout answerLayout;
        MyFontButton acceptButton;
        MyFontButton rejectButton;

        public ScheduleTripViewHolder(View view) {
            super(view);
            tripNo = view.findViewById(R.id.tvScheduleTripNo);
            startTime = view.findViewById(R.id.tvScheduleStartTime);
            userName = view.findViewById(R.id.tvScheduleUserName);
            sourceAddress = view.findViewById(R.id.tvScheduleSource);
            destinationAddress = view.findViewById(R.id.tvScheduleDestination);
            answerLayout = view.findViewById(R.id.llScheduleAnswer);
            acceptButton = view.findViewById(R.id.btnScheduleAccept);
            rejectButton = view.findViewById(R.id.btnScheduleReject);
            acceptButton.setOnClickListener(this);
            rejectButton.setOnClickListener(this);
            // Because the row also listens, a tap anywhere outside the two buttons reaches onClick
            // with the row's own id.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The position is read at click time rather than stored at bind time, so it follows
            // any inserts and removals made since the row was bound.
            int pos = getAbsoluteAdapterPosition();
            if (id == R.id.btnScheduleAccept) {
                onAcceptTrip(pos);
            } else if (id == R.id.btnScheduleReject) {
                onRejectTrip(pos);
            } else {
                onTripDetailsClick(pos);
            }
        }
    }
}
