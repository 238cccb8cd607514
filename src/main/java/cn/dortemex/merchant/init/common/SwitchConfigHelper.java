/*
 * Fetches feature switches from two sources and stores them where other code reads them. Keyed
 * switches go through FunctionSwitchManager and are saved as booleans in MmkvStore under the same
 * key. Named remote config entries go through ConfigManager.asyncCommonConfig. For those, the
 * "isOn" field of the JSON reply is written into static flags on FileReaderUtils,
 * PermissionTipUtil and AppConfig. A flag changes only in its own success callback, so a failed
 * request or an unparsable reply leaves the earlier value in place. The failure is logged or
 * reported.
 */
package cn.dortemex.merchant.init.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.lib.config.ConfigCallback;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.file.reader.FileReaderUtils;

import logging.Logger2;

import permission2.PermissionTipUtil;

/**
 * 通用配置--功能开启开关类
 */
public class SwitchConfigHelper {
    /**
     * @param isOpen true：打开，false：关闭
     */
    private static void saveFunctionState(String key, boolean isOpen) {
        // Stored under the switch key itself, so reading that key from MmkvStore gives the most
        // recently queried state.
        MmkvStore.setBoolean(ContextHolder.getContext(), key, isOpen);
    }

    public static void queryFunctionByKey(String key) {
        // Null or empty keys are ignored without querying.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        FunctionSwitchManager.getInstance().queryFunctionState(key, isOpen -> saveFunctionState(key, isOpen));
    }

    public static void queryFunctionByKeys(String... keys) {
        // A null array is ignored. Each element goes through queryFunctionByKey, which skips null
        // or empty entries without stopping the loop.
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            queryFunctionByKey(key);
        }
    }

    /**
     * 判断是否用PDF
     */
    public static void queryPDF() {
        ConfigManager.getInstance().asyncCommonConfig("switch_use_pdf_server", new ConfigCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // getBooleanValue gives false when "isOn" is missing, so a reply of {} turns
                    // PDF server viewing off. A null or malformed reply throws inside the try, and
                    // the flag stays as it was.
                    FileReaderUtils.useAPPServerPdfView = JSON.parseObject(msg).getBooleanValue("isOn");
                } catch (Exception e) {
                    // The null check skips error reporting when THServiceManager returns no
                    // ITrackUsabilityDispatch.
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {
                Logger2.e("querySwitchShopComment - fail: code = " + code + ", msg = " + msg);
            }
        });
    }


    /**
     * 功能开启开关
     */
    public static void querySwitchPermissionTip() {
        ConfigManager.getInstance().asyncCommonConfig("switch-permission-tip", new ConfigCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // Same parsing rule as the other switches, but a failure here is only logged,
                    // not reported as a code error.
                    PermissionTipUtil.showEnabled = JSON.parseObject(msg).getBooleanValue("isOn");
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                }
            }

            @Override
            public void fail(int code, String msg) {
                Logger2.e("querySwitchPermissionTip - fail: code = " + code + ", msg = " + msg);
            }
        });
    }

    /**
     * 是否开启订单备注功能的开关
     */
    public static void querySwitchShopComment() {
        ConfigManager.getInstance().asyncCommonConfig("flutter_remark_switch_new", new ConfigCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    AppConfig.flutterRemarkSwitchOn = JSON.parseObject(msg).getBooleanValue("isOn");
                    // Kept opposite to the Flutter switch: true there means the native comment
                    // list is off, and false means it is on.
                    AppConfig.nativeCommentListEnabled = !AppConfig.flutterRemarkSwitchOn;
                } catch (Exception e) {
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {
                Logger2.e("querySwitchShopComment - fail: code = " + code + ", msg = " + msg);
            }
        });
    }

    /**
     * 判断是否用Word
     */
    public static void queryWord() {
        ConfigManager.getInstance().asyncCommonConfig("switch_use_word_server", new ConfigCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // Missing "isOn" sets Word server viewing to false; parse failures leave it
                    // unchanged and are reported.
                    FileReaderUtils.useAPPServerView = JSON.parseObject(msg).getBooleanValue("isOn");
                } catch (Exception e) {
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {
                Logger2.e("querySwitchShopComment - fail: code = " + code + ", msg = " + msg);
            }
        });
    }

    public static void switchFunctionInit() {
        // Starts the four config queries one after another without waiting; each flag is updated
        // only in its own callback, in whatever order the replies arrive.
        querySwitchPermissionTip();
        querySwitchShopComment();
        queryWord();
        queryPDF();
    }

    /**
     * Overload that hands the caller's callback straight to FunctionSwitchManager, so nothing is
     * written to MmkvStore on this path.
     */
    public static void queryFunctionByKey(String key, FunctionSwitchManager.FunctionStateCallback queryFunctionCallBack) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        FunctionSwitchManager.getInstance().queryFunctionState(key, queryFunctionCallBack);
    }
}
