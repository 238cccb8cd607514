package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;
import java.util.List;

/**
 * The quality check form of one receive: the car, its owner and the properties to check.
 */
public class ThirdCheckConfigModel implements Serializable {
    private CarInfoModel CarInfo;
    private UserInfoModel UserInfo;
    private List<PropertyConfigModel> ThirdCheckConfig;

    public CarInfoModel getCarInfo() {
        return CarInfo;
    }

    public void setCarInfo(CarInfoModel carInfo) {
        CarInfo = carInfo;
    }

    public UserInfoModel getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        UserInfo = userInfo;
    }

    public List<PropertyConfigModel> getThirdCheckConfig() {
        return ThirdCheckConfig;
    }

    public void setThirdCheckConfig(List<PropertyConfigModel> thirdCheckConfig) {
        ThirdCheckConfig = thirdCheckConfig;
    }
}
