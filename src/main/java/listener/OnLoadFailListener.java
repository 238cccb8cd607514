package listener;

/**
 * Called from a list's load-failure view (its retry button) so the screen can load again.
 */
public interface OnLoadFailListener {
    void onLoadFail();
}
