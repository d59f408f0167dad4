/*
 * Narrows every chained request-building call of Glide's RequestBuilder to return
 * GlideRequestBuilder, so a chain started from GlideRequestManager keeps this type to the end.
 * Each override passes its arguments unchanged to the superclass and casts what it returns; no
 * option is added, stored or altered here. Builders are created by GlideRequestManager.as, and the
 * options, listeners, model and size set through these calls are held by the superclass until the
 * request is started.
 */
package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder extends RequestBuilder {
    /**
     * Package-private, so instances come from GlideRequestManager.as rather than being built
     * directly by callers.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                        Class transcodeClass, Context context) {
        // All state, including the requested resource type in transcodeClass, lives in the
        // superclass.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder addListener(RequestListener requestListener) {
        // Adds to any listeners already registered, unlike listener below, which replaces them.
        return (GlideRequestBuilder) super.addListener(requestListener);
    }


    @Override
    public GlideRequestBuilder apply(BaseRequestOptions options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    @Override
    public GlideRequestBuilder clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public GlideRequestBuilder decode(Class resourceClass) {
        // Sets the class the source is decoded to before transcoding; the type this builder
        // produces stays the transcodeClass given at construction.
        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder dontAnimate() {
        return (GlideRequestBuilder) super.dontAnimate();
    }

    @Override
    public GlideRequestBuilder downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy transformation) {
        return (GlideRequestBuilder) super.downsample(transformation);
    }

    @Override
    public GlideRequestBuilder fallback(int resourceId) {
        // The fallback drawable is shown when the loaded model is null, whereas error below is
        // shown when a load fails.
        return (GlideRequestBuilder) super.fallback(resourceId);
    }

    @Override
    public GlideRequestBuilder error(int resourceId) {
        return (GlideRequestBuilder) super.error(resourceId);
    }

    @Override
    public GlideRequestBuilder listener(RequestListener listener) {
        // Replaces every listener set earlier with this one.
        return (GlideRequestBuilder) super.listener(listener);
    }

    @Override
    public GlideRequestBuilder load(Uri resourceUri) {
        return (GlideRequestBuilder) super.load(resourceUri);
    }

    @Override
    public GlideRequestBuilder load(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    @Override
    public GlideRequestBuilder load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public GlideRequestBuilder optionalCenterCrop() {
        // The optional transforms are skipped for resource types that have no matching
        // transformation registered, instead of failing the load.
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder optionalCircleCrop() {
        return (GlideRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public GlideRequestBuilder optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public GlideRequestBuilder override(int width, int height) {
        // Requests the resource at exactly width by height pixels rather than at the target view's
        // size.
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder placeholder(int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder priority(com.bumptech.glide.Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    public GlideRequestBuilder set(com.bumptech.glide.load.Option option, Object argument) {
        return (GlideRequestBuilder) super.set(option, argument);
    }

    @Override
    public GlideRequestBuilder signature(com.bumptech.glide.load.Key key) {
        return (GlideRequestBuilder) super.signature(key);
    }

    @Override
    public GlideRequestBuilder sizeMultiplier(float sizeMultiplier) {
        // Scales the target size, so 0.5 on a 200 by 100 view loads at 100 by 50.
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder skipMemoryCache(boolean skipMemoryCache) {
        // True bypasses the memory cache for this request; the disk cache is governed separately
        // by diskCacheStrategy.
        return (GlideRequestBuilder) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder transform(com.bumptech.glide.load.Transformation transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder useAnimationPool(boolean isRequired) {
        return (GlideRequestBuilder) super.useAnimationPool(isRequired);
    }
}
