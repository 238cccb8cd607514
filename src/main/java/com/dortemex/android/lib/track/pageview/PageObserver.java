package com.dortemex.android.lib.track.pageview;

/**
 * Told each lifecycle step of a page that is not an activity of its own.
 */
public interface PageObserver {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
