package com.jalnoria.eber.driver.utils;

/**
 * Request options whose chained calls return {@link AppRequestOptions}.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.f_2 {

    @Override
    public AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }

    @Override
    public AppRequestOptions X(int first, int second) {
        return (AppRequestOptions) super.X(first, second);
    }

    @Override
    public AppRequestOptions Y(int value) {
        return (AppRequestOptions) super.Y(value);
    }

    @Override
    public AppRequestOptions Z(com.bumptech.glide.h_2 level) {
        return (AppRequestOptions) super.Z(level);
    }

    @Override
    public AppRequestOptions d0(s4.g_2 setting, Object value) {
        return (AppRequestOptions) super.d0(setting, value);
    }

    @Override
    public AppRequestOptions e0(s4.f_2 setting) {
        return (AppRequestOptions) super.e0(setting);
    }

    @Override
    public AppRequestOptions f0(float value) {
        return (AppRequestOptions) super.f0(value);
    }

    @Override
    public AppRequestOptions g0(boolean enabled) {
        return (AppRequestOptions) super.g0(enabled);
    }

    @Override
    public AppRequestOptions j0(s4.l_2 transform) {
        return (AppRequestOptions) super.j0(transform);
    }

    @Override
    public AppRequestOptions l0(boolean enabled) {
        return (AppRequestOptions) super.l0(enabled);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.request.a_2 other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * The clone is cast back, so a copy stays an AppRequestOptions.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions d(Class type) {
        return (AppRequestOptions) super.d(type);
    }

    @Override
    public AppRequestOptions e(u4.j_2 strategy) {
        return (AppRequestOptions) super.e(strategy);
    }

    @Override
    public AppRequestOptions h(b5.o_2 strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    @Override
    public AppRequestOptions i(int value) {
        return (AppRequestOptions) super.i(value);
    }

    @Override
    public AppRequestOptions j(int value) {
        return (AppRequestOptions) super.j(value);
    }

    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    public AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @Override
    public AppRequestOptions T() {
        return (AppRequestOptions) super.T();
    }
}
