/*
 * Shows a full-screen, non-cancellable notice about location use, with the app name filled into
 * the message; the Next button calls onProceed.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class LocationDisclosureDialog extends Dialog {
    public LocationDisclosureDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.location_prominet_discloser_dialog);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        findViewById(R.id.btnNext).setOnClickListener(this::onNextClicked);
        ((TextView) findViewById(R.id.tvMessage))
                .setText(context.getResources()
                        .getString(
                                R.string.msg_location_prominent_disclosure,
                                context.getResources().getString(R.string.app_name)));
        // With cancelling off, the back key cannot close it, and nothing here dismisses it, so
        // closing is left to the onProceed implementation.
        setCancelable(false);
    }

    private void onNextClicked(View view) {
        onProceed();
    }

    public abstract void onProceed();
}
