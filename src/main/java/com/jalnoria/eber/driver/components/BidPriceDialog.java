/*
 * Shows a bid entry box beside a reference price, works out an optional ceiling from that price,
 * and checks the typed amount before handing it to the subclass. The constructor fills the views,
 * computes maxPrice and its toast text, and registers the dialog as click handler of both buttons.
 * onClick then parses the text, answers empty, non-numeric or over-ceiling input with a toast, and
 * otherwise calls onBidConfirmed. Nothing here dismisses the dialog, and back presses and outside
 * touches are disabled, so closing is left to the subclass callbacks.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnoria.eber.driver.parse.ParseContent;
import com.jalnoria.eber.driver.utils.AppUtils;

import java.text.NumberFormat;

public abstract class BidPriceDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final MyAppTitleFontTextView titleView;
    private final MyFontTextView messageView;
    private final MyFontEdittextView amountInput;
    private final MyFontButton positiveButton;
    private final MyFontButton negativeButton;
    /**
     * Left at 0.0 when there is no positive reference price; it is only read when maxPriceMessage
     * is non-null.
     */
    double maxPrice;
    /**
     * Null marks that no ceiling applies, and onClick tests this field rather than maxPrice.
     */
    private final String maxPriceMessage;

    public BidPriceDialog(Context context, NumberFormat numberFormat, double referencePrice, double extraBidPricePercent) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_trip_bid_price);

        titleView = findViewById(R.id.tvDialogLabel);
        messageView = findViewById(R.id.tvDialogMessage);
        amountInput = findViewById(R.id.etTripBiddingAmount);
        positiveButton = findViewById(R.id.btnPositive);
        negativeButton = findViewById(R.id.btnNegative);

        // A zero or negative reference price leaves the message view with the layout's own text.
        if (referencePrice > 0) {
            messageView.setText(numberFormat.format(referencePrice));
        }

        // The ceiling is the reference price raised by the extra percent, e.g. 200 with 10 gives
        // 200 + 10*200/100 = 220. With no positive reference price there is no ceiling and no
        // ceiling message.
        if (referencePrice > 0) {
            // A zero or negative percent never lowers the ceiling: 200 with -5 keeps 200 rather
            // than 190.
            if (extraBidPricePercent > 0) {
                maxPrice = referencePrice + (extraBidPricePercent * referencePrice / 100);
            } else {
                maxPrice = referencePrice;
            }
            this.maxPriceMessage = String.format("%s %s",
                    context.getString(R.string.msg_maximum_bidding_price_should_be),
                    ParseContent.getInstance().decimalFormat.format(maxPrice));
        } else {
            this.maxPriceMessage = null;
        }

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowLayoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnPositive) {
            double price = 0.0;
            // Empty text keeps price at 0.0, but the emptiness test below rejects it, so a blank
            // field never reaches onBidConfirmed as zero.
            if (!TextUtils.isEmpty(amountInput.getText())) {
                try {
                    price = Double.parseDouble(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    // Text that is not a number, such as a lone decimal point, is asked for again.
                    price = Double.NaN;
                }
            }
            if (TextUtils.isEmpty(amountInput.getText()) || Double.isNaN(price)) {
                AppUtils.showToast(
                        context.getString(R.string.msg_plz_enter_bid_price),
                        context);
            } else if (maxPriceMessage != null && price > maxPrice) {
                AppUtils.showToast(maxPriceMessage, context);
            } else {
                // Only numeric amounts at or below the ceiling, if there is one, reach the
                // callback, including zero and negative values.
                onBidConfirmed(price);
            }
        } else if (id == R.id.btnNegative) {
            onNegativeClicked();
        }
    }

    public abstract void onBidConfirmed(double value);

    public abstract void onNegativeClicked();
}
