/*
 * Wraps a list of VideoMonitorShopCamera areas together with a showAll flag that defaults to
 * false; both are plain fields with getters and setters and no logic.
 */
package com.dortemex.android.business.monitor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 门店摄像头区域列表结果
 */
public class VideoMonitorShopCameraResult implements Serializable {

    private List<VideoMonitorShopCamera> areaDetailList;
    private boolean showAll;

    public List<VideoMonitorShopCamera> getAreaDetailList() {
        return areaDetailList;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setAreaDetailList(List<VideoMonitorShopCamera> areaDetailList) {
        this.areaDetailList = areaDetailList;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
