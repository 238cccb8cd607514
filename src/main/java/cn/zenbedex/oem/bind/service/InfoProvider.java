/*
 * Contract for a value source: bind starts it, isAvailable reports support, and getters return
 * four nullable values, a status and a nullable log.
 */
package cn.zenbedex.oem.bind.service;

import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public interface InfoProvider {
    void bind(ScheduledThreadPoolExecutor executor);

    boolean isAvailable();

    @Nullable
    String getPrimaryValue();

    @Nullable
    String getSecondaryValue();

    @Nullable
    String getTertiaryValue();

    @Nullable
    String getFallbackValue();

    String getStatus();

    @Nullable
    String getLog();
}
