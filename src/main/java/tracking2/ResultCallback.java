/*
 * Boolean result callback; both TrackTestCallback methods take one for reporting outcomes.
 */
package tracking2;

public interface ResultCallback {
    void onResult(boolean res);
}
