/*
 * Sends the message module's HTTP requests to the shop gateway and reports each outcome through a
 * two-value callback. Every public method builds its URL from AppConfig.getShopGateWayHost() plus
 * a path taken from a string resource, attaches a response handler, then sends either a POST with
 * a JSON body or a GET with query parameters. Each handler reports success as (true, raw response
 * string) and failure as (false, server message), and skips the call when the callback is null.
 * The class keeps no state of its own, so the shared instance from getInstance can serve
 * overlapping requests.
 */
package com.dortemex.android.business.message.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.message.R;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Summary: 消息相关的网络请求
 */
public class MessageRequestHelper {

    /**
     * Returns the single instance kept by the nested holder class; the JVM creates it on the first
     * call, when the holder class is initialized.
     */
    public static MessageRequestHelper getInstance() {
        return MessageRequestHelperHolder.getInstance();
    }

    /**
     * Lazy-initialization holder: its static field is created only when this class is first
     * loaded, and class initialization makes that happen once even across threads.
     */
    private static class MessageRequestHelperHolder {
        private static final MessageRequestHelper INSTANCE = new MessageRequestHelper();

        private static MessageRequestHelper getInstance() {
            return INSTANCE;
        }

    }

    /**
     * 确认已读公告
     *
     * @param noticeId          公告ID
     * @param accountIdentity   类型
     * @param mActivity         上下文
     * @param loading           是否加载进度条
     * @param loadingCanCancel  加载进度是否可取消
     * @param resultCallback    返回回调接口, 成功回调成功的数据，失败回调错误信息
     */
    public void makeSureReadNotice(final String noticeId
            , int accountIdentity
            , Activity mActivity
            , boolean loading
            , boolean loadingCanCancel
            , final IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        // The body carries the notice id, plus the account identity under the key "type", so
        // noticeId "12" with accountIdentity 2 becomes a JSON object with noticeId "12" and type
        // 2.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("noticeId", noticeId);
        jsonObject.put("type", accountIdentity);
        // The string resource supplies only the path, which is appended to the gateway host. The
        // JSON object built above is sent as the POST body.
        THHttpPlatFormRequest.builder(mActivity, AppConfig.getShopGateWayHost() + mActivity.getResources().getString(R.string.business_message_make_sure_read_notice))
                .loading(loading)
                .loadingCanCancel(loadingCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorType, String message, String errorCode) {
                        if (null != resultCallback) {
                            resultCallback.callback(false, message);
                        }
                    }

                    @Override
                    public void success(String value) {
                        if (null != resultCallback) {
                            resultCallback.callback(true, value);
                        }
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * 获取用户收到的消息
     *
     * @param mActivity         上下文
     * @param resultCallback    返回回调接口, 成功回调成功的数据，失败回调错误信息
     */
    public void queryMessageBox(Activity mActivity
            , final IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        // loading and loadingCanCancel are never set here, so this parameterless GET uses whatever
        // the builder's defaults are.
        THHttpPlatFormRequest.builder(mActivity, AppConfig.getShopGateWayHost() + mActivity.getResources().getString(R.string.business_message_screen_list))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorType, String message, String errorCode) {
                        if (null != resultCallback) {
                            resultCallback.callback(false, message);
                        }
                    }

                    @Override
                    public void success(String value) {
                        if (null != resultCallback) {
                            resultCallback.callback(true, value);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     *
     *  获取用户在线消息盒子未读消息
     *
     * @param mActivity         上下文
     * @param loading           是否加载进度条
     * @param loadingCanCancel  加载进度是否可取消
     * @param resultCallback    返回回调接口, 成功回调成功的数据，失败回调错误信息
     */
    public void getOnLineUnReadMessage(Activity mActivity
            , boolean loading
            , boolean loadingCanCancel
            , final IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        // Same parameterless GET pattern as queryMessageBox, except that the caller controls the
        // progress indicator and whether the user can cancel it.
        THHttpPlatFormRequest.builder(mActivity, AppConfig.getShopGateWayHost() + mActivity.getResources().getString(R.string.business_message_unread_count))
                .loading(loading)
                .loadingCanCancel(loadingCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorType, String message, String errorCode) {
                        if (null != resultCallback) {
                            resultCallback.callback(false, message);
                        }
                    }

                    @Override
                    public void success(String value) {
                        if (null != resultCallback) {
                            resultCallback.callback(true, value);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 标记已读 messageId
     *
     * @param messageId       消息主键ID
     * @param mActivity         上下文
     * @param loading           是否加载进度条
     * @param loadingCanCancel  加载进度是否可取消
     * @param resultCallback    返回回调接口, 成功回调成功的数据，失败回调错误信息
     */
    public void readMessage(int messageId
            , Activity mActivity
            , boolean loading
            , boolean loadingCanCancel
            , final IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        // messageId is an int, so it is stored as a JSON number, not a string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageId", messageId);
        // The path is read from the application's resources through BaseApplication rather than
        // from mActivity, but mActivity is still the context passed to the builder.
        THHttpPlatFormRequest.builder(mActivity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_message_read_message_by_message_id))
                .loading(loading)
                .loadingCanCancel(loadingCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorType, String message, String errorCode) {
                        if (null != resultCallback) {
                            resultCallback.callback(false, message);
                        }
                    }
                    @Override
                    public void success(String value) {
                        if (null != resultCallback) {
                            resultCallback.callback(true, value);
                        }
                    }
                })
                .build()
                .postBody(jsonObject);

    }
    /**
     * 查询待处理任务
     * @param shopId            门店ID
     * @param mActivity         上下文
     * @param resultCallback    返回回调接口, 成功回调成功的数据，失败回调错误信息
     */
    public void queryTask(String shopId
            , Activity mActivity
            , final IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        // shopId goes into a query-parameter map, which is attached with params(...) before
        // build() so that the GET carries it.
        String url = AppConfig.getShopGateWayHost() + mActivity.getResources().getString(R.string.business_message_query_task_msg);
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        THHttpPlatFormRequest.builder(mActivity, url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorType, String message, String errorCode) {
                        if (null != resultCallback) {
                            resultCallback.callback(false, message);
                        }
                    }

                    @Override
                    public void success(String value) {
                        if (null != resultCallback) {
                            resultCallback.callback(true, value);
                        }
                    }
                })
                .params(params)
                .build()
                .get();
    }

    /**
     *  消息公告弹窗：查询所有急需要弹窗的公告
     *
     * @param loadTop           请求参数loadTop
     * @param size              公告数量
     * @param mActivity         上下文
     * @param loading           是否加载进度条
     * @param loadingCanCancel  加载进度是否可取消
     * @param resultCallback    返回回调接口, 成功回调成功的数据，失败回调错误信息
     */
    public void readEmergencyNoticeActivity(boolean loadTop
            , int size
            , Activity mActivity
            , boolean loading
            , boolean loadingCanCancel
            , final IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        // Both values are turned into strings because the map is String to String, so loadTop true
        // with size 5 becomes loadTop=true and size=5.
        Map<String, String> params = new HashMap<>(2);
        params.put("loadTop", String.valueOf(loadTop));
        params.put("size", String.valueOf(size));
        // This overload uses the emergency-list path; the overload with sourceType uses a
        // different path resource.
        THHttpPlatFormRequest.builder(mActivity, AppConfig.getShopGateWayHost() + mActivity.getResources().getString(R.string.business_message_get_message_emergency_list))
                .loading(loading)
                .loadingCanCancel(loadingCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorType, String message, String errorCode) {
                        if (null != resultCallback) {
                            resultCallback.callback(false, message);
                        }
                    }
                    @Override
                    public void success(String value) {
                        if (null != resultCallback) {
                            resultCallback.callback(true, value);
                        }
                    }
                })
                .params(params)
                .build()
                .get();
    }

    /**
     *  通知服务端更新任务状态
     * @param msgId             消息id
     * @param shopId            门店id
     * @param mActivity         上下文
     * @param resultCallback    返回回调接口, 成功回调成功的数据，失败回调错误信息
     */
    public void updateTaskStatus(String msgId
            , String shopId
            , Activity mActivity
            , final IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        // Unlike queryTask, these parameters are not set on the builder but are passed directly to
        // get(parameters).
        Map<String, String> parameters = new HashMap<>();
        parameters.put("msgId", msgId);
        parameters.put("shopId", shopId);
        // msgId and shopId are stored exactly as given; a null for either one is kept as a null
        // value in the HashMap.
        THHttpPlatFormRequest.builder(mActivity, AppConfig.getShopGateWayHost() + mActivity.getResources().getString(R.string.business_message_read_notice_callback))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorType, String message, String errorCode) {
                        if (null != resultCallback) {
                            resultCallback.callback(false, message);
                        }
                    }

                    @Override
                    public void success(String value) {
                        if (null != resultCallback) {
                            resultCallback.callback(true, value);
                        }
                    }
                })
                .build()
                .get(parameters);
    }
    /**
     *  消息公告弹窗：查询所有急需要弹窗的公告
     * @param loadTop           请求参数loadTop
     * @param size              公告数量
     * @param sourceType        来源类型
     * @param mActivity         上下文
     * @param loading           是否加载进度条
     * @param loadingCanCancel  加载进度是否可取消
     * @param resultCallback    返回回调接口, 成功回调成功的数据，失败回调错误信息
     */
    public void readEmergencyNoticeActivity(boolean loadTop
            , int size, String sourceType
            , Activity mActivity
            , boolean loading
            , boolean loadingCanCancel
            , final IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("loadTop", String.valueOf(loadTop));
        params.put("size", String.valueOf(size));
        // sourceType is added on top of the two parameters used by the shorter overload, so
        // loadTop false, size 3 and sourceType "A" give loadTop=false, size=3 and sourceType=A.
        params.put("sourceType", sourceType);
        // The path comes from the common emergency-list resource, which differs from the one used
        // by the two-parameter overload.
        THHttpPlatFormRequest.builder(mActivity, AppConfig.getShopGateWayHost() + mActivity.getResources().getString(R.string.business_message_common_get_message_emergency_list))
                .loading(loading)
                .loadingCanCancel(loadingCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorType, String message, String errorCode) {
                        if (null != resultCallback) {
                            resultCallback.callback(false, message);
                        }
                    }
                    @Override
                    public void success(String value) {
                        if (null != resultCallback) {
                            resultCallback.callback(true, value);
                        }
                    }
                })
                .params(params)
                .build()
                .get();
    }

}
