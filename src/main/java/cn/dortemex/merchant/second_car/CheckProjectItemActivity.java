/*
 * Screen that lists a used-car inspection order's check items in a two-column grid and shows its
 * composite rating and plate. The report button only opens the report page once every item is
 * completed. Order and shop ids arrive as Intent extras and are saved to MMKV, and every request
 * reads them back from there. Lifecycle hooks and network callbacks do not call each other
 * directly. They post what-codes to a MessageHandler, which refreshes the button, submits the
 * report, fetches the secret or finishes the screen. Each resume triggers fetchSecret, whose
 * success loads the check items, so the data reloads every time the screen returns to the
 * foreground.
 */
package cn.dortemex.merchant.second_car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.view.MyAlertDialog;
import cn.dortemex.merchant.second_car.adapter.CheckItemAdapter;
import cn.dortemex.merchant.second_car.category.DrivingLicenseScanActivity;
import cn.dortemex.merchant.second_car.model.CheckProjectItem;
import cn.dortemex.merchant.second_car.model.CheckProjectItemTotal;

import codec.text.util.TextDecoder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.event.BaseEvent;
import com.dortemex.android.business.login.manager.LoginManager;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.crypto.CryptoUtil;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckProjectItemActivity extends BaseV2Activity implements View.OnClickListener {

    /**
     * Message codes handled by MessageHandler: FreshData recomputes completion, ReportData submits
     * the report, ReportRate fetches the secret and then the items, and Complete closes the
     * screen.
     */
    public static final int FreshData_Msg = 1;
    public static final int ReportData_Msg = 2;
    public static final int ReportRate_Msg = 3;
    public static final int Complete_Msg = 4;
    @ViewInject(R.id.rv_item)
    RecyclerView itemRecyclerView; //检测项目列表
    @ViewInject(R.id.bt_report)
    Button reportButton;
    @ViewInject(R.id.ll_composite_rate)
    LinearLayout compositeRateLayout;
    @ViewInject(R.id.ll_car_info)
    LinearLayout carInfoLayout;
    @ViewInject(R.id.tv_rate)
    TextView rateText;
    @ViewInject(R.id.tv_car_info)
    TextView carInfoText;
    /**
     * Rating rules text from the last item response, shown unchanged in the dialog opened from the
     * composite rating row; null until a load succeeds.
     */
    private String compositeRateRules;
    private CheckItemAdapter itemAdapter = null;
    /**
     * Last parsed item response. showSubmitSheet dereferences it without a check, so it must run
     * after a successful load.
     */
    private CheckProjectItemTotal checkTotal = null;
    /**
     * Backing list shared with itemAdapter; it is cleared and refilled in place so the adapter
     * keeps the same instance.
     */
    private List<CheckProjectItem> checkItems = null;
    /**
     * Cached result of isAllCompleted, updated only on FreshData_Msg; the report button reads this
     * instead of rescanning the list.
     */
    private boolean allCompleted = false;
    private MessageHandler handler = null;
    /********************************* 暂存提交报告视图 *****************************************************************/
    private TextView saveNoSubButton;
    private TextView saveAndSubButton;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    private EditText priceEdit;
    private EditText notifyEdit;
    public String orderId;
    public String shopId;
    /**
     * 0 stages the report and 1 stages and submits it. The sheet buttons set it just before
     * ReportData_Msg, and it is sent as reportStatus.
     */
    private int reportStatus;
    private QMUIBottomSheet bottomSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_project_item);
        // Binds the @ViewInject fields and the @OnClick method; it must come before any use of
        // those views below.
        ViewUtils.inject(this);
        // Fills orderId and shopId from the Intent extras, so it has to run before
        // checkGuideIfNeeded reads them.
        ARouter.getInstance().inject(this);
        // Needed for onFinishEvent to receive events; balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        checkGuideIfNeeded();
        initTitleBar();
        // Creates the handler here, before onResume posts to it.
        requestHasGuide();
    }

    private void checkGuideIfNeeded() {
        // A non-numeric orderId makes Integer.parseInt throw NumberFormatException here. The id is
        // saved to MMKV because the requests read it from storage, not from this field, so with no
        // extra the value stored by an earlier launch is used.
        if (!TextUtils.isEmpty(orderId)) {
            AppConfig.detectOrderId = Integer.parseInt(orderId);
            MmkvStore.setString(this, "orderId", orderId);
        }
        if (!TextUtils.isEmpty(shopId)) {
            // The shop id goes to LoginManager as well as to MMKV, where fetchSecret and the other
            // requests read it.
            LoginManager.getInstance().setShopId(shopId);
            MmkvStore.setString(this, "shopId", shopId);
        }
    }

    private void requestHasGuide() {
        // Holds the activity weakly so queued delayed messages do not keep a closed screen
        // reachable; created on the main thread, so messages are handled there.
        handler = new MessageHandler(new WeakReference<Activity>(this));
        itemRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        checkItems = new ArrayList<>();
        // The adapter gets the same list instance that requestCheckProjects refills.
        itemAdapter = new CheckItemAdapter(this, checkItems, R.layout.item_check_project);
        itemRecyclerView.setAdapter(itemAdapter);
    }

    private void initTitleBar() {
        MessageInboxViewHolder titleBarViewController = new MessageInboxViewHolder(
                findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref));
        titleBarViewController.titleText.setText(getResources().getString(R.string.car_detection_item_title));
        titleBarViewController.backView.setVisibility(View.VISIBLE);
        titleBarViewController.backView.setOnClickListener(v -> {
            onBackClick(v);
        });
        setTitleBarColor(titleBarViewController.titleBarLayout, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        // Closes with the base class's transparent transition, then reports the click to the
        // analytics helper.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 请求检测结果
    private void requestCheckProjects() {
        // Missing MMKV keys are sent as empty strings.
        JSONObject json = new JSONObject();
        json.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        json.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_GetVehicleCheckProject), null, json, true, true, true,
                          new ResponseCallback() {
                              @Override
                              public void success(ApiResponse response) {
                                  // Clears first, so a reload replaces the previous items instead
                                  // of appending to them.
                                  if (checkItems != null) {
                                      checkItems.clear();
                                  }
                                  // Parsed by fastjson from the data field; a missing or empty
                                  // field can give null, which skips every UI update below.
                                  checkTotal = JSON.parseObject(response.responseJson.optString("data"), CheckProjectItemTotal.class);
                                  if (checkTotal != null) {
                                      List<CheckProjectItem> items = checkTotal.getCheckProjectItems();
                                      if (items != null) {
                                          // The grid shows the list returned by exchangeDataIndex,
                                          // not the raw response order.
                                          List<CheckProjectItem> items2 = CheckProjectItem.exchangeDataIndex(items);
                                          checkItems.addAll(items2);
                                          itemAdapter.notifyDataSetChanged();
                                      }
                                      String rate = checkTotal.getCompositeRate();
                                      compositeRateRules = checkTotal.getCompositeRateRules();
                                      // With a rating, the rating block is shown and the car info
                                      // centres vertically beside it. Without one, the block is
                                      // removed and the car info centres in the whole row.
                                      if (!TextUtils.isEmpty(rate)) {
                                          compositeRateLayout.setVisibility(View.VISIBLE);
                                          carInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
                                          rateText.setText(rate);
                                      } else {
                                          compositeRateLayout.setVisibility(View.GONE);
                                          carInfoLayout.setGravity(Gravity.CENTER);
                                      }
                                      String carNo = checkTotal.getCarNo();
                                      // An empty plate falls back to the unrecognized-car string
                                      // resource.
                                      if (!TextUtils.isEmpty(carNo)) {
                                          carInfoText.setText(carNo);
                                      } else {
                                          carInfoText.setText(getResources().getString(R.string.unrecognize_car_info));
                                      }
                                      // 刷新数据
                                      sendHandlerMessage(FreshData_Msg);
                                  }
                              }

                              @Override
                              public void failed(int statusCode, String msg) {
                                  showToast(msg);
                              }
                          });
    }

    // 提交车检报告
    private void submitReport() {
        // Reads yesRadio, priceEdit and notifyEdit, which exist only once showSubmitSheet has
        // built the sheet; the sheet's buttons lead here through ReportData_Msg.
        JSONObject json = new JSONObject();
        json.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        json.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        // A checked yes radio maps to consumerPublishStatus 1; anything else, including neither
        // being checked, maps to 0.
        if (yesRadio.isChecked()) {
            json.put("consumerPublishStatus", 1);
        } else {
            json.put("consumerPublishStatus", 0);
        }
        json.put("reportStatus", reportStatus);
        // The price is sent as the entered text, so an empty field sends an empty string.
        json.put("consumerPrice", priceEdit.getText().toString());
        json.put("consumerDescription", notifyEdit.getText().toString());
        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_SaveVehicleCheckReport), null, json, true, true,
                          true, new ResponseCallback() {
                              @Override
                              public void success(ApiResponse response) {
                                  // 成功提交或暂存
                                  if (reportStatus == 0) {
                                      // 提交暂存
                                      AlertDialog.Builder builder = new AlertDialog.Builder(CheckProjectItemActivity.this);
                                      builder.setTitle("报告已暂存");
                                      builder.setMessage(
                                              "你的报告已有" + getCompletedCount() + "个检测项目已完成，但是尚未提交，可以在[暂存报告]中找到尚未完成的车检报告");
                                      AlertDialog dialog = builder.create();
                                      // The staging dialog appears only when all three conditions
                                      // hold: there is no DetectOrderId int extra (default 0), at
                                      // least one item is completed, and the loaded report status
                                      // is not 1. For example, a new order with 3 of 8 items done
                                      // shows a dialog naming 3 items.
                                      int orderId = getIntent().getIntExtra("DetectOrderId", 0);
                                      if (orderId == 0) {
                                          if (getCompletedCount() != 0) {
                                              if (checkTotal != null && checkTotal.getReportStatus() != 1) {
                                                  dialog.show();
                                              }
                                          }
                                      }
                                  } else {
                                      // 提交报告
                                      showToast("提交报告成功！");
                                      // 返回到网页
                                      SecondCheckWebActivity.goJsFunc();
                                  }
                                  // Both branches close the screen 500 ms later through
                                  // Complete_Msg.
                                  Message msg = new Message();
                                  msg.what = Complete_Msg;
                                  if (handler != null) {
                                      handler.sendMessageDelayed(msg, 500);
                                  }
                              }

                              @Override
                              public void failed(int statusCode, String msg) {
                                  showToast(msg);
                              }
                          });
    }

    /**
     * Loads the shop secret and token for the stored shopId. On success it starts the item request
     * first and then derives and stores the secret, so a failure in the derivation still leaves
     * the items loading.
     */
    private void fetchSecret() {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", MmkvStore.getInstance(this).getString("shopId", ""));
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.shop_app_get_secret), map, true, true,
                         new ResponseCallback() {
                             @Override
                             public void success(ApiResponse response) {
                                 //请求车检项目
                                 requestCheckProjects();
                                 //获取 secret && token
                                 String secret = response.getJsonObject().optString("secret");
                                 String token = response.getJsonObject().optString("token");
                                 try {
                                     // The secret is decoded with TextDecoder as UTF-8 and passed
                                     // to CryptoUtil.setEncrypt with the token minus its first 2
                                     // and last 5 characters. For example, a 20-character token
                                     // contributes characters 2 to 14. A token shorter than 7
                                     // characters, including an absent one, makes substring throw;
                                     // the catch only logs it, and LoginManager keeps its previous
                                     // secret.
                                     secret = CryptoUtil
                                             .setEncrypt(TextDecoder.decode(secret, "UTF-8"), token.substring(2, token.length() - 5));
                                     LoginManager.getInstance().setShopSecret(secret);
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void failed(int statusCode, String msg) {
                                 showToast(msg);
                             }
                         });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts ReportRate_Msg 500 ms after every resume, so coming back from the report page or
        // the licence scan reloads the secret and the items.
        Message msg = new Message();
        msg.what = ReportRate_Msg;
        if (handler != null) {
            handler.sendMessageDelayed(msg, 500);
        }
    }

    @Override
    @OnClick({2131296657, 2131298149, 2131298063, 2131298032})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_report:
                // Uses allCompleted from the last FreshData_Msg, so a tap before the first load
                // sees false and only shows the toast.
                if (allCompleted) {
                    openReportWeb();
                } else {
                    showToast("请先完成所有检测项目后再提交报告！");
                }
                break;
            case R.id.ll_car_info:
                // 扫描行驶证
                PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        openCarLicenseCapture();
                    }

                    @Override
                    public void onUserCancelPermission(String... permissions) {

                    }
                });
                break;
            case R.id.ll_composite_rate:
                // 综合评级
                MyAlertDialog dialog = new MyAlertDialog(this);
                // Shows compositeRateRules as received; it stays null until a load has set it.
                dialog.builder().setTitle("综合评级细则").setMsg(compositeRateRules).setPositiveButton("我已阅读", v -> {
                    dismissDialog(dialog, v);
                }).show();
                break;
            case R.id.tv_save_noSub:
                // 暂存报告
                reportStatus = 0;
                dismissSubmitSheet();
                sendHandlerMessage(ReportData_Msg);
                break;
            case R.id.tv_save_andSub:
                // 暂存并提交报告
                reportStatus = 1;
                dismissSubmitSheet();
                sendHandlerMessage(ReportData_Msg);
                break;
            case R.id.rb_yes:
                // Only the checked radio restyles the pair: the chosen one gets the blue
                // background and white text, the other the plain border and black text.
                if (yesRadio.isChecked()) {
                    yesRadio.setBackground(getResources().getDrawable(R.drawable.retangle_border_blue_bg));
                    yesRadio.setTextColor(Color.parseColor("#FFFFFF"));
                    noRadio.setBackground(getResources().getDrawable(R.drawable.retangle_border_bg));
                    noRadio.setTextColor(Color.parseColor("#000000"));
                }
                break;
            case R.id.rb_no:
                if (noRadio.isChecked()) {
                    noRadio.setBackground(getResources().getDrawable(R.drawable.retangle_border_blue_bg));
                    noRadio.setTextColor(Color.parseColor("#FFFFFF"));
                    yesRadio.setBackground(getResources().getDrawable(R.drawable.retangle_border_bg));
                    yesRadio.setTextColor(Color.parseColor("#000000"));
                }
                break;
        }
        // Every click, matched or not, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static void dismissDialog(MyAlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Request code for the licence capture, and also the event type that onFinishEvent closes on;
     * it matches the BaseEvent(1001) posted by SecondCarReportWebActivity.
     */
    public static final int CameraRequestCode = 1001;

    /**
     * Starts TakeCaptureActivity with a name, needWater false and type 2; onActivityResult handles
     * the returned photo.
     */
    private void openCarLicenseCapture() {
        Intent intent = new Intent(this, TakeCaptureActivity.class);
        intent.putExtra("name", "行驶证");
        intent.putExtra("needWater", false);
        intent.putExtra("type", 2);
        startActivityForResult(intent, CameraRequestCode);
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permissions) {
        // Opens the capture when the base class reports request code 5 as granted.
        if (requestCode == 5) {
            openCarLicenseCapture();
        }
    }

    // 提交车检报告
    private void openReportWeb() {
        {
            // No completion check is done here; its only caller, the report button, checks
            // allCompleted first.
            Intent it = new Intent(this, SecondCarReportWebActivity.class);
            startActivity(it);
            openTransparent();
        }
    }

    // BOTTOM SHEET
    // 底部暂存报告或提交报告
    private void showSubmitSheet() {
        // Builds a new sheet on each call and rebinds the six view fields to it, so submitReport
        // reads the most recently built sheet; this activity handles their clicks.
        bottomSheet = new QMUIBottomSheet(this);
        View view = getLayoutInflater().inflate(R.layout.popup_layout_checkitem_submit, null);
        saveNoSubButton = view.findViewById(R.id.tv_save_noSub);
        saveNoSubButton.setOnClickListener(this);
        saveAndSubButton = view.findViewById(R.id.tv_save_andSub);
        saveAndSubButton.setOnClickListener(this);
        priceEdit = view.findViewById(R.id.et_price);
        priceEdit.setOnClickListener(this);
        notifyEdit = view.findViewById(R.id.et_notify);
        notifyEdit.setOnClickListener(this);
        yesRadio = view.findViewById(R.id.rb_yes);
        yesRadio.setOnClickListener(this);
        noRadio = view.findViewById(R.id.rb_no);
        noRadio.setOnClickListener(this);
        // Preselects from the loaded consumerPublishStatus: 1 selects yes and any other value
        // selects no.
        if (checkTotal.getConsumerPublishStatus() == 1) {
            yesRadio.setChecked(true);
            yesRadio.setBackground(getResources().getDrawable(R.drawable.retangle_border_blue_bg));
            yesRadio.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            noRadio.setChecked(true);
            noRadio.setBackground(getResources().getDrawable(R.drawable.retangle_border_blue_bg));
            noRadio.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // Prefills the price and description from the last load.
        priceEdit.setText(checkTotal.getConsumerPrice());
        notifyEdit.setText(checkTotal.getConsumerDescription());

        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    private void dismissSubmitSheet() {
        // The null check covers a call before any sheet has been built.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    private int getCompletedCount() {
        int count = 0;
        // Counts the items whose isIsCompleted is true; an empty list gives 0, which suppresses
        // the staging dialog.
        for (int i = 0; i < checkItems.size(); i++) {
            if (checkItems.get(i).isIsCompleted()) {
                count++;
            }
        }
        return count;
    }

    @Subscribe
    public void onFinishEvent(BaseEvent baseEvent) {
        int eventType = baseEvent.getType();
        // Only type 1001 is acted on. The report web page posts it after a submit, and this screen
        // then calls goJsFunc on SecondCheckWebActivity and closes.
        if (eventType == CameraRequestCode) {
            // 返回浏览器 注入
            SecondCheckWebActivity.goJsFunc();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data, whatever the request or result code, forwards its
        // photo_path to DrivingLicenseScanActivity; a result without data does nothing.
        if (data != null) {
            String photo_path = data.getStringExtra("photo_path"); //获取返回值
            Intent intent = new Intent(this, DrivingLicenseScanActivity.class);
            intent.putExtra("photo_path", photo_path);
            startActivity(intent);
        }
    }

    private void sendHandlerMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        // Sends immediately, unlike the 500 ms delayed posts; the message is dropped if the
        // handler is null.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    private boolean isAllCompleted() {
        // Returns true only if every non-null item is completed. Null items are skipped, and an
        // empty list also counts as complete. For example, [done, null, done] gives true and
        // [done, open] gives false.
        if (checkItems != null) {
            for (int i = 0; i < checkItems.size(); i++) {
                CheckProjectItem item = checkItems.get(i);
                if (item != null) {
                    if (!item.isIsCompleted()) {   // 存在未完成的则退出
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Inner handler that reads and writes the activity's fields directly on the thread that
     * created it.
     */
    private class MessageHandler extends Handler {
        WeakReference<Activity> activityRef;

        public MessageHandler(WeakReference<Activity> activityWeakReference) {
            activityRef = activityWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // Drops every message once the activity is gone or finishing, so delayed messages
            // cause no request or view update after finish.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    // 刷新车检报告数据
                    case FreshData_Msg:
                        //判断车检报告是否完成
                        allCompleted = isAllCompleted();
                        // The colour only shows completion; the click itself is gated by
                        // allCompleted in onClick.
                        if (allCompleted) {
                            reportButton.setBackgroundResource(R.color.th_lanhu_head_colors);
                        } else {
                            reportButton.setBackgroundResource(R.color.save_gray_bg);
                        }
                        break;
                    // 提交车检报告数据
                    case ReportData_Msg:
                        submitReport();
                        break;
                    case ReportRate_Msg:
                        // Fetching the secret leads, on success, to the check-item request.
                        fetchSecret();
                        break;
                    case Complete_Msg:
                        finishTransparent();
                        break;
                }
            }
        }
    }
}
