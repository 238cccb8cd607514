/*
 * Base for per-page TTI analysis. Its public mutable fields hold timing, view-area and image state
 * that subclasses and trackers update directly. The abstract methods start the analysis, check the
 * view area, test whether to report, and stop.
 */
package com.dortemex.tti;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public abstract class TtiMetrics {
    public String url; // 当前页面的路由标识
    public long startTime; // 计时开始时间
    public long idleTime = 0; // 界面空闲的时间点
    public int viewArea = 0; // 遍历可见视图后，叠加起来的最大视图面积（会有重叠的区域，并非实际渲染到屏幕的面积）
    public double viewAreaRatio = 0; // 可见视图（viewArea）与屏幕面积的比值
    public int pendingChecks = 0;
    public int checkCount = 0; // 遍历视图布局的次数
    public int screenHeight = 0; // 屏幕高
    public int screenWidth = 0; // 屏幕宽
    public Handler handler = null; // 主线程的handler
    public boolean analysisStopped = false; // 视图面积已达标或分析已停止
    public boolean idleChecked = false;
    public boolean imagesLoaded = false;
    public List<TTIImageLoadBean> imageLoads = new ArrayList<>();
    /**
     * Set from System.currentTimeMillis when an area check meets the ratio threshold.
     */
    public long areaReachedTime = 0;
    /**
     * ViewAreaTtiMetrics reads this as one candidate for the reported end time, together with
     * idleTime and areaReachedTime.
     */
    public long loadTime = 0;

    /**
     * 检查是否满足上报条件
     */
    public abstract void checkReportTTI(String method);

    /**
     * 开始TTI计算的接口
     */
    public abstract void startAnalysis(Activity activity, PageInfo pageInfo, AfterCheckListener afterCheckListener);

    /**
     * 开始计算界面上的View面积
     */
    public abstract void startCheckView(Activity activity, PageInfo pageInfo);

    public abstract void stopAnalysis();
}
