package com.jalnoria.eber.driver.utils;

import android.content.Context;

public class EberAppGlideModule extends i5.a_2 {
    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {
        // Passes 6 to the builder; the meaning of the value depends on the builder's b method.
        builder.b(6);
    }
}
