/*
 * Wraps a single count that getRequiredOfflineCount returns, which is 0 until the setter is
 * called.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageServiceManageRedPointModel implements Serializable {
    private int requiredOfflineCount;

    public int getRequiredOfflineCount() {
        return this.requiredOfflineCount;
    }

    public void setRequiredOfflineCount(int requiredOfflineCount) {
        this.requiredOfflineCount = requiredOfflineCount;
    }
}
