/*
 * Supplies a Spinner with the names of PaymentGateway objects, using the platform's stock spinner
 * layouts for the closed view and for the drop-down list. Both views go through one binder, which
 * reuses the recycled view when one is given and writes the gateway's name into the stock text1
 * field.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnoria.eber.driver.models.datamodels.PaymentGateway;

import java.util.ArrayList;

/**
 * Spinner rows for the payment gateways, one gateway name per row.
 */
public class GatewayAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PaymentGateway> gateways;

    public GatewayAdapter(Context context, ArrayList<PaymentGateway> gateways) {
        this.context = context;
        this.gateways = gateways;
    }

    @Override
    public int getCount() {
        return gateways.size();
    }

    @Override
    public PaymentGateway getItem(int position) {
        return gateways.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than gateways when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindGateway(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindGateway(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindGateway(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is written into as it is; both stock layouts have a text1 field, which
        // is the only view the binder touches.
        View view = convertView != null
                ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        view.<TextView>findViewById(android.R.id.text1).setText(getItem(position).getName());
        return view;
    }
}
