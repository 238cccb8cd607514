/*
 * Shows the orders that can be linked to one car-wash reception record (recId), and lets staff
 * bind, unbind, verify service codes, open order details, create a new order and move on to the
 * next car-wash step. setData must supply recId, serviceId and nodeKey before loadBindOrders runs,
 * because every request reads them. loadBindOrders is the single refresh point: bind, unbind,
 * dialog dismissals, returning activities and onResume all end by calling it. It refills
 * orderList, which backs the adapter, and redraws the bottom bar and the risk banner. Verifying a
 * service code may first take a car-sticker photo detour (camera, then the service-code page, then
 * bind), carried through onActivityResult request codes.
 */
package com.dortemex.android.business.order.washCar.fragment;

import static com.dortemex.android.lib.util.ObjectUtil.checkNotNull;
import static com.dortemex.android.lib.util.ObjectUtil.checkNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.employeeDispatch.EmployeeDispatchDialog;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.service.ServiceCodeActivity;
import com.dortemex.android.business.order.service.model.ButtonModel;
import com.dortemex.android.business.order.service.model.DialogShowModel;
import com.dortemex.android.business.order.service.model.ServiceCodeInfo;
import com.dortemex.android.business.order.washCar.adapter.BuildOrderCorrelationAdapter;
import com.dortemex.android.business.order.washCar.dialog.CreateOrderDialog;
import com.dortemex.android.business.order.washCar.helper.JudgeOrderCreateHelper;
import com.dortemex.android.business.order.washCar.model.OrderCarWashBindOrderDialogModel;
import com.dortemex.android.business.order.washCar.model.OrderCorrelationInfoModel;
import com.dortemex.android.business.order.washCar.model.OrderCorrelationItemInfoModel;
import com.dortemex.android.business.order.washCar.model.OrderTagsModel;
import com.dortemex.android.business.order.washCar.model.RiskRestrictInfoModel;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.smartrefresh.THSmartRefreshLayout;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshHeader;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.order.callback.DialogDismissCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import logging.Logger2;

import ui.refresh.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗车建单，关联订单列表
 */
public class OrderCorrelationFragment extends BaseFragment2 {

  private RecyclerView recyclerView;
  private THSmartRefreshLayout refreshLayout;
  private THEmptyView networkEmptyView;
  private THEmptyView productEmptyView;
  private ConstraintLayout bottomContent;
  private FrameLayout accountAbnormalTip;
  private THTextView riskHeaderTip;
  private THTextView riskContentTip;
  private THButton submitButton;
  private THTextButton createOrderButton;
  private THTextButton goLinkButton;
  private CreateOrderDialog carWashDialog;
  /**
   * Filled by loadCarInfo only when the server returns a car number; forwarded to the camera
   * screen and to the service-code info request.
   */
  private String carPlate;
  /**
   * Together with inputText, written by verifyServiceCode only on the photo-dialog path, and read
   * later by openServiceCodePage after the camera returns.
   */
  private String source;
  private String inputText;

  /**
   * Request code for the relation-order search screen; onActivityResult compares it together with
   * the literal codes 11010 (camera) and 11020 (service-code page).
   */
  private static final int relationOrderRequestCode = 9090;

  /**
   * Backing list shared with the adapter; cleared and refilled on each successful load, and
   * adapter click positions index straight into it.
   */
  private List<OrderCorrelationItemInfoModel> orderList = new ArrayList<>();
  private BuildOrderCorrelationAdapter orderAdapter;
  /**
   * recId, serviceId and nodeKey come only from setData and are sent with the bind, unbind, load
   * and next-step calls.
   */
  private String recId;
  private String serviceId;
  private String nodeKey;
  /**
   * Looked up in onCreateView; openCarPasterCamera and the location fallback rely on it and do
   * nothing with it when it is null.
   */
  private IBusinessOrderService orderService;
  // 加载完成后是否弹出建单弹窗
  private boolean needShowBindDialog = false;
  // 是否需要刷新流程节点
  private boolean refreshNodeNeeded = false;

  /**
   * Set to true when an order number is tapped or the create-order dialog opens; nothing shown
   * here resets it, so once set every later onResume reloads.
   */
  private boolean reloadOnResume = false;

  /**
   * Key compared with the value returned by the common car-wash dialog callback; only a match
   * triggers a reload.
   */
  private String refreshKey = "REFRESH";
  /**
   * Read only inside loadBindOrders' success path; changing it has no visible effect until the
   * next load.
   */
  private String arriveStatus;

  /**
   * Builds the service-code verification analytics event from the given coordinates plus device
   * id, IP and current local time, then sends it through SensorBuryData.
   */
  private void trackServiceCodeVerify(String latitude, String longitude, String serviceCode, String orderId) {
    JSONObject data = new JSONObject();
    try {
      data.put("eventId", "verifyServiceCode");
      data.put("eventContent", "服务码验证");
      data.put("serviceId", serviceCode);
      data.put("orderId", orderId);
      data.put("verifyLat", latitude);
      data.put("verifyLng", longitude);
      // Formats the current time as year-month-day then hours:minutes:seconds, using the CHINA
      // locale.
      data.put("verifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
      data.put("verifyDeviceId", AppConfig.deviceId);
      data.put("verifyIP", NetworkUtils.getIPAddress());
    } catch (JSONException e) {
      e.printStackTrace();
      // The registry is queried twice, so the null check guards only the second call returning the
      // same registered instance.
      if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
      }
    }
    // Runs even after a JSONException, so the event is still sent with whichever keys were added
    // before the failure.
    SensorBuryData.track("serviceCodeEvent", data);
  }

  /**
   * Asks the server whether all bound orders are dispatched before leaving this screen. A true
   * response proceeds directly; false or null shows a reminder. A request failure also proceeds,
   * so network errors never block the next step.
   */
  private void checkOrdersDispatched() {
    com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
    // Bound ids as one comma-joined string, e.g. "A,B"; with nothing bound this is an empty
    // string.
    params.put("orderIds", getBindOrderIds());
    THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getActivity().getString(R.string.business_order_judge_orders_dispatch))
        .loading(true)
        .response(new THHttpPlatFormResponse<Boolean>() {
          @Override
          public void failed(int errorCode, String errorMsg, String originData) {
            doGoCarWashNextStep();
          }

          @Override
          public void success(Boolean response) {
            // A null body counts as not dispatched and leads to the reminder dialog.
            if (checkNotNull(response) && response) {
              doGoCarWashNextStep();
            } else {
              // "Continue pre-check" proceeds anyway; "back to dispatch" only closes the dialog
              // and leaves the user here.
              THDialogHelper2.showTHDialog(getActivity(), "订单未派工提醒", "订单未派工，将影响后续订单收款，请及时操作派工。", "继续预检", new THDialogBuilder.DialogButtonClickListener() {
                @Override
                public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                  dialog.dismiss();
                  doGoCarWashNextStep();
                }
              }, "返回派工", new THDialogBuilder.DialogButtonClickListener() {
                @Override
                public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                  dialog.dismiss();
                }
              });
            }
          }
        }).build().get((Map) params);
  }

  /**
   * Verifies a service code for orderId with bindRec false, so the server is not asked to bind
   * here. Binding happens afterwards in bindWashCarOrder, unless the response demands a
   * car-sticker photo first.
   */
  private void verifyServiceCode(String serviceCode, String serviceCodeChannel, String orderId) {
    com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
    params.put("inputText", serviceCode);
    params.put("source", serviceCodeChannel);
    params.put("recId", recId);
    params.put("bindRec", false);
    String url = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.Order_API_verify_service_code);
    THHttpPlatFormRequest.builder(getActivity(), url).loading(true)
        .response(new THHttpPlatFormResponse<com.alibaba.fastjson.JSONObject>() {
          @Override
          public void failed(int errorCode, String errorMessage, String originData) {
            showToast(errorMessage);
          }

          @Override
          public void success(com.alibaba.fastjson.JSONObject response) {
            final boolean result = response.getBoolean("result");
            // Converts the nested dialogModel object into DialogShowModel by serialising it and
            // parsing it again; the null check below covers a missing model.
            final DialogShowModel data = JSON.parseObject(JSON.toJSONString(response.getJSONObject("dialogModel")), DialogShowModel.class);
            // The first button whose target page is photoCarPaster wins: the code and channel are
            // saved for openServiceCodePage and the method returns without binding, even if result
            // is true.
            if (data != null && !data.getButtons().isEmpty()) {
              for (ButtonModel button : data.getButtons()) {
                if (TextUtils.equals("photoCarPaster", button.getTargetPage())) {
                  inputText = serviceCode;
                  source = serviceCodeChannel;
                  showTakeCarPhotoDialog(orderId, data, button.getName());
                  return;
                }
              }
            }
            // Binds with isRefresh true so the list reloads even if binding fails; location
            // tracking starts at once and does not wait for the bind response.
            if (result) {
              bindWashCarOrder(orderId, true);
              verifyWithLocation(serviceCode ,orderId);
            }
          }
        }).build().postBody(params);
  }

  /**
   * Hands the car-wash flow to the order service for its next step; when the service is not
   * registered nothing happens.
   */
  private void doGoCarWashNextStep() {
    final IBusinessOrderService service = THServiceManager.get(IBusinessOrderService.class);
    if (service != null) {
      service.doGoCarWashNextStep(getActivity(), recId, serviceId, nodeKey);
    }
  }

  /**
   * Single-button warning shown before opening an order whose tags include CarMismatch; confirming
   * still opens the detail page when orderNo is present.
   */
  private void showCarModelMismatchDialog(String orderNo) {
    final List<THDialogButtonModel> buttonModelList = new ArrayList<>();
    buttonModelList.add(new THDialogButtonModel("确认", new THDialogBuilder.DialogButtonClickListener() {
      @Override
      public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
        dialog.dismiss();
        if (checkNotNull(orderNo)){
          JumpHelper.jumpOrderDetail(orderNo);
        }
      }
    }));
    THDialogBuilder builder = new THDialogBuilder();
    builder.setContentText("订单车型与到店记录车型不匹配，请确认后施工")
        .setContentTextGravity(Gravity.CENTER)
        .setButtonList(buttonModelList).show(getActivity());
  }

  /**
   * Binds orderId to the reception record. isRefresh true reloads the list on every outcome
   * (failure, null body, success or not); false reloads only when the server reports success. A
   * dialog attached to the response is shown through the order service and may trigger one more
   * reload.
   */
  private void bindWashCarOrder(String orderId, boolean isRefresh) {
    final com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
    params.put("orderId", orderId);
    params.put("recId", recId);
    params.put("serviceId", serviceId);
    params.put("bindWay", 1);
    THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + BaseApplication.getInstance()
        .getResources().getString(R.string.business_order_wash_car_bind_order))
        .response(new THHttpPlatFormResponse<OrderCarWashBindOrderDialogModel>() {
          @Override
          public void failed(int errorCode, String errorMessage, String originData) {
            THToast.getInstance().showTHToast(getActivity(), errorMessage);
            if (isRefresh) {
              loadBindOrders();
            }
          }

          @Override
          public void success(OrderCarWashBindOrderDialogModel respInfo) {
            // A null body still reloads when isRefresh is set, then logs and stops, so no dialog
            // is shown.
            if (checkNull(respInfo)) {
              if (isRefresh) {
                loadBindOrders();
              }
              Logger2.e("doWashCarBindOrder", "洗车-建单 绑定订单接口 respInfo is null !");
              return;
            }
            // The if / else-if pair reloads at most once here: success reloads whatever isRefresh
            // is, and failure reloads only with isRefresh.
            if (respInfo.isSuccess()) {
              loadBindOrders();
            } else if (isRefresh) {
              loadBindOrders();
            }
            // Runs after the reload above has been started, so a success with a dialog can load
            // the list twice if the dialog returns the refresh key.
            if (checkNotNull(respInfo.getDialog())) {
              final IBusinessOrderService service = THServiceManager.get(IBusinessOrderService.class);
              if (service != null) {
                service.showCarWashCommonDialog(getActivity(), JSON.toJSONString(respInfo.getDialog()), new IDispatchOneResultCallback<String>() {
                  @Override
                  public void callback(String key) {
                    if (TextUtils.equals(key, refreshKey)) {
                      loadBindOrders();
                    }
                  }
                });
              }
            }
          }
        }).build().postBody(params);
  }

  /**
   * Removes the link between the item's order and the record; the list reloads only when the
   * server reports success, and a failure just shows a toast.
   */
  private void unbindWashCarOrder(OrderCorrelationItemInfoModel itemInfoModel) {
    SensorBuryData.trackClickElement("", "", "", "");
    final com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
    params.put("orderId", itemInfoModel.getOrderId());
    params.put("recId", recId);
    params.put("serviceId", serviceId);
    THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + BaseApplication.getInstance()
        .getResources().getString(R.string.business_order_wash_car_unbind_order))
        .response(new THHttpPlatFormResponse<OrderCarWashBindOrderDialogModel>() {
          @Override
          public void failed(int errorCode, String errorMessage, String originData) {
            THToast.getInstance().showTHToast(getActivity(), errorMessage);
          }

          @Override
          public void success(OrderCarWashBindOrderDialogModel respInfo) {
            // A null body is only logged: no reload and no dialog, so the checkbox state shown is
            // whatever the last load produced.
            if (checkNull(respInfo)) {
              Logger2.e("doWashCarBindOrder", "洗车-建单 解除绑定订单接口 respInfo is null !");
              return;
            }
            if (respInfo.isSuccess()) {
              loadBindOrders();
            }

            // Same dialog handling as in binding: a callback key equal to refreshKey reloads the
            // list.
            if (checkNotNull(respInfo.getDialog())) {
              final IBusinessOrderService service = THServiceManager.get(IBusinessOrderService.class);
              if (service != null) {
                service.showCarWashCommonDialog(getActivity(), JSON.toJSONString(respInfo.getDialog()), new IDispatchOneResultCallback<String>() {
                  @Override
                  public void callback(String key) {
                    if (TextUtils.equals(key, refreshKey)) {
                      loadBindOrders();
                    }
                  }
                });
              }
            }
          }
        }).build().postBody(params);
  }

  /**
   * Fetches the orders for recId and redraws the whole screen. Failure switches to the
   * network-error view with a retry button; success rebuilds orderList, the submit state, the
   * bottom bar and the risk banner, then handles the one-shot create dialog and node-refresh
   * flags.
   */
  private void loadBindOrders() {
    final com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
    params.put("recId", recId);
    THHttpPlatFormRequest.builder(getActivity(),
        AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_order_wash_car_get_bind_orders))
        .response(new THHttpPlatFormResponse<OrderCorrelationInfoModel>() {
          @Override
          public void failed(int errorCode, String errorMessage, String originData) {
            THToast.getInstance().showTHToast(getActivity(), errorMessage);
            if (refreshLayout != null) {
              refreshLayout.finishRefresh();
            }
            // Error state: list, product empty view, link button and bottom bar are hidden so only
            // the network empty view and its retry button remain.
            refreshLayout.setVisibility(View.GONE);
            productEmptyView.setVisibility(View.GONE);
            goLinkButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            bottomContent.setVisibility(View.GONE);
            networkEmptyView.setVisibility(View.VISIBLE);
            networkEmptyView.setEmptyText(errorMessage);
            networkEmptyView.setButton("刷新", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadBindOrders();
              }
            });
          }

          @Override
          public void success(OrderCorrelationInfoModel respInfo) {
            networkEmptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            bottomContent.setVisibility(View.VISIBLE);

            // One-shot flag from setData: consumed on the first successful load, even when the
            // body is null, and opens the create-order dialog.
            if (needShowBindDialog) {
              needShowBindDialog = false;
              showCarWashDialog();
            }

            if (respInfo != null) {
              if (refreshLayout != null) {
                refreshLayout.finishRefresh();
              }
              orderList.clear();
              final List<OrderCorrelationItemInfoModel> data = respInfo.getOrderList();
              if (checkNotNull(data)) {
                orderList.addAll(data);
                // Submit is enabled when at least one order is bound, e.g. three orders with one
                // bound enables it; with no order data it stays disabled.
                boolean isCheck = false;
                for (OrderCorrelationItemInfoModel itemInfoModel : orderList) {
                  if (itemInfoModel.isBind()) {
                    isCheck = true;
                  }
                }
                submitButton.setButtonEnable(isCheck);
                submitButton.setEnabled(isCheck);
              } else {
                submitButton.setButtonEnable(false);
                submitButton.setEnabled(false);
              }
              // Chooses between the list and the product empty view after refill.
              if (checkNotNull(orderList)) {
                recyclerView.setVisibility(View.VISIBLE);
                productEmptyView.setVisibility(View.GONE);
              } else {
                recyclerView.setVisibility(View.GONE);
                productEmptyView.setVisibility(View.VISIBLE);
              }
              orderAdapter.setNewData(orderList);
              // Orders in 9Finished, 3Closed or 6Nondelivery hide the bottom bar and link button;
              // any other value, or no status, shows them.
              if (checkNotNull(arriveStatus)) {
                switch (arriveStatus) {
                  case "9Finished":
                  case "3Closed":
                  case "6Nondelivery":
                    bottomContent.setVisibility(View.GONE);
                    goLinkButton.setVisibility(View.GONE);

                    break;
                  default:
                    bottomContent.setVisibility(View.VISIBLE);
                    goLinkButton.setVisibility(View.VISIBLE);
                    break;
                }
              } else {
                bottomContent.setVisibility(View.VISIBLE);
                goLinkButton.setVisibility(View.VISIBLE);
              }

              // Runs after the status switch, so a forbidden risk state hides the link button
              // again even when the status shows it.
              showRiskRestrictTip(respInfo.getRiskInfo());
            } else {
              recyclerView.setVisibility(View.GONE);
              productEmptyView.setVisibility(View.GONE);
            }
            // Set by the create-order dialog's dismissal; it is cleared only when the order
            // service is found, otherwise the next successful load tries again.
            if (refreshNodeNeeded) {
              final IBusinessOrderService orderService = THServiceManager.get(IBusinessOrderService.class);
              if (checkNotNull(orderService)) {
                refreshNodeNeeded = false;
                orderService.doCarWashRefreshNode(getActivity(), nodeKey, true);
              }
            }

          }
        }).build().get((Map) params);
  }

  /**
   * Joins the ids of bound items with commas and drops the trailing comma; e.g. bound A and B
   * build "A,B," which becomes "A,B", and no bound items give "".
   */
  private String getBindOrderIds() {
    final StringBuilder orderIds = new StringBuilder();
    for (OrderCorrelationItemInfoModel item : orderList) {
      if (item.isBind()) {
        orderIds.append(item.getOrderId());
        orderIds.append(",");
      }
    }
    if (orderIds.length() > 0) {
      orderIds.deleteCharAt(orderIds.length() - 1);
    }

    return orderIds.toString();
  }

  /**
   * Looks up the car for recId to prefill the plate, then opens the sticker camera. Success opens
   * it even without a car number; a failure only shows a toast and opens nothing.
   */
  private void loadCarInfo(String orderId) {
    final com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
    params.put("recId", recId);
    THHttpPlatFormRequest.builder(getActivity(),
        AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_order_ger_user_car_by_rec_id))
        .loading(true).response(new THHttpPlatFormResponse<CarBrandModel>() {
      @Override
      public void failed(int errorCode, String errorMessage, String originData) {
        THToast.getInstance().showFailIconTHToast(getActivity(), errorMessage);
      }

      @Override
      public void success(CarBrandModel result) {
        if (checkNotNull(result) && checkNotNull(result.getCarNumber())) {
          carPlate = result.getCarNumber();
        }
        openCarPasterCamera(orderId);
      }
    }).build().get((Map) params);
  }

  /**
   * Opens the car-sticker camera for request code 11010 only when the activity, the order service
   * and its camera activity class are all present; otherwise it silently does nothing.
   */
  private void openCarPasterCamera(String orderId) {
    if (getActivity() != null && orderService != null
        && checkNotNull(orderService.getCarPasterCameraV2Activity())) {
      final Intent intent = new Intent(getActivity(), orderService.getCarPasterCameraV2Activity());
      intent.putExtra("uploadSource", 2);
      intent.putExtra("recId", recId);
      intent.putExtra("orderId", orderId);
      intent.putExtra("needButton", true);
      if (checkNotNull(carPlate)) {
        intent.putExtra("carPlate", carPlate);
      }
      // An OK result for this code leads onActivityResult into openServiceCodePage.
      startActivityForResult(intent, 11010);
    }
  }

  /**
   * After the sticker photo, fetches service-code details using the inputText and source saved by
   * verifyServiceCode, then opens ServiceCodeActivity for request code 11020. shopId is sent only
   * when the order service is registered, and the plate only when known.
   */
  private void openServiceCodePage() {
    final com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
    final IBusinessOrderService iBusinessOrderService = THServiceManager.get(IBusinessOrderService.class);
    if (iBusinessOrderService != null) {
      params.put("shopId", iBusinessOrderService.getShopId());
    }
    params.put("inputText", inputText);
    params.put("source", source);
    if (checkNotNull(carPlate)) {
      params.put("inputCarPlate", carPlate);
    }
    params.put("recId", recId);
    String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.order_get_service_code_info_new);
    THHttpPlatFormRequest.builder(getActivity(), url)
        .response(new THHttpPlatFormResponse<String>() {
          @Override
          public void failed(int errorCode, String errorMessage, String originData) {
            THToast.getInstance().showFailIconTHLongToast(getActivity(), errorMessage);
          }

          @Override
          public void success(String data) {
            final ServiceCodeInfo model = JSON.parseObject(data, ServiceCodeInfo.class);
            // The service-code page reads userName, so it is filled from remark before the model
            // is passed on.
            model.setUserName(model.getRemark());
            final Intent intent = new Intent(getActivity(), ServiceCodeActivity.class);
            intent.putExtra("data", JSON.toJSONString(model));
            intent.putExtra("serviceCode", inputText);
            intent.putExtra("source", source);
            intent.putExtra("recId", recId);
            intent.putExtra("serviceId", serviceId);
            intent.putExtra("nodeKey", nodeKey);
            intent.putExtra("channel", "washCarThenManualBinding");
            intent.putExtra("isOpenNewWashCarProcess", true);
            // An OK result carrying orderId is bound with isRefresh true in onActivityResult.
            startActivityForResult(intent, 11020);
          }
        }).build().postBody(params);
  }

  /**
   * Looks up every view and wires the listeners; it must run before any load, because the load
   * callbacks write to these fields without null checks (except refreshLayout).
   */
  private void initView(View root) {
    recyclerView = root.findViewById(R.id.rl_foc_order_list);
    refreshLayout = root.findViewById(R.id.srl_foc_swipe_refresh_layout);
    bottomContent = root.findViewById(R.id.cl_foc_bottom_content);
    accountAbnormalTip = root.findViewById(R.id.fl_foc_account_abnormal_tip);
    riskHeaderTip = root.findViewById(R.id.tv_lwcoaat_account_abnormal_header_tip);
    riskContentTip = root.findViewById(R.id.tv_lwcoaat_account_abnormal_content);
    networkEmptyView = root.findViewById(R.id.et_foc_network_empty);
    productEmptyView = root.findViewById(R.id.et_foc_product_empty);
    refreshLayout.setRefreshHeader(new LanHuRefreshHeader(getActivity()));
    // The lambda parameter shadows the field; onSwipeRefresh ignores it and reloads the list.
    refreshLayout.setOnRefreshListener(refreshLayout -> onSwipeRefresh(refreshLayout));
    goLinkButton = root.findViewById(R.id.btn_foc_go_link);
    // Opens the order search screen for manual linking; its OK result (relationOrderRequestCode)
    // either verifies a service code or binds directly.
    goLinkButton.setOnClickListener(v -> {
      if (!FastDoubleClickUtils.isFastDoubleClick(v.getId())) {
        SensorBuryData.trackClickElement("order_link_click", "/order/carWashOrderLink", "建单-手动关联", "clickElement");
        final IBusinessOrderService service = THServiceManager.get(IBusinessOrderService.class);
        if (service != null && checkNotNull(service.getRelationOrderSearchActivity())) {
          Intent intent = new Intent(getActivity(), service.getRelationOrderSearchActivity());
          intent.putExtra("recId", recId);
          intent.putExtra("channel", "washCar");
          startActivityForResult(intent, relationOrderRequestCode);
        }
      }
    });
    submitButton = root.findViewById(R.id.btn_foc_submit);
    // Submit goes through the dispatch check instead of the next step directly; each listener here
    // uses a double-click guard keyed by view id.
    submitButton.setOnClickListener(v -> {
      if (!FastDoubleClickUtils.isFastDoubleClick(v.getId())) {
        checkOrdersDispatched();
      }
    });
    createOrderButton = root.findViewById(R.id.btn_foc_new_create_order);
    createOrderButton.setOnClickListener(v -> onCreateOrderClick(v));
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    orderAdapter = new BuildOrderCorrelationAdapter();
    // Child clicks index orderList by adapter position; this relies on the adapter holding the
    // same list via setNewData.
    orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final OrderCorrelationItemInfoModel itemInfoModel = orderList.get(position);
        final int id = view.getId();
        // Employee dispatch dialog for this order; its dismissal reloads the list so new dispatch
        // info shows.
        if (id == R.id.ll_dispatch_modify) {
          if (!FastDoubleClickUtils.isFastDoubleClick(R.id.ll_dispatch_modify)) {
            EmployeeDispatchDialog employeeDispatchDialog = EmployeeDispatchDialog.newInstance();
            employeeDispatchDialog.setData(getActivity(), OrderCorrelationFragment.this, 5, recId, itemInfoModel.getOrderId());
            employeeDispatchDialog.setWashCarDialogDismissListener(new DialogDismissCallback() {
              @Override
              public void onDialogDismissCallBack() {
                loadBindOrders();
              }
            });
            employeeDispatchDialog.show();
          }
        } else if (id == R.id.tv_iocl_order_num) {
          if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tv_iocl_order_num)) {
            boolean isCarMismatch = false;
            // An order counts as mismatched when any of its tags has code CarMismatch; a null tag
            // list means no mismatch.
            if (checkNotNull(itemInfoModel.getTags())) {
              for (OrderTagsModel tagsModel : itemInfoModel.getTags()) {
                if (TextUtils.equals(tagsModel.getCode(), "CarMismatch")) {
                  isCarMismatch = true;
                }
              }
            }
            if (isCarMismatch){
              showCarModelMismatchDialog(itemInfoModel.getOrderNo());
            }else {
              JumpHelper.jumpOrderDetail(itemInfoModel.getOrderNo());
            }
            // 返回本页时刷新订单列表
            reloadOnResume = true;
          }
        } else if (id == R.id.cbv_iocl_checkBox) {
          // Checkbox toggles binding. Items that cannot be operated are ignored. Unbound items
          // verify their service code first when isVerifyOrder is set, or bind directly. Bound
          // items are unbound, with extra confirmation when this is the last bound order or when
          // the item's service-code flag is set.
          if (!FastDoubleClickUtils.isFastDoubleClick(R.id.cbv_iocl_checkBox)) {
            if (!itemInfoModel.isCanOperator()) {
              Logger2.e("checkBox", "洗车建单不可绑定");
              return;
            }
            SensorBuryData.trackClickElement("bind_order", "/order/carWashBindOrder", "建单-订单绑定", "clickElement");
            if (!itemInfoModel.isBind()) {
              if (itemInfoModel.isVerifyOrder()) {
                verifyServiceCode(itemInfoModel.getServiceCode(), itemInfoModel.getServiceCodeChannel(), itemInfoModel.getOrderId());
              } else {
                bindWashCarOrder(itemInfoModel.getOrderId(), false);
              }
            } else {
              // Counts bound orders; exactly one means this item is the last binding, e.g. with
              // two bound the warning is skipped.
              int orderNum = 0;
              for (OrderCorrelationItemInfoModel data : orderList) {
                if (data.isBind()) {
                  orderNum++;
                }
              }
              if (orderNum == 1) {
                THDialogHelper2.showTHDialog(getActivity(), false, false,
                    "确认取消订单关联吗？", "取消全部关联订单，将影响施工，验收完成状态", "暂不取消", new THDialogBuilder.DialogButtonClickListener() {
                      @Override
                      public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                        dialog.dismiss();
                      }
                    }, "确认取消", new THDialogBuilder.DialogButtonClickListener() {
                      @Override
                      public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
                        dialog.dismiss();
                        // Items with the service-code flag get a second confirmation, because
                        // unlinking releases the frozen code and cancels the order.
                        if (itemInfoModel.isTuhuServiceCode()) {
                          confirmUnbindDialog(itemInfoModel);
                        } else {
                          unbindWashCarOrder(itemInfoModel);
                        }
                      }
                    });
              } else {
                if (itemInfoModel.isTuhuServiceCode()) {
                  confirmUnbindDialog(itemInfoModel);
                } else {
                  unbindWashCarOrder(itemInfoModel);
                }
              }
            }
            // Runs right after the request is started; the displayed bound state only changes
            // after loadBindOrders replaces the data.
            orderAdapter.notifyDataSetChanged();
          }
        }
      }
    });
    recyclerView.setAdapter(orderAdapter);
    // Adds the still-empty initial list; real rows arrive with setNewData on the first load.
    orderAdapter.addData(orderList);
  }

  /**
   * Prompts for a car-sticker photo before binding a service-code order. The server's title,
   * message and button name are used when present, with fixed fallback texts; the button starts
   * loadCarInfo. Nothing is shown without an attached activity.
   */
  private void showTakeCarPhotoDialog(String orderId, DialogShowModel data, String buttenName) {
    if (getActivity() != null) {
      final List<THDialogButtonModel> buttonModelList = new ArrayList<>();
      buttonModelList.add(new THDialogButtonModel(!checkNotNull(buttenName) ? "车贴拍照" : buttenName, new THDialogBuilder.DialogButtonClickListener() {
        @Override
        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
          dialog.dismiss();
          loadCarInfo(orderId);
        }
      }));
      THDialogBuilder builder = new THDialogBuilder();
      if (checkNotNull(data) && checkNotNull(data.getTitle())) {
        builder.setTitleText(data.getTitle());
      } else {
        builder.setTitleText("请拍摄车贴照片");
      }
      if (checkNotNull(data) && checkNotNull(data.getMessage())) {
        builder.setContentText(data.getMessage());
      } else {
        builder.setContentText("正对车尾拍摄完整展示车贴和车牌 如无车贴，请补贴后拍摄");
      }
      builder.setTitleColor(BaseApplication.getInstance().getResources().getColor(R.color.orange500))
          .setIconText(BaseApplication.getInstance().getResources().getString(R.string.uikit_icon_mianxing_jinggao))
          .setCancelable(true)
          .setContentTextGravity(Gravity.CENTER)
          .setIconColor(BaseApplication.getInstance().getResources().getColor(R.color.orange500)).setButtonList(buttonModelList)
          .show(getActivity());

    }
  }

  /**
   * Replaces any visible create-order dialog with a new one. Its dismissal waits 500 ms, then sets
   * refreshNodeNeeded and reloads, so the flow node refresh happens only after the list reload
   * succeeds.
   */
  private void showCarWashDialog() {
    if (carWashDialog != null && Boolean.TRUE.equals(carWashDialog.isShowing())) {
      carWashDialog.dismiss();
    }
    reloadOnResume = true;
    carWashDialog = CreateOrderDialog.newInstance();
    carWashDialog.setData(getActivity(), recId, serviceId,nodeKey, new DialogDismissCallback() {
      @Override
      public void onDialogDismissCallBack() {
        MainHandlerUtil.getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            refreshNodeNeeded = true;
            loadBindOrders();
          }
        }, 500l);
      }
    });
    carWashDialog.show();
  }

  /**
   * Shows the account-risk banner when data is forbidden, using a default header when no title is
   * given, and hides the create and link buttons. Otherwise it hides the banner and shows the
   * create button; the link button keeps the visibility set by the status switch. Exceptions are
   * only printed.
   */
  private void showRiskRestrictTip(RiskRestrictInfoModel data) {
    try {
      if (checkNotNull(data) && data.isForbidden()) {
        if (checkNotNull(data.getRiskTitle())) {
          riskHeaderTip.setText(data.getRiskTitle());
        } else {
          riskHeaderTip.setText("账号异常");
        }
        riskContentTip.setText(data.getRiskTip());
        accountAbnormalTip.setVisibility(View.VISIBLE);
        createOrderButton.setVisibility(View.GONE);
        goLinkButton.setVisibility(View.GONE);
      } else {
        accountAbnormalTip.setVisibility(View.GONE);
        createOrderButton.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Second confirmation before unlinking an order whose service-code flag is set; only "confirm"
   * sends the unbind request.
   */
  private void confirmUnbindDialog(OrderCorrelationItemInfoModel orderCorrelationItemInfoModel) {
    THDialogHelper2.showTHDialog(getActivity(), false, false,
        "确认取消订单关联?", "取消关联，服务码解冻，当前订单将取消", "暂不取消", new THDialogBuilder.DialogButtonClickListener() {
          @Override
          public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
            dialog.dismiss();
          }
        }, "确认取消", new THDialogBuilder.DialogButtonClickListener() {
          @Override
          public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel) {
            dialog.dismiss();
            unbindWashCarOrder(orderCorrelationItemInfoModel);
          }
        });
  }

  private void onSwipeRefresh(RefreshLayout refreshLayout) {
    loadBindOrders();
  }

  /**
   * Must be called before the first load; needShowBindDialog makes that load open the create-order
   * dialog once.
   */
  public void setData(String recId, String serviceId, String nodeKey, boolean needShowBindDialog) {
    this.recId = recId;
    this.serviceId = serviceId;
    this.nodeKey = nodeKey;
    this.needShowBindDialog = needShowBindDialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // May be null when no implementation is registered; the camera and location-fallback paths
    // check for that.
    orderService = THServiceManager.get(IBusinessOrderService.class);
    View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_corelation, null);
    initView(root);
    return root;
  }

  /**
   * Dismisses a still-visible create-order dialog and drops the reference when the fragment is
   * destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (carWashDialog != null && Boolean.TRUE.equals(carWashDialog.isShowing())) {
      carWashDialog.dismiss();
    }
    carWashDialog = null;
  }

  /**
   * First load of the list for this fragment.
   */
  @Override
  public void onLazyLoad() {
    super.onLazyLoad();
    loadBindOrders();
  }

  /**
   * Reloads only after reloadOnResume has been set by an order-detail tap or by opening the
   * create-order dialog.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (reloadOnResume) {
      loadBindOrders();
    }
  }

  /**
   * Handles only RESULT_OK returns: the order search (bind or verify), the sticker camera (11010,
   * continue to the service-code page) and the service-code page (11020, bind with refresh).
   * Cancelled results do nothing.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == relationOrderRequestCode) {
        if (checkNotNull(data)) {
          final String orderId = data.getStringExtra("orderId");
          final String serviceCode = data.getStringExtra("serviceCode");
          final String serviceCodeChannel = data.getStringExtra("serviceCodeChannel");
          // The search screen says whether the chosen order needs service-code verification;
          // without the extra it binds directly without a list refresh on failure.
          boolean verifyServiceCode = data.getBooleanExtra("isVerifyOrder", false);
          if (verifyServiceCode) {
            verifyServiceCode(serviceCode, serviceCodeChannel, orderId);
          } else {
            bindWashCarOrder(orderId, false);
          }
          Logger2.i("OrderCorrelationFragment 回调订单搜索关联订单号" + orderId);
        }
      }
      else if (requestCode == 11010){
        openServiceCodePage();
      }
      else if (requestCode == 11020) {
        if (checkNotNull(data)) {
          final String orderId = data.getStringExtra("orderId");
          Logger2.i("OrderCorrelationFragment " + orderId);
          bindWashCarOrder(orderId, true);
        }
      }
    }
  }

  /**
   * The create-order helper decides whether creation is allowed and opens the dialog through the
   * callback; the click is reported to analytics even when the double-click guard drops it.
   */
  @SensorsDataInstrumented
  private void onCreateOrderClick(View view) {
    if (!FastDoubleClickUtils.isFastDoubleClick(R.id.btn_foc_new_create_order)) {
      JudgeOrderCreateHelper.getInstance().judgeOrderCreate(getActivity(), recId, () -> showCarWashDialog());
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * Only stored; it takes effect in the next successful loadBindOrders.
   */
  public void setArriveStatus(String mArriveStatus) {
    arriveStatus = mArriveStatus;
  }

  /**
   * Gets one location fix and sends the verification event with it; on a location error it falls
   * back to the shop coordinates from the order service, or to null values when the service is
   * missing.
   */
  private void verifyWithLocation(String serviceCode, String orderId) {
    LocationClient.getOneShotClient(ContextHolder.getContext(), new LocationClient.LocationCallback() {
      @Override
      public void onLocationError() {
        String longitude = null;
        String latitude = null;
        if (orderService != null) {
          latitude = orderService.getShopObtainLatitude();
          longitude = orderService.getShopObtainLongitude();
        }
        trackServiceCodeVerify(latitude, longitude, serviceCode, orderId);
      }

      @Override
      public void onLocationOK(String province, String city, String area, String latitude, String longitude) {
        trackServiceCodeVerify(latitude, longitude, serviceCode, orderId);
      }
    }).getLocation();
  }

}
