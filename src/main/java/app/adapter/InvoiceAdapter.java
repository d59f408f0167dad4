/*
 * Lists invoice lines as title, price and subtitle text, and shows the discount view only on the
 * line whose title equals the referral bonus string. The context is not passed in but captured
 * from the parent in onCreateViewHolder, so binding relies on a view holder having been created
 * first.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.models.datamodels.Invoice;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {
    /**
     * Null until onCreateViewHolder runs; bindInvoice reads string resources through it.
     */
    private Context context;
    private final ArrayList<Invoice> items;

    public InvoiceAdapter(ArrayList<Invoice> items) {
        this.items = items;
    }

    public void bindInvoice(InvoiceViewHolder holder, int position) {
        Invoice invoice = items.get(position);
        holder.tvTitle.setText(invoice.getTitle());
        holder.tvPriceValue.setText(invoice.getPrice());
        holder.tvSubPriceValue.setText(invoice.getSubTitle());
        // Matching is on the localized title text, so a title that differs from the string
        // resource in any character, including case, keeps the discount hidden; TextUtils.equals
        // also treats two nulls as equal.
        if (TextUtils.equals(invoice.getTitle(), context.getResources().getString(R.string.text_referral_bonus))) {
            holder.tvdDiscount.setVisibility(View.VISIBLE);
        } else {
            // Set explicitly so a reused row does not keep the discount view visible from an
            // earlier bind.
            holder.tvdDiscount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice, parent, false);
        return new InvoiceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        bindInvoice(holder, position);
    }

    protected static class InvoiceViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubPriceValue;
        TextView tvPriceValue;
        TextView tvTitle;
        TextView tvdDiscount;

        public InvoiceViewHolder(View view) {
            super(view);
            this.tvSubPriceValue = view.findViewById(R.id.tvSubPriceValue);
            this.tvPriceValue = view.findViewById(R.id.tvPriceValue);
            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tvdDiscount = view.findViewById(R.id.tvDiscount);
        }
    }
}
