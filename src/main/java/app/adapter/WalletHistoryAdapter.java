/*
 * Lists wallet transactions with a date, a time, an id line, a label chosen from the wallet
 * comment id, and a signed amount coloured by the wallet status. Dates are parsed with the shared
 * ParseContent server format after forcing it to UTC, then printed with the same singleton's date
 * and display time formats. Status 1 is shown with the added colour, a plus sign and the
 * to-currency code; status 2 with the deduct colour, a minus sign and the from-currency code.
 */
package app.adapter;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.RedeemPointHistory;
import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.WalletHistoryViewHolder> {

    private final Context context;
    private final ArrayList<RedeemPointHistory> items;

    public WalletHistoryAdapter(Context context, ArrayList<RedeemPointHistory> items) {
        this.items = items;
        this.context = context;
    }

    // Maps a wallet comment id to its label
    private String getStatusText(int walletCommentId) {
        switch (walletCommentId) {
            case 1:
                return context.getResources().getString(R.string.text_wallet_status_added_by_admin);
            case 2:
                return context.getResources().getString(R.string.text_wallet_status_added_by_card);
            case 3:
                return context.getResources().getString(R.string.text_wallet_status_added_by_referral);
            case 7:
                return context.getResources().getString(R.string.text_withdrawal_redeem_points);
            case 8:
                return context.getResources().getString(R.string.text_wallet_status_amount_send_by_friend);
            case 9:
                return context.getResources().getString(R.string.text_wallet_status_amount_send_to_friend);
            case 6:
                return context.getResources().getString(R.string.text_wallet_status_order_profit);
            default:
                return "NA";
        }
    }

    public void bindHistory(WalletHistoryViewHolder holder, final int adapterPosition) {
        RedeemPointHistory walletHistory = items.get(adapterPosition);
        try {
            // Setting the zone on the singleton's formatter changes it for every later user of
            // ParseContent, not only for this adapter.
            ParseContent.getInstance().serverDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date fromDate = ParseContent.getInstance().serverDateTimeFormat.parse(walletHistory.getCreatedAt());
            // A null result leaves both date and time text unchanged; only a ParseException clears
            // them.
            if (fromDate != null) {
                holder.tvTransactionDate.setText(ParseContent.getInstance().dateFormat.format(fromDate));
                holder.tvTransactionTime.setText(ParseContent.getInstance().displayTimeFormat.format(fromDate));
            }
        } catch (ParseException e) {
            LogHelper.logException(WalletHistoryAdapter.class.getName(), e);
            holder.tvTransactionDate.setText("");
            holder.tvTransactionTime.setText("");
        }
        // Shows the localized id label, a space, then the transaction's unique id.
        holder.tvWithdrawalID.setText(String.format("%s %s", context.getResources().getString(R.string.text_id), walletHistory.getUniqueId()));
        holder.tvTransactionState.setText(getStatusText(walletHistory.getWalletCommentId()));
        // Any status other than 1 or 2 skips both branches, so the amount text, its colour and the
        // status bar colour keep whatever this row last showed.
        int statusId = walletHistory.getWalletStatus();
        if (statusId != 1) {
            if (statusId == 2) {
                holder.ivWalletStatus.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_deduct, null));
                holder.tvTransactionAmount.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_deduct, null));
                // Example: status 2 with an amount of 5 and from-currency code EUR shows a minus
                // sign, decimalFormat's rendering of 5, a space and EUR.
                holder.tvTransactionAmount.setText(String.format("%s%s %s", "-", ParseContent.getInstance().decimalFormat.format(walletHistory.getAddedWallet()), walletHistory.getFromCurrencyCode()));
            }
        } else {
            holder.ivWalletStatus.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_added, null));
            holder.tvTransactionAmount.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_added, null));
            // Credits use the to-currency code while debits use the from-currency code.
            holder.tvTransactionAmount.setText(String.format("%s%s %s", "+", ParseContent.getInstance().decimalFormat.format(walletHistory.getAddedWallet()), walletHistory.getToCurrencyCode()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_history, parent, false);
        return new WalletHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder holder, int position) {
        bindHistory(holder, position);
    }

    protected static class WalletHistoryViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvWithdrawalID;
        MyAppTitleFontTextView tvTransactionAmount;
        MyFontTextView tvTransactionDate;
        MyAppTitleFontTextView tvTransactionState;
        MyFontTextView tvTransactionTime;
        View ivWalletStatus;

        public WalletHistoryViewHolder(View view) {
            super(view);
            this.tvWithdrawalID = view.findViewById(R.id.tvWithdrawalID);
            this.tvTransactionAmount = view.findViewById(R.id.tvTransactionAmount);
            this.tvTransactionDate = view.findViewById(R.id.tvTransactionDate);
            this.tvTransactionState = view.findViewById(R.id.tvTransactionState);
            this.tvTransactionTime = view.findViewById(R.id.tvTransactionTime);
            this.ivWalletStatus = view.findViewById(R.id.ivWalletStatus);
        }
    }
}
