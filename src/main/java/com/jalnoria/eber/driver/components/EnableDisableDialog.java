/*
 * Shows a full-width, non-cancelable message dialog with an enable button and a disable button
 * whose labels are passed in. Each tap dismisses the dialog before it calls onEnable or onDisable,
 * so a subclass handler runs with the dialog already closed and can open another dialog without
 * closing this one first.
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

import androidx.annotation.NonNull;

public abstract class EnableDisableDialog extends Dialog implements View.OnClickListener {
    private final MyFontTextView messageView;
    private final MyFontButton disableButton;
    private final MyFontButton enableButton;

    /**
     * The labels come in the order negative then positive, the reverse of ConfirmDialog. The
     * message is a CharSequence, so styled text keeps its spans.
     */
    public EnableDisableDialog(@NonNull Context context, CharSequence message,String negativeButton,String positiveButton) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_enable);
        messageView = findViewById(R.id.tvDialogMessageEnable);

        disableButton = findViewById(R.id.btnDisable);
        disableButton.setText(negativeButton);
        enableButton = findViewById(R.id.btnEnable);
        enableButton.setText(positiveButton);
        messageView.setText(message);
        disableButton.setOnClickListener(this);
        enableButton.setOnClickListener(this);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEnable) {
            // dismiss runs before the callback, so the dialog is gone whatever the callback does.
            dismiss();
            onEnable();
        } else if (v.getId() == R.id.btnDisable) {
            dismiss();
            onDisable();
        }
    }

    public abstract void onEnable();
    public abstract void onDisable();
}
