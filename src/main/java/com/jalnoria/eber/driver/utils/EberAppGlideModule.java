package com.jalnoria.eber.driver.utils;

import android.content.Context;

public class EberAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // 6 is android.util.Log.ERROR: Glide logs errors only.
        builder.setLogLevel(6);
    }
}
