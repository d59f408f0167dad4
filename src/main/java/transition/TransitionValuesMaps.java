package transition;

import android.util.SparseArray;
import android.view.View;

/**
 * Package-private class that holds the four maps that a view is stored in for matching.
 */
class TransitionValuesMaps {

    /**
     * Lookup tables used for matching views. idValues is keyed by int.
     */
    final p.a_2<View, TransitionValues> viewValues =
            new p.a_2<>();
    final SparseArray<View> idValues = new SparseArray<>();
    final p.d_2<View> itemIdValues = new p.d_2<>();
    final p.a_2<String, View> nameValues =
            new p.a_2<>();
}
