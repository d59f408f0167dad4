/*
 * Shows a read-only list of analytics entries, with each row giving one entry's title and value
 * from the list passed in.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Analytic;

import java.util.ArrayList;

public class ProviderAnalyticAdapter extends RecyclerView.Adapter<ProviderAnalyticAdapter.AnalyticsViewHolder> {

    private final ArrayList analytics;

    public ProviderAnalyticAdapter(ArrayList analytics) {
        // The list is kept as given, not copied, so after changing it the caller must notify the
        // adapter before the rows update.
        this.analytics = analytics;
    }

    public void bindAnalytic(AnalyticsViewHolder holder, int position) {
        // The title and the value are read from the same item at this position, so each row pairs
        // a label with its own value.
        holder.titleView.setText(((Analytic) this.analytics.get(position)).getTitle());
        holder.valueView.setText(((Analytic) this.analytics.get(position)).getValue());
    }

    @Override
    public int getItemCount() {
        return this.analytics.size();
    }

    @Override
    public AnalyticsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_analitic_item, viewGroup, false);
        return new AnalyticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnalyticsViewHolder holder, int position) {
        bindAnalytic(holder, position);
    }

    /**
     * The holder looks up both views once when the row is created, so binding only sets text.
     */
    protected static class AnalyticsViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView valueView;
        MyAppTitleFontTextView titleView;

        public AnalyticsViewHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.tvAnalyticValue);
            titleView = itemView.findViewById(R.id.tvAnalyticName);
        }
    }
}
