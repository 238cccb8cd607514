/*
 * Turns a parameter map into a feedback floating view, and the shared helper holds at most one
 * such view at a time. showFeedBackFloatView reads an optional "pageCode" string and a "dataList"
 * value. It converts the list through fastjson into feature models, then into operation models,
 * and builds a new view after hiding the current one. hideFeedBackFloatView hides the held view
 * and drops the reference, so the next show starts fresh.
 */
package cn.dortemex.merchant.init.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.toolkit.feedview.FeedBackFloatView;
import com.dortemex.android.business.base.toolkit.feedview.FeedbackUtils;
import com.dortemex.android.business.base.toolkit.feedview.model.FeedBackFeatureModel;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;

/**
 * 反馈悬浮窗助手类
 */
public class FeedBackFloatHelper {
    /**
     * The only view this helper controls; null before the first show and after
     * hideFeedBackFloatView.
     */
    private FeedBackFloatView feedBackFloatView;

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, which
     * happens on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final FeedBackFloatHelper instance = new FeedBackFloatHelper();
    }

    public static FeedBackFloatHelper getInstance() {
        return FeedBackFloatHelper.SingletonHolder.instance;
    }

    /**
     * 隐藏反馈悬浮窗
     */
    public void hideFeedBackFloatView() {
        if (this.feedBackFloatView != null) {
            this.feedBackFloatView.hideView();
        }
        this.feedBackFloatView = null;
    }

    /**
     * 显示反馈悬浮窗
     */
    public void showFeedBackFloatView(Activity activity, HashMap<String, Object> params) {
        if (ObjectUtil.checkNull(params)) {
            return;
        }
        if (ObjectUtil.checkNull(activity)) {
            Logger2.e("THKeyBoardHelper - showTHKeyBoard - activity为空");
            return;
        }
        List<OperationModel> operationList = new ArrayList<>();
        // Stays empty when "pageCode" is missing or not a String; a numeric value, for example, is
        // ignored rather than converted.
        String pageCode = "";

        if (params.get("pageCode") instanceof String)
            pageCode = (String) params.get("pageCode");

        if (params.containsKey("dataList")) {
            // Round-trips the raw value through JSON, so any map or list structure the caller
            // passed can be parsed back as typed FeedBackFeatureModel entries.
            String dataList = JSON.toJSONString(params.get("dataList"));
            if (ObjectUtil.checkNotNull(dataList)) {
                //异常拦截
                try {
                    List<FeedBackFeatureModel> featureList = JSON.parseArray(dataList, FeedBackFeatureModel.class);
                    if (ObjectUtil.checkNotNull(featureList)) {
                        operationList = FeedbackUtils.changeList(featureList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (ObjectUtil.checkNotNull(operationList)) {
            // Hiding the old view before building the new one stops an unreferenced second view
            // from staying on screen.
            if (this.feedBackFloatView != null) {
                this.feedBackFloatView.hideView();
            }
            this.feedBackFloatView = new FeedBackFloatView(activity, operationList, pageCode);
        }
    }
}
