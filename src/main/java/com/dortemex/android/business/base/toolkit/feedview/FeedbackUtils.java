/*
 * Turns server feature entries into popup items, carries out the action for a tapped item code,
 * and checks lists for given codes. changeList supplies the items for FeedbackOperationPopup, and
 * the popup's item tap calls doAction with the code, the source page and the support fields that
 * the popup stored.
 */
package com.dortemex.android.business.base.toolkit.feedview;

import android.app.Activity;
import android.text.TextUtils;

import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.feedview.model.FeedBackFeatureModel;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe 反馈工具类
 */

public class FeedbackUtils {

    /**
     * 截长图
     */
    public static final String SCREEN_CAPTURE_CODE = "SCREEN_CAPTURE";
    /**
     * app反馈
     */
    public static final String FEEDBACK_CODE = "FEEDBACK";
    /**
     * 技术支持
     */
    public static final String TECHNICAL_SUPPORT_CODE = "TECHNICAL_SUPPORT";
    /**
     * 人工客服
     */
    public static final String MANUAL_SERVICE_CODE = "MANUAL_SERVICE";
    /**
     * 投资人反馈
     */
    public static final String INVESTOR_FEEDBACK_CODE = "INVESTOR_FEEDBACK_CHANNEL";
    /**
     * 保养建议
     */
    public static final String BAOYANG_SUGGEST_CODE = "BaoYangSuggest";

    /**
     * 返回icon资源
     */
    private static int getIconResForCode(String code) {
        // Any code without a case, such as the screen-capture or investor code, keeps the default
        // icon; a null code throws from the String switch.
        int iconRes = R.drawable.business_base_icon_default;
        switch (code) {
            case FEEDBACK_CODE:
                iconRes = R.drawable.icon_feedback_question;
                break;
            case BAOYANG_SUGGEST_CODE:
            case TECHNICAL_SUPPORT_CODE:
                iconRes = R.drawable.icon_feedback_support;
                break;
            case MANUAL_SERVICE_CODE:
                iconRes = R.drawable.icon_feedback_service;
                break;
            case SCREEN_CAPTURE_CODE:
            default:
                break;
        }
        return iconRes;
    }

    /**
     * 返回集合
     */
    public static List<OperationModel> changeList(List<FeedBackFeatureModel> datas) {
        List<OperationModel> result = new ArrayList<>();
        // Only enabled entries become items, kept in input order. For example, FEEDBACK enabled
        // and MANUAL_SERVICE disabled give one item with the question icon.
        for (FeedBackFeatureModel data : datas) {
            if (data.isEnable()) {
                result.add(new OperationModel(data.getFeature(), data.getFeatureName(), FeedbackUtils.getIconResForCode(data.getFeature())));
            }
        }
        return result;
    }


    /**
     * 跳转对应code
     *
     * @param context    当前页面
     * @param operation  code
     * @param source     来源
     * @param bl_id      技术支持编辑ID
     * @param title      支持标题
     * @param content    支持内容
     * @param entry_name 名称
     */
    public static void doAction(Activity context, String operation, String source, String bl_id, String title, String content, String entry_name) {
        // The click is tracked for every code, before the switch, using the entry name.
        SensorBuryData.trackClickElement("click_tools_pop_btn", "/app/toolsPop", entry_name, "");
        switch (operation) {
            case FEEDBACK_CODE:
                JumpHelper.jumpSuggestV2(context, source, true, "");
                break;
            case TECHNICAL_SUPPORT_CODE:
                // Technical support makes a three-way choice. If title and content are both
                // non-empty, it opens the detail page; otherwise a non-empty bl_id opens the
                // editor; otherwise it opens the list for the source page. For example, title "A",
                // content "" and bl_id "7" open the editor.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                    JumpHelper.jumpTechSupportDetail(context, title, content);//技术支持详情
                } else if (!TextUtils.isEmpty(bl_id)) {
                    JumpHelper.jumpEditSupport(context, bl_id);//编辑技术支持
                } else {
                    JumpHelper.jumpTechSupport(context, source);//技术支持列表
                }
                break;
            case MANUAL_SERVICE_CODE:
                KeFuChatHelper.getInstance().startCommonChart(context, "商户APP客服", "/shop/customerService");
                break;
            // Screen capture, the BaoYangSuggest code and any unknown code do nothing here beyond
            // the tracking above.
            case SCREEN_CAPTURE_CODE:
            default:
                break;
        }
    }

    /**
     * 判断是否包含技术支持
     */
    public static boolean isContainsTechSupport(List<OperationModel> datas) {
        boolean result = false;
        // A null list throws inside the try, and the method returns false.
        try {
            for (OperationModel data : datas) {
                if (TextUtils.equals(data.getCode(), FeedbackUtils.TECHNICAL_SUPPORT_CODE)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isInvestor(List<FeedBackFeatureModel> datas) {
        boolean result = false;
        for (FeedBackFeatureModel data : datas) {
            // Only an enabled investor entry counts. Unlike in isContainsTechSupport, a null list
            // is not caught here.
            if (data.isEnable() && TextUtils.equals(INVESTOR_FEEDBACK_CODE, data.getFeature())) {
                return true;
            }
        }
        return result;
    }

}
