/*
 * Holds route path strings for page navigation. Most sit under /welcome, a few under /checkCar,
 * and one under /businessWelcome. The last two carry a /th_flutter_router prefix in front of the
 * usual segments. Callers reference these constants, so changing a value changes where every user
 * navigates.
 */
package app.route;

public interface RoutePaths {
  String TAKE_SEND_CAR_ROUTE = "/welcome/takeSendCar";
  String TAKE_SEND_CAR_DETAIL_ROUTE = "/welcome/takeSendCarDetail";
  String ADD_OR_EDIT_NEW_CAR_INFO_ROUTE = "/welcome/addOrEditNewCarInfo";
  String ARRIVE_SHOP_CAR_INFO_CONFIRM_ROUTE = "/welcome/arriveShopCarInfoConfirm";
  String SELF_PROMOTION_TAKE_PHOTO_ROUTE = "/welcome/selfPromotionTakePhoto";
  String PLATE_TAKE_PHOTO_RECOGNITION_ROUTE = "/checkCar/plateTakePhotoRecognition";
  String RELATION_ORDER_SEARCH_ROUTE = "/welcome/relationOrderSearch";
  String CAR_WASH_MAIN_ROUTE = "/checkCar/carWashMain";
  /**
   * Uses the /businessWelcome prefix, unlike the /welcome routes around it.
   */
  String BIND_RELATION_ORDER_ROUTE = "/businessWelcome/bindRelationOrder";

  String WASH_CAR_ARRIVE_SHOP_DETAIL_MODIFY_CAR_INFO_ROUTE =
      "/welcome/washCarArriveShopDetailModifyCarInfo";
  //编辑车辆信息页面路由
  String EDIT_CAR_INFO_ROUTE = "/welcome/editCarInfo";

  //客户信息详情页面路由
  String CUSTOMER_INFO_ROUTE = "/welcome/customerInfo";

  //新建-修改车辆
  String MODIFY_CAR_INFO_ADD_OR_EDIT_ROUTE = "/th_flutter_router/checkCar/modifyCar/carInfoAddOrEdit";

  //操作记录-查看操作详情
  String OPERATION_POPUP_ROUTE = "/th_flutter_router/welcome/operationPopup";

}
