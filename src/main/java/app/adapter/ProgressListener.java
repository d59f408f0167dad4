package app.adapter;

import callback.CircularProgressListener;

/**
 * Abstract marker type. Subclasses supply the CircularProgressListener methods.
 */
public abstract class ProgressListener implements CircularProgressListener {}
