package transition;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/**
 * Maps a matrix between a view's local coordinates and the coordinates of its window.
 */
class ViewTransformUtils {

    /**
     * Turns a matrix that maps view coordinates into one that maps window coordinates.
     */
    static void transformMatrixToGlobal(View view, Matrix matrix) {
        // From Q the platform methods do this mapping. The walk below serves older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.transformMatrixToGlobal(matrix);
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View vp = (View) parent;
            // Parent first. Each pre-operation applies before what the matrix already holds, so a
            // local point goes through the view's matrix, its left/top, the parent's scroll, then
            // the parent's mapping. With left 10 and parent scrollX 4, local x 0 lands at parent x
            // 6.
            transformMatrixToGlobal(vp, matrix);
            matrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix vm = view.getMatrix();
        if (!vm.isIdentity()) {
            matrix.preConcat(vm);
        }
    }

    /**
     * Turns a matrix that maps window coordinates into one that maps view coordinates.
     */
    static void transformMatrixToLocal(View view, Matrix matrix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.transformMatrixToLocal(matrix);
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View vp = (View) parent;
            transformMatrixToLocal(vp, matrix);
            // This mirrors the global walk with post-operations and negated offsets, so parent x 6
            // maps back to local 0.
            matrix.postTranslate(vp.getScrollX(), vp.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix vm = view.getMatrix();
        if (!vm.isIdentity()) {
            Matrix inverted = new Matrix();
            // A view matrix that cannot be inverted, such as scale 0, is left out of the result.
            if (vm.invert(inverted)) {
                matrix.postConcat(inverted);
            }
        }
    }

}
