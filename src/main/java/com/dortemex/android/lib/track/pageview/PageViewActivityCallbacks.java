/*
 * Turns activity lifecycle events into page-view and page-stay reports for a PageTrackCallback. A
 * resume records a start time and reports a view, and a pause reports the time elapsed since that
 * start. Activities implementing TrackablePage are identified by screen URL and get a TrackPage
 * with source and instance ids at creation; their properties are cached under the instance id
 * until destroy. Other activities are reported by class name, and only when the track config
 * enables it. All current and previous fields are single values shared by every activity, so the
 * previous data in each report is whichever page resumed last.
 */
package com.dortemex.android.lib.track.pageview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.track.TrackManager;
import com.dortemex.android.lib.track.util.IdUtils;

import org.json.JSONException;

/**
 * 注册application的生命周期，自动发送Activity的打点信息
 */

public class PageViewActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * tracking page callback.
     */
    private final PageTrackCallback listener;

    /**
     * previous page.
     */
    private String previousPageName;

    /**
     * page instance id.
     */
    private String pageInstanceId;

    /**
     * previous page url.
     */
    private String previousUrl;

    /**
     * previous page bundle.
     */
    private Bundle previousBundle;

    /**
     * current page name, the activity name for non-trackable pages.
     */
    private String currentPageName;

    /**
     * Activity url.
     */
    private String currentUrl;

    /**
     * page start time.
     */
    private long startTime;


    public PageViewActivityCallbacks(PageTrackCallback listener) {
        this.listener = listener;
    }


    /**
     * 去除页面共有属性
     */
    private void removePublicProperties(TrackablePage trackablePage) {
        // Removes the entry of the page being destroyed, not of the page last resumed.
        if (trackablePage.getTrackPage() != null) {
            TrackManager.getInstance().removePagePublicPropertiesToCache(trackablePage.getTrackPage().getPageInstanceId());
        }
    }

    /**
     * Uses the shared startTime and currentUrl, which for a plain activity is the empty string set
     * on its resume; the intent extras may be null.
     */
    private void trackStayForActivity(Activity activity) {
        if (TrackManager.getInstance().getTrackConfig().isOpenVirUrlCollection()) {
            // uptimeMillis stops during deep sleep, so time asleep is not counted; resumed at
            // 10000 and paused at 13500 gives 3500.
            long duration = SystemClock.uptimeMillis() - startTime;
            if (listener != null) {
                // 自定义 TrackPage
                TrackPage trackPage = new TrackPage();
                trackPage.setCurrentUrl(currentUrl);
                trackPage.setCurrentBundle(activity.getIntent().getExtras());
                listener.trackPageStay(trackPage, duration);
            }
        }
    }

    private void trackStay(TrackablePage trackablePage) {
        long duration = SystemClock.uptimeMillis() - startTime;
        if (listener != null) {
            // Overwrites the page's URL with the shared currentUrl, the one set by the most recent
            // trackView.
            trackablePage.getTrackPage().setCurrentUrl(currentUrl);
            listener.trackPageStay(trackablePage.getTrackPage(), duration);
        }

    }

    /**
     * Reports plain activities by class name with an empty URL and empty ids, then makes this
     * activity the previous page for the next report.
     */
    private void trackViewForActivity(Activity activity) {
        if (TrackManager.getInstance().getTrackConfig().isOpenVirUrlCollection()) {
            startTime = SystemClock.uptimeMillis();
            currentPageName = activity.getClass().getName();
            currentUrl = "";
            Bundle currentBundle = activity.getIntent().getExtras();
            if (!TextUtils.isEmpty(currentPageName)) {
                if (listener != null) {
                    listener.trackPageView(new TrackPage(currentUrl
                            , currentPageName
                            , previousUrl
                            , previousPageName
                            , ""
                            , ""
                            , ""
                            , currentBundle
                            , previousBundle));
                }

                // The previous fields change only after the report, so the report still carries
                // the page before this one.
                previousPageName = currentPageName;
                previousUrl = currentUrl;
                previousBundle = currentBundle;
            }
        }
    }


    /**
     * Sets the start time and current URL even when the screen URL is empty; only a non-empty URL
     * caches properties, sends a report and becomes the previous page.
     */
    private void trackView(TrackablePage trackablePage) {
        startTime = SystemClock.uptimeMillis();
        currentUrl = trackablePage.getScreenUrl();
        currentPageName = "";

        TrackPage trackPage = trackablePage.getTrackPage();
        // With no TrackPage, the instance id keeps the value the last page left in it.
        if (trackPage != null) {
            pageInstanceId = trackPage.getPageInstanceId();
        }
        Bundle currentBundle = trackablePage.getTrackBundle();

        if (!TextUtils.isEmpty(currentUrl)) {
            //页面打开的时候，将打点信息放入公共属性
            try {
                // A JSONException here is only printed, and the view is still reported.
                TrackManager.getInstance().putPagePublicPropertiesToCache(pageInstanceId, trackablePage.getTrackProperties());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.trackPageView(new TrackPage(currentUrl
                        , currentPageName
                        , previousUrl
                        , previousPageName
                        , trackPage != null ? trackPage.getSourceUrl() : ""
                        , pageInstanceId
                        , trackPage != null ? trackPage.getSourcePageInstanceId() : ""
                        , currentBundle
                        , previousBundle));
            }

            // Trackable pages are named by URL, so the name passed on as previous is empty.
            previousPageName = "";
            previousUrl = currentUrl;
            previousBundle = currentBundle;
        }

        // Stores the URL on the page's TrackPage and hands that TrackPage back to the page.
        if (trackPage != null) {
            trackPage.setCurrentUrl(currentUrl);
            trackablePage.setTrackPage(trackPage);
        }
    }


    /**
     * Runs before this activity resumes, so currentUrl and pageInstanceId still hold the page that
     * opened it, and those become its source.
     */
    @Override
    public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof TrackablePage) {
            final TrackablePage trackablePage = (TrackablePage) activity;
            TrackPage trackPage = new TrackPage();
            trackPage.setSourceUrl(currentUrl);
            trackPage.setSourcePageInstanceId(pageInstanceId);
            trackPage.setPageInstanceId(IdUtils.getInstanceId(trackablePage.getScreenUrl()));
            trackPage.setCurrentUrl(trackablePage.getScreenUrl());

            trackablePage.setTrackPage(trackPage);

            if (trackablePage.getPageLifecycle() != null) {
                // The page's own lifecycle also drives view, stay and cleanup, alongside the
                // activity callbacks below; its CREATED state rebuilds the TrackPage from the
                // shared fields as they are at that moment.
                trackablePage.getPageLifecycle().addObserver(new PageObserver() {
                    @Override
                    public void onCreate() {
                        TrackPage trackPage = new TrackPage();
                        trackPage.setSourceUrl(currentUrl);
                        trackPage.setSourcePageInstanceId(pageInstanceId);
                        trackPage.setPageInstanceId(IdUtils.getInstanceId(trackablePage.getScreenUrl()));
                        trackablePage.setTrackPage(trackPage);
                    }

                    @Override
                    public void onStart() {
                        PageObserverHooks.onStarted(this);
                    }

                    @Override
                    public void onResume() {
                        trackView(trackablePage);

                    }

                    @Override
                    public void onPause() {
                        trackStay(trackablePage);
                    }

                    @Override
                    public void onStop() {
                        PageObserverHooks.onStopped(this);
                    }

                    @Override
                    public void onDestroy() {
                        removePublicProperties(trackablePage);
                    }
                });
            }

        } else {
            // Clearing the id gives a trackable page opened from this activity an empty source
            // instance id, unless a trackable page resumes in between.
            pageInstanceId = "";
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity instanceof TrackablePage) {
            removePublicProperties((TrackablePage) activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity instanceof TrackablePage) {
            trackStay((TrackablePage) activity);
        } else {
            trackStayForActivity(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity instanceof TrackablePage) {
            trackView((TrackablePage) activity);
        } else {
            trackViewForActivity(activity);
        }
    }

    /**
     * Start, stop and state saving carry no tracking.
     */
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }


    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
