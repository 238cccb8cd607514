/*
 * Sets up FAQManager with a ThLibFAQHttp implementation against the shop gateway host. The
 * implementation supplies app settings and the login state. It routes to online service and to a
 * guarded network-test page. It posts the FAQ library's requests through THHttpPlatFormRequest,
 * forwards tracking to SensorBuryData, and uploads the current day's logs through LogBest. One
 * eager instance is reached through getInstance.
 */
package cn.dortemex.merchant.init.common;

import android.app.Activity;
import android.app.Application;

import cn.dortemex.merchant.R;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.faq.FAQManager;
import com.dortemex.android.lib.logbest.LogBest;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.text.SimpleDateFormat;
import java.util.Date;

import faqsupport.ThLibFAQCallback;
import faqsupport.ThLibFAQHttp;

import logging.Logger2;

/**
 * FAQ初始化操作
 */
public class FaqInitializer {

    private static final FaqInitializer INSTANCE = new FaqInitializer();

    public static FaqInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        FAQManager.getInstance().init(new ThLibFAQHttp() {
            @Override
            public int getAppColor() {
                // Returns a color resource id, not a resolved color value.
                return R.color.th_lanhu_head_colors;
            }

            @Override
            public String getAppId() {
                return "0";
            }

            @Override
            public boolean isNetWorkOn() {
                // Both flags are constants and do not read any setting.
                return false;
            }

            @Override
            public boolean isUpLoadLogOn() {
                return true;
            }

            @Override
            public boolean isKefu() {
                // Reads the login state afresh on each call.
                return UserSession.getInstance().getIsLogin();
            }

            @Override
            public void network() {
                SensorBuryData.trackClickElement("click_important_operation", "/app/setting", "点击了网络调试", "");

                // Shows a warning on the current top activity. Each button records its own
                // tracking event and dismisses the dialog, and only the confirm button then routes
                // to the network-test page.
                THDialogHelper.showDialog(BaseApplication.getInstance().getTopActivity(), "提示", "当前功能为调试功能，请在开发人员指引下使用。如果出现误操作，可能会影响部分功能的使用。", false, "我已确认，继续", dialog -> {
                    SensorBuryData.trackClickElement("click_important_operation", "/app/setting", "知晓风险进入网络调试", "");
                    dialog.dismiss();
                    RouterHelper.goActivityByRouter("/h5/networkTest");
                }, "取消", dialog -> {
                    SensorBuryData.trackClickElement("click_important_operation", "/app/setting", "取消进入网络调试", "");
                    dialog.dismiss();
                });
            }

            @Override
            public void openKefu(Activity activity) {
                // Routes through a method-router URI; the activity argument is not used for
                // navigation.
                RouterHelper.goActivityByRouter("tuhushop://cn.dortemex.shop/shop/methodRouter?methodName=onlineService");
            }

            @Override
            public void requestUrl(String urlValue, JSONObject jsonObject, ThLibFAQCallback thLibFaqHttpListener) {
                THHttpPlatFormRequest.builder(null, urlValue)
                        .response(new THHttpPlatFormResponse<JSONObject>() {
                            @Override
                            public void failed(int code, String msg, String traceId) {
                                if (thLibFaqHttpListener != null) {
                                    thLibFaqHttpListener.fail(code, msg);
                                }
                            }

                            @Override
                            public void success(JSONObject result) {
                                if (thLibFaqHttpListener != null) {
                                    // A null result is replaced by an empty JSON object string, so
                                    // the FAQ callback always gets a non-null string on success.
                                    if (result != null) {
                                        thLibFaqHttpListener.onSuccess(result.toJSONString());
                                    } else {
                                        thLibFaqHttpListener.onSuccess(new JSONObject().toJSONString());
                                    }
                                }
                            }
                        }).build().postBody(jsonObject);
            }

            @Override
            public void track(String event, String path, String element, String extra) {
                try {
                    // Tracking errors are caught and printed so they cannot propagate into the FAQ
                    // library's caller.
                    SensorBuryData.trackShowElement(event, path, element, extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void uploadLog() {
                // Start and end are the same date, formatted as yyyy-MM-dd in the default locale
                // and time zone, so only today's logs are requested.
                String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                LogBest.upload(dateNow, dateNow, (code, body) -> {
                    logUploadResult(dateNow, code, body);
                });
            }

            // Logs the date with a fixed message, whatever code and body arrive; any logging
            // exception is only printed.
            private void logUploadResult(String dateNow, int code, byte[] body) {
                try {
                    Logger2.e(dateNow + ":FAQ页面日志上报成功");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, AppConfig.getShopGateWayHost(), application);
    }
}
