package transition;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

/**
 * Package-private class that holds the four maps that a view is stored in for matching.
 */
class TransitionValuesMaps {

    /**
     * Lookup tables used for matching views. idValues is keyed by int.
     */
    final ArrayMap<View, TransitionValues> viewValues =
            new ArrayMap<>();
    final SparseArray<View> idValues = new SparseArray<>();
    final LongSparseArray<View> itemIdValues = new LongSparseArray<>();
    final ArrayMap<String, View> nameValues =
            new ArrayMap<>();
}
