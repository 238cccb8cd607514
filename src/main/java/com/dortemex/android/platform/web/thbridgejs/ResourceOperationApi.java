/*
 * Exposes JavaScript-callable bridge methods that let a page in a THWebView pick or take photos
 * and videos, save images and videos, open or share mini programs, and share to chat apps or the
 * system share sheet. Each bridge method parses its argument through JsApiUtils.parseObj into a
 * JSParam and checks its required fields. It also checks that getActivity() is not null, then
 * usually requests runtime permissions on the main thread before handing the work to the
 * IBridgeCallbackListener, ImageLoaderUtils or CommonShareManager. Results reach the page through
 * ThBridgeCallback.complete with JSON built by JsApiUtils.makeJson. Most share paths store a
 * ShareInfo2 in the CommonShareManager singleton and then call one of its share methods, so the
 * info set last is the one a share uses.
 */
package com.dortemex.android.platform.web.thbridgejs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.share.CommonShareManager;
import com.dortemex.android.lib.share.model.ConfigurableShareEntity;
import com.dortemex.android.lib.share.model.LargeImage;
import com.dortemex.android.lib.share.model.ThumbnailImage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.web.thbridge.THWebView;
import com.dortemex.android.lib.web.thbridge.ThBridgeCallback;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;
import com.dortemex.android.platform.web.thbridgejs.model.JSParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shareinfo.ShareInfo2;

import logging.Logger2;

import permission.PermissionBuilder;

/**
 * Relies on the state BaseApi holds: mTHWebView supplies the Context and the main-thread runner,
 * and mBridgeCallBackListener supplies app info, media pickers and JSON context. getActivity() is
 * checked before any work that needs a foreground Activity.
 */
public class ResourceOperationApi extends BaseApi {

    /**
     * Both arguments go straight to BaseApi; this class keeps no fields of its own, so every call
     * reads the shared web view and listener.
     */
    public ResourceOperationApi(THWebView mTHWebView, IBridgeCallbackListener mBridgeCallBackListener) {
        super(mTHWebView, mBridgeCallBackListener);
    }

    /**
     * Shared by the four app-share bridge methods. It is called only after permission is granted,
     * and it reports nothing back to the page. WEWORK shares at once and returns; WEIXIN,
     * WEIXIN_CIRCLE and QQ show a loading dialog and share one second later on the main handler.
     */
    private void appShare(String media, String title, String desc, String image, String url) {
        // With no network the method returns silently, so no dialog appears and nothing is shared.
        if (!NetworkUtils.checkNet(mTHWebView.getContext())) {
            return;
        }
        // The WEWORK branch needs a schema from the listener's app info; an empty one only logs an
        // error and stops.
        if (TextUtils.equals("WEWORK", media)) {
            if (ObjectUtil.checkNull(mBridgeCallBackListener.getAppInfo().getWeworkSchema())) {
                Logger2.e("weworkSchema 不能为空");
                return;
            }
            // The entity goes into the list before its fields are set. This works because the list
            // and the share info hold the same reference, so later setters are still seen by the
            // manager.
            ConfigurableShareEntity mShareEntity = new ConfigurableShareEntity();
            ShareInfo2 mShareInfoEntity = new ShareInfo2();
            List<ConfigurableShareEntity> mList = new ArrayList<>();
            mList.add(mShareEntity);
            mShareInfoEntity.setShareList(mList);

            // The singleton gets this share info before shareToWeWork, which reads it from the
            // manager rather than from an argument.
            CommonShareManager mShareManager = CommonShareManager.getInstance();
            mShareManager.setShareInfoEntity(mShareInfoEntity);
            //分享链接
            if (!TextUtils.isEmpty(url)) {
                mShareEntity.setTargetUrl(url);
                mShareEntity.setThumbnailUrl(image);
                mShareEntity.setShareType(0);
            } else if (!TextUtils.isEmpty(image)) {
                //分享图片
                mShareEntity.setLargeImage(new LargeImage(mTHWebView.getContext(), image));
                mShareEntity.setShareType(1);
            } else {
                mShareEntity.setShareType(2);
            }
            mShareEntity.setMedia("WEWORK");
            // The app name is a fixed literal here, unlike the miniprogram WeWork path, which
            // takes it from the listener's app info.
            mShareEntity.setAppName("示例应用");
            // Agent id, app id and schema all come from the listener's app info; only the schema
            // was checked for emptiness above.
            mShareEntity.setAgentId(mBridgeCallBackListener.getAppInfo().getWeworkAgentId());
            mShareEntity.setAppId(mBridgeCallBackListener.getAppInfo().getWeworkAppId());
            mShareEntity.setSchema(mBridgeCallBackListener.getAppInfo().getWeworkSchema());
            //标题
            mShareEntity.setTitle(title);
            //描述
            mShareEntity.setDescription(desc);
            //图标
            mShareEntity.setImageUrl(image);
            // getActivity() is used here, while the other media below cast the web view's Context
            // to Activity.
            mShareManager.shareToWeWork(getActivity());
            return;
        }
        // A QMUI loading tip dialog is built on the web view's Context and shown at once; the
        // delayed runnable dismisses it after the share call.
        final Dialog dialog = new QMUITipDialog.Builder(mTHWebView.getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在分享中...")
                .create();
        dialog.show();
        ShareInfo2 mShareInfoEntity = new ShareInfo2();
        //是否需要单独二次分享
        mShareInfoEntity.setDetailShare(false);
        // Casts the web view's Context to Activity, so this path requires that Context to be an
        // Activity or a ClassCastException is thrown.
        mShareInfoEntity.setCurrentActivity(((Activity) mTHWebView.getContext()).getLocalClassName());
        List<ConfigurableShareEntity> mList = new ArrayList<>();
        final ConfigurableShareEntity mShareEntity = new ConfigurableShareEntity();
        // Same type rule as the WEWORK branch: url gives 0, else an image gives 1, else 2. Unlike
        // that branch, no thumbnail URL is set from the image here.
        if (!TextUtils.isEmpty(url)) {
            mShareEntity.setTargetUrl(url);
            mShareEntity.setShareType(0);
        } else if (!TextUtils.isEmpty(image)) {
            mShareEntity.setShareType(1);
        } else {
            mShareEntity.setShareType(2);
        }
        mShareEntity.setDescription(desc);
        mShareEntity.setTitle(title);
        // A non-empty description is copied to the clipboard and a toast is shown before sharing,
        // so the user can paste the text into the target app.
        if (!TextUtils.isEmpty(desc)) {
            onClickCopy(desc);
        }
        // Both the thumbnail and the large image are built from the same image string, and only
        // when it is non-empty.
        if (!TextUtils.isEmpty(image)) {
            mShareEntity.setThumbnailImage(new ThumbnailImage(mTHWebView.getContext(), image));
            mShareEntity.setLargeImage(new LargeImage(mTHWebView.getContext(), image));
        }
        mList.add(mShareEntity);
        mShareInfoEntity.setShareList(mList);
        // Share results are routed to onShareCallback, which only logs successes.
        mShareInfoEntity.setShareListener((platform, success) -> onShareCallback(platform, success));
        // The manager and media are set inside the runnable, which runs 1000 ms later on the main
        // handler. Whatever share info is set on the singleton at that moment is the one used.
        MainHandlerUtil.getHandler().postDelayed(() -> {
            CommonShareManager mShareManager = CommonShareManager.getInstance();
            mShareManager.setShareInfoEntity(mShareInfoEntity);
            // Each known media sets the entity's media and calls the matching share method. The
            // dialog is dismissed only if checkDialogCanDismiss allows it; the default case does
            // nothing.
            switch (media) {
                case "WEIXIN":
                    mShareEntity.setMedia(media);
                    mShareManager.shareToWeiXinFriend((Activity) mTHWebView.getContext());
                    if (checkDialogCanDismiss(dialog)) {
                        dialog.dismiss();
                    }
                    break;
                case "WEIXIN_CIRCLE":
                    mShareEntity.setMedia(media);
                    mShareManager.shareToWeiXinCircle((Activity) mTHWebView.getContext());
                    if (checkDialogCanDismiss(dialog)) {
                        dialog.dismiss();
                    }
                    break;
                case "QQ":
                    mShareEntity.setMedia(media);
                    mShareManager.shareToQQFriend((Activity) mTHWebView.getContext());
                    if (checkDialogCanDismiss(dialog)) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }, 1000);
    }

    /**
     * Dismissal is allowed only when the Context is an Activity that is neither finishing nor
     * destroyed and the dialog is still showing. This keeps dismiss from running against a window
     * that has already gone.
     */
    private boolean checkDialogCanDismiss(Dialog dialog) {
        return mTHWebView.getContext() instanceof Activity
                && dialog != null
                && !((Activity) mTHWebView.getContext()).isFinishing()
                && !((Activity) mTHWebView.getContext()).isDestroyed()
                && dialog.isShowing();
    }

    /**
     * 打开微信小程序
     */
    @JavascriptInterface
    public void th_open_miniprogram(Object data, ThBridgeCallback<Object> callback) {
        // user_name is required and path is optional; optString turns a missing key into an empty
        // string.
        JSParam _param = JsApiUtils.parseObj("th_open_miniprogram", data, this);
        String user_name = _param.getObject().optString("user_name");
        String path = _param.getObject().optString("path");
        if (TextUtils.isEmpty(user_name)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "小程序原始id必传", null));
            return;
        }
        // Without an Activity there is no PackageManager to read meta-data from, so the call ends
        // with an error.
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        try {
            // Reads the WX_APP_ID meta-data entry of this app's own package from the manifest;
            // GET_META_DATA is needed for metaData to be filled.
            ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo(mTHWebView.getContext().getPackageName(), PackageManager.GET_META_DATA);
            String wxAppId = ai.metaData.getString("WX_APP_ID");
            if (TextUtils.isEmpty(wxAppId)) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请注册WX_APP_ID", null));
                return;
            }
            // A new IWXAPI is created on each call with the app id from the manifest; the request
            // always targets the release build of the mini program.
            IWXAPI api = WXAPIFactory.createWXAPI(mTHWebView.getContext(), wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = user_name;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
            // Success is reported as soon as sendReq has been called, before any result from the
            // launched app is known.
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "分享出错,请检查参数", null));
        }
    }

    /**
     * 多图选择
     *
     * @param data     参数
     * @param callback 回调
     */
    @JavascriptInterface
    public void th_pick_photos(Object data, ThBridgeCallback<Object> callback) {
        // Defaults when keys are missing: photo_num 1, max_bytes 0, need_compress_resource true,
        // type 0 and title empty; boolean flags default to false.
        JSParam _param = JsApiUtils.parseObj("th_pick_photos", data, this);
        boolean needWater = _param.getObject().optBoolean("need_water");
        String waterMsg = _param.getObject().optString("water_msg");
        int photoNum = _param.getObject().optInt("photo_num", 1);
        int maxBytes = _param.getObject().optInt("max_bytes", 0);
        boolean needSaveResource = _param.getObject().optBoolean("need_save_resource");
        boolean isPrivateUpload = _param.getObject().optBoolean("is_private_upload");
        String dirPath = _param.getObject().optString("dir_path");
        String shopId = _param.getObject().optString("shop_id");
        boolean needSource = _param.getObject().optBoolean("need_source");
        boolean needCompressResource = _param.getObject().optBoolean("need_compress_resource", true);
        int type = _param.getObject().optInt("type", 0);
        boolean isStandardShop = _param.getObject().optBoolean("is_standard_shop");
        String title = _param.getObject().optString("title", "");

        // With no listener there is no picker to call, so the failure JSON is built with a null
        // listener.
        if (mBridgeCallBackListener != null) {
            if (getActivity() == null) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
                return;
            }
            // The permission request runs on the main thread through the web view. The picker is
            // reached only from the permission result, so a denial ends the call with an error and
            // no picker opens.
            mTHWebView.runOnMainThread(() -> {
                PermissionBuilder.init(getActivity())
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request((allGranted, grantedPermissions, deniedPermissions) -> {
                            if (allGranted) {
                                // type 0 uses the short pickPhoto overload. Any other type uses
                                // the long one, which adds shop id, type, title, the standard-shop
                                // flag and the web view's hashCode as a string; a hashCode of
                                // 12345 is passed as "12345".
                                if (type == 0) {
                                    mBridgeCallBackListener.pickPhoto(needWater, waterMsg, photoNum, maxBytes, needSource,
                                            needSaveResource, isPrivateUpload, needCompressResource, dirPath, callback);
                                } else {
                                    mBridgeCallBackListener.pickPhoto(needWater, waterMsg, photoNum, maxBytes, needSource,
                                            needSaveResource, isPrivateUpload, needCompressResource, dirPath, shopId, type,
                                            title, isStandardShop, "" + mTHWebView.hashCode(), callback);
                                }
                            } else {
                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储权限失败", null));
                            }
                        });
            });
        } else {
            callback.complete(JsApiUtils.makeJson(null, false, "调用失败,逻辑有误", null));
        }
    }


    /**
     * 选择视频
     *
     * @param data     参数
     * @param callback 回调
     */
    @JavascriptInterface
    public void th_pick_video(Object data, ThBridgeCallback<Object> callback) {
        // start_time and end_time default to 0 and need_compress defaults to false; all of them go
        // unchanged to the listener's pickVideo after storage permission is granted.
        JSParam _param = JsApiUtils.parseObj("th_pick_video", data, this);
        long startTime = _param.getObject().optLong("start_time");
        long endTime = _param.getObject().optLong("end_time");
        boolean isPrivateUpload = _param.getObject().optBoolean("is_private_upload");
        String dirPath = _param.getObject().optString("dir_path");
        boolean needCompress = _param.getObject().optBoolean("need_compress", false);

        // Unlike th_pick_photos, the no-listener failure here passes mBridgeCallBackListener,
        // which is null at that point, into makeJson.
        if (null != mBridgeCallBackListener) {
            if (getActivity() == null) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
                return;
            }
            mTHWebView.runOnMainThread(() -> {
                PermissionBuilder.init(getActivity())
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request((allGranted, grantedPermissions, deniedPermissions) -> {
                            if (allGranted) {
                                mBridgeCallBackListener.pickVideo(startTime, endTime, isPrivateUpload, dirPath, needCompress, callback);
                            } else {
                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储权限失败", null));
                            }
                        });

            });
        } else {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用失败,逻辑有误", null));
        }
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void th_save_pic(Object data, ThBridgeCallback<Object> callback) {
        // Accepts either an image URL or a base64 string; if both are empty the call fails at
        // once.
        JSParam _param = JsApiUtils.parseObj("th_save_pic", data, this);
        String imgUrl = _param.getObject().optString("img_url");
        String imgBase64 = _param.getObject().optString("img_base64");

        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(imgBase64)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请传入需要保存的图片地址", null));
            return;
        }

        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        // The URL takes priority: with img_url "u" and img_base64 "b" the source is "u", and the
        // base64 string is used only when the URL is empty.
        final String imgSource = TextUtils.isEmpty(imgUrl) ? imgBase64 : imgUrl;

        mTHWebView.runOnMainThread(() -> {
            PermissionBuilder.init(getActivity())
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request((allGranted, grantedPermissions, deniedPermissions) -> {
                        if (allGranted) {
                            // Both forms go through the same saveImgByUrl call, and its success
                            // flag becomes both the result flag and the choice between the two
                            // messages.
                            ImageLoaderUtils.INSTANCE.saveImgByUrl(mTHWebView.getContext(), imgSource, (success, path) -> callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, success, success ? "保存成功" : "保存失败", null)));
                        } else {
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储权限失败", null));
                        }
                    });
        });
    }

    /**
     * 保存视频
     */
    @JavascriptInterface
    public void th_save_video(Object data, ThBridgeCallback<Object> callback) {
        // file_url is required; after the Activity check and storage permission it is handed to
        // the listener's saveVideo, which completes the callback.
        JSParam _param = JsApiUtils.parseObj("th_save_video", data, this);
        String file_url = _param.getObject().optString("file_url");
        if (ObjectUtil.checkNull(file_url)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请传入file_url", null));
            return;
        }
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        mTHWebView.runOnMainThread(() -> {
            PermissionBuilder.init(getActivity())
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request((allGranted, grantedPermissions, deniedPermissions) -> {
                        if (allGranted) {
                            mBridgeCallBackListener.saveVideo(file_url, callback);
                        } else {
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储权限失败", null));
                        }
                    });

        });
    }

    /**
     * 微信小程序分享
     */
    @JavascriptInterface
    public void th_share_miniprogram(Object data, ThBridgeCallback<Object> callback) {
        // share_type picks the target: 1 for WeChat, 2 for WeWork, anything else, including the
        // default 0 from a missing key, fails in the default case.
        JSParam _param = JsApiUtils.parseObj("th_share_miniprogram", data, this);
        int share_type = _param.getObject().optInt("share_type");
        //分享标题
        String share_title = _param.getObject().optString("share_title");
        //分享描述
        String share_desc = _param.getObject().optString("share_desc");
        //大图
        String share_large_image = _param.getObject().optString("share_large_image");
        //小程序id
        String share_mini_gram_id = _param.getObject().optString("share_mini_gram_id");
        //链接的url
        String share_target_url = _param.getObject().optString("share_target_url");
        //小程序链接路径
        String share_mini_program_path = _param.getObject().optString("share_mini_program_path");
        //小程序类型
        int share_mini_program_type = _param.getObject().optInt("share_mini_program_type");

        // The entity is filled before the Activity check, so an early return after this point
        // discards it. A LargeImage is built even when share_large_image is empty.
        ConfigurableShareEntity mShareEntity = new ConfigurableShareEntity();
        //标题
        mShareEntity.setTitle(share_title);
        //描述
        mShareEntity.setDescription(share_desc);
        //（大）图片
        mShareEntity.setLargeImage(new LargeImage(mTHWebView.getContext(), share_large_image));
        //小程序id
        mShareEntity.setMiniGramId(share_mini_gram_id);
        //链接的url
        mShareEntity.setTargetUrl(share_target_url);
        //小程序链接路径
        mShareEntity.setMiniProgramPath(share_mini_program_path);
        //小程序类型
        mShareEntity.setMiniProgramType(share_mini_program_type);
        ShareInfo2 mShareInfoEntity = new ShareInfo2();
        mShareInfoEntity.setDetailShare(false);
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        mShareInfoEntity.setCurrentActivity(getActivity().getLocalClassName());
        // Both supported targets set share type 3 on the same entity and register onShareCallback;
        // they differ in threading and in how credentials are found.
        switch (share_type) {
            case 1://微信
                List<ConfigurableShareEntity> mList = new ArrayList<>();
                mShareEntity.setShareType(3);
                mList.add(mShareEntity);
                mShareInfoEntity.setShareList(mList);
                mShareInfoEntity.setShareListener((platform, success) -> onShareCallback(platform, success));
                // The WeChat share runs on a ThreadPoolManager worker, and the callback is
                // completed with success from that worker once shareToWeiXinFriend returns.
                ThreadPoolManager.getInstance().execute(() -> {
                    CommonShareManager mShareManager = CommonShareManager.getInstance();
                    mShareManager.setShareInfoEntity(mShareInfoEntity);
                    mShareEntity.setMedia("WEIXIN");
                    mShareManager.shareToWeiXinFriend((Activity) mTHWebView.getContext());
                    callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
                });
                break;
            // WeWork needs an app id, an agent id and a schema, taken either from the listener's
            // app info or from the page when need_custom_wework_params is true.
            case 2://企业微信
                //企微id
                String shareWeworkAppId = _param.getObject().optString("share_wework_app_id");
                // agent id
                String shareWeworkAgentId = _param.getObject().optString("share_wework_agent_id");
                //企微 schema
                String shareWeworkSchema = _param.getObject().optString("share_wework_schema");
                //是否需要自定义企微参数
                boolean needCustomWeworkParams = _param.getObject().optBoolean("need_custom_wework_params");

                List<ConfigurableShareEntity> mWeworkList = new ArrayList<>();
                mShareEntity.setShareType(3);
                mWeworkList.add(mShareEntity);
                mShareInfoEntity.setShareList(mWeworkList);
                mShareInfoEntity.setShareListener((platform, success) -> onShareCallback(platform, success));
                // The share info is placed in the singleton before the credentials are checked, so
                // a failed check still leaves this info set on the manager.
                CommonShareManager mShareManager = CommonShareManager.getInstance();
                mShareManager.setShareInfoEntity(mShareInfoEntity);

                mShareEntity.setMedia("WEWORK");
                if (mBridgeCallBackListener != null) {
                    mShareEntity.setAppName(mBridgeCallBackListener.getAppInfo().getAppName());
                    String appId = mBridgeCallBackListener.getAppInfo().getWeworkAppId();
                    String agentId = mBridgeCallBackListener.getAppInfo().getWeworkAgentId();
                    String schema = mBridgeCallBackListener.getAppInfo().getWeworkSchema();
                    // The custom values replace all three together, even if some are empty. With
                    // need_custom_wework_params true and share_wework_app_id empty, the call fails
                    // on the app id even when app info has one.
                    if (needCustomWeworkParams) {
                        appId = shareWeworkAppId;
                        agentId = shareWeworkAgentId;
                        schema = shareWeworkSchema;
                    }
                    // The checks run in the order app id, agent id, schema, and only the first
                    // empty one is reported.
                    if (TextUtils.isEmpty(appId)) {
                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请注册WEWORK_APP_ID", null));
                        return;
                    }
                    if (TextUtils.isEmpty(agentId)) {
                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请注册WEWORK_AGENT_ID", null));
                        return;
                    }
                    if (TextUtils.isEmpty(schema)) {
                        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请注册WEWORK_SCHEMA", null));
                        return;
                    }
                    mShareEntity.setAppId(appId);
                    mShareEntity.setAgentId(agentId);
                    mShareEntity.setSchema(schema);
                    // Runs on the calling thread, unlike the WeChat case, and reports success once
                    // shareToWeWork returns.
                    mShareManager.shareToWeWork(getActivity());
                    callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", null));
                } else {
                    callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请实现具体的 BridgeCallBackListener", null));
                }
                break;
            default:
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "请传入正确的share_type", null));
                break;
        }
    }

    /*微信分享*/
    @JavascriptInterface
    public void th_share_wechat(Object data, ThBridgeCallback<Object> callback) {
        // Title and description are required and checked with ObjectUtil.checkNull; the image URL
        // and web URL are optional and decide the share type inside appShare.
        JSParam _param = JsApiUtils.parseObj("th_share_wechat", data, this);
        String share_title = _param.getObject().optString("share_title");
        String share_desc = _param.getObject().optString("share_desc");
        String share_image_url = _param.getObject().optString("share_image_url");
        String share_web_url = _param.getObject().optString("share_web_url");
        if (ObjectUtil.checkNull(share_title)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "分享标题必传", null));
            return;
        }
        if (ObjectUtil.checkNull(share_desc)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, " 分享描述必传", null));
            return;
        }

        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }

        mTHWebView.runOnMainThread(() -> {
            PermissionBuilder.init(getActivity())
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request((allGranted, grantedPermissions, deniedPermissions) -> {
                        if (allGranted) {
                            // appShare gets the media "WEIXIN", so it shows the loading dialog and
                            // calls shareToWeiXinFriend after the one-second delay.
                            appShare("WEIXIN", share_title, share_desc, share_image_url, share_web_url);
                        } else {
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储权限失败", null));
                        }
                    });

        });

    }

    /*企业微信分享*/
    @JavascriptInterface
    public void th_share_wework(Object data, ThBridgeCallback<Object> callback) {
        // Same inputs and checks as th_share_wechat; after storage permission, appShare takes its
        // WEWORK branch, which needs a schema in the listener's app info.
        JSParam _param = JsApiUtils.parseObj("th_share_wework", data, this);
        String share_title = _param.getObject().optString("share_title");
        String share_desc = _param.getObject().optString("share_desc");
        String share_image_url = _param.getObject().optString("share_image_url");
        String share_web_url = _param.getObject().optString("share_web_url");
        if (ObjectUtil.checkNull(share_title)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "分享标题必传", null));
            return;
        }
        if (ObjectUtil.checkNull(share_desc)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, " 分享描述必传", null));
            return;
        }
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        mTHWebView.runOnMainThread(() -> {
            PermissionBuilder.init(getActivity())
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request((allGranted, grantedPermissions, deniedPermissions) -> {
                        if (allGranted) {
                            // The WEWORK branch shares at once without the loading dialog.
                            appShare("WEWORK", share_title, share_desc, share_image_url, share_web_url);
                        } else {
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储权限失败", null));
                        }
                    });

        });

    }


    /*微信朋友圈分享*/
    @JavascriptInterface
    public void th_share_wechat_circle(Object data, ThBridgeCallback<Object> callback) {
        // Same inputs and checks as th_share_wechat; appShare gets the media "WEIXIN_CIRCLE" and
        // calls shareToWeiXinCircle after the delay.
        JSParam _param = JsApiUtils.parseObj("th_share_wechat_circle", data, this);
        String share_title = _param.getObject().optString("share_title");
        String share_desc = _param.getObject().optString("share_desc");
        String share_image_url = _param.getObject().optString("share_image_url");
        String share_web_url = _param.getObject().optString("share_web_url");
        if (ObjectUtil.checkNull(share_title)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "分享标题必传", null));
            return;
        }
        if (ObjectUtil.checkNull(share_desc)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, " 分享描述必传", null));
            return;
        }

        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        mTHWebView.runOnMainThread(() -> {
            PermissionBuilder.init(getActivity())
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request((allGranted, grantedPermissions, deniedPermissions) -> {
                        if (allGranted) {
                            appShare("WEIXIN_CIRCLE", share_title, share_desc, share_image_url, share_web_url);
                        } else {
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储权限失败", null));
                        }
                    });

        });
    }

    /*QQ分享*/
    @JavascriptInterface
    public void th_share_qq(Object data, ThBridgeCallback<Object> callback) {
        // Same inputs and checks as th_share_wechat; appShare gets the media "QQ" and calls
        // shareToQQFriend after the delay.
        JSParam _param = JsApiUtils.parseObj("th_share_qq", data, this);
        String share_title = _param.getObject().optString("share_title");
        String share_desc = _param.getObject().optString("share_desc");
        String share_image_url = _param.getObject().optString("share_image_url");
        String share_web_url = _param.getObject().optString("share_web_url");
        if (ObjectUtil.checkNull(share_title)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "分享标题必传", null));
            return;
        }
        if (ObjectUtil.checkNull(share_desc)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, " 分享描述必传", null));
            return;
        }

        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }

        mTHWebView.runOnMainThread(() -> {
            PermissionBuilder.init(getActivity())
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request((allGranted, grantedPermissions, deniedPermissions) -> {
                        if (allGranted) {
                            appShare("QQ", share_title, share_desc, share_image_url, share_web_url);
                        } else {
                            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储权限失败", null));
                        }
                    });

        });
    }

    /*系统分享*/
    @JavascriptInterface
    public void th_share_system(Object data, ThBridgeCallback<Object> callback) {
        // Uses the platform share sheet instead of CommonShareManager. A web URL is shared as
        // plain text; failing that, an image URL is saved locally and then shared as a file.
        JSParam _param = JsApiUtils.parseObj("th_share_system", data, this);
        String share_title = _param.getObject().optString("share_title");
        String share_desc = _param.getObject().optString("share_desc");
        String share_image_url = _param.getObject().optString("share_image_url");
        String share_web_url = _param.getObject().optString("share_web_url");
        if (ObjectUtil.checkNull(share_title)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "分享标题必传", null));
            return;
        }
        if (ObjectUtil.checkNull(share_desc)) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, " 分享描述必传", null));
            return;
        }
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }
        // The URL path needs no permission. The text joins the title and the description with no
        // separator and the URL after one space: title "A", desc "B" and url "u" give "AB u".
        if (!TextUtils.isEmpty(share_web_url)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, share_title + share_desc + " " + share_web_url);
            // The chooser is started from the Activity, and success is reported right after it
            // starts, not after the user picks a target.
            getActivity().startActivity(Intent.createChooser(intent, "分享"));
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "分享成功", null));
        } else if (!TextUtils.isEmpty(share_image_url)) {
            mTHWebView.runOnMainThread(() -> {
                PermissionBuilder.init(getActivity())
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request((allGranted, grantedPermissions, deniedPermissions) -> {
                            if (allGranted) {
                                // The file is shared from the saveImgByUrl result callback with
                                // the path it returns, while success is reported just after the
                                // save is started, before that callback runs.
                                ImageLoaderUtils.INSTANCE.saveImgByUrl(mTHWebView.getContext(), share_image_url, (success, path) -> sharePicWithText(mTHWebView.getContext(), "分享", share_title == null ? "" : share_title, share_desc == null ? "" : share_desc, path));

                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "分享成功", null));
                            } else {
                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储权限失败", null));
                            }
                        });

            });
        }

    }

    /**
     * 单独二次分享的回调
     */
    private void onShareCallback(int type, boolean isSuccess) {
        // Only successful results are logged, and only for platform codes 1, 8 and 16, whose log
        // lines name QQ, WeChat and WeChat Moments; any other code or a failure is ignored.
        if (isSuccess) {
            switch (type) {
                case 1:
                    Logger2.i("QQ分享成功");
                    break;
                case 8:
                    Logger2.i("微信分享成功");
                    break;
                case 16:
                    Logger2.i("微信朋友圈分享成功");
                    break;
            }
        }
    }

    /**
     * 分享图片带有文字到第三方分享平台
     */
    private void sharePicWithText(Context ctx, String title, String subject, String content, String picturePath) {
        // Builds an ACTION_SEND intent that carries the image file when the path names an existing
        // file, and always carries the subject and text; title becomes the chooser's title.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // A null or empty path falls back to plain text. If the path does not name an existing
        // regular file, no type or stream is set.
        if (null == picturePath || picturePath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(picturePath);
            if (f.exists() && f.isFile()) {
                intent.setType("image/jpg");

                // From Android N on, the file is exposed through a FileProvider whose authority is
                // the package name plus ".fileprovider", which must match a provider declared in
                // the manifest; older versions use a file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uriForFile = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", f);
                    intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    Uri u = Uri.fromFile(f);
                    intent.putExtra(Intent.EXTRA_STREAM, u);
                }
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * 复制内容到粘贴板
     */
    private void onClickCopy(String shareKeyword) {
        // Uses the android.text ClipboardManager and its setText, then shows a centered toast so
        // the user knows the text was copied.
        ClipboardManager cmb = (ClipboardManager) mTHWebView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(shareKeyword);
        ToastUtil2.getInstance().showCenterToast(mTHWebView.getContext(), "分享内容已复制到剪贴板");
    }

    /**
     * 拍照
     */
    @JavascriptInterface
    public void th_take_photos(Object data, ThBridgeCallback<Object> callback) {
        // Defaults: take_facing "back", water_type "default", type 0, title empty and
        // need_compress_resource true; boolean flags default to false.
        JSParam _param = JsApiUtils.parseObj("th_take_photos", data, this);
        String take_facing = _param.getObject().optString("take_facing", "back");
        boolean need_water = _param.getObject().optBoolean("need_water");
        String water_msg = _param.getObject().optString("water_msg");
        String water_type = _param.getObject().optString("water_type", "default");
        boolean need_save_resource = _param.getObject().optBoolean("need_save_resource");
        boolean is_private_upload = _param.getObject().optBoolean("is_private_upload");
        String dir_path = _param.getObject().optString("dir_path");
        String shopId = _param.getObject().optString("shop_id");
        boolean needSource = _param.getObject().optBoolean("need_source");
        int type = _param.getObject().optInt("type", 0);
        String title = _param.getObject().optString("title", "");
        boolean isStandardShop = _param.getObject().optBoolean("is_standard_shop");
        boolean needCompressResource = _param.getObject().optBoolean("need_compress_resource", true);
        if (null != mBridgeCallBackListener) {
            if (getActivity() == null) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
                return;
            }
            mTHWebView.runOnMainThread(() -> {
                // Both storage and camera permission must be granted; if either is denied the call
                // ends with an error.
                PermissionBuilder.init(getActivity())
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .request((allGranted, grantedPermissions, deniedPermissions) -> {
                            if (allGranted) {
                                // The overload rule matches th_pick_photos: type 0 uses the short
                                // takePhoto, any other type adds shop id, type, title, the
                                // standard-shop flag and the web view's hashCode as a string.
                                if (type == 0) {
                                    mBridgeCallBackListener.takePhoto(take_facing, need_water, water_msg, water_type,
                                            needSource, need_save_resource, is_private_upload, needCompressResource,
                                            dir_path, callback);
                                } else {
                                    mBridgeCallBackListener.takePhoto(take_facing, need_water, water_msg, water_type,
                                            needSource, need_save_resource, is_private_upload, needCompressResource,
                                            dir_path, shopId, type, title, isStandardShop,
                                            "" + mTHWebView.hashCode(), callback);
                                }
                            } else {
                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储、相机权限失败", null));
                            }
                        });
            });
        } else {
            callback.complete(JsApiUtils.makeJson(null, false, "调用失败,逻辑有误", null));
        }
    }


    /**
     * Records a video through the listener's takeVideo. max_time and min_time default to 0, and
     * need_save_resource and is_private_upload default to false.
     */
    @JavascriptInterface
    public void th_take_video(Object data, ThBridgeCallback<Object> callback) {
        JSParam _param = JsApiUtils.parseObj("th_take_video", data, this);
        int maxTime = _param.getObject().optInt("max_time");//视频最大拍摄时间
        int minTime = _param.getObject().optInt("min_time");//视频最小拍摄时间
        boolean isPrivateUpload = _param.getObject().optBoolean("is_private_upload");
        boolean needSave = _param.getObject().optBoolean("need_save_resource");//是否保存资源，默认不保存
        if (null != mBridgeCallBackListener) {
            if (getActivity() == null) {
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
                return;
            }
            mTHWebView.runOnMainThread(() -> {
                // Asks for read and write storage, camera and microphone together; takeVideo is
                // called only when all four are granted.
                PermissionBuilder.init(getActivity())
                        .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .request((allGranted, grantedPermissions, deniedPermissions) -> {
                            if (allGranted) {
                                mBridgeCallBackListener.takeVideo(maxTime, minTime, needSave, isPrivateUpload, callback);
                            } else {
                                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "申请存储、相机、录音权限失败", null));
                            }
                        });
            });
        } else {
            // This no-listener failure passes mBridgeCallBackListener, which is null here, into
            // makeJson, the same way th_pick_video does.
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用失败,逻辑有误", null));
        }
    }


}
