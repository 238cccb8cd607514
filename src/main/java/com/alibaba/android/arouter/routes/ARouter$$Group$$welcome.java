/*
 * Fills the caller's path-to-RouteMeta map with the 22 routes of the "welcome" group. Each binds a
 * mixed-case path key to a distinct activity class and, where given, a map from extra name to
 * integer type code. Entries are only added; nothing is read, removed or checked, and a key
 * already in the map is replaced. The extra maps are built in place as anonymous HashMap
 * subclasses filled by instance initializers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.welcome.arrive.ArriveRelationOrderSearchActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopCarInfoConfirmActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopDetailCarInfoCheckActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopEditCarInfoActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoV2Activity;
import com.dortemex.android.business.welcome.arrive.ArriveShopListV2Activity;
import com.dortemex.android.business.welcome.arrive.ArriveShopWashMachineActivity;
import com.dortemex.android.business.welcome.arrive.CarPasterCameraActivity;
import com.dortemex.android.business.welcome.arrive.CarPasterCameraV2Activity;
import com.dortemex.android.business.welcome.arrive.CarPlateCheckCameraActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.customer.CarAndCustomerInfoActivity;
import com.dortemex.android.business.welcome.customer.CustomerAddOrEditCarActivity;
import com.dortemex.android.business.welcome.takesendcar.TakeSendCarDetailActivity;
import com.dortemex.android.business.welcome.takesendcar.TakeSendCarListActivity;
import com.dortemex.android.business.welcome.verifycode.VertifyCodeNewActivity;
import com.dortemex.android.business.welcome.verifycode.VertifyCodeV2Activity;
import com.dortemex.android.business.welcome.welcoming.WelcomeBigCustomerMainActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomeCustomerMainActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingDispatchActivity;
import com.dortemex.android.business.welcome.welcoming.WelcomingXJCustomerActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$welcome implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null means no extras are declared. The path argument is the key lowercased:
    // "/welcome/addOrEditNewCarInfo" becomes "/welcome/addoreditnewcarinfo". Every route in the
    // group ends with the same two arguments.
    atlas.put("/welcome/addOrEditNewCarInfo", RouteMeta.build(RouteType.ACTIVITY, ArriveShopEditCarInfoActivity.class, "/welcome/addoreditnewcarinfo", "welcome", null, -1, Integer.MIN_VALUE));
    // These extras mix three codes: "goVerifyCode" uses 0, "recId" uses 8 and "fromSource" uses 3.
    // The carWashReceptionDetail route repeats these three names with the same codes and adds two
    // query keys.
    atlas.put("/welcome/arriveShopCarInfoConfirm", RouteMeta.build(RouteType.ACTIVITY, ArriveShopCarInfoConfirmActivity.class, "/welcome/arriveshopcarinfoconfirm", "welcome", new HashMap<String, Integer>() {{put("goVerifyCode", 0); put("recId", 8); put("fromSource", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/arriveShopDetail", RouteMeta.build(RouteType.ACTIVITY, ArriveShopInfoActivity.class, "/welcome/arriveshopdetail", "welcome", new HashMap<String, Integer>() {{put("isFromCarWash", 0); put("recId", 8); }}, -1, Integer.MIN_VALUE));
    // This key targets ArriveShopListV2Activity, while "/welcome/arriveShopListV3" on the next
    // line targets ArriveShopListV4Activity. Both declare the same extras, "queueKey" and "tagKey"
    // with code 8, so one extras bundle fits either destination.
    atlas.put("/welcome/arriveShopList", RouteMeta.build(RouteType.ACTIVITY, ArriveShopListV2Activity.class, "/welcome/arriveshoplist", "welcome", new HashMap<String, Integer>() {{put("queueKey", 8); put("tagKey", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/arriveShopListV3", RouteMeta.build(RouteType.ACTIVITY, ArriveShopListV4Activity.class, "/welcome/arriveshoplistv3", "welcome", new HashMap<String, Integer>() {{put("queueKey", 8); put("tagKey", 8); }}, -1, Integer.MIN_VALUE));
    // "recId" has code 8 on every route in this group that declares it, such as here,
    // arriveShopDetail and pasterTakePhoto. Passing it in another form breaks that consistency.
    atlas.put("/welcome/arriveWashMachineList", RouteMeta.build(RouteType.ACTIVITY, ArriveShopWashMachineActivity.class, "/welcome/arrivewashmachinelist", "welcome", new HashMap<String, Integer>() {{put("isCommonRec", 0); put("lockMessage", 8); put("recId", 8); put("bayNumberEditOrder", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/carPlateCheckTakePhoto", RouteMeta.build(RouteType.ACTIVITY, CarPlateCheckCameraActivity.class, "/welcome/carplatechecktakephoto", "welcome", new HashMap<String, Integer>() {{put("carPlate", 8); put("orderId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/carWashReceptionDetail", RouteMeta.build(RouteType.ACTIVITY, ArriveShopInfoV2Activity.class, "/welcome/carwashreceptiondetail", "welcome", new HashMap<String, Integer>() {{put("queryKey", 8); put("goVerifyCode", 0); put("queryTagKey", 8); put("recId", 8); put("fromSource", 3); }}, -1, Integer.MIN_VALUE));
    // Eleven extras. "isFirstShowCreateOrderDialog" and "isOpenNewWashCarProcess" use code 0, and
    // the other nine, "isTMallOrder" included, use code 8.
    atlas.put("/welcome/checkCode", RouteMeta.build(RouteType.ACTIVITY, VertifyCodeV2Activity.class, "/welcome/checkcode", "welcome", new HashMap<String, Integer>() {{put("carPlate", 8); put("isFirstShowCreateOrderDialog", 0); put("isTMallOrder", 8); put("orderId", 8); put("fromPage", 8); put("channel", 8); put("nodeKey", 8); put("isOpenNewWashCarProcess", 0); put("pageOrderId", 8); put("serviceId", 8); put("recId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/customerInfo", RouteMeta.build(RouteType.ACTIVITY, CarAndCustomerInfoActivity.class, "/welcome/customerinfo", "welcome", null, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/customerWelcoming", RouteMeta.build(RouteType.ACTIVITY, WelcomeCustomerMainActivity.class, "/welcome/customerwelcoming", "welcome", null, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/dispatch", RouteMeta.build(RouteType.ACTIVITY, WelcomingDispatchActivity.class, "/welcome/dispatch", "welcome", null, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/editCarInfo", RouteMeta.build(RouteType.ACTIVITY, CustomerAddOrEditCarActivity.class, "/welcome/editcarinfo", "welcome", null, -1, Integer.MIN_VALUE));
    // inputCheckCode and checkCode point at different activities. Only checkCode declares extras,
    // so this route's RouteMeta describes none.
    atlas.put("/welcome/inputCheckCode", RouteMeta.build(RouteType.ACTIVITY, VertifyCodeNewActivity.class, "/welcome/inputcheckcode", "welcome", null, -1, Integer.MIN_VALUE));
    // Shares "uploadSource" (3), "isFromCarAndCustomerInfo" (0), and "carPlate" and "recId" (8)
    // with selfPromotionTakePhoto, using the same codes.
    atlas.put("/welcome/pasterTakePhoto", RouteMeta.build(RouteType.ACTIVITY, CarPasterCameraActivity.class, "/welcome/pastertakephoto", "welcome", new HashMap<String, Integer>() {{put("isFromCarAndCustomerInfo", 0); put("uploadSource", 3); put("carPlate", 8); put("recId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/relationOrderSearch", RouteMeta.build(RouteType.ACTIVITY, ArriveRelationOrderSearchActivity.class, "/welcome/relationordersearch", "welcome", null, -1, Integer.MIN_VALUE));
    // Fourteen extras: "uploadSource" and "ServiceCodeType" use 3, three flags use 0, and the
    // remaining nine use 8. Keys are case-sensitive, so "ServiceCodeType" with a capital S differs
    // from any lowercase spelling.
    atlas.put("/welcome/selfPromotionTakePhoto", RouteMeta.build(RouteType.ACTIVITY, CarPasterCameraV2Activity.class, "/welcome/selfpromotiontakephoto", "welcome", new HashMap<String, Integer>() {{put("uploadSource", 3); put("serviceCode", 8); put("orderId", 8); put("channel", 8); put("source", 8); put("isOpenNewWashCarProcess", 0); put("ServiceCodeType", 3); put("barCode", 8); put("isFromCarAndCustomerInfo", 0); put("carPlate", 8); put("needButton", 0); put("nodeKey", 8); put("serviceId", 8); put("recId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/takeSendCar", RouteMeta.build(RouteType.ACTIVITY, TakeSendCarListActivity.class, "/welcome/takesendcar", "welcome", new HashMap<String, Integer>() {{put("position", 3); }}, -1, Integer.MIN_VALUE));
    // Both task extras use code 3, the same code as "position" on the list route above.
    atlas.put("/welcome/takeSendCarDetail", RouteMeta.build(RouteType.ACTIVITY, TakeSendCarDetailActivity.class, "/welcome/takesendcardetail", "welcome", new HashMap<String, Integer>() {{put("taskType", 3); put("taskId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/vipWelcoming", RouteMeta.build(RouteType.ACTIVITY, WelcomeBigCustomerMainActivity.class, "/welcome/vipwelcoming", "welcome", null, -1, Integer.MIN_VALUE));
    atlas.put("/welcome/washCarArriveShopDetailModifyCarInfo", RouteMeta.build(RouteType.ACTIVITY, ArriveShopDetailCarInfoCheckActivity.class, "/welcome/washcararriveshopdetailmodifycarinfo", "welcome", null, -1, Integer.MIN_VALUE));
    // Declares the single extra "welcomeId" with code 8. The key "/welcome/xjWelcome" is stored
    // with the path "/welcome/xjwelcome".
    atlas.put("/welcome/xjWelcome", RouteMeta.build(RouteType.ACTIVITY, WelcomingXJCustomerActivity.class, "/welcome/xjwelcome", "welcome", new HashMap<String, Integer>() {{put("welcomeId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
