package com.dortemex.android.business.adaptation.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.CategoryTreeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProjectTitleAdapter;
import com.dortemex.android.business.adaptation.maintenance.dialog.BatteryApplyDialog;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceData;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.NumberParser;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeViewHolder;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.StringUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;
import io.reactivex.disposables.CompositeDisposable;
import logging.LoadEndNotifier;
import logging.Logger2;
import view.ViewWrapper;
import viewclick.PackageTypeConfig;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists maintenance projects for a car. The adapter data is nested as type, project, category,
 * item and product, and picker results are written back by those indices.
 */
@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements MaintenanceView, HeaderScrollHelper.HeaderScrollableView, TrackablePage {
    private View contentContainer;
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageView scrollTopImage;
    private LinearLayout emptyLayout;

    private LinearLayout contentLayout2;
    private TextView hotCountText, emptyText, salesNameText, carVehicleText, carMileageText, carNumberText;
    private ImageView brandImage;
    private THButton secondaryButton2;
    private THButton payButton;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomBarLayout;
    private THTextView couponDialogText;


    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView titleRecyclerView;

    private IBusinessAdaptationService businessService = THServiceManager.get(IBusinessAdaptationService.class);
    private boolean isDataRequested = false;
    private boolean fromShoppingCart = false;

    private boolean adding;
    private JSONArray itemsArray;

    private List<String> excludedCodes = new ArrayList<>();
    /**
     * These indices locate the slot a picker result applies to, as type, project, category, item,
     * product. They are read back in onActivityResult for requests 10030 and 10040. All five start
     * at 0.
     */
    private int productIndex, typeIndex, projectIndex, categoryIndex, itemIndex = 0;
    private String totalPrice;
    private ProductItem discountInfo;
    private NewMaintenanceItem selectedItem;

    public ViewWrapper mMaintenancePresenter;
    private JSONObject publicProperties = new JSONObject();
    private IQPLDispatch qplDispatch;
    private CompositeDisposable disposables = new CompositeDisposable();
    private CustomerModel customer;

    private MaintenanceTypeAdapter typeAdapter;
    private ProjectTitleAdapter projectTitleAdapter;
    private TuhuMediumTextView priceText;
    private NewCategoryItem selectedCategory;
    private QMUIBottomSheet bottomSheet;
    private QMUIBottomSheet bottomSheet2;
    private TextView totalCountText;
    private List<String> baoYangTypeFilter = new ArrayList<>();
    private String accountId;
    private Handler handler = new Handler();
    private CarModel carModel;
    private LoadEndNotifier dataLoader;
    private BatteryApplyDialog batteryDialog;
    private JKRoundTextView roundTextView;
    private String recId;
    boolean initialLoadPending = true;
    public long mTTIStartupTime = 0L;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without extras is ignored, including one for 8080, which does not check
        // resultCode.
        if (data == null || data.getExtras() == null) return;
        switch (requestCode) {
            case 8080:
                // Missing keys fall back to "-1" rather than null before the order detail page is
                // opened.
                String orderNo = data.getExtras().getString("orderNo", "-1");
                String bookRecId = data.getExtras().getString("recId", "-1");
                THServiceManager.get(IBusinessAdaptationService.class).goTireOrderDetailActivity(
                        NewCarMaintenance.this, orderNo, bookRecId);
                // The order detail page replaces this one, so the activity closes after launching
                // it.
                finish();
                break;
            case 10030:
                if (resultCode == RESULT_OK) {
                    NewProduct newProduct = data.getExtras().getParcelable("newProduct");
                    if (newProduct != null) {
                        // Both branches below need the item and category that were chosen before
                        // the picker opened. Without them the result cannot be placed, so the user
                        // is asked to retry.
                        if (selectedItem == null || selectedCategory == null) {
                            showToast("更换产品出现异常，请重试");
                            return;
                        }

                        // Types listed in baoYangTypeFilter are re-requested as same-series
                        // products across the whole item list. Any other type only swaps the one
                        // product at the stored indices.
                        if (baoYangTypeFilter != null && !TextUtils.isEmpty(selectedItem.getBaoYangType()) && baoYangTypeFilter.contains(selectedItem.getBaoYangType())) {
                            Logger2.i("获取同步替换产品");
                            requestSameSeriesProductsNew(typeIndex, projectIndex, categoryIndex, itemIndex, productIndex, selectedCategory.getPackageType(), selectedItem.getBaoYangType(), itemsArray, newProduct.getPid());
                        } else {
                            Logger2.i("简单替换");
                            // The category, item and product indices are bounds-checked against
                            // the current adapter data. A result pointing past the end is dropped
                            // without a message.
                            if (categoryIndex < typeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex).getCategories().size()
                                    && itemIndex < typeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex).getCategories().get(categoryIndex).getItems().size()
                                    && productIndex < selectedCategory.getUsedItems().size()) {
                                typeAdapter.upDataProduct(typeIndex, projectIndex, categoryIndex, itemIndex, productIndex, newProduct);
                                trackProduct(newProduct);
                            }
                        }
                    }
                }
                break;
            case 10040:
                // resultCode is not checked for this request. A missing product and a product with
                // no matching item both take the failure path, which still clears the adding flag.
                NewProduct newProduct = data.getExtras().getParcelable("newProduct");
                if (newProduct != null) {
                    NewMaintenanceItem item = MaintenanceUtil.getAddOneProduct(newProduct, selectedItem);
                    if (item != null) {
                        setAdd1LResult(true, typeIndex, projectIndex, categoryIndex, itemIndex, productIndex, item);
                    } else {
                        setAdd1LResult(false, typeIndex, projectIndex, categoryIndex, itemIndex, productIndex, null);
                    }
                } else {
                    setAdd1LResult(false, typeIndex, projectIndex, categoryIndex, itemIndex, productIndex, null);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the floating check returns true, the back press is consumed and the activity stays
        // open.
        if (checkHasFloatingIsClose()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate so they already hold values while the
        // base activity's onCreate runs.
        discountInfo = new ProductItem();
        pageCode = "/adaptation/maintainV2";
        super.onCreate(savedInstanceState);
        mTTIStartupTime = System.currentTimeMillis();
        setContentView(R.layout.by_activity_maintenance);
        mMaintenancePresenter = new ViewWrapper();
        // Without a login dispatch the account id is an empty string.
        accountId = StringUtils2.checkNotNull(THServiceManager.get(ILoginDispatch.class)) ? String.valueOf(THServiceManager.get(ILoginDispatch.class).getAccountId()) : "";
        View searchText = findViewById(R.id.profile_list);
        contentContainer = findViewById(R.id.profile_btn);
        hotCountText = findViewById(R.id.tv_hot);
        PackageTypeConfig.setViewClick(disposables, searchText, v -> onProfileClick(v));

        View contactOwnerText = findViewById(R.id.contact_car_owner);

        dataLoader = new LoadEndNotifier();
        dataLoader.setLoadEndListener(loadTime -> trackPagePerformance(loadTime));

        qplDispatch = THServiceManager.get(IQPLDispatch.class);
        carMileageText = findViewById(R.id.car_mileage);
        carNumberText = findViewById(R.id.car_plate);
        brandImage = findViewById(R.id.iv_brand_logo);
        carVehicleText = findViewById(R.id.tv_car_vehicle);
        salesNameText = findViewById(R.id.tv_salesname);
        secondaryButton2 = findViewById(R.id.go_service_detail);
        payButton = findViewById(R.id.go_pay);
        bottomLayout = findViewById(R.id.rl_coupon_view);
        bottomBarLayout = findViewById(R.id.rl_coupon_view_main);
        couponDialogText = findViewById(R.id.tv_coupon_dialog);
        titleRecyclerView = findViewById(R.id.rv_title);
        scrollTopImage = findViewById(R.id.iv_scroll_top);

        initIntentData();
        initTitleBar();

        // The contact entry is kept only when there is a customer with a plain or encrypted phone
        // number. Otherwise it is hidden but keeps its space.
        if (customer != null) {
            if (StringUtils2.checkNotNull(customer.getUserEncryptTel()) || StringUtils2.checkNotNull(customer.getUserTel())) {
                contactOwnerText.setOnClickListener(v -> onContactClick(v));
            } else contactOwnerText.setVisibility(View.INVISIBLE);
        } else contactOwnerText.setVisibility(View.INVISIBLE);

        // Initial button state: shopping-cart mode takes precedence, then the customer case,
        // otherwise only the cost-detail button is configured. setPrice later recomputes the same
        // states from the selection.
        if (fromShoppingCart) {
            payButton.setText("确认查询");
            payButton.setButtonEnable(false);
        } else {
            if (customer != null) {
                payButton.setText("请选择");
                payButton.setButtonEnable(false);
            } else {
                secondaryButton2.setText("查看费用明细");
                secondaryButton2.setButtonEnable(false);
            }
        }


        initView();

        // With a record id, the identity lookup runs first and its callback starts the refresh.
        // Without one, data loads directly.
        if (StringUtils2.checkNotNull(recId)) {
            THServiceManager.get(IBusinessAdaptationService.class).getIdentityInfoByRecId(this
                    , recId, true, (carNumber, result) -> {
                        refreshWithCodes(carNumber, result);
                    });
        } else getData();

        initFloatingView();
        couponDialogText.setVisibility(View.GONE);

        couponDialogText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorBuryData.trackClickElement("fit_maintain_list_coupon_icon_click", "/fit/maintainList", getRecId(NewCarMaintenance.this) + "-优惠卷icon", "");
                selectTypePosition(NewCarMaintenance.this, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset on destroy so the next instance starts from a pending initial load.
        initialLoadPending = true;
        if (CategoryTreeAdapter.countDowns != null && CategoryTreeAdapter.countDowns.size() > 0)
            CategoryTreeAdapter.cancelAllCountDowns();
        PackageTypeConfig.clear();
        if (disposables != null) disposables.clear();
        clearProductIds(AppConfig.pendingIds);
        clearProductIds(AppConfig.completedIds);
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
        if (bottomSheet2 != null && bottomSheet2.isShowing()) {
            bottomSheet2.dismiss();
        }
        if (batteryDialog != null) batteryDialog.dismissDialog();

        // Queued runnables are removed so they cannot run after the activity is destroyed.
        handler.removeCallbacks(pendingRunnable);
        handler.removeCallbacks(retryRunnable);

        // Drops the wrapper's reference to its view before the wrapper itself.
        if (mMaintenancePresenter != null) {
            mMaintenancePresenter.view = null;
            mMaintenancePresenter = null;
        }
    }

    @Override
    protected void onResume() {
        // carModel may be null here. The tracking call is wrapped so that a failure cannot stop
        // onResume.
        try {
            SensorBuryData.trackShowElement("fit_maintain_list_show", "/fit/maintainList", carModel.getTid() + " - 保养", "showElement");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
        loadQplCarNum();
        loadKeFuSessions();
    }

    @Override
    public void performClick(TreeViewHolder holder) {
        // A null holder is ignored. The click is posted so it runs on a later pass of the main
        // thread rather than inside the caller.
        if (holder != null)
            recyclerView.post(() -> performItemClick(holder));
    }

    public void putPagePublicPropertiesToJSONObj(String key, Object value) {
        try {
            publicProperties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removePagePublicPropertiesToJSONObj(String key) {
        publicProperties.remove(key);
    }


    @Override
    public void setAdd1LResult(boolean success, int type, int position, int position3, int position2, int position1, NewMaintenanceItem newMaintenanceItem) {
        // Cleared before the outcome is known, so success and failure both end the pending add.
        adding = false;
        if (success)
            typeAdapter.insert1L(type, position, position3, position2, position1, newMaintenanceItem);
        else
            showToast("该服务暂无产品");
    }


    /**
     * 设置产品数据
     */

    @Override
    public void setExpandData(NewCategoryItem newCategoryItem, List<NewMaintenanceItem> prodectList) {
        // Flattens the source items into one entry per product. An item with 3 products yields 3
        // entries that differ only in product and oldProduct. An item with a null or empty product
        // list yields one entry with no product set.
        List<NewMaintenanceItem> temp = new ArrayList<>();
        for (int i = 0; i < prodectList.size(); i++) {
            List<NewProduct> products = prodectList.get(i).getProducts();
            if (products != null && !products.isEmpty()) {
                NewMaintenanceItem bean = null;
                for (int k = 0; k < products.size(); k++) {
                    bean = new NewMaintenanceItem();
                    bean.setBaoYangType(prodectList.get(i).getBaoYangType());
                    bean.setZhName(prodectList.get(i).getZhName());
                    bean.setDataTip(prodectList.get(i).getDataTip());
                    bean.setResultType(prodectList.get(i).getResultType());
                    bean.setProperty(prodectList.get(i).getProperty());
                    bean.setInAdapteReason(prodectList.get(i).getInAdapteReason());
                    bean.setInAdapteReasonModel(prodectList.get(i).getInAdapteReasonModel());
                    bean.setTips(prodectList.get(i).getTips());
                    bean.setProduct(products.get(k));
                    bean.setOldProduct(products.get(k));
                    bean.setProducts(products);
                    bean.setItemType(prodectList.get(i).getItemType());
                    temp.add(bean);
                }
            } else {
                NewMaintenanceItem bean = new NewMaintenanceItem();
                bean.setBaoYangType(prodectList.get(i).getBaoYangType());
                bean.setZhName(prodectList.get(i).getZhName());
                bean.setDataTip(prodectList.get(i).getDataTip());
                bean.setResultType(prodectList.get(i).getResultType());
                bean.setProperty(prodectList.get(i).getProperty());
                bean.setInAdapteReason(prodectList.get(i).getInAdapteReason());
                bean.setInAdapteReasonModel(prodectList.get(i).getInAdapteReasonModel());
                bean.setTips(prodectList.get(i).getTips());
                bean.setItemType(prodectList.get(i).getItemType());
                temp.add(bean);
            }
        }

        List<NewMaintenanceItem> filter = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            NewMaintenanceItem newMaintenanceItem = temp.get(i);
            NewMaintenanceItem maintenanceItem = new NewMaintenanceItem();
            maintenanceItem.setBaoYangType(newMaintenanceItem.getBaoYangType());
            maintenanceItem.setZhName(newMaintenanceItem.getZhName());
            maintenanceItem.setResultType(newMaintenanceItem.getResultType());
            maintenanceItem.setProperty(newMaintenanceItem.getProperty());
            maintenanceItem.setInAdapteReason(newMaintenanceItem.getInAdapteReason());
            // Each rebuilt entry carries a single-element products list. The flattened entries in
            // temp instead share the whole product list of their source item.
            List<NewProduct> newProductList = new ArrayList<>();
            newProductList.add(MaintenanceUtil.deepCopyProduct(newMaintenanceItem.getProduct()));
            maintenanceItem.setProducts(newProductList);
            maintenanceItem.setProduct(MaintenanceUtil.deepCopyProduct(newMaintenanceItem.getProduct()));
            maintenanceItem.setInAdapteReasonModel(newMaintenanceItem.getInAdapteReasonModel());
            maintenanceItem.setTips(newMaintenanceItem.getTips());
            maintenanceItem.setOldProduct(MaintenanceUtil.deepCopyProduct(newMaintenanceItem.getProduct()));
            maintenanceItem.setDataTip(newMaintenanceItem.getDataTip());
            maintenanceItem.setItemType(newMaintenanceItem.getItemType());
            filter.add(maintenanceItem);
        }

        newCategoryItem.setItems(filter);
        // Both lists hold one entry per flattened entry in the same order, so index i refers to
        // the same product in each. The 10030 handler bounds productIndex by the size of
        // usedItems.
        newCategoryItem.setUsedItems(temp);
    }
    /**
     * 设置保养数据
     */
    @Override
    public void setMaintenanceProjectData(boolean success, NewMaintenanceData baoYangData) {
        // The refresh indicator stops whether or not the load succeeded.
        swipeRefreshLayout.setRefreshing(false);
        List<String> completedIds = AppConfig.completedIds;
        if (success && baoYangData != null) {
            // Completed ids are cleared only when new project data arrived. A failed load keeps
            // them.
            if (completedIds != null) completedIds.clear();
            emptyLayout.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.VISIBLE);
            typeAdapter.setNeedReloadPackage(excludedCodes);
            typeAdapter.setNewData(baoYangData.getProjects());
            recyclerView.setVisibility(View.VISIBLE);

            // One column per project keeps every title in a single row. The projects list must be
            // non-empty here, because the span count equals its size and GridLayoutManager
            // requires at least 1.
            titleRecyclerView.setLayoutManager(new GridLayoutManager(this, baoYangData.getProjects().size()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            projectTitleAdapter.setNewData(baoYangData.getProjects());
            totalPriceChanged(false);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                    // only follow scrolls dragged by the user
                    if (recyclerView.getScrollState() == 1) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            // Despite the name, this holds the first visible position. The title
                            // selection follows the topmost visible row.
                            int lastVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                            if (lastVisibleItem <= baoYangData.getProjects().size()) {
                                projectTitleAdapter.setSelectIndex(lastVisibleItem);
                                projectTitleAdapter.notifyDataSetChanged();
                            }

                        }
                    }


                }
            });
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.GONE);
        }
        // Reset in both branches so a later request is not blocked.
        isDataRequested = false;
    }


    @Override
    /*--价格改变--*/
    public void setPrice(List<NewMaintenanceCategory> categories) {
        totalPrice = MaintenanceUtil.getAllMaintencePrice(categories);
        List<NewMaintenanceItem> maintenanceList = MaintenanceUtil.getSelectedType(categories);
        // An empty total becomes "0.00" so the parse and price formatting below always receive a
        // number.
        if (TextUtils.isEmpty(totalPrice)) totalPrice = "0.00";
        if (maintenanceList != null && maintenanceList.size() > 0) {
            hotCountText.setText(maintenanceList.size() + "");
            hotCountText.setVisibility(View.VISIBLE);
        } else hotCountText.setVisibility(View.INVISIBLE);
        // With a customer the pay button reflects the selection. Without one only the cost-detail
        // button is updated.
        if (customer != null && maintenanceList != null) {
            if (maintenanceList.size() > 0) {
                payButton.setText("加入报价单");
                payButton.setButtonEnable(true);
            } else {
                payButton.setText("请选择");
                payButton.setButtonEnable(false);
            }
        } else {
            secondaryButton2.setText("查看费用明细");
            secondaryButton2.setButtonEnable(maintenanceList.size() > 0);
        }
        // This block must stay after the customer branch. Shopping-cart mode overrides the label
        // and enabled state set there and hides the secondary button.
        if (fromShoppingCart && maintenanceList != null) {
            payButton.setText("确认查询");
            if (maintenanceList.size() > 0) payButton.setButtonEnable(true);
            else payButton.setButtonEnable(false);
            secondaryButton2.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
        }
        // A null selection counts as 0 items, both here and in the total-count label.
        discountInfo.setProuductNum(maintenanceList != null ? maintenanceList.size() : 0);
        discountInfo.setTotalPrice(NumberParser.stringToDouble(totalPrice));
        totalCountText.setText((maintenanceList != null ? maintenanceList.size() : 0) + "项合计");
        Logger2.e("price :" + totalPrice);
        if (StringUtils2.checkNotNull(buildSpannableText(FormatUtils.formatPriceWithoutMark(totalPrice))))
            priceText.setText(buildSpannableText(FormatUtils.formatPriceWithoutMark(totalPrice)));

    }

}
