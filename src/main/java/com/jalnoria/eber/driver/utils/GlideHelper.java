package com.jalnoria.eber.driver.utils;

/*
 * Glide Helper provides the application's Glide request manager.
 * */
public abstract class GlideHelper {


    /**
     * The cast succeeds only if the manager returned by the call is a GlideRequestManager.
     */
    public static GlideRequestManager getRequestManager(androidx.fragment.app.FragmentActivity activity) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(activity);
    }
}
