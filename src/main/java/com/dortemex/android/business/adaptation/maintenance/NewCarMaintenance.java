package com.dortemex.android.business.adaptation.maintenance;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.maintenance.adapter.MaintenanceTypeAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProjectTitleAdapter;
import com.dortemex.android.business.adaptation.maintenance.adapter.RepairTirePartAdapter;
import com.dortemex.android.business.adaptation.maintenance.dialog.BatteryApplyDialog;
import com.dortemex.android.business.adaptation.maintenance.dialog.ChooseFdjDialog;
import com.dortemex.android.business.adaptation.maintenance.dialog.ProjectExplainDialog;
import com.dortemex.android.business.adaptation.maintenance.floatingView.CloseHideFloating;
import com.dortemex.android.business.adaptation.maintenance.inter.InputFinishCallback;
import com.dortemex.android.business.adaptation.maintenance.inter.ItemsLoadCallback;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceParamModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceData;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.RepairTirePartModel;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel;
import com.dortemex.android.business.adaptation.maintenance.model.exception.ExceptionData;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.ExceptionDataV2;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseItemManager;
import com.dortemex.android.business.adaptation.modal.CouponModal;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateQuotationBean;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.adaptation.OrderChannelTypeListModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollHelper;
import com.dortemex.android.lib.widget.headerScrollView.HeaderScrollView;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.widget.FloatImageView;
import com.dortemex.android.platform.widget.HoverButtonLayout;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;

import io.reactivex.disposables.CompositeDisposable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import logging.LoadEndNotifier;
import logging.Logger2;
import org.json.JSONObject;
import presenter.MaintenancePresenter;

/**
 * 新养护界面
 */
@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements MaintenanceView, HeaderScrollHelper.ScrollableContainer, TrackablePage {

    private static final String COUPON_DIALOG_CACHE_KEY = "cache_user_id_show_coupon_dialog";
    public static final String ADAPTER_TYPE = "ADAPTER_TYPE";
    private static final String REPAIR_TIRE_FUNCTION_KEY = "repair-tire-is-function-on";
    public static final String BATTERY_TYPE = "BATTERY_TYPE";
    private static final int REQUEST_CODE_SELECT_CAR = 8080;
    private static final int REQUEST_CODE_LOGIN = 10030;
    private static final int REQUEST_CODE2 = 10040;
    private static final String MAINTAIN_V2_PATH = "/adaptation/maintainV2";
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private List<String> selectedPackageTypes;
    private RecyclerView recyclerView;
    private boolean isFirstLoad;
    private LinearLayout contentLayout;
    private View emptyView;
    private String orderNo;
    private QMUIRoundButton confirmButton;
    private String shopId;
    private QMUIRoundButton cancelButton;
    private String source;
    private TextView totalPriceView;
    private StringBuffer messageBuffer;
    private TextView discountPriceView;
    private RelativeLayout.LayoutParams layoutParams;
    private TextView couponTextView;
    private String pageType;
    private TuhuMediumTextView titleView;
    private BatteryApplyDialog batteryApplyDialog;
    private String baoYangType;
    private String carTypeId;
    private boolean adding;
    private ExceptionData exceptionData;
    private Map<String, List<KnowledgeTagModel>> knowledgeTagMap;
    private ExceptionDataV2 exceptionDataV2;
    private NewMaintenanceData selectedMaintenanceData;
    private String vin;
    private Map<String, String> extraParams;
    private CarModel carModel;
    private boolean hasCoupon;
    private String couponId;
    private ImageView backImage;
    private String packageTypes;
    private TextView carNameView;
    private boolean isTireRepairOn;
    private TextView carInfoView;
    private RelativeLayout couponLayout;
    private THButton submitButton;
    private RelativeLayout couponTipLayout;
    private THButton quoteButton;
    private THTextView couponEntryView;
    private RecyclerView titleRecyclerView;
    private ImageView arrowImage;
    private CustomerModel customerModel;
    private CarBrandModel carBrandModel;
    private boolean isFromOrder;
    ProjectExplainDialog projectExplainDialog;
    private OrderChannelTypeListModel orderChannelType;
    private int projectIndex;
    private QMUIBottomSheet bottomSheet;
    private MaintenanceTypeAdapter typeAdapter;
    private int categoryIndex;
    private RepairTirePartAdapter repairTirePartAdapter;
    public String defaultSelectPackageType;
    private int selectedPosition;
    private int itemIndex;
    private TextView tireTipView;
    private HeaderScrollView headerScrollView;
    private int productIndex;
    private JKRoundTextView roundTextView;
    private ProjectTitleAdapter projectTitleAdapter;
    private int typeIndex;
    private JKRoundTextView partTagView;
    private JKRoundTextView laborTagView;
    private HoverButtonLayout hoverButtonLayout;
    private JKRoundTextView remarkTagView;
    private FloatImageView floatImageView;
    private View dividerView;
    private String fuCode;
    private String repairCode;
    private NewMaintenanceItem currentItem;
    private TextView repairTipView;
    private int requestType;
    public MaintenancePresenter mMaintenancePresenter;
    private String carModelName;
    private String tid;
    private String remarkPackageType;
    private Animation slideAnimation;
    private boolean isNewExpand;
    private IQPLDispatch qplDispatch;
    private QMUIBottomSheet bottomSheet2;
    private LoadEndNotifier dataLoader;
    private AddOrCutNumView addCutNumView;
    private TextView priceTextView;
    private EditText searchEditText;
    private RelativeLayout rootLayout;
    private TextView originalPriceView;
    private ButtonBgUi confirmRemarkButton;
    private NewMaintenanceData maintenanceData;
    private TextView couponPriceView;
    private CouponModal couponModal;
    private View maskView;
    private NewCategoryItem currentCategoryItem;
    private BaseItemManager itemManager;
    private LinearLayout contentLayout2;
    private TakePriceModel takePriceModel;
    private int scrollY;
    private LinearLayout fadeLayout;
    private MaintenanceParamModel paramModel;
    private JSONArray productArray;
    private int scrollDistance;
    private ChooseFdjDialog chooseFdjDialog;
    private ViewClickListener clickListener;
    private TrackPage trackPage;
    private CloseHideFloating closeHideFloating;
    private CreateQuotationBean.OfferSheetItems offerSheetItems;
    private IBusinessAdaptationService businessService = THServiceManager.get(IBusinessAdaptationService.class);
    private boolean isDataRequested = false;
    // 保养类型过滤集合
    private List<String> baoYangTypeFilter = new ArrayList<>();
    private List<String> excludedCodes = new ArrayList<>();
    private String userId_ = "";
    private String chosenType = "";
    public AtomicBoolean isPerformClick = new AtomicBoolean(true);
    private CompositeDisposable disposables = new CompositeDisposable();
    private JSONObject publicProperties = new JSONObject();
    boolean initialLoadPending = true;
    private boolean hasJumpedToCrossShop = false;
    private boolean isFlutterFeedback = false;
    private Handler handler = new Handler();
    public long mTTIStartupTime = 0;

    private Runnable hideCouponRunnable = new Runnable() {
        @Override
        public void run() {
            // This runs after a delay, so the activity may already be finishing or the layout
            // gone. Each guard stops the run early instead of touching views that are no longer
            // valid.
            if (NewCarMaintenance.this.isFinishing()) {
                return;
            }
            if (NewCarMaintenance.isFromNewOffer(NewCarMaintenance.this)) {
                return;
            }
            if (NewCarMaintenance.getBottomLayout(NewCarMaintenance.this) == null) {
                return;
            }
            // Any running slide animation is cancelled before the view is set to GONE. Otherwise
            // the animation could keep drawing the view after it is hidden.
            if (NewCarMaintenance.getTopLayout(NewCarMaintenance.this).getVisibility() == View.VISIBLE) {
                if (NewCarMaintenance.getSlideAnimation(NewCarMaintenance.this) != null) {
                    NewCarMaintenance.getSlideAnimation(NewCarMaintenance.this).cancel();
                }
                NewCarMaintenance.getTopLayout(NewCarMaintenance.this).setVisibility(View.GONE);
            }
            Logger2.d("优惠券弹窗消失");
            if (NewCarMaintenance.getTitleTextView(NewCarMaintenance.this) == null) {
                return;
            }
            NewCarMaintenance maintenance = NewCarMaintenance.this;
            NewCarMaintenance.showBottomPanel(maintenance, true, NewCarMaintenance.getTitleTextView(maintenance));
            // The pending runnable starts 450 ms after the bottom panel is shown again. It is
            // posted on the same handler as this runnable, so both run on the same thread in
            // order.
            NewCarMaintenance.getHandler(NewCarMaintenance.this).postDelayed(NewCarMaintenance.getPendingRunnable(NewCarMaintenance.this), 450L);
        }
    };

    // 在优惠券入口上方弹出可用优惠券提示
    private Runnable showCouponPopoverRunnable = new Runnable() {
        @Override
        public void run() {
            NewCarMaintenance maintenance = NewCarMaintenance.this;
            // The bottom panel is hidden before the popover is anchored on the title view.
            // hideCouponRunnable shows the panel again.
            NewCarMaintenance.showBottomPanel(maintenance, false, NewCarMaintenance.getTitleTextView(maintenance));
            String couponText;
            if (NewCarMaintenance.getCouponModal(NewCarMaintenance.this) != null) {
                int couponType = NewCarMaintenance.getCouponModal(NewCarMaintenance.this).getCouponType();
                // Each coupon type reads a different field of the modal. Types 0 and 3 show one
                // hundredth of their amount. Any other type, or a missing modal, falls back to a
                // plain label with no amount.
                if (couponType == 0) {
                    couponText = NewCarMaintenance.getCouponModal(NewCarMaintenance.this).getReduceAmount() / 100 + "\u5143\u52b5";
                } else if (couponType == 3) {
                    couponText = NewCarMaintenance.getCouponModal(NewCarMaintenance.this).getDeduction() / 100 + "\u5143\u52b5";
                } else if (couponType == 4) {
                    // Discount is stored in tenths: 85 becomes 8.5, and 80 becomes 8.0, which
                    // stripTrailingZeros cuts to 8. toPlainString keeps 100 (10.0) printing as 10
                    // instead of 1E+1.
                    couponText = new BigDecimal(String.valueOf(NewCarMaintenance.getCouponModal(NewCarMaintenance.this).getDiscount() / 10.0))
                            .stripTrailingZeros().toPlainString() + "\u6298\u52b5";
                } else {
                    couponText = "\u52b5";
                }
            } else {
                couponText = "\u52b5";
            }
            String popoverText = "\u8be5\u5ba2\u6237\u6709\u4e00\u5f20" + couponText + "\u53ef\u7528";
            PopoverWindow.builder(NewCarMaintenance.this).popoverText(popoverText)
                    .paddingStart(DensityUtils2.dp2px(8.0f))
                    .paddingEnd(DensityUtils2.dp2px(8.0f)).isCloseShow(true)
                    .popoverArrowPosition(THPopoverArrowPosition.BOTTOM_RIGHT).build()
                    .show(NewCarMaintenance.getTitleTextView(NewCarMaintenance.this),
                            DensityUtils2.dp2px(11.0f), -8);
        }
    };
    private int retryCount = 0;
    private final HashMap<String, String> partNamesByPid = new HashMap<String, String>();
    private final HashMap<String, String> productCounts = new HashMap<String, String>();
    private final HashMap<String, Boolean> selectionMap = new HashMap<String, Boolean>();
    private boolean isFirstResume = true;

    private void expandDefaultPackages(NewMaintenanceData data, String chooseTypes) {
        for (MaintenanceTypeModel tm : data.getProjects()) {
            for (BaoYangProjectModel model : tm.getBaoYangProjects()) {
                for (NewMaintenanceCategory category : model.getCategories()) {
                    for (NewCategoryItem categoryItem : category.getItems()) {
                        // chooseTypes must be non-null. It is split on bare commas with no
                        // trimming, so "a, b" matches "a" but not "b". Package types are compared
                        // by exact string equality.
                        List<String> list1 = Arrays.asList(chooseTypes.split(","));
                        Logger2.e("----------------------------------");
                        Logger2.e("chooseTypes1:" + chooseTypes);
                        Logger2.e("chooseTypes2:" + list1);
                        Logger2.e("chooseType0:" + categoryItem.getPackageType());
                        Logger2.e("----------------------------------");
                        if (list1.contains(categoryItem.getPackageType())) {
                            Logger2.e("chooseType:" + categoryItem.getPackageType());
                            // The item is marked for default expansion before its products load.
                            // If the load fails, only a log line is written and the flag stays
                            // set.
                            categoryItem.setIsDefaultExpand(true);
                            expandGetProduct(categoryItem.getPackageType(), categoryItem.getItems(), Boolean.FALSE, new ItemsLoadCallback() {
                                @Override
                                public void loadFailed() {
                                    Logger2.d("获取失败");
                                }

                                @Override
                                public void loadSuccess(List<NewMaintenanceItem> itemList) {
                                    // Each successful load refreshes the adapter and recomputes
                                    // the total. With several matching items, the total is
                                    // recomputed once per item, in whatever order the loads
                                    // complete.
                                    NewCarMaintenance.this.setExpandData(categoryItem, itemList);
                                    NewCarMaintenance.getTypeAdapter(NewCarMaintenance.this).setExpand();
                                    NewCarMaintenance.this.totalPriceChanged(true);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onRemarkCloseClick(View view) {
        // The remark sheet is dismissed before the click is tracked, and the tracking call must
        // follow the dismissal on this path.
        bottomSheet2.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void expandSelectedPackages(String chooseTypes) {
        // Nothing is expanded until selectedMaintenanceData has been set.
        if (ObjectUtil.checkNull(selectedMaintenanceData)) {
            return;
        }
        for (MaintenanceTypeModel tm : selectedMaintenanceData.getProjects()) {
            for (BaoYangProjectModel model : tm.getBaoYangProjects()) {
                for (NewMaintenanceCategory category : model.getCategories()) {
                    for (NewCategoryItem categoryItem : category.getItems()) {
                        List<String> list1 = Arrays.asList(chooseTypes.split(","));
                        Logger2.e("----------------------------------");
                        Logger2.e("chooseTypes1:" + chooseTypes);
                        Logger2.e("chooseTypes2:" + list1);
                        Logger2.e("chooseType0:" + categoryItem.getPackageType());
                        Logger2.e("----------------------------------");
                        if (list1.contains(categoryItem.getPackageType())) {
                            Logger2.e("chooseType:" + categoryItem.getPackageType());
                            categoryItem.setIsDefaultExpand(true);
                            // Same expansion as expandDefaultPackages, but over
                            // selectedMaintenanceData. On success it may also scroll to the
                            // default package.
                            expandGetProduct(categoryItem.getPackageType(), categoryItem.getItems(), Boolean.FALSE, new ItemsLoadCallback() {
                                @Override
                                public void loadFailed() {
                                    Logger2.d("获取失败");
                                }

                                @Override
                                public void loadSuccess(List<NewMaintenanceItem> itemList) {
                                    NewCarMaintenance.this.setExpandData(categoryItem, itemList);
                                    NewCarMaintenance.getTypeAdapter(NewCarMaintenance.this).setExpand();

                                    List<String> reloadPackage = NewCarMaintenance.getSelectedMaintenanceData(NewCarMaintenance.this).getNeedReloadPackage();
                                    // The scroll only happens when a default package type was
                                    // requested and the data lists packages to reload.
                                    if (!TextUtils.isEmpty(defaultSelectPackageType) && reloadPackage != null) {
                                        // The scroll is posted to run on a later pass of the
                                        // message loop, after the current adapter update, so the
                                        // window position it reads reflects the expanded list.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 滚动到默认选中的项目
                                                if (mMaintenancePresenter != null && mMaintenancePresenter.view != null) {
                                                    int[] location = new int[2];
                                                    mMaintenancePresenter.view.getLocationInWindow(location);
                                                    Logger2.e("y = " + location[1]);
                                                    // Scrolls so the presenter's view ends up 320 dp
                                                    // below the window top. For example, with the view
                                                    // at y = 1500 px on a 3x screen (320 dp = 960 px),
                                                    // the list scrolls by 540 px. A negative result
                                                    // scrolls up.
                                                    NewCarMaintenance.getRecyclerView(NewCarMaintenance.this).scrollBy(0, location[1] - DensityUtils2.dp2px(320.0f));
                                                    // Cleared after the first scroll, so later
                                                    // expansions do not jump the list again.
                                                    defaultSelectPackageType = null;
                                                }
                                            }
                                        });
                                    }
                                    NewCarMaintenance.this.totalPriceChanged(true);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onRemarkConfirmClick(String packageType, InputFinishCallback callback, View view) {
        String s = searchEditText.getText().toString().trim();
        // Blank or whitespace-only input keeps the sheet open and stores nothing. The click is
        // still tracked on this path, because the tracking call must run on every exit.
        if (TextUtils.isEmpty(s)) {
            this.showToast("请输入备注");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        bottomSheet2.dismiss();
        // Both maps are keyed by packageType here. The remark and the current count from
        // addCutNumView are stored together, before the callback is told that input is finished.
        partNamesByPid.put(packageType, s);
        productCounts.put(packageType, addCutNumView.getNum());
        callback.finishInput();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns a two-element array: [0] is the Double sum of the first tag of every used item, [1]
     * is the second tag of the last used item that had one. A null or empty list gives [0.0, ""].
     */
    private Object[] sumUsedPricesAndTag(List<NewCategoryItem> items) {
        double sumPrice = 0d;
        String tagText = "";
        if (ObjectUtil.checkNotNull(items)) {
            for (int i = 0; i < items.size(); i++) {
                NewCategoryItem newCategoryItem = items.get(i);
                if (ObjectUtil.checkNotNull(newCategoryItem) && ObjectUtil.checkNotNull(newCategoryItem.getUsedItems())) {
                    for (int j = 0; j < newCategoryItem.getUsedItems().size(); j++) {
                        String[] tags = MaintenanceUtil.getTags(newCategoryItem.getUsedItems().get(j).getProduct());
                        if ((tags != null) && (tags.length > 0)) {
                            if (ObjectUtil.checkNotNull(tags[0])) {
                                // The first tag must be numeric text; Double.parseDouble throws
                                // NumberFormatException otherwise.
                                sumPrice += Double.parseDouble(tags[0]);
                            }
                            if (ObjectUtil.checkNotNull(tags[1])) {
                                // Each later item overwrites the text, so only the last non-null
                                // second tag is kept.
                                tagText = tags[1];
                            }
                        }
                    }
                }
            }
        }
        return new Object[]{sumPrice, tagText};
    }

    private void onTireFunctionFlag(final String packageType, final String minimumPrices, final NewCategoryItem categoryItem, final InputFinishCallback callback, Boolean isNewExpand) {
        // isNewExpand is unboxed here, so it must not be null.
        if (isNewExpand) {
            showRepairTirePopNew(packageType, minimumPrices, categoryItem, callback);
        } else {
            showRepairTirePopOld(packageType, minimumPrices, callback);
        }
    }

    /**
     * Adds the corporate discount of every used item across all category items. Null lists and
     * null entries are skipped, so an empty or null input gives 0.
     */
    private double sumCorporateDiscount(List<NewCategoryItem> items) {
        double sumDiscount = 0d;
        if (ObjectUtil.checkNotNull(items)) {
            for (int i = 0; i < items.size(); i++) {
                NewCategoryItem newCategoryItem = items.get(i);
                if (ObjectUtil.checkNotNull(newCategoryItem) && ObjectUtil.checkNotNull(newCategoryItem.getUsedItems())) {
                    for (int j = 0; j < newCategoryItem.getUsedItems().size(); j++) {
                        sumDiscount += MaintenanceUtil.getCorporateDiscount(newCategoryItem.getUsedItems().get(j).getProduct());
                    }
                }
            }
        }
        return sumDiscount;
    }

    @SensorsDataInstrumented
    private void onTireCloseClick(View view) {
        bottomSheet.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns the pid of the first used item whose pid is a key in selectionMap, or null when none
     * is. getUsedItems() on the argument must not return null.
     */
    private String getItemKey(NewCategoryItem items) {
        for (NewMaintenanceItem maintenanceItem : items.getUsedItems()) {
            if (ObjectUtil.checkNotNull(maintenanceItem.getProduct())
                    && ObjectUtil.checkNotNull(maintenanceItem.getProduct())
                    && ObjectUtil.checkNotNull(maintenanceItem.getProduct().getPid())
                    && selectionMap.containsKey(maintenanceItem.getProduct().getPid())) {
                return maintenanceItem.getProduct().getPid();
            }
        }
        return null;
    }

    private void onTirePartClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips only the tapped part's selection. Other parts keep their state, so several parts
        // can be selected at once.
        repairTirePartAdapter.getData().get(position).setSelect(!repairTirePartAdapter.getData().get(position).isSelect());
        // Rebinds the whole list, not only the changed row.
        repairTirePartAdapter.notifyDataSetChanged();
    }
}
