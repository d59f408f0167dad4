/*
 * Adapts a ViewGroup's platform overlay to the package's ViewOverlay interface. Every add and
 * remove, of drawables or views, goes unchanged to the overlay fetched once in the constructor.
 */
package transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

class ViewGroupOverlayImpl implements ViewOverlay {

    private final ViewGroupOverlay overlay;

    ViewGroupOverlayImpl(ViewGroup hostView) {
        overlay = hostView.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        overlay.remove(drawable);
    }

    @Override
    public void addView(View view) {
        overlay.add(view);
    }

    @Override
    public void removeView(View view) {
        overlay.remove(view);
    }

}
