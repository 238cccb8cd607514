/*
 * Runs a remote quality check on a photo URL and turns the result into either a warning dialog or
 * a direct callback. smartCheck posts the URL, the shop id and a fixed business type to the shop
 * gateway. On success it parses the JSON, and only when checkStatus is 1 does
 * showCheckResultDialog build a dialog listing the failed items. Intercept configs passed in by
 * the caller are shared state: consumeMatchedConfig decrements their num for each failed item, and
 * isInterceptConfigExhausted then decides whether the continue button appears. Outcomes reach
 * SmartCheckListener.smartResult either at once or when a dialog button is pressed.
 */
package com.dortemex.android.business.web.photo;

import android.app.Activity;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.photo.model.OcrInterceptConfig;
import com.dortemex.android.business.web.photo.model.SmartCheckItemResultModel;
import com.dortemex.android.business.web.photo.model.SmartCheckResultModel;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import smartcheck.SmartCheckListener;

public class SmartCheckHelper {
    private SmartCheckHelper() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates INSTANCE lazily
     * and only once, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final SmartCheckHelper INSTANCE = new SmartCheckHelper();
    }

    public static SmartCheckHelper getInstance() {
        return SmartCheckHelper.SingletonHolder.INSTANCE;
    }

    /**
     * Convenience overload with intercept turned off, an empty shop id and no configs, so the
     * dialog always offers the continue button.
     */
    public void smartCheck(Activity activity, final String url, final String rightStr, final SmartCheckListener smartCheckResultCallBack) {
        smartCheck(activity, url, rightStr, false, "", null, smartCheckResultCallBack);
    }

    /**
     * ocrInterceptConfigs is mutated in place by the dialog logic, so a caller that reuses the
     * same list across calls carries the decremented counts forward. Every listener call here
     * checks for a null listener first.
     */
    public void smartCheck(final Activity activity, String url, String rightStr, boolean showInterceptDialog, String shopId, final List<OcrInterceptConfig> ocrInterceptConfigs, final SmartCheckListener smartCheckResultCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("bizType", "shopSignboardCheck");
        params.put("shopId", shopId);
        THHttpPlatFormRequest.builder(
                activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_web_md_iot_smart_check))
                .loading(false).params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(final String data) {
                // Null data, a null parse result or any checkStatus other than 1 all report (true,
                // false, false) with no dialog; only the null-data case passes null as the last
                // argument.
                if (data != null) {
                    SmartCheckResultModel checkResult = JSON.parseObject(data, SmartCheckResultModel.class);
                    if (checkResult != null) {
                        if (checkResult.getCheckStatus() == 1) {
                            showCheckResultDialog(activity, data, checkResult, rightStr, showInterceptDialog, ocrInterceptConfigs, smartCheckResultCallBack);
                        } else {
                            if (smartCheckResultCallBack != null) {
                                smartCheckResultCallBack.smartResult(true, false, false, data);
                            }
                        }
                    } else {
                        if (smartCheckResultCallBack != null) {
                            smartCheckResultCallBack.smartResult(true, false, false, data);
                        }
                    }
                } else {
                    if (smartCheckResultCallBack != null) {
                        smartCheckResultCallBack.smartResult(true, false, false, null);
                    }
                }
            }

            // Request failure is the only path that reports false as the first argument, with an
            // empty string as the last one; the server message is toasted afterwards.
            @Override
            public void failed(int code, String message, String data) {
                if (smartCheckResultCallBack != null) {
                    smartCheckResultCallBack.smartResult(false, false, false, "");
                }
                ToastUtil2.getInstance().showCenterToast(activity, message);
            }
        }).build().postBody();
    }

    /**
     * Returns true if any non-null config has a code equal to failCode, and decrements num on
     * every such match, so duplicate codes in the list are each decremented. A null list or a null
     * failCode changes nothing and returns false. Example: num 2 becomes 1 after one matching
     * failed item.
     */
    private boolean consumeMatchedConfig(List<OcrInterceptConfig> ocrInterceptConfigs, String failCode) {
        boolean hasMatchedConfig = false;
        if (ocrInterceptConfigs != null && failCode != null) {
            for (int i = 0; i < ocrInterceptConfigs.size(); i++) {
                OcrInterceptConfig ocrInterceptConfig = ocrInterceptConfigs.get(i);
                if (ocrInterceptConfig != null) {
                    if (failCode.equals(ocrInterceptConfig.getCode())) {
                        hasMatchedConfig = true;
                        ocrInterceptConfig.setNum(ocrInterceptConfig.getNum() - 1);
                    }
                }
            }
        }
        return hasMatchedConfig;
    }

    /**
     * Not exhausted while any non-null config whose code is in matchedFailCodes has num >= 0. A null
     * or empty list counts as exhausted. Example: a sole config with num 1 drops to 0 on the first
     * failure (not exhausted) and to -1 on the second (exhausted).
     */
    private boolean isInterceptConfigExhausted(List<OcrInterceptConfig> ocrInterceptConfigs, List<String> matchedFailCodes) {
        if (ocrInterceptConfigs != null) {
            for (int i = 0; i < ocrInterceptConfigs.size(); i++) {
                OcrInterceptConfig ocrInterceptConfig = ocrInterceptConfigs.get(i);
                // matchedFailCodes must be non-null; it holds only the codes matched during this
                // check, so configs for other codes never affect the result.
                if (ocrInterceptConfig != null && matchedFailCodes.contains(ocrInterceptConfig.getCode())) {
                    if (ocrInterceptConfig.getNum() >= 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void showCheckResultDialog(final Activity activity, final String path, SmartCheckResultModel checkResult,
                                       final String rightStr, boolean showInterceptDialog, List<OcrInterceptConfig> ocrInterceptConfigs, final SmartCheckListener smartCheckResultCallBack) {
        // path carries the raw response string from smartCheck and is handed back unchanged by
        // every callback in this method.
        if (checkResult == null) {
            if (smartCheckResultCallBack != null) {
                smartCheckResultCallBack.smartResult(true, false, false, path);
            }
            return;
        }
        List<SmartCheckItemResultModel> checkItemList = checkResult.getCheckItemList();
        // An empty item list reports (true, false, false) at once, and no dialog is shown.
        if (ObjectUtil.checkNull(checkItemList)) {
            if (smartCheckResultCallBack != null) {
                smartCheckResultCallBack.smartResult(true, false, false, path);
            }
            return;
        } else {
            StringBuilder longContent = new StringBuilder();
            String content = null;
            int intervene = 0;
            boolean hasMatchedConfig = false;
            List<String> matchedFailCodes = new ArrayList<>();
            for (SmartCheckItemResultModel item : checkItemList) {
                // Only items with checkItemStatus 1 count as failures; each one consumes its
                // matching configs before its reason is collected.
                if (item != null && item.getCheckItemStatus() == 1) {
                    if (consumeMatchedConfig(ocrInterceptConfigs, item.getFailCode())) {
                        hasMatchedConfig = true;
                        matchedFailCodes.add(item.getFailCode());
                    }
                    intervene++;
                    // The first reason is held alone in content; when a second failure arrives,
                    // that first reason moves into longContent as item 1. Example: reasons A, B, C
                    // yield "1、A\n2、B\n3、C", and content ends as null.
                    if (intervene == 1) {
                        content = item.getFailReason();
                    } else {
                        if (content != null) {
                            longContent.append("1、");
                            longContent.append(content);
                            content = null;
                        }
                        longContent.append("\n");
                        longContent.append(intervene).append("、").append(item.getFailReason());
                    }
                }
            }
            THDialogBuilder dialogBuilder = new THDialogBuilder();
            List<THDialogButtonModel> buttonList = new ArrayList<>();
            // The "continue" button is hidden only when a matching intercept config still has quota left
            if (!showInterceptDialog || !hasMatchedConfig || isInterceptConfigExhausted(ocrInterceptConfigs, matchedFailCodes)) {
                // This button reports (true, false, true, path); the button below differs only in
                // that its second argument is true. With showInterceptDialog on and a single
                // matching config of num 1, the first failing check hides this button and the
                // second one shows it again.
                buttonList.add(new THDialogButtonModel("继续使用", (dialog, buttonModel) -> {
                    if (smartCheckResultCallBack != null) {
                        smartCheckResultCallBack.smartResult(true, false, true, path);
                    }
                    dialog.dismiss();
                }));
            }
            // When ObjectUtil.checkNull flags rightStr, the fixed default label is used instead.
            String text = ObjectUtil.checkNull(rightStr) ? "重拍" : rightStr;
            buttonList.add(new THDialogButtonModel(text, (dialog, buttonModel) -> {
                if (smartCheckResultCallBack != null) {
                    smartCheckResultCallBack.smartResult(true, true, true, path);
                }
                dialog.dismiss();
            }));
            int mainColor = ColorPalette.getInstance().getOrange500();
            // The title uses the first item's failHint only when the whole list holds exactly one
            // item, whether it passed or failed; otherwise the generic title is shown. The same
            // orange is applied to both the title and the icon.
            dialogBuilder.setTitleText(!ObjectUtil.checkNull(checkItemList) && checkItemList.size() == 1 ? checkItemList.get(0).getFailHint() : "拍摄不合格")
                    .setTitleColor(mainColor)
                    .setIconColor(mainColor)
                    .setIconText(activity.getResources().getString(R.string.uikit_icon_mianxing_jinggao));
            // Two or more failures show the numbered list left-aligned; otherwise the single
            // reason is centred, and if no item had status 1 the content is null.
            if (intervene > 1) {
                dialogBuilder.setContentTextGravity(Gravity.LEFT);
                dialogBuilder.setContentLongText(longContent.toString());
            } else {
                dialogBuilder.setContentTextGravity(Gravity.CENTER);
                dialogBuilder.setContentText(content);
            }
            // Showing the dialog is the last step; the listener is called later from a button,
            // which then dismisses the dialog.
            dialogBuilder.setButtonList(buttonList).show(activity);
        }
    }
}
