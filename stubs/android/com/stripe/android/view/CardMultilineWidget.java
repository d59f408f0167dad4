// Stand-in for com.stripe.android.view.CardMultilineWidget (Stripe Android SDK): the SDK's widget comes
// with the SDK that talks to Stripe's servers; three plain fields (card number, expiry MM/YY, CVC)
// that check the number's Luhn digit, that the expiry month has not passed and the CVC's length, and
// give the card for PaymentMethodCreateParams.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;

public class CardMultilineWidget extends LinearLayout {
    private final EditText numberInput;
    private final EditText expiryInput;
    private final EditText cvcInput;

    public CardMultilineWidget(Context context) {
        this(context, null);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        numberInput = addInput(context, "Card number", InputType.TYPE_CLASS_NUMBER);
        expiryInput = addInput(context, "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvcInput = addInput(context, "CVC", InputType.TYPE_CLASS_NUMBER);
    }

    /** The card entered, or null while a field is not valid. */
    public PaymentMethodCreateParams.Card getPaymentMethodCard() {
        if (!validateAllFields()) {
            return null;
        }
        String expiry = digits(expiryInput);
        return new PaymentMethodCreateParams.Card(digits(numberInput), Integer.parseInt(expiry.substring(0, 2)),
                2000 + Integer.parseInt(expiry.substring(2)), digits(cvcInput));
    }

    /**
     * Unlike the SDK widget, this stub marks no field as invalid; it only answers.
     */
    public boolean validateAllFields() {
        return isValidNumber(digits(numberInput)) && isValidExpiry(digits(expiryInput))
                && digits(cvcInput).length() >= 3 && digits(cvcInput).length() <= 4;
    }

    private EditText addInput(Context context, String hint, int inputType) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setInputType(inputType);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return input;
    }

    private static String digits(EditText input) {
        return input.getText().toString().replaceAll("[^0-9]", "");
    }

    /** 12 to 19 digits whose Luhn sum is a multiple of ten. */
    private static boolean isValidNumber(String number) {
        if (number.length() < 12 || number.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** MMYY, a month 1 to 12, this month or later. */
    private static boolean isValidExpiry(String expiry) {
        if (expiry.length() != 4) {
            return false;
        }
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiry.substring(2));
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return month >= 1 && month <= 12 && (year > thisYear || year == thisYear && month >= thisMonth);
    }
}
