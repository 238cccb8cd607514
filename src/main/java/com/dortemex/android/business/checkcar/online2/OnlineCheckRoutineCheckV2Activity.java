/*
 * Runs the routine-check screen for one check sheet. Ids come from the intent or from
 * router-injected fields, and items are loaded over HTTP into a vertical list that stays in step
 * with a horizontal header strip and a flow-layout drawer. Before binding, an RxJava pipeline
 * links each item's options and fetches show and editability configuration for items that hold a
 * storage-battery option. Adapter callbacks set currentOption and currentPos and then open photo,
 * scan or manual-add screens; onActivityResult writes their results back into that option. Save
 * and submit post the chosen options of expanded and collapsed items. Battery state fields are
 * shared by all of these flows, so the order of calls matters.
 */
package com.dortemex.android.business.checkcar.online2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.config.ShopUrlManager;
import com.dortemex.android.business.checkcar.dialog.CheckCarDialogs;
import com.dortemex.android.business.checkcar.online2.adapter.CheckStorageBatteryInvalidDialogAdapter;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineCheckOperateV2Adapter;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineCheckRoutineCheckV2Adapter;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineCheckRoutineHeadAdapter;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineCheckRoutineTodoAdapter;
import com.dortemex.android.business.checkcar.online2.constants.OnlineRoutineCheckViewOperateType;
import com.dortemex.android.business.checkcar.online2.dialog.OnlineCheckSelectOptionsDialog;
import com.dortemex.android.business.checkcar.online2.dialog.SelectCheckItemDialog;
import com.dortemex.android.business.checkcar.online2.floatview.DragViewFrameLayout;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.helper.OnlineGuidingTipHelper;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBatteryOptionShowConfigAlertMessageModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBatteryOptionShowConfigModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBatteryOptionShowConfigRequestModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBeforeModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckGenerateReportModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckSaveItemResultRequestModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckSaveRequestModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckSaveResponseModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageScreenInfoModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckDetailModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckPidInfoModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckUnCompleteModel;
import com.dortemex.android.business.checkcar.online2.model.battery.CheckItemOptionList;
import com.dortemex.android.business.checkcar.online2.model.battery.OnlineCheckBatteryOptionConfigModel;
import com.dortemex.android.business.checkcar.online2.model.battery.OnlineRoutineCheckBatteryOptionModel;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.CheckIdentifyErrorModel;
import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.SmartDeviceCheckResult;
import com.dortemex.android.business.checkcar.online2.model.photoconfig.OnlinePhotographConfigModel;
import com.dortemex.android.business.checkcar.online2.scan.OnlineCheckScanStorageBatteryActivity;
import com.dortemex.android.business.checkcar.online2.scan.OnlineCheckScanStorageViewActivity;
import com.dortemex.android.business.checkcar.online2.takephoto.OnlineTakePhotoVerticalActivityV2;
import com.dortemex.android.business.checkcar.online2.takephoto.OnlineViewPhotoActivity;
import com.dortemex.android.business.checkcar.online2.takephoto.model.OnlineTakePhotoModel;
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum;
import com.dortemex.android.business.checkcar.precheck.helper.CarCheckHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.transfer.ActionCallback;
import com.dortemex.android.lib.widget.group.VerticalDrawerLayout;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;

import com.dortemex.android.business.base.event.BaseEvent;
import kotlin.jvm.functions.Function1;
import logging.LoadEndNotifier;
import logging.Logger2;
import app.checkcar2.OnlineCheckActionCallback;
import app.checkcar2.SaveItemCallback;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上检项目界面
 */
@Route(path = "/receiveCheck/onlineCheckRoutineCheckV2")
public class OnlineCheckRoutineCheckV2Activity extends TuhuShopBaseActivity implements View.OnClickListener, OnlineCheckActionCallback {
    /**
     * 检查单id
     */
    @Autowired
    String y;
    /**
     * 检查结构id
     */
    @Autowired
    String z;
    /**
     * 需要定位到的检查项目序列号
     */
    @Autowired
    String A;
    /**
     * 接待单id
     */
    @Autowired
    String B;

    /**
     * 标题自定义栏
     */
    private View titleBarView;
    /**
     * 上检页面抽屉容器
     */
    private VerticalDrawerLayout drawerLayout;
    /**
     * 上检项目
     */
    private RecyclerView checkItemRecyclerView;
    /**
     * 下拉选择上检项目容器
     */
    private RecyclerView dropDownRecyclerView;
    /**
     * 展开按钮区容器
     */
    private View expandedLayout;
    /**
     * 上检内容显示
     */
    private RecyclerView routineCheckRecyclerView;
    /**
     * 选中的检查项目pos
     */
    private int selectPos;
    /**
     * 展开选择项目适配器
     */
    private OnlineCheckRoutineHeadAdapter flowHeadAdapter;
    /**
     * 上检项目适配器
     */
    private OnlineCheckRoutineHeadAdapter headAdapter;
    /**
     * 上检列表适配器
     */
    private OnlineCheckRoutineCheckV2Adapter routineCheckAdapter;
    /**
     * 未完成浮窗列表适配器
     */
    private OnlineCheckRoutineTodoAdapter todoAdapter;
    /**
     * 加载结束通知
     */
    private LoadEndNotifier loadEndNotifier;
    /**
     * 是否自定义上检
     */
    private boolean isUserDefine;
    /**
     * 检查单id
     */
    private String checkId;
    /**
     * 接待单id
     */
    private String recId;
    /**
     * 检查结构id
     */
    private String checkStructId;
    /**
     * 检查结构displayName
     */
    private String structDisplayName;

    /**
     * pid列表
     */
    private List<String> pidList;

    /**
     * pid信息列表
     */
    private List<OnlineRoutineCheckPidInfoModel> pidInfoList;

    /**
     * 报价单id
     */
    private String quoteSheetId;

    /**
     * 展开的检查项目数据
     */
    private List<OnlineRoutineCheckDetailModel> routineCheckList;

    /**
     * 检查类型
     */
    private String checkType;

    /**
     * 是否超标上检
     */
    private boolean isOverSellCheck;

    /**
     * 收缩数据
     */
    private List<OnlineRoutineCheckDetailModel> shrinkList;

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, and
     * viewPhotoRequestCode and takePhotoRequestCode share a single branch, because both photo
     * screens return the same takePhotoModel extra.
     */
    private final int viewPhotoRequestCode = 10002;
    private final int takePhotoRequestCode = 10001;
    private final int manualAddRequestCode = 10003;
    /**
     * 蓄电池扫码入口
     */
    private final int scanRequestCode = 12000;
    /**
     * 蓄电池结果操作类型（SCAN/MANUAL）
     */
    private String batteryOperateType;
    /**
     * 蓄电池检查项的选项集合
     */
    private List<OnlineRoutineCheckOptionModel> batteryOptionList;
    /**
     * 蓄电池选项展示配置请求参数
     */
    private OnlineCheckBatteryOptionShowConfigRequestModel batteryShowConfigRequest;
    /**
     * 蓄电池扫一扫返回的结果Id
     */
    private String batteryResultId;

    /**
     * 默认最大拍照数量
     */
    private final int maxPhotoCount = 3;
    /**
     * Copied into the base class pageCode just before judgeIntro. This happens in
     * applyBatteryOptionConfig, only when a chosen battery option is shown under a
     * battery-type-only config with the MANUAL operate type.
     */
    private String batteryPageCode = "/onlineCheckV2/batteryHandPhotograph";
    /**
     * Reused by every photo request. It is created lazily, refilled by prepareTakePhotoModel from
     * currentOption, and passed to the photo screens as the takePhotoModel extra.
     */
    private OnlineTakePhotoModel photoModel;
    /**
     * 标题自定义栏
     */
    private TitleBarViews titleBarViews;
    /**
     * 未完成项目浮窗
     */
    private DragViewFrameLayout todoFloatView;
    /**
     * At most one instance is kept. showSelectOptionsDialog dismisses any dialog still showing
     * before it builds a new one, and onDestroy dismisses it with state loss allowed.
     */
    private OnlineCheckSelectOptionsDialog selectOptionsDialog;
    /**
     * 当前操作的选项
     */
    private OnlineRoutineCheckOptionModel currentOption;
    /**
     * 当前操作选项所在检查项位置
     */
    private int currentPos;
    /**
     * 是否为蓄电池项拍照
     */
    private boolean isBatteryPhoto;
    /**
     * 是否为蓄电池录入拍照
     */
    private boolean isBatteryInputPhoto;
    /**
     * 蓄电池项需要拍照元素的OptionKey
     */
    private String batteryOptionKey;
    /**
     * 选项是否可编辑
     */
    private boolean isOptionEditable;
    /**
     * 未完成浮窗是否显示
     */
    private boolean isTodoShowing = false;
    /**
     * 是否需要显示未完成浮窗
     */
    private boolean needShowTodo = false;
    private final List<OnlineRoutineCheckUnCompleteModel> unCompleteList = new ArrayList<>();
    /**
     * Set by onBatteryDialogContinue and kept until the photo result arrives. onActivityResult
     * then answers it with continue_use: true when a photo came back, false when none did. It is
     * cleared once answered, and whenever a photo flow starts outside the mismatch dialog.
     */
    private IDispatchTwoResultCallback<String, Boolean> normalValidCallback;
    /**
     * 启动能力值不匹配弹窗的拍照key
     */
    private String normalValidPhotoKey;
    /**
     * Holds the subscriptions from prepareBatteryItems. onDestroy clears it so pending battery
     * results are no longer delivered to a destroyed screen. prepareBatteryItems recreates it if
     * it is null.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Lets onResume skip the first resume. onCreate's getData already runs the battery pipeline,
     * so reloading the battery show configuration on that first resume would only repeat it.
     */
    private boolean isFirstResume = true;
    /**
     * 自动引导动画集合
     */
    private List<ObjectAnimator> guidingAnimators = new ArrayList<>();
    /**
     * Set at the start of onCreate. When the item request ends, with success or failure, it is
     * passed to triggerTTiAnalysis as the start of the measured interval.
     */
    public long mTTIStartupTime = 0L;

    /**
     * Set by requestPhotographConfig: true only for a STORAGE_BATTERY option, false otherwise. The
     * value is forwarded to the viewer and camera screens as an extra of the same name.
     */
    private boolean batteryShowTakePhotoDialogOnce = true;
    /**
     * True while a photo flow started from the boot-ability mismatch dialog is running. It blanks
     * the photo titles, makes requestPhotographConfig send normalValidPhotoKey, and makes
     * onActivityResult answer normalValidCallback.
     */
    private boolean fromNormalValidDialog = false;

    /**
     * Stores the option and position so that the scan branch of onActivityResult applies its
     * result to them. Then opens the battery scan screen with this screen's check and reception
     * ids under scanRequestCode.
     */
    @Override
    public void doScan(OnlineRoutineCheckOptionModel optionModel, int pos) {

        currentOption = optionModel;
        currentPos = pos;

        Intent intentScanBattery = new Intent(this, OnlineCheckScanStorageBatteryActivity.class);
        intentScanBattery.putExtra("checkId", checkId);
        intentScanBattery.putExtra("recId", recId);
        startActivityForResult(intentScanBattery, scanRequestCode);
    }

    /**
     * Same as the two-argument overload, but also forwards itemSv when it passes the not-null
     * check. onActivityResult reads an itemSv extra from the returned data and passes it on to
     * applyScanResult.
     */
    @Override
    public void doScan(OnlineRoutineCheckOptionModel optionModel, String itemSv, int pos) {
        currentOption = optionModel;
        currentPos = pos;

        Intent intentScanBattery = new Intent(this, OnlineCheckScanStorageBatteryActivity.class);
        intentScanBattery.putExtra("checkId", checkId);
        intentScanBattery.putExtra("recId", recId);
        if (ObjectUtil.checkNotNull(itemSv)) {
            intentScanBattery.putExtra("itemSv", itemSv);
        }
        startActivityForResult(intentScanBattery, scanRequestCode);

    }

    /**
     * Posts optionEditable (only when it is not null, as the text true or false), operateType and
     * checkId to the battery option config endpoint. A failure toasts the error text when there is
     * one.
     */
    @Override
    public void getBatteryOptionConfig(Boolean optionEditable, String operateType, String checkId) {
        String url = AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_online_battery_option_config);

        Map params = new HashMap<>(3);
        if (optionEditable != null) {
            params.put("optionEditable", String.valueOf(optionEditable));
        }
        params.put("operateType", operateType);
        params.put("checkId", checkId);

        THHttpPlatFormRequest.builder(this, url)
                .loading(false)
                .params(params)
                .response(new THHttpPlatFormResponse<OnlineCheckBatteryOptionConfigModel>() {
                    @Override
                    public void failed(int code, String error, String msg) {
                        if (ObjectUtil.checkNotNull(error)) {
                            showToast(error);
                        }
                    }

                    @Override
                    public void success(OnlineCheckBatteryOptionConfigModel response) {
                        if (ObjectUtil.checkNotNull(response)) {
                            response.getEditableStatus();
                            response.getOptionConfigs();
                        }

                    }
                }).build().postBody();

    }

    /**
     * 请求蓄电池选项可编辑配置，结果通过回调返回
     */
    private void requestBatteryOptionConfig(Boolean optionEditable, String operateType, String checkId,
                                            IDispatchTwoResultCallback<Integer, List<CheckItemOptionList>> callback) {
        // Same endpoint and parameters as getBatteryOptionConfig, plus batteryResultId when one
        // was recorded from a scan. The outcome goes to callback as an editable status and a list
        // of per-field configs.
        String url = AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_online_battery_option_config);

        Map params = new HashMap<>(3);
        if (optionEditable != null) {
            params.put("optionEditable", String.valueOf(optionEditable));
        }
        if (ObjectUtil.checkNotNull(batteryResultId)) {
            params.put("batteryResultId", batteryResultId);
        }
        params.put("operateType", operateType);
        params.put("checkId", checkId);

        THHttpPlatFormRequest.builder(this, url)
                .loading(false)
                .params(params)
                .response(new THHttpPlatFormResponse<OnlineCheckBatteryOptionConfigModel>() {
                    @Override
                    public void failed(int code, String error, String msg) {
                        if (ObjectUtil.checkNotNull(error)) {
                            showToast(error);
                        }
                        // The callback still runs on failure, with status 1 and no configs, so the
                        // battery chain goes on. applyBatteryItemsConfig compares the status with
                        // 1, so the option stays enabled.
                        if (callback != null) {
                            callback.callback(1, null);
                        }
                    }

                    @Override
                    public void success(OnlineCheckBatteryOptionConfigModel response) {
                        int editableStatus;
                        List<CheckItemOptionList> optionConfigs;
                        if (ObjectUtil.checkNotNull(response)) {
                            editableStatus = response.getEditableStatus();
                            optionConfigs = response.getOptionConfigs();
                        } else {
                            // A null response is handled like a failure: status 1 and no per-field
                            // configs, so callers never receive a null status.
                            editableStatus = 1;
                            optionConfigs = null;
                        }
                        if (callback != null) {
                            callback.callback(editableStatus, optionConfigs);
                        }
                    }
                }).build().postBody();
    }

    /**
     * Posts the five fields of requestModel, which must not be null. Both the response and the
     * failure path (passing null) go to handleBatteryOptionShowConfig. Either way,
     * routineCheckDetailModel and callback continue through the same chain.
     */
    @Override
    public void getBatteryOptionShowConfig(String operateType, OnlineCheckBatteryOptionShowConfigRequestModel requestModel, OnlineRoutineCheckDetailModel routineCheckDetailModel, IDispatchNotResultCallback callback) {
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_online_check_storage_battery_option_show_config);

        Map params = new HashMap<>(5);
        params.put("checkId", requestModel.getCheckId());
        params.put("chooseOptionResultOperateType", requestModel.getChooseOptionResultOperateType());
        params.put("chooseOptionType", requestModel.getChooseOptionType());
        params.put("chooseOptionSv", requestModel.getChooseOptionSv());
        params.put("itemSv", requestModel.getItemSv());

        THHttpPlatFormRequest.builder(this, url)
                .loading(false)
                .params(params)
                .response(new THHttpPlatFormResponse<OnlineCheckBatteryOptionShowConfigModel>() {
                    @Override
                    public void failed(int code, String error, String msg) {
                        if (ObjectUtil.checkNotNull(error)) {
                            showToast(error);
                        }
                        handleBatteryOptionShowConfig(operateType, routineCheckDetailModel, null, callback);
                    }

                    @Override
                    public void success(OnlineCheckBatteryOptionShowConfigModel response) {
                        handleBatteryOptionShowConfig(operateType, routineCheckDetailModel, response, callback);
                    }
                }).build().postBody();

    }

    /**
     * The helper runs its permission check first. The route opens only from its callback, and
     * goRouterUrl ignores a route that fails the not-null check.
     */
    @Override
    public void checkRightForQuestion(String routeUrl) {
        OnlineCheckHelper.getInstance().checkRightForQuestion(this, () -> goRouterUrl(routeUrl));
    }

    /**
     * The tracked text is the element name, two spaces, then each document id followed by one
     * space. For name tips and ids 11 and 12 it sends "tips  11 12 ". articleList must not be
     * null.
     */
    @Override
    public void buryingPoint(String clickElementName, List<KnowledgeDocDetail> articleList) {
        StringBuilder clickArtical = new StringBuilder();
        clickArtical.append(clickElementName).append(" ").append(" ");
        for (KnowledgeDocDetail article : articleList
        ) {
            clickArtical.append(article.getDocId()).append(" ");
        }
        SensorBuryData.trackShowElement("show_knowledge_doc", "/onlineCheck", clickArtical.toString(), "showElement");
    }

    /**
     * 蓄电池项拍照
     *
     * @param optionModel 对应的选项
     * @param pos         列表位置
     */
    @Override
    public void batteryTakePhoto(OnlineRoutineCheckOptionModel optionModel, int pos, String optionKey, boolean optionEditable,
                                 boolean flagForDialogContinueShowBackNoPower) {
        this.currentOption = optionModel;
        this.currentPos = pos;
        this.fromNormalValidDialog = flagForDialogContinueShowBackNoPower;
        // A photo flow not started from the mismatch dialog drops any stored dialog callback, so a
        // later photo result cannot answer a dialog that is already gone.
        if (!flagForDialogContinueShowBackNoPower) {
            normalValidCallback = null;
        }

        // Battery mode makes requestPhotographConfig send a key parameter instead of optionSv, and
        // makes it open openBatteryPhotoPage instead of openPhotoPage.
        this.isBatteryPhoto = true;
        batteryOptionKey = optionKey;
        isOptionEditable = optionEditable;
        // takePhotoIfNeeded returns at once when optionKey fails the not-null check, so an empty
        // key starts nothing.
        takePhotoIfNeeded();
    }

    /**
     * 查看蓄电池扫码图片
     *
     * @param itemSv
     * @param serialNumber
     * @param adapter
     * @param pos
     */
    @Override
    public void viewAndScanImageForBattery(String itemSv, String serialNumber, BaseQuickAdapter adapter, int pos, String imgUrl, boolean scanEnableFlag) {
        // Positions outside the adapter's data are ignored, as are items that are null or whose
        // option list fails the not-null check.
        if (pos < 0 || pos >= adapter.getData().size()) {
            return;
        }

        OnlineRoutineCheckDetailModel routineCheckDetailModel = (OnlineRoutineCheckDetailModel) adapter.getData().get(pos);
        if (routineCheckDetailModel == null) {
            return;
        }

        List<OnlineRoutineCheckOptionModel> checkItemOptionList = routineCheckDetailModel.getCheckItemOptionList();
        if (!ObjectUtil.checkNotNull(checkItemOptionList)) {
            return;
        }

        boolean isContainStorageBattery = false;

        // Every STORAGE_BATTERY option is linked back to its detail model, which
        // applyManualInputConfig and selectCheckboxOption later use to clear that item. If there
        // are several, the last one becomes currentOption.
        for (OnlineRoutineCheckOptionModel optionModel : checkItemOptionList) {
            if ("STORAGE_BATTERY".equals(optionModel.getOptionType())) {
                currentOption = optionModel;
                optionModel.setOnlineRoutineCheckDetailModel(routineCheckDetailModel);
                isContainStorageBattery = true;
            }
        }

        // The viewer opens only for an item with a battery option and an image URL. currentOption
        // may already have been replaced by the loop above, even when nothing opens.
        if (!isContainStorageBattery || !ObjectUtil.checkNotNull(imgUrl)) {
            return;
        }
        currentPos = pos;
        Intent intentScanView = new Intent(this, OnlineCheckScanStorageViewActivity.class);
        intentScanView.putExtra("imgUrl", imgUrl);
        intentScanView.putExtra("checkId", checkId);
        intentScanView.putExtra("recId", recId);
        intentScanView.putExtra("itemSv", itemSv);
        intentScanView.putExtra("serialNumber", serialNumber);
        intentScanView.putExtra("scanEnableFlag", scanEnableFlag);
        intentScanView.putExtra("overSellCheck", isOverSellCheck);
        // The viewer shares scanRequestCode with the scanner, so what it returns is handled by the
        // same scan branch of onActivityResult.
        startActivityForResult(intentScanView, scanRequestCode);
    }

    @Override
    public void goKnowledgePage(List<String> kpid) {
        IWebDispatch webDispatch = THServiceManager.get(IWebDispatch.class);
        if (webDispatch != null) {
            // Opens nothing when no web dispatch service is registered.
            webDispatch.goToH5KnowledgeDocPage(this, null, kpid, null, "上检页面", null);
        }
    }

    @Override
    public void goAnyActivityByRouterUrl(String routeUrl) {
        RouterHelper.goAnyActivityByRouterUrl(this, routeUrl);
    }

    @Override
    public void showInputStatusChangeConfirmDialog(BaseViewHolder adapterHelper, int position, OnlineCheckOperateV2Adapter adapter, BaseViewHolder optionHelper, OnlineRoutineCheckOptionModel optionModel, String newText, int newUserInputStatus) {
        // Confirming clears the option's images before it applies the new text and status, then
        // redraws the option view and the whole item. Cancelling only redraws the option view from
        // the unchanged model.
        THCommonDialog.newInstance()
                .setTitle("是否修改")
                .setMsg(getString(R.string.business_check_car_online_check_status_clear_taken_photo_hint))
                .setPositiveButton("确认修改", dialog1 -> {
                    if (optionModel != null) {
                        optionModel.clearImageInfo();
                        optionModel.setTextValue(newText);
                        optionModel.setStatus(newUserInputStatus);
                        if (adapter != null) {
                            adapter.showInputStatusView(optionHelper, optionModel);
                        }
                        if (routineCheckAdapter != null) {
                            routineCheckAdapter.onInputOptionViewUpdate(adapterHelper, position);
                        }
                    }
                    onClickTrack("inputStatusChange_btn_click", "输入框状态改变弹窗 - 确认");
                    dialog1.dismiss();
                })
                .setNegativeButton("取消", dialog1 -> {
                    if (adapter != null) {
                        adapter.showInputStatusView(optionHelper, optionModel);
                    }
                    onClickTrack("inputStatusChange_btn_click", "输入框状态改变弹窗 - 取消");
                    dialog1.dismiss();
                })
                .setCancel(true)
                .setPosButtonColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()))
                .show("showTHDialog", getSupportFragmentManager());
    }

    /**
     * 非首次显示时重新获取蓄电池选项展示配置
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, for example after the photo and scan screens started here return, reload
        // the show configuration for the first expanded item that holds a storage-battery option,
        // and then redraw that position.
        if (!isFirstResume) {
            String batteryItemSv = "";
            OnlineRoutineCheckDetailModel batteryItem = null;
            int firstIndex = 0;
            if (ObjectUtil.checkNotNull(routineCheckList)) {
                // Only the first matching item is used; break stops the search there. firstIndex
                // keeps its position for the redraw.
                for (int i = 0; i < routineCheckList.size(); i++) {
                    if (ObjectUtil.checkNotNull(routineCheckList.get(i)) && routineCheckList.get(i).isContainStorageBatteryOption()) {
                        batteryItem = routineCheckList.get(i);
                        batteryItemSv = routineCheckList.get(i).getItemSv();
                        firstIndex = i;
                        break;
                    }
                }
            }

            if (ObjectUtil.checkNotNull(batteryItem)) {
                // The request built by earlier battery flows is reused, so the last chosen option
                // and operate type are sent again. A new request carries only checkId and itemSv.
                if (ObjectUtil.checkNull(batteryShowConfigRequest)) {
                    batteryShowConfigRequest = new OnlineCheckBatteryOptionShowConfigRequestModel();
                    batteryShowConfigRequest.setCheckId(checkId);
                    batteryShowConfigRequest.setItemSv(batteryItemSv);
                }

                int finalIndex = firstIndex;
                // The request's own operate type is passed as operateType, so batteryOperateType
                // changes only when that value passes the not-null check.
                getBatteryOptionShowConfig(batteryShowConfigRequest.getChooseOptionResultOperateType(), batteryShowConfigRequest, batteryItem, () -> refreshAfterBatteryShowConfig(finalIndex));

            }
        } else {
            isFirstResume = false;
        }

    }

    @Override
    public String getTrackUrl() {
        return "/onlineCheckV2/detail";
    }

    @Override
    public String getTrackPrefixName() {
        return "上检详情页 - ";
    }

    @Override
    public String getPageName() {
        return "OnlineCheckOpertaion";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time for the time-to-interactive report that is sent when the item request
        // completes.
        mTTIStartupTime = System.currentTimeMillis();

        // Injection fills y, z, A and B. initIntentData uses three of them as fallback ids, and
        // findItemPositionBySerial matches on A, so injection has to come first.
        RouterHelper.inject(this);
        setContentView(R.layout.business_check_car_activity_online_check_routine_check);
        // Created before getData, which calls addObservable on it. Its listener sends the time it
        // is given as a page-performance event.
        loadEndNotifier = new LoadEndNotifier();
        loadEndNotifier.setLoadEndListener(time -> {
            SensorBuryData.trackPagePerformanceMonitor("/onlineCheckV2/project", time);
        });

        // Must run before initView and initAdapters, which read isUserDefine, structDisplayName,
        // isOverSellCheck, checkId and recId.
        initIntentData();

        initView();
        initAdapters();

        // getData needs the adapters from initAdapters, because it resets their data before
        // sending the request.
        getData();
        initAppChannelFlag();
        onShowTrack("loaded_show", "加载");

        // Registered last and unregistered at the end of onDestroy. onBaseEvent receives photo
        // results that are posted on the event bus.
        EventBus.getDefault().register(this);
    }

    public void initIntentData() {
        if (getIntent() != null) {
            // Flutter callers mark themselves with source flutter and send isUserDefine and an int
            // nextStructId. Native callers send userDefine and a string nextStructId.
            boolean fromFlutter = "flutter".equals(getIntent().getStringExtra("source"));
            checkId = getIntent().getStringExtra("checkId");
            recId = getIntent().getStringExtra("recId");
            // When recId is not a string extra, the int extra is read instead, so a missing value
            // becomes "0" rather than null.
            if (TextUtils.isEmpty(recId)) {
                recId = "" + getIntent().getIntExtra("recId", 0);
            }
            if (fromFlutter) {
                isUserDefine = getIntent().getBooleanExtra("isUserDefine", false);
            } else {
                isUserDefine = getIntent().getBooleanExtra("userDefine", false);
            }
            quoteSheetId = getIntent().getStringExtra("quoteSheetId");
            // A missing quoteSheetId also becomes "0". onSaveResponse treats that value as the
            // case that requests the check report.
            if (TextUtils.isEmpty(quoteSheetId)) {
                quoteSheetId = "" + getIntent().getIntExtra("quoteSheetId", 0);
            }
            if (fromFlutter) {
                // On the Flutter path a missing nextStructId becomes "0", not null, so the z
                // fallback below does not replace it.
                checkStructId = "" + getIntent().getIntExtra("nextStructId", 0);
            } else {
                checkStructId = getIntent().getStringExtra("nextStructId");
            }
            structDisplayName = getIntent().getStringExtra("nextStructDisplayName");
            // pidInfoList arrives as a JSON string and is parsed with fastjson. It stays null when
            // the extra fails the not-null check.
            pidList = (List<String>) getIntent().getSerializableExtra("pidList");
            if (ObjectUtil.checkNotNull(getIntent().getStringExtra("pidInfoList"))) {
                pidInfoList = JSON.parseArray(getIntent().getStringExtra("pidInfoList"), OnlineRoutineCheckPidInfoModel.class);
            }
            checkType = getIntent().getStringExtra("checkType");
            // Only checkType OVERSELL_CHECK selects the over-sell endpoints, labels and flags used
            // across the screen. Any other value, including null, means a routine check.
            isOverSellCheck = "OVERSELL_CHECK".equals(checkType);
        }
        // Injected router fields fill only ids that reading the intent left null. Values from the
        // intent always take precedence.
        if (ObjectUtil.checkNull(checkId) && ObjectUtil.checkNotNull(y)) {
            checkId = y;
        }
        if (ObjectUtil.checkNull(recId) && ObjectUtil.checkNotNull(B)) {
            recId = B;
        }
        if (ObjectUtil.checkNull(checkStructId) && ObjectUtil.checkNotNull(z)) {
            checkStructId = z;
        }
    }

    /**
     * 根据应用渠道设置标记
     */
    private void initAppChannelFlag() {
        // Channel 0 turns feedBackEnabled off, and every other channel turns it on.
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            feedBackEnabled = false;
        } else {
            feedBackEnabled = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (todoFloatView != null) {
            todoFloatView.dismiss();
            todoFloatView = null;
        }

        // Clears the condition callback held by the singleton helper, which lives longer than this
        // screen.
        OnlineCheckHelper.getInstance().clearConditionCallback();

        /** 销毁所有订阅对象*/
        if (ObjectUtil.checkNotNull(compositeDisposable) && !compositeDisposable.isDisposed()) {
            compositeDisposable.clear();
        }

        if (selectOptionsDialog != null) {
            if (Boolean.TRUE.equals(selectOptionsDialog.isShowing())) {
                // dismissAllowingStateLoss is used because the state may already be saved during
                // destruction. Any exception is only printed and reported.
                try {
                    selectOptionsDialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
            selectOptionsDialog = null;
        }

        // Guiding animators are cancelled so that none keeps animating views of a destroyed
        // screen. The list is emptied afterwards.
        for (Animator animator : guidingAnimators) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
        guidingAnimators.clear();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title back button. User-defined checks close at once. A loaded
        // normal check is saved with type -1 and closes after the request, whether it succeeds or
        // fails. A check that is still loading closes without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isUserDefine) {
                finishTransparent();
            } else if (viewLoadFinished) {
                submitOrSave(-1);
            } else {
                finishTransparent();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK from any child screen is ignored, including cancelled
        // Flutter routes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case viewPhotoRequestCode:
            case takePhotoRequestCode:
                // Both photo screens return a takePhotoModel. Everything below writes into
                // currentOption, which was set when the photo flow started.
                if (data == null) {
                    return;
                }
                try {
                    OnlineTakePhotoModel takePhotoModel = (OnlineTakePhotoModel) data.getSerializableExtra("takePhotoModel");
                    boolean continueTakePhoto = data.getBooleanExtra("continueTakePhoto", false);
                    boolean batteryClearData = data.getBooleanExtra("batteryClearData", false);
                    // batteryClearData wipes the option's images, choice, scan result, hand-input
                    // flag and batteryResultId. It also sets checkId and itemSv on the show-config
                    // request, keeps its chosen-option fields, and returns without redrawing.
                    if (batteryClearData) {
                        currentOption.setErrorImageInfoList(null);
                        currentOption.setErrorImageList(null);
                        currentOption.setChosen(false);
                        currentOption.setSmartDeviceCheckResult(null);
                        batteryResultId = "";
                        currentOption.setHandInputState(false);
                        if (batteryShowConfigRequest == null) {
                            batteryShowConfigRequest = new OnlineCheckBatteryOptionShowConfigRequestModel();
                        }
                        batteryShowConfigRequest.setCheckId(checkId);
                        batteryShowConfigRequest.setItemSv(currentOption.getItemSv());
                        return;
                    }
                    // A returned model replaces the option's image lists. Without a model, the
                    // only action is to answer a pending mismatch-dialog callback with false and
                    // redraw the item.
                    if (ObjectUtil.checkNotNull(takePhotoModel)) {
                        currentOption.setErrorImageList(takePhotoModel.getImageList());
                        currentOption.setErrorImageInfoList(takePhotoModel.getImageInfoList());
                    } else {
                        if (fromNormalValidDialog && normalValidCallback != null) {
                            normalValidCallback.callback("continue_use", false);
                            fromNormalValidDialog = false;
                            normalValidCallback = null;
                            refreshRecyclerView(true, currentPos);
                        }
                        return;
                    }

                    //查找仍需拍照但未拍照的影像
                    List<CheckItemOptionList> localOptionConfigs = currentOption.getLocalOptionConfigs();
                    List<OnlineImageScreenInfoModel> errorImageInfoList = currentOption.getErrorImageInfoList();
                    boolean photoEditStatus = false;
                    String photoKey = "";
                    if (ObjectUtil.checkNotNull(localOptionConfigs)) {
                        for (CheckItemOptionList confItem : localOptionConfigs) {
                            if (ObjectUtil.checkNotNull(confItem.getNeedPhoto()) && confItem.getNeedPhoto() == 1) {
                                if (ObjectUtil.checkNotNull(errorImageInfoList)) {
                                    boolean exitsFlag = false;
                                    for (OnlineImageScreenInfoModel screenInfoModel : errorImageInfoList) {
                                        if (TextUtils.equals(screenInfoModel.getImageSceneType(), confItem.getOptionKey())) {
                                            exitsFlag = true;
                                            break;
                                        }
                                    }
                                    if (!exitsFlag) {
                                        photoKey = confItem.getOptionKey();
                                        photoEditStatus = confItem.isOptionPhotoEditable();
                                    }
                                } else {
                                    photoKey = confItem.getOptionKey();
                                }
                            }
                        }
                    }

                    // A photo that returns to a flow started from the mismatch dialog answers its
                    // callback with true and clears the link, so the callback fires only once.
                    if (fromNormalValidDialog && normalValidCallback != null) {
                        normalValidCallback.callback("continue_use", true);
                        fromNormalValidDialog = false;
                        normalValidCallback = null;
                    }

                    refreshRecyclerView(true, currentPos);

                    // When the photo screen asks to continue, and a key still without a photo was
                    // found, the next battery photo starts for that key with its edit status,
                    // outside dialog mode.
                    if (continueTakePhoto && ObjectUtil.checkNotNull(takePhotoModel.getBatteryOptionKey()) && ObjectUtil.checkNotNull(photoKey)) {
                        batteryTakePhoto(currentOption, currentPos, photoKey, photoEditStatus, false);
                    }

                } catch (Exception e) {
                    // Exceptions from this branch, for example a null currentOption, are only
                    // reported, so the screen stays open.
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                break;

            case manualAddRequestCode:
                if (this.isInvalidContext()) {
                    return;
                }
                // A saved native manual edit reloads the whole item list from the server.
                getData();
                break;
            case scanRequestCode://蓄电池扫码结果
                if (this.isInvalidContext() || data == null) {
                    return;
                }
                SmartDeviceCheckResult checkResult = (SmartDeviceCheckResult) data.getSerializableExtra("qrCodeResult");
                boolean batteryImagePassCheck = data.getBooleanExtra("batteryImagePassCheck", true);
                // Extras from the scanner or the scan viewer. The image check defaults to passed,
                // and the data-change flag defaults to true when it is absent.
                boolean manualInputConfig = data.getBooleanExtra("manualInputConfig", false);
                boolean applyManualInputConfig = data.getBooleanExtra("applyManual", false);
                boolean batteryNoPower = data.getBooleanExtra("batteryNoPower", false);
                boolean changeStorageBatteryData = data.getBooleanExtra("changeStorageBatteryData", true);
                OnlineTakePhotoModel takePhotoModel = (OnlineTakePhotoModel) data.getSerializableExtra("takePhotoModel");

                // Manual input or a no-power answer marks the battery result as MANUAL, and
                // anything else as SCAN. buildSaveItemResults stamps this value on every
                // list-type-4 result.
                batteryOperateType = manualInputConfig || batteryNoPower ? "MANUAL" : "SCAN";

                if (manualInputConfig) {
                    applyManualInputConfig(applyManualInputConfig);
                } else if (batteryNoPower) {
                    // A no-power answer chooses the CHECKBOX option of the battery item instead of
                    // a scan result.
                    selectCheckboxOption();
                } else {
                    // The scan result is kept only when the image check passed and a result
                    // exists, and only then are its photos taken along. With changeData true and
                    // no result, applyScanResult still marks the option chosen and reloads its
                    // rules.
                    SmartDeviceCheckResult temresult = batteryImagePassCheck && ObjectUtil.checkNotNull(checkResult) ? checkResult : null;
                    boolean changeData = changeStorageBatteryData;
                    List<OnlineImageScreenInfoModel> imageInfoList = null;
                    List<String> imageList = null;
                    if (temresult != null && ObjectUtil.checkNotNull(takePhotoModel)) {
                        imageInfoList = takePhotoModel.getImageInfoList();
                        imageList = takePhotoModel.getImageList();
                    }

                    applyScanResult(data.getStringExtra("itemSv"), checkId, changeData, temresult,
                            imageInfoList, imageList);
                }
                break;
            // A result under request code 8011 reloads the items without reading its data.
            case 8011:
                getData();
                break;
            // Result of the Flutter add-item route opened by onAddItemClick. A data value of 0 or
            // 1 counts as an update: user-defined checks reload, and the others are saved with
            // type 2, which reloads them after success.
            case 7005:
                if (data != null && data.getExtras() != null) {
                    Object activityResult = data.getExtras().get("ActivityResult");
                    // A JSON round trip turns whatever object the route returned into a plain map,
                    // so its data entry can be read by key.
                    String json = JSON.toJSONString(activityResult);
                    HashMap hashMap = JSON.parseObject(json, HashMap.class);
                    Object dataResult = hashMap != null ? hashMap.get("data") : null;
                    if (ObjectUtil.checkNotNull(hashMap) && ObjectUtil.checkNotNull(dataResult)) {
                        if (dataResult instanceof Integer) {
                            int dataIntResult = (int) dataResult;
                            if (dataIntResult == 1 || dataIntResult == 0) {
                                ToastUtil2.getInstance()
                                        .showShort(context,
                                                getString(R.string.business_check_car_online_check_have_been_updated));
                                if (isUserDefine) {
                                    getData();
                                } else {
                                    submitOrSave(2);
                                }
                            }
                        }


                    }
                }
                break;
            // Result of the Flutter hand-item route opened by goOnlineCheckManualAddActivity. Only
            // a Boolean data value of true reloads the items.
            case 7006:
                if (data != null && data.getExtras() != null) {
                    Object activityResult = data.getExtras().get("ActivityResult");
                    String json = JSON.toJSONString(activityResult);
                    HashMap hashMap = JSON.parseObject(json, HashMap.class);
                    Object dataResult = hashMap != null ? hashMap.get("data") : null;
                    if (ObjectUtil.checkNotNull(hashMap) && ObjectUtil.checkNotNull(dataResult)) {
                        if (dataResult instanceof Boolean) {
                            boolean updateResult = (boolean) dataResult;
                            if (updateResult) {
                                getData();
                            }
                        }

                    }
                }

                break;
            // Passes a Flutter dialog's choice on to the helper. close sets close with false;
            // unselect clears close with false; selected clears close with true. Other strings
            // only set the Flutter-dialog flag, which is set whenever data is present.
            case 7003:
                if (data != null) {
                    OnlineCheckHelper.getInstance().setFlutterDialog(true);
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Object activityResult = extras.get("ActivityResult");
                        String json = JSON.toJSONString(activityResult);
                        HashMap hashMap = JSON.parseObject(json, HashMap.class);
                        if (ObjectUtil.checkNotNull(hashMap)) {
                            Object resultData = hashMap.get("data");
                            if (resultData instanceof String) {
                                String dialogResult = (String) resultData;
                                switch (dialogResult) {
                                    case "close":
                                        OnlineCheckHelper.getInstance().setClose(true);
                                        OnlineCheckHelper.getInstance().setConditionCallbackValue(false);
                                        break;
                                    case "unselect":
                                        OnlineCheckHelper.getInstance().setClose(false);
                                        OnlineCheckHelper.getInstance().setConditionCallbackValue(false);

                                        break;
                                    case "selected":
                                        OnlineCheckHelper.getInstance().setClose(false);
                                        OnlineCheckHelper.getInstance().setConditionCallbackValue(true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onBaseEvent(BaseEvent event) {
        // Events of type 1 carry a photo result as JSON. It is applied to currentOption at
        // currentPos the same way as a photo activity result, but without the missing-photo
        // follow-up. currentOption must already be set.
        if (event.type == 1) {
            OnlineTakePhotoModel model = JSON.parseObject(event.getMsg(), OnlineTakePhotoModel.class);
            if (model != null) {
                currentOption.setErrorImageList(model.getImageList());
                currentOption.setErrorImageInfoList(model.getImageInfoList());
                refreshRecyclerView(true, currentPos);
            }
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // A grant under request code 5 starts the option photo flow.
        if (requestCode == 5) {
            startOptionPhotography();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save sends type 1 and submit sends type 0. Submit may stop early to show incomplete
        // items instead of posting.
        if (id == R.id.tb_pull_up) {
            /**选择项目外按钮点击收起**/
            if (drawerLayout.isDrawerOpen()) {
                drawerLayout.closeDrawer();
            }
        } else if (id == R.id.tb_expanded) {
            /**选择项目外按钮点击展开*/
            onClickTrack("project_expand", "检查项目展开");
            //打开
            if (!drawerLayout.isDrawerOpen()) {
                drawerLayout.openDrawerView();
            }
        } else if (id == R.id.tb_save_operate) {
            onClickTrack("save_btn_click", "保存 - " + checkId);
            submitOrSave(1);
        } else if (id == R.id.tb_submit_operate) {
            onClickTrack("submit_btn_click", "提交 - " + checkId);
            submitOrSave(0);
        } else if (id == R.id.tb_user_define_confirm) {
            finishTransparent();
        }
        // Reports the click to the analytics helper after the handling above, for every view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void goOnlineCheckManualAddActivity(String itemTitle, String itemId, OnlineRoutineCheckOptionModel optionModel, int pos) {

        // With Flutter routing on, the hand-item route opens under 7006 even when optionModel is
        // null. Otherwise the native editor opens, prefilled from the option and marked as an
        // edit, under manualAddRequestCode, but only when there is an option.
        if (AppConfig.flutterRouteEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString("itemId", itemId);
            bundle.putString("recId", recId);
            bundle.putString("checkId", checkId);
            bundle.putString("title", "编辑检查项");
            RouterHelper.goAnyActivityByRouterWithBundle(this, "/th_flutter_router/onlineCheck/handItem", bundle, 7006);
        } else if (optionModel != null) {
            Intent intent = new Intent(this, OnlineCheckManualAddActivityV2.class);
            intent.putExtra("checkId", checkId);
            intent.putExtra("pkId", itemId);
            intent.putExtra("itemTitle", itemTitle);
            intent.putExtra("prefix", optionModel.getOptionContent());
            intent.putExtra("suggestion", optionModel.getSuggestion());
            intent.putExtra("errorImages", (Serializable) optionModel.getErrorImageList());
            intent.putExtra("resultCodes", optionModel.getResultWord());
            intent.putExtra("isEdit", true);
            intent.putExtra("recId", recId);
            startActivityForResult(intent, manualAddRequestCode);
        }
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        // Assigns the base class empty view before any loading or failure view is shown.
        mEmptyView = findViewById(R.id.empty_view);

        titleBarView = findViewById(R.id.view_title_bar_ref);
        // The title starts as the display name passed in. After loading, setTitleText replaces it
        // with the server's structure name when one is present.
        initDefaultTitleBar(structDisplayName, titleBarView);
        expandedLayout = findViewById(R.id.ll_expanded_layout);//展开按钮区
        findViewById(R.id.tb_pull_up).setOnClickListener(this);
        findViewById(R.id.tb_expanded).setOnClickListener(this);


        View saveOperate = findViewById(R.id.tb_save_operate);
        View submitOperate = findViewById(R.id.tb_submit_operate);
        View userDefineConfirm = findViewById(R.id.tb_user_define_confirm);
        // User-defined checks show only the confirm button, which closes the screen. Other checks
        // show save and submit instead.
        saveOperate.setVisibility(isUserDefine ? View.GONE : View.VISIBLE);
        submitOperate.setVisibility(isUserDefine ? View.GONE : View.VISIBLE);
        userDefineConfirm.setVisibility(isUserDefine ? View.VISIBLE : View.GONE);
        saveOperate.setOnClickListener(this);
        submitOperate.setOnClickListener(this);
        userDefineConfirm.setOnClickListener(this);

        drawerLayout = findViewById(R.id.layout);
        checkItemRecyclerView = findViewById(R.id.rv_check_item);
        dropDownRecyclerView = findViewById(R.id.rv_xiala);
        routineCheckRecyclerView = findViewById(R.id.rv_routine_check);
    }

    /**
     * 初始化上检列表适配器
     */

    private void initAdapters() {
        // Each adapter is created only while it is null, so a repeat call adds no second listener,
        // decoration or scroll listener.
        if (flowHeadAdapter == null) {
            flowHeadAdapter = new OnlineCheckRoutineHeadAdapter();
            FlowLayoutManagerV2 manager = new FlowLayoutManagerV2();
            // Taps in the flow drawer and in the horizontal strip both go to selectProject, so the
            // two header lists select the same way.
            flowHeadAdapter.setOnItemClickListener((adapter, view, position) -> onFlowHeadItemClick(adapter, view, position));
            dropDownRecyclerView.setLayoutManager(manager);
            dropDownRecyclerView.setAdapter(flowHeadAdapter);
            //更改RecycleView的默认动画为0
            disableChangeAnimation(dropDownRecyclerView);
        }

        if (headAdapter == null) {
            headAdapter = new OnlineCheckRoutineHeadAdapter();
            LinearLayoutManager manager = new LinearLayoutManager(this);
            headAdapter.setOnItemClickListener((adapter, view, position) -> onHorizontalHeadItemClick(adapter, view, position));
            manager.setOrientation(RecyclerView.HORIZONTAL);
            checkItemRecyclerView.setLayoutManager(manager);
            checkItemRecyclerView.setAdapter(headAdapter);
            //更改RecycleView的默认动画为0
            disableChangeAnimation(checkItemRecyclerView);
        }

        if (routineCheckAdapter == null) {
            // The main adapter gets the ids and the user-define flag before any data arrives, and
            // reports notice-bar buttons and child-view taps back to this screen.
            routineCheckAdapter = new OnlineCheckRoutineCheckV2Adapter(this, routineCheckRecyclerView);
            routineCheckAdapter.setUserDefine(isUserDefine);
            routineCheckAdapter.setCheckId(checkId);
            routineCheckAdapter.setRecId(recId);
            routineCheckAdapter.setOnNoticeBarButtonClickListener((dialogMessage, dialogButtons) -> onNoticeBarButtonClick(dialogMessage, dialogButtons));
            routineCheckAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            routineCheckRecyclerView.setLayoutManager(linearLayoutManager);
            //更改RecycleView的默认动画为0
            disableChangeAnimation(routineCheckRecyclerView);
            routineCheckRecyclerView.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.TOP_NEED_SPACE));
            routineCheckRecyclerView.setAdapter(routineCheckAdapter);
            routineCheckRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // When scrolling stops, the drawer's flow list catches up with selectPos. The
                    // horizontal strip is already updated while scrolling.
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        flowHeadAdapter.setSelectPos(selectPos);
                        flowHeadAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Selection sync runs only while the list is not idle, so it follows scrolling
                    // rather than layout passes.
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                            //滚动后顶部项目选择与当前显示项目不一致时 同步选择位置
                            if (firstVisibleItemPosition <= routineCheckList.size() && firstVisibleItemPosition != selectPos) {
                                if (lastVisibleItemPosition == routineCheckList.size() - 1) {
                                    selectPos = lastVisibleItemPosition;
                                } else {
                                    selectPos = firstVisibleItemPosition;
                                }
                                headAdapter.setSelectPos(selectPos);
                                headAdapter.notifyDataSetChanged();
                                checkItemRecyclerView.scrollToPosition(selectPos == -1 ? 0 : selectPos);
                            }
                        }

                    }


                    //处理自动引导逻辑
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    //获取到屏幕显示的第一个view对应的position与最后一个view的position
                    int childFirst = layoutManager.findFirstVisibleItemPosition();
                    int childLast = layoutManager.findLastVisibleItemPosition();
                    List<OnlineRoutineCheckDetailModel> data = routineCheckAdapter.getData();
                    for (int i = childFirst; i <= childLast; i++) {
                        View itemContainer = layoutManager.findViewByPosition(i);
                        // Skips positions that fall outside the data or hold null entries.
                        // findViewByPosition is still called first, and it returns null for such
                        // positions.
                        if (i < 0 || i >= data.size() || data.get(i) == null) {
                            continue;
                        }
                        OnlineRoutineCheckDetailModel model = data.get(i);

                        if (itemContainer != null) {
                            RecyclerView itemRecyclerView4Battery = itemContainer.findViewById(R.id.rv_routine_items);
                            if (itemRecyclerView4Battery != null) {
                                LinearLayoutManager optionLayoutManager = (LinearLayoutManager) itemRecyclerView4Battery.getLayoutManager();
                                if (optionLayoutManager != null) {
                                    int firstVisibleItemPosition = optionLayoutManager.findFirstVisibleItemPosition();
                                    int lastVisibleItemPosition = optionLayoutManager.findLastVisibleItemPosition();

                                    List<OnlineRoutineCheckOptionModel> checkItemOptionList = model.getCheckItemOptionList();
                                    for (int j = firstVisibleItemPosition; j <= lastVisibleItemPosition; j++) {
                                        // Guards against layout positions outside the option list,
                                        // such as -1, which findFirstVisibleItemPosition returns
                                        // for an empty nested list.
                                        if (j >= 0 && j < checkItemOptionList.size()) {
                                            if (checkItemOptionList.get(j) == null) {
                                                continue;
                                            }
                                            //bcgtl == battery check guiding tip layout 蓄电池检查引导结构

                                            if (checkItemOptionList.get(j).isLocalGuidingTipAppeared()) {
                                                continue;
                                            }
                                            OnlineRoutineCheckOptionModel optionModel = checkItemOptionList.get(j);
                                            View item = optionLayoutManager.findViewByPosition(j);
                                            if (item != null) {
                                                ConstraintLayout guidingTipLayout = item.findViewById(optionModel.getGuidingTipLayout());
                                                View sweepingAnimationView = item.findViewById(R.id.view_bcgtl_sweeping_animation);
                                                // The shared guidingAnimators list is passed on, and
                                                // onDestroy cancels any running animators it holds.
                                                OnlineGuidingTipHelper.triggerAnimationWhenVisible(guidingTipLayout, sweepingAnimationView, recId
                                                        , checkId, optionModel, OnlineCheckRoutineCheckV2Activity.this, guidingAnimators, isOverSellCheck);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * A zero change duration makes notifyItemChanged redraw an item in place instead of
     * cross-fading it. Items here are redrawn on almost every option change. A null view or
     * animator is left alone.
     */
    private void disableChangeAnimation(RecyclerView view) {
        if (view == null) {
            return;
        }

        RecyclerView.ItemAnimator itemAnimator = view.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L);
        }
    }

    /**
     * 获取上检项目数据
     */
    private void getData() {
        // Each load adds one observer to the notifier. Both the failure path and the bound-data
        // path remove it.
        loadEndNotifier.addObservable();
        // routineCheckList is replaced, selectPos goes back to 0, the operate clock restarts and
        // the adapters are reset before the request goes out.
        routineCheckList = new ArrayList<>();
        selectPos = 0;
        operateStartTime = SystemClock.uptimeMillis();
        showLoadingView();
        routineCheckAdapter.setNewData(routineCheckList);
        flowHeadAdapter.setNewData(routineCheckList);
        headAdapter.setNewData(routineCheckList);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("checkId", checkId);
        jsonObject.put("checkStructId", checkStructId);
        if (ObjectUtil.checkNotNull(pidList)) {
            jsonObject.put("pidList", pidList);
        }
        if (ObjectUtil.checkNotNull(pidInfoList)) {
            jsonObject.put("pidInfoList", pidInfoList);
        }

        String url;
        // Over-sell checks use their own endpoint; all others take the item-list URL from the shop
        // URL manager.
        if (isOverSellCheck) {//超标上检接口
            url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_over_sell_check_item);
        } else {
            url = ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getCheckQuestionsList();
        }
        final String requestUrl = url;
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(this, url)
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<OnlineRoutineCheckModel>() {
                    @SensorsDataInstrumented
                    private void onRetryClick(View view) {
                        // Retry reruns getData, which clears the lists and sends the request
                        // again.
                        OnlineCheckRoutineCheckV2Activity.this.getData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                // detailResult is ignored, so the data is bound whether the battery pipeline
                // reported success or failure.
                private void onModelLoaded(OnlineRoutineCheckModel routineCheckModel, Object detailResult) {
                    bindRoutineCheckData(routineCheckModel);
                    finishLoadView();
                    loadEndNotifier.removeObservable();
                }

                @Override
                public void failed(int code, String error, String msg) {
                    // A failure that arrives while the screen is finishing is dropped without
                    // touching the views or the notifier.
                    if (isFinishing()) {
                        return;
                    }
                    failedLoadView("获取上检项目失败", error, "点击重试", v -> onRetryClick(v));
                    loadEndNotifier.removeObservable();
                    triggerTTiAnalysis("/onlineCheckV2/project", mTTIStartupTime, null);
                }

                @Override
                public void success(OnlineRoutineCheckModel response) {
                    triggerTTiAnalysis("/onlineCheckV2/project", mTTIStartupTime, null);
                    if (ObjectUtil.checkNotNull(response)) {
                        setTitleText(response.getCheckStructName());
                        OnlineCheckHelper.getInstance().setItemAutoRedirectOpen(response.isItemAutoRedirectOpen());

                        // Binding waits for the battery pipeline. prepareBatteryItems calls back
                        // with TRUE on completion and FALSE on error, and both paths lead to
                        // onModelLoaded.
                        prepareBatteryItems(response, detailResult -> onModelLoaded(response, detailResult));
                    } else {
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            // A null body is reported as missing data for the request URL and is
                            // shown like a failure.
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(requestUrl, "上检检查项目数据缺失");
                        }
                        failedLoadView("获取上检项目失败", "", "点击重试", v -> onRetryClick(v));
                        loadEndNotifier.removeObservable();
                    }
                }
            });

        //openSwimLane 是否泳道全链路
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }

        builder.build().postBody(jsonObject);
    }

    /**
     * 处理蓄电池扫码返回结果的逻辑
     *
     * @param itemSv
     * @param result
     */
    private void applyScanResult(String itemSv, String checkid, boolean changeData, SmartDeviceCheckResult result,
                                 List<OnlineImageScreenInfoModel> imageInfoList, List<String> imageList) {
        // Does nothing when the scan screen reports no data change or no option is active, or when
        // the context is no longer valid.
        if (!changeData || currentOption == null) {
            return;
        }
        if (this.isInvalidContext()) {
            return;
        }
        // Both image lists are rebuilt without null entries, and then the scan image URL is
        // appended, so the scan image always comes last. Example: two photo URLs and two infos
        // become three of each, and the last info carries only the URL.
        if (ObjectUtil.checkNotNull(result)) {
            ArrayList<String> imageUrlList = new ArrayList<>();
            ArrayList<OnlineImageScreenInfoModel> imageInfoLocList = new ArrayList<>();

            if (ObjectUtil.checkNotNull(imageInfoList)) {
                for (OnlineImageScreenInfoModel screenInfoModel : imageInfoList
                ) {
                    if (ObjectUtil.checkNotNull(screenInfoModel)) {
                        imageInfoLocList.add(screenInfoModel);
                    }
                }
            }

            if (ObjectUtil.checkNotNull(imageList)) {
                for (String imageUrl : imageList
                ) {
                    if (ObjectUtil.checkNotNull(imageUrl)) {
                        imageUrlList.add(imageUrl);
                    }
                }
            }

            imageUrlList.add(result.getImageUrl());

            OnlineImageScreenInfoModel screenInfoModel = new OnlineImageScreenInfoModel();
            screenInfoModel.setUrl(result.getImageUrl());
            imageInfoLocList.add(screenInfoModel);

            result.setOperateType("SCAN");
            // The result id is kept for requestBatteryOptionConfig, and the show-config request
            // now describes this option as chosen by SCAN.
            batteryResultId = result.getId();/**蓄电池扫码结果id**/
            if (batteryShowConfigRequest == null) {
                batteryShowConfigRequest = new OnlineCheckBatteryOptionShowConfigRequestModel();
            }
            batteryShowConfigRequest.setCheckId(checkId);
            batteryShowConfigRequest.setItemSv(currentOption.getItemSv());
            batteryShowConfigRequest.setChooseOptionResultOperateType("SCAN");
            batteryShowConfigRequest.setChooseOptionType(currentOption.getOptionType());
            batteryShowConfigRequest.setChooseOptionSv(currentOption.getOptionSv());

            currentOption.setSmartDeviceCheckResult(result);
            currentOption.setErrorImageInfoList(imageInfoLocList);
            currentOption.setErrorImageList(imageUrlList);
        }

        // The option is marked chosen even without a result, so a scan that changed data always
        // counts as an answer.
        currentOption.setChosen(true);
        if (ObjectUtil.checkNotNull(itemSv) && ObjectUtil.checkNotNull(checkid)) {

            // The rules request is told whether the scan recognised a battery type, and whether
            // the result holds anything at all.
            boolean containBatteryTypeItem = hasBatteryTypeResult(result);
            boolean other = ObjectUtil.checkNotNull(result) && result.isContainResult();

            OnlineCheckHelper.getInstance()
                    .getBatteryItemsConfig(this, itemSv, checkid, containBatteryTypeItem, other, batteryItems -> {
                        onBatteryRulesLoaded(batteryItems);
                    });
        }
    }

    /**
     * True when the scan's common results contain the optionKey batteryType. A null result, or a
     * list that fails the not-null check, gives false.
     */
    private boolean hasBatteryTypeResult(SmartDeviceCheckResult scanResult) {
        boolean batteryTypeHasResult = false;
        if (scanResult != null && !ObjectUtil.checkNull(scanResult.getCommonCheckResultList())) {
            for (CheckItemOptionList item : scanResult.getCommonCheckResultList()
            ) {
                if (TextUtils.equals(item.getOptionKey(), "batteryType")) {
                    batteryTypeHasResult = true;
                    break;
                }
            }
        }
        return batteryTypeHasResult;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so a touch still reaches
        // its target after the keyboard hides.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击输入框外部时隐藏键盘
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 选项拍照
     */
    private void startOptionPhotography() {
        // Runs after camera and storage permission is granted. The model is prepared and the
        // config is requested only when an option is active.
        if (photoModel == null) {
            photoModel = new OnlineTakePhotoModel();
        }
        if (currentOption != null) {
            prepareTakePhotoModel();
            requestPhotographConfig();
            onClickTrack("option_photography", "选项拍照 - " + currentOption.getOptionContent() + " - " + currentOption.getOptionId());
        }
    }

    private void takePhotoIfNeeded() {
        // Battery photos need a key; an empty key means no photo flow.
        if (!ObjectUtil.checkNotNull(batteryOptionKey)) {
            return;
        }

        // An existing image of this key's scene type skips the permission request and goes
        // straight to the config request. Otherwise takePhoto asks for permission first, and both
        // paths then reach requestPhotographConfig.
        if (currentOption.getErrorImageInfoList() != null) {
            boolean requiredPhotoTag = false;
            for (OnlineImageScreenInfoModel model : currentOption.getErrorImageInfoList()) {
                if (batteryOptionKey.equals(model.getImageSceneType())) {
                    requiredPhotoTag = true;
                    break;
                }
            }

            if (requiredPhotoTag) {
                prepareTakePhotoModel();
                requestPhotographConfig();
            } else {
                takePhoto();
            }
        } else {
            takePhoto();
        }
    }

    private void prepareTakePhotoModel() {
        if (photoModel == null) {
            photoModel = new OnlineTakePhotoModel();
        }
        // The option's own image limit wins; otherwise maxPhotoCount applies, so without a limit
        // the camera allows 3 photos.
        Integer maxSize = currentOption.getImageMaxSize();
        if (maxSize != null) {
            photoModel.setMaxPhotoCount(maxSize);
        } else {
            photoModel.setMaxPhotoCount(maxPhotoCount);
        }
        boolean isBootAbilityValue = TextUtils.equals("bootAbilityValue", batteryOptionKey);
        // Photos for the mismatch dialog and for the bootAbilityValue key get an empty title,
        // option content and subtitle.
        if (fromNormalValidDialog || isBootAbilityValue) {
            photoModel.setTitle("");
            photoModel.setOptionContent("");
            photoModel.setSubTitle("");
        } else {
            photoModel.setTitle(currentOption.getLocalAncestorProjectDisplayName());
            // The subtitle joins the parent and option texts with a dash. Example: parent Tyre and
            // option Cracked give Tyre-Cracked. When the option text fails the not-null check, the
            // subtitle is the parent text alone.
            String parentOptionContent = currentOption.getLocalParentOptionContent();
            if (!ObjectUtil.checkNotNull(parentOptionContent)) {
                parentOptionContent = "";
            }
            String optionContent = currentOption.getOptionContent();
            photoModel.setOptionContent(optionContent);
            if (ObjectUtil.checkNotNull(optionContent)) {
                if (ObjectUtil.checkNotNull(parentOptionContent)) {
                    parentOptionContent = parentOptionContent + "-" + optionContent;
                } else {
                    parentOptionContent = optionContent;
                }
            }
            photoModel.setSubTitle(parentOptionContent);
        }

        if (currentOption.getImageRecognitionConfigModel() != null) {
            photoModel.setImageRecognitionConfig(currentOption.getImageRecognitionConfigModel());
        }
        if (!TextUtils.isEmpty(currentOption.getOptionId())) {
            photoModel.setOptionId(currentOption.getOptionId());
        }
        if (!TextUtils.isEmpty(currentOption.getLocalAncestorItemSv())) {
            photoModel.setLocalAncestorItemSv(currentOption.getLocalAncestorItemSv());
        }
        if (!TextUtils.isEmpty(currentOption.getOptionSv())) {
            photoModel.setOptionSv(currentOption.getOptionSv());
        }
        if (!TextUtils.isEmpty(currentOption.getLocalAncestorItemId())) {
            photoModel.setItemId(currentOption.getLocalAncestorItemId());
        }
        // Reset on every call so that the mismatch flag from an earlier photo does not carry over.
        photoModel.setIsNormalValidError(false);
        // Tag rules. Battery photos need no tag, and mismatch or bootAbilityValue photos auto-add
        // an empty tag name with the error flag. Options in normal status get an optional mark
        // tag. Abnormal options require an auto-added abnormal tag with a focus hint.
        if (isBatteryPhoto) {
            photoModel.setRequiredTag(false);
            photoModel.setAutoAddTag(false);
            photoModel.setRequiredFocusTagHint("");
            if (fromNormalValidDialog || isBootAbilityValue) {
                photoModel.setIsNormalValidError(true);
                photoModel.setAutoAddTag(true);
                photoModel.setTagName("");
            }
        } else if (currentOption.getCheckIsNormalStatus()) {
            photoModel.setRequiredTag(false);
            photoModel.setTagName(getString(R.string.business_check_car_mark));
            photoModel.setAutoAddTag(false);
            photoModel.setRequiredFocusTagHint("");
        } else {
            photoModel.setRequiredTag(true);
            photoModel.setTagName(getString(R.string.business_check_car_has_abnormal));
            photoModel.setAutoAddTag(true);
            photoModel.setRequiredFocusTagHint(getString(R.string.business_check_car_aim_focus_take_photo));
        }

        // The option's current images and example images go to the photo screen, so it can show
        // what was already taken.
        photoModel.setImageList(currentOption.getErrorImageList());
        photoModel.setImageInfoList(currentOption.getErrorImageInfoList());
        photoModel.setExampleImageList(currentOption.getExampleImage());
    }

    @Override
    public void showSelectOptionsDialog(OnlineRoutineCheckOptionModel optionModel, OnlineRoutineCheckDetailModel detailModel, int pos) {
        // A dialog that is still showing is dismissed first, so only one options dialog exists at
        // a time. Dismiss errors are only reported.
        if (selectOptionsDialog != null) {
            if (Boolean.TRUE.equals(selectOptionsDialog.isShowing())) {
                try {
                    selectOptionsDialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
            selectOptionsDialog = null;
        }
        // Without an option no dialog is built, and selectOptionsDialog stays null.
        if (optionModel != null) {
            selectOptionsDialog = OnlineCheckSelectOptionsDialog.newInstance();

            List<OnlineRoutineCheckOptionModel> optionList = optionModel.getChildrenOptionList();
            selectOptionsDialog.setData(optionList);

            selectOptionsDialog.setCheckId(checkId);
            selectOptionsDialog.setRecId(recId);
            selectOptionsDialog.setOverSellCheck(isOverSellCheck);
            selectOptionsDialog.setOneLevelOptionContent(optionModel.getOptionContent());

            // Cancelling runs only when detailModel was given. It calls clearDiffStatusOptions
            // with the parent option's status and list type, unchecks every child, resets its
            // guiding tip and redraws the item.
            selectOptionsDialog.setCancelListener(() -> {
                if (detailModel != null) {
                    detailModel.clearDiffStatusOptions(optionModel.getStatus(), optionModel.getListItemType());
                    for (OnlineRoutineCheckOptionModel optionModel1 : optionList) {
                        optionModel1.setChosen(false);

                        if (optionModel1.isLocalSelected()) {
                            optionModel1.setLocalSelected(false);
                        }
                        optionModel1.resetGuidingTipLocalProperty();
                    }
                    refreshRecyclerView(true, pos);
                }
            });

            // Confirming copies each child's local selection into its chosen flag and remembers
            // the first selected child with needPhoto 1. All guiding tips are reset.
            selectOptionsDialog.setActionListener(() -> {
                if (ObjectUtil.checkNotNull(optionList)) {
                    boolean hasChosen = false;
                    OnlineRoutineCheckOptionModel chosenOptionModel = null;
                    for (OnlineRoutineCheckOptionModel optionModel1 : optionList) {
                        optionModel1.setChosen(optionModel1.isLocalSelected());

                        if (optionModel1.isLocalSelected()) {
                            if (chosenOptionModel == null && optionModel1.getNeedPhoto() == 1) {
                                chosenOptionModel = optionModel1;
                            }
                            hasChosen = true;
                        }
                        optionModel1.resetGuidingTipLocalProperty();
                    }

                    // When at least one child is selected, the parent becomes chosen and the
                    // item's status is recomputed. When none is selected, nothing else changes.
                    // With auto redirect on, the remembered child opens its photo flow. Otherwise,
                    // a normal-status parent with needPhoto 2 and a list type other than 3 moves
                    // on to the next incomplete item.
                    if (hasChosen) {
                        optionModel.setChosen(true);

                        if (detailModel != null) {
                            detailModel.clearDiffStatusOptions(optionModel.getStatus(), optionModel.getListItemType());
                            detailModel.updateRoutineCheckLocalStatus();
                            refreshRecyclerView(true, pos);
                        }
                        if (OnlineCheckHelper.getInstance().isItemAutoRedirectOpen()) {
                            if (chosenOptionModel != null) {
                                takePhoto(chosenOptionModel, "", pos);
                            } else if (optionModel.getCheckIsNormalStatus() && optionModel.getNeedPhoto() == 2 && optionModel.getListItemType() != 3) {
                                jumpToNextUnCompleteItem();
                            }
                        }
                    }
                }
            });

            selectOptionsDialog.show("online_select_options_dialog", getSupportFragmentManager());
        }
    }

    /**
     * 保存收缩的检查项，并添加展开全部的底部按钮
     */
    private void addCollapsedItems(List<OnlineRoutineCheckDetailModel> detailModelList) {
        // shrinkList receives the collapsed items and keeps them out of routineCheckList until the
        // footer is tapped. The footer is added only when the adapter has none yet.
        if (ObjectUtil.checkNotNull(detailModelList)) {
            if (shrinkList == null) {
                shrinkList = new ArrayList<>(detailModelList.size());
            }
            shrinkList.clear();
            shrinkList.addAll(detailModelList);

            //增加底部全部展开view
            if (routineCheckAdapter.getFooterLayoutCount() == 0) {
                View view = LayoutInflater.from(this)
                        .inflate(R.layout.business_check_car_activity_online_check_routine_footer, null);
                TextView tv = view.findViewById(R.id.tv_expand_check_items);
                // The footer text differs between over-sell checks and routine checks; tapping it
                // runs onExpandAllClick.
                if (isOverSellCheck) {//超标检查
                    tv.setText("展开去全部检查题目");
                } else {
                    tv.setText("展开去全部上检项目");
                }
                view.setOnClickListener(v -> onExpandAllClick(v));
                routineCheckAdapter.addFooterView(view);
            }
        }
    }

    @SensorsDataInstrumented
    private void onExpandAllClick(View view) {
        onClickTrack("expandAllProject_btn_click", "展开所有检查项 - " + checkId);
        // Moves every collapsed item to the end of the main list, empties shrinkList, redraws
        // everything and removes the footer. Then it checks again whether the header strip still
        // needs the expand button area.
        routineCheckList.addAll(shrinkList);
        shrinkList.clear();
        refreshRView();
        routineCheckAdapter.removeAllFooterView();
        updateExpandedLayoutLater();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAddItemClick(View view) {
        onClickTrack("addItem_btn_click", "添加检查项");
        // With Flutter routing, the add-item route opens with the injected B and y under 7005,
        // which onActivityResult handles. Otherwise a native selection dialog reports ADD or
        // DELETE to onItemsUpdatedEvent.
        if (AppConfig.flutterRouteEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString("recId", B);
            bundle.putString("checkId", y);
            bundle.putBoolean("flutterOpaque", false);
            RouterHelper.goAnyActivityByRouterWithBundle(this, "/th_flutter_router/onlineCheck/addItem", bundle, 7005);
        } else {
            SelectCheckItemDialog dialog = SelectCheckItemDialog.newInstance();
            dialog.setData(this, 9, "", checkId, recId, true, false, event -> onItemsUpdatedEvent(event));
            dialog.setCancelable(true);
            dialog.show();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onItemsUpdatedEvent(String event) {
        // ADD and DELETE show an update toast. Any other event only reaches the empty default
        // branch below.
        if (TextUtils.equals(event, "ADD") || TextUtils.equals(event, "DELETE")) {
            ToastUtil2.getInstance()
                    .showShort(context, getString(R.string.business_check_car_online_check_have_been_updated));
        }

        switch (event) {
            case "ADD":
            case "DELETE":
                //更新检查项目列表
                if (isUserDefine) {
                    getData();
                } else {
                    submitOrSave(2);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Emits one object per over-sold pid of each expanded item. Example: serial S with pids p1 and
     * p2 gives [{exceptionItemId:S,skuId:p1},{exceptionItemId:S,skuId:p2}]. Collapsed items are
     * not read.
     */
    private String buildOversellingItemsJson() {
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        if (routineCheckList != null) {
            for (OnlineRoutineCheckDetailModel model : routineCheckList) {
                if (model.getOversellingPidList() != null) {
                    for (String pid : model.getOversellingPidList()) {
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        jsonObject.put("exceptionItemId", model.getItemSerialNumber()); //异常项目序列值
                        jsonObject.put("skuId", pid);
                        jsonArray.add(jsonObject);
                    }
                }
            }
        }
        return jsonArray.toString();
    }

    private void goRouterUrl(String route) {

        if (ObjectUtil.checkNotNull(route)) {
            RouterHelper.goAnyActivityByRouterUrl(this, route);
        }
    }

    @Override
    public void refreshHeadRecyclerView(boolean needNotify, int pos) {
        // With needNotify, it recomputes the item's local status and redraws only position pos in
        // both header lists, leaving the main list alone. Otherwise both header lists are fully
        // redrawn.
        if (needNotify) {
            if (routineCheckAdapter.getData().size() > pos) {
                OnlineRoutineCheckDetailModel detailModel = routineCheckAdapter.getData().get(pos);
                if (detailModel != null) {
                    detailModel.updateRoutineCheckLocalStatus();
                    clearTodoSelectionIfCompleted(detailModel, pos);
                }
            }

            if (headAdapter.getData().size() > pos) {
                headAdapter.notifyItemChanged(pos);
            }

            if (flowHeadAdapter.getData().size() > pos) {
                flowHeadAdapter.notifyItemChanged(pos);
            }
        } else {
            headAdapter.notifyDataSetChanged();
            flowHeadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshRecyclerView(boolean needNotify, int pos) {
        if (needNotify) {
            if (pos >= 0 && routineCheckAdapter.getData().size() > pos) {
                OnlineRoutineCheckDetailModel detailModel = routineCheckAdapter.getData().get(pos);
                if (detailModel != null) {
                    detailModel.updateRoutineCheckLocalStatus();
                    clearTodoSelectionIfCompleted(detailModel, pos);
                }
                routineCheckAdapter.notifyItemChanged(pos);
            }

            if (pos >= 0 && headAdapter.getData().size() > pos) {
                headAdapter.notifyItemChanged(pos);
            }

            if (pos >= 0 && flowHeadAdapter.getData().size() > pos) {
                flowHeadAdapter.notifyItemChanged(pos);
            }
            refreshTodoPanel();
        } else {
            processIntegrationDataAll(routineCheckList);
            routineCheckAdapter.notifyDataSetChanged();
            headAdapter.notifyDataSetChanged();
            flowHeadAdapter.notifyDataSetChanged();
        }
    }

    private void clearTodoSelectionIfCompleted(OnlineRoutineCheckDetailModel detailModel, int pos) {
        if (detailModel.getLocalCompleteStatus() == 1 && todoAdapter != null && todoAdapter.getSelectProjectPos() == pos) {
            todoAdapter.setSelectPos(-1);
            todoAdapter.setSelectProjectPos(-1);
        }
        refreshTodoPanel();
    }

    private void refreshTodoPanel() {
        // Rebuilds the incomplete list on every call. showTodoPanel makes the panel visible only
        // after a submit attempt set needShowTodo. The else branch hides a showing panel without
        // clearing that flag.
        if (ObjectUtil.checkNotNull(collectUnCompleteItems())) {
            showTodoPanel();
        } else if (isTodoShowing) {
            dismissTodoPanel(false);
        }
    }

    @Override
    public void refreshRView() {
        // Both expanded and collapsed items are reprocessed before a full redraw, so collapsed
        // items are ready when they are later expanded.
        processIntegrationDataAll(routineCheckList);

        if (ObjectUtil.checkNotNull(shrinkList)) {
            processIntegrationDataAll(shrinkList);
        }
        routineCheckAdapter.notifyDataSetChanged();
        headAdapter.notifyDataSetChanged();
        flowHeadAdapter.notifyDataSetChanged();
    }

    public void refreshHeadView() {
        // Pushes selectPos into both header adapters and redraws them fully; it does not scroll.
        headAdapter.setSelectPos(selectPos);
        flowHeadAdapter.setSelectPos(selectPos);
        headAdapter.notifyDataSetChanged();
        flowHeadAdapter.notifyDataSetChanged();
    }

    private void processIntegrationDataAll(List<OnlineRoutineCheckDetailModel> routineCheckList) {
        // Null entries are skipped, and each remaining item recomputes its data through
        // processIntegrationData.
        if (ObjectUtil.checkNotNull(routineCheckList)) {
            for (int i = 0; i < routineCheckList.size(); i++) {
                OnlineRoutineCheckDetailModel routineCheckDetailModel = routineCheckList.get(i);
                if (routineCheckDetailModel != null) {
                    routineCheckDetailModel.processIntegrationData();
                }
            }
        }
    }

    @Override
    public void jumpToNextUnCompleteItem() {
        // Targets the first expanded item whose local status is not 1. The smooth scroll is posted
        // 50 ms later on the list view, after the redraw that usually comes before this call.
        // Collapsed items are never targeted.
        if (ObjectUtil.checkNotNull(routineCheckList)) {
            for (int i = 0; i < routineCheckList.size(); i++) {
                OnlineRoutineCheckDetailModel model = routineCheckList.get(i);
                if (model != null && model.getLocalCompleteStatus() != 1) {
                    if (routineCheckList.size() > i) {
                        selectPos = i;
                        routineCheckRecyclerView.postDelayed(() -> smoothScrollToSelected(), 50L);
                    }
                    break;
                }
            }
        }
    }

    private void smoothScrollToSelected() {
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(this) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Speed is 30 ms per inch of scroll. At 480 dpi each pixel takes 30 / 480 = 0.0625
                // ms, so a 1000-pixel move lasts about 62 ms, a little slower than the default.
                return 30.0F / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START ends the scroll with the target item aligned at the top of the
                // list.
                return SNAP_TO_START;
            }
        };
        // A selectPos of -1 maps to 0. The header strip scrolls to the same position with its
        // default smooth scroll.
        scroller.setTargetPosition(selectPos == -1 ? 0 : selectPos);
        if (routineCheckRecyclerView.getLayoutManager() != null) {
            routineCheckRecyclerView.getLayoutManager().startSmoothScroll(scroller);
        }
        checkItemRecyclerView.smoothScrollToPosition(selectPos != -1 ? selectPos : 0);
    }

    public void initDefaultTitleBar(String displayName, View defaultTitleBar) {
        if (defaultTitleBar == null) {
            return;
        }
        // Kept in titleBarViews so that setTitleText can change the title after loading. A null
        // title bar view leaves it unset.
        titleBarViews = new TitleBarViews(defaultTitleBar);
        //设置主标题
        titleBarViews.titleView.setText(displayName);
        //设置返回按钮
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // The title back button follows the same rules as the hardware back key in onKeyDown.
        titleBarViews.backContainer.setOnClickListener(view -> onBackClick(view));
        //去掉下划线
        titleBarViews.lineView.setVisibility(View.GONE);
        if (isOverSellCheck) {//超标检查不显示新增检查项
            titleBarViews.tvText.setVisibility(View.GONE);
        } else {
            titleBarViews.tvText.setTextColor(getResources().getColor(R.color.color_111F36));
            titleBarViews.tvText.setVisibility(View.VISIBLE);
            titleBarViews.tvText.setText("新增检查项");
            titleBarViews.tvText.setOnClickListener(v -> onAddItemClick(v));
        }

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onClickTrack("back_btn_click", "返回");
        if (isUserDefine) {
            finishTransparent();
        } else if (viewLoadFinished) {
            submitOrSave(-1);
        } else {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTodoCloseClick(View view) {
        dismissTodoPanel(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void dismissTodoPanel(boolean clearWaitingFlag) {
        // Closing from the panel's close button also clears needShowTodo, so later refreshes do
        // not reopen it. Automatic hides keep the flag.
        if (clearWaitingFlag) {
            needShowTodo = false;
        }
        if (isTodoShowing) {
            isTodoShowing = false;
            if (todoFloatView != null) {
                todoFloatView.dismiss();
            }
        }
    }

    /**
     * 保存/提交
     *
     * @param saveOrSubmit 0 提交，1 保存，2 保存后刷新，-1 返回时保存
     */
    private void submitOrSave(@OnlineRoutineCheckViewOperateType int saveOrSubmit) {
        //先上报操作耗时
        trackOperateMonitor();

        OnlineCheckSaveRequestModel requestModel;
        if (saveOrSubmit == 0) {
            List<OnlineRoutineCheckUnCompleteModel> unFinishedSerialNumberList = collectUnCompleteItems();
            if (ObjectUtil.checkNotNull(unFinishedSerialNumberList)) {
                routineCheckAdapter.setNeedShowHighLight(true);
                needShowTodo = true;
                showTodoPanel();
                // A full redraw, so that every incomplete item shows the highlight just enabled.
                refreshRecyclerView(false, 0);
                return;
            }

            if (!isAllItemsCompleted()) {
                showToast("请展开收缩项,完成后再确认检查");
                return;
            }

            requestModel = new OnlineCheckSaveRequestModel();
            requestModel.setSaveType(2);//1为保存，2为提交
        } else {
            requestModel = new OnlineCheckSaveRequestModel();
            requestModel.setSaveType(1); //1为保存
        }
        requestModel.setCheckId(checkId);
        requestModel.setCheckStructId(checkStructId);
        // Results are gathered from both expanded and collapsed items, so collapsed answers are
        // saved too.
        requestModel.setCheckItemResultList(buildSaveItemResults());
        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(requestModel);
        if (ObjectUtil.checkNotNull(pidInfoList)) {
            jsonObject.put("pidInfoList", pidInfoList);
        }

        String url;
        if (isOverSellCheck) { //超标检查保存
            url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_save_over_sell_check_item);
        } else {
            url = ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getSaveCheckItems();
        }

        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(this, url)
                .response(new THHttpPlatFormResponse<OnlineCheckSaveResponseModel>() {
                    @Override
                    public void failed(int code, String error, String msg) {
                        if (isInvalidContext()) {
                            return;
                        }
                        showToast(error);
                        // A failed save during back still closes the screen; other failed saves
                        // only toast and keep it open.
                        if (-1 == saveOrSubmit) {
                            finishTransparent();
                        }
                    }

                    @Override
                    public void success(OnlineCheckSaveResponseModel response) {
                        if (isInvalidContext()) {
                            return;
                        }
                        // Type 2 reloads instead of showing the save toast; it is used after items
                        // were added or deleted.
                        if (2 == saveOrSubmit) {
                            OnlineCheckRoutineCheckV2Activity.this.getData();
                        } else {
                            showToast("保存成功");
                            // When expanded items are over-sold, the batch exception call goes
                            // through the Flutter plugin and the next step waits for its reply.
                            // Back then finishes, submit continues with onSaveResponse, and a
                            // plain save only logs.
                            if (hasOversellingItem()) {
                                Map params = new HashMap<>(3);
                                params.put("source", "APP");
                                params.put("quoteSheetId", quoteSheetId);
                                params.put("items", buildOversellingItemsJson());
                                ThfCommonPlugin.Companion.getFlutterServicesResult("/businessQuotation/quoteSheetItemBatchException", params, new Function1<Object, Unit>() {
                                    @Override
                                    public Unit invoke(Object o) {
                                        if (-1 == saveOrSubmit) {
                                            Logger2.e("back -- quoteSheetItemBatchException：" + o);
                                            finishTransparent();
                                        } else if (saveOrSubmit == 0) {
                                            Logger2.e("submit -- quoteSheetItemBatchException：" + o);
                                            onSaveResponse(response);
                                        } else if (1 == saveOrSubmit) {
                                            Logger2.e("save -- quoteSheetItemBatchException：" + o);
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                // Without over-sold items: back finishes, submit continues with
                                // onSaveResponse, and a plain save (type 1) stays on the screen
                                // after the toast.
                                if (-1 == saveOrSubmit) {
                                    finishTransparent();
                                } else if (saveOrSubmit == 0) {
                                    onSaveResponse(response);
                                }
                            }
                        }
                    }
                });
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }

        builder.build().postBody(jsonObject);

        needShowTodo = false;
        routineCheckAdapter.setNeedShowHighLight(false);
        if (isTodoShowing) {
            dismissTodoPanel(false);
        }
    }

    private int findItemPositionBySerial(List<OnlineRoutineCheckDetailModel> list) {
        // Returns the index of the first item whose serial number equals A. Returns -1 when A or
        // the list fails the not-null check, or when nothing matches.
        if (ObjectUtil.checkNotNull(A) && ObjectUtil.checkNotNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (ObjectUtil.checkNotNull(list.get(i)) && A.equals(list.get(i).getItemSerialNumber())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void setTitleText(String title) {
        // An empty server title leaves the display name from the intent in place.
        if (titleBarViews != null && ObjectUtil.checkNotNull(title)) {
            titleBarViews.titleView.setText(title);
        }
    }

    private void hideKeyboard() {
        // Hides the keyboard for whichever view holds focus; without focus nothing happens.
        View v = getCurrentFocus();
        if (v != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // Compares the focused EditText's window position with the touch point; edges count as
        // outside. Example: a field at left 100, top 300, 400 wide and 80 high treats (120, 350)
        // as inside and (120, 390) as outside. Focus on anything else returns false.
        if (view != null && view instanceof EditText) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            boolean isInner = (event.getX() > left) && (event.getX() < right) && (event.getY() > top)
                    && (event.getY() < bottom);
            return !isInner;
        }
        return false;
    }

    /**
     * 同步下各检查项的可编辑配置
     *
     * @param optionModel
     */
    private void syncBatteryRulesEditable(OnlineRoutineCheckOptionModel optionModel) {
        // For every scan result entry, copies the field and photo editability of the rule with the
        // same optionKey. With duplicate keys the last matching rule wins, and results without a
        // rule keep their flags.
        if (!ObjectUtil.checkNotNull(optionModel)) {
            return;
        }
        SmartDeviceCheckResult scanResult = optionModel.getSmartDeviceCheckResult();
        OnlineRoutineCheckBatteryOptionModel battery = optionModel.getCheckItemsRules();
        if (ObjectUtil.checkNotNull(scanResult) && ObjectUtil.checkNotNull(scanResult.getCommonCheckResultList()) && ObjectUtil.checkNotNull(battery) && ObjectUtil.checkNotNull(battery.getCheckItemOptionList())) {
            List<CheckItemOptionList> commonCheckResultList = scanResult.getCommonCheckResultList();
            List<CheckItemOptionList> batteryList = battery.getCheckItemOptionList();
            for (CheckItemOptionList item : commonCheckResultList
            ) {
                for (CheckItemOptionList other : batteryList
                ) {
                    if (TextUtils.equals(item.getOptionKey(), other.getOptionKey())) {
                        item.setOptionEditable(other.isOptionEditable());
                        item.setOptionPhotoEditable(other.isOptionPhotoEditable());
                    }
                }
            }
        }
    }

    /**
     * @param batteryItemsConfig 蓄电池检查项规则
     */
    private void onBatteryRulesLoaded(OnlineRoutineCheckBatteryOptionModel batteryItemsConfig) {
        // New rules replace the option's rules, are synced onto its scan result and end hand-input
        // mode. The item is redrawn even when no rules came back.
        if (ObjectUtil.checkNotNull(batteryItemsConfig)) {
            currentOption.setCheckItemsRules(batteryItemsConfig);
            syncBatteryRulesEditable(currentOption);
            currentOption.setHandInputState(false);
        }

        refreshRecyclerView(true, currentPos);
    }

    private void refreshAfterBatteryShowConfig(int finalIndex) {
        // Callback target for onResume: redraws the battery item once its show configuration has
        // been applied.
        refreshRecyclerView(true, finalIndex);
    }

    /**
     * 蓄电池扫码页选择手动输入后的处理
     *
     * @param applyManualInputConfig 是否清空选择方式
     */
    private void applyManualInputConfig(boolean applyManualInputConfig) {
        if (currentOption == null) {
            return;
        }
        // Switching to manual input discards the option's photos and the item's local images,
        // explanation and chosen options. It also replaces the scan result with a new empty
        // SmartDeviceCheckResult and clears batteryResultId.
        currentOption.setErrorImageList(null);
        currentOption.setErrorImageInfoList(null);
        if (ObjectUtil.checkNotNull(currentOption.getOnlineRoutineCheckDetailModel())) {
            currentOption.getOnlineRoutineCheckDetailModel().clearLocalImage();
            currentOption.getOnlineRoutineCheckDetailModel().setErrorExplanation("");
            currentOption.getOnlineRoutineCheckDetailModel().clearChosenOption();
        }
        currentOption.setSmartDeviceCheckResult(new SmartDeviceCheckResult());
        batteryResultId = "";
        currentOption.getOnlineRoutineCheckDetailModel().setLocalChosenOptionStatus(-1);

        // The show-config request keeps describing this item, with checkId and itemSv refreshed
        // even when it already existed.
        if (batteryShowConfigRequest == null) {
            batteryShowConfigRequest = new OnlineCheckBatteryOptionShowConfigRequestModel();
        }
        batteryShowConfigRequest.setItemSv(currentOption.getItemSv());
        batteryShowConfigRequest.setCheckId(checkId);

        // true clears the chosen-option fields of the request. false chooses the battery option in
        // hand-input mode under batteryOperateType, which the scan branch of onActivityResult has
        // just set to MANUAL.
        if (applyManualInputConfig) {
            batteryShowConfigRequest.setChooseOptionResultOperateType(null);
            batteryShowConfigRequest.setChooseOptionType(null);
            batteryShowConfigRequest.setChooseOptionSv(null);
        } else {
            currentOption.setChosen(true);
            currentOption.setHandInputState(true);

            batteryShowConfigRequest.setChooseOptionResultOperateType(batteryOperateType);
            batteryShowConfigRequest.setChooseOptionType(currentOption.getOptionType());
            batteryShowConfigRequest.setChooseOptionSv(currentOption.getOptionSv());
        }
    }

    private void selectCheckboxOption() {
        if (currentOption == null) {
            return;
        }
        // Works on batteryOptionList, the options of the battery item that createBatteryEmitter
        // handled last. batteryOperateType is cleared whenever that list is present, even if it
        // has no checkbox.
        if(ObjectUtil.checkNotNull(batteryOptionList)){
            batteryOperateType = "";
            for (OnlineRoutineCheckOptionModel optionModel : batteryOptionList
            ) {
                // The first CHECKBOX option wins. The item's images, explanation and choices are
                // cleared, and the checkbox becomes chosen with CHECKBOX as both operate type and
                // option type in the request.
                if (ObjectUtil.checkNotNull(optionModel) && "CHECKBOX".equals(optionModel.getOptionType())) {
                    if (ObjectUtil.checkNotNull(currentOption.getOnlineRoutineCheckDetailModel())) {
                        currentOption.getOnlineRoutineCheckDetailModel().clearLocalImage();
                        currentOption.getOnlineRoutineCheckDetailModel().setErrorExplanation("");
                        currentOption.getOnlineRoutineCheckDetailModel().clearChosenOption();
                    }

                    if (batteryShowConfigRequest == null) {
                        batteryShowConfigRequest = new OnlineCheckBatteryOptionShowConfigRequestModel();
                    }

                    optionModel.setChosen(true);
                    currentOption.getOnlineRoutineCheckDetailModel().setLocalChosenOptionStatus(1);
                    batteryShowConfigRequest.setChooseOptionResultOperateType("CHECKBOX");
                    batteryShowConfigRequest.setChooseOptionType("CHECKBOX");
                    batteryShowConfigRequest.setChooseOptionSv(optionModel.getOptionSv());
                    batteryShowConfigRequest.setCheckId(checkId);
                    batteryShowConfigRequest.setItemSv(currentOption.getItemSv());
                    return;
                }
            }
        }

    }

    /**
     * 处理蓄电池选项展示配置
     *
     * @param cb
     */
    private void handleBatteryOptionShowConfig(String operateType, OnlineRoutineCheckDetailModel detailModel,
                                               OnlineCheckBatteryOptionShowConfigModel configModel,
                                               IDispatchNotResultCallback cb) {
        // Without a detail model the method logs and returns, and cb is not called.
        if (ObjectUtil.checkNull(detailModel)) {
            Logger2.e("handleBatteryOptionShowConfig - detailModel为空");
            return;
        }

        // A missing config, as passed by the failure path of getBatteryOptionShowConfig, is
        // replaced by a freshly constructed config object.
        OnlineCheckBatteryOptionShowConfigModel showConfig = ObjectUtil.checkNull(configModel)
                ? new OnlineCheckBatteryOptionShowConfigModel() : configModel;

        OnlineRoutineCheckOptionModel batteryOption = null;
        OnlineRoutineCheckOptionModel checkboxOption = null;

        Boolean editStatus = null;

        String itemSv = detailModel.getItemSv();
        // The alert message for the item's notice bar is taken from the config, even from the
        // constructed empty one.
        detailModel.setLocalAlertMessage(showConfig.getBatteryAlertMessage());
        if (batteryOptionList != null) {
            // Every battery option receives the config. The STORAGE_BATTERY option is kept as the
            // main option when battery-type options are shown, or when scanning is enabled and
            // neither option kind is shown. A CHECKBOX option is kept only when non-battery-type
            // options are shown. The edit status comes from the scan result's first edit state.
            for (OnlineRoutineCheckOptionModel optionModel : batteryOptionList) {
                if (!ObjectUtil.checkNotNull(optionModel)) {
                    continue;
                }

                optionModel.setLocalBatteryOptionShowConfig(showConfig);

                if ("STORAGE_BATTERY".equals(optionModel.getOptionType())) {
                    if (ObjectUtil.checkNotNull(optionModel.getSmartDeviceCheckResult())) {
                        editStatus = optionModel.getSmartDeviceCheckResult().getFirstEditSate();
                    }
                    if (showConfig.isShowBatteryTypeOptionFlag() || showConfig.isScanEnableFlag() && !(showConfig.isShowBatteryTypeOptionFlag() || showConfig.isShowNotBatteryTypeOptionFlag())) {/**蓄电池主项**/
                        batteryOption = optionModel;
                    }
                } else if (showConfig.isShowNotBatteryTypeOptionFlag() && "CHECKBOX".equals(optionModel.getOptionType())) {   /**不属于蓄电池主项**/
                    checkboxOption = optionModel;
                }
            }
        }

        // Scan button rule: the item holds a battery option, scanning is enabled, and either
        // non-battery options are shown, or battery-type options are shown for a main option with
        // a scan result while the request operate type is MANUAL. Example: only battery-type
        // shown, a result present and MANUAL gives true; SCAN gives false.
        // batteryShowConfigRequest must not be null here.
        boolean showBatteryScanBtn = detailModel.isContainStorageBatteryOption() && showConfig.isScanEnableFlag()
                && (showConfig.isShowBatteryTypeOptionFlag()
                && ObjectUtil.checkNotNull(batteryOption)
                && ObjectUtil.checkNotNull(batteryOption.getSmartDeviceCheckResult())
                && "MANUAL".equals(batteryShowConfigRequest.getChooseOptionResultOperateType())
                || showConfig.isShowNotBatteryTypeOptionFlag());

        if (routineCheckAdapter != null) {
            routineCheckAdapter.setShowBatteryScanBtn(showBatteryScanBtn);
        }

        // An operate type from the caller that passes the not-null check replaces
        // batteryOperateType before the editability request uses it.
        if (ObjectUtil.checkNotNull(operateType)) {
            batteryOperateType = operateType;
        }

        OnlineRoutineCheckOptionModel finalBatteryOption = batteryOption;
        OnlineRoutineCheckOptionModel finalCheckboxOption = checkboxOption;
        // A null editStatus leaves optionEditable out of the request. Both outcomes of the request
        // continue into applyBatteryItemsConfig.
        requestBatteryOptionConfig(editStatus, batteryOperateType, checkId, (editableStatus, optionConfigs) -> {
            //1为可编辑，0为不可编辑
            applyBatteryItemsConfig(finalBatteryOption, itemSv, finalCheckboxOption, detailModel, cb, showConfig, editableStatus, optionConfigs);
        });
    }

    /**
     * @param batteryOption
     * @param itemSv
     * @param checkboxOption
     * @param detailModel
     * @param cb
     * @param configModel
     * @param editableStatus
     * @param optionConfigs
     */
    private void applyBatteryItemsConfig(OnlineRoutineCheckOptionModel batteryOption, String itemSv,
                                         OnlineRoutineCheckOptionModel checkboxOption,
                                         OnlineRoutineCheckDetailModel detailModel,
                                         IDispatchNotResultCallback cb,
                                         OnlineCheckBatteryOptionShowConfigModel configModel, Integer editableStatus, List<CheckItemOptionList> optionConfigs) {
        // With a main battery option, its enable flag follows editableStatus (1 enables), and its
        // rules are fetched before the option list is rebuilt. Without one, the item's options
        // become just the checkbox option, or none, and cb runs at once.
        if (ObjectUtil.checkNotNull(batteryOption)) {
            batteryOption.setEnable(1 == editableStatus);

            boolean containBatteryTypeItem = hasBatteryTypeResult(batteryOption.getSmartDeviceCheckResult());
            boolean other = batteryOption.getSmartDeviceCheckResult() != null && batteryOption.getSmartDeviceCheckResult().isContainResult();
            OnlineCheckHelper.getInstance().getBatteryItemsConfig(this, itemSv, checkId, containBatteryTypeItem, other, batteryItems -> {
                applyBatteryOptionConfig(optionConfigs, batteryOption, checkboxOption, editableStatus, detailModel, cb, configModel, batteryItems);
            });

        } else {
            List<OnlineRoutineCheckOptionModel> children = new ArrayList<>();

            if (ObjectUtil.checkNotNull(checkboxOption)) {
                checkboxOption.setEnable(1 == editableStatus);
                children.add(checkboxOption);
            }

            if (detailModel != null) {
                detailModel.setCheckItemOptionList(children);
            }

            if (cb != null) {
                cb.callback();
            }
        }
    }

    /**
     * @param optionConfigs
     * @param batteryOption
     * @param checkboxOption
     * @param editableStatus
     * @param detailModel
     * @param cb
     * @param configModel
     * @param batteryItems
     */
    private void applyBatteryOptionConfig(List<CheckItemOptionList> optionConfigs,
                                          OnlineRoutineCheckOptionModel batteryOption,
                                          OnlineRoutineCheckOptionModel checkboxOption, Integer editableStatus,
                                          OnlineRoutineCheckDetailModel detailModel,
                                          IDispatchNotResultCallback cb,
                                          OnlineCheckBatteryOptionShowConfigModel configModel,
                                          OnlineRoutineCheckBatteryOptionModel batteryItems) {
        // Per-field configs are written onto the matching rule entries by optionKey: editable and
        // photo-editable when their status is 1, plus needPhoto. They are also stored on the
        // option, where onActivityResult looks for photos still missing.
        if (ObjectUtil.checkNotNull(batteryItems) && ObjectUtil.checkNotNull(batteryItems.getCheckItemOptionList())) {
            if (ObjectUtil.checkNotNull(optionConfigs)) {
                List<CheckItemOptionList> batteryOptions = batteryItems.getCheckItemOptionList();
                batteryOption.setLocalOptionConfigs(optionConfigs);
                for (CheckItemOptionList optionResult : optionConfigs) {
                    for (CheckItemOptionList checkBatteryItem : batteryOptions) {
                        if (!TextUtils.equals(checkBatteryItem.getOptionKey(), optionResult.getOptionKey())) {
                            continue;
                        }
                        checkBatteryItem.setOptionEditable(optionResult.getEditableStatus() == 1);
                        checkBatteryItem.setOptionPhotoEditable(optionResult.getPhotoEditableStatus() == 1);
                        checkBatteryItem.setNeedPhoto(optionResult.getNeedPhoto());
                        break;
                    }
                }
            }
        }

        // times becomes 0 when rules arrived and 3 when they did not; the rules are synced onto
        // the option's scan result.
        if (ObjectUtil.checkNotNull(batteryItems)) {
            batteryOption.setCheckItemsRules(batteryItems);
            syncBatteryRulesEditable(batteryOption);
            batteryOption.setTimes(0);
        } else {
            batteryOption.setTimes(3);
        }

        // The item's options are replaced by the battery option, followed by the checkbox option
        // when one was kept. Other options are removed from the list.
        List<OnlineRoutineCheckOptionModel> children = new ArrayList<>();
        children.add(batteryOption);

        if (ObjectUtil.checkNotNull(checkboxOption)) {
            checkboxOption.setEnable(1 == editableStatus);
            children.add(checkboxOption);
        }

        if (detailModel != null) {
            detailModel.setCheckItemOptionList(children);
        }

        // cb runs before the intro check, so the caller's redraw or the pipeline emission happens
        // first.
        if (cb != null) {
            cb.callback();
        }

        // Only a chosen main option under a battery-type-only config with the MANUAL operate type
        // switches pageCode to the manual battery photo page and runs judgeIntro.
        if (ObjectUtil.checkNotNull(configModel) && configModel.isShowBatteryTypeOptionFlag()
                && !configModel.isShowNotBatteryTypeOptionFlag() && batteryOption.isChosen()) {
            if("MANUAL".equals(batteryOperateType)){
                pageCode = batteryPageCode;
                judgeIntro();
            }
        }
    }

    /**
     * 合并展开/收缩的检查项，并为含蓄电池选项的检查项请求蓄电池展示配置
     *
     * @param checkModel
     */
    @SuppressLint("CheckResult")
    private void prepareBatteryItems(OnlineRoutineCheckModel checkModel, ActionCallback cb) {
        if (ObjectUtil.checkNull(checkModel)) {
            return;
        }


        // Expanded items come first, then collapsed ones, so both kinds get linked and
        // battery-configured before binding.
        List<OnlineRoutineCheckDetailModel> dataList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(checkModel.getExpandItemList())) {
            dataList.addAll(checkModel.getExpandItemList());
        }

        if (ObjectUtil.checkNotNull(checkModel.getShrinkItemList())) {
            dataList.addAll(checkModel.getShrinkItemList());
        }

        // An empty list either skips the pipeline or completes it immediately; in both cases cb
        // receives TRUE.
        if (ObjectUtil.checkNotNull(dataList)) {
            if (ObjectUtil.checkNull(compositeDisposable)) {
                compositeDisposable = new CompositeDisposable();
            }
            //concatMapDelayError 允许有错误，但是后续还能执行
            //创建数据；过滤数据；处理数据；接收并处理数据
            compositeDisposable.add(Observable.fromIterable(dataList)
                    .concatMapDelayError(OnlineCheckRoutineCheckV2Activity::combineModelRelations)
                    .filter(OnlineCheckRoutineCheckV2Activity::isContainStorageBattery)
                    .concatMap(this::createBatteryEmitter)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OnlineCheckRoutineCheckV2Activity::onCheckItemProcessed,
                            e -> onDetailError(cb, e), () -> onDetailComplete(cb)));
        } else if (ObjectUtil.checkNotNull(cb)) {
            cb.doAction(Boolean.TRUE);
        }
    }


    private static ObservableSource<OnlineRoutineCheckDetailModel> combineModelRelations(OnlineRoutineCheckDetailModel item) throws Exception {
        // Runs for every item, battery or not, and emits the same item unchanged.
        item.combRelationParentAndChildren();
        return Observable.just(item);
    }

    private static boolean isContainStorageBattery(OnlineRoutineCheckDetailModel item) throws Exception {
        return item.isContainStorageBatteryOption();
    }

    /**
     * 根据检查项获取当前项的蓄电池展示配置
     *
     * @param item 检查项
     * @return
     */
    private ObservableSource<OnlineRoutineCheckDetailModel> createBatteryEmitter(OnlineRoutineCheckDetailModel item) throws Exception {
        // The emitter sets the shared batteryOptionList, request and batteryResultId for this
        // item. After the pipeline they hold the values of the last battery item, which later scan
        // and checkbox handling reads.
        return Observable.create(emitter -> {
            item.processIntegrationData();

            batteryOptionList = item.getCheckItemOptionList();
            if (batteryShowConfigRequest == null) {
                batteryShowConfigRequest = new OnlineCheckBatteryOptionShowConfigRequestModel();
            }

            batteryShowConfigRequest.setCheckId(checkId);
            batteryShowConfigRequest.setItemSv(item.getItemSv());
            batteryResultId = "";
            // The first chosen option decides the request. A STORAGE_BATTERY choice sends its scan
            // result's operate type, empty when there is no result, and records the result id. Any
            // other choice sends its own option type as the operate type.
            if (ObjectUtil.checkNotNull(item.getCheckItemOptionList())) {
                for (OnlineRoutineCheckOptionModel itemModel : item.getCheckItemOptionList()
                ) {
                    if (ObjectUtil.checkNotNull(itemModel) && itemModel.isChosen()) {
                        batteryShowConfigRequest.setChooseOptionType(itemModel.getOptionType());
                        String operateType = "";
                        if ("STORAGE_BATTERY".equals(itemModel.getOptionType())) {
                            if (ObjectUtil.checkNotNull(itemModel.getSmartDeviceCheckResult())) {
                                operateType = itemModel.getSmartDeviceCheckResult().getOperateType();
                                batteryResultId = itemModel.getSmartDeviceCheckResult().getId();
                            }
                            batteryShowConfigRequest.setChooseOptionResultOperateType(operateType);
                        } else {
                            batteryShowConfigRequest.setChooseOptionResultOperateType(itemModel.getOptionType());
                        }

                        batteryShowConfigRequest.setChooseOptionSv(itemModel.getOptionSv());
                        break;
                    }
                }
                // The item is emitted, and the emitter completed, only when the show-config chain
                // calls back.
                getBatteryOptionShowConfig(batteryShowConfigRequest.getChooseOptionResultOperateType(), batteryShowConfigRequest, item, () -> {
                    emitter.onNext(item);
                    emitter.onComplete();
                });
            }
        });
    }

    /**
     * Per-item results are not needed; binding waits for completion or an error instead.
     */
    private static void onCheckItemProcessed(OnlineRoutineCheckDetailModel detailModel) throws Exception {
    }

    private static void onDetailError(ActionCallback cb, Throwable e) throws Exception {
        if (ObjectUtil.checkNotNull(cb)) {
            cb.doAction(Boolean.FALSE);
        }
    }

    private static void onDetailComplete(ActionCallback cb) throws Exception {
        if (ObjectUtil.checkNotNull(cb)) {
            cb.doAction(Boolean.TRUE);
        }
    }

    private void onSaveResponse(OnlineCheckSaveResponseModel response) {
        if (response != null) {
            // A next structure id opens a new instance of this screen for it, with the same ids,
            // pid data, quote sheet and check type, and closes this one. userDefine and a string
            // nextStructId match the non-Flutter reading path in initIntentData.
            if (!TextUtils.isEmpty(response.nextStructId)) {

                Intent intent = new Intent(this, OnlineCheckRoutineCheckV2Activity.class);
                intent.putExtra("checkId", checkId);
                intent.putExtra("recId", recId);
                intent.putExtra("nextStructId", response.nextStructId);
                intent.putExtra("nextStructDisplayName", response.nextStructDisplayName);
                intent.putExtra("userDefine", response.nextStrutUserDefine);
                intent.putExtra("pidList", (ArrayList) pidList);
                intent.putExtra("pidInfoList", getIntent().getStringExtra("pidInfoList"));
                intent.putExtra("quoteSheetId", quoteSheetId);
                intent.putExtra("checkType", checkType);
                startActivity(intent);
                finishTransparent();
            } else if ("0".equals(quoteSheetId)) {
                OnlineCheckHelper.getInstance().getOnlineCheckReport(this, checkId, model -> handleGenerateReport(model));
            } else {
                finishTransparent();
            }
        } else {
            finishTransparent();
        }

    }

    private void handleGenerateReport(OnlineCheckGenerateReportModel model) {
        // Without a dialog code the report page opens at once. The two no-sign-before-submit codes
        // ask first: yes sends the report and then opens it, while no only dismisses the dialog
        // and leaves this screen open.
        if (model == null || model.getDialog() == null || model.getDialog().getDialogCode() == null) {
            openReportPage(model);
            return;
        }

        switch (model.getDialog().getDialogCode()) {
            case "ONLINE_HAS_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG":
            case "ONLINE_NO_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG":
                CheckCarDialogs.showDialog(
                        model.getDialog().getTitle(),
                        model.getDialog().getContent(),
                        false,
                        "是",
                        "否",
                        dialog -> confirmSendReport(model, dialog),
                        BaseDialog::dismiss,
                        getSupportFragmentManager());
                break;
            default:
                openReportPage(model);
                break;
        }
    }

    private void confirmSendReport(OnlineCheckGenerateReportModel model, BaseDialog dialog) {
        dialog.dismiss();
        CarCheckHelper.getInstance().sendReportToCustomer(this, checkId, CarCheckEnum.ONLINE_CHECK_V2.getCode()
                , "", (result, msg) -> onReportSent(model, result, msg));
    }

    private void onReportSent(OnlineCheckGenerateReportModel model, Boolean isSend, String message) {
        // The page opens as submitted whatever the send result was.
        model.setSubmitted(true);
        openReportPage(model);
    }

    private void openReportPage(OnlineCheckGenerateReportModel model) {
        RouterNavigation navigation = new RouterNavigation(this, "/h5/appCheckCarOnlineCheckReportV2");
        navigation.addStringParams("recId", model.getRecId());
        navigation.addStringParams("checkId", model.getCheckId());
        // isPreview and isNormal are opposite readings of the submitted flag. The comment dialog
        // is offered on every channel except 0, and this screen closes right after opening the
        // page.
        navigation.addBooleanParam("isPreview", !model.isSubmitted());
        navigation.addStringParams("reportUrl", model.getReportUrl());
        navigation.addBooleanParam("isNormal", model.isSubmitted());

        /**分享评论入口**/
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            navigation.addBooleanParam("isShowCommentDialog", false);
        } else {
            navigation.addBooleanParam("isShowCommentDialog", true);
        }

        navigation.setRequestCode(1032);
        navigation.openRouter();
        finishTransparent();
    }

    private List<OnlineRoutineCheckUnCompleteModel> collectUnCompleteItems() {
        unCompleteList.clear();
        if (ObjectUtil.checkNotNull(routineCheckList)) {
            for (int i = 0; i < routineCheckList.size(); i++) {
                OnlineRoutineCheckDetailModel model = routineCheckList.get(i);
                if (model != null && model.getLocalCompleteStatus() != 1) {
                    OnlineRoutineCheckUnCompleteModel unCompleteModel = new OnlineRoutineCheckUnCompleteModel();
                    unCompleteModel.setId(i);
                    unCompleteModel.setDisplayName(model.getDisplayName());
                    unCompleteModel.setProjectId(model.getItemId());
                    unCompleteList.add(unCompleteModel);
                }
            }
        }

        return unCompleteList;
    }

    private boolean isAllItemsCompleted() {
        // Checks collapsed items only. Expanded items are checked in submitOrSave through
        // collectUnCompleteItems, before this runs.
        if (ObjectUtil.checkNotNull(shrinkList)) {
            for (int i = 0; i < shrinkList.size(); i++) {
                OnlineRoutineCheckDetailModel model = shrinkList.get(i);
                if (model != null && model.getLocalCompleteStatus() != 1) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean hasOversellingItem() {
        boolean flag = false;
        // Looks at expanded items only, the same ones buildOversellingItemsJson reads.
        for (OnlineRoutineCheckDetailModel model : routineCheckList
        ) {
            if (model.isOversellingItem()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private void showTodoPanel() {
        // The floating view, 150 dp wide with its list and adapter, is built once and reused for
        // the rest of the screen's life.
        if (todoFloatView == null) {
            todoFloatView = new DragViewFrameLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils2.dip2px(150.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);

            View view = LayoutInflater.from(this).inflate(R.layout.business_check_car_online_check_to_do_routine_layout, null);
            todoFloatView.addView(view, params);

            view.findViewById(R.id.icon_font_close).setOnClickListener(this::onTodoCloseClick);

            RecyclerView listView = view.findViewById(R.id.recyclerView);

            listView.setLayoutManager(new LinearLayoutManager(this));

            listView.setAdapter(todoAdapter = new OnlineCheckRoutineTodoAdapter());
            todoAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                onUncompleteItemClick(adapter, itemView, position);
            });
        }
        // It becomes visible only after a submit attempt set needShowTodo. The adapter data is
        // refreshed even while the panel is hidden.
        if (!isTodoShowing && needShowTodo) {
            onShowTrack("incomplete_show", "未完成浮窗 - 显示");
            todoFloatView.show();
            isTodoShowing = true;
        }

        todoAdapter.setNewData(unCompleteList);
    }

    private void onUncompleteItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= unCompleteList.size()) {
            return;
        }

        OnlineRoutineCheckUnCompleteModel model = unCompleteList.get(position);
        if (model == null) {
            return;
        }

        // The stored id is the item index, not the panel position. Both are recorded so
        // clearTodoSelectionIfCompleted can clear the selection once that item is complete.
        int selectProjectPos = model.getId();

        onClickTrack("incomplete_click", "未完成浮窗 - 点击 - " + model.getDisplayName() + " - " + model.getProjectId());

        todoAdapter.setSelectPos(position);
        todoAdapter.setSelectProjectPos(selectProjectPos);

        todoAdapter.notifyDataSetChanged();

        // The header strip and the main list both jump to the item, with the list placing it at
        // the top with no offset. selectPos changes without redrawing the headers.
        if (routineCheckList.size() > selectProjectPos) {
            selectPos = selectProjectPos;
            checkItemRecyclerView.scrollToPosition(selectPos == -1 ? 0 : selectPos);
            LinearLayoutManager layoutManager = (LinearLayoutManager) routineCheckRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(selectPos == -1 ? 0 : selectPos, 0);
        }
    }

    private void scrollToFirstIncomplete() {
        // Scrolls to the first expanded item whose local status is not 1; when all are complete
        // the list stays where it is.
        if (ObjectUtil.checkNotNull(routineCheckList)) {
            for (int i = 0; i < routineCheckList.size(); i++) {
                OnlineRoutineCheckDetailModel model = routineCheckList.get(i);
                if (model != null && model.getLocalCompleteStatus() != 1) {
                    scrollToItem(i);
                    break;
                }
            }
        }
    }

    private void scrollToItem(int pos) {
        if (ObjectUtil.checkNotNull(routineCheckList)) {
            // Out-of-range positions are ignored. An item that is already selected is not scrolled
            // to again, which includes position 0 right after getData reset selectPos.
            if (pos > -1 && pos < routineCheckList.size()) {
                if (selectPos != pos) {
                    selectPos = (pos);
                    checkItemRecyclerView.scrollToPosition(selectPos == -1 ? 0 : selectPos);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) routineCheckRecyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(selectPos == -1 ? 0 : selectPos, 0);
                    refreshHeadView();
                }
            }
        }
    }

    /**
     * 展示检查项目数据，并定位到指定或第一个未完成的项目
     */
    private void bindRoutineCheckData(OnlineRoutineCheckModel model) {
        if (model == null) {
            return;
        }
        List<OnlineRoutineCheckDetailModel> expandItemList = model.getExpandItemList();
        List<OnlineRoutineCheckDetailModel> shrinkItemList = model.getShrinkItemList();
        if (ObjectUtil.checkNotNull(expandItemList)) {
            routineCheckList.addAll(expandItemList);
        }
        // If the serial in A is among the expanded items, collapsed items stay behind the footer.
        // If it is only among the collapsed ones, all of them are appended so the target can be
        // reached. Example: three expanded items and the target second among the collapsed gives
        // index 4. Otherwise the first incomplete item is shown.
        int targetPos = findItemPositionBySerial(routineCheckList);
        if (targetPos != -1) {
            addCollapsedItems(shrinkItemList);
        } else {
            List<OnlineRoutineCheckDetailModel> allItems = new ArrayList<>();
            if (expandItemList != null) {
                allItems.addAll(expandItemList);
            }
            if (shrinkItemList != null) {
                allItems.addAll(shrinkItemList);
            }
            targetPos = findItemPositionBySerial(allItems);
            if (targetPos != -1) {
                routineCheckList.addAll(shrinkItemList);
            } else {
                addCollapsedItems(shrinkItemList);
                targetPos = -1;
            }
        }
        refreshRView();
        if (targetPos != -1) {
            scrollToItem(targetPos);
        } else {
            scrollToFirstIncomplete();
        }
        // The expand button area is evaluated again once the new data has been laid out.
        updateExpandedLayoutLater();
    }

    private void updateExpandedLayoutLater() {
        // Posting with zero delay defers the check until the pending layout has run, so
        // canScrollHorizontally reflects the new data.
        postDelayed(() -> updateExpandedLayoutVisibility(), 0L);
    }

    /**
     * 上检项目无法横向滚动时隐藏展开按钮区
     */
    private void updateExpandedLayoutVisibility() {
        // When the strip fits without scrolling in either direction, the expand area is hidden and
        // an open drawer is closed.
        if (!checkItemRecyclerView.canScrollHorizontally(1) && !checkItemRecyclerView.canScrollHorizontally(-1)) {
            expandedLayout.setVisibility(View.GONE);
            if (drawerLayout.isDrawerOpen()) {
                drawerLayout.closeDrawer();
            }
        } else {
            expandedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects the chosen options of expanded and then collapsed items, and maps each one to an
     * item result under its ancestor item id and sv. List-type-4 results also carry a smart-device
     * result, created empty when missing, stamped with the screen-wide batteryOperateType.
     */
    private List<OnlineCheckSaveItemResultRequestModel> buildSaveItemResults() {
        List<OnlineCheckSaveItemResultRequestModel> itemResultList = new ArrayList<>();
        List<OnlineRoutineCheckOptionModel> chosenOptions = new ArrayList<>();
        if (ObjectUtil.checkNotNull(routineCheckList)) {
            for (int i = 0; i < routineCheckList.size(); i++) {
                OnlineRoutineCheckDetailModel model = routineCheckList.get(i);
                if (model != null) {
                    chosenOptions.addAll(model.getAllChosenOptions());
                }
            }
        }

        if (ObjectUtil.checkNotNull(shrinkList)) {
            for (int i = 0; i < shrinkList.size(); i++) {
                OnlineRoutineCheckDetailModel model = shrinkList.get(i);
                if (model != null) {
                    chosenOptions.addAll(model.getAllChosenOptions());
                }
            }
        }

        for (OnlineRoutineCheckOptionModel model : chosenOptions
        ) {
            OnlineCheckSaveItemResultRequestModel requestModel = new OnlineCheckSaveItemResultRequestModel();
            requestModel.setItemId(model.getLocalAncestorItemId());
            requestModel.setItemSv(model.getLocalAncestorItemSv());
            requestModel.setOptionId(model.getOptionId());
            requestModel.setOptionSv(model.getOptionSv());
            requestModel.setImageList(model.getErrorImageList());
            requestModel.setImageInfoList(model.getErrorImageInfoList());
            requestModel.setTextValue(model.getTextValue());

            if (model.getListItemType() == 4) {
                SmartDeviceCheckResult smartDeviceCheckResult = model.getSmartDeviceCheckResult();
                if (ObjectUtil.checkNull(smartDeviceCheckResult)) {
                    smartDeviceCheckResult = new SmartDeviceCheckResult();
                }
                smartDeviceCheckResult.setOperateType(batteryOperateType);
                requestModel.setSmartDeviceCheckResult(smartDeviceCheckResult);
            }

            itemResultList.add(requestModel);
        }

        chosenOptions.clear();
        return itemResultList;
    }


    private void trackOperateMonitor() {
        try {
            // The cost is the time since the last load or report. Example: 9000 ms with three
            // changed items sends duration 9000 and averageDuration 3000; integer division
            // truncates, so 10000 over 3 gives 3333.
            long cost = SystemClock.uptimeMillis() - operateStartTime;

            JSONArray list = new JSONArray();
            int count = 0;
            if (ObjectUtil.checkNotNull(routineCheckList)) {
                for (OnlineRoutineCheckDetailModel model : routineCheckList) {
                    if (model != null && model.isLocalHasChanged()) {
                        count++;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("displayName", model.getDisplayName());
                        jsonObject.put("itemId", model.getItemId());
                        jsonObject.put("itemSv", model.getItemSv());
                        list.put(jsonObject);

                        // The change flag is reset, so the next report counts only later edits.
                        model.setLocalHasChanged(false);
                    }
                }
            }

            // Nothing is sent when no expanded item changed. The clock restarts below anyway, and
            // a JSON error is only reported.
            if (count > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("category", "操作耗时");
                jsonObject.put("operateList", list.toString());
                jsonObject.put("duration", cost);
                jsonObject.put("averageDuration", cost / count);
                jsonObject.put("pageUrl", getTrackUrl());
                jsonObject.put("operateId", checkId);
                SensorBuryData.track("project_operate_monitor", jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        operateStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Set by getData and after each report. uptimeMillis keeps the interval unaffected by
     * wall-clock changes.
     */
    private long operateStartTime;


    private void onFlowHeadItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectProject(position);
    }

    private void onHorizontalHeadItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectProject(position);
    }

    private void selectProject(int pos) {

        // Both header lists share this path. The strip and the main list jump to the item, an open
        // drawer closes, and both headers redraw even when the selection did not change.
        onClickTrack("project_click", "检查项目");
        if (selectPos != pos) {
            selectPos = pos;
            checkItemRecyclerView.scrollToPosition(selectPos == -1 ? 0 : selectPos);
            LinearLayoutManager layoutManager = (LinearLayoutManager) routineCheckRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(selectPos == -1 ? 0 : selectPos, 0);
        }
        if (drawerLayout.isDrawerOpen()) {
            //关闭
            drawerLayout.closeDrawer();
        }
        refreshHeadView();
    }

    private void takePhoto() {
        // Permission gate: granted camera and storage access continues in startOptionPhotography,
        // and a refusal ends the flow without a message.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                startOptionPhotography();
            }

            @Override
            public void onUserCancelPermission(String... permission) {

            }
        });
    }

    /**
     * 请求拍照配置后打开拍照或查看影像页面
     */
    private void requestPhotographConfig() {
        // Three cases. A battery item's CHECKBOX option with a show config uses one of two
        // no-power keys, chosen by scanEnableFlag, and takes its editability from the option. A
        // STORAGE_BATTERY option keeps the key set by the caller. Anything else clears the key.
        if (currentOption.isContainStorageBatteryOption() && "CHECKBOX".equals(currentOption.getOptionType())
                && ObjectUtil.checkNotNull(currentOption.getLocalBatteryOptionShowConfig())) {
            batteryShowTakePhotoDialogOnce = false;
            isBatteryInputPhoto = false;
            batteryOptionKey = currentOption.getLocalBatteryOptionShowConfig().isScanEnableFlag() ? "batteryNoPowerForTuhuDetector"
                    : "batteryNoPowerForOtherDetector";
            isOptionEditable = currentOption.isEnable();
            photoModel.setBatteryOptionKey(batteryOptionKey);
        } else if ("STORAGE_BATTERY".equals(currentOption.getOptionType())) {
            batteryShowTakePhotoDialogOnce = true;
            isBatteryInputPhoto = true;
            photoModel.setBatteryOptionKey(batteryOptionKey);
        } else {
            batteryShowTakePhotoDialogOnce = false;
            isOptionEditable = currentOption.isEnable();
            batteryOptionKey = "";
            isBatteryInputPhoto = false;
            photoModel.setBatteryOptionKey("");
        }
        // Parameters are sent only when the model has an ancestor item sv. Battery photos send a
        // key and others the option sv. Example: key bootAbilityValue with operate type MANUAL
        // sends bootAbilityValueMANUAL, and a dialog flow sends normalValidPhotoKey.
        Map params = new HashMap<>();
        if (photoModel != null && !TextUtils.isEmpty(photoModel.getLocalAncestorItemSv())) {
            params.put("itemSv", photoModel.getLocalAncestorItemSv());
            if (isBatteryPhoto) {
                if (fromNormalValidDialog) {
                    params.put("key", normalValidPhotoKey);
                } else if (TextUtils.equals(batteryOptionKey, "bootAbilityValue")) {
                    params.put("key", batteryOptionKey + batteryOperateType);
                } else {
                    params.put("key", batteryOptionKey);
                }
            } else {
                params.put("optionSv", photoModel.getOptionSv());
            }
        }
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getString(R.string.business_checkcar_online_image_photograph_config))
                .loading(true)
                .response(new THHttpPlatFormResponse<OnlinePhotographConfigModel>() {
                    @Override
                    public void failed(int code, String error, String msg) {
                        // A failed config request still opens the photo page, only without
                        // recognition config.
                        if (isBatteryPhoto) {
                            openBatteryPhotoPage(null);
                        } else {
                            openPhotoPage(null);
                        }
                    }

                    @Override
                    public void success(OnlinePhotographConfigModel response) {
                        if (isBatteryPhoto) {
                            openBatteryPhotoPage(response);
                        } else {
                            openPhotoPage(response);
                        }
                    }
                }).build().get(params);
    }

    private void openPhotoPage(OnlinePhotographConfigModel recognitionConfigModel) {
        //没有影像时先进行前置校验再拍照
        if (currentOption.getErrorImageList() == null || currentOption.getErrorImageList().size() == 0) {
            onlineCheckBeforeUpdate(true, false, "addImage", currentOption.getOptionSv(), currentOption.getLocalAncestorItemSv(), currentOption, openView -> openTakePhotoPage(recognitionConfigModel, openView));

        } else {
            // With images present, the viewer opens in edit mode under viewPhotoRequestCode and
            // receives isOptionEditable, so it can decide what may change.
            Intent intent = new Intent(this, OnlineViewPhotoActivity.class);
            intent.putExtra("takePhotoModel", photoModel);
            intent.putExtra("recognitionConfig", recognitionConfigModel);
            intent.putExtra("needEdit", true);
            intent.putExtra("isOptionEditable", isOptionEditable);
            intent.putExtra("checkId", checkId);
            intent.putExtra("recId", recId);
            intent.putExtra("overSellCheck", isOverSellCheck);
            startActivityForResult(intent, viewPhotoRequestCode);
        }
    }

    private void openTakePhotoPage(OnlinePhotographConfigModel recognitionConfigModel, Boolean isEditable) {
        // The pre-check's answer decides the outcome: only true opens the camera. The helper's
        // dialog flag is reset either way.
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (isEditable) {
            Intent intent = new Intent(this, OnlineTakePhotoVerticalActivityV2.class);
            intent.putExtra("recognitionConfig", recognitionConfigModel);
            intent.putExtra("takePhotoModel", photoModel);
            intent.putExtra("checkId", checkId);
            intent.putExtra("recId", recId);
            startActivityForResult(intent, takePhotoRequestCode);
        }
    }

    private void openBatteryPhotoPage(OnlinePhotographConfigModel recognitionConfigModel) {

        // needEdit chooses the viewer over the camera. Any images mean the viewer, except for a
        // STORAGE_BATTERY option with a key, where only an image of that key's scene type counts.
        // Example: a scan image but none for bootAbilityValue opens the camera for that key.
        boolean needEdit = false;

        if (ObjectUtil.checkNotNull(currentOption.getErrorImageInfoList())
                || ObjectUtil.checkNotNull(currentOption.getErrorImageList())) {
            needEdit = true;

            if ("STORAGE_BATTERY".equals(currentOption.getOptionType())
                    && ObjectUtil.checkNotNull(currentOption.getErrorImageInfoList())
                    && ObjectUtil.checkNotNull(batteryOptionKey)) {
                needEdit = false;
                for (OnlineImageScreenInfoModel model : currentOption.getErrorImageInfoList()) {
                    if (batteryOptionKey.equals(model.getImageSceneType())) {
                        needEdit = true;
                        break;
                    }
                }
            }
        }

        if (needEdit) {
            Intent intent = new Intent(this, OnlineViewPhotoActivity.class);
            intent.putExtra("takePhotoModel", photoModel);
            intent.putExtra("recognitionConfig", recognitionConfigModel);
            intent.putExtra("needEdit", true);
            intent.putExtra("isBatteryInputPhoto", isBatteryInputPhoto);
            intent.putExtra("isOptionEditable", isOptionEditable);
            intent.putExtra("checkId", checkId);
            intent.putExtra("recId", recId);
            intent.putExtra("overSellCheck", isOverSellCheck);
            intent.putExtra("batteryShowTakePhotoDialogOnce", batteryShowTakePhotoDialogOnce);
            startActivityForResult(intent, viewPhotoRequestCode);
            openTransparent();
        } else {
            // A non-editable option without images opens nothing.
            if (!isOptionEditable) {
                return;
            }

            // Hand-input battery photos are pre-checked without an option sv. Every case here uses
            // the option's own item sv, not the ancestor's.
            String optionSv =  isBatteryInputPhoto ? "" : currentOption.getOptionSv();
            onlineCheckBeforeUpdate(true, false, "addImage", optionSv, currentOption.getItemSv(), currentOption, openView -> openTakePhotoPageWithDialogFlag(recognitionConfigModel, openView));
        }

    }

    private void openTakePhotoPageWithDialogFlag(OnlinePhotographConfigModel recognitionConfigModel, Boolean isEditable) {
        // Like openTakePhotoPage, but it also forwards batteryShowTakePhotoDialogOnce and calls
        // openTransparent after starting the camera.
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (isEditable) {

            Intent intent = new Intent(this, OnlineTakePhotoVerticalActivityV2.class);
            intent.putExtra("recognitionConfig", recognitionConfigModel);
            intent.putExtra("takePhotoModel", photoModel);
            intent.putExtra("checkId", checkId);
            intent.putExtra("recId", recId);
            /**让拍照页面蓄电池相关页面要显示对应的元素**/
            intent.putExtra("batteryShowTakePhotoDialogOnce", batteryShowTakePhotoDialogOnce);
            startActivityForResult(intent, takePhotoRequestCode);
            openTransparent();
        }
    }


    private THDialogButtonModel createDialogButton(String dialogStatus, String key, String fill, THDialogBuilder.DialogButtonClickListener listener) {
        // The built button carries the label and a handler that dismisses the dialog before
        // running listener.
        return new THDialogButtonModel(fill,
                (dialog, button) -> handleDialogButtonClick(listener, dialog, button));
    }

    private static void handleDialogButtonClick(THDialogBuilder.DialogButtonClickListener listener, THDialogContract
            dialog, THDialogButtonModel button) {

        dialog.dismiss();
        if (listener != null) {
            listener.OnDialogButtonClick(dialog, button);
        }

    }

    private void onNoticeBarButtonClick(View view, OnlineCheckBatteryOptionShowConfigAlertMessageModel.BatteryAlertButtonModel
            button) {
        // Routes to the button's clickUrl only when both the button and the URL pass the not-null
        // check.
        if (ObjectUtil.checkNotNull(button) && ObjectUtil.checkNotNull(button.getClickUrl())) {
            RouterHelper.goActivityByRouterAndH5Url(this, button.getClickUrl());
        }
    }

    /**
     * 检查项子控件点击
     *
     * @param adapter
     * @param view
     * @param pos
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {

        // Delete. For user-defined checks outside channel 0, the server is asked first whether the
        // item may change; otherwise the item is deleted directly.
        if (view.getId() == R.id.tb_delete) {
            if (pos >= 0 && pos < adapter.getData().size()) {
                OnlineRoutineCheckDetailModel model = (OnlineRoutineCheckDetailModel) adapter.getData().get(pos);

                if (model != null) {
                    if (CheckCarConfig.getInstance().getAppChannel() != 0 && isUserDefine) {
                        checkUserDefineItemUpdatable("deleteItem", model.getItemId(),
                                () -> deleteItemAfterConfirm(model, pos));
                    } else {
                        deleteItem(model, pos);
                    }
                }
            }
        } else if (view.getId() == R.id.tb_inspection_method) {
            // The inspection-method button opens the knowledge document whose id is the item's
            // checkMethod. The tap is tracked even when there is none.
            if (pos >= 0 && pos < adapter.getData().size()) {
                OnlineRoutineCheckDetailModel model = (OnlineRoutineCheckDetailModel) adapter.getData().get(pos);

                if (model != null) {
                    String checkMethod = model.getCheckMethod();
                    onClickTrack("checkMethod_btn_click", "检查指导 - " + model.getDisplayName() + " - " + model.getItemId() + " - " + checkMethod);
                    if (ObjectUtil.checkNotNull(checkMethod)) {

                        List<String> kpIds = new ArrayList<>(1);
                        kpIds.add(checkMethod);
                        goKnowledgePage(kpIds);
                    }
                }

            }
        } else if (view.getId() == R.id.tbtn_bccioriv2_scan_code) {
            if (pos >= 0 && pos < adapter.getData().size() && adapter.getData().get(pos) instanceof OnlineRoutineCheckDetailModel) {
                SensorBuryData.trackClickElement("battery_scan_click", "/onlineCheckV2/batteryScan", "上检-蓄电池性能-扫一扫", "clickElement");
                OnlineRoutineCheckDetailModel detailModel = (OnlineRoutineCheckDetailModel) adapter.getData().get(
                        pos);
                OnlineRoutineCheckOptionModel optionModel = null;

                // batteryOptionList holds the options of the battery item last handled by
                // createBatteryEmitter; its first STORAGE_BATTERY option is used.
                if (batteryOptionList == null) {
                    Logger2.e("蓄电池扫一扫文字按钮 - routineCheckDetailModel.getCheckItemOptionList()为空");
                } else {
                    for (OnlineRoutineCheckOptionModel optionModel1 : batteryOptionList
                    ) {
                        if ("STORAGE_BATTERY".equals(optionModel1.getOptionType())) {
                            optionModel = optionModel1;
                            break;
                        }
                    }
                }

                if (optionModel != null) {
                    OnlineRoutineCheckOptionModel finalOptionModel = optionModel;
                    // The scan opens only when the server pre-check passes true to
                    // onScanBeforeUpdate.
                    onlineCheckBeforeUpdate(true, false, "batteryScan", "", detailModel.getItemSv(), optionModel, launch -> onScanBeforeUpdate(finalOptionModel, detailModel, pos, launch));
                } else {
                    Logger2.e("蓄电池扫一扫文字按钮 - checkOptionModel为空");
                }
            }
        }

    }

    private void checkUserDefineItemUpdatable(String operateType, String itemId,
                                              IDispatchNotResultCallback callback) {
        // A request failure still runs callback, so the deletion goes ahead. Only an explicit
        // cannot-change answer stops it, with the server's message as a toast.
        Map params = new HashMap<>(2);
        params.put("operateType", operateType);
        params.put("itemId", itemId);
        params.put("checkId", checkId);

        String url = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.business_check_car_online_check_user_define_item_can_update);
        THHttpPlatFormRequest.builder(this, url)
                .params(params)
                .response(new THHttpPlatFormResponse<OnlineCheckBeforeModel>() {
                    @Override
                    public void failed(int code, String error, String msg) {
                        if (callback != null) {
                            callback.callback();
                        }
                    }

                    @Override
                    public void success(OnlineCheckBeforeModel response) {
                        if (response != null && !response.getCanChange()) {
                            showToast(response.getCannotChangeMsg());
                        } else {
                            if (callback != null) {
                                callback.callback();
                            }
                        }
                    }
                })
                .build().postBody();
    }

    private void deleteItemAfterConfirm(OnlineRoutineCheckDetailModel model, int pos) {
        deleteItem(model, pos);
    }

    /**
     * 删除检查项目
     */
    private void deleteItem(OnlineRoutineCheckDetailModel model, int pos) {
        onClickTrack("project_delete", "删除检查项目");
        // itemId is parsed as an int, so a non-numeric id throws before any request is sent.
        OnlineCheckHelper.getInstance().saveItem(this, 0, 2, Integer.parseInt(model.getItemId()), model.getItemSv(),
                checkId, null, 100, new SaveItemCallback() {
                    @Override
                    public void onSaveItemCallBack(boolean success) {
                        if (!success) {
                            return;
                        }
                        try {
                            // Deleting a battery item drops the shared battery request, operate
                            // type and result id, so they do not carry over to another item.
                            if (ObjectUtil.checkNotNull(model) && model.isContainStorageBatteryOption()) {
                                batteryShowConfigRequest = null;
                                batteryOperateType = "";
                                batteryResultId = "";
                            }
                            // Removes the item at the tapped position, redraws everything, closes
                            // the screen when no items remain and checks the expand area again.
                            // Errors are only reported.
                            routineCheckList.remove(pos);
                            refreshRecyclerView(false, pos);
                            finishIfAllDeleted();
                            updateExpandedLayoutLater();
                        } catch (Exception e) {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                });
    }

    private void finishIfAllDeleted() {
        // The screen closes with a toast only when both the expanded and the collapsed lists pass
        // ObjectUtil.checkNull.
        if (ObjectUtil.checkNull(routineCheckList) && ObjectUtil.checkNull(shrinkList)) {
            showToast(getString(R.string.business_check_car_online_check_list_has_been_deleted));
            finishTransparent();
        }
    }

    private void onScanBeforeUpdate(OnlineRoutineCheckOptionModel optionModel, OnlineRoutineCheckDetailModel detailModel, int pos, Boolean launch) {
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);

        // The option is linked to the tapped item before scanning, so later manual-input and
        // no-power handling can clear that item.
        if (launch) {
            optionModel.setOnlineRoutineCheckDetailModel(detailModel);
            doScan(optionModel, detailModel.getItemSv(), pos);
        }
    }

    private void onBatteryDialogContinue(OnlineRoutineCheckOptionModel optionModel, int pos, String optionKey, boolean optionEditable,
                                         IDispatchTwoResultCallback<String, Boolean> cb, THDialogContract dialog, THDialogButtonModel button) {
        // Dialog mode keeps the stored callback, and cb is stored before any photo result can
        // arrive, so onActivityResult answers it with continue_use.
        batteryTakePhoto(optionModel, pos, optionKey, optionEditable, true);
        normalValidCallback = cb;
        SensorBuryData.trackClickElement("dialog_btn_click", "/onlineCheckV2/bootAbility/dialog", "蓄电池启动能力值不匹配弹窗量 - 手动输入 - 继续使用", "clickElement");
    }

    private void onBatteryDialogReinput(IDispatchTwoResultCallback<String, Boolean> cb, THDialogContract dialog, THDialogButtonModel button) {
        // Answers re_input with false and drops any stored callback, so no later photo result can
        // answer it.
        if (cb != null) {
            cb.callback("re_input", false);
        }
        normalValidCallback = null;
        SensorBuryData.trackShowElement("dialog_btn_click", "/onlineCheckV2/bootAbility/dialog", "蓄电池启动能力值不匹配弹窗量 - 手动输入 - 重新输入", "clickElement");
    }

    @Override
    public void showNormalValidDialog(OnlineRoutineCheckOptionModel optionModel, int pos, String optionKey, boolean optionEditable,
                                      CheckIdentifyErrorModel errorModel, ArrayList<CheckItemOptionList> options, IDispatchTwoResultCallback<String, Boolean> cb) {

        // Without an error model no dialog is shown and cb is never called.
        if (errorModel == null) {
            return;
        }
        SensorBuryData.trackShowElement("dialog_show", "/onlineCheckV2/bootAbility/dialog", "蓄电池启动能力值不匹配弹窗量 - 手动输入", "showElement");

        List<THDialogButtonModel> buttonList = new ArrayList<>();
        // The key used for this dialog's photo config is the error's photo key followed by MANUAL;
        // for example, bootAbilityValue becomes bootAbilityValueMANUAL.
        normalValidPhotoKey = errorModel.getPhotoKey() + "MANUAL";
        buttonList.add(createDialogButton(normalValidPhotoKey, "continue_use",
                "继续使用", (view, button) -> onBatteryDialogContinue(optionModel, pos, optionKey, optionEditable, cb, view, button)));
        buttonList.add(createDialogButton(normalValidPhotoKey, "scan",
                "重新输入", (view, button) -> onBatteryDialogReinput(cb, view, button)));

        String title = ObjectUtil.checkNotNull(errorModel.getCheckIdentifyErrorTitle()) ? errorModel.getCheckIdentifyErrorTitle() : "提示";
        THDialogBuilder builder = new THDialogBuilder();
        View inflate = LayoutInflater.from(this).inflate(
                R.layout.business_check_dialog_storage_normal_invalid_error_layout, null, false);

        //标题
        THTextView titleView = inflate.findViewById(R.id.tv_title);
        titleView.setText(title);

        //内容
        THTextView textView = inflate.findViewById(R.id.tv_content);
        RecyclerView recyclerView = inflate.findViewById(R.id.rv_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the batteryType, bootAbilityStandard and bootAbilityValue options are listed in the
        // dialog.
        List<CheckItemOptionList> monitorRuleList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(options)) {
            for (CheckItemOptionList checkItemOptionList : options
            ) {
                String optionKeyTem = checkItemOptionList.getOptionKey();
                if (TextUtils.equals(optionKeyTem, "batteryType") || TextUtils.equals(optionKeyTem, "bootAbilityStandard") || TextUtils.equals(optionKeyTem, "bootAbilityValue")) {
                    monitorRuleList.add(checkItemOptionList);
                }
            }

        }
        CheckStorageBatteryInvalidDialogAdapter adapter = new CheckStorageBatteryInvalidDialogAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(monitorRuleList);

        textView.setText(errorModel.getCheckIdentifyErrorMessage());
        // Neither back nor an outside touch closes the dialog, so one of its two buttons has to be
        // chosen.
        builder.setCustomView(inflate)
                .setButtonList(buttonList)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show(this);
    }

    @Override
    public void onlineCheckBeforeUpdate(boolean checkEnabled, boolean editMode, String operateType, String optionSv, String itemSv,
                                        OnlineRoutineCheckOptionModel optionModel, IDispatchOneResultCallback<Boolean> callback) {
        // Delegates to the helper and adds this screen's checkId and over-sell flag. Callers here
        // act only when the callback receives true.
        OnlineCheckHelper.getInstance()
                .onlineCheckBeforeUpdate(this, operateType, optionSv, editMode, checkEnabled, itemSv, checkId, isOverSellCheck, optionModel, callback);
    }

    /**
     * 选项拍照动作
     *
     * @param optionModel 对应的选项
     * @param imageUrl    查看大图地址
     * @param pos         列表位置
     */
    @Override
    public void takePhoto(OnlineRoutineCheckOptionModel optionModel, String imageUrl, int pos) {
        // Entry point for photos outside the mismatch dialog: dialog state is reset and battery
        // mode follows the option. Existing images skip the permission request; otherwise
        // takePhoto asks for permission first.
        this.currentOption = optionModel;
        this.currentPos = pos;
        this.isBatteryPhoto = optionModel.isContainStorageBatteryOption();
        this.fromNormalValidDialog = false;
        this.normalValidCallback = null;
        if (ObjectUtil.checkNotNull(currentOption.getErrorImageInfoList()) || ObjectUtil.checkNotNull(currentOption.getErrorImageList())) {
            prepareTakePhotoModel();
            requestPhotographConfig();
        } else {
            takePhoto();
        }

    }

    @Override
    public void setBatteryResultId(String resultId) {
        batteryResultId = resultId;
    }

}
