/*
 * Construction-order main screen. It shows car and customer details, dispatch time and
 * technicians, a two-column grid of check items, and a grid of recorded abnormal items that ends
 * with a manual-add entry. Each onResume reloads through getData. loadMainData then fills the
 * views, stores workProcessId and carInfo for later clicks, and enables the submit button only
 * when the order is complete. Tapping an item opens the detail screen or the abnormal-item screen;
 * submit opens an H5 page with request code 10001.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.carownerforhelpV2.ui.GridSpacingItemDecoration;
import cn.dortemex.merchant.shop_dispatch.construction_order.adapter.ConstructionOrderAppendAdapter;
import cn.dortemex.merchant.shop_dispatch.construction_order.adapter.ConstructionOrderProjectAdapter;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.CheckMainModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionCheckItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.pinyin.CharacterParser;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.util.ImgHostUtil;
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.business.base.model.H5Config;

/**
 * 文件描述 施工单主页
 */
public class ConstructionOrderMainActivity extends BaseConstructionActivity {
    /**
     * Filled from the recId extra by router injection; it stays package-private so the injector
     * can assign it.
     */
    String recId;                                                       // 接车单id

    /**
     * Web address of the report page; the submit click passes it as all three H5Config URLs.
     */
    String reportUrl;

    /**
     * Taken from the latest loaded model and sent to the H5 submit page; it stays 0 until a load
     * succeeds.
     */
    private int workProcessId;
    private TextView plateText;                                     // 车牌
    private HidePhoneView phoneView;                                // 电话号码
    private ImageView brandLogo;                                    // 汽车品牌 Logo
    private TextView vehicleText;                                   // 汽车品牌名称
    private TextView salesNameText;                                 // 销售名称
    private TextView mileageText;                                   // 行驶里程
    private TextView errorNumText;                                  // 异常数量
    private TextView timeText;                                      // 派工时间
    private TextView techsText;                                     // 施工技师
    private LinearLayout itemsLayout;                               // 检测项父布局

    private ConstructionOrderProjectAdapter projectAdapter;         // 检测项目适配器
    private ConstructionOrderAppendAdapter appendAdapter;           // 异常记录适配器

    private QMUIRoundButton submitButton;                           // 提交工单按钮
    private QMUIRoundButton cancelButton;                                  // 取消按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageCode = "/workProcess/main";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_order_main);
        Router.inject(this);
        // Injection has to run before this copy into the base class's receiveId; if the injected
        // value is empty, the raw recId extra is read again as a fallback.
        receiveId = recId;
        if (TextUtils.isEmpty(receiveId)) {
            receiveId = getIntent().getStringExtra("recId");
        }
        initTitleBar();
        // No data is requested here: onResume, which Android calls after onCreate, starts the
        // first load.
        initViews();
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        mEmptyView = findViewById(com.dortemex.android.business.login.R.id.empty_view);
        cancelButton = (QMUIRoundButton) findViewById(R.id.qrb_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        plateText = (TextView) findViewById(R.id.tv_plate);
        phoneView = (HidePhoneView) findViewById(R.id.hpv_phone_view);
        brandLogo = (ImageView) findViewById(R.id.iv_brand);
        vehicleText = (TextView) findViewById(R.id.tv_vehicle);
        salesNameText = (TextView) findViewById(R.id.tv_sales_name);
        mileageText = (TextView) findViewById(R.id.tv_mileage);
        errorNumText = (TextView) findViewById(R.id.tv_error_num);
        timeText = (TextView) findViewById(R.id.tv_time);
        techsText = (TextView) findViewById(R.id.tv_techs);
        itemsLayout = (LinearLayout) findViewById(R.id.ll_construction_items);
        submitButton = (QMUIRoundButton) findViewById(R.id.qrb_submit);
        submitButton.setOnClickListener(this::onSubmitClick);

        RecyclerView rvProject = (RecyclerView) findViewById(R.id.rv_project);
        // Vertical scrolling is turned off on this grid so it does not scroll on its own; both
        // grids use two columns with 8dp spacing and no outer edge spacing.
        rvProject.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        projectAdapter = new ConstructionOrderProjectAdapter();
        rvProject.setAdapter(projectAdapter);
        rvProject.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px(8.0f), false));
        projectAdapter.setOnItemClickListener(this::onProjectItemClick);

        RecyclerView rvAppend = (RecyclerView) findViewById(R.id.rv_append);
        rvAppend.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        appendAdapter = new ConstructionOrderAppendAdapter();
        rvAppend.setAdapter(appendAdapter);
        rvAppend.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px(8.0f), false));
        appendAdapter.setOnItemClickListener(this::onAppendItemClick);
    }

    private void onCancelClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 跳转到 H5 页面提交工单，返回成功时关闭当前页面
     */
    private void onSubmitClick(View view) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(reportUrl);
        h5Config.setWorkUrl(reportUrl);
        h5Config.setUtUrl(reportUrl);
        Intent intent = new Intent(this, ConstructionOrderH5Activity.class);
        intent.putExtra("H5Config", h5Config);
        intent.putExtra("receiveId", recId);
        intent.putExtra("workProcessId", workProcessId);
        intent.putExtra("needSign", true);
        // Request code 10001 is the one onActivityResult checks; workProcessId here comes from the
        // most recent loadMainData, so it is 0 if no load has succeeded yet.
        startActivityForResult(intent, 10001);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 条目事件，进入检测详情页面
     */
    private void onProjectItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, ConstructionOrderDetailActivity.class);
        intent.putExtra("index", position);
        // The last project gets a plain save label, and every other project gets a label that also
        // moves on to the next project; for example, with 4 items, position 3 gets the plain label
        // and 0 to 2 get the longer one.
        if (position == projectAdapter.getData().size() - 1) {
            intent.putExtra("save_name", "保存");
        } else {
            intent.putExtra("save_name", "保存进入下个项目");
        }
        intent.putExtra("index", position);
        // Position indexes the adapter data, which is the check item list last set in
        // loadMainData; carInfo is the object stored by that same load.
        intent.putExtra("recId", recId);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("name", projectAdapter.getData().get(position).getDisplayName());
        intent.putExtra("checkItemId", projectAdapter.getData().get(position).getDisplayId());
        startActivity(intent);
    }

    /**
     * 异常点页面
     */
    private void onAppendItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, ConstructionOrderAppendActivity.class);
        // The last entry in this grid is the manual-add placeholder built in loadMainData. It is a
        // new ConstructionCheckItemModel with only a title set, so the id passed for it is
        // whatever that class holds by default.
        intent.putExtra("errorItemId", appendAdapter.getData().get(position).getId());
        intent.putExtra("recId", recId);
        startActivity(intent);
    }

    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        View alphaView = findViewById(com.dortemex.android.business.login.R.id.title_bar);
        TitleBarHolder titleBarHolder = new TitleBarHolder(alphaView);
        titleBarHolder.titleView.setText("施工单");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 车辆信息
     */
    private void showCarInfo(String userTel) {
        // Nothing is updated when the model has no car info, so the views keep any text from an
        // earlier load.
        if (carInfo != null) {
            plateText.setText(carInfo.getCarPlate());

            // The phone number comes from the model's userTel rather than from carInfo, and the
            // customer user id is set to an empty string.
            phoneView.setPhoneNo(userTel);
            phoneView.setCusUserId("");
            phoneView.setPageName("施工单");

            // The brand text is split on '-', and only an exact two-part value sets a logo. For
            // example, 'A-B' trims 'B' and passes it through CharacterParser.getSelling. In the
            // result, 'unknown' is replaced with a fixed percent-encoded sequence, and the image
            // host + /Images/Logo/<result>.png is loaded. Any other shape leaves the logo
            // unchanged.
            String[] brands = carInfo.getBrand().split("-");
            if (brands.length == 2) {
                String brandImage = ImgHostUtil.getImgHost()
                        + "/Images/Logo/"
                        + CharacterParser.getInstance()
                        .getSelling(brands[1].trim())
                        .replace("unknown", "%c2%b7") + ".png";
                ImageLoaderUtils.INSTANCE.displayIcon(brandLogo, brandImage);
            }
            vehicleText.setText(carInfo.getVehicle());
            salesNameText.setText(carInfo.getSalesName());
            mileageText.setText("行驶公里 " + carInfo.getTotalMileage());
        }
    }

    /**
     * 判断施工单是否已经填写完整
     */
    private boolean isAllChecked(CheckMainModel mainModel) {
        // Traced cases: no check items and no abnormal items gives false; no check items but at
        // least one abnormal item gives true; otherwise the result is true only when every check
        // item reports isChecked.
        boolean allChecked = true;
        if (mainModel.getCheckItemList().size() == 0) {
            if (mainModel.getErrorItemList().size() == 0) {
                allChecked = false;
            }
        } else {
            for (ConstructionCheckItemModel model : mainModel.getCheckItemList()) {
                if (!model.isChecked()) {
                    allChecked = false;
                    break;
                }
            }
        }
        return allChecked;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void loadMainData(CheckMainModel model) {
        // Saved first so that a later submit click sends the id from this load.
        workProcessId = model.getWorkProcessId();

        // 派工时间
        timeText.setText("派工时间：" + (model.getDispatchTime() == null ? "" : model.getDispatchTime()));
        // 施工技师
        StringBuilder techs = new StringBuilder();
        // Each technician name is followed by a comma, and the trailing comma is cut off below.
        for (String tech : model.getTechList()) {
            techs.append(tech);
            techs.append(",");
        }
        // For [A, B] the builder holds 'A,B,' of length 4, so substring(0, 3) gives 'A,B'; an
        // empty list gives substring(0, 0), an empty string.
        techsText.setText("已派技师：" + techs.toString().substring(0, techs.length() > 0 ? techs.length() - 1 : 0));
        // 施工单填写完整度
        QMUIRoundButtonDrawable drawable = (QMUIRoundButtonDrawable) submitButton.getBackground();
        // The button's drawable is recoloured by hand alongside setEnabled: it uses the header
        // colour when the order is complete and grey otherwise.
        if (isAllChecked(model)) {
            drawable.setStrokeData(1, getResources().getColorStateList(R.color.head_colors));
            drawable.setBgData(getResources().getColorStateList(R.color.head_colors));
            submitButton.setEnabled(true);
        } else {
            drawable.setStrokeData(1, getResources().getColorStateList(R.color.color_DADCE0));
            drawable.setBgData(getResources().getColorStateList(R.color.color_DADCE0));
            submitButton.setEnabled(false);
        }
        // 车辆信息
        carInfo = model.getCarInfo();
        // carInfo is stored before showCarInfo reads it, and project-item clicks later send it to
        // the detail screen.
        showCarInfo(model.getUserTel());
        // 检测项列表
        if (model.getCheckItemList().size() > 0) {
            // The adapter only gets new data when the list is non-empty; an empty list hides the
            // whole section and leaves the adapter's previous data in place.
            projectAdapter.setNewData(model.getCheckItemList());
            itemsLayout.setVisibility(View.VISIBLE);
        } else {
            itemsLayout.setVisibility(View.GONE);
        }
        // 异常点个数
        if (model.getErrorItemList().size() > 0) {
            // The count is taken before the manual-add placeholder is appended below, so it counts
            // only real abnormal items.
            errorNumText.setText("（" + model.getErrorItemList().size() + "）项");
        } else {
            errorNumText.setText("");
        }
        // The placeholder is added to the model's own error list after the count is shown, so the
        // abnormal grid ends with the manual-add entry on every load.
        ConstructionCheckItemModel appendItem = new ConstructionCheckItemModel();
        appendItem.setCheckTitle("手动添加异常项");
        model.getErrorItemList().add(appendItem);
        appendAdapter.setNewData(model.getErrorItemList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the submit page opened with request code 10001 closes this
        // screen; any other result keeps it open.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            finishTransparent();
        }
    }
}
