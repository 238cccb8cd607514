/*
 * Declares handlers that each take a String param and a JsCallback from the jsbridge library.
 * Every method returns void, so any reply has to go through the given JsCallback. An implementer
 * must supply every method, including the older forms and the V2 forms that sit side by side.
 */
package com.dortemex.android.platform.web.inter;

import com.dortemex.android.lib.web.jsbridge.JsCallback;

public interface IWebViewListener {
    void onClosePage(String param, JsCallback jsCallback);

    void getToken(String param, JsCallback jsCallback);

    void fetchCarType(String param, JsCallback jsCallback);

    void getLocation(String param, JsCallback jsCallback);

    void fileReader(String param, JsCallback jsCallback);

    void savePhotoByUrl(String param, JsCallback jsCallback);

    void saveWatermarkPhoto(String param, JsCallback jsCallback);

    void takeWatermarkPhoto(String param, JsCallback jsCallback);

    void onTakeSnapshot(String param, JsCallback jsCallback);

    void onTakeFlawPhoto(String param, JsCallback jsCallback);

    void printScreen(String param, JsCallback jsCallback);

    void scanImageByCamera(String param, JsCallback jsCallback);

    /**
     * onMediaDataV2 and onMediaData further down are separate methods with identical parameters,
     * so implementing one does not cover the other.
     */
    void onMediaDataV2(String param, JsCallback jsCallback);

    /**
     * The only signature with a third argument: isAlbum is passed beside param and jsCallback
     * rather than inside the String.
     */
    void onTakeCapture(String param, JsCallback jsCallback, boolean isAlbum);

    void onViewPicture(String param, JsCallback jsCallback);

    void onViewPics(String param, JsCallback jsCallback);

    void cancelDownload(String param, JsCallback jsCallback);

    void startDownload(String param, JsCallback jsCallback);

    void onGetAppVersion(String param, JsCallback jsCallback);

    void onGetBurialPointInfo(String param, JsCallback jsCallback);

    void fetchCarInfo(String param, JsCallback jsCallback);

    void appShare(String param, JsCallback jsCallback);

    void goAliPayAuth(String param, JsCallback jsCallback);

    /**
     * getQplToken and getQplTokenV2 are distinct entries with the same parameters.
     * IBridgeCallbackListener declares a getQplToken with a different signature, so one method
     * cannot implement both.
     */
    void getQplToken(String param, JsCallback jsCallback);

    void getQplTokenV2(String param, JsCallback jsCallback);

    void getLanHuUserInfo(String param, JsCallback jsCallback);

    void getLanHuShopInfo(String param, JsCallback jsCallback);

    void getLanHuTokenInfo(String param, JsCallback jsCallback);

    void navigateTo(String param, JsCallback jsCallback);

    void openAttachment(String param, JsCallback jsCallback);

    void setTitleStyle(String param, JsCallback jsCallback);

    void getShopInfo(String param, JsCallback jsCallback);

    void onGetTechnicianInfoInPhoto(String param, JsCallback jsCallback);

    void onGetTechnicianInfo(String param, JsCallback jsCallback);

    void showTab(String param, JsCallback jsCallback);

    /**
     * The final modifiers on these two declarations do not bind implementers; an overriding method
     * may leave them out.
     */
    void showTitleBarV2(final String param, final JsCallback jsCallback);

    void showTitleBar(final String param, final JsCallback jsCallback);

    void openCustomerService(String param, JsCallback jsCallback);

    void onCallPhone(String param, JsCallback jsCallback);

    void screenShot(String param, JsCallback jsCallback);

    void shareKit(String param, JsCallback jsCallback);

    /**
     * superShareV2 and superShare, like showTitleBarV2 and showTitleBar above, are paired versions
     * with identical parameter lists.
     */
    void superShareV2(String param, JsCallback jsCallback);

    void superShare(String param, JsCallback jsCallback);

    void exitLandscape(String param, JsCallback jsCallback);

    void mapNavigation(String param, JsCallback jsCallback);

    void onGetAvatar(String param, JsCallback jsCallback);

    void getCarWithVINCodeScan(String param, JsCallback jsCallback);

    void getCarWithVINCodeAndCarInfo(String param, JsCallback jsCallback);

    void getQplServiceCount(String param, JsCallback jsCallback);

    void onGetDeviceInfo(String param, JsCallback jsCallback);

    /**
     * setBackListener, preventDefaultBack and resumeDefaultBack are separate entries; any state
     * linking prevent and resume lives in the implementation.
     */
    void setBackListener(String param, JsCallback jsCallback);

    void preventDefaultBack(String param, JsCallback jsCallback);

    void resumeDefaultBack(String param, JsCallback jsCallback);

    void onScanRecongizer(String param, JsCallback jsCallback);

    void onGoNative(String param, JsCallback jsCallback);

    void onNewPage(String param, JsCallback jsCallback);

    void landscapeVideo(String param, JsCallback jsCallback);

    /**
     * Screenshot registration and, below, screen-record registration each have a matching removal
     * handler with the same parameter list.
     */
    void registerScreenshot(String param, JsCallback jsCallback);

    void removeRegisterScreenshot(String param, JsCallback jsCallback);


    void registerScreenRecord(String param, JsCallback jsCallback);

    void removeRegisterScreenRecord(String param, JsCallback jsCallback);

    /**
     * fetchScreenRecordState sits beside the screen-record register and remove pair and has the
     * same parameter shape.
     */
    void fetchScreenRecordState(String param, JsCallback jsCallback);

    void goPay(String param, JsCallback jsCallback);

    void onGetShopId(String param, JsCallback jsCallback);

    void goCashOut(String param, JsCallback jsCallback);

    void goCashier(String param, JsCallback jsCallback);

    void addCalendarRemind(String param, JsCallback jsCallback);

    void speechRecognition(String param, JsCallback jsCallback);

    void openKnowledgePage(String param, JsCallback jsCallback);

    void videoPlay(String param, JsCallback jsCallback);

    void onMediaData(String param, JsCallback jsCallback);

    void hideGlobalWatermark(String param, JsCallback jsCallback);

    void onPhotoReconizeCarPlate(String param, JsCallback jsCallback);

    void changeTipStatus(String param, JsCallback jsCallback);

    void isNeedTip(String param, JsCallback jsCallback);

    void factoryOrderImportFromOrder(String param, JsCallback jsCallback);

    void factoryOrderSearchProduct(String param, JsCallback jsCallback);

    /**
     * Last handler declared; adding a method here forces every implementing class to add it as
     * well.
     */
    void shopDeviceShot(String param, JsCallback jsCallback);
}
