/*
 * Builds a full-width, non-cancelable dialog with two buttons, taking its title, message and
 * button labels from the constructor, and sends each button tap to the abstract onYes or onNo that
 * a subclass implements. The dialog never dismisses itself, so each handler must call dismiss when
 * the dialog should close.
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

public abstract class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final MyFontTextView messageView;
    private final MyAppTitleFontTextView titleView;
    /**
     * These are public, so code outside the class can reach the buttons after construction, for
     * example to change a label or disable one.
     */
    public MyFontButton yesButton,noButton;

    public ConfirmDialog(@NonNull Context context,String title,String message,String positiveButton,String negativeButton) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_big_label);
        titleView= findViewById(R.id.tvDialogLabel);
        messageView = findViewById(R.id.tvDialogMessage);
        yesButton = findViewById(R.id.btnYes);
        yesButton.setText(positiveButton);
        noButton = findViewById(R.id.btnNo);
        noButton.setText(negativeButton);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        titleView.setText(title);
        messageView.setText(message);
        // The layout is inflated first. Then the width is set to MATCH_PARENT and the window
        // background to transparent, so only the background drawn by the layout itself shows.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel turned off, the back key does nothing, and only the two buttons act.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any other id is ignored.
        if (v.getId() == R.id.btnYes) {
            onYes();
        } else if (v.getId() == R.id.btnNo) {
            onNo();
        }
    }

    public abstract void onNo();
    public abstract void onYes();
}
