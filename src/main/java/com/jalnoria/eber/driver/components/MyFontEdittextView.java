package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text in the app font, keeping the text style set in the layout.
 */
public class MyFontEdittextView extends AppCompatEditText {

    public MyFontEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's bold or italic survives the font swap. Normal is used when no typeface was
        // set.
        setTypeface(MyFontTextView.appFont(context), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
