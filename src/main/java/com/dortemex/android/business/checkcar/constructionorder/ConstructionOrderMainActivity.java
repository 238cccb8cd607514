/*
 * Shows one construction order and lets the technician move on to detail, append and sign-off
 * screens. onCreate injects recId and reportUrl from the intent and builds two non-scrolling
 * two-column grids. Every onResume calls getData, and loadMainData fills the header, car info and
 * both grids from a CheckMainModel. It also stores workProcessId and carInfo, which the submit
 * button and the project-item clicks send on later, so those values stay null until the first
 * load. Submit opens an H5 page with request code 10001, and only a RESULT_OK return for that code
 * closes this screen.
 */
package com.dortemex.android.business.checkcar.constructionorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.CarPlateUtil;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.adapter.ConstructionOrderAppendAdapter;
import com.dortemex.android.business.checkcar.constructionorder.adapter.ConstructionOrderProjectAdapter;
import com.dortemex.android.business.checkcar.constructionorder.model.CheckMainModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionCheckItemModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

import carlogo.CarLogoManager;
import decoration.GridSpacingItemDecoration;

/**
 * The route path equals the pageCode assigned at the start of onCreate.
 */
@Route(path = "/workProcess/main")
public class ConstructionOrderMainActivity extends BaseConstructionActivity {
    private TextView carPlateView;
    private HidePhoneView phoneView;
    /**
     * Filled by RouterHelper.inject in onCreate and sent as the order id to every screen opened
     * from here.
     */
    @Autowired(name = "recId")
    String recId;
    private ImageView brandLogoView;
    private TextView vehicleView;
    private TextView salesNameView;
    private TextView mileageView;
    private TextView errorNumView;
    private TextView dispatchTimeView;
    private TextView techsView;
    private LinearLayout itemsLayout;
    private ConstructionOrderProjectAdapter projectAdapter;
    private ConstructionOrderAppendAdapter appendAdapter;
    private QMUIRoundButton cancelButton;
    private QMUIRoundButton submitButton;
    /**
     * Stays null until loadMainData runs; submit passes whatever value it holds at click time.
     */
    private String workProcessId;
    /**
     * The one URL used for all three H5Config URLs on submit.
     */
    @Autowired(name = "reportUrl")
    String reportUrl;
    private IMainDispatch mainDispatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        pageCode = "/workProcess/main";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_order_main);
        // Must run before the recId check below, which reads the injected field.
        RouterHelper.inject(this);
        mainDispatch = THServiceManager.get(IMainDispatch.class);
        // Copies recId into the inherited receiveId. When that is null or empty it reads the same
        // extra straight from the intent.
        if (TextUtils.isEmpty(receiveId = recId)) {
            receiveId = getIntent().getStringExtra("recId");
        }
        initTitleBar();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code the submit button uses. Other codes or results leave the
        // screen open, and onResume reloads it.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            finishTransparent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets the grids show changes made in the detail, append or sign
        // screens after returning.
        getData();
    }

    /**
     * Decides whether submit is enabled. With no check items it needs at least one error item.
     * Otherwise every check item must be checked. Examples: 0 check and 0 error items gives false,
     * 0 check and 2 error items gives true, and 3 check items with one unchecked gives false. It
     * is called before the placeholder is added to the error list, so the placeholder never
     * counts.
     */
    private boolean isAllChecked(CheckMainModel data) {
        if (data.getCheckItemList().size() == 0) {
            return data.getErrorItemList().size() != 0;
        }
        for (ConstructionCheckItemModel model : data.getCheckItemList()) {
            if (!model.isChecked()) {
                return false;
            }
        }
        return true;
    }

    private void initTitleBar() {
        View statusBarView = findViewById(R.id.title_bar);
        TitleBarViews views = new TitleBarViews(statusBarView);
        views.titleView.setText("施工单");
        views.backContainer.setVisibility(View.VISIBLE);
        // The back arrow does the same as the cancel button: it finishes with the transparent
        // transition and records the click.
        views.backContainer.setOnClickListener(this::onCancelClick);
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        cancelButton = findViewById(R.id.qrb_cancel);
        carPlateView = findViewById(R.id.tv_carplate);
        phoneView = findViewById(R.id.hpvUserTel);
        brandLogoView = findViewById(R.id.iv_brand_logo);
        vehicleView = findViewById(R.id.tv_car_vehicle);
        salesNameView = findViewById(R.id.tv_salesname);
        mileageView = findViewById(R.id.tv_mileage);
        errorNumView = findViewById(R.id.tv_error_num);
        dispatchTimeView = findViewById(R.id.tv_time);
        techsView = findViewById(R.id.tv_techs);
        itemsLayout = findViewById(R.id.ll_construction_items);
        cancelButton.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        submitButton = findViewById(R.id.qrb_submit);
        // When IMainDispatch could not be resolved in onCreate, a tap does nothing except record
        // the click.
        submitButton.setOnClickListener(v -> {
            H5Config h5Config = new H5Config();
            h5Config.setNeedBar(true);
            h5Config.setReleaseUrl(reportUrl);
            h5Config.setWorkUrl(reportUrl);
            h5Config.setUtUrl(reportUrl);
            if (mainDispatch != null) {
                Bundle params = new Bundle();
                params.putSerializable("H5Config", h5Config);
                params.putString("receiveId", recId);
                params.putString("workProcessId", workProcessId);
                params.putBoolean("needSign", true);
                // The result comes back with request code 10001, which onActivityResult turns into
                // closing this screen.
                mainDispatch.goConstructionOrderH5Activity(this, params, 10001);
                openTransparent();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        RecyclerView projectRecyclerView = findViewById(R.id.rv_project);
        // Turning off vertical scrolling keeps the grid from scrolling on its own inside the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ConstructionOrderMainActivity.this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        projectRecyclerView.setLayoutManager(gridLayoutManager);
        projectAdapter = new ConstructionOrderProjectAdapter();
        projectRecyclerView.setAdapter(projectAdapter);
        projectRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px(8.0F), false));
        projectAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(ConstructionOrderMainActivity.this, ConstructionOrderDetailActivity.class);
            intent.putExtra("index", position);
            // The last project gets the plain "保存" (save) label and all others get "保存进入下个项目"
            // (save and go to next). With 4 projects, only position 3 gets "保存".
            if (position == projectAdapter.getData().size() - 1) {
                intent.putExtra("save_name", "保存");
            } else {
                intent.putExtra("save_name", "保存进入下个项目");
            }
            intent.putExtra("index", position);
            intent.putExtra("recId", recId);
            // carInfo is assigned in loadMainData before the project grid gets any items, so a
            // tappable item always follows a load.
            intent.putExtra("carInfo", carInfo);
            intent.putExtra("name", projectAdapter.getData().get(position).getDisplayName());
            intent.putExtra("checkItemId", projectAdapter.getData().get(position).getDisplayId());
            startActivity(intent);
        });

        RecyclerView appendRecyclerView = findViewById(R.id.rv_append);
        GridLayoutManager appendLayoutManager = new GridLayoutManager(ConstructionOrderMainActivity.this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        appendRecyclerView.setLayoutManager(appendLayoutManager);
        appendAdapter = new ConstructionOrderAppendAdapter();
        appendRecyclerView.setAdapter(appendAdapter);
        appendRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px(8.0F), false));
        appendAdapter.setOnItemClickListener((adapter, view, position) -> onAppendItemClick(adapter, view, position)
        );
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onAppendItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(ConstructionOrderMainActivity.this, ConstructionOrderAppendActivity.class);
        // The last entry is the manual-add placeholder added in loadMainData, which gets no id
        // here, so tapping it sends the model's default id.
        intent.putExtra("errorItemId", appendAdapter.getData().get(position).getId());
        intent.putExtra("recId", recId);
        startActivity(intent);
    }

    @Override
    public void loadMainData(CheckMainModel data) {
        // Kept for the submit button, which sends it to the H5 sign-off page.
        workProcessId = data.getWorkProcessId();
        dispatchTimeView.setText("派工时间：" + (data.getDispatchTime() == null ? "" : data.getDispatchTime()));
        StringBuilder stringBuilderTech = new StringBuilder();
        // getTechList must not return null, or the loop throws.
        for (String name : data.getTechList()) {
            stringBuilderTech.append(name).append(",");
        }
        // Drops the trailing comma. For ["A","B"] the builder holds "A,B," (length 4), and
        // substring(0, 3) gives "A,B". An empty list gives "".
        techsView.setText("已派技师：" + stringBuilderTech.toString().substring(0, stringBuilderTech.toString().length() > 0 ? stringBuilderTech.toString().length() - 1 : 0));

        // 动态改变提交按钮颜色
        QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) submitButton.getBackground();
        // Blue and enabled when isAllChecked passes, grey and disabled otherwise. The stroke and
        // fill change together.
        if (isAllChecked(data)) {
            qmuiRoundBackground.setStrokeData(1, getResources().getColorStateList(R.color.th_lanhu_head_colors));
            qmuiRoundBackground.setBgData(getResources().getColorStateList(R.color.th_lanhu_head_colors));
            submitButton.setEnabled(true);
        } else {
            qmuiRoundBackground.setStrokeData(1, getResources().getColorStateList(R.color.color_DADCE0));
            qmuiRoundBackground.setBgData(getResources().getColorStateList(R.color.color_DADCE0));
            submitButton.setEnabled(false);
        }

        carInfo = data.getCarInfo();
        // carInfo must be assigned first, because showCarInfo reads the field and skips everything
        // when it is null.
        showCarInfo(data.getUserTel(), data.getUserEncryptTel(), data.getUserMaskTel());
        // With no check items the whole block is hidden and the project adapter keeps its previous
        // data.
        if (data.getCheckItemList().size() > 0) {
            projectAdapter.setNewData(data.getCheckItemList());
            itemsLayout.setVisibility(View.VISIBLE);
        } else {
            itemsLayout.setVisibility(View.GONE);
        }
        // The count is taken before the placeholder is added. When there are no error items, the
        // text is cleared.
        if (data.getErrorItemList().size() > 0) {
            errorNumView.setText("（" + data.getErrorItemList().size() + "）项");
        } else {
            errorNumView.setText("");
        }

        // 添加手动添加异常项
        ConstructionCheckItemModel addException = new ConstructionCheckItemModel();
        addException.setCheckTitle("手动添加异常项");
        // The placeholder is added to data's own list, so it is always the last cell of the append
        // grid.
        data.getErrorItemList().add(addException);
        appendAdapter.setNewData(data.getErrorItemList());

        // 车牌号异常提示
        CarPlateUtil.getReceiveCarPlateAbnormalWarn(this, "3", "", recId, () -> reloadData(), () -> openPlateTakePhoto()
        );
    }

    private void reloadData() {
        getData();
    }

    private void openPlateTakePhoto() {
        Bundle bundle = new Bundle();
        bundle.putString("processChannel", "INTELLIGENT_CAR_PLATE_RECOGNITION_PROCESS");
        bundle.putString("scene", "3");
        bundle.putString("recId", recId);
        // onActivityResult here acts only on 10001, so a 7004 result never closes this screen. The
        // reload in onResume still runs on return.
        RouterHelper.goAnyActivityByRouterWithBundle(this, "/checkCar/plateTakePhotoRecognition", bundle, 7004);
    }

    private void showCarInfo(String userTel, String userEncryptTel, String userMaskTel) {
        // With no carInfo none of the car or phone views are touched.
        if (null != carInfo) {
            carPlateView.setText(carInfo.getCarPlate());
            phoneView.setPhoneNo(userEncryptTel, userTel, userMaskTel);
            phoneView.setCusUserId("");
            phoneView.setPageName("施工单");
            // getBrand must not be null. A brand icon URL takes priority. Otherwise a logo URL is
            // built only when the brand splits into exactly two parts: "X - Y" gives ["X ", " Y"],
            // and the trimmed "Y" is looked up. Any other split leaves the logo view unchanged.
            String[] brands = carInfo.getBrand().split("-");
            if (!TextUtils.isEmpty(carInfo.getBrandIconUrl())) {
                ImageLoaderUtils.INSTANCE.displayIcon(brandLogoView, carInfo.getBrandIconUrl());
            } else if (brands.length == 2) {
                String brand = UrlConfig.getImgHost() + "/Images/Logo/" + CarLogoManager.getInstance().getSelling(brands[1].trim()).replace("unknown", "%c2%b7") + ".png";
                ImageLoaderUtils.INSTANCE.displayIcon(brandLogoView, brand);
            }
            vehicleView.setText(carInfo.getVehicle());
            salesNameView.setText(carInfo.getSalesName());
            mileageView.setText("行驶公里 " + carInfo.getTotalMileage());
        }
    }
}
