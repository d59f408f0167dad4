package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view in the app font, used for names and other emphasised lines.
 */
public class MyFontTextViewMedium extends AppCompatTextView {

    public MyFontTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same regular app font as MyFontTextView. Any heavier weight comes only from the layout's
        // textStyle.
        setTypeface(MyFontTextView.appFont(context), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
