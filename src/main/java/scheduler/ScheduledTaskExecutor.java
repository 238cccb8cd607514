package scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for a repeating task (e.g. polling a result). Delays are in seconds.
 * shutdown lets a running tick finish and stops further ticks; shutdownNow also interrupts it.
 * After either, the next schedule call starts a fresh thread.
 */
public class ScheduledTaskExecutor {

    private static final ScheduledTaskExecutor INSTANCE = new ScheduledTaskExecutor();

    private ScheduledExecutorService executor;

    private ScheduledTaskExecutor() {
    }

    public static ScheduledTaskExecutor getInstance() {
        return INSTANCE;
    }

    public synchronized void scheduleAtFixedDelay(Runnable task, long initialDelay, long delay) {
        if (task == null || delay <= 0) {
            return;
        }
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "scheduled-task");
                thread.setDaemon(true);
                return thread;
            });
        }
        executor.scheduleWithFixedDelay(task, Math.max(0, initialDelay), delay, TimeUnit.SECONDS);
    }

    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public synchronized void shutdownNow() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
