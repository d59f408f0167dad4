package app.adapter;

import callback.ResultCallback;

/**
 * Abstract marker type. Subclasses supply the ResultCallback methods.
 */
public abstract class ProgressListener implements ResultCallback {}
