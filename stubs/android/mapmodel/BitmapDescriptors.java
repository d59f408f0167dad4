// Stand-in for the map library's BitmapDescriptorFactory (Google Maps): the real factory needs Google
// Play services; makes a MarkerIcon from a bitmap.
package mapmodel;

import android.graphics.Bitmap;

public final class BitmapDescriptors {

    private BitmapDescriptors() {
    }

    public static MarkerIcon fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("image must not be null");
        }
        return new MarkerIcon(bitmap);
    }
}
