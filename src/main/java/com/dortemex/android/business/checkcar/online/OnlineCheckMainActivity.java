/*
 * Drives the online vehicle-check screen for one reception record: it shows customer and car
 * details, a grid of check projects, a grid of optional add-on packages and a customer-signature
 * step, then routes to sub-screens and a report page. onCreate injects route parameters and builds
 * the views, and onResume calls getMainData on every return to the foreground. Each result that
 * reaches loadMainDataFinished updates checkId and the views, then fetches vehicle info, which in
 * turn drives the common-fault button. Inherited state (checkId, receiveId, checkType,
 * customPackageIds) is shared by the click handlers, so they act on whatever the latest load
 * stored.
 */
package com.dortemex.android.business.checkcar.online;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.adapter.OnlineCheckAppendProjectAdapter;
import com.dortemex.android.business.checkcar.online.adapter.OnlineCheckProjectAdapter;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckMainDataModel;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckOtherProjectModel;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckProjectModel;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckUserInfoModel;
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum;
import com.dortemex.android.business.checkcar.precheck.helper.CarCheckHelper;
import com.dortemex.android.business.checkcar.threecheck.model.CarModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import decoration.GridSpacingItemDecoration;

@Route(path = "/receiveCheck/onlineCheck")
public class OnlineCheckMainActivity extends OnlineCheckBaseActivity {

    private ImageView brandLogo;
    private HidePhoneView phoneView;
    private TextView vehicleText;
    private TextView salesNameText;
    private TextView carPlateText;
    private TextView mileageText;
    private TextView tipText;
    private OnlineCheckProjectAdapter projectAdapter;
    private OnlineCheckAppendProjectAdapter appendProjectAdapter;
    private AlertDialog submitDialog;
    private TextView customerSignNumText;
    private TextView customerSignNameText;
    private QMUIRoundButton previewButton;
    private QMUIRoundButton moreButton;
    private QMUIRoundButton commonFaultButton;
    private LinearLayout signLayout;

    /**
     * Route parameter naming the reception record; onCreate copies it into receiveId when
     * receiveId is empty, and it is sent to the vehicle-info lookup and the manual-add and
     * suggested-package screens.
     */
    @Autowired(name = "recId")
    String recId;

    /**
     * Forwarded unchanged to the H5 report page opened by openCheckReport.
     */
    @Autowired(name = "reportUrl")
    String reportUrl;

    private IWelcomeComponentDispatch welcomeDispatch;

    /**
     * Request code whose OK result submits a signature URL with mode 1; report-page results (1031)
     * submit with mode 2.
     */
    private final int signRequestCode = 1002;

    /**
     * Does nothing when the welcome service was not found in onCreate. A null callback value is
     * ignored; a parse failure is printed and reported to the usability tracker if that service
     * exists, and then getCommonFault is skipped.
     */
    private void loadVehicleInfo() {
        if (welcomeDispatch != null) {
            welcomeDispatch.getVehicleInfo(recId, this, new IDispatchOneResultCallback<String>() {
                @Override
                public void callback(String obj) {
                    if (obj != null) {
                        try {
                            CarModel carModel = JSON.parseObject(obj, CarModel.class);
                            getCommonFault(carModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                }
            });
        }

    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        // The title bar is set up from the referenced layout view; mEmptyView is the inherited
        // empty-state view.
        initDefaultTitleBar("上线检查", findViewById(R.id.view_title_bar_ref));
        signLayout = findViewById(R.id.ll_sign);
        tipText = findViewById(R.id.tv_text);
        String tipContent = "提示：因增加订单和服务， 需完成以下追加检查";
        tipText.setText(tipContent);
        ButtonBgUi btRefuse = findViewById(R.id.bt_customer_refuse);
        btRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorBuryData.trackClickElement("refuse_check_click", "/onlineCheck", "上检页 - 客户拒绝", "");
                Intent intent = new Intent(OnlineCheckMainActivity.this, OnlineCheckRefuseActivity.class);
                intent.putExtra("checkId", checkId);
                // Request code 7001 is matched in onActivityResult: an OK result from the refusal
                // screen also closes this screen.
                startActivityForResult(intent, 7001);
                openTransparent();
            }
        });
        vehicleText = findViewById(R.id.tv_car_vehicle);
        brandLogo = findViewById(R.id.iv_brand_logo);
        salesNameText = findViewById(R.id.tv_salesname);
        phoneView = findViewById(R.id.hpvUserTel);
        carPlateText = findViewById(R.id.tv_carplate);
        mileageText = findViewById(R.id.tv_mileage);

        moreButton = findViewById(R.id.qrb_more);
        commonFaultButton = findViewById(R.id.qrb_common_fault);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finishTransparent();
        });

        RecyclerView projectRecyclerView = findViewById(R.id.rv_project);
        projectRecyclerView.setFocusableInTouchMode(false);
        // Scrolling is disabled on both grids so they lay out fully inside the page's own scroll
        // container; each uses two columns with 8dp spacing.
        projectRecyclerView.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        projectRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px((float) 8), false));
        projectAdapter = new OnlineCheckProjectAdapter();
        projectRecyclerView.setAdapter(projectAdapter);

        RecyclerView appendProjectRecyclerView = findViewById(R.id.rv_add_project);
        appendProjectRecyclerView.setFocusableInTouchMode(false);
        appendProjectRecyclerView.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        appendProjectRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px((float) 8), false));
        appendProjectAdapter = new OnlineCheckAppendProjectAdapter();
        appendProjectRecyclerView.setAdapter(appendProjectAdapter);
        // Position 0 is the manual-creation entry that bindMainData always inserts first, so a tap
        // there opens the manual-add screen; any other tap adds that package's pkid to
        // customPackageIds and reloads, so the next load includes it. The bounds check guards
        // against a tap landing on a stale position after the data was replaced.
        appendProjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<OnlineCheckOtherProjectModel> adapterData = appendProjectAdapter.getData();
                if (ObjectUtil.checkNull(adapterData) || adapterData.size() <= position) {
                    return;
                }
                if (appendProjectAdapter.getData().get(position).isDIY()) {
                    SensorBuryData.trackClickElement("create_project_click", "/onlineCheck", "上检页 - 手建项目", "");
                    Intent intent = new Intent(OnlineCheckMainActivity.this, OnlineCheckManualAddActivity.class);
                    intent.putExtra("checkId", checkId);
                    intent.putExtra("recId", recId);
                    startActivity(intent);
                    openTransparent();
                } else {
                    SensorBuryData.trackClickElement("add_project_click", "/onlineCheck", "上检页 - 增加检查项目", "");
                    customPackageIds.add(appendProjectAdapter.getData().get(position).getPkid());
                    getMainData();
                }
            }
        });

        customerSignNumText = findViewById(R.id.tv_customer_sign_num);
        customerSignNameText = findViewById(R.id.tv_customer_sign_name);

        previewButton = findViewById(R.id.bt_preview_detail);

        // Signing is only allowed once checkType is at least 3; below that a message dialog
        // explains the projects and quote must be finished first. Signing opens the report with
        // isNormal false.
        findViewById(R.id.ll_cus_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkType >= 3) {
                    openCheckReport(false);
                } else {
                    showMsgDialog("", "必须完成前面的检查项目、报价单后才能签字。");
                }

            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With checkType at least 3, the submit-process check runs for the online-check
                // type and its Boolean result becomes the report's isNormal flag; otherwise only a
                // message is shown.
                if (checkType >= 3) {
                    CarCheckHelper.getInstance().getSubmitProcess(OnlineCheckMainActivity.this, recId, checkId, CarCheckEnum.ONLINE_CHECK.getCode(), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean isOver) {
                            openCheckReport(isOver);
                            return null;
                        }

                    });
                } else {
                    showMsgDialog("", "必须完成前面的检查项目、报价单后才能预览。");
                }

            }
        });

    }

    /**
     * Asks the document service for common-fault documents for the serialized car. A non-empty
     * list shows the button and wires its click; an empty result hides it. Because this runs after
     * every data load, the listener is replaced each time with the newest list.
     */
    public void getCommonFault(CarModel carModel) {
        THServiceManager.get(IDocumentDispatch.class).getCommonFault(this, JSON.toJSONString(carModel),
                new IDispatchOneResultCallback<String>() {
                    @Override
                    public void callback(String obj) {
                        List<KnowledgeDocDetail> docDetails = JSON.parseArray(obj, KnowledgeDocDetail.class);
                        if (docDetails != null && docDetails.size() > 0) {
                            commonFaultButton.setVisibility(View.VISIBLE);
                            SensorBuryData.trackClickElement("question_btn_show", "/onlineCheck", "上检页 - 常见故障 - 显示", "showelement");
                            commonFaultButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SensorBuryData.trackClickElement("question_btn_click", "/onlineCheck", "上检页 - 常见问题 - 点击", "clickelement");
                                    IWebDispatch webDispatch = THServiceManager.get(IWebDispatch.class);
                                    if (webDispatch != null) {
                                        // Vehicle JSON stays null when carModel is null, and the
                                        // knowledge page still opens with just the document ids.
                                        // If a put fails, the fields set before the failure are
                                        // kept.
                                        JSONObject vehicleObj = null;
                                        if (carModel != null) {
                                            vehicleObj = new JSONObject();
                                            try {
                                                vehicleObj.put("salesName", carModel.getSalesName());
                                                vehicleObj.put("brand", carModel.getBrand());
                                                vehicleObj.put("vehicleId", carModel.getVehicleId());
                                                vehicleObj.put("capacity", carModel.getPaiLiang());
                                                vehicleObj.put("tid", carModel.getTid());
                                                vehicleObj.put("year", carModel.getNian());
                                                vehicleObj.put("vehicle", carModel.getVehicle());
                                                vehicleObj.put("properties", carModel.getProperties());

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                                                }
                                            }
                                        }
                                        // Null entries are skipped, so three documents with one
                                        // null give two ids.
                                        List<String> docIds = new ArrayList<>();
                                        for (KnowledgeDocDetail docItem : docDetails) {
                                            if (docItem != null) {
                                                docIds.add(docItem.getDocId());
                                            }
                                        }
                                        webDispatch.goToH5KnowledgeDocPage(OnlineCheckMainActivity.this, vehicleObj, docIds, null, "上检首页", null);
                                    }

                                }
                            });
                        } else {
                            commonFaultButton.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Survives reloads: once the user expands the add-on list, later calls to bindMainData keep
     * showing every package instead of the first five.
     */
    private boolean manualListExpanded = false;

    /**
     * Replaces the truncated list with the full package list and re-inserts the manual-creation
     * entry at index 0, keeping that entry first so the click handler's position rule still holds.
     * The view argument is unused.
     */
    private void showAllSecondPackages(OnlineCheckMainDataModel result, View view) {
        appendProjectAdapter.getData().remove(0);
        appendProjectAdapter.setNewData(result.getCheckSecondPackage());

        // 添加手动新建检查
        appendProjectAdapter.addData(0, new OnlineCheckOtherProjectModel(0, "手动新建检查项", 0, true));

        moreButton.setVisibility(View.GONE);
        manualListExpanded = true;

    }

    /**
     * Binds one load result. Add-on packages are truncated only when there are more than five:
     * with 8 packages and the list collapsed, the grid gets the first 5 plus the manual entry (6
     * tiles) and the More button shows; after expanding it gets 9. With 3 packages it gets 4 tiles
     * and More stays hidden.
     */
    private void bindMainData(OnlineCheckMainDataModel result) {

        tipText.setVisibility(result.isShowAppendTag() ? View.VISIBLE : View.GONE);

        projectAdapter.setNewData(result.getCheckProject());
        if (result.getCheckSecondPackage() != null && result.getCheckSecondPackage().size() > 5) {
            moreButton.setVisibility(manualListExpanded ? View.GONE : View.VISIBLE);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllSecondPackages(result, v);
                }
            });

            appendProjectAdapter.setNewData(manualListExpanded ? result.getCheckSecondPackage() : result.getCheckSecondPackage().subList(0, 5));
            appendProjectAdapter.addData(0, new OnlineCheckOtherProjectModel(0, "手动新建检查项", 0, true));
        } else {
            moreButton.setVisibility(View.GONE);
            appendProjectAdapter.setNewData(result.getCheckSecondPackage());
            appendProjectAdapter.addData(0, new OnlineCheckOtherProjectModel(0, "手动新建检查项", 0, true));
        }


        // 设置数字
        int projectSize = projectAdapter.getData().size();
        if (!result.isHasCusSignature()) {
            customerSignNumText.setText(String.valueOf(projectSize + 1));
            customerSignNumText.setBackgroundResource(R.drawable.shape_num_circle_stroke_bg);
            if (checkType >= 3) {
                customerSignNameText.setTextColor(Color.parseColor("#27313E"));
                customerSignNumText.setTextColor(Color.parseColor("#27313E"));
            } else {
                customerSignNameText.setTextColor(Color.parseColor("#bec0c4"));
                customerSignNumText.setTextColor(Color.parseColor("#bec0c4"));
            }

        } else {
            customerSignNumText.setBackgroundResource(R.drawable.business_checkcar_icon_project_done);
            customerSignNumText.setText("");
            customerSignNameText.setTextColor(Color.parseColor("#1b88ee"));
        }

        // The cast assumes the preview button's background is a QMUI round drawable; its fill and
        // text color switch between a disabled grey look below checkType 3 and the active look
        // from 3 on.
        QMUIRoundButtonDrawable previewRoundBackground = (QMUIRoundButtonDrawable) previewButton.getBackground();
        if (checkType < 3) {
            previewRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_DADCE0));
            previewRoundBackground.setStrokeData(0, null);
            previewButton.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        } else {
            previewRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            previewRoundBackground.setStrokeData(0, null);
            previewButton.setTextColor(ContextCompat.getColor(this, R.color.th_color_white));
        }

        // A submitted check blocks the screen with a dialog whose only button closes it.
        if (result.isHasSubmitted()) {
            showSubmittedDialog();
        }


        // The listener is re-registered on every bind so it captures the latest result for the
        // check id. Title, item id, flag code, position, receiveId and the chosen package ids go
        // to the routine-check screen; on return, onResume reloads the data.
        projectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SensorBuryData.trackClickElement("project_click", "/onlineCheck", "上检页 - 项目点击", "");
                Intent intent = new Intent(OnlineCheckMainActivity.this, OnlineCheckRoutineCheckActivity.class);
                intent.putExtra("title", projectAdapter.getData().get(position).getDisplayName());
                intent.putExtra("checkId", result.getCheckId());
                intent.putExtra("checkItemId", projectAdapter.getData().get(position).getPkId());
                intent.putExtra("position", position);
                intent.putExtra("receiveId", receiveId);
                intent.putExtra("FlagCode", projectAdapter.getData().get(position).getFlagCode());
                intent.putExtra("customPackageIds", (Serializable) customPackageIds);
                startActivityForResult(intent, 1032);
                openTransparent();
            }
        });
    }

    /**
     * Created once and reused, and the isShowing check stops repeated loads from stacking copies.
     * It cannot be cancelled, so its button, which dismisses it and finishes the screen, is the
     * only exit. Any failure while building or showing it is printed and reported rather than
     * thrown.
     */
    private void showSubmittedDialog() {
        try {

            if (submitDialog == null) {
                submitDialog = new AlertDialog
                        .Builder(this)
                        .setMessage("上线检查单已经提交成功")
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                finishTransparent();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .setCancelable(false)
                        .create();
            }

            if (!submitDialog.isShowing()) {
                submitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * A null model leaves the previous customer and car values on screen. The phone view gets the
     * encrypted, plain and masked numbers, and tapping call goes through callCustomerPhone.
     */
    private void bindUserAndCarInfo(OnlineCheckUserInfoModel userAndCarInfo) {


        if (userAndCarInfo != null) {
            carPlateText.setText(userAndCarInfo.getCarPlate());

            phoneView.setPhoneNo(userAndCarInfo.getUserEncryptTel(), userAndCarInfo.getUserTel(), userAndCarInfo.getUserMaskTel());
            phoneView.setCusUserId("");
            phoneView.setPageName("上线检查");
            phoneView.isOrderDetail(true);
            phoneView.setCallPhoneListener(() -> callCustomerPhone(userAndCarInfo));

            ImageLoaderUtils.INSTANCE.displayIcon(brandLogo, userAndCarInfo.getCarBrandUrl());
            vehicleText.setText(userAndCarInfo.getVehicle());
            salesNameText.setText(userAndCarInfo.getSalesName());

            mileageText.setText("行驶公里 " + userAndCarInfo.getTotalMileage());

        }
    }

    /**
     * The call goes through the private-number helper with the encrypted and plain numbers rather
     * than dialing the plain number directly.
     */
    private void callCustomerPhone(OnlineCheckUserInfoModel userAndCarInfo) {
        PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
        privateNumberUtil.getVirtualNumByDecrypt(
                OnlineCheckMainActivity.this,
                userAndCarInfo.getUserEncryptTel(),
                userAndCarInfo.getUserTel(), "",
                9);
    }

    /**
     * isNeedCusSign is true only below checkType 4: checkType 3 sends true and checkType 4 sends
     * false. The page always opens in preview mode, and its result comes back under request code
     * 1031.
     */
    private void openCheckReport(Boolean isOver) {
        RouterNavigation nav = new RouterNavigation(this, "/h5/appCheckCarOnlineCheckReport");
        nav.addStringParams("receiveId", receiveId);
        nav.addBooleanParam("isNeedCusSign", !(checkType >= 4));
        nav.addStringParams("CheckId", checkId);
        nav.addBooleanParam("isPreview", true);
        nav.addStringParams("reportUrl", reportUrl);
        nav.addBooleanParam("isNormal", isOver);
        nav.setRequestCode(1031);
        nav.openRouter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_main_v3);
        // Injection must run before recId is read just below, or the receiveId fallback would copy
        // an uninjected value.
        RouterHelper.inject(this);
        welcomeDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        initIntentData();
        if (TextUtils.isEmpty(receiveId)) {
            receiveId = recId;
        }

        initView();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();

    }

    /**
     * Only OK results are handled. For 1031, a missing intent leaves type 0 and nothing happens;
     * type 3 returns to reception and type 2 submits the returned signature URL. Type 2 can only
     * be reached with non-null data, because a null intent keeps type 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 7001) {
                finishTransparent();
            } else if (requestCode == signRequestCode) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String signUrl = bundle.getString("signUrl");
                        callBackSecondCheckServer(signUrl, 1);
                    }
                }
            } else if (requestCode == 1031) {
                int type = 0;
                if (data != null) {
                    type = data.getIntExtra("type", 0);
                }
                if (type == 3) {
                    backToReceive();
                } else if (type == 2) {
                    String signUrl = data.getStringExtra("signUrl");
                    callBackSecondCheckServer(signUrl, 2);
                }
            }
        }
    }

    /**
     * Static so it can serve as the method reference passed to the one-button dialog in
     * loadMainDataFinished.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the page after any child screen returns, which is
        // why most launches here do not wait for a result.
        getMainData();
    }

    @Override
    public void loadMainDataFinished(OnlineCheckMainDataModel result) {

        // checkId is updated before anything else so the click handlers and launched screens use
        // the id from this result.
        checkId = result.getCheckId();
        // A server message takes priority and only shows a dialog. Otherwise, when suggested
        // packages must be shown, the suggested-package screen opens and this one finishes, but
        // binding below still runs for this result.
        if (ObjectUtil.checkNotNull(result.getDialogMsg())) {
            THDialogHelper.showOneButtonDialog(OnlineCheckMainActivity.this,
                    "提示",
                    result.getDialogMsg(),
                    "确定",
                    false,
                    OnlineCheckMainActivity::dismissDialog);
        } else if (result.isNeedShowSuggestPackages()) {
            Intent intent = new Intent(OnlineCheckMainActivity.this, OnlineCheckAddedActivity.class);
            intent.putExtra("recId", recId);
            if (ObjectUtil.checkNotNull(checkId)) {
                intent.putExtra("checkId", checkId);
            }
            intent.putExtra("needRefuse", true);
            startActivity(intent);
            openTransparent();

            finish();
        }

        // Binding order: user and car info, then CheckClickType, then bindMainData, and finally
        // the vehicle lookup that decides whether the common-fault button appears.
        signLayout.setVisibility(result.isShowCusSign() ? View.VISIBLE : View.GONE);
        bindUserAndCarInfo(result.getUserAndCarInfo());
        CheckClickType(result);
        bindMainData(result);

        loadVehicleInfo();

    }

    @Override
    protected void onDestroy() {
        // Dismisses the submitted dialog before the window goes away so it is not left attached to
        // a destroyed activity.
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
        super.onDestroy();
    }
}
