/*
 * A text view whose constructor puts the shared app typeface on its text.
 */
package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title text view in the app font, bold.
 */
public class MyTitleFontTextView extends AppCompatTextView {

    public MyTitleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bold is passed as a fixed style, so any textStyle set in the layout is replaced rather
        // than kept as MyFontTextView does.
        setTypeface(MyFontTextView.appFont(context), Typeface.BOLD);
    }
}
