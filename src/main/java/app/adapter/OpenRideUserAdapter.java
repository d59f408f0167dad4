/*
 * Lists the riders of one open ride, each row showing a name, two addresses and an action strip
 * whose status button, chat icon and call icon report back through abstract callbacks. bindUser
 * fills a row from the UserDetails at its position, labels the status button from the rider's
 * status, and hides the whole strip from two flags fixed at construction. A status tap works out
 * the next status from the rider's current one and passes it to onStatusChange. The adapter never
 * changes the rider itself, so a row shows the new status only after the caller updates the list
 * and notifies.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.models.responsemodels.GetOpenRideDetailResponse;

import java.util.List;

/**
 * Riders of an open ride with chat, call and a status button: a waiting rider (status 0) is
 * picked up (status 1), a picked-up rider is dropped (status 3).
 */
public abstract class OpenRideUserAdapter extends RecyclerView.Adapter<OpenRideUserAdapter.UserViewHolder> {
    private final Context context;
    /**
     * Raw list; each element is cast to GetOpenRideDetailResponse.UserDetails when bound and again
     * when its status button is tapped.
     */
    private final List users;
    /**
     * Final, so a change of trip status only reaches the rows through a new adapter.
     */
    private final int tripStatus;
    private final boolean isOpenRide;

    /**
     * isOpenRide marks a ride opened from the history; there, and on a completed ride (status 9),
     * the rows show no actions. The rows do not need the trip id.
     */
    public OpenRideUserAdapter(Context context, List users, int tripStatus, boolean isOpenRide, String tripId) {
        this.context = context;
        this.users = users;
        this.tripStatus = tripStatus;
        this.isOpenRide = isOpenRide;
    }

    public abstract void onChatClick(int position);

    public abstract void onStatusChange(int position, int status);

    public abstract void onCallClick(int position);

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void bindUser(UserViewHolder holder, int position) {
        GetOpenRideDetailResponse.UserDetails user = (GetOpenRideDetailResponse.UserDetails) users.get(position);
        holder.name.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
        holder.sourceAddress.setText(user.getSourceAddress());
        holder.destinationAddress.setText(user.getDestinationAddress());
        // Status 0 shows the pick-up label and every other status shows drop, matching the value
        // the status tap sends.
        holder.statusButton.setText(user.getStatus() == 0 ? R.string.text_pick_up : R.string.text_drop);
        // Either condition alone hides the strip; for example, isOpenRide false with tripStatus 9
        // still hides it. Status 9 is the only trip status checked.
        holder.actionLayout.setVisibility(isOpenRide || tripStatus == 9 ? View.GONE : View.VISIBLE);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_ride_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindUser(holder, position);
    }

    protected class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyFontTextViewMedium name;
        MyFontTextView sourceAddress;
        MyFontTextView destinationAddress;
        LinearLayout actionLayout;
        MyFontButton statusButton;
        ImageView chatButton;
        ImageView callButton;

        public UserViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvOpenRideUserName);
            sourceAddress = view.findViewById(R.id.tvOpenRideUserSource);
            destinationAddress = view.findViewById(R.id.tvOpenRideUserDestination);
            actionLayout = view.findViewById(R.id.llOpenRideUserActions);
            statusButton = view.findViewById(R.id.btnOpenRideUserStatus);
            chatButton = view.findViewById(R.id.ivOpenRideUserChat);
            callButton = view.findViewById(R.id.ivOpenRideUserCall);
            // Only these three controls listen, so a tap elsewhere on the row does nothing.
            statusButton.setOnClickListener(this);
            chatButton.setOnClickListener(this);
            callButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            int pos = getAbsoluteAdapterPosition();
            if (id == R.id.btnOpenRideUserStatus) {
                // The rider is read again at click time so the next status follows its current
                // value rather than the value seen at bind; any status other than 0, such as 2,
                // also sends 3.
                GetOpenRideDetailResponse.UserDetails user = (GetOpenRideDetailResponse.UserDetails) users.get(pos);
                onStatusChange(pos, user.getStatus() == 0 ? 1 : 3);
            } else if (id == R.id.ivOpenRideUserChat) {
                onChatClick(pos);
            } else if (id == R.id.ivOpenRideUserCall) {
                onCallClick(pos);
            }
        }
    }
}
