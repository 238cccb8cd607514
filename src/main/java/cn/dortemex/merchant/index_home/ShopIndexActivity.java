/*
 * Builds the merchant's shop home screen. It binds the views, starts three requests for basic shop
 * info, the finance report and the shop detail, and then routes taps on the page's entries to
 * other screens or H5 pages. The finance callback stores its model and the bMoney flag decides
 * whether the amounts are shown or masked. The shop detail feeds five category models and
 * shopLevel, which setupCommentTypes turns into comment tabs that showCommentDetail renders.
 * initView must run before the loads, because every callback writes into views bound there.
 * Pull-to-refresh reloads only the finance report.
 */
package cn.dortemex.merchant.index_home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.web.main.h5.EmployeeMyActivity;
import com.dortemex.android.business.shop.servicecertification.ShopServiceCertificationActivity;
import com.dortemex.android.business.homepage.setting.AppSettingActivity;
import com.dortemex.android.business.shop.shop.ShopCommentListActivity;
import com.dortemex.android.business.shop.shop.ShopCountActivity;
import com.dortemex.android.business.shop.shop.ShopDataActivity;
import com.dortemex.android.business.employee.information.ShopEmployeePerformanceActivity;
import com.dortemex.android.business.shop.shop.ShopInventoryTaskListActivity;
import cn.dortemex.merchant.shop.ShopManageDailyActivity;
import com.dortemex.android.business.shop.shop.ShopTransferScanSearchActivity;
import com.dortemex.android.business.employee.brandintegral.ShopBrandIntegralActivity;
import com.dortemex.android.business.shop.service.ShopServiceActivity;
import com.dortemex.android.business.shop.service.ShopServiceStandardActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.homepage.adapter.ShopCommentTypeAdapter;
import com.dortemex.android.business.homepage.model.CategoryModel;
import com.dortemex.android.business.homepage.model.Shop;
import com.dortemex.android.business.homepage.model.ShopFinanceModel;
import com.dortemex.android.business.homepage.model.ShopComment;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.shop.shop.tools.ShopLocation;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.platform.RequestBuilder;
import com.dortemex.android.platform.RequestCallback;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives its own clicks through onClick, which dispatches on the view id. Each screen it opens
 * is followed by openTransparent().
 */
public class ShopIndexActivity extends BaseV2Activity implements View.OnClickListener {
    /**
     * True while the finance amounts are visible and false while they are masked with "****". It
     * is flipped only by the tvShow tap.
     */
    private boolean bMoney = true;
    private TextView tvWithdrawalMoney, tvSettlement, tvExpenditure, tvIncome;
    private TextView tvShow;
    private FrameLayout flItem;
    /**
     * Last finance report received. It is kept even while the amounts are masked, so unmasking can
     * redraw them without a new request.
     */
    private ShopFinanceModel shopFinanceModel;
    private VerticalSwipeRefreshLayout refresh;
    /**
     * Set by loadShopBasicInfo. The llShopInfo tap does nothing until it is non-null.
     */
    private Shop shop;
    private RecyclerView rvCommentType;
    private ShopCommentTypeAdapter commentTypeAdapter;
    /**
     * Tab items for the comment-type grid. The tab position is the index in this list, and
     * showCommentDetail and the comment-list tap both rely on that index.
     */
    private List<CategoryModel> list;
    /**
     * One model per statistics type code ("TR", "BY", "MR", "FW", "PQ"). loadShopDetail fills them
     * from the server, and setupCommentTypes supplies placeholders for the first four.
     */
    private CategoryModel tire = null;
    private CategoryModel maintenance = null;
    private CategoryModel beauty = null;
    private CategoryModel installation = null;
    private CategoryModel paint = null;
    /**
     * Level data read from the detail response. It may stay null, in which case no level icon is
     * shown.
     */
    private ShopComment shopLevel;
    /**
     * Lookup tables indexed by a level value. Index 0 holds 0, which means "no icon", so level 3
     * picks the third drawable, while level 0 hides the image. types1 serves the tire tab and
     * types2 the maintenance tab.
     */
    private int[] types1 = {0, R.drawable.shop_luntai1, R.drawable.shop_luntai2, R.drawable.shop_luntai3, R.drawable.shop_luntai4, R.drawable.shop_luntai5};
    private int[] types2 = {0, R.drawable.shop_baoyang1, R.drawable.shop_baoyang2, R.drawable.shop_baoyang3, R.drawable.shop_baoyang4, R.drawable.shop_baoyang5};
    private TextView tvInstallQuantity;
    private TextView tvCommentRate;
    private RatingBar ratingBar;
    private TextView tvCommentTimes;
    private ImageView ivShopLevel;


    /**
     * Layout and view binding come first, because all three requests write their results into
     * views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_index_shop);
        initView();
        // The three loads are started back to back and are not chained. Each one updates its own
        // part of the screen whenever its response arrives.
        loadShopBasicInfo();
        loadFinanceReport();
        loadShopDetail();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The title bar view comes from another module's R class.
        View view = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        refresh = findViewById(R.id.swipeRefreshLayout);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        // Lets the swipe layout check whether the nested scroll view can still scroll up, so a
        // pull only triggers a refresh at the top of the content.
        refresh.setScrollUpChild(scrollView);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setColorSchemeResources(R.color.color_345DDE, R.color.colorPrimary, R.color.colorPrimaryDark);
        // A pull re-requests only the finance report. Shop info and comment tabs keep what was
        // loaded in onCreate.
        refresh.setOnRefreshListener(() -> refreshData());

        initTitleBar(view);
        showFactoryEntries();
        bindViews();
        bindEntryClicks();
    }

    /**
     * Hides the refresh spinner at once, before the new request is even sent. The request itself
     * runs with loading(false), so no blocking indicator is shown either.
     */
    private void refreshData() {
        refresh.setRefreshing(false);
        loadFinanceReport();
    }

    /**
     * The inventory, transfer-scan and daily-report entries are made visible and clickable only
     * for shops whose category reports isFactory(). Otherwise they keep their layout visibility
     * and get no listener here.
     */
    private void showFactoryEntries() {
        if (CurrentLoginInfo.getInstance().getShopCategory().isFactory()) {
            LinearLayout llInventoryVerification = findViewById(R.id.ll_inventory_verification);
            llInventoryVerification.setVisibility(View.VISIBLE);
            llInventoryVerification.setOnClickListener(this);

            LinearLayout llTransferScan = findViewById(R.id.ll_transfer_scan);
            llTransferScan.setVisibility(View.VISIBLE);
            llTransferScan.setOnClickListener(this);

            LinearLayout llDaily = findViewById(R.id.ll_daily);
            llDaily.setVisibility(View.VISIBLE);
            llDaily.setOnClickListener(this);
        }
    }

    /**
     * Uses the title bar's right view as a settings button and writes the title as "店铺（login
     * name）".
     */
    private void initTitleBar(View view) {
        TitleBarHolder titleBar = new TitleBarHolder(view);
        titleBar.ivRight.setImageResource(R.drawable.icon_setting_black);
        titleBar.rightView.setVisibility(View.VISIBLE);
        titleBar.rightView.setOnClickListener(v -> openSettings(v));
        String name = "店铺（" + CurrentLoginInfo.getInstance().getLoginName() + "）";
        titleBar.tvTitle.setText(name);
        StatusBarUtils.setTitleBarColor(this, titleBar.titleBarView, R.color.th_color_white, true);
    }

    /**
     * Opens app settings and reports the click to the analytics SDK after the transition is
     * started.
     */
    private void openSettings(View view) {
        Intent intent = new Intent(this, AppSettingActivity.class);
        startActivity(intent);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取财务数据
     */
    private void loadFinanceReport() {
        // The endpoint is the shop gateway host followed by a path taken from string resources.
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_finance_report);
        // A GET request with no parameters. On failure nothing changes, so the previous amounts,
        // or the layout defaults, stay on screen.
        RequestBuilder.builder(this, url).loading(false).response(new RequestCallback<ShopFinanceModel>() {
            @Override
            public void success(ShopFinanceModel model) {
                ShopIndexActivity.this.shopFinanceModel = model;
                // When the amounts are masked, the new data is only stored. It is drawn later,
                // when the user unmasks.
                if (bMoney) ShopIndexActivity.this.showFinanceData();
            }

            @Override
            public void failed(int errCode, String err, String errTitle) {
                //do nothing
            }
        }).build().get();
    }

    /**
     * Formats each of the four amounts with formatPriceWithSplit. It does nothing until a report
     * has arrived.
     */
    private void showFinanceData() {
        if (shopFinanceModel != null) {
            //显示数据
            tvWithdrawalMoney.setText(CommonUtils2.formatPriceWithSplit(shopFinanceModel.getWithdrawalMoney()));
            tvSettlement.setText(CommonUtils2.formatPriceWithSplit(shopFinanceModel.getSettlementMoney()));
            tvIncome.setText(CommonUtils2.formatPriceWithSplit(shopFinanceModel.getIncome()));
            tvExpenditure.setText(CommonUtils2.formatPriceWithSplit(shopFinanceModel.getExpenditure()));
        }
    }

    /**
     * The request sends the current login's shopId as its only form parameter.
     */
    private void loadShopBasicInfo() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_basic), params, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse result) {
                // The raw response string is parsed into Shop. A null result skips every update
                // below.
                ShopIndexActivity.this.shop = JSON.parseObject(result.getStringValue(), Shop.class);
                if (shop != null) {
                    // Shares the address and position through ShopLocation's companion and records
                    // the shop's simple name as the login's shop name.
                    ShopLocation.Companion.setAddress(shop.getAddress());
                    ShopLocation.Companion.setPosition(shop.getPosition());
                    CurrentLoginInfo.getInstance().setShopName(shop.getSimpleName());
                    // The rating widgets here are ratingbar and tv_ratting, which differ from the
                    // field ratingBar (CommentRate_ratingBar). Any exception in this block is
                    // printed and ignored.
                    try {
                        RatingBar ratingBar = findViewById(R.id.ratingbar);
                        ratingBar.setRating(shop.getCommentRate());
                        TextView tvRatting = findViewById(R.id.tv_ratting);
                        // The float rating is turned into text and parsed back as a double for
                        // formatRatting. For example, 4.5f becomes "4.5" and then 4.5.
                        tvRatting.setText(CommonUtils2.formatRatting(Double.parseDouble(shop.getCommentRate() + "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // On failure, ShopLocation is reset to empty address and position strings so that
            // stale values are not kept.
            @Override
            public void failed(int errCode, String err) {
                showToast(err);
                ShopLocation.Companion.setAddress("");
                ShopLocation.Companion.setPosition("");
            }
        });
    }

    /**
     * Same shopId parameter as the basic-info load. The two boolean flags passed to
     * doGetFormRequest differ from those used there.
     */
    private void loadShopDetail() {
        Map<String, String> map = new HashMap<>(1);
        map.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.API_ShopDetail), map, true, true, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                if (response.getJsonObject() != null) {
                    // Each element of the "statisticses" array is mapped to a category by its type
                    // code. Unknown codes are skipped, and a repeated code overwrites the earlier
                    // model.
                    List<ShopComment> shopStatistics = JSON.parseArray(response.getJsonObject().optString("statisticses"), ShopComment.class);
                    for (int i = 0; shopStatistics != null && i < shopStatistics.size(); i++) {
                        switch (shopStatistics.get(i).getType()) {
                            case "TR":
                                tire = new CategoryModel("轮胎", R.drawable.md_det_lt, R.drawable.md_det_lt_, shopStatistics.get(i));
                                break;
                            case "BY":
                                maintenance = new CategoryModel("保养", R.drawable.md_det_by, R.drawable.md_det_by_, shopStatistics.get(i));
                                break;
                            case "MR":
                                beauty = new CategoryModel("美容", R.drawable.md_det_mr, R.drawable.md_det_mr_, shopStatistics.get(i));
                                break;
                            case "FW":
                                installation = new CategoryModel("安装", R.drawable.md_det_az, R.drawable.md_det_az_, shopStatistics.get(i));
                                break;
                            case "PQ":
                                paint = new CategoryModel("钣喷", R.drawable.md_det_bp, R.drawable.md_det_bp_, shopStatistics.get(i));
                                break;
                        }
                    }

                    // The "shopLevel" object is parsed separately from the statistics array, and
                    // showCommentDetail uses it for the level icons.
                    shopLevel = JSON.parseObject(response.getJsonObject().optString("shopLevel"), ShopComment.class);
                }

                // The tabs are built whether or not the response carried a JSON object, and the
                // failure branch below builds them too. So the four placeholder tabs appear even
                // when the request fails.
                ShopIndexActivity.this.setupCommentTypes();
            }

            @Override
            public void failed(int errCode, String err) {
                ShopIndexActivity.this.setupCommentTypes();
            }
        });

    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Loads the icon font from assets so that tvShow and tvRight draw their text with it,
        // including the show/hide icons set in onClick.
        Typeface font_icon = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");

        rvCommentType = findViewById(R.id.rv_comment);
        tvShow = findViewById(R.id.tvShow);
        tvShow.setTypeface(font_icon);
        tvShow.setOnClickListener(this);
        TextView tvRight = findViewById(R.id.tvRight);
        tvRight.setTypeface(font_icon);
        tvRight.setOnClickListener(this);
        flItem = findViewById(R.id.flItem);
        flItem.setOnClickListener(this);
        tvWithdrawalMoney = findViewById(R.id.tvWithdrawalMoney);
        tvSettlement = findViewById(R.id.tvSettlement);
        tvIncome = findViewById(R.id.tvIncome);
        tvExpenditure = findViewById(R.id.tvExpenditure);

        tvInstallQuantity = findViewById(R.id.InstallQuantity);
        tvCommentRate = findViewById(R.id.CommentRate);
        ratingBar = findViewById(R.id.CommentRate_ratingBar);
        tvCommentTimes = findViewById(R.id.CommentTimes);
        ivShopLevel = findViewById(R.id.ShopLevel);

        // The adapter is handed this list while it is still empty. setupCommentTypes fills it and
        // only then attaches the adapter to rvCommentType.
        list = new ArrayList<>();
        commentTypeAdapter = new ShopCommentTypeAdapter();
        commentTypeAdapter.setNewData(list);
        commentTypeAdapter.setOnItemClickListener((adapter, view, position) -> onCommentTypeClick(adapter, view, position));
    }

    /**
     * The bounds check only guards the analytics event. Selection and detail refresh run for any
     * position, and showCommentDetail catches an out-of-range index itself.
     */
    private void onCommentTypeClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < list.size()) {
            String txt = "店铺 - 评价类型切换 - " + list.get(position).getTypeName();
            SensorBuryData.trackClickElement("comment_type_click", "/tabbar/shopInfo", txt, "clickelement");
        }

        // Marks the tapped tab and redraws every item so that the previous selection loses its
        // highlight.
        commentTypeAdapter.setSelectPos(position);
        commentTypeAdapter.notifyDataSetChanged();

        showCommentDetail(position);
    }

    /**
     * Tires, maintenance, beauty and installation always get a tab, using an empty ShopComment
     * when the server sent none. Paint is added only when a "PQ" entry arrived. The positions are
     * 0 tires, 1 maintenance, 2 beauty, 3 installation, 4 paint.
     */
    private void setupCommentTypes() {
        if (tire == null)
            tire = new CategoryModel("轮胎", R.drawable.md_det_lt, R.drawable.md_det_lt_, new ShopComment());
        if (maintenance == null)
            maintenance = new CategoryModel("保养", R.drawable.md_det_by, R.drawable.md_det_by_, new ShopComment());
        if (beauty == null)
            beauty = new CategoryModel("美容", R.drawable.md_det_mr, R.drawable.md_det_mr_, new ShopComment());
        if (installation == null)
            installation = new CategoryModel("安装", R.drawable.md_det_az, R.drawable.md_det_az_, new ShopComment());
        list.add(tire);
        list.add(maintenance);
        list.add(beauty);
        list.add(installation);
        if (paint != null) list.add(paint);
        commentTypeAdapter.setSelectPos(0);
        // One row with one column per tab, so 4 columns without paint data and 5 with it.
        rvCommentType.setLayoutManager(new GridLayoutManager(this, list.size()));
        rvCommentType.setAdapter(commentTypeAdapter);
        // Starts on the tire tab, matching setSelectPos(0) above.
        showCommentDetail(0);
    }

    /**
     * Fills the statistics area from the tab's ShopComment. Any exception, for example a bad
     * index, is printed and leaves the area as it was.
     */
    private void showCommentDetail(int position) {

        try {
            ShopComment comment = list.get(position).getShopCommentDetail();

            if (comment != null) {
                // A zero install quantity is shown as "--" rather than "0".
                if (comment.getInstallQuantity() != 0)
                    tvInstallQuantity.setText(String.valueOf(comment.getInstallQuantity()));
                else
                    tvInstallQuantity.setText("--");
                // The rate is shown only when there are reviews. With 12 reviews the count line
                // reads "12人评价". With 0 reviews it shows 0.0, an empty rating bar and "暂无评价",
                // whatever commentRate holds.
                if (comment.getCommentTimes() != 0) {
                    tvCommentRate.setText(String.valueOf(comment.getCommentRate()));
                    ratingBar.setRating(comment.getCommentRate());
                    tvCommentTimes.setText(comment.getCommentTimes() + "人评价");
                } else {
                    tvCommentRate.setText(String.valueOf(0.0));
                    ratingBar.setRating(0);
                    tvCommentTimes.setText("暂无评价");
                }

                int shopLevelIcon;
                // Only the tire (0) and maintenance (1) tabs can show a level icon. Tabs 2 to 4
                // always hide it.
                switch (position) {
                    case 0:
                        // The tire level picks a drawable from types1. With no shopLevel, or a
                        // level of 0, the icon is hidden.
                        if (shopLevel != null)
                            shopLevelIcon = types1[shopLevel.getTireLevel()];
                        else
                            shopLevelIcon = 0;
                        if (shopLevelIcon != 0) {
                            ivShopLevel.setImageResource(shopLevelIcon);
                            ivShopLevel.setVisibility(View.VISIBLE);
                        } else
                            ivShopLevel.setVisibility(View.GONE);
                        break;
                    case 1:
                        if (shopLevel != null)
                            shopLevelIcon = types2[shopLevel.getBaoYangLevel()];
                        else
                            shopLevelIcon = 0;
                        if (shopLevelIcon != 0) {
                            ivShopLevel.setImageResource(shopLevelIcon);
                            ivShopLevel.setVisibility(View.VISIBLE);
                        } else
                            ivShopLevel.setVisibility(View.GONE);
                        break;
                    // Beauty, installation and paint have no level table.
                    case 2:
                    case 3:
                    case 4:
                        ivShopLevel.setVisibility(View.GONE);
                        break;
                }
            }
        } catch (Exception e) {
            // The failure is only printed, and the views keep whatever was set before the
            // exception.
            e.printStackTrace();
        }

    }

    /**
     * Attaches this activity as listener to the fixed entries. The service-certification entry is
     * bound too, but its visibility follows the AppConfig flag.
     */
    private void bindEntryClicks() {
        View view = findViewById(R.id.ll_service_certification);
        findViewById(R.id.ll_service).setOnClickListener(this);
        findViewById(R.id.ll_my_count).setOnClickListener(this);
        findViewById(R.id.ll_employee).setOnClickListener(this);
        findViewById(R.id.ll_brand_integral).setOnClickListener(this);
        findViewById(R.id.ll_service_standard).setOnClickListener(this);
        findViewById(R.id.llShopInfo).setOnClickListener(this);
        findViewById(R.id.llMyInfo).setOnClickListener(this);
        findViewById(R.id.ll_comment_layout).setOnClickListener(this);
        findViewById(R.id.ll_customer_service).setOnClickListener(this);
        findViewById(R.id.ll_suggest).setOnClickListener(this);
        view.setOnClickListener(this);
        view.setVisibility(AppConfig.showServiceCertification ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each branch either opens a screen, opens an H5 page or toggles the masking. After the
        // switch, every click, including ids not listed, is reported through
        // SensorsDataAutoTrackHelper.
        int id = v.getId();
        switch (id) {
            //服务项目
            case R.id.ll_service:
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", "店铺 - 服务项目", "clickelement");
                Intent intent = new Intent(this, ShopServiceActivity.class);
                startActivity(intent);
                openTransparent();
                break;
            //我的账户
            case R.id.ll_my_count:
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", "店铺 - 我的账户", "clickelement");
                Intent countActivity = new Intent(this, ShopCountActivity.class);
                startActivity(countActivity);
                openTransparent();
                break;
            //员工管理
            case R.id.ll_employee:
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", "店铺 - 员工管理", "clickelement");
                Intent employeeIntent = new Intent(this, ShopEmployeePerformanceActivity.class);
                employeeIntent.putExtra("isAdd", false);
                startActivity(employeeIntent);
                openTransparent();
                break;
            //品牌积分
            case R.id.ll_brand_integral:
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", "店铺 - 品牌积分", "clickelement");
                Intent integralIntent = new Intent(this, ShopBrandIntegralActivity.class);
                integralIntent.putExtra("position", 0);
                startActivity(integralIntent);
                openTransparent();
                break;
            //服务标准
            case R.id.ll_service_standard:
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", "店铺 - 服务标准", "clickelement");
                Intent standardIntent = new Intent(this, ShopServiceStandardActivity.class);
                standardIntent.putExtra("position", 0);
                startActivity(standardIntent);
                openTransparent();
                break;
            //门店资料
            case R.id.llShopInfo:
                // The shop-data screen is opened only after the basic-info load has set shop.
                // Before that, the tap is silently ignored.
                if (shop != null) {
                    SensorBuryData.trackClickElement("shopIntroduce_click", "/tabbar/shopInfo", "店铺 - 门店资料", "clickelement");
                    Intent intentShopData = new Intent(this, ShopDataActivity.class);
                    intentShopData.putExtra("Contact", shop.getContact());
                    // The address is province, city, district and street joined with no separator.
                    intentShopData.putExtra("Address", shop.getProvince() + shop.getCity() + shop.getDistrict() + shop.getAddress());
                    intentShopData.putExtra("Tel", shop.getTelephone());
                    startActivity(intentShopData);
                    openTransparent();
                }
                break;
            case R.id.tvShow:
                // Flips the mask flag and swaps the eye icon. Unmasking redraws from the stored
                // report, so nothing is requested again.
                bMoney = !bMoney;
                if (bMoney) {
                    tvShow.setText(getString(R.string.icon_password_show));
                    showFinanceData();
                } else {
                    tvShow.setText(getString(R.string.icon_password_hide));
                    tvWithdrawalMoney.setText("****");
                    tvIncome.setText("****");
                    tvExpenditure.setText("****");
                    tvSettlement.setText("****");
                }
                break;
            // The finance card and the right arrow open the same H5 finance page on the
            // environment's H5 base URL.
            case R.id.flItem:
            case R.id.tvRight:
                Router.goActivityByRouterAndH5Url(this, getShopH5BaseUrl() + "/lanhuBase/business-platform/#/deposit/finance");
                break;
            //我的
            case R.id.llMyInfo:
                Intent myIntent = new Intent(this, EmployeeMyActivity.class);
                myIntent.putExtra("isEntrance", true);
                startActivity(myIntent);
                openTransparent();
                break;
            case R.id.ll_service_certification:
                startActivity(new Intent(this, ShopServiceCertificationActivity.class));
                openTransparent();
                break;
            // Passes the currently selected tab index as "type", using 0 to 4 in the order set by
            // setupCommentTypes, and 0 if there is no adapter.
            case R.id.ll_comment_layout:
                Intent commentIntent = new Intent(this, ShopCommentListActivity.class);
                int type = 0;
                if (null != commentTypeAdapter) {
                    type = commentTypeAdapter.getSelectPos();
                }
                commentIntent.putExtra("type", type);
                startActivity(commentIntent);
                openTransparent();
                break;
            case R.id.ll_customer_service:
                String data = "店铺 - 帮助与客服";
                // These two entries pass an empty string as the last tracking argument, where the
                // other entries pass "clickelement".
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", data, "");
                JumpHelper.jumpHelpH5Activity(this, "store");
                break;
            case R.id.ll_suggest:
                String data1 = "店铺 - 投诉与建议";
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", data1, "");
                JumpHelper.jumpSuggestV2(this, "", true, "");
                break;
            case R.id.ll_transfer_scan://移库扫描
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", "店铺 - 移库扫描核对", "clickelement");
                Intent scanIntent = new Intent(this, ShopTransferScanSearchActivity.class);
                startActivity(scanIntent);
                openTransparent();
                break;
            case R.id.ll_daily:
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", "店铺 - 门店经营日报", "clickelement");
                Intent dailyIntent = new Intent(this, ShopManageDailyActivity.class);
                startActivity(dailyIntent);
                openTransparent();
                break;
            case R.id.ll_inventory_verification://库存盘点
                SensorBuryData.trackClickElement("shopmanage_click", "/tabbar/shopInfo", "店铺 - 库存盘点", "clickelement");
                Intent inventoryIntent = new Intent(this, ShopInventoryTaskListActivity.class);
                startActivity(inventoryIntent);
                openTransparent();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Picks the H5 host from AppConfig. Offline builds use the last host. Online builds with
     * envCode 50 or more use the first, envCode 49 uses the second, and any lower envCode uses the
     * third.
     */
    private String getShopH5BaseUrl() {
        if (AppConfig.isOnLine) {
            if (AppConfig.envCode >= 50) {
                return "https://shop-ut.example";
            } else if (AppConfig.envCode == 49) {
                return "https://shop-test.example";
            } else {
                return "https://shop-work.example";
            }
        } else {
            return "https://shop.example";
        }
    }

    /**
     * Adds nothing beyond the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
