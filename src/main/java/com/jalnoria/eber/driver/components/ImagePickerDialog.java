/*
 * Offers a choice between camera and gallery as two tappable images in a full-width, transparent,
 * undimmed dialog, and sends the choice to the abstract onCamera or onGallery. Neither tap path
 * calls dismiss, so the dialog stays open after a tap. It is left cancelable, so the back key
 * closes it without calling either method.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;

public abstract class ImagePickerDialog extends Dialog implements View.OnClickListener {

    private final ImageView cameraView;
    private final ImageView galleryView;

    public ImagePickerDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_picture);
        cameraView = findViewById(R.id.ivCamera);
        galleryView = findViewById(R.id.ivGallery);

        galleryView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        getWindow().setDimAmount(0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivCamera) {
            onCamera();
        } else if (v.getId() == R.id.ivGallery) {
            onGallery();
        }
    }

    public abstract void onCamera();

    public abstract void onGallery();
}
