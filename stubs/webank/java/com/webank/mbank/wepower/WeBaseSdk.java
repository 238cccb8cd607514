// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.wepower;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Registry of the SDKs in use, their versions, and the crash hooks. */
public class WeBaseSdk {
    private static final WeBaseSdk INSTANCE = new WeBaseSdk();
    private final Map<String, WeSdkConfig> sdks = new LinkedHashMap<String, WeSdkConfig>();
    private final List<WhenCrash> whenCrash = new ArrayList<WhenCrash>();
    private Context context;
    private BuglyCrashReport crashReport;

    public interface WhenCrash {
        Map<String, String> onCrash();
    }

    public static WeBaseSdk get() {
        return INSTANCE;
    }

    public WeBaseSdk context(Context context) {
        this.context = context;
        return this;
    }

    public Context context() {
        return context;
    }

    public synchronized WeSdkConfig sdk(String name, String version) {
        WeSdkConfig c = sdks.get(name);
        if (c == null) {
            c = new WeSdkConfig(name, version);
            sdks.put(name, c);
        }
        return c;
    }

    public synchronized Map<String, String> versions() {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (WeSdkConfig c : sdks.values()) {
            m.put(c.name(), c.version());
        }
        return m;
    }

    public void printAllVersions() {
        Log.i("WeBaseSdk", versions().toString());
    }

    public void setCrashReport(BuglyCrashReport report) {
        this.crashReport = report;
    }

    public void initBugly(String appId) {
        if (crashReport != null) {
            crashReport.init(appId);
        }
    }

    public void addBuglySdk(String appId, String version) {
        sdk("bugly:" + appId, version);
    }

    public synchronized void addWhenCrash(WhenCrash hook) {
        whenCrash.add(hook);
    }

    /** Extra data for a crash report, from all hooks. */
    public synchronized Map<String, String> crashData() {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (WhenCrash w : whenCrash) {
            Map<String, String> d = w.onCrash();
            if (d != null) {
                m.putAll(d);
            }
        }
        return m;
    }

    /** The X5 engine loads itself on first use; nothing to start ahead. */
    public void initTbs() {
    }

    /** Forgets all registered SDKs and crash hooks. */
    public synchronized void endSdk() {
        sdks.clear();
        whenCrash.clear();
    }
}
