/*
 * Presents a bottom sheet for entering one-time codes sent by email, by phone or both, with
 * verify, cancel, resend and edit-number actions. The constructor reveals only the requested PIN
 * views and starts a resend countdown. Until the countdown finishes, the resend link is disabled
 * and shows the time left; after that it becomes an enabled link in the button colour. Verify
 * hands both PIN views, visible or not, to onVerify. Resend calls onResend, and resetResendTimer
 * clears both codes and restarts the countdown.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannedString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.TimeUnit;

public abstract class OtpVerifyDialog extends BottomSheetDialog implements View.OnClickListener {
    private final FloatingActionButton verifyButton;
    private final PinView phoneOtpView;
    private final PinView emailOtpView;
    private final ImageView cancelButton;
    private final MyFontTextView phoneMsgView;
    private final MyFontTextView emailView;
    private final MyFontTextView resendView;
    private final Context context;
    private final MyFontTextView editMobileView;
    private CountDownTimer resendTimer;

    /**
     * Each flag only turns its pair of views visible. A false flag leaves those views as the
     * layout defines them.
     */
    public OtpVerifyDialog(@NonNull Context context, boolean isShowEmailOtp,boolean isShowPhoneOtp,String countryCode,String phoneNumber) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_detail);
        this.context = context;
        emailOtpView = findViewById(R.id.email_otp_view);
        phoneOtpView = findViewById(R.id.phone_otp_view);
        verifyButton = findViewById(R.id.btnVerify);
        cancelButton = findViewById(R.id.btnVerifyCancel);
        phoneMsgView = findViewById(R.id.tvPhoneMsg);
        emailView = findViewById(R.id.msgEmail);
        editMobileView = findViewById(R.id.tvEditMobileNumber);
        editMobileView.setOnClickListener(this);

        resendView = findViewById(R.id.tvResendCodeTime);
        resendView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (isShowEmailOtp) {
            emailOtpView.setVisibility(View.VISIBLE);
            emailView.setVisibility(View.VISIBLE);
        }
        if(isShowPhoneOtp){
            phoneOtpView.setVisibility(View.VISIBLE);
            phoneMsgView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The string resource is converted to HTML so its styling survives String.format.
                // countryCode and phoneNumber fill its placeholders, and fromHtml turns the result
                // back into styled text. From API 24 on, the paragraph-lines option is passed to
                // toHtml.
                phoneMsgView.setText(Html.fromHtml(String.format(Html.toHtml(new SpannedString( context.getResources().getText(R.string.msg_hint_otp_send_number)), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE), countryCode, phoneNumber, 0)));
            } else {
                phoneMsgView.setText(Html.fromHtml(String.format(Html.toHtml(new SpannedString(context.getResources().getText(R.string.msg_hint_otp_send_number))), countryCode, phoneNumber)));
            }
        }
        // This runs in the constructor, so the countdown starts when the sheet is built, not when
        // it is shown.
        startResendTimer();
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Sets the sheet to the expanded state when it opens. The soft-input mode above resizes
        // the window when the keyboard appears.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        setCancelable(true);
    }

    /**
     * Clears both PIN fields first, so every new countdown begins with empty input.
     */
    private void startResendTimer() {
        phoneOtpView.setText("");
        emailOtpView.setText("");
        resendView.setEnabled(false);
        resendView.setTextColor(context.getResources().getColor(R.color.color_app_text));
       // The countdown lasts 15 seconds in total and ticks once per second.
       resendTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows minutes within the hour and seconds within the minute. For example, with
                // 14000 ms left the minutes are 0 - 0 = 0 and the seconds are 14 - 0 = 14, so the
                // string receives 0 and 14.
                resendView.setText(context.getString(R.string.msg_resend_otp_time, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            // The link becomes clickable only here, so onResend cannot fire during the countdown.
            public void onFinish() {
               resendView.setText(context.getString(R.string.msg_resend_code));
                resendView.setTextColor(context.getResources().getColor(R.color.color_app_button));
                resendView.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnVerify) {
            onVerify(emailOtpView, phoneOtpView);
        } else if (v.getId() == R.id.btnVerifyCancel) {
            onCancel();
        } else if (v.getId() == R.id.tvResendCodeTime) {
           onResend();
        } else if (v.getId() == R.id.tvEditMobileNumber) {
            // Edit number only closes the sheet and calls no abstract callback.
            dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A dismissed or cancelled sheet is not shown again, so its countdown stops here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resendTimer.cancel();
    }
    public abstract void onVerify(PinView emailOtpView, PinView phoneOtpView);
    public abstract void onResend();

    /**
     * This is the public way to restart the countdown, for example after the subclass has
     * requested a new code.
     */
    public void resetResendTimer() {
        startResendTimer();
    }

    public abstract void onCancel();
}
