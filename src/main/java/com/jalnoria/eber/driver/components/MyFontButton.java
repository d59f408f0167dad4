package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button in the app font, keeping the text style set in the layout.
 */
public class MyFontButton extends AppCompatButton {

    public MyFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At this point getTypeface() holds what the layout set. Its style carries over, and
        // normal is used if there is none.
        setTypeface(MyFontTextView.appFont(context), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
