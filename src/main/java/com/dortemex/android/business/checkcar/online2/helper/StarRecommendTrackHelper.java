package com.dortemex.android.business.checkcar.online2.helper;

import com.dortemex.android.business.checkcar.online2.model.StarRecommendedProductGroupModel;
import com.dortemex.android.business.checkcar.online2.model.StarRecommendedProductModel;
import com.dortemex.android.business.checkcar.online2.model.StarRecommendedProductTagModel;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 星级推荐项目埋点：曝光(showElement)和点击(clickElement)时上报推荐的项目、商品和标签。
 */
public class StarRecommendTrackHelper {

    private static volatile StarRecommendTrackHelper instance;

    private StarRecommendTrackHelper() {
    }

    public static StarRecommendTrackHelper getInstance() {
        if (instance == null) {
            synchronized (StarRecommendTrackHelper.class) {
                if (instance == null) {
                    instance = new StarRecommendTrackHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Group, product and tag may each be null; only what is present is reported.
     */
    public void trackStarRecommendProject(String pageName, String positionName, String recId, String eventName,
                                          StarRecommendedProductGroupModel group, StarRecommendedProductModel product,
                                          StarRecommendedProductTagModel tag, String recommendExtend) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("url", pageName);
            properties.put("elementPosition", positionName);
            properties.put("recId", recId);
            properties.put("recommendExtend", recommendExtend);
            if (group != null) {
                properties.put("projectName", group.getProjectName());
                properties.put("elementContent", group.getDisplayName());
            }
            if (product != null) {
                properties.put("skuId", product.getSkuId());
                properties.put("skuName", product.getSkuName());
                properties.put("skuExtend", product.getSkuExtendJsonString());
            }
            if (tag != null) {
                properties.put("tag", tag.getTag());
                properties.put("tagType", tag.getTagType());
                properties.put("tagExtend", tag.getExtendJsonString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorBuryData.track(eventName, properties);
    }
}
