/*
 * Supplies GlideRequestBuilder instances in place of Glide's plain builders and keeps the
 * manager's default options in the AppRequestOptions type. as is the one place builders are
 * created here, and asDrawable, asBitmap and the load overloads reach it through the superclass,
 * which is why their casts hold.
 */
package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequestBuilder as(Class resourceClass) {
        // glide and context are the inherited fields that the superclass constructor filled from the glide
        // and context arguments.
        return new GlideRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options already of type AppRequestOptions are kept as given; anything else is applied
        // onto a fresh AppRequestOptions and that result is stored instead.
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }

    @Override
    public GlideRequestBuilder asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder load(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    public GlideRequestBuilder load(String path) {
        return (GlideRequestBuilder) super.load(path);
    }
}
