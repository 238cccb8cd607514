package scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One background thread that runs the periodic log upload. Delays and periods are in seconds.
 * After shutdown, the next schedule call starts a fresh thread.
 */
public class KeFuSessionManager {

    private static final KeFuSessionManager INSTANCE = new KeFuSessionManager();

    private ScheduledExecutorService executor;

    private KeFuSessionManager() {
    }

    public static KeFuSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void scheduleWithFixedDelay(Runnable task, long initialDelay, long delay) {
        if (task == null || delay <= 0) {
            return;
        }
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "log-upload");
                thread.setDaemon(true);
                return thread;
            });
        }
        executor.scheduleWithFixedDelay(task, Math.max(0, initialDelay), delay, TimeUnit.SECONDS);
    }

    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
