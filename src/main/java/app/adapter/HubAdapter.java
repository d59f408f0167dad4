/*
 * Lists hubs by name and address. A tap on a row's navigate icon is passed to onHubClick, which
 * subclasses must implement, so callers always use a concrete or anonymous subclass. Row views are
 * inflated with the context given to the constructor.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.models.datamodels.Hub;

import java.util.List;

public abstract class HubAdapter extends RecyclerView.Adapter {
    private final List hubs;
    private final Context context;

    protected static class HubViewHolder extends RecyclerView.ViewHolder {
        MyFontTextViewMedium hubName;
        MyFontTextView hubAddress;
        AppCompatImageView navigateIcon;

        public HubViewHolder(View view) {
            super(view);
            hubName = view.findViewById(R.id.tvHubName);
            hubAddress = view.findViewById(R.id.tvHubAddress);
            navigateIcon = view.findViewById(R.id.tvNavigate);
        }
    }

    public HubAdapter(Context context, List hubs) {
        this.context = context;
        this.hubs = hubs;
    }

    /**
     * Receives the position at tap time and the Hub captured when the row was last bound.
     */
    public abstract void onHubClick(int pos, Hub hub);

    private void onNavigateClicked(HubViewHolder holder, Hub hub, View view) {
        // getAbsoluteAdapterPosition returns the position at the moment of the tap. It can be
        // RecyclerView.NO_POSITION (−1) while the row is being removed or a layout is pending.
        onHubClick(holder.getAbsoluteAdapterPosition(), hub);
    }

    @Override
    public int getItemCount() {
        return hubs.size();
    }

    public void bindHub(HubViewHolder holder, int pos) {
        Hub hub = (Hub) hubs.get(pos);
        holder.hubName.setText(hub.getName());
        holder.hubAddress.setText(hub.getAddress());
        // The listener is replaced on each bind, so a recycled holder reports the hub of its
        // latest bind.
        holder.navigateIcon.setOnClickListener(view -> onNavigateClicked(holder, hub, view));
    }

    @Override
    public HubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.item_hub, parent, false);
        return new HubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHub((HubViewHolder) holder, position);
    }
}
