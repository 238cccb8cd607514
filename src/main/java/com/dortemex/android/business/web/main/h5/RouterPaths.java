/*
 * Collects the integer request codes and router path strings as shared constants, so callers start
 * activities and match their results by the same values.
 */
package com.dortemex.android.business.web.main.h5;

public class RouterPaths {

    /**
     * Each code's name repeats its value; results must be compared against these same constants.
     */
    public static final int REQUEST_CODE_3500 = 3500;
    public static final int REQUEST_CODE_3503 = 3503;
    public static final int REQUEST_CODE_3504 = 3504;
    public static final int REQUEST_CODE_3505 = 3505;
    public static final int REQUEST_CODE_3506 = 3506;
    public static final int REQUEST_CODE_3507 = 3507;
    public static final int REQUEST_CODE_3508 = 3508;
    public static final int REQUEST_CODE_4000 = 4000;
    public static final int REQUEST_CODE_17001 = 17001;
    public static final int REQUEST_CODE_30001 = 30001;
    /**
     * Path strings are grouped by their first segment, such as /web, /shop, /resource and
     * /business.
     */
    public static final String DIALOG_CONTAINER_PATH = "/web/dialogContainer";  //dialog容器
    public static final String EW_DIALOG_CONTAINER_PATH = "/web/ewDialogContainer";  //EW容器
    public static final String EW_TEST_PATH = "/web/ewTest";  //EW容器测试页面
    public static final String EW_PATH = "/web/ew";
    public static final String SHOP_DEVICE_SHOT_PATH = "/shop/shopDeviceShot";  //门店拍摄页面
    public static final String CALL_PHONE_PATH = "/shop/callPhone";  //电话
    public static final String VIDEO_PLAY_PATH = "/shop/videoPlay";  //录像播放

    public static final String BAR_CODE_SCAN_PATH = "/shop/barCodeScan";  //条形码扫描

    public static final String OPEN_ATTACHMENT_PATH = "/resource/openAttachment";

    public static final String OPEN_CASHIER_PATH = "/shop/openCashier";  //进入收银页面
    public static final String OPEN_ALTER_WEB_CONTAINER_PATH = "/shop/openAlterWebContainer";

    public static final String SELECT_CAR_PATH = "/business/selectCar";
    public static final String LIMIT_SCREEN_CAPTURE_PATH = "business/LimitScreenCapture";  // 禁止截屏

    public static final String SELECT_CAR_BRAND_PATH = "/th_flutter_router/businessSelectCar/selectCarBrand";
}
