/*
 * Singleton that sends one piece of share content to QQ, QZone, WeChat chats or timeline, and
 * WeWork through each platform's SDK. A caller first stores a ShareInfo2 with setShareInfoEntity
 * and then calls one of the public shareTo... methods. That method checks the client and the
 * stored info, copies the info's listener into commonShareListener and hands off to shareByMedia.
 * shareByMedia walks the info's entity list, records a numeric platform code and routes each
 * matching entry by its share type to a webpage, image, text or mini-program builder. Each builder
 * turns the entry's images into local paths, bitmaps or bytes, checks required fields and sends
 * the request; QQ results return through QQShareListener and WeWork results through per-message
 * callbacks that show toasts.
 */
package com.dortemex.android.lib.share;

import logging.Logger2;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWBaseRespMessage;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaMiniProgram;
import com.tencent.wework.api.model.WWMediaText;
import com.tencent.wework.api.model.WWSimpleRespMessage;
import com.dortemex.android.lib.share.model.ConfigurableShareEntity;
import com.dortemex.android.lib.share.model.LargeImage;
import com.dortemex.android.lib.share.model.ThumbnailImage;
import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import app.sharing.ShareListener;
import shareinfo.ShareInfo2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class CommonShareManager {

    /**
     * Log tag used by the Logger2 calls in the WeChat mini-program share.
     */
    private static String TAG = "CommonShareManager";

    //当前分享到的平台Code
    private int shareMedia;

    /**
     * Replaced from shareInfo each time a public shareTo... entry point passes its checks;
     * shareByMedia reports unsupported text shares to it.
     */
    private ShareListener commonShareListener;
    /**
     * Set by setShareInfoEntity. The five shareTo... entry points log and return while it is null,
     * but getShareDescription, shareToClipboard, the mini-program share and QQShareListener read
     * it with no null check, so it must be set before they run.
     */
    private ShareInfo2 shareInfo;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CommonShareManager instance;

    /**
     * QQ SDK instance, created once by getTencent and reused for every later QQ or QZone share.
     */
    private Tencent tencent;
    /**
     * WeChat API instance, created once by getWeChatApi and reused.
     */
    private IWXAPI wxApi;

    /**
     * WeWork API instance; getWeWorkApi rebuilds it whenever the registered value changes.
     */
    private IWWAPI weWorkApi;
    /**
     * Value last passed to getWeWorkApi, compared on the next call to decide whether to rebuild
     * weWorkApi.
     */
    private String weWorkAppId;

    /**
     * Default QQ app id, replaced in the constructor when the share service returns a non-null id.
     */
    private String qqAppId = "YOUR_QQ_APP_ID";

    /**
     * The two lookups are guarded separately, so a failure fetching the QQ id still lets the
     * WeChat id be read; on null or an exception the earlier value stays.
     */
    private CommonShareManager() {
        try {
            String appId = THServiceManager.get(ITuHuShareInterface.class).getQQAppId();
            if (appId != null) qqAppId = appId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String appId = THServiceManager.get(ITuHuShareInterface.class).getWXAppId();
            // Writes a static field of WxApiHelper, which getWeChatApi reads when the WeChat API
            // is first built.
            if (appId != null) WxApiHelper.appId = appId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
     * the inner check under the lock stops two threads that both saw null from each building a
     * manager.
     */
    public static CommonShareManager getInstance() {
        if (instance == null) {
            synchronized (CommonShareManager.class) {
                if (instance == null) {
                    instance = new CommonShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置分享数据源
     */
    public void setShareInfoEntity(@NonNull ShareInfo2 shareInfo) {
        // Kept until replaced; every later share call reads whichever info was set last.
        this.shareInfo = shareInfo;
    }

    public void setCommonShareListener(ShareListener listener) {
        commonShareListener = listener;
    }

    public ShareListener getCommonShareListener() {
        return commonShareListener;
    }

    /**
     * Code recorded by shareByMedia for the last dispatch: 1 QQ, 4 QZone, 8 WeChat chat, 16 WeChat
     * timeline, 32 WeWork; 0 before any dispatch.
     */
    public int getShareMedia() {
        return shareMedia;
    }

    private void setShareMedia(int shareMedia) {
        this.shareMedia = shareMedia;
    }

    /****************************************QQ分享********************************************/
    /**
     * 分享到QQ
     */
    public void shareToQQFriend(Activity activity) {
        // Installation is checked before shareInfo, so a missing client shows its toast even when
        // no info has been set.
        if(!isQQClientAvailable(activity.getApplicationContext())) {
            showToast(activity.getApplicationContext(), "未安装QQ");
            return;
        }
        if (shareInfo == null) {
            Log.e("SAMPLE_APP", "请设置分享参数!!!");
            return;
        }
        // Copied before dispatch so shareByMedia can report an unsupported text share to this same
        // listener.
        setCommonShareListener(shareInfo.getShareListener());
        shareByMedia(activity, "QQ");
    }

    /**
     * 分享到QQ空间
     */
    public void shareToQZone(Activity activity) {
        // Goes straight to the info check; no installed-client check is made for QZone.
        if (shareInfo == null) {
            Log.e("SAMPLE_APP", "请设置分享参数!!!");
            return;
        }
        setCommonShareListener(shareInfo.getShareListener());
        shareByMedia(activity, "QZONE");
    }

    private Tencent getTencent(Context context) {
        if (tencent == null) {
            // Built once with the current qqAppId and the application context; later calls reuse
            // this instance whatever context they pass.
            tencent = Tencent.createInstance(qqAppId, context.getApplicationContext(), "com.example.app.fileprovider");
        }
        return tencent;
    }

    /**
     * 分享网页到QQ/QQ空间
     */
    private void shareWebpageToQQ(Activity activity, ConfigurableShareEntity entity, boolean isShareToQQ) {
        // Builds an image-and-text request and returns without sending when the title, description
        // or target URL is empty, or when a thumbnail is given but yields no local path.
        if (entity == null) return;

        Bundle bundle = new Bundle();
        //分享类型，图文分享
        bundle.putInt("req_type", 1);
        String shareTitle = entity.getTitle();
        if (TextUtils.isEmpty(shareTitle)) return;
        bundle.putString("title", shareTitle);
        //分享内容描述
        String shareDescription = getShareDescription(entity, isShareToQQ ? 1 : 4);
        if (TextUtils.isEmpty(shareDescription)) return;
        bundle.putString("summary", shareDescription);
        //点击后跳转的URL
        if (TextUtils.isEmpty(entity.getTargetUrl())) return;//目标Url
        bundle.putString("targetUrl", entity.getTargetUrl());
        //分享预览图
        ThumbnailImage thumbnailImage = entity.getThumbnailImage();
        // Thumbnail type 0 uses the path as given, 1 copies the path to a local file, 2 writes a
        // resource id and 3 a bitmap to a local file; any other type leaves localPath null and
        // aborts. With no thumbnail at all the request is sent without imageUrl.
        if (thumbnailImage != null) {
            String localPath = null;
            int type = thumbnailImage.getThumbnailType();
            if (0 == type) {
                localPath = thumbnailImage.getImgPath();
            } else if (1 == type) {
                localPath = ShareImageUtils.getLocalPathFromPath(activity, thumbnailImage.getImgPath());
            } else if (2 == type) {
                localPath = ShareImageUtils.getLocalPathFromResId(activity, thumbnailImage.getResId());
            } else if (3 == type) {
                localPath = ShareImageUtils.getLocalPathFromBitmap(activity, thumbnailImage.getBitmap());
            }
            if (TextUtils.isEmpty(localPath)) return;
            bundle.putString("imageUrl", localPath);
        }
        bundle.putString("appName", "示例应用");
        //分享到QQ空间时设置标记
        if (!isShareToQQ) bundle.putInt("cflag", 1);

        // Both branches send the same bundle; only the listener's media code differs, and QZone is
        // marked by the cflag added above.
        if (isShareToQQ) {
            getTencent(activity).shareToQQ(activity, bundle, new QQShareListener(activity, 1));
        } else {
            getTencent(activity).shareToQQ(activity, bundle, new QQShareListener(activity, 4));
        }
    }

    /**
     * 分享图片到QQ/QQ空间
     */
    private void shareImageToQQ(Activity activity, ConfigurableShareEntity entity, boolean isShareToQQ) {
        // Only entity share type 1 sends anything; for any other type the bundle is filled with
        // title and summary and then dropped.
        if (entity == null) return;
        Log.e("SAMPLE_APP", "shareImageToQQ >>>>");

        Bundle bundle = new Bundle();
        //分享类型，纯图分享
        bundle.putInt("req_type", 5);
        //分享标题
        bundle.putString("title", entity.getTitle());
        //分享内容描述
        bundle.putString("summary", entity.getDescription());
        //大图分享
        int shareImageType = entity.getShareType();
        if (1 == shareImageType) {
            LargeImage largeImage = entity.getLargeImage();
            if (largeImage == null) return;
            // Image type 0 decodes base64, 1 saves a bitmap, 2 and 3 copy from a path; any other
            // type leaves localPath null, so the checks below return.
            int type = largeImage.getImgType();
            String localPath = null;
            if (0 == type) {
                localPath = ShareImageUtils.getLocalPathFromBase64(activity, largeImage.getBase64());
            } else if (1 == type) {
                localPath = ShareImageUtils.getLocalPathFromBitmap(activity, largeImage.getBitmap());
            } else if (2 == type || 3 == type) {
                localPath = ShareImageUtils.getLocalPathFromPath(activity, largeImage.getImgPath());
            }

            // Type 2 needs both a local copy and an uploaded URL, and the URL goes into imageUrl;
            // every accepted type puts its local path into imageLocalUrl.
            if (largeImage.getImgType() == 2) {
                String upLoadImgUrl = largeImage.getUploadImgUrl();
                if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(upLoadImgUrl)) return;
                bundle.putString("imageUrl", upLoadImgUrl);
            } else {
                if (TextUtils.isEmpty(localPath)) return;
            }

            bundle.putString("imageLocalUrl", localPath);
            bundle.putString("appName", "示例应用");
            //分享到QQ空间时设置标记
            if (!isShareToQQ) bundle.putInt("cflag", 1);

            if (isShareToQQ) {
                getTencent(activity).shareToQQ(activity, bundle, new QQShareListener(activity, 1));
            } else {
                getTencent(activity).shareToQQ(activity, bundle, new QQShareListener(activity, 4));
            }
        }
    }

    /**
     * QQ分享监听
     */
    private class QQShareListener implements IUiListener {

        /**
         * Field initializer runs when the listener is constructed, so it captures the listener of
         * the shareInfo current at that moment, and shareInfo must not be null then.
         */
        private ShareListener shareListener = shareInfo.getShareListener();
        /**
         * 1 for QQ or 4 for QZone, passed back unchanged to onShare.
         */
        private int mediaType;
        private Context context;

        QQShareListener(@NonNull Context context, int type) {
            mediaType = type;
            this.context = context;
        }

        @Override
        public void onWarning(int code) {
            // Only warning code -19 is handled, and only by writing a log line.
            if (code == -19) {
                Log.e("分享", "请授权手Q访问分享的文件的读取权限!");
            }
        }

        @Override
        public void onComplete(Object o) {
            // Each outcome first reports to the listener when one is present, then shows a toast;
            // cancel and error both report false.
            if (shareListener != null) shareListener.onShare(mediaType, true);
            showToast(context, "分享成功");
        }

        @Override
        public void onCancel() {
            if (shareListener != null) shareListener.onShare(mediaType, false);
            showToast(context, "取消分享");
        }

        @Override
        public void onError(UiError uiError) {
            if (shareListener != null) shareListener.onShare(mediaType, false);
            showToast(context, "分享失败");
        }
    }

    /****************************************微信分享******************************************/
    /**
     * 分享到微信好友
     */
    public void shareToWeiXinFriend(Activity activity) {
        // The installed check comes before the shareInfo check, as on the QQ path.
        if (!isWeChatInstalled(activity)) {
            showToast(activity.getApplicationContext(), "未安装微信");
            return;
        }
        if (shareInfo == null) {
            Log.e("SAMPLE_APP", "请设置分享参数!!!");
            return;
        }
        setCommonShareListener(shareInfo.getShareListener());
        shareByMedia(activity, "WEIXIN");
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWeiXinCircle(Activity activity) {
        // Same checks as the chat entry point; only the media string passed to shareByMedia
        // differs.
        if (!isWeChatInstalled(activity)) {
            showToast(activity.getApplicationContext(), "未安装微信");
            return;
        }
        if (shareInfo == null) {
            Log.e("SAMPLE_APP", "请设置分享参数!!!");
            return;
        }
        setCommonShareListener(shareInfo.getShareListener());
        shareByMedia(activity, "WEIXIN_CIRCLE");
    }

    private IWXAPI getWeChatApi(Context context) {
        if (wxApi == null) {
            // Built with the context of the first caller and the id held in WxApiHelper at that
            // time; later calls reuse it.
            wxApi = WXAPIFactory.createWXAPI(context, WxApiHelper.appId);
        }
        return wxApi;
    }

    /**
     * 分享文字到微信
     */
    private void shareTextToWeChat(Activity activity, ConfigurableShareEntity entity, boolean isShareToWxFriend) {
        // Needs a non-empty description, which becomes both the text body and msg.description; an
        // empty title is sent as "".
        if (entity == null) return;
        String description = entity.getDescription();
        if (TextUtils.isEmpty(description)) return;
        WXTextObject textObject = new WXTextObject();
        textObject.text = description;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.title = TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle();
        msg.description = TextUtils.isEmpty(entity.getDescription()) ? "" : entity.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // true maps to the chat scene, false to the timeline scene.
        req.scene = isShareToWxFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getWeChatApi(activity).sendReq(req);
    }

    /**
     * Timeline variant of the text share, reached from shareByMedia for WEIXIN_CIRCLE type 2.
     */
    private void shareTextToWeChatCircle(Activity activity, ConfigurableShareEntity entity) {
        shareTextToWeChat(activity, entity, false);
    }

    /**
     * Chat variant of the text share, reached from shareByMedia for WEIXIN type 2.
     */
    private void shareTextToWeChatFriend(Activity activity, ConfigurableShareEntity entity) {
        shareTextToWeChat(activity, entity, true);
    }

    /**
     * 分享图片到微信
     */
    private void shareImageToWeChat(Context context, boolean isShareToWxFriend, ConfigurableShareEntity entity) {
        if (entity == null) return;
        Log.e("SAMPLE_APP", "shareImageToWeChat >>>> ");
        LargeImage largeImage = entity.getLargeImage();
        if (largeImage == null) return;

        WXImageObject imageObject = null;//图片对象
        Bitmap bitmapShare = null;

        // Type 0 needs a decoded bitmap for the thumbnail and raw bytes for the image; types 1, 2
        // and 3 give the bitmap itself to the image object; any other type leaves both null and
        // the guard below returns.
        int type = largeImage.getImgType();
        if (0 == type) {
            String base64 = largeImage.getBase64();
            if (TextUtils.isEmpty(base64)) return;
            bitmapShare = ShareImageUtils.getBitmapFromBase64(base64);
            byte[] imageArr = ShareImageUtils.getByteArrayFromBase64(base64);
            imageObject = new WXImageObject(imageArr);
        } else if (1 == type) {
            bitmapShare = largeImage.getBitmap();
            if (bitmapShare == null) return;

            imageObject = new WXImageObject(bitmapShare);
        } else if (2 == type || 3 == type) {
            bitmapShare = ShareImageUtils.getBitmapFromPath(context, largeImage.getImgPath(), false);
            if (bitmapShare == null) return;

            imageObject = new WXImageObject(bitmapShare);
        }
        if (imageObject == null || bitmapShare == null) return;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        //缩略图缩放到150x150
        Bitmap bmp = Bitmap.createScaledBitmap(bitmapShare, 150, 150, true);
        bitmapShare.recycle();

        // compressThumbnail shrinks the scaled copy to the 32 KB limit and the resulting bytes
        // become the message thumbnail.
        byte[] thumbData = compressThumbnail(bmp);
        bmp.recycle();
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isShareToWxFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getWeChatApi(context).sendReq(req);
    }

    /**
     * Timeline variant, reached from shareByMedia for WEIXIN_CIRCLE type 1.
     */
    private void shareImageToWeChatCircle(Context context, ConfigurableShareEntity entity) {
        shareImageToWeChat(context, false, entity);
    }

    /**
     * Chat variant, reached from shareByMedia for WEIXIN type 1.
     */
    private void shareImageToWeChatFriend(Context context, ConfigurableShareEntity entity) {
        shareImageToWeChat(context, true, entity);
    }

    /**
     * 压缩图片到32Kb以下
     */
    private byte[] compressThumbnail(Bitmap bitmap) {
        // Re-encodes at falling JPEG quality until the size, in whole KB by integer division, is
        // at most 32: 33000 bytes gives 32 and stops, 33792 bytes gives 33 and loops again.
        ByteArrayOutputStream output = new ByteArrayOutputStream();//图片放入输出流
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);//100代表不压缩
        while (output.toByteArray().length / 1024 > 32) {//输出流byte数组，除以1024代表kb
            output.reset();//将文件清除
            // Quality runs 100, then 90, 80 and on down to 20, each encoded through continue; when
            // it reaches 10 it is cut by 2 more to 8 before encoding.
            quality -= 10;
            if (quality > 10) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                continue;
            }
            if (quality <= 0) break;
            //质量较低时额外再降2
            quality -= 2;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        // The bitmap passed in is recycled here, so callers must not draw it afterwards.
        bitmap.recycle();
        try {
            // Closing a ByteArrayOutputStream has no effect, and toByteArray still returns its
            // bytes after the close.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output.toByteArray();
    }

    /**
     * 分享网页到微信好友/微信朋友圈
     */
    private void shareWebpageToWeChat(Context context, boolean isShareToWxFriend, ConfigurableShareEntity entity) {
        // Needs target URL, title and description; any empty one aborts without sending.
        if (entity == null) return;
        Log.e("SAMPLE_APP", "shareUrlToWeChat >>>> " + entity.toString());
        WXWebpageObject webPageObject = new WXWebpageObject();
        if (TextUtils.isEmpty(entity.getTargetUrl())) return;

        webPageObject.webpageUrl = entity.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(webPageObject);

        String shareTitle = entity.getTitle();
        if (TextUtils.isEmpty(shareTitle)) return;
        msg.title = shareTitle;

        // Description code 8 for chat and 16 for timeline.
        String shareDescription = getShareDescription(entity, isShareToWxFriend ? 8 : 16);
        if (TextUtils.isEmpty(shareDescription)) return;
        msg.description = shareDescription;

        Bitmap bitmapShare = null;
        ThumbnailImage thumbnailImage = entity.getThumbnailImage();
        // Falls back to the app icon when no thumbnail is given or it fails to load; if the icon
        // is also null the message is sent with no thumbnail.
        if (thumbnailImage != null) bitmapShare = loadThumbnailBitmap(context, thumbnailImage);

        if (bitmapShare == null) bitmapShare = ShareImageUtils.getApplicationIconBitmap(context);
        if (bitmapShare != null) msg.setThumbImage(bitmapShare);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isShareToWxFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getWeChatApi(context).sendReq(req);
    }

    /**
     * Timeline variant, reached from shareByMedia for WEIXIN_CIRCLE type 0.
     */
    private void shareWebpageToWeChatCircle(Context context, ConfigurableShareEntity entity) {
        shareWebpageToWeChat(context, false, entity);
    }

    /**
     * Chat variant, reached from shareByMedia for WEIXIN type 0.
     */
    private void shareWebpageToWeChatFriend(Context context, ConfigurableShareEntity entity) {
        shareWebpageToWeChat(context, true, entity);
    }

    /*****************************************企业微信***************************************/
    /**
     * 分享到企业微信
     */
    public void shareToWeWork(Activity activity) {
        // Only the shareInfo check runs; no client check is made before dispatching WeWork
        // entries.
        if (shareInfo == null) {
            Log.e("SAMPLE_APP", "请设置分享参数!!!");
            return;
        }
        setCommonShareListener(shareInfo.getShareListener());
        shareByMedia(activity, "WEWORK");
    }

    /**
     * The second argument is registered with the WeWork SDK; callers pass the entity's schema.
     * Calls with "a", "a", "b" create and register once, reuse once, then unregister, recreate and
     * register "b".
     */
    private IWWAPI getWeWorkApi(Context context, String appId) {
        if (weWorkApi == null) {
            //实例化IWWAPI接口
            weWorkApi = WWAPIFactory.createWWAPI(context.getApplicationContext());
            //将应用的appid注册到企业微信
            weWorkApi.registerApp(appId);
        } else {
            if (!TextUtils.equals(weWorkAppId, appId)) {
                weWorkApi.unregisterApp();

                weWorkApi = WWAPIFactory.createWWAPI(context.getApplicationContext());
                //将应用的appid注册到企业微信
                weWorkApi.registerApp(appId);
            }
        }
        // Recorded after either path so the next call compares against the value just registered.
        weWorkAppId = appId;
        return weWorkApi;
    }

    /**
     * 分享文字消息到企业微信
     */
    private void shareTextToWeWork(Activity context, ConfigurableShareEntity entity) {
        // Needs a non-empty description, which becomes the text body; app name, id, agent id and
        // schema are copied from the entity unchecked.
        if (entity == null) return;
        if (TextUtils.isEmpty(entity.getDescription())) {
            LogUtil.e("分享内容不能为空");
            return;
        }

        WWMediaText messageTextImpl = new WWMediaText(entity.getDescription());
        messageTextImpl.appPkg = getAppPackage(context);
        messageTextImpl.appName = entity.getAppName();
        messageTextImpl.appId = entity.getAppId();
        messageTextImpl.agentId = entity.getAgentId();
        messageTextImpl.schema = entity.getSchema();

        // The SDK response is routed to onWeWorkTextResult with this activity for the toast.
        getWeWorkApi(context, entity.getSchema()).sendMessage(messageTextImpl, msg -> onWeWorkTextResult(context, msg));
    }

    /**
     * 分享链接到企业微信
     */
    private void shareLinkToWeWork(Activity context, ConfigurableShareEntity entity) {
        // Only the target URL is required; thumbnail URL, title and description are copied even
        // when empty.
        if (entity == null) return;
        if (TextUtils.isEmpty(entity.getTargetUrl())) {
            LogUtil.e("分享地址不能为空");
            return;
        }

        WWMediaLink messageTextImpl = new WWMediaLink();
        messageTextImpl.thumbUrl = entity.getThumbnailUrl();
        messageTextImpl.webpageUrl = entity.getTargetUrl();
        messageTextImpl.title = entity.getTitle();
        messageTextImpl.description = entity.getDescription();

        messageTextImpl.appPkg = getAppPackage(context);
        messageTextImpl.appName = entity.getAppName();
        messageTextImpl.appId = entity.getAppId();
        messageTextImpl.agentId = entity.getAgentId();
        messageTextImpl.schema = entity.getSchema();

        // The response is routed to onWeWorkLinkResult with this activity.
        getWeWorkApi(context, entity.getSchema()).sendMessage(messageTextImpl, msg -> onWeWorkLinkResult(context, msg));
    }

    /**
     * 分享图片消息到企业微信
     */
    private void shareImageToWeWork(Activity context, ConfigurableShareEntity entity) {
        if (entity == null) return;
        Log.e("SAMPLE_APP", "shareImgToWeWork >>>> ");
        // The image URL must be non-null, although the message below is built from the large image
        // and not from that URL.
        if (entity.getImageUrl() == null) {
            LogUtil.e("分享图片不能为空");
            return;
        }

        LargeImage largeImage = entity.getLargeImage();
        if (largeImage == null) return;

        // Same image-type mapping as the WeChat image share: 0 base64 bytes, 1 bitmap, 2 and 3
        // bitmap from path; any other type returns at the guard below.
        int imageType = largeImage.getImgType();
        WWMediaImage messageImageImpl = null;
        Bitmap bitmapShare = null;
        if (0 == imageType) {
            String base64 = largeImage.getBase64();
            if (TextUtils.isEmpty(base64)) return;

            bitmapShare = ShareImageUtils.getBitmapFromBase64(base64);
            byte[] imageArr = ShareImageUtils.getByteArrayFromBase64(base64);
            messageImageImpl = new WWMediaImage(imageArr);
        } else if (1 == imageType) {
            bitmapShare = largeImage.getBitmap();
            if (bitmapShare == null) return;

            messageImageImpl = new WWMediaImage(bitmapShare);
        } else if (2 == imageType || 3 == imageType) {
            bitmapShare = ShareImageUtils.getBitmapFromPath(context, largeImage.getImgPath(), false);
            if (bitmapShare == null) return;
            messageImageImpl = new WWMediaImage(bitmapShare);
        }

        if (messageImageImpl == null || bitmapShare == null) return;

        // Every image is sent under the same fixed file name.
        messageImageImpl.fileName = "图片";
        messageImageImpl.appPkg = getAppPackage(context);
        messageImageImpl.appName = entity.getAppName();
        messageImageImpl.appId = entity.getAppId();
        messageImageImpl.agentId = entity.getAgentId();
        messageImageImpl.schema = entity.getSchema();

        getWeWorkApi(context, entity.getSchema()).sendMessage(messageImageImpl, msg -> onWeWorkImageResult(context, msg));
    }

    /**
     * 分享小程序到微信
     */
    public void shareMiniProgramToWeChat(Activity context, ConfigurableShareEntity entity) {
        // Public entry that takes its entity directly instead of from shareInfo's list;
        // shareByMedia also calls it for WEIXIN type 3.
        if (!isWeChatInstalled(context)) {
            showToast(context.getApplicationContext(), "未安装微信");
            return;
        }
        if (entity == null) return;
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        String webUrl = entity.getTargetUrl();
        // The fallback web URL and the page path must both be non-empty; the mini-program id is
        // copied unchecked.
        if (TextUtils.isEmpty(webUrl)) return;
        miniProgramObj.webpageUrl = webUrl;
        miniProgramObj.userName = entity.getMiniGramId();//小程序的原始ID
        String path = entity.getMiniProgramPath();
        if (TextUtils.isEmpty(path)) return;
        miniProgramObj.path = path;//小程序页面路径
        // Mini-program type 0 selects release, 1 test, and any other value preview.
        miniProgramObj.miniprogramType = entity.getMiniProgramType() == 0 ? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE :
                entity.getMiniProgramType() == 1 ? WXMiniProgramObject.MINIPROGRAM_TYPE_TEST :
                        WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;//小程序类型

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

        String title = entity.getTitle();
        if (TextUtils.isEmpty(title)) return;
        msg.title = title;//小程序消息title
        // Always uses description code 8, matching the chat scene the message is sent to.
        String shareDescription = getShareDescription(entity, 8);
        if (TextUtils.isEmpty(shareDescription)) return;
        msg.description = shareDescription;//小程序消息desc
        // Reads shareInfo, so it must be set even when this method is called directly.
        Logger2.e(TAG, String.format(">>>> activity %s Type: %s", context.getClass().getName(), shareInfo.getType()));
        Bitmap bitmapShare = null;
        LargeImage largeImage = entity.getLargeImage();//缩略图
        // No app-icon fallback here, unlike the webpage share; without a loadable cover image
        // nothing is sent.
        if (largeImage != null) bitmapShare = loadLargeImageBitmap(context, largeImage);

        if (bitmapShare == null) return;
        // setThumbImage fills msg.thumbData, which the log and size check below read.
        msg.setThumbImage(bitmapShare);//小程序消息封面图片

        // Above 128 KB (131072 bytes) the cover is set again from a half-size copy, e.g. 800x600
        // becomes 400x300; the result is not size-checked a second time.
        Logger2.e(TAG, String.format(">>>> length %s bitmapShare: w-  %s  h-%s",
                msg.thumbData.length, bitmapShare.getWidth(), bitmapShare.getHeight()));
        //超过128K时将封面缩小一半
        if (msg.thumbData.length > 128 * 1024)
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmapShare, bitmapShare.getWidth() / 2, bitmapShare.getHeight() / 2, true));

        // The scene is fixed to chat, and the "webpage" transaction prefix is reused for
        // mini-programs.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //分享到会话
        req.scene = SendMessageToWX.Req.WXSceneSession;
        getWeChatApi(context).sendReq(req);
    }

    /**
     * 分享小程序到企业微信
     */
    public void shareMiniProgramToWeWork(Activity context, ConfigurableShareEntity entity) {
        // Requires only the entity and a loadable cover image; id, description, path and title are
        // copied unchecked.
        if (entity == null) return;

        WWMediaMiniProgram imageObject = new WWMediaMiniProgram();
        imageObject.appPkg = getAppPackage(context);
        imageObject.appName = entity.getAppName();
        imageObject.appId = entity.getAppId();
        imageObject.agentId = entity.getAgentId();
        imageObject.schema = entity.getSchema();

        imageObject.username = entity.getMiniGramId();
        imageObject.description = entity.getDescription();
        imageObject.path = entity.getMiniProgramPath();

        Bitmap bitmapShare = null;
        LargeImage largeImage = entity.getLargeImage();
        if (largeImage != null) bitmapShare = loadLargeImageBitmap(context, largeImage);

        if (bitmapShare == null) return;

        // Cover is encoded once at JPEG quality 90 with no size limit, unlike the WeChat thumbnail
        // paths.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmapShare.compress(Bitmap.CompressFormat.JPEG, 90, output);
        imageObject.hdImageData = output.toByteArray();
        imageObject.title = entity.getTitle();
        getWeWorkApi(context, entity.getSchema()).sendMessage(imageObject, msg -> onWeWorkMiniProgramResult(context, msg));
    }

    /**
     * 企业微信文字分享返回
     */
    private static void onWeWorkTextResult(Activity context, BaseMessage msg) {
        // Only WWSimpleRespMessage responses are shown; other message types are ignored. errCode 5
        // with the exact text "no_priveleges" gives a permission toast, anything else shows
        // "code:message", and an exception while showing it is logged, not thrown.
        if (msg instanceof WWSimpleRespMessage) {
            WWBaseRespMessage resp = (WWSimpleRespMessage) msg;
            Logger2.e("企微分享", "分享文字," + resp.errCode + "," + resp.errMsg);
            try {
                if (resp.errCode == 5 && "no_priveleges".equals(resp.errMsg)) {
                    ToastUtil2.getInstance().showShort(context, "无权限", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil2.getInstance().showShort(context, resp.errCode + ":" + resp.errMsg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                Logger2.e("企微分享", "分享文字异常," + e.getMessage());
            }
        }
    }

    /**
     * 企业微信图片分享返回
     */
    private static void onWeWorkImageResult(Activity context, BaseMessage msg) {
        // Same handling as the text result, with image-specific log labels.
        if (msg instanceof WWSimpleRespMessage) {
            WWBaseRespMessage resp = (WWSimpleRespMessage) msg;
            Logger2.e("企微分享", "图片," + resp.errCode + "," + resp.errMsg);
            try {
                if (resp.errCode == 5 && "no_priveleges".equals(resp.errMsg)) {
                    ToastUtil2.getInstance().showShort(context, "无权限", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil2.getInstance().showShort(context, resp.errCode + ":" + resp.errMsg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                Logger2.e("企微分享", "发图片异常," + e.getMessage());
            }
        }
    }

    /**
     * 企业微信连接分享返回
     */
    private static void onWeWorkLinkResult(Activity context, BaseMessage msg) {
        // Same handling as the text result, with link-specific log labels.
        if (msg instanceof WWSimpleRespMessage) {
            WWBaseRespMessage resp = (WWSimpleRespMessage) msg;
            Logger2.e("企微分享", "分享链接," + resp.errCode + "," + resp.errMsg);
            try {
                if (resp.errCode == 5 && "no_priveleges".equals(resp.errMsg)) {
                    ToastUtil2.getInstance().showShort(context, "无权限", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil2.getInstance().showShort(context, resp.errCode + ":" + resp.errMsg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                Logger2.e("企微分享", "分享链接异常," + e.getMessage());
            }
        }
    }

    /**
     * 企业微信小程序分享返回
     */
    private static void onWeWorkMiniProgramResult(Activity context, BaseMessage message) {
        // Same handling as the text result, with mini-program log labels.
        if (message instanceof WWSimpleRespMessage) {
            WWBaseRespMessage resp = (WWSimpleRespMessage) message;
            Logger2.e("企微分享", "发小程序," + resp.errCode + "," + resp.errMsg);
            try {
                if (resp.errCode == 5 && "no_priveleges".equals(resp.errMsg)) {
                    ToastUtil2.getInstance().showShort(context, "无权限", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil2.getInstance().showShort(context, resp.errCode + ":" + resp.errMsg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                Logger2.e("企微分享", "发小程序异常," + e.getMessage());
            }

        }
    }

    /**
     * 获取包名
     */
    private String getAppPackage(Context context) {
        // Returns "" when the context is null or getPackageName throws, so the message field is
        // never null.
        String pkg = "";
        try {
            if (context != null) {
                pkg = context.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkg;
    }

    /**
     * 往URL里面添加标记位
     */
    private String appendTypeParam(String url, int type) {
        // Appends "?" or "&" and then "type=N&": "page" with 5 gives "page?type=5&", and
        // "page?a=1" gives "page?a=1&type=5&". url must be non-null.
        StringBuffer sb = new StringBuffer(url);
        if (!url.contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        sb.append("type=" + type + "&");
        return sb.toString();
    }

    /**
     * 分享到剪切板
     */
    public void shareToClipboard(Context context, ConfigurableShareEntity entity) {
        // Only normalises shareInfo's type: -1 becomes 2 and any other value is kept; context and
        // entity are not used.
        int type = shareInfo.getType();
        shareInfo.setType(-1 == type ? 2 : type);
    }

    /**
     * 按平台分发分享，未匹配到分享类型时继续查找下一个同平台的配置
     */
    private void shareByMedia(Activity activity, @NonNull String shareMedia) {
        // Entries are tried in list order; a matching entry whose type ends in return stops the
        // search, while a type that falls to break lets the loop go on to the next entry with the
        // same media.
        List<ConfigurableShareEntity> entityList = shareInfo.getShareList();
        if (entityList == null || entityList.isEmpty()) return;
        for (ConfigurableShareEntity entity : entityList) {
            String media = entity.getMedia();
            if (!shareMedia.equals(media)) continue;

            int type = entity.getShareType();
            switch (media) {
                case "QQ":
                    // The code is recorded before the type check, so it is set even when no branch
                    // sends anything.
                    setShareMedia(1);
                    if (0 == type) {//网页分享
                        shareWebpageToQQ(activity, entity, true);
                        return;
                    } else if (1 == type) {//图片分享
                        shareImageToQQ(activity, entity, true);
                        return;
                    } else if (2 == type) {//文本分享
                        showToast(activity.getApplicationContext(), "QQ不支持文本分享");
                        // Reports failure with code 1 and returns without trying later QQ entries.
                        if (commonShareListener != null) commonShareListener.onShare(1, false);
                        return;
                    }
                    break;
                case "QZONE":
                    setShareMedia(4);
                    if (0 == type) {//网页分享
                        shareWebpageToQQ(activity, entity, false);
                        return;
                    } else if (1 == type) {//图片分享
                        shareImageToQQ(activity, entity, false);
                        return;
                    } else if (2 == type) {//文本分享
                        showToast(activity.getApplicationContext(), "QQ不支持文本分享");
                        // Also reports code 1, as the QQ branch does, and additionally finishes
                        // the activity when it is not already finishing.
                        if (commonShareListener != null) commonShareListener.onShare(1, false);
                        if (!activity.isFinishing()) activity.finish();
                        return;
                    }
                    break;
                case "WEIXIN":
                    setShareMedia(8);
                    if (0 == type) {//网页分享
                        shareWebpageToWeChatFriend(activity.getApplicationContext(), entity);
                        return;
                    } else if (1 == type) {//图片分享
                        shareImageToWeChatFriend(activity.getApplicationContext(), entity);
                        return;
                    } else if (2 == type) {//文本分享
                        shareTextToWeChatFriend(activity, entity);
                        return;
                    } else if (3 == type) {//小程序分享
                        // No return here, so after a mini-program share the loop goes on to later
                        // WEIXIN entries.
                        shareMiniProgramToWeChat(activity, entity);
                    }
                    break;
                case "WEIXIN_CIRCLE":
                    setShareMedia(16);
                    if (0 == type) {//网页分享
                        shareWebpageToWeChatCircle(activity.getApplicationContext(), entity);
                        return;
                    } else if (1 == type) {//图片分享
                        shareImageToWeChatCircle(activity, entity);
                        return;
                    } else if (2 == type) {//文本分享
                        shareTextToWeChatCircle(activity, entity);
                        return;
                    }
                    break;
                case "WEWORK":
                    // The WeWork types use separate ifs that end in break, so every WEWORK entry
                    // in the list is dispatched, not just the first.
                    setShareMedia(32);
                    if (0 == type) {//网页分享
                        shareLinkToWeWork(activity, entity);
                    }
                    if (1 == type) {//图片分享
                        shareImageToWeWork(activity, entity);
                    }
                    if (2 == type) {//文本分享
                        shareTextToWeWork(activity, entity);
                    }

                    if (3 == type) {//小程序分享
                        shareMiniProgramToWeWork(activity, entity);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 弹出吐丝
     */
    private void showToast(Context applicationContext, String msg) {
        // All user-facing messages in this class except the WeWork results go through this helper.
        ToastHelper.showInfo(applicationContext, msg);
    }

    @Nullable
    private Bitmap loadLargeImageBitmap(Context context, LargeImage largeImage) {
        // Type 0 decodes non-empty base64, 1 returns the entity's bitmap, 2 and 3 load from the
        // path with the flag false; any other type or a failed load yields null.
        int type = largeImage.getImgType();
        Bitmap bitmapShare = null;
        if (0 == type) {
            String base64 = largeImage.getBase64();
            if (!TextUtils.isEmpty(base64)) bitmapShare = ShareImageUtils.getBitmapFromBase64(base64);
        } else if (1 == type) {
            bitmapShare = largeImage.getBitmap();
        } else if (2 == type || 3 == type) {
            bitmapShare = ShareImageUtils.getBitmapFromPath(context, largeImage.getImgPath(), false);
        }
        return bitmapShare;
    }

    @Nullable
    private Bitmap loadThumbnailBitmap(Context context, ThumbnailImage thumbnailImage) {
        // Types 0 and 1 both load from the path with the flag true, 2 from a resource id, 3 uses
        // the given bitmap; a loaded bitmap is always scaled to exactly 150x150, stretching
        // non-square images.
        int type = thumbnailImage.getThumbnailType();
        Bitmap bitmapShare = null;
        if (0 == type || 1 == type) {
            bitmapShare = ShareImageUtils.getBitmapFromPath(context, thumbnailImage.getImgPath(), true);
        } else if (2 == type) {
            bitmapShare = ShareImageUtils.getBitmapFromResId(context, thumbnailImage.getResId());
        } else if (3 == type) {
            bitmapShare = thumbnailImage.getBitmap();
        }
        if (bitmapShare == null) return null;
        return Bitmap.createScaledBitmap(bitmapShare, 150, 150, true);//缩放图片
    }

    private String buildTransaction(String type) {
        // Prefix plus current milliseconds, e.g. "img" at 12345 ms gives "img12345"; a null prefix
        // gives only the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取分享描述
     */
    private String getShareDescription(ConfigurableShareEntity entity, int shareMedia) {
        // A null entity gives null; otherwise every branch returns entity.getDescription(), so
        // neither the media code nor isH5Share changes the result. shareInfo must be set.
        if (entity == null) return null;

        String description;
        if (shareInfo.isH5Share()) {
            description = entity.getDescription();
        } else {
            if (shareMedia == 1 || shareMedia == 4) {
                description = entity.getDescription();
            } else if (shareMedia == 16 || shareMedia == 8) {
                description = entity.getDescription();
            } else {
                description = entity.getDescription();
            }
        }
        return description;
    }

    @Deprecated
    public boolean isQQClientAvailable() {
        // Tests whether the path data/data/com.tencent.mobileqq exists; the context overload scans
        // installed packages instead.
        return new File( "data" + File.separator+ "data" + File.separator + "com.tencent.mobileqq").exists();
    }

    /**
     * True when any installed package name equals either QQ package, ignoring case; a null list or
     * any exception gives false.
     */
    public boolean isQQClientAvailable(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Delegates to WxApiHelper.
     */
    private boolean isWeChatInstalled(Context context) {
        return WxApiHelper.isWeChatInstalled(context);
    }
}
