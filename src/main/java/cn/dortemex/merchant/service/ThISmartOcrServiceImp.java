/*
 * Implements the OCR service's solid-colour image test by running the image-quality SDK on a file
 * path. A failed quality check is treated as a solid-colour image, and that result also fires a
 * tracking event.
 */
package cn.dortemex.merchant.service;

import com.kernal.plateid.controller.ISmartOcrService;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform_imagecheck.ImageQualitySDKUtil;

@ThServiceDeclare(api = ISmartOcrService.class)
public class ThISmartOcrServiceImp implements ISmartOcrService {

    /**
     * 图片质量检查未通过时视为纯色图片，可通过开关关闭检查
     *
     * @param data 图片路径
     * @return 是否为纯色图片
     */
    @Override
    public boolean isPurePic(String data) {
        boolean isPurePic = false;
        // When the close_vin_pure_check switch is on, the SDK is not called and the result stays
        // false.
        if (!ConfigManager.getInstance().getCurrentSwitchByKey("close_vin_pure_check")) {
            isPurePic = !checkImageQuality(data);
        }
        if (isPurePic) {
            SensorBuryData.trackShowElement("check_image_no_vin", "/selectCar/vINBeginScan", "", "");
        }
        return isPurePic;
    }

    private boolean checkImageQuality(String path) {
        return ImageQualitySDKUtil.getInstance().checkImageQuality(path);
    }
}
