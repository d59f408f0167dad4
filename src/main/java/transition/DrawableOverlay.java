package transition;

import android.graphics.drawable.Drawable;

/**
 * Adds and removes drawables drawn over a host view.
 */
interface DrawableOverlay {

    /**
     * The drawable stays drawn over the host until removeDrawable gets the same instance.
     */
    void addDrawable(Drawable drawable);

    void removeDrawable(Drawable drawable);

}
