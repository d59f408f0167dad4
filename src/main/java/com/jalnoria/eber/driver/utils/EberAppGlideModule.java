/*
 * Glide application module whose only builder change limits Glide's logging to ERROR level.
 */
package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.util.Log;

public class EberAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        builder.setLogLevel(Log.ERROR);
    }
}
