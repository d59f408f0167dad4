/*
 * Shows a message with a single OK button and calls onConfirmed after closing. It reuses a
 * two-button layout, hiding the second button and giving the remaining one the OK text and a
 * bottom margin.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public abstract class MessageDialog extends Dialog implements View.OnClickListener {
    private final MyFontTextView messageView;
    private final MyFontButton disableButton;
    private final MyFontButton enableButton;

    public MessageDialog(Context context, CharSequence message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_enable);
        messageView = findViewById(R.id.tvDialogMessageEnable);
        disableButton = findViewById(R.id.btnDisable);
        enableButton = findViewById(R.id.btnEnable);
        enableButton.setText(context.getResources().getString(R.string.text_ok));
        messageView.setText(message);
        enableButton.setOnClickListener(this);
        // The hidden button never gets a listener, so only the OK button delivers clicks to
        // onClick.
        disableButton.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) enableButton.getLayoutParams())
                .setMargins(
                        0,
                        0,
                        0,
                        (int) context.getResources().getDimension(R.dimen.activity_horizontal_margin));
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowLayoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key cannot close it, so the OK button is the only way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnEnable) {
            // Dismissing first means the dialog is already closing when onConfirmed runs.
            dismiss();
            onConfirmed();
        } else if (id == R.id.btnDisable) {
            dismiss();
        }
    }

    public abstract void onConfirmed();
}
