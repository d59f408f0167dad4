/*
 * Lists the driver's vehicles with name, plate, type image, a document warning and a selection
 * radio button, and reports selection and edit taps to a subclass. Selection lives in each
 * VehicleDetail's selected flag: binding copies it into the radio button, and selectItem rewrites
 * the flags for the whole list and redraws it. The isEnable flag, changed through setEnabled,
 * decides whether the radio buttons accept taps.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.VehicleDetail;
import com.jalnoria.eber.driver.utils.Constants;

import java.util.ArrayList;

public abstract class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleListViewHolder> {
    private final Context context;
    private final ArrayList<VehicleDetail> items;
    /**
     * Starts true and is read only during bind, so a change shows once rows are bound again.
     */
    private boolean isEnable;

    public VehicleListAdapter(Context context, ArrayList<VehicleDetail> items) {
        this.isEnable = true;
        this.context = context;
        this.items = items;
    }

    public abstract void onEditVehicle(String vehicleId);

    /**
     * Called only for a tap on an unselected vehicle; isAvailable is true only when the vehicle
     * has a non-empty service type and its documents are not expired.
     */
    public abstract void onVehicleSelected(int adapterPosition, String vehicleId, boolean isAvailable);

    // Tapping the already selected vehicle keeps it checked; otherwise the change is reported
    private void handleSelection(int adapterPosition, VehicleListViewHolder holder, VehicleDetail item, View view) {
        // The position is the one captured when the row was bound, so it indexes the list as it
        // stood at that bind.
        if (items.get(adapterPosition).isIsSelected()) {
            holder.rbSelectVehicle.setChecked(true);
        } else {
            // The button stays unchecked here; it becomes checked only after the item's flag is
            // set, for example through selectItem, and the row is rebound. A vehicle with an empty
            // service type, or with expired documents, is reported with isAvailable false.
            holder.rbSelectVehicle.setChecked(false);
            onVehicleSelected(adapterPosition, item.getId(), !TextUtils.isEmpty(item.getServiceType()) && !item.isIsDocumentsExpired());
        }
    }

    private void handleEdit(VehicleDetail item, View view) {
        onEditVehicle(item.getId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Leaves exactly one item selected; a position outside the list throws
     * IndexOutOfBoundsException after every flag has already been cleared.
     */
    public void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIsSelected(false);
        }
        items.get(position).setIsSelected(true);
        // Full refresh so every row's radio button is rebound from the new flags.
        notifyDataSetChanged();
    }

    public void bindVehicle(final VehicleListViewHolder holder, final int adapterPosition) {
        VehicleDetail item = items.get(adapterPosition);
        holder.tvVehicleListName.setText(String.format("%s %s", item.getName(), item.getModel()));
        holder.tvVehicleListPlateNo.setText(item.getPlateNo());
        holder.rbSelectVehicle.setChecked(item.isIsSelected());
        // Three cases: documents not uploaded shows the not-uploaded text, uploaded but expired
        // shows the expiry text, and uploaded and valid hides the message.
        if (item.getIsDocumentUploaded()) {
            if (item.isIsDocumentsExpired()) {
                holder.tvExpireMsg.setText(context.getResources().getString(R.string.text_document_expire));
                holder.tvExpireMsg.setVisibility(View.VISIBLE);
            } else {
                holder.tvExpireMsg.setVisibility(View.GONE);
            }
        } else {
            holder.tvExpireMsg.setText(context.getResources().getString(R.string.text_document_not_uploded));
            holder.tvExpireMsg.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(Constants.IMAGE_BASE_URL + item.getTypeImageUrl()).error(R.drawable.car_placeholder).placeholder(R.drawable.car_placeholder).override(100, 100).into(holder.ivCarVehicleList);
        // Applies the current isEnable on every bind; setEnabled alone does not redraw any row.
        holder.rbSelectVehicle.setEnabled(isEnable);
        // Both listeners capture the item and position of this bind and are replaced on each
        // rebind.
        holder.rbSelectVehicle.setOnClickListener(view -> handleSelection(adapterPosition, holder, item, view));
        holder.llEditVehicles.setOnClickListener(view -> handleEdit(item, view));
    }

    @Override
    public VehicleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_vehicle_list,parent, false);
        return new VehicleListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VehicleListViewHolder holder, int position) {
        bindVehicle(holder, position);
    }

    public void setEnabled(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public static class VehicleListViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCarVehicleList;
        private final LinearLayout llEditVehicles;
        private final RadioButton rbSelectVehicle;
        private final MyFontTextView tvExpireMsg;
        private final MyFontTextView tvVehicleListName;
        private final MyFontTextView tvVehicleListPlateNo;

        public VehicleListViewHolder(View view) {
            super(view);
            this.ivCarVehicleList = view.findViewById(R.id.ivCarVehicleList);
            this.tvVehicleListName = view.findViewById(R.id.tvVehicleListName);
            this.tvVehicleListPlateNo = view.findViewById(R.id.tvVehicleListPlateNo);
            this.rbSelectVehicle = view.findViewById(R.id.rbSelectVehicle);
            this.llEditVehicles = view.findViewById(R.id.llEditVehicles);
            this.tvExpireMsg = view.findViewById(R.id.tvExpireMsg);
        }
    }
}
