/*
 * Shows a non-cancelable, full-width, undimmed message dialog with a single close button that
 * calls the abstract onClose. setMessage replaces the text on an existing instance, so one dialog
 * can be reused for a series of messages.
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

public abstract class NotificationDialog extends Dialog implements View.OnClickListener {
    private final MyFontTextView messageView;
    private final MyFontButton closeButton;

    public NotificationDialog(@NonNull Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification_window);
        messageView = findViewById(R.id.tvNotifyMessage);
        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
        messageView.setText(message);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
        getWindow().setDimAmount(0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    /**
     * This can be called while the dialog is showing, and the text updates in place.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View view) {
        // Only the close button registers this listener, so any click here means close. The dialog
        // does not dismiss itself and leaves that to onClose.
        onClose();
    }

    public abstract void onClose();
}
