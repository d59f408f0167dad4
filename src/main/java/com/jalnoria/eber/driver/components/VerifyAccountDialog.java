/*
 * Shows a non-cancelable dialog with a title, one text field and two buttons, for entering a
 * password or, in email mode, an email address. The positive button and the keyboard's Done action
 * both call onEnable with the field itself, so the subclass reads and checks the text. The
 * negative button calls onDisable, and the forgot-password link calls onForgotPassword. None of
 * these dismiss the dialog.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

public abstract class VerifyAccountDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {
    private final TextInputLayout inputLayout;
    private final MyAppTitleFontTextView titleView;
    private final MyFontButton disableButton;
    private final MyFontButton enableButton;
    private final MyFontTextView forgotPasswordView;
    private EditText passwordInput;

    public VerifyAccountDialog(@NonNull Context context,String title,String positiveButton,String negativeButton,String hint,boolean isEmailInput) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_account);
        passwordInput = findViewById(R.id.etCurrentPassword);
        disableButton = findViewById(R.id.btnDisablePassword);
        enableButton = findViewById(R.id.btnEnablePassword);
        titleView = findViewById(R.id.tvDialogMessageEnable);
        inputLayout = findViewById(R.id.tilPassword);
        titleView.setText(title);
        disableButton.setOnClickListener(this);
        enableButton.setOnClickListener(this);
        disableButton.setText(negativeButton);
        enableButton.setText(positiveButton);
        passwordInput = findViewById(R.id.etCurrentPassword);
        // The Done key can submit without a tap on the positive button.
        passwordInput.setOnEditorActionListener(this);
        passwordInput.setHint(hint);
        forgotPasswordView = findViewById(R.id.tvProfileForgotPassword);
        forgotPasswordView.setOnClickListener(this);

        // Email mode removes the end icon, such as a password visibility toggle, and replaces the
        // input type with email address text.
        if(isEmailInput){
            inputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    /**
     * Each of these two methods replaces the input type set by the constructor, so calling one
     * after email mode drops the email variation. If both are called, the one called last wins.
     */
    public void useNumericInput(){
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void useDecimalInput(){
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnDisablePassword){
            onDisable();
        }
        else if(id == R.id.btnEnablePassword){
            // The field itself is passed rather than its text, so the subclass can read the value
            // and also set an error on the field.
            onEnable(passwordInput);
        }else if(id == R.id.tvProfileForgotPassword){
            onForgotPassword();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on this field returns true to consume the event. Any other action returns false, so
        // the default editor handling still runs.
        if (v.getId() == R.id.etCurrentPassword && actionId == EditorInfo.IME_ACTION_DONE) {
            onEnable(passwordInput);
            return true;
        }
        return false;
    }


    public abstract void onForgotPassword();
    public abstract void onDisable();
    public abstract void onEnable(EditText passwordInput);
}
