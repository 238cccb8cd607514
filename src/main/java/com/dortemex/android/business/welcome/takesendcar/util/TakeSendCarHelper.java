/*
 * Turns the action buttons on a take/send-car task card into dialogs, screen launches and calls on
 * TakeSendCarView. handleButtonEvent dispatches on the button code. Some codes open a three-option
 * confirm dialog, whose listener asks the gateway whether the task's arrive-record is finished.
 * The reply then reaches ArriveStatusCallbackImpl, which picks operateTask, refresh or the
 * create-arrive screen from the option chosen. Other codes open detail, edit-time, first-check or
 * technician-dispatch screens, or run view.operateTask directly, sometimes after a confirm dialog.
 */
package com.dortemex.android.business.welcome.takesendcar.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopV2Activity;
import com.dortemex.android.business.welcome.takesendcar.TakeSendCarDetailActivity;
import com.dortemex.android.business.welcome.takesendcar.TakeSendCarEditTimeActivity;
import com.dortemex.android.business.welcome.takesendcar.adapter.HeadColorStringAdapter;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarButtonModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCardModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CommonListDialog;
import com.dortemex.android.platform.dialog.MakeCallConfirmDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.THMultiCheckButtonDialog;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;
import sendcar.TakeSendCarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeSendCarHelper {
  /**
   * Request code that selectTech hands to the dispatch-screen launch, so the calling activity can
   * match the result it gets back.
   */
  public static final int SELECT_TECH_REQUEST_CODE = 8000;

  /**
   * Package-private entry used by the multi-check listener; it only forwards to the gateway
   * request below.
   */
  static void bindArriveRec(Activity activity, int taskId, ArriveStatusCallback callback) {
    finishTakeAndBindRec(activity, taskId, callback);
  }

  /**
   * Posts the taskId to the gateway host plus a path from a string resource. A true reply calls
   * hasBindArrive; a false reply only shows a blocking notice; a failed request calls
   * noBindArrive.
   */
  private static void finishTakeAndBindRec(
      Activity activity, int taskId, ArriveStatusCallback callback) {
    Map<String, String> params = new HashMap<>();
    params.put("taskId", String.valueOf(taskId));
    THHttpPlatFormRequest.builder(
            activity,
            AppConfig.getShopGateWayHost()
                + activity.getResources().getString(R.string.welcome_finish_take_and_bind_rec))
        .params(params)
        .response(
            new THHttpPlatFormResponse<Boolean>() {
              @Override
              public void success(Boolean result) {
                if (result) {
                  callback.hasBindArrive();
                } else {
                  // On a false reply the callback gets neither method, so nothing runs after the
                  // notice until the record is finished and the user tries again.
                  THDialogHelper.showOneButtonDialog(
                      activity,
                      "",
                      "当前客户的取送车施工到店记录未完成，请完成后再确认",
                      "确认",
                      true,
                      TakeSendCarHelper::dismissDialog);
                }
              }

              @Override
              public void failed(int statusCode, String msg, String body) {
                // A failed request is treated the same as "not bound", so the create-arrive or
                // refresh path still runs after the toast.
                ToastUtil2.getInstance().showCenterToast(activity, msg);
                callback.noBindArrive();
              }
            })
        .build()
        .postBody();
  }

  /**
   * AppConfig.useArriveShopV2 picks which create-arrive screen opens; both get the same userId and
   * taskId extras.
   */
  public static void createArriveShop(Activity activity, int taskId, String userId) {
    Intent intent =
        (AppConfig.useArriveShopV2)
            ? new Intent(activity, CreateArriveShopV2Activity.class)
            : new Intent(activity, CreateArriveShopActivity.class);
    intent.putExtra("userId", userId);
    intent.putExtra("taskId", taskId);
    activity.startActivity(intent);
    UiHelper.openTransparent(activity);
  }

  /**
   * Opens the pre-check screen through the welcome service with takeSendCar set to true. If no
   * service is registered, the call does nothing and gives no feedback.
   */
  public static void doFirstCheck(Activity activity, String recId, int taskId) {
    Bundle bundle = new Bundle();
    bundle.putString("receiveId", recId);
    bundle.putInt("taskId", taskId);
    bundle.putBoolean("takeSendCar", true);
    IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
    if (service != null) {
      service.goPreCheckMainActivity(activity, bundle);
    }
  }

  /**
   * The whole card model goes in the "task" extra, so TakeSendCarCardModel must be Parcelable or
   * Serializable for this putExtra to compile.
   */
  public static void goToEditTime(Activity activity, TakeSendCarCardModel data, int taskId) {
    Intent intent = new Intent(activity, TakeSendCarEditTimeActivity.class);
    intent.putExtra("task", data);
    intent.putExtra("taskId", taskId);
    activity.startActivity(intent);
    UiHelper.openTransparent(activity);
  }

  public static void handleButtonEvent(
      Activity activity,
      TakeSendCarButtonModel item,
      TakeSendCarCardModel data,
      TakeSendCarView view) {
    // A switch on a String throws NullPointerException when item.getCode() is null, so each button
    // must carry a code.
    switch (item.getCode()) {
      case "CAN_NOT_ACCEPT":
        THDialogHelper.showOneButtonDialog(
            activity,
            "提示",
            item.getDialogMsg(),
            "我知道了",
            false,
            TakeSendCarHelper::dismissCannotAcceptDialog);
        break;
      case "EDIT_TIME":
        if (view != null) {
          view.editTakeSendCarTime(data, item.getTaskId());
        }
        break;
      case "CONTACT_CUS":
        if (view != null) {
          view.callPhone(data.getCustomerInfo().getUserTel());
        }
        break;
      // Passes showArriveRec as false, so if no arrive-record exists, choosing "create_arrive"
      // opens the create screen directly without first calling operateTask.
      case "CREATE_RECEIVE":
        if (view != null) {
          showConfirmDialog(
              activity, "确认到店施工状态", item.getTaskId(), item.getStatus(), data, false, view);
        }
        break;
      // Both confirm codes share one path: with a dialog message, the three-option dialog runs
      // with auto-operate on; with an empty message, the status change is sent at once.
      case "CONFIRM_RECEIVE_CAR":
      case "CONFIRM_DELIVER_CAR_TO_SHOP":
        if (!TextUtils.isEmpty(item.getDialogMsg())) {
          showConfirmDialog(
              activity, item.getDialogMsg(), item.getTaskId(), item.getStatus(), data, true, view);
        } else {
          view.operateTask(item.getTaskId(), data.getTaskType(), item.getStatus(), null, null);
        }
        break;
      case "CONFIRM_DELIVER_CAR_TO_USER":
        view.confirmSendCar(item.getTaskId());
        break;
      case "REFUSE":
      case "ACCEPT":
      case "CONFIRM_TO_THIRD_COMPANY":
      // The default label also catches any code not listed, so REFUSE, ACCEPT,
      // CONFIRM_TO_THIRD_COMPANY and unknown codes all get the expiry check first, then an
      // optional confirm dialog, then operateTask.
      default:
        boolean expired = item.isExpired();
        if (expired) {
          THDialogHelper.showOneButtonDialog(
              activity,
              "提示",
              "该任务已经过期",
              "我知道了",
              false,
              TakeSendCarHelper::dismissExpiredDialog);
          return;
        }
        if (!TextUtils.isEmpty(item.getDialogMsg())) {
          THDialogHelper.showDialog(
              activity,
              "提示",
              item.getDialogMsg(),
              false,
              "确认",
              dialog -> onConfirmOperate(view, item, data, dialog),
              "取消",
              TakeSendCarHelper::dismissRefuseDialog);
          return;
        }
        view.operateTask(item.getTaskId(), data.getTaskType(), item.getStatus(), null, null);
        // This break is needed because SEND_CAR is written after default; without it, the default
        // branch would fall through into the send-car logic.
        break;
      // The dialog's positive button here opens the task detail, not technician dispatch; only an
      // empty message goes straight to selectTech with isTakeCarPageType false.
      case "SEND_CAR":
        if (!TextUtils.isEmpty(item.getDialogMsg())) {
          THDialogHelper.showDialog(
              activity,
              "提示",
              item.getDialogMsg(),
              "查看详情",
              dialog -> onSendCarDetailClick(activity, item, data, dialog),
              "取消",
              TakeSendCarHelper::dismissSendCarDialog);
          return;
        }
        selectTech(activity, item.getTaskId(), data.getTaskType(), item.getStatus(), false);
        break;
      // Unlike SEND_CAR, confirming this dialog opens technician dispatch, with isTakeCarPageType
      // true.
      case "TAKE_CAR":
        if (!TextUtils.isEmpty(item.getDialogMsg())) {
          THDialogHelper.showDialog(
              activity,
              "提示",
              item.getDialogMsg(),
              false,
              "确认",
              dialog -> onTakeCarConfirm(activity, item, data, dialog),
              "取消",
              TakeSendCarHelper::dismissTakeCarDialog);
          return;
        }
        selectTech(activity, item.getTaskId(), data.getTaskType(), item.getStatus(), true);
        break;
      case "SEE_RECEIVE":
        if (view != null && data.getRecInfo() != null) {
          view.openRecDetail(data.getRecInfo().getRecId());
        }
        break;
      case "DO_FIRST_CHECK":
        if (view != null) {
          // An empty receive id is passed when the card has no receive info, so doFirstCheck is
          // still called.
          view.doFirstCheck(
              data.getRecInfo() == null ? "" : data.getRecInfo().getRecId(), item.getTaskId());
        }
        break;
      case "CONTACT_SERVICE":
        if (view != null) {
          view.callPhone("4000000000");
        }
        break;
      case "DETAIL":
        goTakeSendCarDetail(activity, item.getTaskId(), data.getTaskType());
        break;
    }
  }

  /**
   * Each dialog gets its own dismiss handler, but every handler just closes the dialog passed to
   * it.
   */
  private static void dismissExpiredDialog(BaseDialog dialog) {
    dialog.dismiss();
  }

  private static void dismissCannotAcceptDialog(BaseDialog dialog) {
    dialog.dismiss();
  }

  private static void dismissRefuseDialog(BaseDialog dialog) {
    dialog.dismiss();
  }

  private static void dismissSendCarDialog(BaseDialog dialog) {
    dialog.dismiss();
  }

  private static void dismissTakeCarDialog(BaseDialog dialog) {
    dialog.dismiss();
  }

  /**
   * Closes the prompt first, so the dispatch screen does not open behind a dialog that is still
   * showing.
   */
  private static void onTakeCarConfirm(
      Activity activity, TakeSendCarButtonModel item, TakeSendCarCardModel data, BaseDialog dialog) {
    dialog.dismiss();
    selectTech(activity, item.getTaskId(), data.getTaskType(), item.getStatus(), true);
  }

  private static void onSendCarDetailClick(
      Activity activity, TakeSendCarButtonModel item, TakeSendCarCardModel data, BaseDialog dialog) {
    dialog.dismiss();
    goTakeSendCarDetail(activity, item.getTaskId(), data.getTaskType());
  }

  private static void goTakeSendCarDetail(Activity activity, int taskId, int taskType) {
    Intent intent = new Intent(activity, TakeSendCarDetailActivity.class);
    intent.putExtra("taskId", taskId);
    intent.putExtra("taskType", taskType);
    activity.startActivity(intent);
    UiHelper.openTransparent(activity);
  }

  /**
   * Runs from the confirm button of the default-branch prompt and sends the button's status with
   * no extra arguments.
   */
  private static void onConfirmOperate(
      TakeSendCarView view,
      TakeSendCarButtonModel item,
      TakeSendCarCardModel data,
      BaseDialog dialog) {
    dialog.dismiss();
    view.operateTask(item.getTaskId(), data.getTaskType(), item.getStatus(), null, null);
  }

  private static void dismissDialog(BaseDialog dialog) {
    dialog.dismiss();
  }

  /**
   * Packs the task id, task type, status code, take-or-send flag and a fixed dispatchType into a
   * bundle. It then opens the dispatch screen for a result through the welcome service, and does
   * nothing if that service is missing.
   */
  public static void selectTech(
      Activity activity, int taskId, int taskType, String status, boolean isTakeCarPageType) {
    Bundle bundle = new Bundle();
    bundle.putInt("taskId", taskId);
    bundle.putInt("dispatchType", 5);
    bundle.putInt("taskType", taskType);
    bundle.putString("statusCode", status);
    bundle.putBoolean("isTakeCar", isTakeCarPageType);
    IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
    if (service != null) {
      service.goTireOrderEmployeeDispatchActivity(activity, bundle, SELECT_TECH_REQUEST_CODE);
    }
  }

  public static void showCallConfirmDialog(Activity activity, String phone) {
    MakeCallConfirmDialog makeCallConfirmDialog = new MakeCallConfirmDialog(activity, phone);
    makeCallConfirmDialog.show();
  }

  /**
   * Always offers the same three options (create arrive record, start take/send, cancel), whatever
   * content says. The listener keeps every argument, with showArriveRec stored as autoOperate.
   */
  public static void showConfirmDialog(
      Activity activity,
      String content,
      int taskId,
      String statusCode,
      TakeSendCarCardModel takeSendCarCardModel,
      boolean showArriveRec,
      TakeSendCarView view) {
    List<MultiCheckButtonModel> buttonModels = new ArrayList<>();
    buttonModels.add(
        new MultiCheckButtonModel("create_arrive", "未开始施工，开始创建到店记录", true));
    buttonModels.add(
        new MultiCheckButtonModel("start_take_send", "车辆已完成，直接开始送车任务", true));
    buttonModels.add(new MultiCheckButtonModel("cancel", "取消", true));
    THDialogHelper.showMultiCheckDialog(
        activity,
        "",
        content,
        buttonModels,
        true,
        new TakeSendCarMultiCheckListener(
            activity, taskId, view, takeSendCarCardModel, statusCode, showArriveRec));
  }

  /**
   * Holds the task context for one confirm dialog, so the arrive-record callback can act on the
   * right task and card after the server replies.
   */
  static class TakeSendCarMultiCheckListener
      implements THMultiCheckButtonDialog.ButtonClickListener {
    final Activity activity;
    final int taskId;
    final TakeSendCarView view;
    final TakeSendCarCardModel cardModel;
    final String statusCode;
    /**
     * When true, a missing arrive-record with "create_arrive" first sends the status change, then
     * opens the create screen as the follow-up; when false, the screen opens alone.
     */
    final boolean autoOperate;

    TakeSendCarMultiCheckListener(
        Activity activity,
        int taskId,
        TakeSendCarView view,
        TakeSendCarCardModel cardModel,
        String statusCode,
        boolean autoOperate) {
      this.activity = activity;
      this.taskId = taskId;
      this.view = view;
      this.cardModel = cardModel;
      this.statusCode = statusCode;
      this.autoOperate = autoOperate;
    }

    @Override
    public <T extends MultiCheckButtonModel> void onSelect(BaseDialog dialog, T data) {
      dialog.dismiss();
      // "cancel" only closes the dialog; either other choice starts the server check, carrying the
      // chosen button to the callback.
      if (!TextUtils.equals("cancel", data.getButtonCode())) {
        bindArriveRec(activity, taskId, new ArriveStatusCallbackImpl(this, data));
      }
    }

    // Handles the arrive-record check result for the button the user picked.
    static class ArriveStatusCallbackImpl implements ArriveStatusCallback {
      /**
       * Points back to the listener that created it, so the callback reads that listener's view,
       * taskId, card model, status code and autoOperate flag.
       */
      final TakeSendCarMultiCheckListener listener;
      final MultiCheckButtonModel data;

      ArriveStatusCallbackImpl(TakeSendCarMultiCheckListener listener, MultiCheckButtonModel data) {
        this.listener = listener;
        this.data = data;
      }

      /**
       * The record exists: "start_take_send" sends the status change with opening the task detail
       * as its follow-up action, while "create_arrive" only refreshes, since there is nothing left
       * to create.
       */
      @Override
      public void hasBindArrive() {
        if (TextUtils.equals("start_take_send", data.getButtonCode())) {
          listener.view.operateTask(
              listener.taskId,
              listener.cardModel.getTaskType(),
              listener.statusCode,
              null,
              () ->
                  goTakeSendCarDetail(
                      listener.activity, listener.taskId, listener.cardModel.getTaskType()));
        } else if (TextUtils.equals("create_arrive", data.getButtonCode())) {
          listener.view.refresh();
        }
      }

      /**
       * Also reached when the gateway request fails. Example: CONFIRM_RECEIVE_CAR with a message,
       * user picks "create_arrive", request fails: toast, then this method runs with autoOperate
       * true, so operateTask runs with createArriveShop as its follow-up. Button codes other than
       * the two below are ignored.
       */
      @Override
      public void noBindArrive() {
        String buttonCode = data.getButtonCode();
        switch (buttonCode) {
          case "start_take_send":
            // Without an arrive-record, sending can't start directly, so the card list is only
            // refreshed.
            listener.view.refresh();
            break;
          case "create_arrive":
            if (listener.view != null && listener.autoOperate) {
              listener.view.operateTask(
                  listener.taskId,
                  listener.cardModel.getTaskType(),
                  listener.statusCode,
                  null,
                  () ->
                      TakeSendCarHelper.createArriveShop(
                          listener.activity,
                          listener.taskId,
                          listener.cardModel.getCustomerInfo().getUserId()));
            } else {
              TakeSendCarHelper.createArriveShop(
                  listener.activity,
                  listener.taskId,
                  listener.cardModel.getCustomerInfo().getUserId());
            }
            break;
        }
      }
    }
  }

  /**
   * Result of the arrive-record check: exactly one method is called on a true reply or a failed
   * request, and neither on a false reply.
   */
  public interface ArriveStatusCallback {
    void hasBindArrive();

    void noBindArrive();
  }

  /**
   * Lists the order numbers in a dialog; tapping one closes the dialog and jumps to that order's
   * detail using the same list index.
   */
  public static void showOrderListDialog(Activity activity, List<String> orderNumList) {
    // 订单列表
    HeadColorStringAdapter adapter = new HeadColorStringAdapter();
    adapter.setNewData(orderNumList);
    CommonListDialog orderDialog = new CommonListDialog(activity, adapter);
    adapter.setOnItemClickListener(
            (adapter1, view, position) -> {
              orderDialog.dismiss();
              JumpHelper.jumpOrderDetail(orderNumList.get(position));
            });
    orderDialog.show();
    orderDialog.hideButton();
    orderDialog.setTitle("请选择订单列表");
  }
}
