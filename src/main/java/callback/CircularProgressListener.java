package callback;

/**
 * Progress events of the circular progress view (CustomCircularProgressView.addListener).
 */
public interface CircularProgressListener {

    void onProgressUpdate(float currentProgress);

    /**
     * Gives the value reached when a progress run finishes.
     */
    void onProgressEnd(float currentProgress);

    void onAnimationReset();

    void onModeChanged(boolean isIndeterminate);
}
