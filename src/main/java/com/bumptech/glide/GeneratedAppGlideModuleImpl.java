package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.jalnoria.eber.driver.utils.EberAppGlideModule;
import com.jalnoria.eber.driver.utils.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide looks up by name to find the app's module (what Glide's annotation processor
 * writes for EberAppGlideModule): it applies the module's options and makes Glide hand out
 * GlideRequestManager, which GlideHelper casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final EberAppGlideModule appGlideModule = new EberAppGlideModule();

    /**
     * Glide creates this class by reflection through a constructor that takes a Context. The
     * context is not needed here.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Modules listed in the manifest are not loaded; only the annotated module applies.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager Glide creates is a GlideRequestManager, which is what makes
        // GlideHelper's cast hold.
        return GlideRequestManager::new;
    }
}
