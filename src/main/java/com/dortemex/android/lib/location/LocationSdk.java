/*
 * Process-wide entry point for continuous location, built as a lazily created singleton. Once init
 * runs in the main process, it configures the SDK through a LocationClientWrapper, routes results
 * to its listener list through a LocationDispatcher, and keeps an on or off flag in MmkvStore
 * under location_on. start and stop switch both the wrapper and the CoreService service and save
 * the flag. init calls start again when the flag was left on, so location resumes after the app
 * restarts. start and stop do nothing before init has stored a context or outside the main
 * process.
 */
package com.dortemex.android.lib.location;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.dortemex.android.lib.location.alive.CoreService;
import com.dortemex.android.lib.util.MmkvStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务入口
 */
public class LocationSdk {

    private Context context;
    private LocationClientWrapper locationClient;

    /**
     * Can be filled before init; init adds config.listener to this same list.
     */
    private List<LocationListener2> listeners = new ArrayList<>();
    private LocationConfig config;
    /**
     * Key of the saved flag that records whether location was left running.
     */
    private String LOCATION_ON_KEY = "location_on";

    private LocationSdk() {
    }

    /**
     * On Android 10 (Q) the foreground service starts only when overlay permission is granted, and
     * otherwise nothing starts. Other versions from O use startForegroundService, and older ones
     * use startService.
     */
    private void startCoreService() {
        Intent intent = new Intent(context, CoreService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                if (Settings.canDrawOverlays(context)) {
                    context.startForegroundService(intent);
                }
            } else {
                context.startForegroundService(intent);
            }

        } else {
            context.startService(intent);
        }
    }

    /**
     * Any failure is caught here, so stop still goes on to clear the saved flag.
     */
    private void stopCoreService() {
        try {
            Intent intent = new Intent(this.context, CoreService.class);
            if (this.context != null) {
                this.context.stopService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private volatile static LocationSdk instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static LocationSdk getInstance() {
        if (instance == null) {
            synchronized (LocationSdk.class) {
                if (instance == null) {
                    instance = new LocationSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context {@link Context}
     * @param config  {@link LocationConfig}
     */
    public void init(Context context, LocationConfig config) {
        if (context == null) {
            Log.i("location", "context mustn't  null");
            return;
        }

        if (config == null) {
            Log.i("location", "parameter mustn't  null");
            return;
        }
        String processName = LocationUtils.getProcessName(context);
        // Only the process whose name equals the package name sets anything up. In other processes
        // the singleton keeps no context, client or config.
        if (processName != null && LocationUtils.isMain(context, processName)) {
            this.config = config;
            LocationLog.enabled = config.debug;
            if (LocationLog.enabled) {//输出生成兼容轨迹
                LocationFileUtils.generateGPSPath(context);
            }
            this.context = context.getApplicationContext();
            LocationClient.setAgreePrivacy(true);
            SDKInitializer.setAgreePrivacy(context.getApplicationContext(), true);
            locationClient = new LocationClientWrapper(context.getApplicationContext());
            SDKInitializer.initialize(context.getApplicationContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
            LocationClientOption option = locationClient.getDefaultLocationClientOption();
            // Reuses the wrapper's default option and replaces only its scan span with
            // config.scanSpan.
            option.setScanSpan(config.scanSpan);
            locationClient.setLocationOption(option);
            locationClient.registerListener(new LocationDispatcher(listeners));
            registerListener(config.listener);

            // Restores the state left by the last start or stop, so location that was running when
            // the process died starts again here.
            boolean isLoactionOn = MmkvStore.getInstance(this.context).getBoolean(LOCATION_ON_KEY, false);
            LocationLog.info("isLocationStart = " + isLoactionOn);
            if (isLoactionOn) {
                start();
            }
        } else {
            LocationLog.info("processName = " + processName + " is not mainProcess");
        }

    }

    /**
     * Returns EMPTY with no context or outside the main process, and NO_START when the flag is
     * off. Otherwise it returns SUCCESS or FAILURE, depending on whether containSubProcess finds a
     * matching process.
     */
    public KeepLiveStatus keepLiveStatus() {
        if (context == null) {
            return KeepLiveStatus.KEEP_LIVE_EMPTY;
        }
        boolean isStart = MmkvStore.getInstance(context).getBoolean(LOCATION_ON_KEY, false);
        if (LocationUtils.isMain(context)) {
            if (isStart) {
                if (LocationUtils.containSubProcess(context)) {
                    return KeepLiveStatus.KEEP_LIVE_SUCCESS;
                } else {
                    return KeepLiveStatus.KEEP_LIVE_FAILURE;
                }
            } else {//没开启定位服务就不必要检测进程是否存在
                return KeepLiveStatus.KEEP_LIVE_NO_START;
            }
        } else {
            return KeepLiveStatus.KEEP_LIVE_EMPTY;
        }

    }

    /**
     * 注册位置回调
     */
    public void registerListener(LocationListener2 listener) {
        if (listener == null) {
            LocationLog.error("register listener must not be null");
            return;
        }
        // Duplicates are not checked, so registering the same listener twice adds it twice.
        if (listeners != null) {
            listeners.add(listener);
        }

    }

    /**
     * 开始定位
     */
    public void start() {
        if (context == null) {
            LocationLog.info("context is null");
            return;
        }
        if (!LocationUtils.isMain(context)) {
            LocationLog.info("not main process");
            return;
        }
        if (locationClient != null) {
            // Requests a fix right after starting, then saves the flag and starts the service.
            locationClient.start();
            locationClient.requestLocation();
            MmkvStore.getInstance(context).saveBoolean(LOCATION_ON_KEY, true);
            startCoreService();
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (context == null) {
            LocationLog.info("context is null");
            return;
        }
        if (!LocationUtils.isMain(context)) {
            LocationLog.info("not main process");
            return;
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        // The service is stopped and the flag cleared even when the wrapper is null.
        stopCoreService();
        MmkvStore.getInstance(context).saveBoolean(LOCATION_ON_KEY, false);
    }

    /**
     * 反注册位置监听器
     */
    public void unregisterListener(LocationListener2 listener) {
        // List.remove drops only the first occurrence, so a listener that was added twice must be
        // removed twice.
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
