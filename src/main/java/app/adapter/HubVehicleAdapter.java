/*
 * Shows a list of vehicles, each with a type image, a "name model" line, a plate number and a pick
 * button, and hands a tapped vehicle to a subclass through onPickVehicle. The list given to the
 * constructor is held, not copied, so getItemCount and binding read whatever it holds at that
 * moment. Each bind sets the row's views from one item and installs a new click listener that
 * captures that item.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.VehicleDetail;
import com.jalnoria.eber.driver.utils.Constants;

import java.util.List;

public abstract class HubVehicleAdapter extends RecyclerView.Adapter<HubVehicleAdapter.HubVehicleViewHolder> {
    private final Context context;
    private final List<VehicleDetail> items;

    public HubVehicleAdapter(Context context, List<VehicleDetail> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Receives the vehicle whose pick button was tapped, together with the row's position at the
     * moment of the tap.
     */
    public abstract void onPickVehicle(int adapterPosition, VehicleDetail item);

    private void handlePick(HubVehicleViewHolder holder, VehicleDetail item, View view) {
        // The position is read at tap time rather than bind time, so it reflects moves made since
        // binding; RecyclerView returns NO_POSITION (-1) if the row is no longer in the adapter.
        onPickVehicle(holder.getAbsoluteAdapterPosition(), item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindVehicle(final HubVehicleViewHolder holder, final int adapterPosition) {
        VehicleDetail item = items.get(adapterPosition);
        // The URL is the base URL plus the item's image path; the car placeholder shows while
        // loading and on failure, and Glide sizes the image to 100 by 100 pixels.
        Glide.with(context).load(Constants.IMAGE_BASE_URL + item.getTypeImageUrl()).error(R.drawable.car_placeholder).placeholder(R.drawable.car_placeholder).override(100, 100).into(holder.vehicleImage);
        holder.nameText.setText(String.format("%s %s", item.getName(), item.getModel()));
        holder.plateText.setText(item.getPlateNo());
        holder.pickButton.setOnClickListener(view -> handlePick(holder, item, view));
    }

    @Override
    public HubVehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hub_vehicle, parent, false);
        return new HubVehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HubVehicleViewHolder holder, int position) {
        bindVehicle(holder, position);
    }

    public static class HubVehicleViewHolder extends RecyclerView.ViewHolder {
        private final MyFontButton pickButton;
        private final ImageView vehicleImage;
        private final MyFontTextView nameText;
        private final MyFontTextView plateText;

        public HubVehicleViewHolder(View view) {
            super(view);
            vehicleImage = view.findViewById(R.id.ivVehicle);
            nameText = view.findViewById(R.id.tvVehicleName);
            plateText = view.findViewById(R.id.tvVehiclePlateNo);
            pickButton = view.findViewById(R.id.btnPickVehicle);
        }
    }
}
