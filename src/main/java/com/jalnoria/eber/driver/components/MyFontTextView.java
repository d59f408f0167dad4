package com.jalnoria.eber.driver.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view in the app font (assets/fonts/Poppins_Regular.ttf), keeping the text style set in the
 * layout.
 */
public class MyFontTextView extends AppCompatTextView {
    private static Typeface appFont;

    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the layout's bold or italic. A missing typeface falls back to normal.
        setTypeface(appFont(context), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }

    /**
     * The font is read from the assets once and shared by every MyFont* view.
     */
    static Typeface appFont(Context context) {
        // The first caller's context loads the font. Later calls ignore the context they pass.
        if (appFont == null) {
            appFont = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins_Regular.ttf");
        }
        return appFont;
    }
}
