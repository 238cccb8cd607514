/*
 * Lets the user pick a tire size for a vehicle and hands it back to the caller as the "selectTire"
 * extra with RESULT_OK. The size can come from three places: the original front or rear size shown
 * in the header, a grid of alternative sizes taken from the vehicle model, or a custom size
 * returned by a separate screen opened with request code 10012. onCreate reads the intent extras
 * first because initView, initRecyclerView and the header update all depend on them. A collapsing
 * app bar drives a cross-fade between the header name and the top title.
 */
package com.dortemex.android.business.adaptation.tirechoose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.tirechoose.adapter.TireSizeAdapter;
import com.dortemex.android.business.adaptation.tirechoose.model.TireSizeModel;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

import carlogo.CarLogoManager;

/**
 * 轮胎列表切换规格界面
 *
 */
public class TireSelectSizeActivity extends TuhuShopBaseActivity {
    /** 车型 */
    private CarBrandModel carBrand;
    /** 轮胎数组 */
    private List<String> tires = new ArrayList<>();
    /** 原配轮胎规格 */
    private TireSizeModel tireSize;
    /** 已选择规格 */
    private String selectedSize;
    /** 现轮胎规格用于单胎 */
    private String defaultTireSize;


    private RecyclerView recyclerView;

    /** 头部容器 */
    private NestedScrollView scrollView;
    /** 头部容器 */
    private AppBarLayout appBar;
    /** toptitle */
    private TextView titleView, chooseTitleView;
    /**
     * Shown in the expanded header and faded out as the app bar collapses, the opposite of
     * titleView.
     */
    private TextView nameView;
    private TextView saleNameView;
    private ImageView iconView;
    /** 品牌图标 */
    private ImageView brandLogo;
    /** 自选容器 */
    private RelativeLayout selfChooseLayout;
    /** 返回图标 */
    private ImageView backButton;
    /**
     * Rows for the front and rear sizes: both are hidden when no original size was passed, and the
     * rear row is hidden when front and rear sizes are equal.
     */
    private LinearLayout frontLayout, behindLayout;
    /** 第一个线 */
    private View divider;
    private RelativeLayout backLayout;
    /**
     * Bound in initView; they get click handlers only when a tire size model is present.
     */
    private QMUIRoundButton buyFrontButton, buyBehindButton;
    private TextView frontSizeText, rearSizeText;

    /**
     * Page path reported with each click event on this screen.
     */
    private static final String PAGE_PATH = "/fit/tireList/switchStandard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_select_size);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; car and tireSize are read as serialized objects and may be null.
        carBrand = (CarBrandModel) getIntent().getExtras().get("car");
        tireSize = (TireSizeModel) getIntent().getExtras().get("tireSize");
        selectedSize = getIntent().getExtras().getString("selectSize");
        if (carBrand != null) {
            // Replaces the empty default list, so the grid shows the model's alternative sizes;
            // without a car the list stays empty.
            tires = carBrand.getTires();
            // Falls back to a fixed literal size when the model has none.
            defaultTireSize = carBrand.getTireSizeForSingle() == null ? "195/55R15" : carBrand.getTireSizeForSingle();
        }
        // initView must run first because it binds the views and applies the tire size model read
        // above.
        initView();
        initRecyclerView();
        initTitleBar();

    }

    private void updateTireSizeViews() {
        // With no tire size model, both size rows are hidden and the buy buttons get no listeners,
        // so the click handlers below never run with a null model.
        if (tireSize == null) {
            frontLayout.setVisibility(View.GONE);
            behindLayout.setVisibility(View.GONE);
        } else {
            // Different front and rear sizes get two labelled rows; equal sizes get a single
            // original-size row that uses the front value.
            if (!tireSize.isSameSize()) {
                String front = "前轮胎规格：" + tireSize.getFrontTireSize();
                String behind = "后轮胎规格：" + tireSize.getRearTireSize();
                frontSizeText.setText(front);
                rearSizeText.setText(behind);
                behindLayout.setVisibility(View.VISIBLE);
            } else {
                String tire = "原配轮胎规格：" + tireSize.getFrontTireSize();
                frontSizeText.setText(tire);
                behindLayout.setVisibility(View.GONE);
            }
            buyFrontButton.setOnClickListener(this::onFrontTireClick);
            buyBehindButton.setOnClickListener(this::onRearTireClick);
        }
    }

    /**
     * 列表适配器初始化
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);

        TireSizeAdapter adapter=new TireSizeAdapter(selectedSize);
        // Two-column grid with its own vertical scrolling turned off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12, Decoration.LEFT, 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(12, Decoration.BOTTOM));
        adapter.setNewData(tires);
        // Selection is triggered by item child clicks, not by clicks on the whole item.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> TireSelectSizeActivity.this.onPossibleSizeClick(quickAdapter, view, position));
    }

    @SensorsDataInstrumented
    private void onFrontTireClick(View view) {
        // Equal sizes are reported as the generic choice and unequal ones as the front choice;
        // either way the front size is returned.
        if (tireSize.isSameSize()) {
            SensorBuryData.trackClickElement("fit_standard_click", PAGE_PATH, "切换规格 - 适配规格 - 通用", "clickElement");
        } else {
            SensorBuryData.trackClickElement("fit_standard_click", PAGE_PATH, "切换规格 - 适配规格 - 前", "clickElement");
        }
        Intent intent = new Intent();
        intent.putExtra("selectTire", tireSize.getFrontTireSize());
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRearTireClick(View view) {
        SensorBuryData.trackClickElement("fit_standard_click", PAGE_PATH, "切换规格 - 适配规格 - 后", "clickElement");
        Intent intent = new Intent();
        intent.putExtra("selectTire", tireSize.getRearTireSize());
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * The position indexes tires directly, which works because the adapter was filled from that
     * same list in initRecyclerView.
     */
    private void onPossibleSizeClick(BaseQuickAdapter quickAdapter, View view, int position) {

        SensorBuryData.trackClickElement("maybe_fit_standard_click", PAGE_PATH, "切换规格 - 可能适配", "clickElement");
        Intent intent = new Intent();
        intent.putExtra("selectTire", tires.get(position));
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }


    private void updateTitleAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        float percentage;
        // verticalOffset is zero when the bar is fully expanded and reaches minus the total scroll
        // range when fully collapsed; Math.abs lets both ends be compared as non-negative values.
        if (Math.abs(verticalOffset) == 0) {
            //完全展开
            backLayout.setBackground(null);
            divider.setVisibility(View.GONE);
            titleView.setTextColor(Color.argb(0, 51, 51, 51));
            nameView.setTextColor(Color.argb(255, 51, 51, 51));
        } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            //完全折叠
            backLayout.setBackgroundColor(Color.WHITE);
            divider.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.argb(255, 51, 51, 51));
            nameView.setTextColor(Color.argb(0, 51, 51, 51));
        } else {
            //滑动过程中
            backLayout.setBackground(null);
            divider.setVisibility(View.GONE);
            // Worked example: a range of 200 and an offset of -50 give 0.25, so the title alpha is
            // (int) 63.75 = 63 and the name alpha is 255 - 63 = 192; the two alphas always add up
            // to 255 in this branch.
            percentage = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
            titleView.setTextColor(Color.argb((int) (255 * percentage), 51, 51, 51));
            nameView.setTextColor(Color.argb(255 - (int) (255 * percentage), 51, 51, 51));
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void initTitleBar() {
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar),
                R.color.th_color_white, true);
    }

    private void initView() {
        scrollView = findViewById(R.id.scrollView);
        appBar = findViewById(R.id.app_bar);
        chooseTitleView = findViewById(R.id.tv_choose_title);
        titleView = findViewById(R.id.tv_title);
        nameView = findViewById(R.id.tv_name);
        saleNameView = findViewById(R.id.tv_saleName);
        iconView = findViewById(R.id.iv_icon);
        brandLogo = findViewById(R.id.iv_brand_logo);
        frontLayout = findViewById(R.id.ll_front);
        behindLayout = findViewById(R.id.ll_behind);

        // Header texts come from the car model; without one they keep whatever the layout defines.
        if (carBrand != null) {
            chooseTitleView.setText(carBrand.getVehicle() + "也可能适配一下规格");
            titleView.setText(carBrand.getVehicle());
            nameView.setText(carBrand.getVehicle());
            saleNameView.setText(carBrand.getSalesName());
            // The brand must split into exactly two hyphen-separated parts; only then is the logo
            // loaded, using the trimmed second part looked up through CarLogoManager as the PNG
            // name under the image host's logo path.
            String[] brands = carBrand.getBrand().split("-");
            if (brands != null && brands.length == 2) {
                String logoUrl = UrlConfig.getImgHost()
                    + "/Images/Logo/"
                    + CarLogoManager.getInstance()
                        .getSelling(brands[1].trim())
                        .replace("unknown", "%c2%b7")
                    + ".png";
                ImageLoaderUtils.INSTANCE.displayIcon(brandLogo, logoUrl);
            }
        }
        divider = findViewById(R.id.divide);
        backLayout = findViewById(R.id.rl_back);
        frontSizeText = findViewById(R.id.tv_tire_size_front);
        rearSizeText = findViewById(R.id.tv_tire_size_behind);
        selfChooseLayout = findViewById(R.id.rl_zixuan);
        // Opens the custom-size screen with request code 10012, the same code onActivityResult
        // checks before forwarding the custom size; the event uses the same path string as
        // PAGE_PATH.
        selfChooseLayout.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("self_choice_click", "/fit/tireList/switchStandard", "轮胎列表 - 自选规格", "clickElement");
            THServiceManager.get(IBusinessAdaptationService.class).goDIYTireSizeActivity(this, 10012);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        buyFrontButton = findViewById(R.id.qrb_go_buy_front);
        buyBehindButton = findViewById(R.id.qrb_go_buy_behind);

        // Each app bar offset change recomputes the header and title colours in updateTitleAlpha.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::updateTitleAlpha);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this::onBackClick);

        // Runs last so that every text view and button it touches is already bound.
        updateTireSizeViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful custom-size result is forwarded; other request codes and cancellations
        // go straight to the base class. A missing "tire" extra becomes an empty string, but the
        // extras bundle itself must exist.
        if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
            String tire = data.getExtras().getString("tire", "");
            Intent intent = new Intent();
            intent.putExtra("selectTire", tire);
            setResult(Activity.RESULT_OK, intent);
            finishTransparent();
        }
        // The base class is called in every case, after any forwarding above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
