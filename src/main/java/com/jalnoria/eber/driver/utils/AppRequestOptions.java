/*
 * Keeps Glide request-option chains typed as AppRequestOptions. Each override calls the
 * RequestOptions method of the same name and casts its result to this class. The casts hold only
 * while the parent returns this instance or a copy of it; a plain RequestOptions result would
 * throw ClassCastException. No state is added here, and all settings stay in the parent.
 */
package com.jalnoria.eber.driver.utils;

/**
 * Request options whose chained calls return {@link AppRequestOptions}.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions {

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    /**
     * Sets a fixed target size in pixels, width then height. For example, override(200, 100) asks
     * Glide for a 200 by 100 image whatever the size of the view.
     */
    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(int value) {
        return (AppRequestOptions) super.placeholder(value);
    }

    @Override
    public AppRequestOptions priority(com.bumptech.glide.Priority level) {
        return (AppRequestOptions) super.priority(level);
    }

    @Override
    public AppRequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(com.bumptech.glide.load.Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    /**
     * Glide expects a value from 0 to 1 and scales the target size by it, so 0.5 halves each side.
     */
    @Override
    public AppRequestOptions sizeMultiplier(float value) {
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean enabled) {
        return (AppRequestOptions) super.skipMemoryCache(enabled);
    }

    @Override
    public AppRequestOptions transform(com.bumptech.glide.load.Transformation transform) {
        return (AppRequestOptions) super.transform(transform);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean enabled) {
        return (AppRequestOptions) super.useAnimationPool(enabled);
    }

    /**
     * Merges the settings of other into these options. The argument may be any BaseRequestOptions,
     * but the result is still cast to this class.
     */
    @Override
    public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions other) {
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * Object.clone keeps the runtime class, so the copy is an AppRequestOptions and this cast
     * succeeds.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class type) {
        return (AppRequestOptions) super.decode(type);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public AppRequestOptions fallback(int value) {
        return (AppRequestOptions) super.fallback(value);
    }

    @Override
    public AppRequestOptions error(int value) {
        return (AppRequestOptions) super.error(value);
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }
}
