// Stand-in for the map library's BitmapDescriptor (Google Maps): the real one is only made through
// Google Play services; keeps the marker bitmap.
package mapmodel;

import android.graphics.Bitmap;

public final class MarkerIcon {
    final Bitmap bitmap;

    MarkerIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
