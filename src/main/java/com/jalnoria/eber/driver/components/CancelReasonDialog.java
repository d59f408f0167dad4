/*
 * Builds a cancel-reason picker with one radio button for each supplied reason, in list order.
 * Subclasses supply the two callbacks and decide when to dismiss. The OK path reports the checked
 * button's text, or shows a toast when nothing is checked.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnoria.eber.driver.utils.AppUtils;

import java.util.List;

/**
 * Lists the reasons a driver may give for cancelling a trip, one choice at a time. The OK button
 * hands the chosen reason to onReasonSelected; the cancel button calls onCancelClick. Neither
 * dismisses the dialog, and back cannot close it.
 */
public abstract class CancelReasonDialog extends Dialog implements View.OnClickListener {
    private final RadioGroup reasonGroup;

    public CancelReasonDialog(Context context, List<String> reasons) {
        super(context);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_reason);
        reasonGroup = findViewById(R.id.rgCancelReason);
        for (String reason : reasons) {
            RadioButton reasonButton = new RadioButton(context);
            reasonButton.setText(reason);
            // The buttons get no ids here; RadioGroup generates one for each child added without
            // an id, and getCheckedRadioButtonId depends on that.
            reasonGroup.addView(reasonButton);
        }
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
        // A full-width window with a transparent background, so only the layout's own drawing
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            // With nothing checked the id is -1, findViewById returns null and the toast path
            // runs; an empty reasons list always ends there.
            RadioButton checked = findViewById(reasonGroup.getCheckedRadioButtonId());
            if (checked != null) {
                onReasonSelected(checked.getText().toString());
            } else {
                AppUtils.showToast(getContext().getString(R.string.msg_plz_select_cancel_reason), getContext());
            }
        } else if (v.getId() == R.id.btnCancel) {
            onCancelClick();
        }
    }

    public abstract void onReasonSelected(String reason);

    public abstract void onCancelClick();
}
