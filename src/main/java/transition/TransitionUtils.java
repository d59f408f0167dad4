/*
 * Helpers for transition snapshots. createViewSnapshot works out where a view sits in a parent's
 * coordinates, has it drawn into a size-capped bitmap, and returns an ImageView laid out at that
 * spot. captureBitmap does the drawing; it briefly moves a view that is not attached to a window
 * into the parent's overlay and then puts it back at its old index. mergeAnimators combines two
 * optional animators into one.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Some of the helper methods for capturing snapshots
 */
abstract class TransitionUtils {

    // Largest snapshot size in pixels; bigger snapshots are scaled down
    private static final int MAX_SNAPSHOT_SIZE = 1024 * 1024;

    private final static boolean canUseOverlay = true;
    private final static boolean canRemoveFromParent = true;
    /**
     * Picture-based capture relies on Bitmap.createBitmap(Picture) and is used from Android P
     * onward; older versions draw straight into a software bitmap.
     */
    private final static boolean usePictureCapture = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * Returns an ImageView placed over the view in parent coordinates; it has no image when no
     * bitmap could be captured.
     */
    static View createViewSnapshot(ViewGroup parent, View view, View withinParent) {
        Matrix matrix = new Matrix();
        // Starting from the negative scroll of withinParent offsets its scrolled content before
        // the view and parent transforms are applied.
        matrix.setTranslate(-withinParent.getScrollX(), -withinParent.getScrollY());
        ViewTransformUtils.transformMatrixToGlobal(view, matrix);
        ViewTransformUtils.transformMatrixToLocal(parent, matrix);

        RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
        // Mapping the view's own rectangle through the matrix gives the rectangle the snapshot
        // covers, and its edges are then rounded to whole pixels.
        matrix.mapRect(bounds);
        int left = Math.round(bounds.left);
        int top = Math.round(bounds.top);
        int right = Math.round(bounds.right);
        int bottom = Math.round(bounds.bottom);

        ImageView snapshot = new ImageView(view.getContext());
        snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Bitmap bitmap = captureBitmap(view, matrix, bounds, parent);
        if (bitmap != null) {
            snapshot.setImageBitmap(bitmap);
        }

        // EXACTLY specs force the ImageView to the rounded size, and CENTER_CROP fills it even
        // when the bitmap was scaled down.
        snapshot.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
        snapshot.layout(left, top, right, bottom);

        return snapshot;
    }

    /**
     * Returns null when the view is detached and the parent is not attached, or when the mapped
     * bounds have no area.
     */
    private static Bitmap captureBitmap(View view, Matrix matrix, RectF bounds, ViewGroup parent) {
        boolean isViewDetached = false;
        boolean isParentAttached = false;
        if (canUseOverlay) {
            isViewDetached = !view.isAttachedToWindow();
            if (parent != null) {
                isParentAttached = parent.isAttachedToWindow();
            }
        }

        ViewGroup originalParent = null;
        int originalIndex = 0;
        if (canRemoveFromParent && isViewDetached) {
            if (!isParentAttached) return null;
            originalParent = (ViewGroup) view.getParent();
            originalIndex = originalParent.indexOfChild(view);
            // Adding to the overlay removes the view from its current parent, which is why the
            // parent and index are saved first.
            parent.getOverlay().add(view);
        }

        int width = Math.round(bounds.width());
        int height = Math.round(bounds.height());
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            // Caps the pixel count at MAX_SNAPSHOT_SIZE. A 2048 by 1024 view has 2,097,152 pixels,
            // which gives scale 0.5 and a 1024 by 512 bitmap; views under the cap keep scale 1.
            float scale = Math.min(1, ((float) MAX_SNAPSHOT_SIZE / (width * height)));
            int scaledWidth = Math.round(width * scale);
            int scaledHeight = Math.round(height * scale);

            // Moving the mapped bounds' corner to the origin before scaling makes the drawing
            // start at the bitmap's top-left.
            matrix.postTranslate(-bounds.left, -bounds.top);
            matrix.postScale(scale, scale);
            if (usePictureCapture) {
                Picture picture = new Picture();
                Canvas canvas = picture.beginRecording(scaledWidth, scaledHeight);
                canvas.concat(matrix);
                view.draw(canvas);
                picture.endRecording();
                bitmap = Bitmap.createBitmap(picture);
            } else {

                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.concat(matrix);
                view.draw(canvas);
            }
        }

        // Undoes the overlay move so the view ends up back in its original parent at its original
        // index.
        if (canRemoveFromParent && isViewDetached) {
            parent.getOverlay().remove(view);
            originalParent.addView(view, originalIndex);
        }
        return bitmap;
    }

    /**
     * Returns the other animator when one is null, null when both are, and otherwise an
     * AnimatorSet that plays both together.
     */
    static Animator mergeAnimators(Animator animator1, Animator animator2) {

        if (animator1 == null) {
            return animator2;
        } else if (animator2 == null) {
            return animator1;
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            return animatorSet;
        }
    }

}
