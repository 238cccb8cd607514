/*
 * Decides whether a click on a view should be dropped because the same view, or view plus step
 * key, had a click accepted within the last interval, by default 800 ms. Accepted click times live
 * in one shared, synchronized, access-ordered map capped at maxCacheSize, so the least recently
 * used keys are evicted first. checkThrottleClick returns true to mean drop the click.
 * DebouncedClickListener wraps this check, calling onDebouncedClick only for accepted clicks.
 */
package com.dortemex.android.lib.uikit.util;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 点击防抖工具类
 */
public class THUiKitThrottleClickUtils {

    // 系统默认事件间隔（毫秒）- 不可修改
    private static final long systemDefaultInterval = 800;

    // 可配置的默认事件间隔（毫秒）- 可通过setCustomDefaultInterval修改
    private static long customDefaultInterval = systemDefaultInterval;

    // 可配置的最大缓存数量
    private static int maxCacheSize = 10;

    // 记录上次点击时间的Map
    private static Map<String, Long> clickRecords = Collections.synchronizedMap(
            new LinkedHashMap<String, Long>(16, 0.75f, true) {
                // With access order on, both get and put mark a key as recent, and this check runs
                // after each insertion, removing at most one oldest entry.
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
                    // maxCacheSize is read at each insertion, so a new limit applies from the next
                    // put; since only one entry goes per put, a map already larger than a lowered
                    // limit stays at its current size.
                    return size() > maxCacheSize;
                }
            }
    );

    /**
     * 检查View的点击是否处于节流间隔内（带步骤标识符）
     * @param extraKey 额外的标识符，用于在同一View上区分不同的点击步骤
     * @return true-处于间隔内，不可点击；false-可以点击
     */
    public static boolean checkThrottleClick(View view, String extraKey) {
        return checkThrottleClick(view, extraKey, customDefaultInterval);
    }

    /**
     * 检查View的点击是否处于节流间隔内（全部参数版本）
     * @param extraKey 额外的标识符，用于在同一View上区分不同的点击步骤
     * @param customInterval 自定义点击间隔（毫秒）
     * @return true-处于间隔内，不可点击；false-可以点击
     */
    public static boolean checkThrottleClick(View view, String extraKey, long customInterval) {
        if (view == null) {
            return false;
        }

        // 生成唯一标识符
        String viewId = getViewUniqueId(view);
        // Keys look like 42_pay for view id 42 with extra key pay, so different steps on one view
        // are throttled separately.
        String key = extraKey != null ? viewId + "_" + extraKey : viewId;

        // A non-positive interval falls back to the fixed 800 ms, not to the configurable default.
        long interval = customInterval > 0 ? customInterval : systemDefaultInterval;
        long currentTime = System.currentTimeMillis();
        // Rejected clicks do not update the record, so the window runs from the last accepted
        // click: with 800 ms and a click accepted at 1000, a click at 1500 is dropped and one at
        // 1800 passes, since 800 is not below 800.
        Long lastClickTime = clickRecords.get(key);

        // 如果找到了上次点击时间，检查是否在间隔时间内
        if (lastClickTime != null && (currentTime - lastClickTime < interval)) {
            return true;
        }

        // 记录本次点击时间
        clickRecords.put(key, currentTime);
        return false;
    }

    /**
     * 检查View的点击是否处于节流间隔内（基于默认间隔）
     * @return true-处于间隔内，不可点击；false-可以点击
     */
    public static boolean checkThrottleClick(View view) {
        return checkThrottleClick(view, null, customDefaultInterval);
    }

    /**
     * 检查View的点击是否处于节流间隔内（自定义间隔）
     * @param customInterval 自定义点击间隔（毫秒）
     * @return true-处于间隔内，不可点击；false-可以点击
     */
    public static boolean checkThrottleClick(View view, long customInterval) {
        return checkThrottleClick(view, null, customInterval);
    }

    /**
     * 设置自定义默认间隔时间
     * @param interval 间隔时间（毫秒）
     */
    public static void setCustomDefaultInterval(long interval) {
        // Zero or negative values are ignored and the previous default stays.
        if (interval > 0) {
            THUiKitThrottleClickUtils.customDefaultInterval = interval;
        }
    }

    /**
     * 获取当前默认间隔时间
     * @return 当前配置的默认间隔时间（毫秒）
     */
    public static long getCustomDefaultInterval() {
        return customDefaultInterval;
    }

    /**
     * 获取系统默认间隔时间
     * @return 系统默认间隔时间（毫秒），不可修改
     */
    public static long getSystemDefaultInterval() {
        return systemDefaultInterval;
    }

    /**
     * 重置为系统默认间隔时间
     */
    public static void resetToSystemDefault() {
        customDefaultInterval = systemDefaultInterval;
    }

    /**
     * 设置最大缓存数量
     * @param size 最大缓存数量
     */
    public static void setMaxCacheSize(int size) {
        if (size > 0) {
            THUiKitThrottleClickUtils.maxCacheSize = size;
        }
    }

    /**
     * 获取当前缓存数量
     * @return 当前缓存的点击记录数量
     */
    public static int getCacheSize() {
        return clickRecords.size();
    }

    /**
     * 清除所有点击记录
     */
    public static void clearAllClickRecords() {
        clickRecords.clear();
    }

    /**
     * 获取View的唯一标识
     * @param view 目标View
     * @return View的唯一标识字符串
     */
    public static String getViewUniqueId(View view) {
        if (view == null) {
            return "null";
        }
        int id = view.getId();
        // Views sharing an id share one record; views without an id fall back to their hash code.
        if (id != View.NO_ID) {
            return String.valueOf(id);
        }
        return "view@" + view.hashCode();
    }

    /**
     * 带步骤标识的防抖点击监听器
     */
    public static abstract class DebouncedClickListener implements View.OnClickListener {
        private final long interval;
        private final String extraKey;

        /**
         * 默认构造 - 使用默认配置的间隔时间
         */
        public DebouncedClickListener() {
            // The default is read when the listener is built, so later setCustomDefaultInterval
            // calls do not change existing listeners.
            this(customDefaultInterval, null);
        }

        /**
         * 自定义间隔时间构造函数
         * @param customInterval 自定义点击间隔（毫秒）
         */
        public DebouncedClickListener(long customInterval) {
            this(customInterval, null);
        }

        /**
         * 带额外标识符的构造函数
         * @param extraKey 额外的标识符，用于区分同一View的不同功能
         */
        public DebouncedClickListener(String extraKey) {
            this(customDefaultInterval, extraKey);
        }

        /**
         * 完整配置的构造函数
         * @param customInterval 自定义点击间隔（毫秒）
         * @param extraKey 额外的标识符，用于区分同一View的不同功能
         */
        public DebouncedClickListener(long customInterval, String extraKey) {
            this.extraKey = extraKey;
            this.interval = customInterval > 0 ? customInterval : systemDefaultInterval;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (!THUiKitThrottleClickUtils.checkThrottleClick(v, this.extraKey, this.interval)) {
                onDebouncedClick(v);
            }
            // The click is reported to the SensorsData tracker whether or not it was throttled.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * 防抖动后的点击事件
         * @param v 触发点击的View
         */
        public abstract void onDebouncedClick(View v);
    }
}
