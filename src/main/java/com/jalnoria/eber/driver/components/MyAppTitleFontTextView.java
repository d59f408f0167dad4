package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Dialog and section title text view in the app font, bold.
 */
public class MyAppTitleFontTextView extends AppCompatTextView {

    public MyAppTitleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always bold, whatever textStyle the layout sets. The shared font comes from
        // MyFontTextView.
        setTypeface(MyFontTextView.appFont(context), Typeface.BOLD);
    }
}
