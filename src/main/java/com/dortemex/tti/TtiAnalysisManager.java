/*
 * Measures page time-to-interactive through one shared instance that is also registered for
 * activity lifecycle callbacks. triggerTTiAnalysis starts a ViewAreaTtiMetrics for a page URL and
 * keys it, with the activity that asked, in two maps. When that analysis calls back,
 * reportTtiResult builds a report bean for the caller's ReportListener and then drops the URL from
 * both maps. Image load calls pass through an ImageLoadTracker, whose completion marks that
 * metrics object's images as loaded. Destroying an activity stops and drops every analysis it
 * owns; register should run first, or the app start time stays 0.
 */
package com.dortemex.tti;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TtiAnalysisManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Created once in the private constructor, so every image call on the shared instance reaches
     * the same tracker.
     */
    private ImageLoadTracker imageTracker = null;
    /**
     * Static and set only by register; each report subtracts it from the analysis end time, so
     * before register it is 0.
     */
    private static long appStartTime;
    private TtiAnalysisManager() {
        imageTracker = new ImageLoadTracker();
    }

    public void register(Application application, long appStartTime) {
        application.registerActivityLifecycleCallbacks(this);
        TtiAnalysisManager.appStartTime = appStartTime;
    }

    private static TtiAnalysisManager instance;
    /**
     * Page URL to its running analysis; a second trigger for the same URL stops the old entry and
     * overwrites it.
     */
    private Map<String, TtiMetrics> metrics = new HashMap<>();
    /**
     * Page URL to the activity that triggered it, so onActivityDestroyed can find which analyses
     * belong to a closing activity.
     */
    private Map<String, Activity> activities = new HashMap<>();

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static TtiAnalysisManager getInstance() {
        if (instance == null) {
            synchronized (TtiAnalysisManager.class) {
                if (instance == null) {
                    instance = new TtiAnalysisManager();
                }
            }
        }
        return instance;
    }

    public void startLoadImage(String parentViewId, String targetViewId) {
        imageTracker.startLoadImage(parentViewId, targetViewId);
    }

    public void endLoadImage(String parentViewId, String targetViewId, boolean success) {
        // The tracker hands back the metrics object the image belongs to, which markAreaChecked
        // then updates.
        imageTracker.endLoadImage(parentViewId, targetViewId, success, (metric) -> {
            markAreaChecked(metric);
        });
    }


    /**
     * Returns the internal map itself, so changes made by the caller change what is tracked.
     */
    public Map<String, TtiMetrics> getMetricsMap() {
        return metrics;
    }

    //图片加载完成后记录时间，并检查是否可以上报TTI
    private static void markAreaChecked(TtiMetrics mRefreshTtiMetrics) {
        // The flag makes this run once per metrics object: a later image completion neither moves
        // loadTime nor asks for another check.
        if (!mRefreshTtiMetrics.imagesLoaded) {
            mRefreshTtiMetrics.imagesLoaded = true;
            mRefreshTtiMetrics.loadTime = System.currentTimeMillis();
            mRefreshTtiMetrics.checkReportTTI("checkArea");
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Keys are gathered first and removed after the loop, because removing from a HashMap
        // while iterating its entry set throws ConcurrentModificationException.
        List<String> needRemoveUrls = new ArrayList<>();
        for (Map.Entry<String, Activity> entry : activities.entrySet()) {
            if (entry.getValue() == activity) {
                // One activity can own several URLs; each analysis found is stopped before its
                // entry is dropped.
                if (metrics.get(entry.getKey()) != null) {
                    metrics.get(entry.getKey()).stopAnalysis();
                    metrics.remove(entry.getKey());
                }
                needRemoveUrls.add(entry.getKey());
            }
        }
        for (String needRemoveUrl : needRemoveUrls) {
            activities.remove(needRemoveUrl);
        }
    }

    /**
     * tti分析
     */
    public void triggerTTiAnalysis(Activity activity, PageInfo pageInfo, @Nullable JSONObject extra, ReportListener reportListener) {
        // A null pageInfo or a non-positive start time means nothing is tracked and the listener
        // is never called.
        if (pageInfo == null) {
            return;
        }
        String url = pageInfo.getUrl();
        long startTime = pageInfo.getStartTime();
        // Captured into the callback as the setData time, so the timing log can measure spans from
        // this call as well as from page start.
        long renderEndTime = System.currentTimeMillis();

        if (startTime <= 0) {
            return;
        }
        // Only one analysis per URL is kept: the older one is stopped here and replaced by the put
        // below.
        if (metrics.get(url) != null) {
            metrics.get(url).stopAnalysis();
        }

        ViewAreaTtiMetrics ttiMetrics = new ViewAreaTtiMetrics();
        // Start time, this call's time, URL, extra and listener are captured so the result can be
        // reported whenever the analysis finishes.
        ttiMetrics.startAnalysis(activity, pageInfo, (metrics, isValid, coverage, reason, endTime) -> reportTtiResult(startTime, renderEndTime, url, extra, reportListener, metrics, isValid, coverage, reason, endTime));
        this.metrics.put(url, ttiMetrics);
        this.activities.put(url, activity);
    }

    /**
     * Coverage is a fraction shown as a percent with at most two decimals, e.g. 0.87654 gives
     * "87.65". With start 1000, end 2500 and app start 200, a valid result reports duration 1500
     * and app-relative time 2300, while an invalid one reports duration -1 with the coverage
     * message.
     */
    private void reportTtiResult(long startTime, long renderEndTime, String url, JSONObject extra, ReportListener reportListener, TtiMetrics ttiMetrics, boolean isValid, double coverage, String reason, long endTime) {
        //构建TTI上报数据并上报
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if (isValid) {
            String timingInfo = buildTimingLog(
                startTime,
                ttiMetrics.areaReachedTime,
                ttiMetrics.idleTime,
                ttiMetrics.loadTime,
                renderEndTime);
            reportListener.reportTTI(ActivityUtils.buildTTIReportBean(
                url,
                endTime - startTime,
                (endTime - appStartTime),
                true,
                timingInfo,
                decimalFormat.format(coverage * 100),
                reason,
                extra));
        } else {
            reportListener.reportTTI(ActivityUtils.buildTTIReportBean(
                url,
                -1,
                (endTime - appStartTime),
                false,
                "页面渲染覆盖率未达标，覆盖率" + decimalFormat.format(coverage * 100) + "%",
                decimalFormat.format(coverage * 100),
                reason,
                extra));
        }
        //移除该页面对象
        if (ttiMetrics != null) {
            // Runs after the listener returns, matching the entry by the object the analysis
            // handed back.
            removeMetricsFor(ttiMetrics);
        }
    }

    /**
     * Each span subtracts page start or the setData time; e.g. start 1000, setData 1500 and area
     * reached 1800 give 800ms and 300ms.
     */
    private String buildTimingLog(long pageStartTimestamp, long areaReachedTimestamp, long mainThreadIdleTimestamp, long imagesLoadedTimestamp, long setDataTimestamp) {
        String timingInfo = " 页面开始到渲染完成时间: " + (areaReachedTimestamp - pageStartTimestamp) + "ms"
            + " 页面开始到主线程空闲时间: " + (mainThreadIdleTimestamp - pageStartTimestamp) + "ms"
            + " setData到渲染完成时间: " + (areaReachedTimestamp - setDataTimestamp) + "ms"
            + " setData到主线程空闲时间：" + (mainThreadIdleTimestamp - setDataTimestamp) + "ms"
            + " 开始时间戳："+pageStartTimestamp+"ms"
            + " 渲染结束时间戳："+areaReachedTimestamp+"ms"
            + " 主线程空闲时间戳："+mainThreadIdleTimestamp+"ms"
            + " 图片加载完成时间戳："+imagesLoadedTimestamp+"ms"
            + " setData时间戳："+setDataTimestamp+"ms";
        return timingInfo;
    }

    private void removeMetricsFor(TtiMetrics finishedMetrics) {
        if (finishedMetrics == null) {
            return;
        }

        // Matches by identity, so only entries holding this exact object are removed, and keys are
        // collected first so the map is not changed while it is being iterated.
        List<String> needRemoveUrls = new ArrayList<>();
        for (Map.Entry<String, TtiMetrics> entry : metrics.entrySet()) {
            if (entry.getValue() == finishedMetrics) {
                finishedMetrics.stopAnalysis();
                needRemoveUrls.add(entry.getKey());
            }
        }

        for (String needRemoveUrl : needRemoveUrls) {
            metrics.remove(needRemoveUrl);
            // The activity link goes too, so a later onActivityDestroyed finds nothing left to
            // stop for this URL.
            activities.remove(needRemoveUrl);
        }


    }
}
