/*
 * String identifiers for two kinds of part: wiper and air filter.
 */
package order.keys;

public interface PartNames {
    /** 刮水器 */
    String WIPER_PART = "Wiper";
    /** 空滤 */
    String AIR_FILTER_PART = "AirFilter";
}
