package unnamed;

/**
 * Told how far a request has got, and asked between blocks whether to stop.
 */
public interface ProgressListener {
  void setProgress(final int stage, final int percent);

  boolean isCancelled();
}
