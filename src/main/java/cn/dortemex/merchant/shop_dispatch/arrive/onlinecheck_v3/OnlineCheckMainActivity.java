/*
 * Drives the main page of an online vehicle check: two two-column grids of check projects and
 * optional second-level packages, a customer and car header, a sign step and a preview button, all
 * filled from the OnlineCheckMainDataModel handed to loadMainDataFinished. Main data is requested
 * on every resume and again after an optional package is picked. Each delivery re-renders the page
 * and then chains two requests: the received car model first, then common fault documents for that
 * car. checkType, checkId, receiveId and customPackageIds are shared with the base class, and a
 * checkType of 3 or more unlocks signing and preview. Results from the refuse, detail and sign
 * pages come back through onActivityResult.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.carownerforhelpV2.ui.GridSpacingItemDecoration;
import cn.dortemex.merchant.order_create.maintenance.model.CarModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter.OnlineCheckAppendProjectAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter.OnlineCheckProjectAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckMainDataModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckOtherProjectModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckUserInfoModel;
import cn.dortemex.merchant.threecheck.CarCheckEnum;
import cn.dortemex.merchant.threecheck.CarCheckHelper;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.KnowledgeRepoNavigator;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.track.TrackHelper;
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeDocDetail;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class OnlineCheckMainActivity extends OnlineCheckBaseActivity {

    /**
     * Base request code for pages opened from here: the detail page uses 1002 + 29 = 1031 and the
     * routine-check page 1002 + 30 = 1032. onActivityResult matches against the same sums, and
     * also against a literal 1002.
     */
    private final int signRequestCode = 1002;

    private HidePhoneView hidePhoneView;
    private TextView tipText;
    private TextView vehicleText;
    private TextView carPlateText;
    private TextView salesNameText;
    private TextView mileageText;
    private AlertDialog submittedDialog;
    private ImageView carBrandImage;
    private LinearLayout cusSignLayout;

    private TextView signNumText, signNameText;
    private QMUIRoundButton previewButton, moreButton, commonFaultButton;

    private OnlineCheckProjectAdapter projectAdapter;
    private OnlineCheckAppendProjectAdapter appendProjectAdapter;
    /**
     * Package-private so the injector in this package can assign them from the launch intent's
     * "recId" and "reportUrl" extras; either is null when its extra is absent.
     */
    String recId, reportUrl;
    /**
     * Whether the append grid shows every second-level package rather than the first five. Only
     * onExpandClick sets it, and nothing here sets it back to false, so later reloads stay
     * expanded.
     */
    private boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_main_v3);
        // Must run before recId and reportUrl are read just below.
        Router.inject(this);

        // Base-class intent parsing runs first; recId only fills receiveId when that parsing left
        // it null or empty.
        initIntentData();
        if (TextUtils.isEmpty(receiveId)) {
            receiveId = recId;
        }
        initViews();

        // Copies reportUrl into the app-wide AppConfig.reportUrl unless ObjectUtil.checkNull flags
        // it, so a page opened without the extra keeps the value already stored there.
        if (!ObjectUtil.checkNull(reportUrl)) {
            AppConfig.reportUrl = reportUrl;
        }

    }

    @Override
    protected void onResume() {
        // Reloads main data every time the page comes back to the foreground, so edits made on the
        // pages opened from here show up on return; the first load also happens here, right after
        // onCreate.
        super.onResume();
        // 获取主数据
        getMainData();
    }

    @Override
    public void initIntentData() {
        super.initIntentData();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Looks up views and wires listeners once. Listeners that depend on loaded data (project
        // clicks, the more button, common faults) are bound later in updateMainData and
        // getCommonFault.
        mEmptyView = findViewById(R.id.empty_view);
        initDefaultTitleBar("上线检查", findViewById(R.id.view_title_bar_ref));
        cusSignLayout = findViewById(R.id.ll_cus_sign);
        tipText = findViewById(R.id.tv_text);
        tipText.setText("提示：因增加订单和服务， 需完成以下追加检查");

        // Customer refusal opens the refuse page for the current checkId with request code 7001; a
        // RESULT_OK reply closes this page as well.
        findViewById(R.id.bt_customer_refuse).setOnClickListener(v -> {
            TrackHelper.trackClickElement("refuse_check_click", "/onlineCheck", "上检页 - 客户拒绝", "");
            Intent intent = new Intent(this, OnlineCheckRefuseActivity.class);
            intent.putExtra("checkId", checkId);
            startActivityForResult(intent, 7001);
            openTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        vehicleText = findViewById(R.id.tv_vehicle_name);
        carBrandImage = findViewById(R.id.iv_car_brand);
        salesNameText = findViewById(R.id.tv_sale_name);
        hidePhoneView = findViewById(R.id.phone_view);
        carPlateText = findViewById(R.id.tv_car_plate);
        mileageText = findViewById(R.id.tv_mileage);
        moreButton = findViewById(R.id.qrb_more);
        commonFaultButton = findViewById(R.id.qrb_common_fault);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        RecyclerView recyclerViewProject = findViewById(R.id.rv_project);
        recyclerViewProject.setFocusableInTouchMode(false);

        // Two columns with vertical scrolling turned off, so the grid never scrolls by itself; the
        // second grid below is set up the same way.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerViewProject.setLayoutManager(mGridLayoutManager);
        recyclerViewProject.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px(8.0F), false));

        projectAdapter = new OnlineCheckProjectAdapter();
        recyclerViewProject.setAdapter(projectAdapter);

        RecyclerView recyclerViewAddProject = findViewById(R.id.rv_add_project);
        recyclerViewAddProject.setFocusableInTouchMode(false);
        GridLayoutManager mGridLayoutManager2 = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerViewAddProject.setLayoutManager(mGridLayoutManager2);
        recyclerViewAddProject.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px(8.0F), false));
        appendProjectAdapter = new OnlineCheckAppendProjectAdapter();
        recyclerViewAddProject.setAdapter(appendProjectAdapter);
        // Append-grid clicks go to onAppendProjectClick. Project-grid clicks are bound in
        // updateMainData because they need the loaded model.
        appendProjectAdapter.setOnItemClickListener((adapter, view, position) -> onAppendProjectClick(adapter, view, position));

        signNumText = findViewById(R.id.tv_customer_sign_num);
        signNameText = findViewById(R.id.tv_customer_sign_name);
        previewButton = findViewById(R.id.bt_preview_detail);
        // Same view id as cusSignLayout, so the sign step whose visibility loadMainDataFinished
        // toggles is also the sign button.
        LinearLayout cusSignButton = findViewById(R.id.ll_cus_sign);
        cusSignButton.setOnClickListener(v -> onSignClick(v));
        // The preview button's handler is onBackClick, which checks the stage before opening the
        // detail page.
        previewButton.setOnClickListener(v -> onBackClick(v));

    }

    /**
     * Index 0 of the append grid is the manual-create entry that updateMainData inserts with its
     * last constructor flag set to true. Tapping an entry whose isDIY is true opens manual
     * creation. Any other entry adds its pkid to customPackageIds and requests main data again. A
     * null list or a position past its end is ignored.
     */
    private void onAppendProjectClick(BaseQuickAdapter adapter, View view, int position) {
        List<OnlineCheckOtherProjectModel> list = appendProjectAdapter.getData();
        if(ObjectUtil.checkNull(list) || list.size() <= position) {
            return;
        }
        if (appendProjectAdapter.getData().get(position).isDIY()) {
            TrackHelper.trackClickElement("create_project_click", "/onlineCheck", "上检页 - 手建项目", "");
            Intent intent = new Intent(this, OnlineCheckManualAddActivity.class);
            intent.putExtra("checkId", checkId);
            startActivity(intent);
            openTransparent();
        } else {
            TrackHelper.trackClickElement("add_project_click", "/onlineCheck", "上检页 - 增加检查项目", "");
            customPackageIds.add(appendProjectAdapter.getData().get(position).getPkid());
            getMainData();
        }
    }

    /**
     * Signing opens the detail page with isNormal false, but only once checkType reaches 3. Below
     * that, a dialog says the earlier steps must be finished first.
     */
    private void onSignClick(View v) {
        //可进入检查单预览页
        if (checkType >= 3) {
            startDetailActivity(false);
        } else {
            showMsgDialog("", "必须完成前面的检查项目、报价单后才能签字。");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles the preview button. With checkType 3 or more it asks CarCheckHelper for the submit
     * process of this check under the online-check code. The callback then opens the detail page
     * with the flag it reports.
     */
    private void onBackClick(View v) {
        if (checkType < 3) {
            showMsgDialog("", "必须完成前面的检查项目、报价单后才能预览。");
        } else {
            CarCheckHelper.getInstance().getSubmitProcess(this, String.valueOf(checkId),
                    CarCheckEnum.ONLINE_CHECK.getCode(), isNormal -> onSubmitProcessResult(isNormal));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the detail page in preview mode with request code 1031. isNeedCusSign is checkType <
     * 4, and both callers first require checkType >= 3, so it is true only at exactly 3. For
     * example, 3 gives true and 4 gives false.
     */
    private void startDetailActivity(Boolean isNormal) {

        Intent intent = new Intent(this, OnlineCheckDetailActivity.class);
        intent.putExtra("receiveId", receiveId);
        intent.putExtra("isNeedCusSign", checkType < 4);
        intent.putExtra("CheckId", checkId);
        intent.putExtra("isPreview", true);
        intent.putExtra("reportUrl", reportUrl);
        intent.putExtra("isNormal", isNormal);
        startActivityForResult(intent, signRequestCode + 29);
        openTransparent();
    }

    @Override
    public void loadMainDataFinished(OnlineCheckMainDataModel data) {
        checkId = data.getCheckId();
        if (ObjectUtil.checkNotNull(data.getDialogMsg())) {
            DialogUtils.showOneButtonDialog(this, "提示", data.getDialogMsg(), "确定", false, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
        } else if (data.isNeedShowSuggestPackages()) {
            Intent intent = new Intent(this, OnlineCheckAddedActivity.class);
            intent.putExtra("recId", receiveId);
            intent.putExtra("checkId", checkId);
            intent.putExtra("needRefuse", true);
            startActivity(intent);
            openTransparent();
            finish();

        }
        cusSignLayout.setVisibility(data.isShowCusSign() ? View.VISIBLE : View.GONE);
        updateUserInfo(data.getUserAndCarInfo());
        CheckClickType(data);
        updateMainData(data);
        // Each delivery refetches the car model, which in turn refetches common fault documents,
        // so both requests repeat on every resume.
        loadCarModel();
    }

    /**
     * GETs the received car for receiveId and, when the body parses to a non-null CarModel, passes
     * it to getCommonFault. Failures are ignored, leaving the common-fault button as it was.
     */
    private void loadCarModel() {
        Map<String, String> param = new HashMap<>();
        param.put("recId", receiveId);
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_receive_car), param, false, false, new ResponseCallback() {
            @Override
            public void failed(int code, String msg) {

            }

            @Override
            public void success(NetResponse netResponse) {
                CarModel carModel = JSONObject.parseObject(netResponse.getStringValue(), CarModel.class);
                if (carModel != null) {
                    getCommonFault(carModel);
                }

            }
        });
    }

    /**
     * Posts the car's fields as a JSON body to the common-malfunction endpoint. A non-empty
     * document list shows the common-fault button and binds it to open the knowledge filter with
     * that list. A null or empty list hides the button, and failures change nothing.
     */
    public void getCommonFault(CarModel carModel) {


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("capacity", carModel.getPaiLiang());
        jsonObject.put("Properties", carModel.getProperties());
        jsonObject.put("tid", carModel.getTid());
        jsonObject.put("vehicleId", carModel.getVehicleId());
        jsonObject.put("year", carModel.getNian());
        jsonObject.put("brand", carModel.getBrand());
        jsonObject.put("salesName", carModel.getSalesName());
        jsonObject.put("vehicle", carModel.getVehicle());


        doPostJsonRequest(getApi(AppConfig.getShopGateWayHost(),
                R.string.get_common_malfunction_docs), null, jsonObject, false, false, new ResponseCallback() {
            @Override
            public void failed(int code, String msg) {

            }

            @Override
            public void success(NetResponse netResponse) {
                List<KnowledgeDocDetail> knowledgeDocDetails = JSONObject.parseArray(netResponse.getStringValue(), KnowledgeDocDetail.class);
                if ((knowledgeDocDetails != null) && (knowledgeDocDetails.size() > 0)) {
                    commonFaultButton.setVisibility(View.VISIBLE);
                    TrackHelper.trackClickElement("question_btn_show", "/onlineCheck", "上检页 - 常见故障 - 显示", "showelement");
                    // The listener captures this response's list, so each newer response rebinds
                    // the button to its own documents.
                    commonFaultButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackHelper.trackClickElement("question_btn_click", "/onlineCheck", "上检页 - 常见问题 - 点击", "clickelement");

                            KnowledgeRepoNavigator.goRepoFilter(
                                    OnlineCheckMainActivity.this,
                                    knowledgeDocDetails,
                                    "上检",
                                    null,
                                    null,
                                    "LANHU_CHECK_COMMON_FAULTS");
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                } else {
                    commonFaultButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Re-renders the page from the model. The append grid gets the manual-create entry at its head
     * followed by the second-level packages. With more than five packages and not yet expanded,
     * only the first five show and the more button is visible. For example, 8 packages give 6
     * items before expanding and 9 after, while 4 packages give 5 items and no button.
     */
    private void updateMainData(OnlineCheckMainDataModel data) {
        tipText.setVisibility(data.isShowAppendTag() ? View.VISIBLE : View.GONE);
        projectAdapter.setNewData(data.getCheckProject());
        if (data.getCheckSecondPackage() != null && data.getCheckSecondPackage().size() > 5) {
            moreButton.setVisibility(expanded ? View.GONE : View.VISIBLE);
            moreButton.setOnClickListener(v -> onExpandClick(data, v));
            appendProjectAdapter.setNewData(expanded ? data.getCheckSecondPackage() : data.getCheckSecondPackage().subList(0, 5));
            appendProjectAdapter.addData(0, new OnlineCheckOtherProjectModel(0, "手动新建检查项", 0, true));
        } else {
            moreButton.setVisibility(View.GONE);
            appendProjectAdapter.setNewData(data.getCheckSecondPackage());
            appendProjectAdapter.addData(0, new OnlineCheckOtherProjectModel(0, "手动新建检查项", 0, true));
        }
        // The sign step is numbered after the last project, so 4 projects make it step 5.
        // Unsigned, it is dark from checkType 3 on and grey below that. Signed, the number gives
        // way to the done icon and blue text.
        int num = projectAdapter.getData().size();
        if (!data.isHasCusSignature()) {
            signNumText.setText(String.valueOf(num + 1));
            signNumText.setBackgroundResource(R.drawable.shape_num_circle_stroke_bg);
            if (checkType >= 3) {
                signNameText.setTextColor(Color.parseColor("#27313E"));
                signNumText.setTextColor(Color.parseColor("#27313E"));
            } else {
                signNameText.setTextColor(Color.parseColor("#bec0c4"));
                signNumText.setTextColor(Color.parseColor("#bec0c4"));
            }
        } else {
            signNumText.setBackgroundResource(R.drawable.icon_project_done);
            signNumText.setText("");
            signNameText.setTextColor(Color.parseColor("#1b88ee"));
        }

        // The preview button's round drawable is recoloured by stage. Below checkType 3 it gets a
        // grey background and dark-grey text, matching the guard in onBackClick; from 3 on it gets
        // the head colour and white text. The stroke is cleared either way, and the cast requires
        // the background to be that drawable type.
        com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable background = (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable) previewButton.getBackground();
        if (checkType < 3) {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_DADCE0));
            background.setStrokeData(0, null);
            previewButton.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        } else {
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.head_colors));
            background.setStrokeData(0, null);
            previewButton.setTextColor(ContextCompat.getColor(this, R.color.th_color_white));
        }
        // A submitted check shows a dialog whose only button closes the page.
        if (data.isHasSubmitted()) {
            showSubmittedDialog();
        }

        // Rebound on each load so a project click carries the newest model's checkId.
        projectAdapter.setOnItemClickListener((adapter, view, position) -> onProjectClick(data, adapter, view, position));

    }

    /**
     * Expands the append grid once. The head entry is removed before the full package list is set,
     * and a single manual-create entry is put back at index 0. The more button is then hidden, and
     * expanded keeps later reloads expanded.
     */
    private void onExpandClick(OnlineCheckMainDataModel data, View v) {
        appendProjectAdapter.getData().remove(0);
        appendProjectAdapter.setNewData(data.getCheckSecondPackage());
        appendProjectAdapter.addData(0, new OnlineCheckOtherProjectModel(0, "手动新建检查项", 0, true));
        moreButton.setVisibility(View.GONE);
        expanded = true;
    }

    /**
     * Opens the routine-check page for the tapped project with request code 1032, passing its
     * name, pkId, flag code, position and the current customPackageIds. The cast throws
     * ClassCastException if that collection is not Serializable. onActivityResult has no branch
     * for 1032, so changes made there reach this page through the reload in onResume.
     */
    private void onProjectClick(OnlineCheckMainDataModel data, BaseQuickAdapter adapter, View view, int position) {

        TrackHelper.trackClickElement("project_click", "/onlineCheck", "上检页 - 项目点击", "");
        Intent intent = new Intent(this, OnlineCheckRoutineCheckActivity.class);
        intent.putExtra("title", projectAdapter.getData().get(position).getDisplayName());
        intent.putExtra("checkId", data.getCheckId());
        intent.putExtra("checkItemId", projectAdapter.getData().get(position).getPkId());
        intent.putExtra("position", position);
        intent.putExtra("receiveId", receiveId);
        intent.putExtra("FlagCode", projectAdapter.getData().get(position).getFlagCode());
        intent.putExtra("customPackageIds", (Serializable) customPackageIds);
        startActivityForResult(intent, signRequestCode + 30);
        openTransparent();
    }

    /**
     * Builds the non-cancelable dialog once and reuses it, showing it only when it is not already
     * on screen, because every reload of a submitted check calls here. Any exception while
     * building or showing it is printed and ignored.
     */
    private void showSubmittedDialog() {
        try {
            if (submittedDialog == null) {
                submittedDialog = new AlertDialog.Builder(this)
                        .setMessage("上线检查单已经提交成功")
                        .setPositiveButton("我知道了", (v, which) -> {
                            v.dismiss();
                            finishTransparent();
                            SensorsDataAutoTrackHelper.trackDialog(v, which);
                        })
                        .setCancelable(false)
                        .create();
            }
            if (!submittedDialog.isShowing()) {
                submittedDialog.show();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * A null user model leaves the header as it was. Mileage is shown after a fixed label, so
     * 12000 appears as that label followed by 12000.
     */
    private void updateUserInfo(OnlineCheckUserInfoModel data) {
        if (data != null) {
            carPlateText.setText(data.getCarPlate());
            hidePhoneView.setPhoneNo(data.getUserTel());
            hidePhoneView.setCusUserId("");
            hidePhoneView.setPageName("上线检查");
            ImageLoaderUtils.INSTANCE.displayIcon(carBrandImage, data.getCarBrandUrl());
            vehicleText.setText(data.getVehicle());
            salesNameText.setText(data.getSalesName());
            mileageText.setText("行驶公里 " + data.getTotalMileage());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the activity is torn down avoids Android's
        // leaked-window error.
        if (submittedDialog != null && submittedDialog.isShowing()) {
            submittedDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //客户拒绝
            if (requestCode == 7001) {
                finishTransparent();
            } else if (requestCode == 1002) {
                String signUrl = data.getExtras().getString("signUrl");
                //保存客户电子签名
                callBackSecondCheckServer(signUrl, 1);
            } else if (requestCode == signRequestCode + 29) {
                int type = data.getIntExtra("type", 0);
                if (type == 3) {
                    backToReceive();
                } else if (type == 2) {
                    //保存客户电子签名
                    String signUrl = data.getStringExtra("signUrl");
                    callBackSecondCheckServer(signUrl, 2);
                }
            }
        }
    }

    /**
     * Adapter for the Kotlin callback given to getSubmitProcess: it forwards the reported flag to
     * startDetailActivity and returns null as the Unit result.
     */
    private Unit onSubmitProcessResult(Boolean isNormal) {
        startDetailActivity(isNormal);
        return null;
    }

}
