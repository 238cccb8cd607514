/*
 * Starts the monitoring SDK from a caller-supplied DtConfig and from feature settings cached in
 * shared preferences. init copies identity values into static fields, sets up the application
 * context and API host, then decides feature by feature whether to start crash, OOM, trace,
 * network-performance and usability reporting. Feature settings come from preference entries that
 * fetchRemoteConfig refreshes in the background, so a fetched change is only picked up by a later
 * call to init. ContextHolder.init must run before any loader, because each loader reads
 * preferences through ContextHolder.getContext.
 */
package com.dortemex.android.lib.dt;

import android.app.Application;
import android.text.TextUtils;

import com.dortemex.android.lib.util.log.AppLog;
import app.logging.LogImpl;
import app.report.CrashReporter;
import app.restart.AppRestartChecker;
import app.restart.RestartConfig;

import com.dortemex.android.lib.dt.core.AppState;
import com.dortemex.android.lib.dt.core.ContextHolder;
import com.dortemex.android.lib.dt.core.CoreVersion;
import com.dortemex.android.lib.dt.core.DtConfig;
import com.dortemex.android.lib.dt.core.network.ApiHost;
import com.dortemex.android.lib.dt.core.network.CrashExecutor;
import com.dortemex.android.lib.dt.core.network.HttpMethod;
import com.dortemex.android.lib.dt.core.network.HttpTask;
import com.dortemex.android.lib.dt.core.network.ResponseCallback;
import com.dortemex.android.lib.dt.core.util.AppUtils;
import com.dortemex.android.lib.dt.core.util.DeviceUtils;
import com.dortemex.android.lib.dt.core.util.PrefsUtil;
import com.dortemex.android.lib.dt.crash.ActivityLifecycleTracker;
import com.dortemex.android.lib.dt.crash.DtCrashManager;
import com.dortemex.android.lib.dt.networkperformance.NetworkPerformanceConfig;
import com.dortemex.android.lib.dt.networkperformance.NetworkPerformanceReporter;
import com.dortemex.android.lib.dt.oom.OomManager;
import com.dortemex.android.lib.dt.oom.OomSettings;
import com.dortemex.android.lib.dt.oom.OomUrls;
import com.dortemex.android.lib.dt.trace.TraceManager;
import com.dortemex.android.lib.dt.trace.TraceSettings;
import com.dortemex.android.lib.dt.usability.UsabilityConfig;
import com.dortemex.android.lib.dt.usability.UsabilityReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DtSdk {

  /**
   * Copied from DtConfig in init and null until init has run.
   */
  private static String appId;
  private static String channel;
  private static String buildCode;
  /**
   * Caller-supplied reporter; getUserId delegates to it and returns null when none was set.
   */
  private static CrashReporter dtHandleCallBack;

  /**
   * Package-private accessor that fetchRemoteConfig uses to tag its request with the appId stored
   * by init.
   */
  static String currentAppId() {
    return appId;
  }

  /**
   * Reads the cached appRestart JSON into a RestartConfig. Missing keys fall back to the opt
   * defaults, so {"isOn":true} gives enabled true and both minute values 0. With nothing cached,
   * any field not assigned keeps its RestartConfig initial value. If parsing fails, the exception
   * is only printed and the object is still returned.
   */
  private static RestartConfig loadAppRestartConfig() {
    String appRestartConfig = PrefsUtil.getString(ContextHolder.getContext(), "appRestart", "");
    RestartConfig config = new RestartConfig();
    if (!TextUtils.isEmpty(appRestartConfig)) {
      try {
        JSONObject jsonObject = new JSONObject(appRestartConfig);
        config.enabled = jsonObject.optBoolean("isOn", false);
        config.checkPeriodMinutes = jsonObject.optInt("backGroundTime");
        config.memoryCheckMinutes = jsonObject.optInt("lowMenoryAndBackGroundTime");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return config;
  }

  /**
   * Runs on CrashExecutor and sends a GET to OomUrls.configUrl with configType=all, the app
   * version and the appId. Each recognised section under data.config is saved as a JSON string
   * under its own preference key, where the load methods read it on a later init. A section
   * missing from the response leaves the previously cached value in place, and failures are only
   * logged.
   */
  private static void fetchRemoteConfig() {
    CrashExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final Map<String, String> params = new HashMap<>();
        params.put("configType", "all");
        params.put("appVersion", AppUtils.getAppVersion(ContextHolder.getContext()));
        params.put("appId", currentAppId());
        new HttpTask.Builder(HttpMethod.GET, OomUrls.configUrl).params(params)
                .callback(new ResponseCallback.JsonCallback() {
                  @Override
                  public void onFailure(int code, String message) {
                    AppLog.v("onFailure :" + message);
                  }

                  @Override
                  public void onResponse(JSONObject json) {
                    AppLog.v("api config onResponse = " + json.toString());
                    try {
                      // Any other code leaves the cache untouched, including a missing code, which
                      // optInt reads as 0.
                      if (json.optInt("code") == 10000) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                          JSONObject config = data.optJSONObject("config");
                          if (config != null) {
                            JSONObject memory = config.optJSONObject("memory");
                            if (memory != null) {
                              PrefsUtil.setString(ContextHolder.getContext(), "memory", memory.toString());
                            }
                            JSONObject fps = config.optJSONObject("fpsAndSlowFunction");
                            if (fps != null) {
                              PrefsUtil.setString(ContextHolder.getContext(), "fpsAndSlowFunction", fps.toString());
                            }

                            JSONObject usabilityMonitor = config.optJSONObject("usabilityMonitor");
                            if (usabilityMonitor != null) {
                              PrefsUtil.setString(ContextHolder.getContext(), "usabilityMonitor", usabilityMonitor.toString());
                            }

                            JSONObject appRestart = config.optJSONObject("appRestart");
                            if (appRestart != null) {
                              PrefsUtil.setString(ContextHolder.getContext(), "appRestart", appRestart.toString());
                            }

                            JSONObject networkPerformance = config.optJSONObject("networkPerformance");
                            if (networkPerformance != null) {
                              PrefsUtil.setString(ContextHolder.getContext(), "networkPerformance", networkPerformance.toString());
                            }
                          }
                        }
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                })
                .execute();
      }
    });
  }


  /**
   * A missing isOn reads as false, and a missing networkMonitorRate reads as NaN, as
   * JSONObject.optDouble returns when the key is absent.
   */
  private static NetworkPerformanceConfig loadNetworkPerformanceConfig() {
    String networkPerformanceConfig = PrefsUtil.getString(ContextHolder.getContext(), "networkPerformance", "");
    NetworkPerformanceConfig settings = new NetworkPerformanceConfig();
    if (!TextUtils.isEmpty(networkPerformanceConfig)) {
      try {
        JSONObject jsonObject = new JSONObject(networkPerformanceConfig);
        settings.enabled = jsonObject.optBoolean("isOn");
        settings.sampleRate = jsonObject.optDouble("networkMonitorRate");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return settings;
  }

  /**
   * A DtConfig with OOM enabled takes precedence, and the cached memory section is then ignored
   * entirely. Otherwise the cached section sets all six fields, with absent ints and longs read as
   * 0 and an absent heapRatio read as NaN. If neither source applies, the OomSettings initial
   * values are returned unchanged.
   */
  private static OomSettings loadOomConfig(DtConfig config) {
    String memConfig = PrefsUtil.getString(ContextHolder.getContext(), "memory", "");
    OomSettings settings = new OomSettings();
    // When the caller leaves OOM disabled, a cached remote isOn of true can still enable it.
    if (config != null && config.isEnableOOM()) {
      settings.enabled = config.isEnableOOM();
      settings.fdThreshold = config.getFDThreshold();
      settings.heapThreshold = config.getHeapRatio();
      settings.loopInterval = config.getInterval();
      settings.fdThreshold = config.getFDThreshold();
      settings.vssSizeThreshold = config.getVSSThreshold();
      settings.threadThreshold = config.getThreadThreshold();
    } else if (!TextUtils.isEmpty(memConfig)) {
      try {
        JSONObject jsonObject = new JSONObject(memConfig);
        settings.fdThreshold = jsonObject.optInt("FDThreshold");
        settings.loopInterval = jsonObject.optLong("interval");
        settings.enabled = jsonObject.optBoolean("isOn");
        settings.vssSizeThreshold = jsonObject.optInt("VSSThreshold");
        settings.threadThreshold = jsonObject.optInt("threadThreshold");
        settings.heapThreshold = jsonObject.optDouble("heapRatio");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return settings;
  }

  private static TraceSettings loadFpsAndSlowFunctionConfig() {
    String fpsConfig = PrefsUtil.getString(ContextHolder.getContext(), "fpsAndSlowFunction", "");
    TraceSettings settings = new TraceSettings();
    if (!TextUtils.isEmpty(fpsConfig)) {
      try {
        JSONObject jsonObject = new JSONObject(fpsConfig);
        settings.enabled = jsonObject.optBoolean("isOn");
        settings.evilMethodThreshold = jsonObject.optInt("slowFunction");
        // The has check keeps the TraceSettings default when sampleRate is absent, instead of
        // writing NaN.
        if (jsonObject.has("sampleRate")) {
          settings.fpsSampleRate = jsonObject.optDouble("sampleRate");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return settings;
  }

  private static UsabilityConfig loadUsabilityConfig() {
    String usabilityConfig = PrefsUtil.getString(ContextHolder.getContext(), "usabilityMonitor", "");
    UsabilityConfig config = new UsabilityConfig();
    if (!TextUtils.isEmpty(usabilityConfig)) {
      try {
        JSONObject jsonObject = new JSONObject(usabilityConfig);
        config.isOn = jsonObject.optBoolean("isOn");
        config.lengthOfStay = jsonObject.optLong("lengthOfStay");
        config.repeatOperationCount = jsonObject.optInt("repeatOperationCount");
        // Guarded the same way, so an absent repeatOperationTime keeps the UsabilityConfig default
        // instead of becoming 0.
        if (jsonObject.has("repeatOperationTime")) {
          config.repeatOperationTime = jsonObject.optLong("repeatOperationTime");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return config;
  }

  public static String getAppId() {
    return appId;
  }

  public static String getBuildCode() {
    return buildCode;
  }
  public static String getChannel() {
    return channel;
  }

  public static CrashReporter getDtHandleCallBack() {
    return dtHandleCallBack;
  }

  public static String getUserId() {
    if (dtHandleCallBack != null) {
      return dtHandleCallBack.getUserId();
    }
    return null;
  }

  /**
   * Returns without doing anything if either argument is null. An empty build code is replaced
   * with the installed app's version code before it is copied into the static field.
   */
  public static void init(Application application, DtConfig config) {
    if (config == null || application == null) return;
    if (TextUtils.isEmpty(config.getBuildCode())) {
      config.setBuildCode(AppUtils.getAppVersionCode(application));
    }
    appId = config.getAppId();
    channel = config.getChannel();
    buildCode = config.getBuildCode();
    dtHandleCallBack = config.getdTHandleCallBack();
    // Overwrites the core module's version string with this SDK's version name.
    CoreVersion.version = DtVersion.versionName;
    LogImpl.enabled = config.isDebug();
    DeviceUtils.androidId = config.getUuid();
    // Must come before every step below that reads preferences or calls getContext.
    ContextHolder.init(application);
    ApiHost.initApi(config.isWork());
    AppState.getInstance().initialize(application);
    // Crash collection is on unless the caller turned it off, because enableException defaults to
    // true.
    if (config.isEnableException()) {
      DtCrashManager.init(application, config);
    }
    OomSettings oomConfig = loadOomConfig(config);
    String processName = AppUtils.getProcessName(application);
    // OOM setup also runs, with enabled false, in a process whose name ends with ":heap_analysis",
    // for example "app:heap_analysis".
    if (!oomConfig.enabled && (processName == null || !processName.endsWith(":heap_analysis"))) {
      AppLog.i("thOOMConfig is false and is not heap_analysis process");
    } else {
      AppLog.i("thOOMConfig.isOn = " + oomConfig.enabled + " processName = " + processName);
      OomManager.init(application, config, oomConfig);
    }
    // Trace, network, usability, lifecycle tracking and the config fetch run only when
    // AppUtils.isCurrentAppProcess accepts this process name.
    if (AppUtils.isCurrentAppProcess(application, processName)) {
      TraceSettings traceSettings = loadFpsAndSlowFunctionConfig();
      if (traceSettings.enabled) {
        TraceManager.init(application, config, traceSettings);
      }
      NetworkPerformanceConfig networkPerformanceConfig = loadNetworkPerformanceConfig();
      if (networkPerformanceConfig.enabled) {
        NetworkPerformanceReporter.init(config, networkPerformanceConfig);
      }
      UsabilityConfig usabilityConfig = loadUsabilityConfig();
      if (usabilityConfig.isOn) {
        UsabilityReporter.init(application, config);
      }
      application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
      xcrash.a_2.getInstance().initialize(application.getFilesDir() + "/tombstoneses", 500);
      // Fetched settings are only cached here; this init has already used the earlier cached
      // values.
      fetchRemoteConfig();
    }
    // Runs in every process, after the process-specific setup above.
    AppRestartChecker.getInstance().init(loadAppRestartConfig());
  }
}
