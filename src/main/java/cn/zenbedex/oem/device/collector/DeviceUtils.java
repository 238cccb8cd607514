package cn.zenbedex.oem.device.collector;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

/**
 * The device reads behind the deferred collectors of this package. Every method reads afresh;
 * a read the device refuses (missing service, permission) gives null or an empty value.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    private static Object call(InvokeHandler handler) {
        try {
            return handler.invoke();
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Object service(Context context, String name) {
        if (context == null) {
            return null;
        }
        try {
            return context.getSystemService(name);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String networkTypeName(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo info = (NetworkInfo) call(new ActiveNetworkHandler(connectivityManager));
        return info == null ? "" : info.getTypeName();
    }

    static Object getRunningApps(Context context, ActivityManager activityManager) {
        List<String> names = new ArrayList<>();
        if (activityManager == null) {
            return names;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                names.add(process.processName);
            }
        }
        return names;
    }

    static Object collectAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    static Object collectAppContext(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationContext().getApplicationInfo();
        return info.className == null ? "" : info.className;
    }

    static Object collectBasic(Context context) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("sdk", Build.VERSION.SDK_INT);
        map.put("release", Build.VERSION.RELEASE);
        return map;
    }

    static Object collectBuildInfo(Context context) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("fingerprint", Build.FINGERPRINT);
        map.put("product", Build.PRODUCT);
        map.put("device", Build.DEVICE);
        map.put("tags", Build.TAGS);
        return map;
    }

    static Object collectConnectivity(Context context, ConnectivityManager connectivityManager) {
        return networkTypeName(connectivityManager);
    }

    static Object collectContext(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    static Object collectContextInfo(Context context) {
        if (context == null) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.toLanguageTag() + "|" + TimeZone.getDefault().getID();
    }

    static Object collectLight() {
        return SystemClock.elapsedRealtime();
    }

    static Object collectNetwork(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", networkTypeName(connectivityManager));
        if (wifiManager != null) {
            WifiInfo info = (WifiInfo) call(new ConnectionInfoHandler(wifiManager));
            map.put("ssid", info == null ? "" : call(new WifiSsidInvoker(info)));
        }
        return map;
    }

    static Object collectNetworkInfo(Context context, WifiManager wifiManager,
                                     ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", networkTypeName(connectivityManager));
        map.put("wifi", wifiManager == null ? null : call(new WifiEnabledHandler(wifiManager)));
        map.put("operator", telephonyManager == null ? "" : telephonyManager.getNetworkOperator());
        return map;
    }

    static Object collectNetworkState() {
        List<String> up = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp()) {
                    up.add(networkInterface.getName());
                }
            }
        } catch (Throwable ignored) {
        }
        return up;
    }

    static Object collectPackageInfo(Context context) {
        if (context == null) {
            return "";
        }
        PackageInfo info = (PackageInfo) call(new PackageInfoHandler3(context));
        return info == null ? "" : info.versionName + "|" + info.getLongVersionCode();
    }

    static Object collectSettings(Context context) {
        if (context == null) {
            return "";
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) + "|"
                + Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
    }

    static Object collectSimState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) service(context, Context.TELEPHONY_SERVICE);
        return telephonyManager == null ? TelephonyManager.SIM_STATE_UNKNOWN : telephonyManager.getSimState();
    }

    static Object collectSingleton() {
        return Runtime.getRuntime().availableProcessors();
    }

    static Object collectSubscriber() {
        return SubscriptionManager.getDefaultSubscriptionId();
    }

    static Object collectSubscriberInfo(Context context) {
        SubscriptionManager manager = (SubscriptionManager) service(context,
                Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (manager == null) {
            return 0;
        }
        try {
            return manager.getActiveSubscriptionInfoCount();
        } catch (SecurityException e) {
            return 0;
        }
    }

    static Object collectTelephony(Context context, TelephonyManager telephonyManager) {
        if (telephonyManager == null) {
            return "";
        }
        return telephonyManager.getNetworkOperatorName() + "|" + telephonyManager.getNetworkCountryIso()
                + "|" + call(new PhoneCountHandler(telephonyManager));
    }

    static Object collectTelephonyInfo() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    static Object collectWifi(Context context, WifiManager wifiManager) {
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = (WifiInfo) call(new ConnectionInfoHandler(wifiManager));
        return call(new WifiEnabledInvokerA(wifiManager)) + "|" + (info == null ? "" : call(new WifiSsidInvoker(info)));
    }

    static Object collectWifiInfo(Context context, WifiManager wifiManager) {
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = (WifiInfo) call(new ConnectionInfoHandler(wifiManager));
        return info == null ? "" : info.getBSSID() + "|" + info.getRssi();
    }

    static Object getWifiInfo(Context context, WifiManager wifiManager) {
        if (wifiManager == null) {
            return "";
        }
        DhcpInfo info = (DhcpInfo) call(new DhcpInfoHandler(wifiManager));
        return info == null ? "" : ipv4(info.gateway) + "|" + ipv4(info.dns1);
    }

    private static String ipv4(int address) {
        return (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "."
                + (address >> 24 & 0xff);
    }

    static Object contextInfo(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    static Object contextInfoA(Context context) {
        if (context == null) {
            return "";
        }
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    static Object contextInfoB(Context context) {
        return TimeZone.getDefault().getID();
    }

    static Object contextInfoC(Context context) {
        if (context == null) {
            return "";
        }
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    static Object factoryInfo(Context context) {
        return Build.MANUFACTURER;
    }

    static Object sourceInfo(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Throwable e) {
            return "";
        }
    }

    static Object getApplicationInfo(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info.targetSdkVersion + "|" + ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    static Object getBuildInfo() {
        return Build.DISPLAY + "|" + Build.ID;
    }

    static Object getConfig() {
        String kernel = System.getProperty("os.version");
        return kernel == null ? "" : kernel;
    }

    static Object getContextInfo(Context context) {
        if (context == null) {
            return "";
        }
        return context.getApplicationInfo().dataDir;
    }

    static Object getDeviceInfo() {
        return Build.HARDWARE + "|" + Build.BOARD;
    }

    static Object getDeviceInfo(Context context) {
        ActivityManager manager = (ActivityManager) service(context, Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }

    static Object getModeFromContext(Context context) {
        UiModeManager manager = (UiModeManager) service(context, Context.UI_MODE_SERVICE);
        return manager == null ? "" : String.valueOf(manager.getCurrentModeType());
    }

    static Object getDefaultMode() {
        return Build.TYPE;
    }

    static Object getNetworkInfo(Context context) {
        return networkTypeName((ConnectivityManager) service(context, Context.CONNECTIVITY_SERVICE));
    }

    static Object getNoArg() {
        return Locale.getDefault().toString();
    }

    static Object getPackageInfo(Context context) {
        if (context == null) {
            return "";
        }
        PackageInfo info = (PackageInfo) call(new PackageInfoHandler2(context, context.getPackageName()));
        return info == null ? "" : info.firstInstallTime + "|" + info.lastUpdateTime;
    }

    static Object getProcessInfo() {
        return Process.myPid() + "|" + Process.myUid();
    }

    static Object getSensorInfo(Context context) {
        SensorManager manager = (SensorManager) service(context, Context.SENSOR_SERVICE);
        List<String> names = new ArrayList<>();
        if (manager != null) {
            for (Sensor sensor : manager.getSensorList(Sensor.TYPE_ALL)) {
                names.add(sensor.getName());
            }
        }
        return names;
    }

    static Object getServiceInfo() {
        String vm = System.getProperty("java.vm.version");
        return vm == null ? "" : vm;
    }

    static Object getSettings() {
        return TimeZone.getDefault().getRawOffset();
    }

    static Object getSettings(Context context) {
        if (context == null) {
            return "";
        }
        return Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
    }

    static Object getShellInfo() {
        List<String> found = new ArrayList<>();
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(":")) {
                if (new File(dir, "su").exists()) {
                    found.add(dir);
                }
            }
        }
        return found;
    }

    static Object getSingletonInfo() {
        return Runtime.getRuntime().maxMemory();
    }

    static Object getStaticInfo() {
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }

    static Object staticInfo() {
        return Build.TIME;
    }

    static Object staticInfoB() {
        return Build.BOOTLOADER;
    }

    static Object getStorageInfo(Context context) {
        if (context == null) {
            return "";
        }
        StatFs statFs = new StatFs(context.getFilesDir().getAbsolutePath());
        return statFs.getTotalBytes() + "|" + statFs.getAvailableBytes();
    }

    static Object getSystemInfo() {
        String arch = System.getProperty("os.arch");
        return arch == null ? "" : arch;
    }

    static Object getSystemState(Context context) {
        if (context == null) {
            return "";
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) + "|"
                + battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    static Object getTimestamp(long timestamp) {
        return System.currentTimeMillis() - timestamp;
    }

    static Object getWifiEnabled() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            return wlan != null && wlan.isUp();
        } catch (Throwable e) {
            return false;
        }
    }

    static Object locationInfo(Context context, LocationManager manager) {
        if (manager == null) {
            return Collections.emptyList();
        }
        return manager.getProviders(true);
    }

    static Object sensorWindowInfo(SensorManager sensorManager, WindowManager windowManager) {
        int sensors = sensorManager == null ? 0 : sensorManager.getSensorList(Sensor.TYPE_ALL).size();
        String display = "";
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            display = defaultDisplay.getDisplayId() + "|" + defaultDisplay.getRefreshRate();
        }
        return sensors + "|" + display;
    }

    static Object collect() {
        return SystemClock.uptimeMillis();
    }
}
