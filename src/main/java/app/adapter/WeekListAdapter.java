/*
 * Lists weeks as start and end dates, highlights the selected one, and reports a tapped week to a
 * subclass. Selection is stored in each WeekData's isSelected field; a tap calls onWeekSelected
 * first, then marks only the tapped position as selected and redraws every row. Dates are printed
 * with the shared ParseContent dateFormat.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.WeekData;
import com.jalnoria.eber.driver.parse.ParseContent;

import java.util.ArrayList;

public abstract class WeekListAdapter extends RecyclerView.Adapter<WeekListAdapter.WeekViewHolder> {
    private final Context context;
    private final ParseContent formatter;
    private final ArrayList<WeekData> weeks;

    public WeekListAdapter(ArrayList<WeekData> weeks, Context context) {
        this.weeks = weeks;
        this.context = context;
        this.formatter = ParseContent.getInstance();
    }

    public abstract void onWeekSelected(WeekData item);

    /**
     * The callback runs before the flags change, so during it the list still marks the previously
     * selected week.
     */
    private void handleWeekClick(WeekData item, int position, View view) {
        onWeekSelected(item);
        selectWeek(position);
    }

    private void selectWeek(int position) {
        for (int i = 0; i < this.weeks.size(); i++) {
            // Clears every other flag in the same pass; a position outside the list leaves all
            // weeks unselected.
            this.weeks.get(i).isSelected = i == position;
        }
        // Full refresh so both the old and the new selected rows get their background recomputed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.weeks.size();
    }

    public void bindWeek(WeekViewHolder holder, int adapterPosition) {
        WeekData weekData = this.weeks.get(adapterPosition);
        // Each week's date list needs at least two entries: index 0 is printed as the start and
        // index 1 as the end.
        holder.tvWeekStartDate.setText(this.formatter.dateFormat.format(weekData.getListWeekDate().get(0)));
        holder.tvWeekEndDate.setText(this.formatter.dateFormat.format(weekData.getListWeekDate().get(1)));
        if (weekData.isSelected) {
            // On API 23 and above the theme-aware getColor is used, while older versions go
            // through ContextCompat; selected rows get the light gray colour and all others the
            // theme background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.llWeekMain.setBackgroundColor(context.getResources().getColor(R.color.color_app_gray_light, context.getTheme()));
            } else {
                holder.llWeekMain.setBackgroundColor(ContextCompat.getColor(context, R.color.color_app_gray_light));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.llWeekMain.setBackgroundColor(context.getResources().getColor(R.color.color_app_theme_bg, context.getTheme()));
        } else {
            holder.llWeekMain.setBackgroundColor(ContextCompat.getColor(context, R.color.color_app_theme_bg));
        }
        // The position is captured at bind time, and selectWeek uses it as the index to mark.
        holder.llWeekMain.setOnClickListener(view -> handleWeekClick(weekData, adapterPosition, view));
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeekViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_list, parent, false));
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        bindWeek(holder, position);
    }

    public static class WeekViewHolder extends RecyclerView.ViewHolder {
        private final MyFontTextView tvWeekEndDate;
        private final MyFontTextView tvWeekStartDate;
        private final LinearLayout llWeekMain;

        public WeekViewHolder(View view) {
            super(view);
            this.tvWeekStartDate = view.findViewById(R.id.tvWeekStartDate);
            this.tvWeekEndDate = view.findViewById(R.id.tvWeekEndDate);
            this.llWeekMain = view.findViewById(R.id.llWeekMain);
        }
    }
}
