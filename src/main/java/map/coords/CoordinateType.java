package map.coords;

/**
 * 坐标类型常量
 */
public final class CoordinateType {

    /**
     * WGS84 原始坐标
     */
    public static final String WGS84 = "wgs84";

    /**
     * 国测局坐标
     */
    public static final String GCJ02 = "gcj02";

    /**
     * 百度墨卡托坐标
     */
    public static final String BD09MC = "bd09mc";

    /**
     * 百度经纬度坐标
     */
    public static final String BD09LL = "bd09ll";
}
