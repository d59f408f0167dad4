package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Overrides inherited builder methods only to narrow the return type, so chained calls keep the
 * GlideRequestBuilder type without casts at each call site.
 */
public class GlideRequestBuilder extends RequestBuilder {
    /**
     * Package-private, so instances come from GlideRequestManager.l rather than being built
     * directly by callers.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                        Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder m0(RequestListener requestListener) {
        // Every override below has the same shape: delegate to super, then cast. The cast holds
        // because the superclass methods return the same builder instance or a clone of it, which
        // keeps this runtime class.
        return (GlideRequestBuilder) super.m0(requestListener);
    }


    @Override
    public GlideRequestBuilder a(BaseRequestOptions options) {
        return (GlideRequestBuilder) super.a(options);
    }

    @Override
    public GlideRequestBuilder clone() {
        // The copy is an independent builder, so later options set on it leave this one unchanged.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public GlideRequestBuilder d(Class resourceClass) {
        return (GlideRequestBuilder) super.d(resourceClass);
    }

    @Override
    public GlideRequestBuilder e(u4.j_2 diskCacheStrategy) {
        return (GlideRequestBuilder) super.e(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder f() {
        return (GlideRequestBuilder) super.f();
    }

    @Override
    public GlideRequestBuilder h(b5.o_2 transformation) {
        return (GlideRequestBuilder) super.h(transformation);
    }

    @Override
    public GlideRequestBuilder i(int resourceId) {
        return (GlideRequestBuilder) super.i(resourceId);
    }

    @Override
    public GlideRequestBuilder j(int resourceId) {
        return (GlideRequestBuilder) super.j(resourceId);
    }

    @Override
    public GlideRequestBuilder z0(RequestListener listener) {
        return (GlideRequestBuilder) super.z0(listener);
    }

    @Override
    public GlideRequestBuilder A0(Uri resourceUri) {
        return (GlideRequestBuilder) super.A0(resourceUri);
    }

    @Override
    public GlideRequestBuilder B0(Object model) {
        return (GlideRequestBuilder) super.B0(model);
    }

    @Override
    public GlideRequestBuilder C0(String string) {
        return (GlideRequestBuilder) super.C0(string);
    }

    @Override
    public GlideRequestBuilder R() {
        return (GlideRequestBuilder) super.R();
    }

    @Override
    public GlideRequestBuilder S() {
        return (GlideRequestBuilder) super.S();
    }

    @Override
    public GlideRequestBuilder T() {
        return (GlideRequestBuilder) super.T();
    }

    @Override
    public GlideRequestBuilder U() {
        return (GlideRequestBuilder) super.U();
    }

    @Override
    public GlideRequestBuilder X(int width, int height) {
        // Width and height are passed through unchanged; any checks on their range are left to the
        // superclass.
        return (GlideRequestBuilder) super.X(width, height);
    }

    @Override
    public GlideRequestBuilder Y(int size) {
        return (GlideRequestBuilder) super.Y(size);
    }

    @Override
    public GlideRequestBuilder Z(com.bumptech.glide.h_2 priority) {
        return (GlideRequestBuilder) super.Z(priority);
    }

    @Override
    public GlideRequestBuilder d0(s4.g_2 option, Object argument) {
        return (GlideRequestBuilder) super.d0(option, argument);
    }

    @Override
    public GlideRequestBuilder e0(s4.f_2 key) {
        return (GlideRequestBuilder) super.e0(key);
    }

    /**
     * The multiplier is forwarded as given; the superclass decides which values it accepts.
     */
    @Override
    public GlideRequestBuilder f0(float sizeMultiplier) {
        return (GlideRequestBuilder) super.f0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder g0(boolean skipMemoryCache) {
        return (GlideRequestBuilder) super.g0(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder j0(s4.l_2 transformation) {
        return (GlideRequestBuilder) super.j0(transformation);
    }

    @Override
    public GlideRequestBuilder l0(boolean isRequired) {
        return (GlideRequestBuilder) super.l0(isRequired);
    }
}
