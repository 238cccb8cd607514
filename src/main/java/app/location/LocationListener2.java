package app.location;

/**
 * 定位回调
 */
public interface LocationListener2 {
    /**
     * 定位成功
     *
     * @param errorCode 错误码
     * @param province  省
     * @param city      市
     * @param district  区或县级市
     * @param address   详细地址
     * @param latitude  纬度
     * @param longitude 经度
     */
    void onLocationOK(int errorCode, String province, String city, String district, String address, String latitude, String longitude);

    /**
     * 定位失败
     *
     * @param errorCode 错误码
     * @param province  省
     * @param city      市
     */
    void onLocationError(int errorCode, String province, String city);
}
