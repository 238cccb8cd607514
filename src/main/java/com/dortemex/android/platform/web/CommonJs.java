/*
 * Registers the handler set shared by the web views: each string key is bound to a lambda that
 * forwards the page's data and callback to a method of an IWebViewListener. The listener and the
 * view are the same object, taken from the constructor argument only when it implements that
 * interface. Subclasses pass their view to the constructor, then call initJS, and may add their
 * own keys after calling super.initJS().
 */
package com.dortemex.android.platform.web;

import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.platform.web.inter.IWebViewListener;

public abstract class CommonJs {
    /**
     * Public and read by subclass lambdas, and null after an early constructor return. Each lambda
     * reads this field on every call, so assigning it later redirects every registered handler.
     */
    public IWebViewListener webViewListener;
    /**
     * Private, so subclasses keep their own reference; it is set only together with
     * webViewListener.
     */
    private BridgeWebView mWebView;

    public CommonJs(BridgeWebView webview) {
        // An early return leaves both fields null; initJS dereferences mWebView, so it relies on
        // this check having passed.
        if (!(webview instanceof IWebViewListener)) {
            return;
        }
        webViewListener = (IWebViewListener) webview;
        mWebView = webview;
    }

    /**
     * Precondition: the constructor received a view implementing IWebViewListener. Subclasses that
     * override this should call super first, as BusinessJs does, so these keys stay registered.
     */
    public void initJS() {
        // Some keys map to an on-prefixed method (getAvatar goes to onGetAvatar), while others,
        // such as screenShot and appShare, call a method named exactly like the key.
        mWebView. registerHandler("getAvatar",(data,callback)-> webViewListener.onGetAvatar(data,callback));
        mWebView.registerHandler("takeFlawPhoto",(data,callback)-> webViewListener.onTakeFlawPhoto(data,callback));
        mWebView.registerHandler("getDeviceInfo",(data,callback)-> webViewListener.onGetDeviceInfo(data,callback));
        mWebView.registerHandler("getTechnicianInfoInPhoto",(data,callback)-> webViewListener.onGetTechnicianInfoInPhoto(data,callback));
        mWebView.registerHandler("getTechnicianInfo",(data,callback)-> webViewListener.onGetTechnicianInfo(data,callback));
        mWebView.registerHandler("viewPics",(data,callback)-> webViewListener.onViewPics(data,callback));
        mWebView.registerHandler("goNative",(data,callback)-> webViewListener.onGoNative(data,callback));
        mWebView.registerHandler("getBurialPointInfo",(data,callback)-> webViewListener.onGetBurialPointInfo(data,callback));
        mWebView.registerHandler("newPage",(data,callback)-> webViewListener.onNewPage(data,callback));
        mWebView.registerHandler("getShopId",(data,callback)-> webViewListener.onGetShopId(data,callback));
        mWebView.registerHandler("getAppVersion",(data,callback)-> webViewListener.onGetAppVersion(data,callback));
        mWebView.registerHandler("closePage",(data,callback)-> webViewListener.onClosePage(data,callback));
        mWebView.registerHandler("screenShot",(data,callback)-> webViewListener.screenShot(data,callback));
        mWebView.registerHandler("callPhone",(data,callback)-> webViewListener.onCallPhone(data,callback));
        mWebView.registerHandler("appShare",(data,callback)-> webViewListener.appShare(data,callback));
        mWebView.registerHandler("printScreen",(data,callback)-> webViewListener.printScreen(data,callback));
        mWebView.registerHandler("savePhotoByUrl",(data,callback)-> webViewListener.savePhotoByUrl(data,callback));
        mWebView.registerHandler("viewPicture",(data,callback)-> webViewListener.onViewPicture(data,callback));
        mWebView.registerHandler("mediaData",(data,callback)-> webViewListener.onMediaData(data,callback));
        mWebView.registerHandler("mediaDataV2",(data,callback)-> webViewListener.onMediaDataV2(data,callback));
        mWebView.registerHandler("setBackListener",(data,callback)-> webViewListener.setBackListener(data,callback));
        mWebView.registerHandler("scanImageByCamera",(data,callback)-> webViewListener.scanImageByCamera(data,callback));
        mWebView.registerHandler("takeSnapshot",(data,callback)-> webViewListener.onTakeSnapshot(data,callback));
        // This is the only handler here that passes a third argument, the constant true, to its
        // listener method; nothing in the page's data changes that flag.
        mWebView.registerHandler("takeCapture",(data,callback)-> webViewListener.onTakeCapture(data,callback,true));
        mWebView.registerHandler("superShare",(data,callback)-> webViewListener.superShare(data,callback));
        mWebView.registerHandler("superShareV2",(data,callback)-> webViewListener.superShareV2(data,callback));
        mWebView.registerHandler("openAttachment",(data,callback)-> webViewListener.openAttachment(data,callback));
        // Register and remove keys come in pairs, each forwarding to a separate listener method;
        // this class keeps no record of which of them were called.
        mWebView.registerHandler("registerScreenshot",(data,callback)-> webViewListener.registerScreenshot(data,callback));
        mWebView.registerHandler("removeRegisterScreenshot",(data,callback)-> webViewListener.removeRegisterScreenshot(data,callback));
        mWebView.registerHandler("registerScreenRecord",(data,callback)-> webViewListener.registerScreenRecord(data,callback));
        mWebView.registerHandler("removeRegisterScreenRecord",(data,callback)-> webViewListener.removeRegisterScreenRecord(data,callback));
        mWebView.registerHandler("fetchScreenRecordState",(data,callback)-> webViewListener.fetchScreenRecordState(data,callback));
        mWebView.registerHandler("startDownload",(data,callback)-> webViewListener.startDownload(data,callback));
        mWebView.registerHandler("cancelDownload",(data,callback)-> webViewListener.cancelDownload(data,callback));
        mWebView.registerHandler("navigateTo",(data,callback)-> webViewListener.navigateTo(data,callback));
        mWebView.registerHandler("speechRecognition",(data,callback)-> webViewListener.speechRecognition(data,callback));
        mWebView.registerHandler("fileReader",(data,callback)-> webViewListener.fileReader(data,callback));
        mWebView.registerHandler("videoPlay",(data,callback)-> webViewListener.videoPlay(data,callback));
        mWebView.registerHandler("shareKit",(data,callback)-> webViewListener.shareKit(data,callback));
        mWebView.registerHandler("addCalendarRemind",(data,callback)-> webViewListener.addCalendarRemind(data,callback));
        // Last shared key; handlers added here become available to every subclass that calls
        // super.initJS(), including BusinessJs.
        mWebView.registerHandler("getLocation",(data,callback)-> webViewListener.getLocation(data,callback));
    }

}
