package cn.DorteMex.bridge.container.lifecycle;

/**
 *
 * 对应 Activity 的生命周期方法
 *
 *   onCreate()
 *   onResume()
 *   onPause()
 *   onDestroy()
 *
 */
public interface LifecycleCallback {

    /**
     * Each method matches the Activity lifecycle method of the same name.
     */
    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
