/*
 * A screen for picking a tire size that hands the choice back to the screen that opened it.
 * onCreate reads the car, tireSize and selectSize extras. It then fills the header and the
 * original-fit section through initViews, builds a two-column grid of other sizes from the car's
 * tire list, and styles the status bar. The front button, rear button, a grid item, or a size
 * returned from the custom-size screen (request 10012) each set RESULT_OK with a "selectTire"
 * extra and close through finishTransparent. While the app bar collapses, the title and the name
 * views cross-fade in step with its scroll offset.
 */
package cn.dortemex.merchant.order_create.tirechooseV2;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.tirechooseV2.adapter.TireSizeAdapter;
import com.dortemex.android.business.adaptation.tirechoose.model.TireSizeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.pinyin.PinyinParser;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.track.TrackUtil;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮胎规格页面
 */

public class TireSelectSizeActivity extends BaseV2Activity {

    private TextView chooseTitleView;
    private TextView titleView;
    private TextView nameView;
    private TextView saleNameView;
    private ImageView iconView;
    private ImageView logoView;
    private LinearLayout frontLayout;
    private LinearLayout rearLayout;
    private View dividerView;
    private RelativeLayout backLayout;
    private TextView frontTireSizeView;
    private TextView rearTireSizeView;
    private RelativeLayout selfSelectLayout;
    private QMUIRoundButton buyFrontButton;
    private QMUIRoundButton buyRearButton;
    private AppBarLayout appBarLayout;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;

    private ImageView backButton;

    /**
     * Starts empty and is replaced by the car's tire list in onCreate. The adapter is given this
     * same list, and onItemChildClick indexes into it by position.
     */
    private List<String> tires = new ArrayList<>();
    private String defaultTireSize;
    private CarBrandModel carBrand;
    private TireSizeModel tireSize;
    private String selectSize;

    /**
     * Passed as the page route on every tracking call in this screen.
     */
    private static final String switchStandardRoute = "/fit/tireList/switchStandard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_select_size);

        //获取数据
        carBrand = (CarBrandModel) getIntent().getExtras().get("car");
        // Each extra is cast directly, so a missing key gives null here. A null tireSize hides the
        // original-fit section in showTireSizes.
        tireSize = (TireSizeModel) getIntent().getExtras().get("tireSize");
        selectSize = getIntent().getExtras().getString("selectSize");

        // Without a car, tires stays empty, so the grid shows nothing. With a car, a missing
        // single tire size falls back to a fixed default string.
        if (null != carBrand) {
            tires = carBrand.getTires();
            defaultTireSize = carBrand.getTireSizeForSingle() == null ? "195/55R15" : carBrand.getTireSizeForSingle();
        }

        // Runs after the extras are read, because initViews, and showTireSizes inside it, use
        // carBrand and tireSize, and initRecyclerView uses tires and selectSize.
        initViews();
        initRecyclerView();
        initStatusBar();
    }

    private void initViews() {
        scrollView = findViewById(R.id.scrollView);
        appBarLayout = findViewById(R.id.app_bar);
        chooseTitleView = findViewById(R.id.tv_choose_title);
        chooseTitleView.setText(carBrand.getVehicle() + "也可能适配一下规格");

        titleView = findViewById(com.example.lib_dialog.R.id.tv_title);
        titleView.setText(carBrand.getVehicle());

        nameView = findViewById(com.example.lib_dialog.R.id.tv_name);
        nameView.setText(carBrand.getVehicle());

        saleNameView = findViewById(R.id.tv_saleName);
        saleNameView.setText(carBrand.getSalesName());

        iconView = findViewById(R.id.iv_icon);
        logoView = findViewById(R.id.iv_logo);

        //初始化轮胎规格
        frontLayout = findViewById(R.id.ll_front);
        rearLayout = findViewById(R.id.ll_behind);

        //品牌logo
        String tempBrand = carBrand.getBrand();
        // The brand string is split on "-". Only exactly two parts give a logo: the trimmed second
        // part is converted with PinyinParser, any "unknown" in the result is replaced with a
        // fixed percent-encoded sequence, and the result becomes "/Images/Logo/<name>.png" on the
        // image host. Any other part count leaves the logo view untouched.
        String[] tempStr = tempBrand.split("-");
        if (tempStr.length == 2) {
            String brandName = "/Images/Logo/" + PinyinParser.getInstance().getSelling(tempStr[1].trim()).replace("unknown", "%c2%b7") + ".png";
            String brandUrl = HostUtil.getImgHost() + brandName;
            ImageLoaderUtils.INSTANCE.displayIcon(logoView, brandUrl);
        }

        dividerView = findViewById(R.id.divide);
        backLayout = findViewById(R.id.rl_back);
        frontTireSizeView = findViewById(R.id.tv_tire_size_front);
        rearTireSizeView = findViewById(R.id.tv_tire_size_behind);
        selfSelectLayout = findViewById(R.id.rl_zixuan);
        // Opens the custom-size screen, whose result comes back through onActivityResult.
        selfSelectLayout.setOnClickListener(this::onSelfChoiceClick);
        buyFrontButton = findViewById(R.id.qrb_go_buy_front);
        buyRearButton = findViewById(R.id.qrb_go_buy_behind);

        //toolbar监听
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);

        //返回键
        backButton = findViewById(com.camerakit.R.id.back);
        backButton.setOnClickListener(this::onBackClick);

        showTireSizes();
    }

    private void onSelfChoiceClick(View view) {
        //轮胎选择事件：自选规格
        TrackUtil.trackClickElement("self_choice_click",switchStandardRoute, "轮胎列表 - 自选规格", "clickElement");

        // Request code 10012 must match the check in onActivityResult, or the custom size is never
        // forwarded.
        Router.goActivityByRouterWithBundle(this, "/selectCar/diyTireSize", null, 10012);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports offsets of zero or below, so abs gives the distance scrolled. At 0
        // (fully expanded), titleView is fully transparent and nameView fully opaque.
        if (Math.abs(verticalOffset) == 0) {
            backLayout.setBackground(null);
            dividerView.setVisibility(View.GONE);

            titleView.setTextColor(Color.argb(0, 51, 51, 51));
            nameView.setTextColor(Color.argb(0xFF, 51, 51, 51));

        } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            // When fully collapsed, the bar turns white and shows its divider, and the title and
            // name opacities swap.
            backLayout.setBackgroundColor(Color.WHITE);
            dividerView.setVisibility(View.VISIBLE);

            titleView.setTextColor(Color.argb(0xFF, 51, 51, 51));
            nameView.setTextColor(Color.argb(0, 51, 51, 51));

        } else {
            backLayout.setBackground(null);
            dividerView.setVisibility(View.GONE);

            // Partway, opacity follows the fraction scrolled. For example, offset -100 with a
            // range of 200 gives scale 0.5 and alpha (int)127.5 = 127, so the title is drawn at
            // 127 and the name at 128.
            float scale = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            int alpha = (int) (scale * 255.0F);

            titleView.setTextColor(Color.argb(alpha, 51, 51, 51));
            nameView.setTextColor(Color.argb(255 - alpha, 51, 51, 51));
        }
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 展示轮胎规格
     */
    private void showTireSizes() {
        //轮胎规格
        if (tireSize == null) {
            // With no tireSize, both rows are hidden and the buy buttons never get listeners.
            // Their handlers read tireSize, so they cannot run while it is null.
            frontLayout.setVisibility(View.GONE);
            rearLayout.setVisibility(View.GONE);
        } else {
            // Different front and rear sizes show two labelled rows. Equal sizes show one
            // "original" row and hide the rear row.
            if (!tireSize.isSameSize()) {
                frontTireSizeView.setText("前轮胎规格：" + tireSize.getFrontTireSize());
                rearTireSizeView.setText("后轮胎规格：" + tireSize.getRearTireSize());
                rearLayout.setVisibility(View.VISIBLE);
            } else {
                frontTireSizeView.setText("原配轮胎规格：" + tireSize.getFrontTireSize());
                rearLayout.setVisibility(View.GONE);
            }

            // Listeners are attached only in this branch, where tireSize is known to be non-null.
            buyFrontButton.setOnClickListener(this::onFrontButtonClick);
            buyRearButton.setOnClickListener(this::onRearButtonClick);
        }
    }

    /**
     * 前轮选择事件
     */
    private void onFrontButtonClick(View view) {
        // This button serves both the shared-size and the front-only case. Only the tracking label
        // differs; the returned value is always the front size.
        if (tireSize.isSameSize()) {
            TrackUtil.trackClickElement("fit_standard_click", switchStandardRoute, "切换规格 - 适配规格 - 通用", "clickElement");
        } else {
            TrackUtil.trackClickElement("fit_standard_click", switchStandardRoute, "切换规格 - 适配规格 - 前", "clickElement");
        }

        Intent intent = new Intent();
        intent.putExtra("selectTire", tireSize.getFrontTireSize());
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 后轮选择事件
     */
    private void onRearButtonClick(View view) {
        // Reachable only when the sizes differ, because the rear row is hidden otherwise.
        TrackUtil.trackClickElement("fit_standard_click", switchStandardRoute, "切换规格 - 适配规格 - 后", "clickElement");

        Intent intent = new Intent();
        intent.putExtra("selectTire", tireSize.getRearTireSize());
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView = findViewById(com.dortemex.android.platform.R.id.recyclerView);
        // The adapter receives the current selection string from the intent, which may be null.
        final TireSizeAdapter adapter = new TireSizeAdapter(selectSize);

        // Vertical scrolling is turned off so that the grid scrolls with the surrounding
        // NestedScrollView rather than on its own. The two decorations add 12-unit spacing on the
        // left, across 2 columns, and at the bottom.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.LEFT, 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.BOTTOM));
        // The adapter shows the same list object that onItemChildClick indexes, so a position maps
        // straight to a size string.
        adapter.setNewData(tires);
        // Fires only for child views the adapter registers for clicks, not for taps on a whole
        // item.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * 选择规格
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TrackUtil.trackClickElement("maybe_fit_standard_click", switchStandardRoute, "切换规格 - 可能适配", "clickElement");

        Intent intent = new Intent();
        // Returns the tapped size under the same "selectTire" key that the other selection paths
        // use.
        intent.putExtra("selectTire", tires.get(position));
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * 设置状态栏白底
     */
    private void initStatusBar() {
        StatusBarUtils.setTitleBarColor(this, findViewById(com.example.lib_dialog.R.id.status_bar), R.color.th_color_white, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the custom-size request is forwarded. Other results close
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
            // A missing "tire" extra becomes an empty string, which is still returned as
            // RESULT_OK.
            String tire = data.getExtras().getString("tire", "");
            Intent intent = new Intent();
            intent.putExtra("selectTire", tire);
            setResult(Activity.RESULT_OK, intent);
            //再关闭自己
            finishTransparent();
        }
        // Called for every result, including the one just forwarded, after finishTransparent has
        // been requested.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
