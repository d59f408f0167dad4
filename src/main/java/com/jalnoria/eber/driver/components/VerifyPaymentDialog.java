/*
 * Asks for one extra value, a phone number, OTP, PIN, birth date or address, for a payment
 * verification step chosen by requiredParam. The constructor maps that string to the title,
 * message, hint and keyboard type. submit packs the entered text into a map holding reference,
 * required_param and one field keyed by the same string, then passes it to onVerify. Both buttons
 * and the keyboard's Done action lead to submit, and no path here dismisses the dialog, which
 * cannot be cancelled.
 */
package com.jalnoria.eber.driver.components;

import al.speedtaxi.driverapp.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoria.eber.driver.utils.AppUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

public abstract class VerifyPaymentDialog extends Dialog
        implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText pinInput;
    private final MyFontButton disableButton;
    private final MyFontButton enableButton;
    private final TextInputLayout pinLayout;
    private final MyAppTitleFontTextView titleView;
    private final MyFontTextView messageView;
    /**
     * Copied unchanged into the reference entry of every map passed to onVerify.
     */
    private final String reference;
    /**
     * Picks both the screen texts and the map key; it must not be null, since switching on a null
     * String throws NullPointerException.
     */
    private final String requiredParam;

    public VerifyPaymentDialog(Context context,
                               String requiredParam,
                               String reference,
                               String enableText,
                               String disableText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_payments);

        this.requiredParam = requiredParam;
        this.reference = reference;
        String messageText, labelText, secondLabelText;
        // The text keyboard stays for birth date, address and unknown values; phone gets the phone
        // pad, and OTP and PIN get the numeric one.
        int inputType = InputType.TYPE_CLASS_TEXT;

        switch (requiredParam) {
            case "send_phone":
                labelText = context.getString(R.string.please_enter_phone_no);
                messageText = context.getString(R.string.enter_phone_number);
                // These hints are display only; submit checks nothing beyond non-blank input, so a
                // five-digit phone number, for instance, is still sent.
                secondLabelText = context.getString(R.string.minimum_10_digits);
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case "send_otp":
                labelText = context.getString(R.string.please_enter_otp);
                messageText = context.getString(R.string.enter_otp);
                secondLabelText = context.getString(R.string.eg_123456);
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case "send_pin":
                labelText = context.getString(R.string.please_enter_pin);
                messageText = context.getString(R.string.enter_pin);
                secondLabelText = context.getString(R.string.eg_1234);
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case "send_birthdate":
                labelText = context.getString(R.string.please_enter_birthdate);
                messageText = context.getString(R.string.enter_birthdate);
                secondLabelText = context.getString(R.string.eg_dd_mm_yyyy);
                break;
            case "send_address":
                labelText = context.getString(R.string.please_enter_address);
                messageText = context.getString(R.string.enter_address);
                secondLabelText = context.getString(R.string.enter_address);
                break;
            // An unrecognised value leaves title, message and hint empty but still allows
            // submitting.
            default:
                messageText = "";
                labelText = "";
                secondLabelText = "";
        }

        pinInput = findViewById(R.id.etPin);
        disableButton = findViewById(R.id.btnDisable);
        enableButton = findViewById(R.id.btnEnable);
        pinLayout = findViewById(R.id.tilPin);
        titleView = findViewById(R.id.tvDialogTitle);
        titleView.setText(labelText);
        disableButton.setOnClickListener(this);
        enableButton.setOnClickListener(this);
        // The caller's texts label the buttons, yet onClick sends both to submit.
        disableButton.setText(disableText);
        enableButton.setText(enableText);
        pinInput = findViewById(R.id.etPin);
        pinInput.setInputType(inputType);
        pinInput.setOnEditorActionListener(this);
        pinLayout.setHint(secondLabelText);
        messageView = findViewById(R.id.tvDialogMessage);
        messageView.setText(messageText);

        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowLayoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    private void submit(EditText input) {
        // Trimming applies only to this test: whitespace alone is rejected, while ' 12 ' passes
        // and is sent untrimmed. The check reads pinInput and the value reads input; every caller
        // passes pinInput, so both are the same field.
        if (!TextUtils.isEmpty(pinInput.getText().toString().trim())) {
            String param = input.getText().toString();
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("reference", reference);
            paramsMap.put("required_param", requiredParam);
            // With no default branch, an unrecognised requiredParam sends a map holding only
            // reference and required_param.
            switch (requiredParam) {
                case "send_pin":
                    paramsMap.put("pin", param);
                    break;
                case "send_otp":
                    paramsMap.put("otp", param);
                    break;
                case "send_phone":
                    paramsMap.put("phone", param);
                    break;
                case "send_address":
                    paramsMap.put("address", param);
                    break;
                case "send_birthdate":
                    // The key is birthday although the case label says birthdate.
                    paramsMap.put("birthday", param);
                    break;
            }
            onVerify(paramsMap);
        } else {
            AppUtils.showToast(
                    getContext().getString(R.string.msg_plz_enter_valid_field),
                    getContext());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both buttons behave the same, so neither closes the dialog or cancels the request.
        if (id == R.id.btnDisable) {
            submit(pinInput);
        } else if (id == R.id.btnEnable) {
            submit(pinInput);
        }
    }

    public abstract void onVerify(HashMap<String, String> paramsMap);

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Submits only for the Done action of the PIN field; other actions fall through to default
        // handling.
        if (textView.getId() == R.id.etPin && actionId == EditorInfo.IME_ACTION_DONE) {
            submit(pinInput);
            // Returning true consumes Done so the default editor handling does not also run.
            return true;
        }
        return false;
    }
}
