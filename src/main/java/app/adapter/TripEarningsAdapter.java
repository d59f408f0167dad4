/*
 * Lists the earnings of single trips: trip number, payment mode and five amounts in the user's
 * currency. The currency format is built once in the constructor from the stored currency code and
 * reused for every row. A later change to that code therefore appears only in a newly created
 * adapter.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.TripsEarning;
import com.jalnoria.eber.driver.utils.CurrencyFormatter;
import com.jalnoria.eber.driver.utils.PreferenceHelper;

import java.text.NumberFormat;
import java.util.List;

public class TripEarningsAdapter extends RecyclerView.Adapter {
    private final List earnings;
    private final Context context;

    /**
     * Shared by every row and built once, so all amounts use the same symbol and decimals.
     */
    private final NumberFormat currencyFormat;

    public TripEarningsAdapter(Context context, List earnings) {
        this.earnings = earnings;
        this.context = context;
        this.currencyFormat =
                CurrencyFormatter.getInstance(context)
                        .getCurrencyFormat(PreferenceHelper.getInstance(context).getCurrencyCode());
    }

    protected static class EarningViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tripNo;
        MyFontTextView paymentMode;
        MyFontTextView total;
        MyFontTextView profit;
        MyFontTextView wallet;
        MyFontTextView cash;
        MyFontTextView earn;

        public EarningViewHolder(View view) {
            super(view);
            tripNo = view.findViewById(R.id.tvTripNo);
            paymentMode = view.findViewById(R.id.tvPaymentMode);
            total = view.findViewById(R.id.tvTotal);
            profit = view.findViewById(R.id.tvProfit);
            cash = view.findViewById(R.id.tvCash);
            wallet = view.findViewById(R.id.tvWallet);
            earn = view.findViewById(R.id.tvEarn);
        }
    }

    /**
     * Field mapping: service fees go to profit, cash held goes to cash, pay to provider goes to
     * earn, and wallet income goes to wallet.
     */
    public void bindEarning(EarningViewHolder holder, int pos) {
        TripsEarning earning = (TripsEarning) earnings.get(pos);
        // String.valueOf makes the id into text; an int passed directly to setText would be read
        // as a string resource id.
        holder.tripNo.setText(String.valueOf(earning.getUniqueId()));
        holder.total.setText(currencyFormat.format(earning.getTotal()));
        holder.profit.setText(currencyFormat.format(earning.getProviderServiceFees()));
        holder.cash.setText(currencyFormat.format(earning.getProviderHaveCash()));
        holder.earn.setText(currencyFormat.format(earning.getPayToProvider()));
        holder.wallet.setText(currencyFormat.format(earning.getProviderIncomeSetInWallet()));

        // Payment mode 1 is cash, anything else is card
        if (earning.getPaymentMode() == 1) {
            holder.paymentMode.setText(context.getResources().getString(R.string.text_cash));
        } else {
            holder.paymentMode.setText(context.getResources().getString(R.string.text_card));
        }
    }

    @Override
    public int getItemCount() {
        return earnings.size();
    }

    @Override
    public EarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is item_payment_earning, inflated without attaching so RecyclerView can
        // add it.
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_payment_earning, parent, false);
        return new EarningViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEarning((EarningViewHolder) holder, position);
    }
}
