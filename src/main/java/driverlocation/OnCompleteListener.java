package driverlocation;

/**
 * LocationStore calls onSuccess on the main thread after the database work finishes.
 */
public interface OnCompleteListener {
        void onSuccess();
}
