/*
 * Launches navigation or a map view in an installed map app by building the intent that app
 * expects. The JSON overload of startNavigation takes the destination from a message and the start
 * from the last network location. It then uses the first match among the com.baidu.BaiduMap
 * package, the com.autonavi.minimap package with a coordinate adjusted by bdToGps, or any geo:
 * handler through startSysMap. The overload that takes coordinates opens only the app named by
 * mapType and reports the outcome to a listener. All methods are static and keep no state.
 */
package com.dortemex.android.platform.web.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.platform.web.inter.INavigationMapCallbackListener;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class MapNavigationUtil {
    /**
     * Used only in the small sine and cosine correction terms of bd09togcj02.
     */
    private static final double PI = 3.14159265358979324;


    /**
     * Shifts the point by fixed offsets and trigonometric corrections, then returns it as
     * geo:lat,lng with latitude first, the reverse of the parameter order. startSysMap passes this
     * string straight to Uri.parse, so that format must hold.
     */
    public static String bd09togcj02(double longitude, double latitude){
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI * 3000.0 / 180.0);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return "geo:" + gg_lat + "," + gg_lng;
    }

    /**
     * 百度转国际google
     * @param latLng  百度坐标
     * @param mLatLng 按GPS坐标转换后的百度坐标
     * @return 纬度、经度
     */
    public static double[] bdToGps( LatLng latLng,LatLng mLatLng) {
        // Applies the converter's shift in reverse: mLatLng is latLng converted as if it were GPS,
        // so 2·latLng − mLatLng moves latLng back by the same amount. For example, a latitude of
        // 30.000 that converts to 30.003 gives 29.997. Index 0 holds latitude and index 1 holds
        // longitude.
        double[] doubles = new double[2];
        double lat = latLng.latitude * 2 - mLatLng.latitude;
        double lng =latLng.longitude * 2 - mLatLng.longitude;
        doubles[0] = lat;
        doubles[1] = lng;
        return doubles;
    }

    /**
     * 默认导航  百度地图
     *
     * @param showErrMsg 失败时是否提示
     * @return 是否成功启动
     */
    public static boolean goToNavigationActivity(Context context, String origin, String destination, String mode,
                                                 String region, String origin_region, String destination_region, String coord_type, String zoom, String src, boolean showErrMsg) {
        // Values are appended without URL encoding. origin, destination, mode and src are always
        // written, and a null among them becomes the text null. The trailing #Intent fragment
        // makes Intent.getIntent replace the intent: prefix with bdapp: and restrict the Intent to
        // the com.baidu.BaiduMap package.
        StringBuffer stringBuffer = new StringBuffer(
                "intent://map/direction?");
        /*
         * 发车点
		 * */
        stringBuffer.append("origin=");
        stringBuffer.append(origin);
		/*
		 * 到达点
		 * */
        stringBuffer.append("&destination=");
        stringBuffer.append(destination);
		/*
		 * 模式
		 * */
        stringBuffer.append("&mode=");
        stringBuffer.append(mode);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out. Both
        // startNavigation overloads pass "" for all five optional keys.
        if (!TextUtils.isEmpty(region)) {
        /*
        * 区域
        * */
            stringBuffer.append("&region=");
            stringBuffer.append(region);
        }
        if (!TextUtils.isEmpty(origin_region)) {
        /*
        * 起点所在区域
        * */
            stringBuffer.append("&origin_region=");
            stringBuffer.append(origin_region);
        }
        if (!TextUtils.isEmpty(destination_region)) {
        /*
        * 终点所在区域
        * */
            stringBuffer.append("&destination_region=");
            stringBuffer.append(destination_region);
        }
        if (!TextUtils.isEmpty(coord_type)) {
        /*
        * 坐标类型
        * */
            stringBuffer.append("&coord_type=");
            stringBuffer.append(coord_type);
        }
        if (!TextUtils.isEmpty(zoom)) {
        /*
        * 地图缩放级别
        * */
            stringBuffer.append("&zoom=");
            stringBuffer.append(zoom);
        }
        stringBuffer.append("&src=");
        stringBuffer.append(src);
        stringBuffer.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        try {
            // getIntent throws URISyntaxException on a malformed string, and startActivity throws
            // ActivityNotFoundException when the package is absent. Both cases return false, with
            // a toast only if showErrMsg is set.
            Intent intent = Intent.getIntent(stringBuffer.toString());
            context.startActivity(intent); // 启动调用
            return true;
        } catch (URISyntaxException | ActivityNotFoundException e) {
            if (showErrMsg) {
                ToastHelper.showInfo(context,"请确认是否正确安装地图APP");
            }
            return false;
        }
    }


    /**
     * @param context 上下文
     * @param message 含终点经纬度及起止地址的JSON
     * @throws Exception 解析失败或无法启动地图
     */
    public static void startNavigation(Context context, String message) throws Exception {
        //获取地理位置管理器
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //获取Location
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        double endLatitude, endLongitude, startlatitude, startlongitude;
        String startAddress, endAddress;
        LatLng startPoint, endPoint;
        try {
            JSONObject jsonData = new JSONObject(message);
            endLatitude = jsonData.optDouble("latitude");
            endLongitude = jsonData.getDouble("longitude");
            startAddress = jsonData.getString("startAddress");
            endAddress = jsonData.getString("endAddress");
            // A missing fix is thrown as JSONException so the one catch below handles it together
            // with the parse errors, and callers see a single exception type.
            if (location == null) {
                throw new JSONException("无法获取当前位置");
            }
            startlatitude = location.getLatitude();
            startlongitude = location.getLongitude();
            startPoint = new LatLng(startlatitude, startlongitude);
            endPoint = new LatLng(endLatitude, endLongitude);
        } catch (JSONException e) {
            throw new JSONException(e.getMessage());
        }

        // Only the first installed app in this order is used; once one matches, the later branches
        // never run.
        if (CheckAppExistUtils.isAppAvailable(context, "com.baidu.BaiduMap")) {
            goToNavigationActivity(context, "latlng:" + startPoint.latitude + "," + startPoint.longitude + "|" + startAddress,
                    "latlng:" + endPoint.latitude + "," + endPoint.longitude + "|" + endAddress,
                    "driving", "", "", "", "", "", "示例应用|示例应用"
                    , true);

        } else if (CheckAppExistUtils.isAppAvailable(context, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //地位id经纬度转换
            CoordinateConverter converter = new CoordinateConverter();
            // endPoint is treated as GPS and converted, and bdToGps then moves it the opposite way
            // before it is sent as lat and lon.
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(endPoint);
            LatLng mEndPoint = converter.convert();
            double[] doubles = bdToGps(endPoint, mEndPoint);
            try {
                intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=DemoMerchantApp&poiname="
                        + Uri.encode(endAddress) + "&lat=" + doubles[0] + "&lon=" + doubles[1] + "&dev=1"));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showInfo(context,"请确认是否正确安装地图APP");
                // Unlike the Baidu branch, a launch failure here shows a toast and also throws to
                // the caller.
                throw new JSONException("请确认是否正确安装地图APP");
            }

        } else {
            startSysMap(context, endPoint, true);
        }
    }

    /**
     * Opens an implicit ACTION_VIEW intent on a geo: URI, so any app that handles that scheme can
     * take it. Any exception, including no app being found, returns false.
     */
    public static boolean startSysMap(Context context, LatLng latLng, boolean showErrMsg) {
        try {
            Uri uri = Uri.parse(MapNavigationUtil.bd09togcj02(latLng.longitude, latLng.latitude));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(0);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            if (showErrMsg) {
                ToastHelper.showInfo(context,"您的手机未安装任何地图应用");
            }
            return false;
        }

    }

    /**
     * Has no fallback: the result flag and a user-facing message, empty on success, go to the
     * listener. For example, "gaode" with that app missing yields false and the gaode install
     * message.
     */
    public static void startNavigation(Context context, double lat1, double lng1, double lat2, double lng2,
                                       String mapType, final INavigationMapCallbackListener navigationMapCallbackListener) throws Exception {
        LatLng startPoint, endPoint;
        startPoint = new LatLng(lat1, lng1);
        endPoint = new LatLng(lat2, lng2);
        boolean result = true;
        String message = "";
        // A switch on a null String throws NullPointerException, so null becomes "" and reaches
        // the default branch.
        if (mapType == null) {
            mapType = "";
        }
        switch (mapType) {
            case "baidu":
                if (CheckAppExistUtils.isAppAvailable(context, "com.baidu.BaiduMap")) {
                    // The labels after | are empty and showErrMsg is false, so a failure reaches
                    // the user only through message.
                    result = goToNavigationActivity(context, "latlng:" + startPoint.latitude + "," + startPoint.longitude + "|" ,
                            "latlng:" + endPoint.latitude + "," + endPoint.longitude + "|",
                            "driving", "", "", "", "", "", "示例应用|示例应用"
                            , false);
                    if (!result) {
                        message = "请确认是否正确安装百度地图APP";
                    }
                } else {
                    result = false;
                    message = "请确认是否正确安装百度地图APP";
                }
                break;

            case "gaode":
                if (CheckAppExistUtils.isAppAvailable(context, "com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setPackage("com.autonavi.minimap");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    //地位id经纬度转换
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(endPoint);
                    LatLng mEndPoint = converter.convert();
                    double[] doubles = bdToGps(endPoint, mEndPoint);
                    try {
                        intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=DemoMerchantApp&poiname=" + ""
                                + "&lat=" + doubles[0] + "&lon=" + doubles[1] + "&dev=1"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // A launch failure throws here instead of setting result, so the listener
                        // below is not called on this path.
                        throw new JSONException("请确认是否正确安装高德地图APP");
                    }

                } else {
                    result = false;
                    message = "请确认是否正确安装高德地图APP";
                }
                break;
            default: {
                result = false;
                message = "请检查地图APP类型值";
                break;
            }
        }
        if (navigationMapCallbackListener != null) {
            navigationMapCallbackListener.result(result, message);
        }
    }
}
