package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import h5.q_2;

/**
 * Hands out GlideRequestBuilder instances and makes sure every applied option set is an
 * AppRequestOptions.
 */
public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, h5.l_2 lifecycle, q_2 treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequestBuilder l(Class resourceClass) {
        // a and b are the inherited fields that the superclass constructor filled from the glide
        // and context arguments.
        return new GlideRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    protected void y(RequestOptions options) {
        // Options that are already AppRequestOptions go through as they are; any other options are
        // first merged into a fresh AppRequestOptions, so app-level defaults always apply.
        if (options instanceof AppRequestOptions) {
            super.y(options);
        } else {
            super.y(new AppRequestOptions().a(options));
        }
    }

    @Override
    public GlideRequestBuilder n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public GlideRequestBuilder m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public GlideRequestBuilder s(Uri uri) {
        return (GlideRequestBuilder) super.s(uri);
    }

    @Override
    public GlideRequestBuilder t(String path) {
        return (GlideRequestBuilder) super.t(path);
    }
}
