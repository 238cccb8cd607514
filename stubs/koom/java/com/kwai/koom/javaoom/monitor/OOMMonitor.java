// Stand-in for KOOM (com.kwai.koom), an OOM monitor the registry does not serve (its heap dumper is native): the
// monitor here samples the Java heap and thread count and writes a JSON report when a threshold is passed.
package com.kwai.koom.javaoom.monitor;

import android.app.Application;

import com.kwai.koom.base.MonitorManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public final class OOMMonitor {
    public static final OOMMonitor INSTANCE = new OOMMonitor();

    private OOMMonitorConfig config;
    private Thread loop;
    private int overCount;
    private int reportsWritten;

    private OOMMonitor() {
    }

    public synchronized void init(OOMMonitorConfig config) {
        this.config = config;
    }

    /** Samples every loopInterval (after the given delay) on a daemon thread until the process ends. */
    public synchronized void startLoop(boolean clearQueue, boolean postAtFront, long delayMillis) {
        if (config == null || loop != null) {
            return;
        }
        loop = new Thread(() -> {
            try {
                Thread.sleep(delayMillis);
                while (true) {
                    check();
                    Thread.sleep(Math.max(1000L, config.loopInterval));
                }
            } catch (InterruptedException ignored) {
                // stop
            }
        }, "OOMMonitor");
        loop.setDaemon(true);
        loop.start();
    }

    private void check() {
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        float heapRatio = used / (float) rt.maxMemory();
        int threads = Thread.activeCount();
        String reason = null;
        if (heapRatio > config.heapThreshold) {
            reason = "heap_oom";
        } else if (threads > config.threadThreshold) {
            reason = "thread_oom";
        }
        if (reason == null) {
            overCount = 0;
            return;
        }
        if (++overCount < config.maxOverThresholdCount || reportsWritten >= config.analysisMaxTimesPerVersion) {
            return;
        }
        overCount = 0;
        Application app = MonitorManager.getApplication();
        if (app == null || config.reportUploader == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("reason", reason);
            report.put("heapUsed", used);
            report.put("heapMax", rt.maxMemory());
            report.put("heapRatio", heapRatio);
            report.put("threadCount", threads);
            report.put("appVersion", MonitorManager.getVersionName());
            report.put("time", System.currentTimeMillis());
            File dir = new File(app.getCacheDir(), "koom/report");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".json");
            String content = report.toString();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            reportsWritten++;
            config.reportUploader.upload(file, content);
        } catch (Exception ignored) {
            // a report that cannot be written is dropped
        }
    }
}
