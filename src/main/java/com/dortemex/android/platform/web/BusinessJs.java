/*
 * Extends the common set of bridge handlers with further handler keys, each routed to a method of
 * the same listener the parent takes from the web view. Construction hands the view to CommonJs,
 * which stores it as the listener only when it implements IWebViewListener. This class keeps a
 * second reference to the view because the parent's is private. Calling initJS runs the parent's
 * registrations first and then adds this class's own, so one view ends up with both sets.
 */
package com.dortemex.android.platform.web;

import com.dortemex.android.lib.web.jsbridge.BridgeWebView;

public class BusinessJs extends CommonJs {
    /**
     * Own copy of the view, assigned even when the parent skipped its fields, since CommonJs keeps
     * its reference private.
     */
    private BridgeWebView mWebView;

    public BusinessJs(BridgeWebView webview) {
        // Must run first: CommonJs decides here whether webViewListener gets set, and it stays
        // null when the view does not implement IWebViewListener.
        super(webview);
        mWebView = webview;
    }

    @Override
    public void initJS() {
        // Registers the common handlers before the ones below, so a single initJS call puts both
        // sets on mWebView.
        super.initJS();
        // Each lambda reads the inherited webViewListener field when the handler is invoked, not
        // when it is registered, so whichever listener the field holds at call time receives data
        // and callback unchanged.
        mWebView.registerHandler("hideGlobalWatermark",(data,callback)-> webViewListener.hideGlobalWatermark(data,callback));
        mWebView.registerHandler("preventDefaultBack",(data,callback)-> webViewListener.preventDefaultBack(data,callback));
        mWebView.registerHandler("resumeDefaultBack",(data,callback)-> webViewListener.resumeDefaultBack(data,callback));
        mWebView.registerHandler("factoryOrderSearchProduct",(data,callback)-> webViewListener.factoryOrderSearchProduct(data,callback));
        mWebView.registerHandler("factoryOrderImportFromOrder",(data,callback)-> webViewListener.factoryOrderImportFromOrder(data,callback));
        mWebView.registerHandler("mapNavigation",(data,callback)-> webViewListener.mapNavigation(data,callback));
        mWebView.registerHandler("landscapeVideo",(data,callback)-> webViewListener.landscapeVideo(data,callback));
        mWebView.registerHandler("exitLandscape",(data,callback)-> webViewListener.exitLandscape(data,callback));
        mWebView.registerHandler("shopDeviceShot",(data,callback)-> webViewListener.shopDeviceShot(data,callback));
        mWebView.registerHandler("getToken",(data,callback)-> webViewListener.getToken(data,callback));
        mWebView.registerHandler("getQplToken",(data,callback)-> webViewListener.getQplToken(data,callback));
        mWebView.registerHandler("getQplTokenV2",(data,callback)-> webViewListener.getQplTokenV2(data,callback));
        mWebView.registerHandler("isNeedTip",(data,callback)-> webViewListener.isNeedTip(data,callback));
        mWebView.registerHandler("changeTipStatus",(data,callback)-> webViewListener.changeTipStatus(data,callback));
        mWebView.registerHandler("takeWatermarkPhoto",(data,callback)-> webViewListener.takeWatermarkPhoto(data,callback));
        mWebView.registerHandler("saveWatermarkPhoto",(data,callback)-> webViewListener.saveWatermarkPhoto(data,callback));
        mWebView.registerHandler("setTitleStyle",(data,callback)-> webViewListener.setTitleStyle(data,callback));
        mWebView.registerHandler("showTitleBar",(data,callback)-> webViewListener.showTitleBar(data,callback));
        mWebView.registerHandler("showTitleBarV2",(data,callback)-> webViewListener.showTitleBarV2(data,callback));
        mWebView.registerHandler("getShopInfo",(data,callback)-> webViewListener.getShopInfo(data,callback));
        mWebView.registerHandler("fetchCarType",(data,callback)-> webViewListener.fetchCarType(data,callback));
        mWebView.registerHandler("openKnowledgePage",(data,callback)-> webViewListener.openKnowledgePage(data,callback));
        mWebView.registerHandler("getCarWithVINCodeScan",(data,callback)-> webViewListener.getCarWithVINCodeScan(data,callback));
        mWebView.registerHandler("getCarWithVINCodeAndCarInfo",(data,callback)-> webViewListener.getCarWithVINCodeAndCarInfo(data,callback));
        // The string is only the key the handler is registered under and is independent of the
        // listener method's name, so renaming one leaves the other as it was.
        mWebView.registerHandler("goPay",(data,callback)-> webViewListener.goPay(data,callback));
        mWebView.registerHandler("showTab",(data,callback)-> webViewListener.showTab(data,callback));
        mWebView.registerHandler("fetchCarInfo",(data,callback)-> webViewListener.fetchCarInfo(data,callback));
        mWebView.registerHandler("getLanHuUserInfo",(data,callback)-> webViewListener.getLanHuUserInfo(data,callback));
        mWebView.registerHandler("getLanHuShopInfo",(data,callback)-> webViewListener.getLanHuShopInfo(data,callback));
        mWebView.registerHandler("openCustomerService",(data,callback)-> webViewListener.openCustomerService(data,callback));
        mWebView.registerHandler("getQplServiceCount",(data,callback)-> webViewListener.getQplServiceCount(data,callback));
        mWebView.registerHandler("getLanHuTokenInfo",(data,callback)-> webViewListener.getLanHuTokenInfo(data,callback));
        // Here the key and the listener method differ (scanRecongizer goes to onScanRecongizer),
        // as on the next line; keep both spellings exactly as they are when editing.
        mWebView.registerHandler("scanRecongizer",(data,callback)-> webViewListener.onScanRecongizer(data,callback));
        mWebView.registerHandler("photoReconizeCarPlate",(data,callback)-> webViewListener.onPhotoReconizeCarPlate(data,callback));
        mWebView.registerHandler("goCashier",(data,callback)-> webViewListener.goCashier(data,callback));
        mWebView.registerHandler("goCashOut",(data,callback)-> webViewListener.goCashOut(data,callback));
        // A new business handler goes after the super.initJS() call like these, and the method it
        // calls must exist on IWebViewListener for the lambda to compile.
        mWebView.registerHandler("goAliPayAuth",(data,callback)-> webViewListener.goAliPayAuth(data,callback));
    }

}
