/*
 * Kills the app process once it has been in the background, checked either on a fixed schedule or
 * whenever setWarnMenory is called. A lazily created singleton holds a RestartConfig and a
 * single-thread scheduler. If init was never called, the config is defaulted and so disabled.
 * startAppReStartCheck starts the periodic check once, and closeAppReStartCheck stops it so it can
 * be started again. A restart finishes all activities through AppState and then kills the app's
 * own process.
 */
package app.restart;

import com.dortemex.android.lib.util.log.AppLog;

import com.dortemex.android.lib.dt.core.AppState;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AppRestartChecker {

    private static AppRestartChecker instance = null;
    private RestartConfig            config;

    private AppRestartChecker() {
    }

    public static AppRestartChecker getInstance() {
        if (instance == null) {
            synchronized (AppRestartChecker.class) {
                if (instance == null) {
                    instance = new AppRestartChecker();
                }
            }
        }
        return instance;
    }

    private ScheduledExecutorService scheduler;
    /**
     * Stops a second scheduler from being started; closeAppReStartCheck clears it.
     */
    private boolean                  running = false;

    public void closeAppReStartCheck() {
        try {
            running = false;
            if (scheduler != null) {
                AppLog.d("closeAppReStartCheck:shutdownNow");
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception e) {
            AppLog.e(e.getMessage());
        }
    }

    public void init(RestartConfig config) {
        this.config = config;
    }

    public void setWarnMenory(int memoryPercent) {
        long current = System.currentTimeMillis();
        if (config == null) {
            config = new RestartConfig();
        }
        if (!config.enabled) {
            return;
        }
        if (!isRestartNeeded()) {
            return;
        }
        long dura = current - AppState.getInstance().getAppForegroundFalseTime();
        // Minutes are turned into milliseconds, and 60L keeps the product a long. The default of
        // 30 gives 1,800,000 ms, so 31 minutes in the background (1,860,000 ms) kills the process.
        if (dura > config.memoryCheckMinutes * 60L * 1000) {
            AppState.getInstance().finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    public void startAppReStartCheck() {
        if (config == null) {
            config = new RestartConfig();
        }
        if (!config.enabled) {
            AppLog.d("app startAppReStartCheck close");
            return;
        }

        AppLog.d("app startAppReStartCheck");
        if (running) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        running = true;
        // Periods of 5 minutes or less are raised to 5. For example, the default 120 runs the
        // first check after 120 minutes and then every 120, while a setting of 3 runs every 5.
        if (config.checkPeriodMinutes > 5) {
            scheduler.scheduleAtFixedRate(() -> checkAndRestart(), config.checkPeriodMinutes, config.checkPeriodMinutes, TimeUnit.MINUTES);
        } else {
            scheduler.scheduleAtFixedRate(() -> checkAndRestart(), 5, 5, TimeUnit.MINUTES);
        }
    }

    private void checkAndRestart() {
        AppLog.d("app appReStartCheck");
        if (isRestartNeeded()) {
            AppLog.d("app restart");
            AppState.getInstance().finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * A restart is needed only while the app is in the background and a background-entry time is
     * recorded; a time of zero counts as no record.
     */
    private boolean isRestartNeeded() {
        if (AppState.getInstance().isApplicationForeground()) {
            return false;
        }

        long time = AppState.getInstance().getAppForegroundFalseTime();
        return (time != 0);
    }
}
