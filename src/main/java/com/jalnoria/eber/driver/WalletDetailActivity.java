/*
 * Fills the wallet detail screen from one history entry passed as a Parcelable extra. onCreate
 * reads the entry and hands it to showWalletHistory, which sets the id, description, date, signed
 * amount and the wallet balances before and after.
 */
package com.jalnoria.eber.driver;

import al.speedtaxi.driverapp.R;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalnoria.eber.driver.components.MyAppTitleFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.RedeemPointHistory;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shows one wallet history entry, handed over by WalletHistoryActivity under "BUNDLE".
 */
public class WalletDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_wallet_history));
        // The "BUNDLE" extra must be present; showWalletHistory reads its fields without a null
        // check.
        showWalletHistory(getIntent().getParcelableExtra("BUNDLE"));
    }

    /**
     * A credit (status 1) is shown with "+" in the target currency, a debit (status 2) with "-" in
     * the source currency, as in the history list.
     */
    private void showWalletHistory(RedeemPointHistory walletHistory) {
        MyFontTextView idText = findViewById(R.id.tvWithdrawalID);
        MyFontTextView dateText = findViewById(R.id.tvTransactionDate);
        MyFontTextView descriptionText = findViewById(R.id.tvWalletDescription);
        MyAppTitleFontTextView amountText = findViewById(R.id.tvTransactionAmount);
        MyFontTextView walletBeforeText = findViewById(R.id.tvWalletAmount);
        MyFontTextView walletAfterText = findViewById(R.id.tvTotalWalletAmount);

        idText.setText(String.format("%s %s", getResources().getString(R.string.text_id), walletHistory.getUniqueId()));
        descriptionText.setText(walletHistory.getWalletDescription());
        try {
            // Server times are read as UTC; this sets the time zone on the format object shared
            // through parseHelper, so later parses through it also use UTC.
            parseHelper.serverDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = parseHelper.serverDateTimeFormat.parse(walletHistory.getCreatedAt());
            // The parsed instant is shown through the display date and time formats, joined by a
            // space.
            dateText.setText(String.format("%s %s", parseHelper.displayDateFormat.format(date),
                    parseHelper.displayTimeFormat.format(date)));
        } catch (ParseException e) {
            // On a parse failure the date view keeps its layout text, and only the exception is
            // logged.
            LogHelper.logException(logTag, e);
        }
        // Only status 1 counts as a credit; every other status takes the debit branch.
        if (walletHistory.getWalletStatus() == 1) {
            amountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_wallet_added, null));
            // A credit of 50 with target code USD reads "+", then 50 as decimalFormat writes it, a
            // space and USD.
            amountText.setText(String.format("%s%s %s", "+",
                    parseHelper.decimalFormat.format(walletHistory.getAddedWallet()), walletHistory.getToCurrencyCode()));
        } else {
            amountText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_wallet_deduct, null));
            amountText.setText(String.format("%s%s %s", "-",
                    parseHelper.decimalFormat.format(walletHistory.getAddedWallet()), walletHistory.getFromCurrencyCode()));
        }
        // The balance before is shown in the source currency and the balance after in the target
        // currency, whatever the status.
        walletBeforeText.setText(String.format("%s %s",
                parseHelper.decimalFormat.format(walletHistory.getWalletAmount()), walletHistory.getFromCurrencyCode()));
        walletAfterText.setText(String.format("%s %s",
                parseHelper.decimalFormat.format(walletHistory.getTotalWalletAmount()), walletHistory.getToCurrencyCode()));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNavigationBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
