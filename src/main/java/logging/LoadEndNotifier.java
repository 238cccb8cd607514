package logging;

import android.os.SystemClock;

/**
 * Measures how long a page takes to load. Timing starts when the notifier is created (callers
 * create it before setContentView); each request that belongs to the first load is bracketed by
 * addObservable/removeObservable. When the last open request ends, the listener gets the elapsed
 * time in milliseconds, once.
 */
public class LoadEndNotifier {

    public interface LoadEndListener {
        void onLoadEnd(long duration);
    }

    private final long startTime;
    private int pending;
    private boolean notified;
    private LoadEndListener loadEndListener;

    public LoadEndNotifier() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void setLoadEndListener(LoadEndListener listener) {
        this.loadEndListener = listener;
    }

    public synchronized void addObservable() {
        if (notified) {
            return;
        }
        pending++;
    }

    public synchronized void removeObservable() {
        if (notified || pending <= 0) {
            return;
        }
        pending--;
        if (pending == 0) {
            notified = true;
            if (loadEndListener != null) {
                loadEndListener.onLoadEnd(SystemClock.elapsedRealtime() - startTime);
            }
        }
    }
}
