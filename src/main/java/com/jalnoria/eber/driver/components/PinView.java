package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for a one-time code. The number of digits is the field's android:maxLength, so a code is
 * complete when its length equals getItemCount().
 */
public class PinView extends AppCompatEditText {

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getItemCount() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                // The first length filter found sets the digit count.
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        // Without android:maxLength there is no length filter, so the count is 0.
        return 0;
    }
}
