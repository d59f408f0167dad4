/*
 * Shows redeem point history in a RecyclerView. Each row gives the record's creation date and
 * time, a total redeem points line, a description, and a signed, colored amount. Server timestamps
 * are parsed as UTC with the shared formats in ParseContent, then shown with its date and display
 * time formats. Status 1 draws the entry as an addition, using the added color and a plus sign.
 * Status 2 draws it as a deduction, using the deduct color and a minus sign.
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

public class RedeemHistoryAdapter extends RecyclerView.Adapter<RedeemHistoryAdapter.WalletHistoryViewHolder> {

    private final Context context;
    private final ArrayList history;

    public RedeemHistoryAdapter(Context context, ArrayList history) {

        this.history = history;
        this.context = context;
    }

    public void bindHistory(WalletHistoryViewHolder holder, int position) {
        RedeemPointHistory record = (RedeemPointHistory) history.get(position);

        try {
            // The shared server format is set to UTC before every parse, so getCreatedAt strings
            // are read as UTC. The setting stays on the shared formatter for anything else that
            // uses it.
            ParseContent.getInstance().serverDateTimeFormat.setTimeZone(
                    TimeZone.getTimeZone("UTC"));
            Date date =
                    ParseContent.getInstance().serverDateTimeFormat.parse(
                            record.getCreatedAt());
            // The date and time rows are set only when parsing succeeds; a ParseException is
            // logged and leaves them empty.
            if (date != null) {
                holder.dateView.setText(ParseContent.getInstance().dateFormat.format(date));
                holder.timeView.setText(ParseContent.getInstance().displayTimeFormat.format(date));
            }
        } catch (ParseException e) {
            LogHelper.logException(RedeemHistoryAdapter.class.getName(), e);
            holder.dateView.setText("");
            holder.timeView.setText("");
        }
        // The line is the localized label, a space, and then the total. For example, a total of
        // 150 gives the label followed by " 150".
        holder.withdrawalIdView.setText(String.format("%s %s", context.getResources().getString(R.string.text_total_redeem_points), record.getTotalRedeemPoint()));
        holder.stateView.setText(record.getRedeemPointDescription());
        // Statuses other than 1 and 2 set neither the colors nor the amount text.
        switch (record.getWalletStatus()) {
            case 1 -> {

                holder.statusIcon.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_added, null));
                holder.amountView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_added, null));
                // For example, 20 added points show as "+ 20" under status 1 and as "- 20" under
                // status 2. Both cases read getAddedRedeemPoint.
                holder.amountView.setText(String.format("%s %s", "+", record.getAddedRedeemPoint()));
            }
            case 2 -> {
                holder.statusIcon.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_deduct, null));
                holder.amountView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_wallet_deduct, null));
                holder.amountView.setText(String.format("%s %s", "-", record.getAddedRedeemPoint()));

            }
        }
    }

    @Override
    public int getItemCount() {
        return this.history.size();
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wallet_history, viewGroup, false);
        return new WalletHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder holder, int position) {
        bindHistory(holder, position);
    }

    /**
     * The holder binds the views of the wallet history row layout. statusIcon gets a background
     * color rather than an image.
     */
    protected static class WalletHistoryViewHolder extends RecyclerView.ViewHolder {
        MyFontTextView dateView;
        MyFontTextView timeView;
        MyFontTextView withdrawalIdView;
        MyAppTitleFontTextView stateView;
        MyAppTitleFontTextView amountView;
        View statusIcon;
        public WalletHistoryViewHolder(View itemView) {
            super(itemView);
            withdrawalIdView = itemView.findViewById(R.id.tvWithdrawalID);
            amountView = itemView.findViewById(R.id.tvTransactionAmount);
            dateView = itemView.findViewById(R.id.tvTransactionDate);
            stateView = itemView.findViewById(R.id.tvTransactionState);
            timeView = itemView.findViewById(R.id.tvTransactionTime);
            statusIcon = itemView.findViewById(R.id.ivWalletStatus);
        }
    }
}
