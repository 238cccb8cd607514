/*
 * Holds the logging settings in one shared instance. The Builder collects paths, size and age
 * limits, tag, debug, work and appId, and build copies them into the singleton. initConfig then
 * loads a JSON config: first the copy cached in ConfigPreferences, or built-in defaults when none
 * parses, then a fresh copy from LogReportClient that is cached on success. On success and on
 * failure alike, LogScheduler is started once the request returns. The JSON config drives isOn and
 * both level thresholds, while the interval is stored on its own under TIME_UNIT_KEY.
 */
package com.dortemex.android.lib.logbest.config;

import android.text.TextUtils;

import com.dortemex.android.lib.logbest.LogBestSdk;
import com.dortemex.android.lib.logbest.LogLevel;
import com.dortemex.android.lib.logbest.LogScheduler;
import com.dortemex.android.lib.logbest.Logger2;
import com.dortemex.android.lib.logbest.network.LogReportClient;

import app.net.callback.JsonRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LogConfig {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, so ONE_WEEK_MS below is 604,800,000 ms.
     */
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;
    private static final String CONFIG_KEY = "th_ziya_config_key";
    private static final String TIME_UNIT_KEY = "th_ziya_user_command_timeunit";
    private static final long ONE_MB = 1024 * 1024L;
    private static final long ONE_WEEK_MS = 7 * ONE_DAY_MS;
    /**
     * 10 * 1,048,576 = 10,485,760 bytes.
     */
    private static final long DEFAULT_MAX_FILE_SIZE = 10 * ONE_MB;
    private static final long DEFAULT_MIN_SDCARD_SIZE = 50 * ONE_MB;
    private static final int DEFAULT_MAX_COUNT = 500;
    private static LogConfig instance;
    public String cachePath;
    public String path;
    public boolean debug = false;
    public long maxFileSize = DEFAULT_MAX_FILE_SIZE;
    public long expireTime = ONE_WEEK_MS;
    //最大日志数量
    public long maxCount = DEFAULT_MAX_COUNT;
    public long minSdCardSize = DEFAULT_MIN_SDCARD_SIZE;//sdcard 剩余空间最小50M
    public String tag;
    public byte[] key;
    public byte[] iv;
    public String appId;
    public boolean work = false;
    /**
     * Null until initConfig runs, which is why isOn and the level getters have a separate branch
     * for the time before it.
     */
    private JSONObject config;

    private LogConfig() {
    }

    public static LogConfig getInstance() {
        if (instance == null) {
            synchronized (LogConfig.class) {
                if (instance == null) {
                    instance = new LogConfig();
                }
            }
        }
        return instance;
    }

    private void setAppId2(String appId) {
        this.appId = appId;
    }

    private void setCachePath2(String cachePath) {
        this.cachePath = cachePath;
    }

    private void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    private void setIv(byte[] iv) {
        this.iv = iv;
    }

    private void setKey(byte[] key) {
        this.key = key;
    }

    private void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }


    private void setMinSdCardSize(long minSdCardSize) {
        this.minSdCardSize = minSdCardSize;
    }

    private void setPath2(String path) {
        this.path = path;
    }

    private void setWork2(boolean work) {
        this.work = work;
    }

    /**
     * Uses "Warn" when the config has no "level" key, and returns 3 when initConfig has not run
     * yet.
     */
    public int getMinPrintLogLevel() {
        if (config != null) {
            String level = config.optString("level", "Warn");
            return LogLevel.valueOfLogLevel(level);
        }
        return 3;
    }

    /**
     * Falls back to "3600" when nothing is stored; Long.parseLong throws NumberFormatException if
     * the stored text is not a whole number.
     */
    public Long getTimeInterval() {
        String data = ConfigPreferences.getInstance().getData(TIME_UNIT_KEY, "3600");
        return Long.parseLong(data);
    }

    public void initConfig() {
        try {
            // getData returns "" when nothing is cached, and new JSONObject("") throws
            // JSONException, so a first run lands in the defaults below.
            config = new JSONObject(ConfigPreferences.getInstance().getData(CONFIG_KEY));
        } catch (JSONException e) {

            try {
                // Defaults used until a remote config arrives: logging on, level "Debug", plus
                // expiry, count and size limits.
                config = new JSONObject();
                config.put("isOn", true);
                config.put("level", "Debug");
                config.put("logExpireTime", 7);
                config.put("max", 100);
                config.put("noWifiUploadSize", 10);
                config.put("singleFileMax", 10);
            } catch (Exception ignored) {
            }


        }
        // Whichever callback fires, the scheduler still starts, so logging does not wait on the
        // network; the current config, cached or default, is logged on failure.
        LogReportClient.getInstance().getZiyaConfig(LogBestSdk.getContext(), new JsonRequestCallback() {
            @Override
            public void onFailed(int errorCode, String result) {
                Logger2.w("获取日志回捞配置失败,使用默认配置：" + config.toString(), 3, "Error");
                LogScheduler.getInstance().start();
            }

            @Override
            public void onSuccess(JSONObject json) {

                try {

                    // Expects a response shaped like {"data":{"config":{...}}}; a missing level
                    // throws and is caught below, and config then keeps its previous value because
                    // the assignment never happens.
                    config = json.getJSONObject("data").getJSONObject("config");
                    ConfigPreferences.getInstance().apply(CONFIG_KEY, config.toString());
                    // The interval falls back to "3600" when the config has no "timeInterval", and
                    // commit puts it on disk before the scheduler starts.
                    ConfigPreferences.getInstance().commit(TIME_UNIT_KEY, config.optString("timeInterval", "3600"));
                    LogScheduler.getInstance().start();

                } catch (Exception e) {
                    Logger2.w("获取日志回捞配置失败,使用默认配置：" + config.toString(), 3, "Error");
                    LogScheduler.getInstance().start();
                }

            }
        });


    }

    /**
     * A config without "isOn" counts as on, but before initConfig the result is false.
     */
    public boolean isOn() {
        if (config != null) {
            return config.optBoolean("isOn", true);
        }
        return false;
    }

    /**
     * Only the two paths and the key and iv bytes are checked; build always sets key and iv, so
     * after build the result turns on cachePath and path alone.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cachePath) && !TextUtils.isEmpty(path) && key != null && iv != null;
    }


    /**
     * Same lookup as getMinPrintLogLevel, but with "Debug" as the missing-key default and 2 when
     * there is no config.
     */
    public int minLogLevel() {
        if (config != null) {
            String level = config.optString("level", "Debug");
            return LogLevel.valueOfLogLevel(level);
        }
        return 2;
    }

    /**
     * Stored as a decimal string, so 600 becomes "600", which getTimeInterval parses back.
     */
    public void setTimeInterval(long interval) {
        ConfigPreferences.getInstance().commit(TIME_UNIT_KEY, "" + interval);
    }

    /**
     * Every build writes into the same singleton, so a later build overwrites an earlier one;
     * fields never set on a builder take the defaults here, not the instance's current values.
     */
    public static final class Builder {
        //文件最大 10M
        long maxFileSize = DEFAULT_MAX_FILE_SIZE;
        long expireTime = ONE_WEEK_MS;
        long minSdCardSize = DEFAULT_MIN_SDCARD_SIZE;
        boolean debug = false;
        String tag = "TUHU_MERCHANT";

        String appId;

        String cachePath;

        String path;

        boolean work;

        /**
         * Leaves config untouched, so the JSON-driven settings keep whatever initConfig loaded.
         */
        public LogConfig build() {
            LogConfig instance = LogConfig.getInstance();
            instance.setCachePath2(this.cachePath);
            instance.setPath2(this.path);
            instance.setMaxFileSize(this.maxFileSize);
            instance.setMinSdCardSize(this.minSdCardSize);
            instance.setExpireTime(this.expireTime);
            instance.setKey("0123456789012345".getBytes());
            instance.setIv("0123456789012345".getBytes());
            instance.setWork2(this.work);
            instance.setAppId2(this.appId);

            instance.debug = this.debug;
            instance.tag = this.tag;


            return instance;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /**
         * Converts days to milliseconds: setDay(3) gives 259,200,000 ms.
         */
        public Builder setDay(long days) {
            this.expireTime = days * ONE_DAY_MS;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Takes megabytes: setMaxFile(5) gives 5,242,880 bytes.
         */
        public Builder setMaxFile(long maxFileSizeMB) {
            this.maxFileSize = ONE_MB * maxFileSizeMB;
            return this;
        }


        /**
         * Unlike setMaxFile, this value is stored as given with no MB conversion, so callers pass
         * bytes.
         */
        public Builder setMinSDCard(long minSdCardSize) {
            this.minSdCardSize = minSdCardSize;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setWork(boolean work) {
            this.work = work;
            return this;
        }

    }

}
