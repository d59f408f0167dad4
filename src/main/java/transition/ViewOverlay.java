/*
 * Overlay contract that adds view add and remove to drawable handling.
 */
package transition;

import android.view.View;

interface ViewOverlay extends DrawableOverlay {

    void addView(View view);

    void removeView(View view);

}
