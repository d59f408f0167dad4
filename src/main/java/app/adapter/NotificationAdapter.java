/*
 * Lists notifications with their message and a creation date made of an ordinal day, the month
 * name with year, and a 12-hour time. The server timestamp is parsed with the shared ParseContent
 * formatter, moved by the device's zone offset, and printed by three formatters owned by this
 * adapter and fixed to UTC. Layout inflation uses the constructor's context rather than the
 * parent's.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.models.datamodels.Notifications;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private final Context context;

    private final ArrayList<Notifications> notifications;

    /**
     * Kept as fields so every bind reuses them; their time zone is set to UTC again on each
     * successful parse.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());

    public NotificationAdapter(Context context, ArrayList<Notifications> notifications) {
        this.notifications = notifications;
        this.context = context;
    }

    public void bindNotification(final NotificationViewHolder holder, final int adapterPosition) {
        Notifications notification = this.notifications.get(adapterPosition);
        holder.tvNotificationMsg.setText(notification.getMessage());
        try {
            // Uses the singleton's shared server format, so the pattern and time zone applied are
            // whatever ParseContent holds at that moment.
            Date date = ParseContent
                    .getInstance().serverDateTimeFormat
                    .parse(notification.getCreatedAt());
            TimeZone tz = TimeZone.getDefault();
            // A null parse result leaves the date view's text as it was; only a ParseException
            // clears it.
            if (date != null) {
                // Shift by the local offset, then format in UTC so the offset is applied once
                date.setTime(date.getTime() + tz.getOffset(date.getTime()));
                timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                monthFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The day is formatted as a plain number, parsed back to an int and passed to
                // AppUtils.getOrdinal for its ordinal text.
                String day = AppUtils.getOrdinal(Integer.parseInt(dayFormat.format(date)));
                holder.tvNotificationDate.setText(String.format("%s %s , %s", day, monthFormat.format(date), timeFormat.format(date)));
            }
        } catch (ParseException e) {
            LogHelper.logException(NotificationAdapter.class.getSimpleName(), e);
            holder.tvNotificationDate.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        bindNotification(holder, position);
    }

    protected class NotificationViewHolder extends RecyclerView.ViewHolder {
        MyFontTextViewMedium tvNotificationMsg;
        MyFontTextView tvNotificationDate;

        public NotificationViewHolder(View view) {
            super(view);
            this.tvNotificationMsg = view.findViewById(R.id.tvNotificationMsg);
            this.tvNotificationDate = view.findViewById(R.id.tvNotificationDate);
        }
    }
}
