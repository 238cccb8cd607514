/*
 * Lets a user browse a paged list of products for one vehicle, narrow it with filter conditions in
 * a side drawer, and then either return a chosen product to the calling screen or add it to the
 * vehicle's maintenance plan. onCreate reads the vehicle, category and query values from the
 * intent extras, builds the views and requests page one. Each product response is passed to
 * handlePageResult, which converts every Product to a NewProduct, collects them on an io thread
 * and calls back on the main thread to rebuild the adapter. Filter picks live in
 * selectedConditions, which selectClick edits and loadFilterConditions sends with each condition
 * reload. products keeps every row loaded so far and pageHelper tracks paging, so each refresh
 * calls pageHelper.init() before loading.
 */
package com.dortemex.android.business.adaptation.maintenance;

import android.os.Parcelable;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProductChangeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProductConditionAdapter;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.FilterCondition;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceAddAntifreezeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.fitlerconditions.Conditions;
import com.dortemex.android.business.adaptation.maintenance.model.fitlerconditions.PidInfo;
import com.dortemex.android.business.adaptation.maintenance.model.fitlerconditions.QueryFilterConditionsModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.PageHelper;
import com.dortemex.android.business.adaptation.maintenance.widget.DividerItemDecoration;
import com.dortemex.android.business.adaptation.maintenance.widget.FullyLinearLayoutManager;
import com.dortemex.android.business.adaptation.maintenance.widget.adapter.ProductAdapterBase;
import com.dortemex.android.business.adaptation.maintenance.widget.recyclerview.XRecyclerView;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.tirechoose.helper.ResultCallback;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import product.PageResult;
import product.Product;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Description 保养-添加产品
 */
public class AddProductActivity extends TuhuShopBaseActivity implements
    ProductConditionAdapter.OnConditionSelectListener, ProductAdapterBase.AdapterActionListener {

  /**
   * Taken from the service manager when the activity is constructed; it supplies the shop id for
   * every request and the operator and account id for shortage registration.
   */
  private IBusinessAdaptationService businessService = THServiceManager.get(IBusinessAdaptationService.class);
  /**
   * baoYangType, packageType, productId and userId come from the intent extras and default to ""
   * when absent; they are sent unchanged to the product query, and all but productId also go to
   * the filter query.
   */
  private String baoYangType;
  private String packageType;
  private String productId;
  private String userId;
  /**
   * identityType and identityId are added to the product query only when ObjectUtil.checkNotNull
   * passes, but the filter query always sets them.
   */
  private String identityType;
  private String identityId;
  /**
   * Created in initViews, so onCreate must call initViews before pageHelper.init(); otherwise this
   * is still null.
   */
  private PageHelper pageHelper;
  // 车型信息
  private CarModel carModel;
  /**
   * Supplies the vehicle fields for shortage registration and the TID for adding to the plan;
   * carModel, by contrast, is sent whole as carInfo.
   */
  private CarBrandModel carBrandModel;

  private DrawerLayout drawerLayout;

  private LinearLayout emptyView;

  private XRecyclerView recyclerView;


  /**
   * Used only when a product is added to the plan.
   */
  private String recId;

  // 产品条件筛选
  private ProductConditionAdapter conditionAdapter;

  /**
   * Maps a condition key to the list of unique values picked under it. Null means nothing is
   * picked; it is nulled by a reset and by choosing a product, and selectClick recreates it.
   */
  private JSONObject selectedConditions;
  private ProductChangeAdapter productAdapter;
  /**
   * Rows from every page loaded so far; it stays null until the first non-empty page arrives, and
   * a page-one response clears it.
   */
  private List<NewProduct> products;
  /**
   * Built once in onCreate from the category extra and the maintenance type; it is sent with each
   * filter-condition request.
   */
  private JSONArray pidInfos;
  private LinearLayout drawerContent;
  /**
   * Kept as text from the extras (default "0") and parsed in initViews; a value that is not a
   * number is reported and leaves the adapter's count unset.
   */
  private String count;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Extras are read before initViews because the product adapter is built with userId. When
    // there are no extras, every field stays null.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.by_activity_change_product);

    if (getIntent().getExtras() != null) {
      carModel = (CarModel) getIntent().getExtras().get("car");
      carBrandModel = (CarBrandModel) getIntent().getExtras().get("carBrandModels");
      recId = getIntent().getExtras().getString("recId", "");
      userId = getIntent().getExtras().getString("userId", "");
      identityType = getIntent().getExtras().getString("identityType", "");
      identityId = getIntent().getExtras().getString("identityId", "");
      baoYangType = getIntent().getExtras().getString("baoyangtype", "");
      productId = getIntent().getExtras().getString("productId", "");
      NewCategoryItem category = getIntent().getExtras().getParcelable("newCategoryItem");
      pidInfos = MaintenanceUtil.getPidInfo(category, baoYangType);
      packageType = getIntent().getExtras().getString("packageType", "");
      count = getIntent().getExtras().getString("count", "0");
    }

    // Starts with an empty selection so the first filter request sends an empty condition set
    // rather than none.
    selectedConditions = new JSONObject();
    initViews();
    initTitleBar();
    pageHelper.init();
    loadProductPage();
  }

  @Override
  public void onLoadMore() {
    // Fired by the list when it needs more rows; it reuses the same request, with the page taken
    // from pageHelper.
    loadProductPage();
  }

  @Override
  public void selectClick(String key, String unique) {
    // Toggles one value under a key. For example, picking "A" under key "brand" stores ["A"], and
    // picking "A" again leaves the key mapped to an empty list rather than removing it.
    List<String> items;
    if (selectedConditions == null) {
      selectedConditions = new JSONObject();
    }

    if (selectedConditions.containsKey(key)) {
      // The cast holds because this method only ever stores ArrayList values under a key.
      items = (List<String>) selectedConditions.get(key);
      // 取消
      if (items.contains(unique)) {
        items.remove(unique);
      }
      // 选中
      else {
        items.add(unique);
      }
    } else {
      items = new ArrayList<>();
      items.add(unique);
    }

    // Put back even for an existing key so that a newly created list is stored; the filter
    // conditions are then reloaded so the drawer reflects the new picks.
    selectedConditions.put(key, items);
    loadFilterConditions();
  }

  /**
   * 缺货登记
   */
  public void shortageGoodsRegistration(String pid) {
    // Sends nothing when the pid fails the check. Otherwise it posts the pid, operator, account
    // and vehicle fields to the shortage endpoint.
    if (ObjectUtil.checkNotNull(pid)) {
      JSONObject params = new JSONObject();
      params.put("pid", pid);
      params.put("operator", businessService.getCurrentOperator());
      params.put("accountId", businessService.getAccountId());
      params.put("vehicleId", carBrandModel.getVehicleId());
      params.put("tid", carBrandModel.getTID());
      params.put("vehicle", carBrandModel.getVehicle());
      params.put("paiLiang", carBrandModel.getPaiLiang());
      params.put("nian", carBrandModel.getNian());
      params.put("brand", carBrandModel.getBrand());
      params.put("salesName", carBrandModel.getSalesName());
      THHttpPlatFormRequest.builder(this,
          getApi(AppConfig.getShopGateWayHost(), R.string.adapter_shortage_goods_registration))
          .response(new THHttpPlatFormResponse<Boolean>() {
            @Override public void failed(int errorCode, String error, String id) {
              showToast(error);
            }

            // Any success callback shows the acknowledgement toast for 5000 ms.
            @Override public void success(Boolean data) {
              ToastUtil2.getInstance()
                  .show(AddProductActivity.this, "您的提交已收到，系统会根据缺货登记商品优化门店铺货。", 5000);
            }
          })
          .build()
          .postBody(params);
    }
  }

  private void initTitleBar() {
    final View titleBarLayout = findViewById(R.id.view_title_bar_ref);
    TitleBarViews titleBarViews = new TitleBarViews(titleBarLayout);
    titleBarViews.titleView.setText("可添加产品");
    titleBarViews.tvText.setText("筛选");
    titleBarViews.tvText.setVisibility(View.VISIBLE);
    // The drawer is locked closed in initViews, so this button is the way to open it; opening it
    // also fetches fresh filter conditions.
    titleBarViews.tvText.setOnClickListener(v -> {
      drawerLayout.openDrawer(drawerContent);
      loadFilterConditions();
    });
    titleBarViews.backContainer.setVisibility(View.VISIBLE);
    titleBarViews.backContainer.setOnClickListener(v -> {
      // Closes the screen without setting a result, so the caller gets no product.
      finishTransparent();
    });
    setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
  }

  private void initViews() {
    drawerLayout = findViewById(R.id.change_product_drawer);
    // Locking it closed stops swipe gestures from opening the drawer; openDrawer and closeDrawer
    // calls in code still work.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    emptyView = findViewById(R.id.product_none);
    drawerContent = findViewById(R.id.change_drawer_content);

    recyclerView = findViewById(R.id.change_product_lv);
    // 分割线
    recyclerView.addItemDecoration(new DividerItemDecoration.Builder(this).color(Color.parseColor("#d9d9d9"))
        .sizeResId(R.dimen.margin_0dot5)
        .build());

    productAdapter = new ProductChangeAdapter(this, this, userId);
    // Integer.parseInt throws on a null or non-numeric count, for example when the intent had no
    // extras; the error is reported to the usability tracker, if that service is registered,
    // instead of stopping the screen.
    try {
      productAdapter.setCount(Integer.parseInt(count));
    } catch (Exception e) {
      e.printStackTrace();
      if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
      }
    }
    recyclerView.init(productAdapter, this);

    pageHelper = new PageHelper();

    // 点击监听，监听则选中
    productAdapter.setOnItemClickedListener(new ProductChangeAdapter.ProductItemListener() {

      @Override public void onItemClick(int position) {
        try {
          // Clearing the selection means a later filter reload sends no conditions.
          selectedConditions = null;
          if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
          }
          // The bounds check ignores a click whose position is past the current data, such as a
          // footer row.
          if (null != productAdapter.getData() && position < productAdapter.getData().size()) {
            Intent intent = new Intent();
            // The picked product always goes back with a count of "1", whatever count it was
            // loaded with.
            productAdapter.getData().get(position).setCount("1");
            // The caller receives it under "newProduct" with RESULT_OK. If the cast or any other
            // step throws, the catch block finishes the screen with no result.
            intent.putExtra("newProduct", (Parcelable) productAdapter.getData().get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
          }
        } catch (Exception e) {
          finish();
          if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
          }
        }
      }

      @Override public void addShoppingCart(NewProduct product) {
        // An employee account gets only an explanatory dialog and nothing is added.
        if (null != THServiceManager.get(IBusinessAdaptationService.class)
            && THServiceManager.get(IBusinessAdaptationService.class).currentIsTHEmployee()) {
          THDialogHelper.showOneButtonDialog("提示", "抱歉，当前督导角色无权限使用", "我知道了", true,
              (dialog) -> {
                dialog.dismiss();
              });
        } else {
          // MaintenanceUtil.confirm picks the path: add() adds at once, while confirm(content)
          // first shows a dialog and adds only on its positive button.
          MaintenanceUtil.confirm(product.getPid(), AddProductActivity.this,
              new MaintenanceUtil.ConfirmCallback() {
                @Override public void add() {
                  addProductToCar(product.getPid());
                }

                @Override public void confirm(String content) {
                  showConfirmDialog("", content, "确定", (dialog, which) -> {
                    addProductToCar(product.getPid());
                  });
                }
              });
        }
      }

      @Override public void shortageGoodsRegistrationClick(String pid) {
        shortageGoodsRegistration(pid);
      }

      @Override public void createBatteryTask(String channelId, String pid, boolean isBind) {

      }
    });

    // Turns on the footer row of the product list.
    productAdapter.setEnabledFoot(true);
    RecyclerView productCondition = findViewById(R.id.product_condition);
    FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
    layoutManager.setSmoothScrollbarEnabled(true);
    layoutManager.setAutoMeasureEnabled(true);
    productCondition.setLayoutManager(layoutManager);
    // The condition list is measured by FullyLinearLayoutManager with nested scrolling off, so it
    // takes its full height inside the drawer and does not scroll on its own.
    productCondition.setHasFixedSize(true);
    productCondition.setNestedScrollingEnabled(false);

    conditionAdapter = new ProductConditionAdapter(this);
    // Registers this activity so that selectClick receives each condition tap.
    conditionAdapter.setAdapterNotify(this);
    productCondition.setAdapter(conditionAdapter);

    findViewById(R.id.btn_rechoose).setOnClickListener(v -> {
      resetFilters();
    });

    findViewById(R.id.btn_ensurechoose).setOnClickListener(v -> {
      refreshAndCloseDrawer();
    });
  }

  /**
   * Drops every pick and restarts paging, then reloads the conditions so the drawer shows no
   * selections; the product list itself is not reloaded until the user confirms.
   */
  private void resetFilters() {
    selectedConditions = null;
    pageHelper.init();
    loadFilterConditions();
  }

  /**
   * init() comes first so that the request starts again at the first page, whose response replaces
   * products instead of adding to it.
   */
  private void refreshAndCloseDrawer() {
    pageHelper.init();
    loadProductPage();
    drawerLayout.closeDrawer(drawerContent);
  }

  /**
   * 查询保养
   */
  private void loadProductPage() {
    // When pageHelper reports a failed load for this adapter, the footer is switched off and no
    // request is sent.
    if (pageHelper.isLoadDataFail(productAdapter)) {
      productAdapter.setEnabledFoot(false);
      productAdapter.setFootType(51);
      return;
    }
    productAdapter.setEnabledFoot(true);
    productAdapter.setFootType(34);

    JSONObject params = new JSONObject();
    params.put("shopId", businessService.getShopId());
    params.put("carInfo", carModel);
    // Pages hold 10 rows; the "fewer than 10" check below depends on this size.
    params.put("pageSize", "10");
    params.put("pageIndex", pageHelper.getPage());
    params.put("baoYangType", baoYangType);
    params.put("packageType", packageType);
    params.put("productId", productId);
    params.put("userId", userId);
    if (ObjectUtil.checkNotNull(identityType)) {
      params.put("identityType", identityType);
    }
    if (ObjectUtil.checkNotNull(identityId)) {
      params.put("identityId", identityId);
    }
    THHttpPlatFormRequest.builder(this,
        AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_search_app_product_new))
        .response(new THHttpPlatFormResponse<PageResult>() {

          @Override public void failed(int errorCode, String error, String id) {
            // The empty view is shown only if nothing is listed yet, so a failed later page keeps
            // the rows already shown.
            if (products == null || products.isEmpty()) {
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
            showToast(error);
          }

          @Override public void success(PageResult data) {
            handlePageResult(data, model -> showResult(model));
          }

          private void showResult(final MaintenanceAddAntifreezeModel model) {
            if (ObjectUtil.checkNotNull(model)) {
              List<NewProduct> items = model.getItems();
              if (items != null && items.size() > 0) {
                // The total is passed to pageHelper only when it is positive.
                if (model.getTotalItems() > 0) {
                  pageHelper.setTotalPage(model.getTotalItems(), productAdapter);
                }
                if (products == null) {
                  products = new ArrayList<>();
                }

                // Page one replaces the list, so a refresh does not keep stale rows.
                if (pageHelper.getPage() == 1) {
                  products.clear();
                }

                //如果一页不到10个就没有下一页了
                if (items.size() < 10) {
                  productAdapter.setFootType(51);
                  productAdapter.setEnabledFoot(false);
                } else {
                  productAdapter.setEnabledFoot(true);
                  productAdapter.setFootType(17);
                }
                products.addAll(items);
              } else {
                // An empty page turns the footer off; on page one it also empties the list, which
                // then shows the empty view below.
                productAdapter.setEnabledFoot(false);
                if (pageHelper.getPage() == 1 && products != null) {
                  products.clear();
                }
              }
              pageHelper.loadSuccess();
              if (products != null && !products.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter is emptied and refilled from the whole products list each time, not
                // just given the new page.
                productAdapter.clear();
                productAdapter.addData(products);
                productAdapter.notifyDataSetChanged();
              } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
              }
            } else {
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
          }
        })
        .build()
        .postBody(params);
  }

  private void getData() {
    if (pageHelper.isLoadDataFail(productAdapter)) {
      productAdapter.setEnabledFoot(false);
      productAdapter.setFootType(51);
      return;
    }
    productAdapter.setEnabledFoot(true);
    productAdapter.setFootType(34);

    JSONObject params = new JSONObject();
    params.put("shopId", businessService.getShopId());
    params.put("carInfo", carModel);
    params.put("pageSize", "10");
    params.put("pageIndex", pageHelper.getPage());
    params.put("baoYangType", baoYangType);
    params.put("packageType", packageType);
    params.put("productId", productId);
    params.put("userId", userId);
    THHttpPlatFormRequest.builder(this,
        AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_search_app_product))
        .response(new THHttpPlatFormResponse<PageResult>() {

          @Override public void failed(int errorCode, String error, String id) {
            if (products == null || products.isEmpty()) {
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
            showToast(error);
          }

          @Override public void success(PageResult data) {
            handlePageResult(data, model -> showResult(model));
          }

          private void showResult(final MaintenanceAddAntifreezeModel model) {
            if (model != null) {
              List<NewProduct> items = model.getItems();
              if (items != null && items.size() > 0) {
                if (model.getTotalItems() > 0) {
                  pageHelper.setTotalPage(model.getTotalItems(), productAdapter);
                }
                if (products == null) {
                  products = new ArrayList<>();
                }

                if (pageHelper.getPage() == 1) {
                  products.clear();
                }

                //如果一页不到10个就没有下一页了
                if (items.size() < 10) {
                  productAdapter.setFootType(51);
                  productAdapter.setEnabledFoot(false);
                } else {
                  productAdapter.setEnabledFoot(true);
                  productAdapter.setFootType(17);
                }
                products.addAll(items);
              } else {
                productAdapter.setEnabledFoot(false);
                if (pageHelper.getPage() == 1 && products != null) {
                  products.clear();
                }
              }
              pageHelper.loadSuccess();
              if (products != null && !products.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                productAdapter.clear();
                productAdapter.addData(products);
                productAdapter.notifyDataSetChanged();
              } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
              }
            } else {
              emptyView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
            }
          }
        })
        .build()
        .postBody(params);
  }

  /**
   * 查询过滤条件
   */
  private void loadFilterConditions() {
    QueryFilterConditionsModel conditions = new QueryFilterConditionsModel();
    // The picks are turned into JSON and parsed into the typed Conditions model; with no selection
    // the conditions are left unset.
    if (selectedConditions != null) {
      conditions.setConditions(
          JSON.parseObject(selectedConditions.toJSONString(), Conditions.class));
    }
    conditions.setShopId(businessService.getShopId());
    conditions.setCarInfo(carModel);
    conditions.setBaoYangType(baoYangType);
    conditions.setUserId(userId);
    conditions.setIdentityType(identityType);
    conditions.setIdentityId(identityId);
    conditions.setPackageType(packageType);
    // pidInfos is null when the extras were missing, and then no pid info is sent.
    if (pidInfos != null) {
      conditions.setPidInfo(JSON.parseArray(pidInfos.toJSONString(), PidInfo.class));
    }
    THHttpPlatFormRequest.builder(this,
        AppConfig.getShopGateWayHost() + getString(R.string.URL_GET_MAINTENANCE_FILTER_DATA))
        .response(new THHttpPlatFormResponse<List<FilterCondition>>() {

          @Override public void failed(int errorCode, String error, String id) {
            showToast(error);
          }

          @Override public void success(List<FilterCondition> data) {
            // The adapter is given the current picks, possibly null, along with the new condition
            // list so it can mark which values are selected.
            conditionAdapter.setConditionJson(selectedConditions);
            conditionAdapter.setList(data);
            conditionAdapter.notifyDataSetChanged();
          }
        })
        .build()
        .postBody(conditions);
  }

  /**
   * Copies each field across one by one. The sku id becomes the pid, and tags are copied only when
   * present, so otherwise NewProduct keeps its own default. A product that fails the check comes
   * back as a blank NewProduct.
   */
  private static NewProduct toNewProduct(Product product) throws Exception {
    NewProduct newProduct = new NewProduct();
    if (ObjectUtil.checkNotNull(product)) {
      newProduct.setIsOriginal(product.getIsOriginal());
      newProduct.setSpecifiedOil(product.getSpecifiedOil());
      newProduct.setCount(product.getCount());
      newProduct.setActivityCountDown(product.getActivityCountDown());
      newProduct.setPid(product.getSkuId());
      newProduct.setDisplayName(product.getDisplayName());
      newProduct.setShopCoupons(product.getShopCoupons());
      newProduct.setActivityId(product.getActivityId());
      newProduct.setActivityEndTimeTip(product.getActivityEndTimeTip());
      newProduct.setActivityLimitInfo(product.getActivityLimitInfo());
      newProduct.setActivityName(product.getActivityName());
      newProduct.setAdaptation(product.getAdaptation());
      newProduct.setBrand(product.getBrand());
      newProduct.setBrandImage(product.getBrandImage());
      newProduct.setCapitalStock(product.getCapitalStock());
      newProduct.setCommonTagList(product.getCommonTagList());
      newProduct.setFactoryTag(product.getFactoryTag());
      newProduct.setGifts(product.getGifts());
      newProduct.setImage(product.getImage());
      newProduct.setLimitCount(product.getLimitCount());
      newProduct.setWareHouseStock(product.getWarehouseStock());
      newProduct.setOperationPower(product.getOperationPower());
      newProduct.setUnit(product.getUnit());
      newProduct.setPrice(product.getPrice());
      newProduct.setPriceType(product.getPriceType());
      newProduct.setProductPreTagList(product.getProductPreTagList());
      newProduct.setProductTypeCode(product.getProductTypeCode());
      newProduct.setTelNumCopyWriter(product.getTelNumCopyWriter());
      newProduct.setTelNum(product.getTelNum());
      newProduct.setShopWcStock(product.getShopWcStock());
      newProduct.setSellingDescription(product.getSellingDescription());
      newProduct.setShopStock(product.getShopStock());
      newProduct.setShopTuhuStock(product.getShopTuhuStock());
      newProduct.setOriginalPrice(product.getOriginalPrice());
      newProduct.setStarProduct(product.getStarProduct());
      newProduct.setShowBatterySupplier(product.getShowBatterySupplier());
      newProduct.setSupplierCopyWriter(product.getSupplierCopyWriter());
      newProduct.setRepair(product.getIsRepair());
      newProduct.setRouteList(product.getRouteList());
      if (ObjectUtil.checkNotNull(product.getTags())) {
        newProduct.setTags(product.getTags());
      }
    }
    return newProduct;
  }

  /**
   * Appends only products that pass ObjectUtil.checkNotNull; the raw list type lets it fill the
   * untyped LinkedList built in handlePageResult.
   */
  private static void addIfNotNull(List items, NewProduct product) throws Exception {
    if (ObjectUtil.checkNotNull(product)) {
      items.add(product);
    }
  }

  /**
   * A null callback is skipped. The throws clause lets this run as an RxJava callback.
   */
  private static void notifyResult(ResultCallback callback, MaintenanceAddAntifreezeModel model)
      throws Exception {
    if (callback != null) {
      callback.finish(model);
    }
  }

  //添加商品到养车计划
  private void addProductToCar(String pid) {
    // Sends the product, the vehicle TID, the shop and recId; the params are posted in the form
    // returned by THHttpRequestParamsExpansionHelper.getExpandedParams.
    JSONObject params = new JSONObject();
    params.put("productId", pid);
    params.put("vehicleTId", carBrandModel.getTID());
    params.put("shopId", businessService.getShopId());
    params.put("recId", recId);
    THHttpPlatFormRequest.builder(this,
        AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_addProductIntoQPLCar))
        .response(new THHttpPlatFormResponse<String>() {
          @Override public void failed(int errorCode, String error, String id) {
            showToast(error);
          }

          @Override public void success(String data) {
            // Shows the text the server returned.
            ToastUtil2.getInstance().showShort(AddProductActivity.this, data);
          }
        })
        .build()
        .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
  }

  // 将分页结果转换为产品列表后回调
  private void handlePageResult(PageResult pageResult,
      ResultCallback<MaintenanceAddAntifreezeModel> callback) {
    // A null PageResult or null results list sends a null model to the callback, which shows the
    // empty view.
    if (ObjectUtil.checkNotNull(pageResult) && ObjectUtil.checkNotNull(pageResult.getResults())) {
      MaintenanceAddAntifreezeModel model = new MaintenanceAddAntifreezeModel();
      // The model holds this list before any rows arrive, so rows added later are visible through
      // model.getItems().
      List items = new LinkedList();
      model.setItems(items);
      model.setTotalItems(pageResult.getTotal());
      // map runs on the thread that calls subscribe, rows are added on an io thread, and
      // completion switches to the main thread so the callback can touch views. The total comes
      // from getTotal(), not from the number of rows converted.
      Observable.fromIterable(pageResult.getResults())
          .map(AddProductActivity::toNewProduct)
          .observeOn(Schedulers.io())
          .doOnNext(product -> addIfNotNull(items, product))
          .observeOn(AndroidSchedulers.mainThread())
          .doOnComplete(() -> notifyResult(callback, model))
          .subscribe();
    } else if (callback != null) {
      callback.finish(null);
    }
  }

}
