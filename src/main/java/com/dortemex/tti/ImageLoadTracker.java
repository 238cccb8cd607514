/*
 * Tracks image loads per route inside the TtiMetrics stored in TtiAnalysisManager's map.
 * startLoadImage registers an image as LOADING, and endLoadImage marks it SUCCESS or FAIL, then
 * calls the listener once enough of that route's images have finished. Both methods ignore routes
 * that are absent from the map, so a route's metrics must be registered before its images are
 * tracked.
 */
package com.dortemex.tti;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class ImageLoadTracker {

    /**
     * Null entries are skipped when counting but still count toward the list size, and a LOADING
     * or null status counts as unfinished. With 10 images, 9 finished passes because 9 >= 0.9 ×
     * 10. With 4 images, all 4 must finish. An empty list passes because 0 == 0.
     */
    private boolean isAllImagesLoaded(TtiMetrics metrics) {
        boolean result = false;

        int loadedCount = 0;
        int failedCount = 0;
        for (TTIImageLoadBean image: metrics.imageLoads) {
            if (image == null) continue;
            if (image.getLoadStatus() == TTIImageLoadBean.LoadStatus.SUCCESS) {
                loadedCount++;
            } else if (image.getLoadStatus() == TTIImageLoadBean.LoadStatus.FAIL) {
                failedCount++;
            }
        }

        if (metrics.imageLoads.size() >= TtiConstants.MIN_IMAGE_COUNT) {
            // 5张及以上图片需要90%加载结束（成功或失败）才判定TTI
            if ((loadedCount + failedCount) >= TtiConstants.IMAGE_COMPLETE_RATIO * metrics.imageLoads.size()) {
                result = true;
            }
        } else {
            if ((loadedCount + failedCount) == metrics.imageLoads.size()) {
                result = true;
            }
        }

        return result;
    }


    @Nullable
    private TTIImageLoadBean findImageLoad(String url, List<TTIImageLoadBean> loadBeanList) {
        for (TTIImageLoadBean load: loadBeanList) {
            if (load == null) continue;
            if (TextUtils.equals(load.getImageUrl(), url)) {
                return load;
            }
        }
        return null;
    }

    /**
     * @param routeUrl  当前路由
     * @param imageUrl  图片地址
     * @param isSuccess 是否加载成功
     * @param listener  成功或失败的回调
     */
    public void endLoadImage(String routeUrl, String imageUrl, boolean isSuccess, LoadCompleteListener listener) {
        // An image url that startLoadImage never registered is ignored. Once the threshold is met,
        // each later finished image calls the listener again.
        Map<String, TtiMetrics> interactionMetricsMap = TtiAnalysisManager.getInstance().getMetricsMap();

        if (null == interactionMetricsMap || !interactionMetricsMap.containsKey(routeUrl)) {
            return;
        }
        TtiMetrics interactionMetrics = interactionMetricsMap.get(routeUrl);
        if (interactionMetrics != null && interactionMetrics.imageLoads != null) {
            TTIImageLoadBean imageLoad = findImageLoad(imageUrl, interactionMetrics.imageLoads);
            if (imageLoad != null) {
                imageLoad.setLoadStatus(isSuccess ? TTIImageLoadBean.LoadStatus.SUCCESS : TTIImageLoadBean.LoadStatus.FAIL);
                if (isAllImagesLoaded(interactionMetrics)) {
                    // 图片加载成功后的回调
                    if (listener != null) {
                        listener.loadCompleted(interactionMetrics);
                    }
                }
            }

        }

    }

    public void startLoadImage(String routeUrl, String imageUrl) {
        Map<String, TtiMetrics> interactionMetricsMap = TtiAnalysisManager.getInstance().getMetricsMap();
        if (null == interactionMetricsMap || !interactionMetricsMap.containsKey(routeUrl)) {
            return;
        }
        TtiMetrics interactionMetrics = interactionMetricsMap.get(routeUrl);
        if (interactionMetrics != null && interactionMetrics.imageLoads != null) {
            TTIImageLoadBean imageLoad = findImageLoad(imageUrl, interactionMetrics.imageLoads);
            // A repeated start for the same url keeps the existing entry and its status, so a
            // finished image is not set back to LOADING.
            if (imageLoad == null) {
                imageLoad = new TTIImageLoadBean();
                imageLoad.setRouteUrl(routeUrl);
                imageLoad.setImageUrl(imageUrl);
                imageLoad.setLoadStatus(TTIImageLoadBean.LoadStatus.LOADING);
                interactionMetrics.imageLoads.add(imageLoad);
            }
        }
    }
}
