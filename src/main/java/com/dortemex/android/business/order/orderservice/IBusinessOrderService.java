package com.dortemex.android.business.order.orderservice;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.adaptation.listener.IDispatchAddShoppingCartCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IShopResponsiblePersonInfoCallBack;

import java.util.List;

import org.json.JSONObject;

/**
 * Module service looked up with THServiceManager.get(IBusinessOrderService.class). The pay screen
 * checks that result for null before it reads the shop id or opens the result page, and leaves
 * ShopId out of the request when it is null. goCashier is called with isUserToken false and a
 * bundle holding orderList, orderIdList, orderNo, amount, payer, orderType and isQPL.
 */
@THServiceInterfaceDeclare
public interface IBusinessOrderService {

  /**
   * 根据pid查询知识库文档
   *
   * @param baseActivity
   * @param orderIds
   * @param chooseAct
   */
  void getQueryKnowledgeDocByPids(final Activity baseActivity, final List<String> orderIds, String rid, String token, final IDispatchOneResultCallback<String> chooseAct);

  /**
   * 开单 页跳转到H5 施工说明
   */
  void goToH5KnowledgeDocPage(final Activity baseActivity, JSONObject params, List<String> orderIds, List<String> customProdIds, @NonNull
      String title, String url);

  /**
   * @param orderNo
   */
  void goOrderDetailActivity(String orderNo);

  /**
   * 获取登录态
   *
   * @return
   */
  boolean getIsLogin();

  /**
   * 行为埋点
   *
   * @param baseActivity
   */
  void getSaveBehavior(final Activity baseActivity, String berviorName, String orderId, final IDispatchNotResultCallback berviorBack);

  /**
   * 获取点击的施工人员id
   *
   * @return
   */
  int getTechId();

  /**
   * 进入工位 调用强制阅读
   */
  void getForceReadInfo(Activity baseActivity, List<String> products, String orderNo, final IDispatchOneResultCallback<String> callback);

  /**
   * 显示洗车通用弹窗
   *
   * @param baseActivity
   * @param hintContent
   */
  void showCarWashCommonDialog(final Activity baseActivity, String hintContent);

  /**
   * 显示洗车通用弹窗
   *
   * @param baseActivity
   * @param hintContent
   * @param back
   */
  void showCarWashCommonDialog(final Activity baseActivity, String hintContent, final IDispatchOneResultCallback<String> back);

  /**
   * 获取汽配龙订单状态
   *
   * @param baseActivity
   * @param orderIds
   * @param orderType
   */
  void getQplOrderStatus(final Activity baseActivity, String orderIds, final String orderType);

  /**
   * 判断当前是否为员工
   *
   * @return
   */
  boolean currentIsTHEmployee();

  /**
   * 判断是否切换为员工登录
   *
   * @return
   */
  boolean isEmployeeLogin();



  /**
   * 去登陆选择页面
   */
  void goLoginSelectUserType();

  /**
   * 跳转轮胎订单员工分拣页面
   *
   * @param bundle
   */
  void goTireOrderEmployeeDispatchActivity(Activity activity, Bundle bundle, int requestCode);

  /**
   * 跳转单据预览
   */
  void goOrderBatteryWarranty(final Bundle bundle);

  /**
   * 服务站 接单
   *
   * @param recId
   * @param orderNos
   * @param products
   * @param isConfirmOrder
   * @param isServiceToShop 是否为服务站转单到店
   */
  void serviceSiteConfirmAcceptOrder(final String recId, final String orderNos, final JSONArray products, final boolean isConfirmOrder, final boolean isServiceToShop,
                                     Activity activity, final IDispatchOneResultCallback<String> addShoppingCartBack);

  /**
   * 服务站 通用接单方案
   *
   * @param orderNos
   * @param activity
   * @param tipsCallBack
   */
  void confirm(String orderNos, Activity activity, IDispatchAddShoppingCartCallback tipsCallBack);

  /**
   * 服务站 绑定rid
   *
   * @param activity
   * @param rid
   * @param orderNos
   * @param from
   * @param orderIdList
   * @param backBindCallBack
   */
  void bindRecId(Activity activity, String rid, String orderNos, int from, List<String> orderIdList, IDispatchOneResultCallback<Boolean> backBindCallBack, String channel);

  /**
   * 获取轮胎知识库
   *
   * @param activity
   * @param pids
   * @param type     技术类型
   * @param callback
   */
  void getWiperKnowledgeDocs(final Activity activity, List<String> pids, String orderId, String type, IDispatchOneResultCallback<String> callback);

  /**
   * 获取标签知识库
   * @param activity
   * @param tag
   * @param pids
   * @param callback
   */
  void getTagKnowledgeDocs(final Activity activity, String tag, List<String> pids,
                           final IDispatchOneResultCallback<String> callback);

  /**
   * 获取门店负责人信息
   *
   * @param callback
   */
  void getResponsiblePersonInfo(IShopResponsiblePersonInfoCallBack callback);

  /**
   * 刷新节点
   */
  void doCarWashRefreshNode(Activity activity, String rid, boolean isInStore);

  /**
   * 获取订单产品文档列表
   *
   * @param activity    界面
   * @param pids        参数
   * @param callback
   */
  void getOrderProductDocList(final Activity activity, final List<String> pids, final IDispatchOneResultCallback<List<String>> callback);

  /**
   * 获取订单文档页文档打包详细信息
   *
   * @param activity    界面
   * @param pids        参数
   * @param orderNo     订单号
   */
  void getOrderDetailDocFrameInfo(final Activity activity, final List<String> pids, final String orderNo);

  /**
   * 跳转VIN识别
   *
   * @param activity
   * @param bundle
   * @param requestCode
   */
  void goVINBeginScanActivity(final Activity activity, final Bundle bundle, int requestCode);

  /**
   * 获取门店id
   */
  String getShopId();

  /**
   * 获取纬度
   */
  String getShopObtainLatitude();

  /**
   * Longitude pair of getShopObtainLatitude. Both come back as String, so callers parse them
   * themselves.
   */
  String getShopObtainLongitude();

  /**
   * 跳转下一步
   */
  void doGoCarWashNextStep(Activity activity, String orderNo, String orderId, String recId);

  /**
   * 跳转到核销页面
   *
   * @param bundle
   */
  void goVerifyCodeV2Activity(final Bundle bundle);

  /**
   * 关联订单搜索页面
   */
  Class<?> getRelationOrderSearchActivity();

  /**
   * 跳转到电池订单详情页面
   *
   * @param bundle
   */
  void goBatteryDetailActivity(Activity activity, final Bundle bundle);

  /**
   * 跳转订单详情页面
   *
   * @param bundle
   */
  void goXDCDetailActivity(Activity activity, final Bundle bundle, int requestCode);

  /**
   * 调用收银台
   *
   * @param isUserToken
   * @param activity    界面
   * @param bundle      参数
   * @param url         链接
   */
  void goCashier(final Activity activity, boolean isUserToken, Bundle bundle, String url);

  /**
   * 跳转到店信息页
   *
   * @param bundle
   */
  void goArriveShopInfoActivity(final Bundle bundle);

  /**
   * Returns the activity class instead of opening it. The caller builds the Intent, adds extras
   * and chooses how to start it. Unlike goArriveShopInfoActivity, no Bundle is passed here.
   */
  Class<?> getArriveShopInfoV2Activity();

  /**
   * 跳转到店列表页
   */
  void goArriveShopListV2Activity();

  /**
   * Same pattern as getArriveShopInfoV2Activity: it hands back a Class to start, not a navigation
   * call. goArriveShopListV2Activity opens its list screen directly.
   */
  Class<?> getArriveShopListV4Activity();

  /**
   * 跳转订单查询页
   */
  void goOrderSearch();

  /**
   * 跳转欢迎客户首页
   */
  void goWelcomeCustomerMainActivity();

  /**
   * 跳转订单支付结果页
   *
   * @param bundle
   */
  void goPayResult(final Bundle bundle);

  /**
   * 跳转采购订单详情页面
   *
   * @param bundle
   */
  void goPurchaseOrderDetailActivity(Activity activity, final Bundle bundle);

  /**
   * Plain yes/no flag about the current shop. It takes no arguments, so it reads state the
   * implementation already holds.
   */
  boolean shopIsFactory();

  /**
   * 跳转到报价单详情页
   *
   * @param orderId
   */
  void goQuotationDetail(int orderId);

  /**
   * Class handle for the car wash main screen, for callers that build their own Intent.
   */
  Class<?> getCarWashMainActivity();

  /**
   * 跳转汽配龙扫码订单列表页面
   */
  void goQPLScanOrderListActivity(Activity activity, final Bundle bundle);

  /**
   * 跳转汽配龙费用明细页面
   */
  void goQplCostDetailListActivity(final Bundle bundle);

  /**
   * Class handle for this camera screen, started by the caller with its own Intent.
   */
  Class<?> getCarPasterCameraV2Activity();

  /**
   * 跳转到预约到店手机号输入页
   *
   * @param  bundle
   */
  void goReserveAddInputPhoneActivity(final Bundle bundle);

  /**
   * 跳转到核销页面
   *
   * @param bundle
   */
  void goToVerifyCode(Bundle bundle);

  /**
   * 根据路由以及参数跳转页面
   *
   * @param route 路由参数
   */
  void goActivityByRouterWithBundle(Activity activity, String route, Bundle bundle, int requestCode);

  /**
   * 调起h5界面
   *
   * @param url
   */
  void goWebActivity(Activity activity, @NonNull String url);
}
