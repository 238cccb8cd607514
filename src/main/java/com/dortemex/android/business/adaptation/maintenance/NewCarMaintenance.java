/*
 * Drives a maintenance adaptation list for one car. onCreate reads the car, the customer and the
 * record ids from the Intent. getMainData then posts the car to the maintenance index endpoint and
 * feeds the returned tree of types, projects, categories and items into MaintenanceTypeAdapter and
 * ProjectTitleAdapter. The adapter calls back through the MaintenanceView methods to expand
 * packages, swap or add products and enter remarks, and totalPriceChanged then recomputes prices
 * and the AppConfig selection lists. After a successful load the exception-recommendation request
 * runs unless a dialog was already opened, and the coupon check follows it. Selections leave
 * through QuotationClickListener or submitQuotation, carrying partNamesByPid, productCounts and
 * extraParamsMap.
 */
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
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;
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
import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.dialog.RepairExceptionDialog;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import androidx.annotation.NonNull;
import com.dortemex.android.business.adaptation.maintenance.dialog.RepairExceptionDialogV2;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.DismissListener;
import android.content.Intent;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.adaptation.maintenance.model.exception.AbnormalItems;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.AbnormalItemsV2;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import android.view.Gravity;
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.adaptation.maintenance.model.ProductInfo;
import io.reactivex.Observable;
import com.dortemex.android.business.adaptation.maintenance.model.exception.QplParts;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.QplPartsV2;
import app.maintenance2.PackageDependItem;
import com.dortemex.android.business.adaptation.maintenance.model.exception.Options;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.OptionsV2;
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProfileListModel;
import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.ordercreate.model.QuotationInfoModel;
import com.dortemex.android.business.adaptation.maintenance.model.ReplaceProductBeen;
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem;
import android.os.Message;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import com.dortemex.android.business.base.router.RouterHelper;
import android.widget.FrameLayout;
import com.dortemex.android.lib.widget.floatinglayer.FloatingLayerCallback;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import java.util.Collections;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.business.adaptation.OfferSheetHelper;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.util.NumberParser;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.quotation.SelectHourlyWadgeModel;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.dortemex.android.lib.util.MmkvStore;
import com.alibaba.fastjson.TypeReference;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import app.ui.dialog.LayoutDialog;
import android.content.res.ColorStateList;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceBatteryRequireModel;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import android.graphics.Color;
import com.dortemex.android.lib.widget.jk.delegate.RoundDelegate;
import com.dortemex.android.business.base.toolkit.kefu.model.THKeFuSession;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.business.adaptation.tirechoose.helper.TireChooseHelper;
import android.os.Build;
import android.view.ViewGroup;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.business.adaptation.maintenance.model.OfferClickModel;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import android.annotation.SuppressLint;
import android.view.animation.AnimationUtils;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import org.json.JSONException;
import androidx.core.content.ContextCompat;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.adaptation.maintenance.model.PackageOption;
import java.util.LinkedList;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeViewHolder;
import com.dortemex.android.business.adaptation.maintenance.model.ProductInfoList;
import com.dortemex.android.business.adaptation.maintenance.model.Vehicle;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.Data;
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProjectList;
import com.dortemex.android.lib.dt.crash.DtCrashManager;
import com.dortemex.android.lib.dt.crash.ExceptionInfo;
import java.util.Iterator;
import app.pinyin.PinyinConverter;
import com.dortemex.android.business.adaptation.maintenance.inter.SelectConfirmListener;
import com.dortemex.android.platform.dialog.THDialogHelper;
import android.view.MotionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangExpandPackageModel;
import com.dortemex.android.business.adaptation.maintenance.dialog.ProfileListDialog;
import com.dortemex.android.business.adaptation.maintenance.model.profilelistresp.ProfileListRespModel;
import android.os.Bundle;
import view.ViewWrapper;
import com.dortemex.android.business.adaptation.maintenance.adapter.CategoryTreeAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangAdviseModel;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;

/**
 * 新养护界面
 */
@Route(path = "/fit/maintainList")
public class NewCarMaintenance extends TuhuShopBaseActivity implements MaintenanceView, HeaderScrollHelper.ScrollableContainer, TrackablePage {

    /**
     * Same text as the literal key that hasShownCouponDialog and saveCouponShownUser pass to
     * MmkvStore. Both methods spell the literal out instead of using this constant, so renaming
     * the key here alone would not move the stored list of record ids.
     */
    private static final String COUPON_DIALOG_CACHE_KEY = "cache_user_id_show_coupon_dialog";
    public static final String ADAPTER_TYPE = "ADAPTER_TYPE";
    /**
     * Same text as the switch name that showRepairTirePop passes to
     * PackageTypeConfig.getFunctionOn. The call uses the literal, so the two must change together.
     */
    private static final String REPAIR_TIRE_FUNCTION_KEY = "repair-tire-is-function-on";
    /**
     * Same value that setRefreshEnabled and handleBatteryForNew compare maintainType against as a
     * literal. When the Intent's pageType equals it, pull-to-refresh is disabled and the loaded
     * tree is pruned down to battery check items.
     */
    public static final String BATTERY_TYPE = "BATTERY_TYPE";
    /**
     * onActivityResult handles this code by reading the orderNo and recId extras, each defaulting
     * to -1. It then opens the tire order detail screen and finishes this activity.
     */
    private static final int REQUEST_ORDER_DETAIL = 8080;
    /**
     * Request code shared by both changeProduct overloads. onActivityResult uses it to route a
     * picked product either into a same-series request or into a direct replacement at the saved
     * indices.
     */
    private static final int REQUEST_CHANGE_PRODUCT = 10030;
    /**
     * Request code used by add2L. onActivityResult inserts the returned product at the indices
     * add2L saved, through setAdd1LResult.
     */
    private static final int REQUEST_ADD_PRODUCT = 10040;
    /**
     * Holds the same route text that onCreate assigns to pageCode as a literal before calling
     * super.onCreate.
     */
    private static final String MAINTAIN_V2_PATH = "/adaptation/maintainV2";
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private List<String> selectedPackageTypes;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener projectScrollListener;
    private boolean isFirstLoad;
    private LinearLayout contentLayout;
    private View emptyView;
    private String orderNo;
    private QMUIRoundButton confirmButton;
    private String shopId;
    private QMUIRoundButton cancelButton;
    private String source;
    private TextView totalPriceView;
    /**
     * Scratch buffer for the three-character tyre-repair key. loadReplaceProducts empties and
     * refills it on each tab tap, and confirmTirePart refuses confirmation while it is null or
     * shorter than three characters.
     */
    private StringBuffer messageBuffer;
    private TextView discountPriceView;
    private RelativeLayout.LayoutParams layoutParams;
    private TextView couponTextView;
    private String pageType;
    private TuhuMediumTextView titleView;
    private BatteryApplyDialog batteryApplyDialog;
    /**
     * Filled from the first request id the index call reports (see initialLoadPending). The
     * exception handlers compare it with NEW_BAOYANG to decide whether to open the recommendation
     * dialog, and expandGetProduct sends it as the request id of its click event.
     */
    private String baoYangType;
    private String carTypeId;
    /**
     * Re-entry guard for add1L. It is set before the request and cleared by setAdd1LResult on
     * every success and failure callback, so a second tap while a request is in flight is ignored.
     */
    private boolean adding;
    /**
     * Set by the V1 exception request. onCreateDemandClick prefers it over exceptionDataV2 when
     * building the demand list.
     */
    private ExceptionData exceptionData;
    /**
     * Map from product id to knowledge tags, filled by loadTagKnowledgeDocs. It stays null until
     * that callback runs, and getKnowledgeTags returns null meanwhile.
     */
    private Map<String, List<KnowledgeTagModel>> knowledgeTagMap;
    private ExceptionDataV2 exceptionDataV2;
    /**
     * Last non-null index response. expandSelectedPackages walks this tree and returns early while
     * it is still null.
     */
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
    /**
     * projectIndex, categoryIndex, itemIndex, productIndex and typeIndex remember where
     * changeProduct or add2L was opened, so that onActivityResult can address the same node when
     * the picked product returns. onActivityResult checks categoryIndex, itemIndex and
     * productIndex against the current list sizes before a direct replacement.
     */
    private int projectIndex;
    private QMUIBottomSheet bottomSheet;
    private MaintenanceTypeAdapter typeAdapter;
    private int categoryIndex;
    /**
     * Created once, together with bottomSheet, by whichever tyre popup builds the sheet first, and
     * reused by later popups. Its editable flag is fixed at creation time.
     */
    private RepairTirePartAdapter repairTirePartAdapter;
    /**
     * Package types from the Intent's packageType extra. After each successful index load they are
     * expanded through expandSelectedPackages. The scroll step there sets this field back to null,
     * so expansion callbacks that arrive after that skip the scroll.
     */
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
    /**
     * Code that getFuCode returns for the last complete three-character key.
     */
    private String fuCode;
    /**
     * Second character of the tyre-repair key. The two tyre-type tabs set it to "0" or "1", and it
     * becomes an empty string when a tab is deselected.
     */
    private String repairCode;
    private NewMaintenanceItem currentItem;
    private TextView repairTipView;
    private int requestType;

    /**
     * Wrapper whose view field gives expandSelectedPackages the on-screen position to scroll to.
     * onDestroy clears both the view and the wrapper, so posted scroll runnables then find null
     * and do nothing.
     */
    public ViewWrapper mMaintenancePresenter;
    private String carModelName;
    private String tid;
    private String remarkPackageType;
    private Animation slideAnimation;
    private boolean isNewExpand;
    private IQPLDispatch qplDispatch;
    private QMUIBottomSheet bottomSheet2;
    /**
     * Counts outstanding requests. Each request adds an observable before posting and removes it
     * in its callbacks. The listener set in onCreate reports the time it receives through
     * trackPagePerformance.
     */
    private LoadEndNotifier dataLoader;
    private AddOrCutNumView addCutNumView;
    private TextView priceTextView;
    private EditText searchEditText;
    private RelativeLayout rootLayout;
    private TextView originalPriceView;
    private ButtonBgUi confirmRemarkButton;
    /**
     * Most recent index response. Its extraInfo orderChannel is forwarded by openCouponPage and
     * loadPopUpCoupon when present.
     */
    private NewMaintenanceData maintenanceData;
    private TextView couponPriceView;
    /**
     * Coupon shown by showCouponModal. showCouponPopoverRunnable reads it to word the popover.
     */
    private CouponModal couponModal;
    private View maskView;
    private NewCategoryItem currentCategoryItem;
    private BaseItemManager itemManager;
    private LinearLayout contentLayout2;
    /**
     * When present, its entries whose skuId equals a product's skuId supply priceInfoList in
     * buildProfileListModel.
     */
    private TakePriceModel takePriceModel;
    private int scrollY;
    private LinearLayout fadeLayout;
    private MaintenanceParamModel paramModel;
    private JSONArray productArray;
    private int scrollDistance;
    private ChooseFdjDialog chooseFdjDialog;

    private QuotationClickListener clickListener;
    private TrackPage trackPage;
    private CloseHideFloating closeHideFloating;
    /**
     * Offer sheet items returned by the quotation flows. buildProfileListModel lets their install
     * type and quantity override the screen's values, and OfferSheetHelper.changeToOfferSheetItems
     * receives this field on each submission path.
     */
    private CreateQuotationBean.OfferSheetItems offerSheetItems;
    private IBusinessAdaptationService businessService = THServiceManager.get(IBusinessAdaptationService.class);
    /**
     * QuotationClickListener returns at once while this is true. setMaintenanceProjectData sets it
     * back to false after each index result.
     */
    private boolean isDataRequested = false;
    // 保养类型过滤集合
    private List<String> baoYangTypeFilter = new ArrayList<>();
    /**
     * needReloadPackage codes of the latest index response. They are passed to the adapter before
     * its data is replaced.
     */
    private List<String> excludedCodes = new ArrayList<>();
    private String userId_ = "";
    /**
     * The Intent's chosenType extra. getData passes it to getMainData, where it filters the
     * selected categories and, through handleCategoryMessage, becomes the source whose package
     * types expandDefaultPackages opens.
     */
    private String chosenType = "";
    public AtomicBoolean isPerformClick = new AtomicBoolean(true);
    /**
     * Shared CompositeDisposable for the Rx chains and for the PackageTypeConfig.setViewClick
     * bindings. onDestroy clears it, and queryCategoryByName recreates it if it is null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Page-level tracking properties. initIntentData stores cuserid and recId here, and
     * getTrackProperties returns this same object.
     */
    private JSONObject publicProperties = new JSONObject();
    /**
     * True until the first index response reports a request id; only that first id is stored into
     * baoYangType. onDestroy restores it to true.
     */
    boolean initialLoadPending = true;
    private boolean hasJumpedToCrossShop = false;
    private boolean isFlutterFeedback = false;
    /**
     * No-argument Handler bound to the looper of the thread that constructs the activity. It
     * schedules the coupon hide and popover runnables, and onDestroy removes both.
     */
    private Handler handler = new Handler();
    /**
     * Set to the current time in onCreate. It is passed to triggerTTiAnalysis when the index
     * request finishes, whether the request succeeds or fails.
     */
    public long mTTIStartupTime = 0;

    /**
     * Runs 3000 ms after showCouponModal starts the banner slide. It retracts the banner unless
     * the user already opened the coupon page, enlarges the coupon icon, and schedules
     * showCouponPopoverRunnable 450 ms later, while the 500 ms scale animation is still running.
     */
    private Runnable hideCouponRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable can fire after the user leaves; a finishing activity must not touch its
            // views.
            if (NewCarMaintenance.this.isFinishing()) {
                return;
            }
            // Set when the banner's open button was tapped. That handler already hid both layouts,
            // so nothing is left to do here.
            if (NewCarMaintenance.isFromNewOffer(NewCarMaintenance.this)) {
                return;
            }
            if (NewCarMaintenance.getBottomLayout(NewCarMaintenance.this) == null) {
                return;
            }
            // getTopLayout returns bottomBarLayout, the outer banner container. The slide is
            // cancelled first so it does not keep animating a view that is being hidden.
            if (NewCarMaintenance.getTopLayout(NewCarMaintenance.this).getVisibility() == View.VISIBLE) {
                if (NewCarMaintenance.getSlideAnimation(NewCarMaintenance.this) != null) {
                    NewCarMaintenance.getSlideAnimation(NewCarMaintenance.this).cancel();
                }
                NewCarMaintenance.getTopLayout(NewCarMaintenance.this).setVisibility(View.GONE);
            }
            Logger2.d("优惠券弹窗消失");
            // getTitleTextView returns couponDialogText, the coupon icon that toggleDiscountView
            // made visible. Both the scale and the popover anchor on it.
            if (NewCarMaintenance.getTitleTextView(NewCarMaintenance.this) == null) {
                return;
            }
            NewCarMaintenance maintenance = NewCarMaintenance.this;
            // Passing true scales the icon from 1.0 to 1.5 around its centre and holds the
            // enlarged size through fillAfter.
            NewCarMaintenance.showBottomPanel(maintenance, true, NewCarMaintenance.getTitleTextView(maintenance));
            // onDestroy removes the popover runnable along with this one, so neither fires on a
            // destroyed page.
            NewCarMaintenance.getHandler(NewCarMaintenance.this).postDelayed(NewCarMaintenance.getPendingRunnable(NewCarMaintenance.this), 450L);
        }
    };

    // 在优惠券入口上方弹出可用优惠券提示
    private Runnable showCouponPopoverRunnable = new Runnable() {
        @Override
        public void run() {
            NewCarMaintenance maintenance = NewCarMaintenance.this;
            // Passing false plays the reverse scale, from 1.5 back to 1.0, before the popover
            // appears above the icon.
            NewCarMaintenance.showBottomPanel(maintenance, false, NewCarMaintenance.getTitleTextView(maintenance));
            String couponText;
            if (NewCarMaintenance.getCouponModal(NewCarMaintenance.this) != null) {
                // The amount text depends on couponType. Type 0 divides reduceAmount by 100, type
                // 3 divides deduction by 100, and type 4 divides discount by 10.0. Any other type,
                // or no coupon at all, gets only the bare suffix.
                int couponType = NewCarMaintenance.getCouponModal(NewCarMaintenance.this).getCouponType();
                if (couponType == 0) {
                    couponText = NewCarMaintenance.getCouponModal(NewCarMaintenance.this).getReduceAmount() / 100 + "\u5143\u52b5";
                } else if (couponType == 3) {
                    couponText = NewCarMaintenance.getCouponModal(NewCarMaintenance.this).getDeduction() / 100 + "\u5143\u52b5";
                } else if (couponType == 4) {
                    // Worked example for type 4: discount 85 gives 8.5 and the text 8.5. Discount
                    // 80 gives 8.0, which stripTrailingZeros and toPlainString turn into 8.
                    couponText = new BigDecimal(String.valueOf(NewCarMaintenance.getCouponModal(NewCarMaintenance.this).getDiscount() / 10.0))
                            .stripTrailingZeros().toPlainString() + "\u6298\u52b5";
                } else {
                    couponText = "\u52b5";
                }
            } else {
                couponText = "\u52b5";
            }
            String popoverText = "\u8be5\u5ba2\u6237\u6709\u4e00\u5f20" + couponText + "\u53ef\u7528";
            // The popover anchors to the coupon icon with its arrow at the bottom right, 8 dp of
            // horizontal padding and a close button. It passes offsets of 11 dp and -8 to show.
            PopoverWindow.builder(NewCarMaintenance.this).popoverText(popoverText)
                    .paddingStart(DensityUtils2.dp2px(8.0f))
                    .paddingEnd(DensityUtils2.dp2px(8.0f)).isCloseShow(true)
                    .popoverArrowPosition(THPopoverArrowPosition.BOTTOM_RIGHT).build()
                    .show(NewCarMaintenance.getTitleTextView(NewCarMaintenance.this),
                            DensityUtils2.dp2px(11.0f), -8);
        }
    };
    private int retryCount = 0;
    /**
     * Remark text keyed by package type, or by repairTireFlag for run-flat tyre repair. The remark
     * and tyre popups fill it, getProductRemark reads it back, and it is passed into
     * OfferSheetHelper.changeToOfferSheetItems on submission.
     */
    private final HashMap<String, String> partNamesByPid = new HashMap<String, String>();
    /**
     * Quantity text under the same keys as partNamesByPid. The remark popup stores the count
     * editor's value, and the tyre popups store the summed tyre count. getCounts exposes this same
     * map, not a copy.
     */
    private final HashMap<String, String> productCounts = new HashMap<String, String>();
    /**
     * Per-key flag that tells the remark and tyre popups whether the count is editable.
     * getEditAble hands this same map out, and getItemKey looks product ids up in it.
     */
    private final HashMap<String, Boolean> selectionMap = new HashMap<String, Boolean>();
    private boolean isFirstResume = true;

    /**
     * Marks each category item in data whose packageType appears in the comma-separated
     * chooseTypes as default-expanded, and loads its products through expandGetProduct. Matching
     * is exact per element: for jy,kt the list is [jy, kt], so kt matches but " kt" with a leading
     * space would not. Each successful load writes the flattened products into that item,
     * refreshes the adapter's expansion and recomputes the total.
     */
    private void expandDefaultPackages(NewMaintenanceData data, String chooseTypes) {
        for (MaintenanceTypeModel tm : data.getProjects()) {
            for (BaoYangProjectModel model : tm.getBaoYangProjects()) {
                for (NewMaintenanceCategory category : model.getCategories()) {
                    for (NewCategoryItem categoryItem : category.getItems()) {
                        // The split is repeated for every item, and its result is the same each
                        // time.
                        List<String> chooseTypeList = Arrays.asList(chooseTypes.split(","));
                        Logger2.e("----------------------------------");
                        Logger2.e("chooseTypes1:" + chooseTypes);
                        Logger2.e("chooseTypes2:" + chooseTypeList);
                        Logger2.e("chooseType0:" + categoryItem.getPackageType());
                        Logger2.e("----------------------------------");
                        if (chooseTypeList.contains(categoryItem.getPackageType())) {
                            Logger2.e("chooseType:" + categoryItem.getPackageType());
                            categoryItem.setIsDefaultExpand(true);
                            // Boolean.FALSE reaches loading(isQuick), so no loading dialog is
                            // shown. A failure is only logged, and the item stays marked as
                            // expanded without products.
                            expandGetProduct(categoryItem.getPackageType(), categoryItem.getItems(), Boolean.FALSE, new ItemsLoadCallback() {
                                @Override
                                public void loadFailed() {
                                    Logger2.d("获取失败");
                                }

                                @Override
                                public void loadSuccess(List<NewMaintenanceItem> itemList) {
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

    /**
     * Closes the remark sheet without storing anything; partNamesByPid and productCounts keep
     * their earlier values.
     */
    @SensorsDataInstrumented
    private void onRemarkCloseClick(View view) {
        bottomSheet2.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same walk as expandDefaultPackages, but over selectedMaintenanceData and with one extra step
     * on success. When defaultSelectPackageType is still set and the response has a
     * needReloadPackage list, the list is scrolled toward the wrapper's view. The method returns
     * at once if no index response has arrived yet.
     */
    private void expandSelectedPackages(String chooseTypes) {
        if (ObjectUtil.checkNull(selectedMaintenanceData)) {
            return;
        }
        for (MaintenanceTypeModel tm : selectedMaintenanceData.getProjects()) {
            for (BaoYangProjectModel model : tm.getBaoYangProjects()) {
                for (NewMaintenanceCategory category : model.getCategories()) {
                    for (NewCategoryItem categoryItem : category.getItems()) {
                        List<String> chooseTypeList = Arrays.asList(chooseTypes.split(","));
                        Logger2.e("----------------------------------");
                        Logger2.e("chooseTypes1:" + chooseTypes);
                        Logger2.e("chooseTypes2:" + chooseTypeList);
                        Logger2.e("chooseType0:" + categoryItem.getPackageType());
                        Logger2.e("----------------------------------");
                        if (chooseTypeList.contains(categoryItem.getPackageType())) {
                            Logger2.e("chooseType:" + categoryItem.getPackageType());
                            categoryItem.setIsDefaultExpand(true);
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
                                    if (!TextUtils.isEmpty(defaultSelectPackageType) && reloadPackage != null) {
                                        // Posting defers the position measurement to a later
                                        // message on the handler's looper, after this callback
                                        // returns.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 滚动到默认选中的项目
                                                if (mMaintenancePresenter != null && mMaintenancePresenter.view != null) {
                                                    int[] location = new int[2];
                                                    mMaintenancePresenter.view.getLocationInWindow(location);
                                                    Logger2.e("y = " + location[1]);
                                                    // Scrolls by the view's window y minus 320 dp, so
                                                    // the view ends about 320 dp below the window top.
                                                    // Example: y = 1500 px at density 3, where 320 dp is
                                                    // 960 px, scrolls by 540 px.
                                                    NewCarMaintenance.getRecyclerView(NewCarMaintenance.this).scrollBy(0, location[1] - DensityUtils2.dp2px(320.0f));
                                                    // Cleared after the scroll, so expansion callbacks
                                                    // that arrive later skip this block.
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

    /**
     * Confirms the remark sheet opened by showOtherPop. An empty or blank remark shows a toast and
     * leaves the sheet open. Otherwise the trimmed remark and the count editor's value are stored
     * under packageType before callback.finishInput runs, so the callback can read them through
     * getProductRemark and getProductCount.
     */
    @SensorsDataInstrumented
    private void onRemarkConfirmClick(String packageType, InputFinishCallback callback, View view) {
        String s = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            this.showToast("请输入备注");
            // The click is tracked on this early return as well as on the normal path.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        bottomSheet2.dismiss();
        partNamesByPid.put(packageType, s);
        productCounts.put(packageType, addCutNumView.getNum());
        callback.finishInput();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Totals the first tag value of each used product in items, and keeps the second tag of the
     * last product that has one; both are returned as {Double, String}. Example: tags [12.5, a]
     * and [7.5, b] give {20.0, b}. refreshBcDiscount reads index 0 as the BC discount and index 1
     * as the link for the card button.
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
                                sumPrice += Double.parseDouble(tags[0]);
                            }
                            if (ObjectUtil.checkNotNull(tags[1])) {
                                tagText = tags[1];
                            }
                        }
                    }
                }
            }
        }
        return new Object[]{sumPrice, tagText};
    }

    /**
     * Chooses between the two tyre-repair popups from the remote switch result. True opens the
     * variant with size and tyre-type tabs; false opens the parts-only variant.
     */
    private void onTireFunctionFlag(final String packageType, final String minimumPrices, final NewCategoryItem categoryItem, final InputFinishCallback callback, Boolean isNewExpand) {
        if (isNewExpand) {
            showRepairTirePopNew(packageType, minimumPrices, categoryItem, callback);
        } else {
            showRepairTirePopOld(packageType, minimumPrices, callback);
        }
    }

    /**
     * Sums MaintenanceUtil.getCorporateDiscount over the product of each used item in the given
     * categories. Null lists and null categories add nothing to the sum.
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
     * Returns the product id of the first used item whose product pid is a key of selectionMap, or
     * null when none is. showRepairTirePopNew uses the result to decide whether tyre counts are
     * editable.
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

    /**
     * Flips the tapped tyre position's selection and redraws the list; confirmation later reads
     * these flags.
     */
    private void onTirePartClick(BaseQuickAdapter adapter, View view, int position) {
        repairTirePartAdapter.getData().get(position).setSelect(!repairTirePartAdapter.getData().get(position).isSelect());
        repairTirePartAdapter.notifyDataSetChanged();
    }

    private static final String TAG = "NewCarMaintenance";
    /**
     * Value of baoYangType for which neither exception dialog is opened.
     */
    private static final String NEW_BAOYANG = "1";
    private CarBrandModel carBrand;
    /**
     * Customer user id from the Intent: userId for Flutter launches, customerUserID otherwise.
     * initIntentData later replaces it with customer.getUserID() when a customer exists. It is
     * sent with most requests.
     */
    private String userId = "";
    /**
     * Arrival record id. Both exception requests require it, the coupon cache is keyed by it, and
     * onCreate uses it to fetch identity parameters before the first load.
     */
    private String recId;
    /**
     * identityType and identityId come from refreshWithCodes and are added to requests only when
     * present. An identityType of ENTERPRISE also suppresses the coupon check.
     */
    private String identityType;
    private String identityId;
    /**
     * The tyre tab handlers deselect an already selected tab only when this is true; otherwise
     * tapping a selected tab selects it again.
     */
    private boolean hasLoaded;

    /**
     * First character of the tyre-repair key: "0" or "1" from the two size tabs, or an empty
     * string after a deselect.
     */
    private String firstGroupSelection;
    /**
     * Third character of the tyre-repair key. It is derived from the package type in
     * showRepairTirePopNew, or is the package type itself in the parts-only branch of
     * confirmTirePart. loadReplaceProducts writes it into product pids, and confirmTirePart uses
     * it as a storage key and sku id.
     */
    private String repairTireFlag;

    private NewCategoryItem selectedCategory;
    private NewMaintenanceItem selectedItem;
    private JKRoundTextView cancelTextView;
    private JKRoundTextView confirmTextView;
    private JKRoundTextView fbTypeView;
    private JSONArray jsonArray;

    /**
     * Loads V1 exception recommendations for the arrival record; nothing is sent without a record
     * id or a car id. A successful response is stored for onCreateDemandClick. The first time, and
     * unless baoYangType is NEW_BAOYANG, it also opens RepairExceptionDialog, whose chosen
     * packages are expanded afterwards.
     */
    private void loadExceptionProjects() {
        if (TextUtils.isEmpty(recId)) {
            Logger2.e("到店记录id为空，不应调用get_exception_project_info");
            return;
        }
        if (TextUtils.isEmpty(carBrand.getCarId())) {
            return;
        }
        // Balanced by removeObservable in both the failure and the success callback.
        dataLoader.addObservable();
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("tid", carBrand.getTID());
        params.put("userId", userId);
        params.put("carId", carBrand.getCarId());
        params.put("receiveId", recId);
        if (ObjectUtil.checkNotNull(identityType)) {
            params.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            params.put("identityId", identityId);
        }
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.get_exception_project_info))
                .response(new THHttpPlatFormResponse<ExceptionData>() {
                    @Override
                    public void failed(int errCode, String thErrInfo, String requestId) {
                        // Clearing the flag lets a later response open the dialog again.
                        NewCarMaintenance.setSkipQuotationCheck(NewCarMaintenance.this, false);
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                        if (ObjectUtil.checkNotNull(thErrInfo)) {
                            ToastUtil2.getInstance().showCenterToast(NewCarMaintenance.this, thErrInfo);
                        } else {
                            ToastUtil2.getInstance().showCenterToast(NewCarMaintenance.this, "上检异常项推荐项目获取失败，可稍后再重试");
                        }
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                    }

                    @Override
                    public void success(ExceptionData response) {
                        if (ObjectUtil.checkNotNull(response)) {
                            NewCarMaintenance.setExceptionData2(NewCarMaintenance.this, response);
                            if (!NewCarMaintenance.isSkipQuotationCheck(NewCarMaintenance.this)
                                    && !TextUtils.equals(NewCarMaintenance.getBaoYangType2(NewCarMaintenance.this), NEW_BAOYANG)) {
                                // Set before showing, so further responses that arrive while the
                                // flag is set do not open a second dialog.
                                NewCarMaintenance.setSkipQuotationCheck(NewCarMaintenance.this, true);
                                RepairExceptionDialog.newInstance()
                                        .setExceptionData(response)
                                        .setCompositeDisposable(NewCarMaintenance.getCompositeDisposable(NewCarMaintenance.this))
                                        .setExpandPackageAction((selectedPackageIds, extraParamsMap, categoryList) -> handleExceptionIds(selectedPackageIds, extraParamsMap, categoryList))
                                        .show();
                            }
                        }
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                    }

                    // Stores the dialog's extra parameters for the offer sheet, tracks the shown
                    // options, then expands each chosen package. Every expansion is posted with
                    // the same 500 ms delay, so they run back to back rather than spread out.
                    private void handleExceptionIds(List selectedPackageIds, Map extraParamsMap, List categoryList) {
                        Logger2.d(TAG, "打印异常信｜ExceptionIds：" + extraParamsMap.toString());
                        NewCarMaintenance.setExtraParamsMap(NewCarMaintenance.this, extraParamsMap);
                        NewCarMaintenance.showCategoryList(NewCarMaintenance.this, categoryList);
                        for (String pkgId : (List<String>) selectedPackageIds) {
                            MainHandlerUtil.getHandler().postDelayed(() -> selectPackageDelayed(pkgId), 500L);
                        }
                    }

                    private void selectPackageDelayed(String packageId) {
                        // handleRepairTireFlag forwards to expandSelectedPackages, with this
                        // single id as the comma list.
                        NewCarMaintenance.handleRepairTireFlag(NewCarMaintenance.this, packageId);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Tap on confirmTextView, the size tab with id bt_over_17_size. A selected tab carries the tag
     * "1". When this tab is already selected and hasLoaded is true, it is deselected and
     * firstGroupSelection is cleared. Otherwise the other size tab is deselected, this one is
     * selected and firstGroupSelection is set to "0". The key is then rebuilt for the category
     * item.
     */
    @SensorsDataInstrumented
    private void onFirstTabClicked(NewCategoryItem category, View v) {
        if ("1".equals(confirmTextView.getTag()) && hasLoaded) {
            setRoundTextSelected(confirmTextView, false);
            firstGroupSelection = "";
        } else {
            if ("1".equals(cancelTextView.getTag())) {
                setRoundTextSelected(cancelTextView, false);
            }
            setRoundTextSelected(confirmTextView, true);
            firstGroupSelection = "0";
        }
        loadReplaceProducts(category);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * V2 variant of loadExceptionProjects, started from the index success path. Except when recId
     * is empty, each outcome reaches checkShowCouponDialog through refreshCategoryList: a failure,
     * a null response, a skipped dialog, the dialog's dismiss listener and the selection handler.
     */
    private void loadExceptionProjectItems() {
        if (TextUtils.isEmpty(recId)) {
            Logger2.e("到店记录id为空，不应调用get_exception_project_info");
            return;
        }
        if (TextUtils.isEmpty(carBrand.getCarId())) {
            // Without a car id the exception request is skipped, but the coupon check still runs.
            checkShowCouponDialog();
            return;
        }
        dataLoader.addObservable();
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("tid", carBrand.getTID());
        params.put("userId", userId);
        params.put("carId", carBrand.getCarId());
        params.put("receiveId", recId);
        if (ObjectUtil.checkNotNull(identityType)) {
            params.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            params.put("identityId", identityId);
        }
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.get_exception_project_items))
                .response(new THHttpPlatFormResponse<ExceptionDataV2>() {
                    @Override
                    public void failed(int errCode, String thErrInfo, String requestId) {
                        NewCarMaintenance.setSkipQuotationCheck(NewCarMaintenance.this, false);
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                        if (ObjectUtil.checkNotNull(thErrInfo)) {
                            ToastUtil2.getInstance().showCenterToast(NewCarMaintenance.this, thErrInfo);
                        } else {
                            ToastUtil2.getInstance().showCenterToast(NewCarMaintenance.this, "上检异常项推荐项目获取失败，可稍后再重试");
                        }
                        NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                    }

                    @Override
                    public void success(ExceptionDataV2 response) {
                        if (ObjectUtil.checkNotNull(response)) {
                            NewCarMaintenance.setExceptionDataV2(NewCarMaintenance.this, response);
                            if (!NewCarMaintenance.isSkipQuotationCheck(NewCarMaintenance.this)
                                    && !TextUtils.equals(NewCarMaintenance.getBaoYangType2(NewCarMaintenance.this), NEW_BAOYANG)) {
                                NewCarMaintenance.setSkipQuotationCheck(NewCarMaintenance.this, true);
                                // Unlike the V1 dialog, this one reports its dismissal, and the
                                // dismissal triggers the coupon check.
                                RepairExceptionDialogV2.newInstance()
                                        .setExceptionData(response)
                                        .setCompositeDisposable(NewCarMaintenance.getCompositeDisposable(NewCarMaintenance.this))
                                        .setOnDialogDismissListener(new DismissListener() {
                                            @Override
                                            public void onDismiss(@NonNull BaseDialog dialog) {
                                                Logger2.d("回调弹窗关闭事件-收到");
                                                NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                                            }
                                        })
                                        .setExpandPackageAction((selectedPackageIds, extraParamsMap, categoryList) -> handleExceptionItemIds(selectedPackageIds, extraParamsMap, categoryList))
                                        .show();
                            } else {
                                NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                            }
                        } else {
                            NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                        }
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();

                    }

                    // Same as the V1 handler, plus a coupon check right after the delayed
                    // expansions are scheduled.
                    private void handleExceptionItemIds(List selectedPackageIds, Map extraParamsMap, List categoryList) {
                        Logger2.d(TAG, "打印异常信V2｜ExceptionIds：" + extraParamsMap.toString());

                        NewCarMaintenance.setExtraParamsMap(NewCarMaintenance.this, extraParamsMap);
                        NewCarMaintenance.showCategoryList(NewCarMaintenance.this, categoryList);
                        for (String pkgId : (List<String>) selectedPackageIds) {
                            MainHandlerUtil.getHandler().postDelayed(() -> selectPackageDelayed(pkgId), 500L);
                        }
                        NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                    }

                    private void selectPackageDelayed(String packageId) {
                        NewCarMaintenance.handleRepairTireFlag(NewCarMaintenance.this, packageId);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Tap on cancelTextView, the size tab with id bt_down_17_size. It mirrors onFirstTabClicked
     * but sets firstGroupSelection to "1".
     */
    @SensorsDataInstrumented
    private void onDown17SizeClick(NewCategoryItem category, View v) {
        if ("1".equals(cancelTextView.getTag()) && hasLoaded) {
            setRoundTextSelected(cancelTextView, false);
            firstGroupSelection = "";
        } else {
            if ("1".equals(confirmTextView.getTag())) {
                setRoundTextSelected(confirmTextView, false);
            }
            setRoundTextSelected(cancelTextView, true);
            firstGroupSelection = "1";
        }
        loadReplaceProducts(category);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Main index request. When category is given, its packageType and items narrow the request;
     * source is the comma list of package types to expand once data arrives. On success the
     * response is filtered for battery mode, stored, shown and expanded. On failure the page shows
     * either the empty view with back and arrive-shop buttons or a retry view. Both paths continue
     * the coupon flow and report the time since onCreate.
     */
    private void loadMaintenanceData(final String source, NewCategoryItem category) {
        dataLoader.addObservable();
        // The spinner started here is stopped by setMaintenanceProjectData on success, or directly
        // in failed.
        showLoadingView();
        swipeRefreshLayout.setRefreshing(true);

        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("shopId", businessService.getShopId());
        params.put("userId", userId);
        params.put("carInfo", carModel);
        params.put("recId", recId);
        if (ObjectUtil.checkNotNull(identityType)) {
            params.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            params.put("identityId", identityId);
        }

        params.put("userId", userId);
        if (ObjectUtil.checkNotNull(category)) {
            params.put("packageType", category.getPackageType());
            params.put("items", category.getItems());
        }
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.API_bao_yang_index_v3))
                .response(new THHttpPlatFormResponse<NewMaintenanceData>() {
                    @Override
                    public void failed(int errCode, String thErrInfo, String requestId) {
                        NewCarMaintenance.this.finishLoadView();
                        if (NewCarMaintenance.getSwipeRefreshLayout(NewCarMaintenance.this) != null) {
                            NewCarMaintenance.getSwipeRefreshLayout(NewCarMaintenance.this).setRefreshing(false);
                        }
                        // For error code 10014 with a known customer, the empty view offers
                        // finishing or opening the arrive-shop screen. Any other failure shows the
                        // message with a retry button and hides emptyText.
                        if (errCode == 10014 && NewCarMaintenance.getCustomerModel(NewCarMaintenance.this) != null) {
                            NewCarMaintenance.getEmptyView(NewCarMaintenance.this).setVisibility(View.VISIBLE);
                            NewCarMaintenance.getPrimaryButton(NewCarMaintenance.this).setOnClickListener(v -> onFinishClick(v));
                            NewCarMaintenance.getSecondaryButton(NewCarMaintenance.this).setOnClickListener(v -> onArriveShopClick(v));
                        } else {
                            NewCarMaintenance.this.showToast(thErrInfo);
                            NewCarMaintenance.getEmptyView(NewCarMaintenance.this).setVisibility(View.GONE);
                            NewCarMaintenance.this.failedLoadView("获取保养项目失败", thErrInfo, "点击重试", v -> onRetryClick(v));
                            NewCarMaintenance.this.setMaintenanceCategoriesData(false, null);
                            NewCarMaintenance.getTotalPriceView(NewCarMaintenance.this).setVisibility(View.GONE);
                        }
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                        NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);

                        triggerTTiAnalysis("/fit/maintainList", mTTIStartupTime, null);
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                        // Only the first request id after creation is kept in baoYangType; later
                        // reloads leave it unchanged.
                        if (initialLoadPending) {
                            initialLoadPending = false;
                            NewCarMaintenance.setBaoYangType(NewCarMaintenance.this, requestId);
                        }
                    }

                    @Override
                    public void success(NewMaintenanceData response) {
                        NewCarMaintenance.setMaintenanceData(NewCarMaintenance.this, response);
                        // handleBatteryForNew prunes the response in place and returns the same
                        // object, so the returned value is not needed here.
                        NewCarMaintenance.processMaintenanceData(NewCarMaintenance.this, response);
                        if (response != null) {
                            NewCarMaintenance.setSelectedMaintenanceData(NewCarMaintenance.this, response);
                            if (ObjectUtil.checkNotNull(source)) {
                                // Starts the expansion requests before the adapter receives the
                                // data; their results are applied in the network callbacks.
                                NewCarMaintenance.loadCouponData(NewCarMaintenance.this, response, source);
                            }
                            // The reload codes must be in place before setMaintenanceProjectData
                            // hands the projects to the adapter.
                            NewCarMaintenance.setExcludedCodes(NewCarMaintenance.this, response.getNeedReloadPackage());
                            NewCarMaintenance.this.setMaintenanceProjectData(true, response);
                            if (response.getCarInfo() != null) {
                                NewCarMaintenance.setCarModel(NewCarMaintenance.this, response.getCarInfo());
                            }
                            NewCarMaintenance.setSelectedCodes(NewCarMaintenance.this, response.getExternalBaoYangInfo());
                        } else {
                            NewCarMaintenance.this.setMaintenanceProjectData(false, null);
                        }
                        NewCarMaintenance.this.finishLoadView();
                        // updateTotalPrice runs loadTagKnowledgeDocs for every package type now in
                        // the adapter.
                        NewCarMaintenance.updateTotalPrice(NewCarMaintenance.this);
                        // runDeferredInit runs addBaoYangRecord. It only runs when there is no
                        // customer, which is query mode.
                        if (NewCarMaintenance.getCustomerModel(NewCarMaintenance.this) == null) {
                            NewCarMaintenance.runDeferredInit(NewCarMaintenance.this);
                        }
                        NewCarMaintenance.getLoadingHelper(NewCarMaintenance.this).removeObservable();
                        // Starts the V2 exception request unless a recommendation dialog was
                        // already opened; in both cases the coupon check follows.
                        if (!NewCarMaintenance.isSkipQuotationCheck(NewCarMaintenance.this)) {
                            NewCarMaintenance.checkPendingUpdate(NewCarMaintenance.this);
                        } else {
                            NewCarMaintenance.refreshCategoryList(NewCarMaintenance.this);
                        }
                        // A package type supplied by the Intent is expanded, and scrolled to,
                        // after each successful load until the scroll step clears it.
                        if (!TextUtils.isEmpty(NewCarMaintenance.this.defaultSelectPackageType)) {
                            NewCarMaintenance.handleRepairTireFlag(NewCarMaintenance.this, NewCarMaintenance.this.defaultSelectPackageType);
                        }
                        triggerTTiAnalysis("/fit/maintainList", mTTIStartupTime, null);
                    }


                    @SensorsDataInstrumented
                    private void onRetryClick(View v) {
                        // Reloads with chosenType, not with the current selection as
                        // pull-to-refresh does.
                        NewCarMaintenance.fetchMaintenanceData(NewCarMaintenance.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @SensorsDataInstrumented
                    private void onArriveShopClick(View v) {
                        // Opens the arrive-shop info screen for this record with
                        // FLAG_ACTIVITY_CLEAR_TOP.
                        IBusinessAdaptationService service = THServiceManager.get(IBusinessAdaptationService.class);
                        service.goArriveShopInfoActivity(NewCarMaintenance.this,
                                NewCarMaintenance.getRecId(NewCarMaintenance.this), true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @SensorsDataInstrumented
                    private void onFinishClick(View v) {
                        NewCarMaintenance.this.finishTransparent();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }


                }).build().postBody(params);
    }

    /**
     * Tap on fbTypeView. It toggles like the size tabs, deselects roundTextView, and sets
     * repairCode to "0", the value that selects the run-flat names in getTyreTypeName.
     */
    @SensorsDataInstrumented
    private void onFbTypeClick(NewCategoryItem category, View v) {
        if ("1".equals(fbTypeView.getTag()) && hasLoaded) {
            setRoundTextSelected(fbTypeView, false);
            repairCode = "";
        } else {
            if ("1".equals(roundTextView.getTag())) {
                setRoundTextSelected(roundTextView, false);
            }
            setRoundTextSelected(fbTypeView, true);
            repairCode = "0";
        }
        loadReplaceProducts(category);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fetches customer-service sessions; updateKefuUnread then shows the matching unread count on
     * the floating button.
     */
    private void loadKeFuSessions() {
        KeFuChatHelper.getInstance().getTHKeFuSessionList(list -> updateKefuUnread(list));
    }

    /**
     * Tap on roundTextView. It sets repairCode to "1", which selects the standard-tyre names in
     * getTyreTypeName, and deselects fbTypeView.
     */
    @SensorsDataInstrumented
    private void onFourthTabClicked(NewCategoryItem category, View v) {
        if ("1".equals(roundTextView.getTag()) && hasLoaded) {
            setRoundTextSelected(roundTextView, false);
            repairCode = "";
        } else {
            if ("1".equals(fbTypeView.getTag())) {
                setRoundTextSelected(fbTypeView, false);
            }
            setRoundTextSelected(roundTextView, true);
            repairCode = "1";
        }
        loadReplaceProducts(category);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Copies a V2 abnormal item into the V1 type field by field, converting its options as well,
     * so that V2 data can go to the demand screen in V1 shape.
     */
    private AbnormalItems convert(AbnormalItemsV2 abnormalItemsV2) {
        AbnormalItems abnormalItems = new AbnormalItems();
        abnormalItems.setDisplayName(abnormalItemsV2.getDisplayName());
        abnormalItems.setImages(abnormalItemsV2.getImages());
        abnormalItems.setResultWord(abnormalItemsV2.getResultWord());
        abnormalItems.setSerialNumber(abnormalItemsV2.getSerialNumber());
        abnormalItems.setOptions(convertOptions(abnormalItemsV2.getOptions()));
        return abnormalItems;
    }
    /**
     * Intent quotationUserId. It is used as the user id fallback when neither a customer id nor
     * userId is set.
     */
    private String defaultCarId;
    private String extraValue;
    private boolean enabled = true;
    private CustomerModel customer;
    /**
     * Channel from the Intent's orderChannel JSON, or fetched through TireChooseHelper when
     * missing. buildQuotationInfoJson copies its channelType.
     */
    private OrderChannelTypeListModel orderChannelModel;

    /**
     * Adapter handed in by expandWithTakePrice, stored together with needRefresh, currentTypeIndex
     * and pendingRequestCode.
     */
    private BaseItemManager treeAdapter;


    /**
     * Predicates and consumers for the Rx chain in loadReplaceProducts; they declare throws
     * Exception to fit RxJava's functional interfaces.
     */
    private static boolean isItemNotNull(NewMaintenanceItem it) throws Exception {
        return ObjectUtil.checkNotNull(it);
    }

    private static boolean isProductValid(NewProduct newProduct) throws Exception {
        return ObjectUtil.checkNotNull(newProduct) && ObjectUtil.checkNotNull(newProduct.getPid());
    }

    /**
     * 维修补胎确认按钮
     */
    @SensorsDataInstrumented
    private void confirmTirePart(List mutableList, final String sTireFlag, NewCategoryItem tpc, InputFinishCallback inputFinishCallback, View view) {
        // Confirms the tyre popup. Selected positions are joined as name x count with a separator,
        // and their counts are summed. For package types in the run-flat list, the full
        // three-character key and at least one position are required. The result is stored under
        // repairTireFlag, and the display name, image and price fetched for that id are written
        // into the category's products before the sheet closes. Other package types need only a
        // position and are stored under the package type.
        StringBuilder stringBuilderNew = new StringBuilder();
        int tireNum = 0;
        for (RepairTirePartModel it : repairTirePartAdapter.getData()) {
            if (it.isSelect()) {
                stringBuilderNew.append(it.getPartName()).append("x").append(it.getTireNum()).append("、");
                tireNum += it.getTireNum();
            }
        }
        if (mutableList.contains(sTireFlag)) {
            if (ObjectUtil.checkNull(messageBuffer) ||
                    (ObjectUtil.checkNotNull(messageBuffer) && messageBuffer.length() < 3)) {
                ToastUtil2.getInstance().show(this, "请补全轮胎信息", 1, Gravity.TOP);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (stringBuilderNew.length() == 0) {
                ToastUtil2.getInstance().show(this, "请选择补胎部位", 1, Gravity.TOP);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // substring drops the trailing separator. Example: front-left and rear-right selected
            // with count 1 each give two entries joined by the separator, and tireNum 2.
            String s = stringBuilderNew.substring(0, stringBuilderNew.toString().length() - 1);
            partNamesByPid.put(repairTireFlag, s);
            productCounts.put(repairTireFlag, String.valueOf(tireNum));
            if (ObjectUtil.checkNotNull(repairTireFlag)) {
                List<String> pidList = new ArrayList<>();
                pidList.add(repairTireFlag);
                // The lookup uses repairTireFlag as the sku id, the same value loadReplaceProducts
                // wrote into the products' pid.
                requestTireRepairPriceTitles(pidList, new ResultCallback<List<ProductInfo>>() {
                    @Override
                    public void onSuccess(final List<ProductInfo> list) {
                        // Used items are emitted first, then items. Each item's first product gets
                        // the first returned ProductInfo's title, image, price and price type, and
                        // the item's current product gets the same values in subscribe. Only
                        // completion finishes input and closes the sheet; an error is just
                        // printed.
                        if (ObjectUtil.checkNotNull(getCompositeDisposable(NewCarMaintenance.this)))
                            getCompositeDisposable(NewCarMaintenance.this).add(Observable.concatArrayDelayError(Observable.fromIterable(tpc.getUsedItems()), Observable.fromIterable(tpc.getItems()))
                                    .filter(it1 -> {
                                        return ObjectUtil.checkNotNull(it1);
                                    })
                                    .map(it1 -> {
                                        if (ObjectUtil.checkNotNull(it1.getProducts()) && ObjectUtil.checkNotNull(it1.getProducts().get(0)) && ObjectUtil.checkNotNull(list)) {
                                            if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getTitle())) {
                                                it1.getProducts().get(0).setDisplayName(list.get(0).getTitle());
                                            }
                                            if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getFirstImage())) {
                                                it1.getProducts().get(0).setImage(list.get(0).getFirstImage());
                                            }
                                            if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getPrice())) {
                                                it1.getProducts().get(0).setPrice(list.get(0).getPrice());
                                            }
                                            if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getPriceType())) {
                                                it1.getProducts().get(0).setPriceType(list.get(0).getPriceType());
                                            }

                                        }
                                        return it1.getProduct();
                                    })
                                    .filter(it1 -> {
                                        return ObjectUtil.checkNotNull(it1) && ObjectUtil.checkNotNull(it1.getPid());
                                    })
                                    .subscribe(it -> {
                                        if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getTitle())) {
                                            it.setDisplayName(list.get(0).getTitle());
                                        }
                                        if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getFirstImage())) {
                                            it.setImage(list.get(0).getFirstImage());
                                        }
                                        if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getPrice())) {
                                            it.setPrice(list.get(0).getPrice());
                                        }
                                        if (ObjectUtil.checkNotNull(list.get(0)) && ObjectUtil.checkNotNull(list.get(0).getPriceType())) {
                                            it.setPriceType(list.get(0).getPriceType());
                                        }
                                    }, throwable -> {
                                                throwable.printStackTrace();
                                            }, () -> {
                                                inputFinishCallback.finishInput();
                                                getBottomSheet(NewCarMaintenance.this).dismiss();
                                            }
                                    ));
                    }

                    // requestTireRepairPriceTitles already showed a toast on failure. The sheet
                    // stays open, and only the remark and count stored above are kept.
                    @Override
                    public void onFail(String message) {

                    }
                });

            }
        } else {
            if (stringBuilderNew.length() == 0) {
                showToast("请选择补胎部位");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // In this branch the package type itself becomes repairTireFlag and serves as the
            // storage key.
            repairTireFlag = sTireFlag;
            String s = stringBuilderNew.substring(0, stringBuilderNew.toString().length() - 1);
            partNamesByPid.put(repairTireFlag, s);
            productCounts.put(repairTireFlag, String.valueOf(tireNum));
            inputFinishCallback.finishInput();
            bottomSheet.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Builds V1 QPL parts from V2 data. Each part's level starts at Attention, rises to Suggest on
     * a Suggest result, and rises to Urgency on any Urgency result; no later result lowers it.
     * Example: results Suggest, Urgency, Suggest end at Urgency. Each recommended package becomes
     * one QplParts carrying that level and the same converted abnormal list.
     */
    private List<QplParts> convertQplParts(List<QplPartsV2> qplPartsV2List) {
        List<QplParts> partsList = new ArrayList<>();
        if (qplPartsV2List == null || qplPartsV2List.isEmpty()) {
            return partsList;
        }
        for (QplPartsV2 item : qplPartsV2List) {
            List<AbnormalItemsV2> abnormalItemsList = item.getAbnormalItems();
            List<AbnormalItems> temp = new ArrayList<>();
            String level = "Attention";
            if (abnormalItemsList != null && !abnormalItemsList.isEmpty()) {
                for (int i = 0; i < abnormalItemsList.size(); i++) {
                    AbnormalItemsV2 abi = abnormalItemsList.get(i);
                    temp.add(convert(abi));
                    if ("Suggest".equals(abi.getResultWord()) && !"Urgency".equals(level)) {
                        level = "Suggest";
                    }
                    if ("Urgency".equals(abi.getResultWord())) {
                        level = "Urgency";
                    }
                }
            }
            List<PackageDependItem> recommendItems = item.getRecommendItems();
            for (PackageDependItem item1 : recommendItems) {
                QplParts temp1 = new QplParts();
                partsList.add(temp1);
                temp1.setLevel(level);
                // A package type that is not an integer leaves the id unset; the part is still
                // added to the list.
                try {
                    temp1.setQplPartNameId(Integer.parseInt(item1.getPackageType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                temp1.setQplPartName(item1.getPackageName());
                temp1.setAbnormalItems(temp);

            }
        }
        return partsList;
    }


    @SensorsDataInstrumented
    private void dismissBottomSheet(View view) {
        bottomSheet.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }



    /**
     * Copies V2 options into V1 Options one for one; null or empty input gives an empty list.
     */
    private List<Options> convertOptions(List<OptionsV2> optionsV2List) {
        List<Options> optionsList = new ArrayList<>();
        if (optionsV2List == null || optionsV2List.isEmpty()) {
            return optionsList;
        }
        for (OptionsV2 item : optionsV2List) {
            Options optionsItem = new Options();
            optionsList.add(optionsItem);
            optionsItem.setOptionContent(item.getOptionContent());
            optionsItem.setSerialNumber(item.getSerialNumber());
            optionsItem.setResultWord(item.getResultWord());
            optionsItem.setErrorExplanation(item.getErrorExplanation());
            optionsItem.setSuggestionContent(item.getSuggestionContent());
        }
        return optionsList;
    }


    private void onOldTirePartClick(BaseQuickAdapter adapter, View view, int position) {
        repairTirePartAdapter.getData().get(position).setSelect(!repairTirePartAdapter.getData().get(position).isSelect());
        repairTirePartAdapter.notifyDataSetChanged();
    }

    /**
     * The request is built from offerSheetItems and the current selection first.
     * buildProfileListModel may rewrite product counts from the offer sheet, and the adapter is
     * redrawn after that, before the profile list is requested.
     */
    private void refreshProfileList() {
        ProfileListModel profileListModel =
                buildProfileListModel(offerSheetItems, getSelectedCategories());
        typeAdapter.notifyDataSetChanged();
        getProfileList(profileListModel);
    }


    /**
     * 确认补胎部位
     */
    @SensorsDataInstrumented
    private void onOldTireConfirmClick(String sTireFlag, InputFinishCallback inputFinishCallback, View view) {
        // Confirms the parts-only tyre popup. At least one position is required; then the joined
        // names and summed count are stored under sTireFlag and input finishes. Unlike
        // confirmTirePart, this method dismisses the sheet before storing the values.
        StringBuilder stringBuilderNew = new StringBuilder();
        int tireNum = 0;
        for (RepairTirePartModel it : repairTirePartAdapter.getData()) {
            if (it.isSelect()) {
                stringBuilderNew.append(it.getPartName()).append("x").append(it.getTireNum()).append("、");
                tireNum += it.getTireNum();
            }
        }
        if (stringBuilderNew.length() == 0) {
            ToastUtil2.getInstance().show(this, "请选择补胎部位", 1, Gravity.TOP);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        String s = stringBuilderNew.substring(0, stringBuilderNew.toString().length() - 1);
        bottomSheet.dismiss();

        partNamesByPid.put(sTireFlag, s);
        Logger2.e(com.alibaba.fastjson.JSON.toJSONString(partNamesByPid));
        productCounts.put(sTireFlag, String.valueOf(tireNum));
        inputFinishCallback.finishInput();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 构建报价信息 JSON
     */
    private String buildQuotationInfoJson() {
        // User id precedence is the customer's id, then userId, then defaultCarId. Car ids, the
        // record id and the channel type are added only when present.
        QuotationInfoModel quotationInfoModel = new QuotationInfoModel();
        if (ObjectUtil.checkNotNull(carBrand)) {
            if (ObjectUtil.checkNotNull(carBrand.getCarId())) {
                quotationInfoModel.setCarId(carBrand.getCarId());
            }
            if (ObjectUtil.checkNotNull(carBrand.getTID())) {
                quotationInfoModel.setTid(carBrand.getTID());
            }
        }
        if (ObjectUtil.checkNotNull(customer) && ObjectUtil.checkNotNull(customer.getUserID())) {
            quotationInfoModel.setUserId(customer.getUserID());
        } else {
            if (ObjectUtil.checkNotNull(userId)) {
                quotationInfoModel.setUserId(userId);
            } else if (ObjectUtil.checkNotNull(defaultCarId)) {
                quotationInfoModel.setUserId(defaultCarId);
            }
        }
        if (ObjectUtil.checkNotNull(recId)) {
            quotationInfoModel.setRecId(recId);
        }

        if (ObjectUtil.checkNotNull(orderChannelModel)
                && ObjectUtil.checkNotNull(orderChannelModel.getChannelType())) {
            quotationInfoModel.setChannelType(orderChannelModel.getChannelType());
        }
        return JSON.toJSONString(quotationInfoModel);
    }

    /**
     * 替换套装
     */
    private void requestSameSeriesProducts(final int from, final int groupPosition, final int childPosition, final int displayType, final int curSelect, String packageType, String mTo, JSONArray jsonArray, String originalProductId) {
        // Asks for same-series products, sending the replaced product and the category's pid info.
        // from, groupPosition, childPosition, displayType and curSelect travel by position into
        // setReplaceProducts as the type, project, category, item and used-item indices. Unlike
        // the New variant, it sends no identity fields.
        com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
        requestJson.put("userId", userId);
        requestJson.put("carInfo", carModel);
        requestJson.put("baoYangType", mTo);
        requestJson.put("packageType", packageType);
        requestJson.put("productId", originalProductId);
        requestJson.put("pidInfo", jsonArray);
        requestJson.put("shopId", businessService.getShopId());
        THHttpPlatFormRequest.builder(NewCarMaintenance.this,
                AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_same_series_product))
                .response(new THHttpPlatFormResponse<List<ReplaceProductBeen>>() {
                    @Override
                    public void failed(int code, String msg, String traceId) {
                        NewCarMaintenance.this.showToast(msg);
                    }

                    @Override
                    public void success(List<ReplaceProductBeen> response) {
                        NewCarMaintenance.this.setReplaceProducts(true, from, groupPosition, childPosition, displayType, curSelect, response);
                    }
                }).build().postBody(requestJson);
    }

    /**
     * Writes repairTireFlag as the pid of the item's first product and returns item.getProduct(),
     * which setProductPid then also stamps.
     */
    private NewProduct setItemPid(NewMaintenanceItem it) throws Exception {
        if (ObjectUtil.checkNotNull(it.getProducts()) && ObjectUtil.checkNotNull(it.getProducts().get(0)))
            it.getProducts().get(0).setPid(repairTireFlag);
        return it.getProduct();
    }

    /**
     * 同系列替换
     */
    private void requestSameSeriesProductsNew(final int from, final int groupPosition, final int childPosition, final int displayType, final int curSelect, String packageType, String mTo, JSONArray jsonArray, String originalProductId) {
        // Identity-aware same-series request. onActivityResult calls it with the saved typeIndex,
        // projectIndex, categoryIndex, itemIndex and productIndex.
        com.alibaba.fastjson.JSONObject requestJson = new com.alibaba.fastjson.JSONObject();
        requestJson.put("userId", userId);

        if (ObjectUtil.checkNotNull(identityType)) {
            requestJson.put("identityType", identityType);
        }

        if (ObjectUtil.checkNotNull(identityId)) {
            requestJson.put("identityId", identityId);
        }
        requestJson.put("carInfo", carModel);
        requestJson.put("baoYangType", mTo);
        requestJson.put("packageType", packageType);
        requestJson.put("productId", originalProductId);
        requestJson.put("pidInfo", jsonArray);
        requestJson.put("shopId", businessService.getShopId());
        THHttpPlatFormRequest.builder(NewCarMaintenance.this,
                AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_same_series_product_new))
                .response(new THHttpPlatFormResponse<List<ReplaceProductBeen>>() {
                    @Override
                    public void failed(int code, String msg, String traceId) {
                        NewCarMaintenance.this.showToast(msg);
                    }

                    @Override
                    public void success(List<ReplaceProductBeen> response) {
                        NewCarMaintenance.this.setReplaceProducts(true, from, groupPosition, childPosition, displayType, curSelect, response);
                    }
                }).build().postBody(requestJson);
    }

    /**
     * 获取选中项目
     */
    private List<NewCategoryItem> getSelectedCategories() {
        // Flattens the categories of every project in the adapter and returns the items that
        // MaintenanceUtil.getSelectedList reports as selected.
        List<MaintenanceTypeModel> categoryList = typeAdapter.getData();
        List<NewMaintenanceCategory> projectList = new ArrayList<>();
        for (MaintenanceTypeModel typeItem : categoryList) {
            List<BaoYangProjectModel> items = typeItem.getBaoYangProjects();
            for (BaoYangProjectModel item : items) {
                List<NewMaintenanceCategory> projects =
                        item.getCategories();
                if (projects != null && projects.size() > 0) {
                    projectList.addAll(projects);
                }
            }
        }
        return MaintenanceUtil.getSelectedList(projectList);
    }


    private void setProductPid(NewProduct product) throws Exception {
        product.setPid(repairTireFlag);
    }

    /**
     * Cart count badge with id tv_cart_num; getOriginalPriceView returns this view.
     */
    private TextView carNumLoadingView;

    private TextView confirmView;

    /**
     * 订单总价
     */
    private String totalPrice;

    private TextView carMileageText;

    /**
     * Created in onCreate before super.onCreate. setPrice, the discount refreshers and the profile
     * dialog write to or read it, so it must exist before any of them run.
     */
    private ProductItem discountInfo;

    /**
     * Extra parameters from the exception dialogs, forwarded to
     * OfferSheetHelper.changeToOfferSheetItems.
     */
    private Map<String, String> extraParamsMap;

    /**
     * 标记是否是报价状态
     */
    private boolean quotationFlag;

    /**
     * Shopping cart count. loadQplCarNum sets it, and each successful add raises it by one.
     */
    private int currentPage;

    private boolean fromShoppingCart = false;

    private CloseHideFloating floatingView;

    private RelativeLayout bottomBarLayout;

    /**
     * Finds the selected categories whose packageType is in the comma list name and reports them
     * through handler. A name that ObjectUtil.checkNotNull rejects sends what 0 at once. Otherwise
     * filtering runs on the io scheduler, and dispatchListResult sends the result on the main
     * thread after completion.
     */
    private void queryCategoryByName(String name, Handler.Callback handler) {
        List<NewCategoryItem> list = new ArrayList<>();
        if (!ObjectUtil.checkNotNull(name)) {
            if (ObjectUtil.checkNotNull(handler)) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.handleMessage(msg);
            }
            return;
        }

        // Recreated when null, so the subscription always has a container to join.
        if (ObjectUtil.checkNull(disposables)) {
            disposables = new CompositeDisposable();
        }

        disposables.add(Observable.fromIterable(getSelectedCategories())
                .filter(new Predicate<NewCategoryItem>() {
                    @Override
                    public boolean test(NewCategoryItem newCategoryItem) throws Exception {
                        return isPackageTypeIn(name, newCategoryItem);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewCategoryItem>() {
                    @Override
                    public void accept(NewCategoryItem newCategoryItem) throws Exception {
                        addIfNotNull(list, newCategoryItem);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        printError(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        dispatchListResult(list, handler);
                    }
                }));
    }

    private static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * 请求Q拍力墙车辆数
     */
    private void loadQplCarNum() {
        // 从购物车过来的不显示数字
        if (fromShoppingCart) {
            return;
        }
        // The badge is hidden before the request and shown again only when the count is above
        // zero. The method is called from onResume, so the count refreshes whenever the page comes
        // back.
        carNumLoadingView.setVisibility(View.GONE);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_getQPLCarNum))
                .response(new THHttpPlatFormResponse<Integer>() {
                    @Override
                    public void failed(int error, String errorMsg, String extraMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(Integer model) {
                        setCurrentPage(NewCarMaintenance.this, model);

                        if (getCurrentPage(NewCarMaintenance.this) > 0) {
                            getOriginalPriceView(NewCarMaintenance.this).setText(String.valueOf(getCurrentPage(NewCarMaintenance.this)));
                            getOriginalPriceView(NewCarMaintenance.this).setVisibility(View.VISIBLE);
                        }
                    }
                }).build().postBody();
    }

    /**
     * 打开优惠券页面
     *
     * @param selectIndex 选中的标签页
     */
    private void openCouponPage(int selectIndex) {
        // Builds the coupon route with the customer's id, source 1 and the tab to open, plus
        // orderChannel when known. It reads customer.getUserID(); its callers are the coupon icon
        // and the banner button, which this class makes visible only after checkShowCouponDialog
        // or loadPopUpCoupon found a customer.
        StringBuilder _iUrl = new StringBuilder()
                .append("/th_flutter_router/businessQuotation/couponV2?")
                .append("userId=").append(customer.getUserID())
                .append("&thFlutterOpaque=false&opaque=false")
                .append("&source=").append(1)
                .append("&currentTab=").append(selectIndex);

        if (maintenanceData != null && maintenanceData.getExtraInfo() != null) {
            if (maintenanceData.getExtraInfo().containsKey("orderChannel")) {
                _iUrl.append("&orderChannel=").append(maintenanceData.getExtraInfo().getString("orderChannel"));
            }
        }
        RouterHelper.goAnyActivityByRouterUrl(this, _iUrl.toString());
    }

    /**
     * Creates the full-screen floating layer and hides it. onBackPressed closes it first through
     * checkHasFloatingIsClose; its layer callbacks do nothing.
     */
    private void initFloatingView() {
        // 给悬浮按钮设置布局
        floatingView = new CloseHideFloating(this, R.layout.by_fdj_tishi);
        // 给悬浮布局添加背景，宽高铺满
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        floatingView.ViewAddMoBackgrond(backParams);
        floatingView.Hide();
        floatingView.setmFloatingCallBack(new FloatingLayerCallback() {
            // 层打开开始
            @Override
            public void OpenStart() {

            }

            // 层打开结束
            @Override
            public void OpenEnd() {

            }

            // 层关闭开始
            @Override
            public void CloseStart() {

            }

            // 层关闭结束
            @Override
            public void CloseEnd() {

            }
        });
    }

    /**
     * 缩放内容布局并切换变暗层透明度
     *
     * @param animFlag 0时缩小并显示变暗层，其他值时还原
     */
    private void playSwitchAnimation(final int animFlag) {
        // Flag 0 animates scale from 1.0 to 0.9 and alpha from 0 to 255; any other value plays the
        // reverse. All three animations play together over 300 ms.
        float floatFrom, floatTo, scaleFrom, scaleTo;
        if (0 == animFlag) {
            scaleFrom = 1.0F;
            scaleTo = 0.9F;
            floatFrom = 0.0F;
            floatTo = 255.0F;
        } else {
            scaleFrom = 0.9F;
            scaleTo = 1.0F;
            floatFrom = 255.0F;
            floatTo = 0.0F;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        // 动画
        ObjectAnimator titTranX = ObjectAnimator.ofFloat(contentLayout, View.SCALE_X, scaleFrom, scaleTo);
        ObjectAnimator titTranY = ObjectAnimator.ofFloat(contentLayout, View.SCALE_Y, scaleFrom, scaleTo);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(fadeLayout, View.ALPHA, floatFrom, floatTo);

        animators.clear();
        Collections.addAll(animators, titTranX);
        Collections.addAll(animators, titTranY);
        Collections.addAll(animators, fadeAnimator);

        animatorSet.playTogether(animators);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 判断是否弹出优惠券弹窗
     */
    private void checkShowCouponDialog() {
        // The checks run in order: no customer, an ENTERPRISE identity, a missing login service or
        // tenant region HKD each end the check. Otherwise the remote coupon switch decides, and
        // toggleDiscountView shows or hides the coupon icon and may load a coupon.
        if (customer == null) {
            Logger2.d("判断是否弹出优惠券弹窗:user == null");
            return;
        }

        if ("ENTERPRISE".equals(identityType)) {
            return;
        }

        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (loginDispatch == null || "HKD".equals(loginDispatch.getTenantRegionId())) {
            return;
        }

        FunctionSwitchManager.getInstance().queryFunctionState("query-shop-coupon-switch", new FunctionSwitchManager.FunctionStateCallback() {
            @Override
            public void onFinished(boolean isOpen) {
                toggleDiscountView(isOpen);
            }
        });
    }

    /**
     * 提交报价单
     */
    private void submitQuotation() {
        // Opens the hourly wage selection for the current selection through selectHourlyWadgeNew.
        // It stops for a null selection, shows the vehicle-parameter prompt when a selected item
        // still needs parameters, and stops for a total not above zero or when no install service
        // is selected. The returned JSON becomes offerSheetItems and leads, through
        // refreshProfileList, to the profile list dialog.
        SensorBuryData.trackClickElement("profile_list_click", "/fit/maintainList", "保养适配 - 清单", "");

        if (ObjectUtil.checkNull(getSelectedCategories())) {
            return;
        }

        clickListener = new QuotationClickListener();
        // discountInfo, which getProfileList hands to ProfileListDialog, carries this listener.
        discountInfo.setClickListener(clickListener);

        // 所有项目的类别集合
        List<NewMaintenanceCategory> list = new ArrayList<>();
        for (MaintenanceTypeModel model : typeAdapter.getData()) {
            for (BaoYangProjectModel projectModel : model.getBaoYangProjects()) {
                List<NewMaintenanceCategory> selectRequireFormats = projectModel.getCategories();
                if (selectRequireFormats != null && selectRequireFormats.size() > 0) {
                    list.addAll(selectRequireFormats);
                }
            }
        }

        if (MaintenanceUtil.isSelectedContainFiveParams(list)) {
            showNoCarSelectedDialog();
            return;
        }

        // 总价不大于0时不提交
        if (NumberParser.stringToDouble(totalPrice) <= 0) {
            return;
        }

        // 没有安装服务的数据不提交
        if (MaintenanceUtil.getInstallService(MaintenanceUtil.getSelectedList(list)).size() == 0) {
            return;
        }

        ArrayList<InstallServiceModel> installService = MaintenanceUtil.getInstallServiceList(MaintenanceUtil.getPackageTypes(list));
        String tid = null;
        String carId = null;
        if (carBrand != null) {
            tid = carBrand.getTID();
            carId = carBrand.getCarId();
        }

        SelectHourlyWadgeModel model = new SelectHourlyWadgeModel(OfferSheetHelper.changeToOfferSheetItems(true, installService,
                offerSheetItems, !quotationFlag, partNamesByPid, extraParamsMap),
                THServiceManager.get(IQuotationDispatch.class).getOfferSheetQuotationSourceType(), tid, carId);
        model.setIdentityType(identityType);
        model.setIdentityId(identityId);
        THServiceManager.get(IQuotationDispatch.class).selectHourlyWadgeNew(this, model, new IDispatchOneResultCallback<String>() {
            @Override
            public void callback(String json) {
                // The JSON handed back by the quotation dispatcher is parsed into the offer-sheet
                // items.
                parseOfferSheetItems(json);
            }
        });
    }

    /**
     * 判断之前是否显示过弹窗
     */
    private boolean hasShownCouponDialog() {
        // Looks up recId in the comma-separated cache. With up to 1000 entries, a match returns
        // true at once. With more entries, a match is only noted, the list is rewritten keeping
        // the indices above length minus 1000 plus the last one, and the noted match is returned.
        // Example: 1005 entries keep indices 6 to 1004, which is 999 ids. A short list with no
        // match is rewritten unchanged.
        String cacheShopId = "";
        String userIds = MmkvStore.getString(NewCarMaintenance.this, "cache_user_id_show_coupon_dialog", "");

        if (TextUtils.isEmpty(userIds)) {
            return false;
        }

        String[] userIdArr = userIds.split(",");
        boolean isCacheRidBlyu = false;
        // 判断如果缓存数量大于1000，则不走 return true 逻辑
        boolean isExceedLimit = userIdArr.length > 1000;
        // 截取最近1000个，存入缓存
        for (int userIdIndex = 0; userIdIndex < userIdArr.length; userIdIndex++) {
            if (userIdArr[userIdIndex].equals(recId)) {
                if (!isExceedLimit) {
                    return true;
                } else {
                    isCacheRidBlyu = true;
                }
            }
            if (userIdIndex == userIdArr.length - 1) {
                cacheShopId += userIdArr[userIdIndex];
            } else if (userIdIndex > userIdArr.length - 1000) {
                cacheShopId += userIdArr[userIdIndex] + ",";
            }
        }
        MmkvStore.setString(NewCarMaintenance.this, "cache_user_id_show_coupon_dialog", cacheShopId);
        return isCacheRidBlyu;
    }

    /**
     * Requests knowledge tags for every package type in the adapter, selected or not, and stores
     * the parsed map for getKnowledgeTags.
     */
    private void loadTagKnowledgeDocs() {
        List<String> types = new ArrayList<>();
        for (MaintenanceTypeModel model : typeAdapter.getData()) {
            for (BaoYangProjectModel projectModel : model.getBaoYangProjects()) {
                List<String> typesItem = MaintenanceUtil.getAllTypeList(projectModel.getCategories());
                if (typesItem != null && typesItem.size() > 0) {
                    types.addAll(typesItem);
                }
            }
        }

        IDocumentDispatch docDispatch = THServiceManager.get(IDocumentDispatch.class);
        String carBrandInfoJson = JSON.toJSONString(carBrand);
        docDispatch.getTagKnowledgeDocs(this, carBrandInfoJson, types, new IDispatchOneResultCallback<String>() {
            @Override
            public void callback(String stringJson) {
                setKnowledgeTagMap(NewCarMaintenance.this,
                        JSON.parseObject(stringJson, new TypeReference<Map<String, List<KnowledgeTagModel>>>() {
                        }));
                Logger2.e("有" + getKnowledgeTagMap(NewCarMaintenance.this).size() + "个项目有标签");

            }
        });
    }

    /**
     * Confirms the over-limit oil dialog. add1L receives the indices by position, then the dialog
     * closes; add1L's own guard ignores the tap if a request is already running.
     */
    @SensorsDataInstrumented
    private void onAddItemClick(int position, int projectPosition, int categoryPosition, int packageTypePosition, int parameterPosition, NewMaintenanceItem selectedParameter, LayoutDialog dialog52, View v) {
        add1L(position, projectPosition, categoryPosition, packageTypePosition, parameterPosition, selectedParameter);
        dialog52.closewindow();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查询轮胎修补价格标题
     */
    private void requestTireRepairPriceTitles(List<String> skuIds, ResultCallback<List<ProductInfo>> callback) {
        // Posts the sku ids and hands the product info list to callback. On failure it calls
        // onFail and also toasts a non-null message.
        com.alibaba.fastjson.JSONObject postBody = new com.alibaba.fastjson.JSONObject();
        postBody.put("skuIds", skuIds);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Post_tire_repair_price_title))
                .response(new THHttpPlatFormResponse<List<ProductInfo>>() {
                    @Override
                    public void failed(int error, String errorMsg, String extraMsg) {
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.onFail(errorMsg);
                        }
                        if (ObjectUtil.checkNotNull(errorMsg)) {
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void success(List<ProductInfo> model) {
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.onSuccess(model);
                        }
                    }
                }).build().postBody(postBody);
    }

    @SensorsDataInstrumented
    private static void onCloseWindowClick(LayoutDialog dialog, View v) {
        dialog.closewindow();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 加载优惠券信息
     */
    private void loadPopUpCoupon() {
        // Posts the user, car, channel and shop ids. A non-empty result first records recId in the
        // coupon cache and then shows the first coupon; an empty result shows nothing.
        if (customer == null) {
            return;
        }

        String quotationEndpoint = getResources().getString(R.string.API_popUpCoupon);
        String url = AppConfig.getShopGateWayHost() + quotationEndpoint;
        com.alibaba.fastjson.JSONObject postBody = new com.alibaba.fastjson.JSONObject();
        postBody.put("userId", customer.getUserID());
        if (carBrand != null) {
            postBody.put("tid", carBrand.getTID());
            postBody.put("carId", carBrand.getCarId());
        }
        if (maintenanceData != null && maintenanceData.getExtraInfo() != null
                && maintenanceData.getExtraInfo().containsKey("orderChannel")) {
            postBody.put("orderChannel", maintenanceData.getExtraInfo().getString("orderChannel"));
        }

        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        // shopId is sent both as a plain value and as a one-element string array.
        postBody.put("shopId", loginDispatch.getShopId());
        postBody.put("shopIds", new String[]{String.valueOf(loginDispatch.getShopId())});
        THHttpPlatFormRequest.builder(null, url).response(new THHttpPlatFormResponse<List<CouponModal>>() {
            @Override
            public void failed(int error, String errorMsg, String extraMsg) {
                showToast(errorMsg);
            }

            @Override
            public void success(List<CouponModal> model) {
                if (model != null && !model.isEmpty()) {
                    refreshProducts(NewCarMaintenance.this);
                    showCouponModal(NewCarMaintenance.this, model.get(0));
                }
            }
        }).build().postBody(postBody);
    }

    /**
     * 结束报价单流程
     */
    private void finishQuotation(IQuotationDispatch quotationDispatch) {
        // With isOpenFlutterQuotation set, the page just finishes; otherwise the quotation detail
        // is told to refresh first.
        if (MmkvStore.getBoolean(context, "isOpenFlutterQuotation", false)) {
            finishTransparent();
        } else {
            quotationDispatch.quotationNotifyRefreshOfferSheetDetail();
            finishTransparent();
        }
    }

    /**
     * 滑动到具体项目
     *
     * @param typeName 项目名称
     */
    private void scrollToProjectType(String typeName) {
        // Scrolls the type list to the type model that owns a project of typeName. The break
        // leaves only the inner loop, so a later type with a matching project overwrites an
        // earlier one, and without any match position 0 is used. Example: matches in types 1 and 3
        // scroll to 3.
        List<MaintenanceTypeModel> maintenanceTypeModels = typeAdapter.getData();
        int targetIndex = 0;
        int index = 0;
        for (MaintenanceTypeModel model : maintenanceTypeModels) {
            for (BaoYangProjectModel projectModel : model.getBaoYangProjects()) {
                if (typeName.equals(projectModel.getProjectType())) {
                    targetIndex = index;
                    break;
                }
            }
            index++;
        }
        recyclerView.scrollToPosition(targetIndex);
    }

    private static void dismissDialog5(BaseDialog baseDialog) {
        baseDialog.dismiss();
    }

    /**
     * The cast requires the button's background to be a QMUIRoundButtonDrawable. The colour
     * resource fills it, and msg becomes the button text.
     */
    private void setButtonStyle(QMUIRoundButton button, int sampleId, String msg) {
        QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) button.getBackground();
        bg.setBgData(ColorStateList.valueOf(getResources().getColor(sampleId)));
        button.setText(msg);
    }

    private void requestBatteryRequire(boolean justConfirm, String packageType, String installService,
                                       String hopeInstallTime, com.alibaba.fastjson.JSONObject postBodyJson, boolean isNew) {

        // Posts the battery requirement, to the new endpoint when the remote switch returned true.
        // Argument names drift along the chain. createBatteryRequire passes pid, brand and product
        // name in as packageType, installService and hopeInstallTime, and these reach
        // showBatteryPurchaseDialog as batteryId, vehicleId and shopId. Its confirm button sends
        // them back into createBatteryRequire unchanged.
        String mbrUrl = AppConfig.getShopGateWayHost() + getResources().getString(R.string.create_battery_require);
        if (isNew) {
            mbrUrl = AppConfig.getShopGateWayHost() + getResources().getString(R.string.create_battery_require_new);
        }

        THHttpPlatFormRequest.builder(this, mbrUrl)
                .response(new THHttpPlatFormResponse<MaintenanceBatteryRequireModel>() {
                    @Override
                    public void failed(int error, String errorMsg, String extraMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(MaintenanceBatteryRequireModel model) {
                        if (ObjectUtil.checkNotNull(model)) {
                            boolean exist = model.isExist();
                            int num = model.getNoUseNum();
                            boolean createSuccess = model.isCreateSuccess();
                            String taskNum = model.getTaskNumber();
                            if (!justConfirm) {
                                SensorBuryData.trackClickElement("storage_battery_purchase_repetition_click",
                                        "/fit/maintainList", num + "", "");
                            }
                            // exist chooses the repeat-purchase prompt and num is the count shown
                            // in it. taskNum is the purchase number on success, justConfirm marks
                            // this as the confirming second request, and createSuccess decides
                            // between the success view and a failure toast.
                            applyServiceOptions(NewCarMaintenance.this, packageType, installService, hopeInstallTime, exist, num, taskNum, justConfirm, createSuccess);
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(postBodyJson, true));
    }

    /**
     * Applies the selected or unselected style and stores "1" or "0" as the tag; the tyre tab
     * handlers read that tag as the selection state. A null view is ignored.
     */
    private void setRoundTextSelected(JKRoundTextView roundTextView, boolean flag) {
        if (ObjectUtil.checkNotNull(roundTextView)) {
            RoundDelegate roundDelegate = roundTextView.getDelegate();
            if (flag) {
                roundDelegate.setBackgroundColor(Color.parseColor("#F0F6FF"));
                roundDelegate.setStrokeColor(Color.parseColor("#305DF0"));
                roundTextView.setTextColor(Color.parseColor("#305DF0"));
                roundTextView.setTag("1");
            } else {
                roundDelegate.setBackgroundColor(Color.parseColor("#F5F6F7"));
                roundDelegate.setStrokeColor(Color.parseColor("#F5F6F7"));
                roundTextView.setTextColor(Color.parseColor("#363D4D"));
                roundTextView.setTag("0");
            }
        }
    }

    /**
     * 处理类别查询结果：what 为 0 时没有匹配项，否则取第一个匹配项
     */
    private boolean handleCategoryMessage(String categoryName, Message message) {
        // what 0 loads the index without a category; otherwise only the first matched category
        // narrows the request. dispatchListResult ignores the returned value.
        if (message.what == 0) {
            loadMaintenanceData(categoryName, null);
        } else {
            List<NewCategoryItem> list = (List<NewCategoryItem>) message.obj;
            if (ObjectUtil.checkNotNull(list)) {
                loadMaintenanceData(categoryName, list.get(0));
            }
        }
        return false;
    }

    /**
     * Writes the mileage line and hides the whole row when launched from the shopping cart. The
     * builder capacity is only a size hint.
     */
    private void showMileage(String kilometre) {
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(kilometre).length() + 8)
                .append("行驶里程：")
                .append(kilometre)
                .append("公里");
        carMileageText.setText(stringBuilder.toString());

        // 从购物车过来的不显示
        if (fromShoppingCart) {
            findViewById(R.id.ll_licheng).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the unread count of the first session whose sdk key matches the query-price key, but
     * only when AppConfig.enableZ is on; otherwise it shows 0.
     */
    private void updateKefuUnread(List<THKeFuSession> list) {
        int count = 0;
        if (list != null && list.size() > 0) {
            for (THKeFuSession session : list) {
                if (TextUtils.equals(session.getSdkKey(), KeFuChatHelper.getInstance().getQueryPriceKey()) && AppConfig.enableZ) {
                    count = session.getUnreadCount();
                    break;
                }
            }
        }
        hoverButtonLayout.setQplUnRead(count);
    }

    /**
     * Shrinks the part from the decimal point to the end to 14 dp, so for 128.50 the .50 is
     * smaller. Input that ObjectUtil.checkNotNull rejects returns null. Non-null input must
     * contain a '.', because the span starts at its index.
     */
    private SpannableString buildSpannableText(String con) {
        SpannableString formatStr = null;
        if (ObjectUtil.checkNotNull(con)) {
            formatStr = new SpannableString(con);
            // 小数点及之后的部分使用14dp字号
            formatStr.setSpan(new AbsoluteSizeSpan(com.dortemex.android.lib.util.DensityUtils2.dp2px(context, 14.0F)), con.indexOf('.'), con.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return formatStr;
    }
    private View contentContainer;

    private int distance;

    private THButton secondaryButton2;
    private TextView carNumberText;
    private THButton payButton;
    private ImageView brandImage;
    private TextView carVehicleText;
    private THTextView couponDialogText;
    /**
     * Offer sheet id from the Intent (shoppingCartId in cart mode). A non-zero value makes
     * QuotationClickListener add to that sheet.
     */
    private int offerSheetId;
    private int pendingRequestCode;
    private TextView salesNameText;
    /**
     * Intent entranceType. With the value 1 and the Flutter quotation flag set,
     * QuotationClickListener adds to sheet id 0 directly.
     */
    private String entranceType;

    private BatteryApplyDialog batteryDialog;
    /**
     * Intent isFromAdaptionQuery. getProfileList reads it through isRepairTireEnabled and hides
     * the add button when it is true.
     */
    private boolean fromAdaptionQuery;

    /**
     * Intent pageType. BATTERY_TYPE turns on battery pruning and disables refresh, and getPageFlag
     * returns this value.
     */
    private String maintainType;
    private String exceptionId;
    /**
     * Set when the Intent's fromSource is flutter; it changes how recId and userId are read.
     */
    private boolean fromFlutter = false;
    private boolean isMainLoaded = false;

    private static void addIfNotNull(List list, NewCategoryItem item) throws Exception {
        if (ObjectUtil.checkNotNull(item)) {
            list.add(item);
        }
    }

    /**
     * 以自身中心缩放，enlarge 为 true 时放大到 1.5 倍，否则从 1.5 倍还原
     */
    private void startScaleAnimation(boolean enlarge, View view) {
        // Runs for 500 ms around the view's centre and keeps the end scale through fillAfter, so
        // the icon stays enlarged until the reverse call.
        float fromScale = enlarge ? 1.0f : 1.5f;
        float toScale = enlarge ? 1.5f : 1.0f;
        Animation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }


    /**
     * Prompts for missing vehicle parameters. Cancel closes the prompt; the other button closes it
     * and opens the engine chooser for the first default-expanded item that needs a property.
     */
    private void showNoCarSelectedDialog() {
        final LayoutDialog noCarDialog = new LayoutDialog(NewCarMaintenance.this, R.layout.by_go_pay_fiveparams);
        TextView titleView = noCarDialog.getView().findViewById(R.id.title_slect);
        titleView.setText("您有未选择的车型信息");
        noCarDialog.getView().findViewById(R.id.bt_no_slect).setOnClickListener(v -> onCloseDialogClick(noCarDialog, v));

        ((Button) noCarDialog.getView().findViewById(R.id.bt_no_slect)).setText("取消");
        ((Button) noCarDialog.getView().findViewById(R.id.bt_go_choose)).setText("去选择");
        noCarDialog.getView().findViewById(R.id.bt_go_choose).setOnClickListener(v -> onBaoYangConfirm(noCarDialog, v));
        noCarDialog.show();
    }

    /**
     * 把列表结果通过Message分发给Callback，列表为空时what为0
     */
    private static void dispatchListResult(List obj, Handler.Callback callback) throws Exception {
        // handleMessage is called directly on the current thread, not posted through a Handler.
        if (ObjectUtil.checkNotNull(obj)) {
            Message mMessage = Message.obtain();
            mMessage.what = 1;
            mMessage.obj = obj;
            callback.handleMessage(mMessage);
        } else {
            Message mMessage = Message.obtain();
            mMessage.what = 0;
            callback.handleMessage(mMessage);
        }
    }


    /**
     * Reuses one dialog and replaces its listener on each call. Before creation succeeds, it shows
     * either the repeat-purchase prompt with buyNumber or the first confirmation, and confirming
     * sends the quick-purchase request. After that request it shows the success view with the
     * purchase number, or a failure toast when creation failed.
     */
    private void showBatteryPurchaseDialog(final String batteryId, final String vehicleId, final String shopId,
                                          final boolean showSuccessView, int buyNumber, final String purchaseNo,
                                          final boolean isSuccess, final boolean canOpenManager) {
        if (batteryDialog == null) {
            batteryDialog = new BatteryApplyDialog(this);
        }
        batteryDialog.setClickBatteryPurchase(new BatteryApplyDialog.BatteryPurchaseListener() {
            @Override
            public void cancelApply() {
                batteryDialog.dismissDialog();
            }

            @Override
            public void confirmApply() {
                createBatteryRequire(batteryId, vehicleId, shopId, true);

            }

            @Override
            public void applyOk() {
                batteryDialog.dismissDialog();
                if (isSuccess && canOpenManager) {//创建成功
                    THServiceManager.get(IBusinessAdaptationService.class).goBatteryManagerActivity(NewCarMaintenance.this);
                }
            }
        });
        if (!isSuccess) {
            if (showSuccessView) {
                batteryDialog.showBatteryApplyExist(buyNumber, "是否继续采购该蓄电池？", "确认", "取消");
            } else {
                //显示采购确认申请
                batteryDialog.showBatteryApply("蓄电池快送采购", "此蓄电池商品将由供应商(非小仓)直接送货到门店。", "是否确认发起采购申请？", "确认", "取消");
            }
        } else {
            if (canOpenManager) {
                batteryDialog.showBatteryApplySuccess("创建成功", purchaseNo, "您可在商户APP或S系统蓄电池管理中查询和管理您创建的蓄电池快送采购任务", "好的");
            }else{
                this.showToast("申请创建失败");
            }
        }
    }

    /**
     * True when categoryItem is non-null and its packageType equals one element of the comma list.
     * Example: the list jy,kt matches kt but not k.
     */
    private static boolean isPackageTypeIn(String packageType, NewCategoryItem categoryItem) throws Exception {
        String[] packageTypes = packageType.split(",");
        List<String> packageList = Arrays.asList(packageTypes);
        return ObjectUtil.checkNotNull(categoryItem) && packageList.contains(categoryItem.getPackageType());
    }

    /**
     * BC 折扣价
     */
    private void refreshBcDiscount() {
        // Shows the BC discount row when the summed tag price is above zero, and stores the price
        // and the link on discountInfo. The card button stays invisible, but its click still opens
        // the link.
        View view = findViewById(R.id.bc_discount_alert_info);
		 
        // Index 0 is the summed BC price, stored as a Double and unboxed by this cast.
        double bcDisCountPrice = (double) sumUsedPricesAndTag(getSelectedCategories())[0];
		
        String url = (String) sumUsedPricesAndTag(getSelectedCategories())[1];
		
        if (ObjectUtil.checkNotNull(discountInfo)) {
          discountInfo.setBcDisCountPrice(bcDisCountPrice);
          discountInfo.setUrl(url);
        }
        view.setVisibility(bcDisCountPrice > 0 ? View.VISIBLE : View.GONE);
        TextView bcDiscountView = findViewById(R.id.discount_des);
		 
        // Both reads above call sumUsedPricesAndTag with the same input, so they agree.
        bcDiscountView.setText(getString(R.string.super_vip_tips) + FormatUtils.formatPrice(bcDisCountPrice));
        View getCard = findViewById(R.id.get_card_discount);
        getCard.setVisibility(View.INVISIBLE);
        getCard.setOnClickListener(v -> openH5Click(url, v));
    }

    /**
     * Marks the main load as started and reloads with chosenType.
     */
    private void getData() {
        isMainLoaded = true;
        getMainData(chosenType);
    }


    /**
     * Kotlin callback for TireChooseHelper.getOrderChannel; a Unit return is satisfied by null.
     */
    private Unit setOrderChannelModel(OrderChannelTypeListModel channelModel) {
        orderChannelModel = channelModel;
        return null;
    }

    /***
     * 加载车信息
     */
    private void bindCarInfo(CarBrandModel carModel) {
        // Fills the header from the given model and from the carBrand field. The logo comes from
        // brandUrl or a derived URL, the sales name falls back to the car type, and the plate
        // falls back to carPlate. Mileage precedence is the Intent mileage, then distance, then
        // totalMileage, each skipped when zero, and finally 0. Any exception is reported and
        // leaves the header partly filled.
        try {
            if (TextUtils.isEmpty(carModel.getBrandUrl())) {
                ImageLoaderUtils.INSTANCE.displayIcon(brandImage, getBrandLogoUrl(carModel.getBrand()));
            } else {
                ImageLoaderUtils.INSTANCE.displayIcon(brandImage, carModel.getBrandUrl());
            }
            carVehicleText.setText(carModel.getVehicle());
            if (TextUtils.isEmpty(carBrand.getSalesName())) {
                carBrand.setSalesName(carBrand.getCarType());
            }
            salesNameText.setText(carBrand.getSalesName());
            if (TextUtils.isEmpty(carBrand.getCarNumber()) && ObjectUtil.checkNotNull(carBrand.getCarPlate())) {
                carBrand.setCarNumber(carBrand.getCarPlate());
            }
            if (!TextUtils.isEmpty(carBrand.getCarNumber())) {
                carNumberText.setText(carBrand.getCarNumber());
                carNumberText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) carMileageText.getLayoutParams();
                // With a plate, the mileage text shifts 20 dp right; without a plate its margin is
                // 0.
                layoutParams.leftMargin = com.dortemex.android.lib.util.DensityUtils2.dip2px(20);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) carMileageText.getLayoutParams();
                layoutParams.leftMargin = 0;
                carNumberText.setVisibility(View.GONE);
            }

            // String.valueOf never returns null, so only the zero check matters here.
            if (ObjectUtil.checkNotNull(String.valueOf(this.distance)) && this.distance != 0) {
                showMileage(String.valueOf(this.distance));
            } else if (carBrand != null &&
                    ObjectUtil.checkNotNull(carBrand.getDistance()) && !"0".equals(carBrand.getDistance())) {
                showMileage(carBrand.getDistance());
            } else if (carBrand != null &&
                    ObjectUtil.checkNotNull(carBrand.getTotalMileage()) && !"0".equals(carBrand.getTotalMileage())) {
                showMileage(carBrand.getTotalMileage());
            } else {
                showMileage("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * When the switch is on, a coupon is requested only if this record has not been cached as
     * shown; the icon is visible either way.
     */
    private void toggleDiscountView(boolean visible) {
        if (visible) {
            if (!hasShownCouponDialog()) {
                loadPopUpCoupon();
            }
            couponDialogText.setVisibility(View.VISIBLE);
        } else {
            couponDialogText.setVisibility(View.GONE);
        }
    }


    /**
     * CC 折扣价
     */
    private void refreshCcDiscount() {
        // Shows the corporate discount row when the summed discount is above zero, and stores the
        // amount on discountInfo.
        View view = findViewById(R.id.cc_discount_alert_info);
        double bacCDiscount = sumCorporateDiscount(getSelectedCategories());
        if (ObjectUtil.checkNotNull(discountInfo)) {
          discountInfo.setCcDisCountPrice(bacCDiscount);
        }
		
        THTextView tvBacCd = findViewById(R.id.tv_baccd_discount_money);
        view.setVisibility(bacCDiscount > 0 ? View.VISIBLE : View.GONE);
        tvBacCd.setText(FormatUtils.formatPrice(bacCDiscount));
    }

    /**
     * 初始化页面信息
     */
    private void initIntentData() {
        // Reads the launch extras; nothing happens when there are none. It then draws the car
        // header, builds carModel, picks the buttons for cart, order or query mode, fetches the
        // order channel if missing, and records the page tracking ids.
        if (this.getIntent().getExtras() != null) {
            String fromSource = this.getIntent().getExtras().getString("fromSource");
            if ("flutter".equals(fromSource)) {
                fromFlutter = true;
            }
            // Cart launches carry the car as JSON under carInfo, with their own key names, and the
            // sheet id under shoppingCartId.
            fromShoppingCart = this.getIntent().getExtras().getBoolean("fromShoppingCart");
            if (fromShoppingCart) {
                String carStr = this.getIntent().getExtras().getString("carInfo");
                if (!TextUtils.isEmpty(carStr)) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(carStr);
                    if (carBrand == null) carBrand = new CarBrandModel();
                    if (jsonObject != null) {
                        carBrand.setBrand(jsonObject.getString("carBrand"));
                        carBrand.setBrandUrl(jsonObject.getString("carBrandUrl"));
                        carBrand.setTID(jsonObject.getString("tid"));
                        carBrand.setTotalMileage(jsonObject.getString("totalMileage"));
                        carBrand.setVehicle(jsonObject.getString("vehicle"));
                        carBrand.setVehicleId(jsonObject.getString("vehicleId"));
                        carBrand.setVinCode(jsonObject.getString("vinCode"));
                        carBrand.setPaiLiang(jsonObject.getString("displacement"));
                        carBrand.setNian(jsonObject.getString("year"));

                        carBrand.setSalesName(jsonObject.getString("salesName"));
                        offerSheetId = this.getIntent().getIntExtra("shoppingCartId", 0);
                    }
                } else {
                    if (carBrand == null) carBrand = new CarBrandModel();
                }
            } else {
                // Other launches take the car extra object, then carInfo JSON, then an empty
                // model, so carBrand is non-null after this block.
                carBrand = (CarBrandModel) this.getIntent().getExtras().get("car");
                offerSheetId = this.getIntent().getIntExtra("offerSheetId", 0);
                if (carBrand == null) {
                    String carStr = this.getIntent().getExtras().getString("carInfo");
                    if (!TextUtils.isEmpty(carStr)) {
                        carBrand = JSON.parseObject(carStr, CarBrandModel.class);
                    }
                }

                defaultSelectPackageType = this.getIntent().getExtras().getString("packageType");

                if (carBrand == null) carBrand = new CarBrandModel();
            }

            if (fromFlutter) {//是flutter跳转过来的
                // Flutter launches pass recId as an int; getInt returns 0 when it is absent,
                // giving "0".
                recId = String.valueOf(this.getIntent().getExtras().getInt("recId"));
                userId = this.getIntent().getExtras().getString("userId");
            } else {
                recId = this.getIntent().getExtras().getString("recId");
                userId = this.getIntent().getExtras().getString("customerUserID");
            }

            Object userObj = this.getIntent().getExtras().get("user");

            // user may arrive either as a CustomerModel or as text that is parsed as JSON.
            if (userObj instanceof CustomerModel) {
                customer = (CustomerModel) userObj;
            } else if (userObj != null) {
                customer = JSON.parseObject(userObj.toString(), CustomerModel.class);
            }
            // The explicit user id wins over the id inside the customer object.
            if (customer != null && ObjectUtil.checkNotNull(userId)) customer.setUserID(userId);
            defaultCarId = this.getIntent().getStringExtra("quotationUserId");
            entranceType = this.getIntent().getStringExtra("entranceType");
            exceptionId = this.getIntent().getStringExtra("exceptionId");

            orderChannelModel = JSON.parseObject(this.getIntent().getStringExtra("orderChannel"), OrderChannelTypeListModel.class);
            distance = this.getIntent().getExtras().getInt("mileage", 0);
            maintainType = this.getIntent().getExtras().getString("pageType");
            chosenType = this.getIntent().getExtras().getString("chosenType");
            fromAdaptionQuery = this.getIntent().getBooleanExtra("isFromAdaptionQuery", false);
            // A user id alone is enough to build a customer from the separate name and phone
            // extras, and a customer switches the page to order mode.
            if (customer == null && ObjectUtil.checkNotNull(userId)) {
                customer = new CustomerModel();
                customer.setUserName(this.getIntent().getExtras().getString("userName"));
                customer.setUserTel(this.getIntent().getExtras().getString("userTel"));
                customer.setUserMaskTel(this.getIntent().getExtras().getString("userMaskTel"));
                customer.setUserEncryptTel(this.getIntent().getExtras().getString("userEncryptTel"));
                customer.setUserID(userId);
            }
            /**
             * 初始化车信息
             */
            bindCarInfo(carBrand);
            /**
             *  设置车信息
             */
            fillCarModel(carBrand);
            // Cart and order modes use payButton; query mode uses secondaryButton2.
            if (fromShoppingCart) {
                payButton.setVisibility(View.VISIBLE);
                secondaryButton2.setVisibility(View.GONE);
            } else {
                if (customer != null) {
                    userId = customer.getUserID();
                    payButton.setVisibility(View.VISIBLE);
                    secondaryButton2.setVisibility(View.GONE);
                } else {
                    payButton.setVisibility(View.GONE);
                    secondaryButton2.setVisibility(View.VISIBLE);
                }
            }
            contentContainer.setVisibility(View.VISIBLE);

            if (orderChannelModel == null && customer != null && carBrand != null) {
                TireChooseHelper.getInstance().getOrderChannel(this, recId, carBrand, "baoyang", channelModel -> setOrderChannelModel(channelModel));
            }

            // cuserid and recId default to empty strings when they are absent.
            putPagePublicPropertiesToJSONObj("cuserid", ObjectUtil.checkNotNull(userId) ? userId : "");
            putPagePublicPropertiesToJSONObj("recId", ObjectUtil.checkNotNull(recId) ? recId : "");
        }

    }

    /**
     * Draws behind the status bar, with a spacer of status-bar height. On API 23 and above the
     * spacer is hidden, the bar is coloured, and the second setSystemUiVisibility call replaces
     * the earlier flags with the light-status-bar flag. The cart entry is hidden for HKG accounts
     * and for cart launches.
     */
    private void initTitleBar() {
        View statusBarView = findViewById(R.id.status_bar);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        statusBarView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this));
        statusBarView.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarView.setVisibility(View.GONE);
            this.getWindow().setStatusBarColor(this.getColor(R.color.blue100));
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        THTextView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this::onBackClick);
        carNumLoadingView = findViewById(R.id.tv_cart_num);

        final View cart = findViewById(R.id.iv_cart);
        //isHKG 时隐藏购物车入口
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
            cart.setVisibility(View.INVISIBLE);
            carNumLoadingView.setVisibility(View.GONE);
        }else if (fromShoppingCart) {
            cart.setVisibility(View.INVISIBLE);
            carNumLoadingView.setVisibility(View.GONE);
        } else {
            cart.setOnClickListener(this::onShoppingCartClick);
        }
    }
    private ImageView scrollTopImage;
    private TextView totalCountText;
    private TuhuMediumTextView priceText;
    private LinearLayout emptyLayout;
    private QMUIRoundButton primaryButton;
    private QMUIRoundButton secondaryButton;
    private View headerView;
    private TextView priceLabel;
    ProjectExplainDialog dialog;
    private String sourceFrom;
    private String sourceType;
    private TextView emptyText;
    private RelativeLayout bottomLayout;
    private OfferClickModel offerClickModel;

    /**
     * Wires views that onCreate found earlier: payButton, secondaryButton2, titleRecyclerView and
     * scrollTopImage must already be set. The list is sized to the screen height minus the status
     * bar and 163 dp, and the title adapter follows it through setRelativeRV.
     */
    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        floatImageView = findViewById(R.id.ncm_fv_float);
        hoverButtonLayout = findViewById(R.id.qpl_kefu);
        PackageTypeConfig.setViewClick(disposables, payButton, this::onAddOfferClick);
        PackageTypeConfig.setViewClick(disposables, secondaryButton2, this::onExpenseDetailsClick);
        contentLayout = findViewById(R.id.new_car_maintenance_parent_view);
        fadeLayout = findViewById(R.id.new_carmaitence_back_ground);
        contentLayout2 = findViewById(R.id.layout_pay);
        totalCountText = findViewById(R.id.total);
        priceText = findViewById(R.id.by_totalPrice);
        // This local shadows the priceLabel field; the field is set later by the tyre popups.
        THTextView priceLabel = findViewById(R.id.tv_price_title);
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
            priceLabel.setText("HK$");
        } else {
            priceLabel.setText("¥");
        }
        // The initial total is shown as 0.00 with the decimals shrunk.
        priceText.setText(buildSpannableText("0.00"));
        //支持所有情况下进行下拉刷新
        swipeRefreshLayout = findViewById(R.id.pull_to_refresh);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        emptyLayout = findViewById(R.id.baoyangfail_layout);
        emptyView = findViewById(R.id.ll_empty_view);
        primaryButton = findViewById(R.id.qrb_back);
        secondaryButton = findViewById(R.id.qrb_change_car_type);
        emptyText = findViewById(R.id.tv_tishi);
        headerScrollView = findViewById(R.id.view_hover);
        swipeRefreshLayout.setScrollUpChild(headerScrollView);
        // 悬停view的recyclerview
        recyclerView = findViewById(R.id.maintence_recycle);
        headerScrollView.setCurrentScrollableContainer(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(this), QMUIDisplayHelper.getScreenHeight(this) - ScreenUtils2.getStatusHeight(this) - com.dortemex.android.lib.util.DensityUtils2.dip2px(163.0F));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        recyclerView.setLayoutParams(params);
        projectTitleAdapter = new ProjectTitleAdapter(this);
        View footerView = LayoutInflater.from(this).inflate(R.layout.business_adaptation_empty_foot, null);
        projectTitleAdapter.addFooterView(footerView);
        projectTitleAdapter.setRelativeRV(recyclerView);
        projectTitleAdapter.setExpanded(true);
        titleRecyclerView.setAdapter(projectTitleAdapter);
        typeAdapter = new MaintenanceTypeAdapter();
        typeAdapter.setMaintenanceView(this);
        recyclerView.setAdapter(typeAdapter);
        FrameLayout hoverLy = findViewById(R.id.fl_by_type);
        View hoverButL = findViewById(R.id.view_by_other);
        // Header scrolling toggles refresh, title expansion and the scroll-top button.
        headerScrollView.setOnScrollListener((scrollX, scrollY) -> updateHeaderColors(hoverLy, hoverButL, scrollX, scrollY));
        //滚动至顶部
        scrollTopImage.setOnClickListener(this::scrollToTop);
        floatImageView.setOnClickListener(this::onHelpClick);
        // The purchase-demand button shows only when AppConfig.purchaseDemandEnabled is on and the
        // page is not in cart mode.
        hoverButtonLayout.initIcon(R.drawable.icon_qpl_purchase_demand).setVisibility(AppConfig.purchaseDemandEnabled && !fromShoppingCart).initButtonListener(this::onCreateDemandClick);

    }


    //添加保养记录
    private void addBaoYangRecord() {
        // Records the queried car for this device and shop. It is called only from the index
        // success path when there is no customer; failures show a toast.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("deviceId", AppConfig.deviceId);
        jsonObject.put("shopId", businessService.getShopId());
        jsonObject.put("type", "1");
        jsonObject.put("brand", carBrand.getBrand());
        jsonObject.put("paiLiang", carBrand.getPaiLiang());
        jsonObject.put("vehicleId", carBrand.getVehicleId());
        jsonObject.put("vehicle", carBrand.getVehicle());
        jsonObject.put("nian", carBrand.getNian());
        jsonObject.put("tid", carBrand.getTID());
        jsonObject.put("salesName", carBrand.getSalesName());
        jsonObject.put("brandUrl", carBrand.getBrandUrl());
        jsonObject.put("operator",businessService.getCurrentOperator());
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.addBaoYangRecord)).response
                (new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(String s) {
                        Logger2.d("保存成功");
                    }
                }).build().postBody(jsonObject);
    }


    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Splits a cent amount into the yuan integer part and the fraction. Examples: 1550 gives 15.5,
     * shown as 15 and .5; 1500 gives 15.0, whose zero fraction hides the small view; 1505 gives
     * 15.05, shown as 15 and .05.
     */
    private void setPriceParts(THTextView bigNumber, THTextView smallNumber, long price) {
        // 分转为元后拆分整数与小数部分
        String fullValue = price/100.0 + "";
        String[] numbers = fullValue.split("\\.");
        if (numbers.length > 1) {
            int newnum = Integer.parseInt(numbers[1]);
            bigNumber.setText(numbers[0]);
            if (newnum > 0) {
                smallNumber.setVisibility(View.VISIBLE);
                smallNumber.setText("." + numbers[1]);
            } else {
                smallNumber.setVisibility(View.GONE);
            }
        } else {
            bigNumber.setText(numbers[0]);
            smallNumber.setVisibility(View.GONE);
        }
    }

   /**
    * The type argument receives offerSheetId, and finishQuotation runs when the dispatcher reports
    * completion.
    */
   private void addProductToOffer(int type, ArrayList<InstallServiceModel> products, IQuotationDispatch quotationDispatch) {
        quotationDispatch.addOfferProduct(this, recId, quotationDispatch.getOfferSheetAdapterSourceType(),
                1, type,
                OfferSheetHelper.changeToOfferSheetItems(true, products, offerSheetItems, !quotationFlag, partNamesByPid, extraParamsMap),
                carBrand.getTID(), carBrand.getCarId(), () -> finishQuotation(quotationDispatch));
    }

    @SensorsDataInstrumented
    private void onAddOfferClick(View view) {
        if (!FastDoubleClickUtils.isFastDoubleClick(R.id.go_pay)) {
            SensorBuryData.trackClickElement("add_offer_click", "/fit/maintainList", "保养适配 - 加入报价单", "");
            trackClick("add_quotation_sheet_button_click");
            clickListener = new QuotationClickListener();
            clickListener.onClick(view);

            if (offerClickModel == null) {
                offerClickModel = new OfferClickModel();
            }
            offerClickModel.setClickListener(clickListener);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Creates the explanation dialog once and refreshes its data on every call.
     */
    private void showExplainPopup(List<BaoYangProjectModel> projectModelList) {
        if (dialog == null) {
            dialog = new ProjectExplainDialog(this);
        }
        dialog.updateData(projectModelList);
        dialog.show();
    }

    /**
     * Adds one product to the shop's cart for this car and record. On success outside cart mode,
     * the badge count rises by one and is shown when positive.
     */
    private void addToShoppingCart(NewProduct product) {
        trackProductElement("clickElement", "add_shopping_trolley_click", getTrackUrl(), getTrackPrefixName() + "产品页 - 加购物车", product);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("productId", product.getPid());
        jsonObject.put("vehicleTId", carBrand.getTID());
        jsonObject.put("shopId", businessService.getShopId());
        jsonObject.put("recId", recId);

        THHttpPlatFormResponse<String> handler = new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String errorMessage, String data) {
                showToast(errorMessage);
            }

            @Override
            public void success(String data) {
                ToastUtil2.getInstance().showShort(NewCarMaintenance.this, data);
                if (!NewCarMaintenance.isShoppingCartMode(NewCarMaintenance.this)) {
                    NewCarMaintenance maintenance = NewCarMaintenance.this;
                    NewCarMaintenance.setCurrentPage(maintenance, NewCarMaintenance.getCurrentPage(maintenance) + 1);
                    NewCarMaintenance.getOriginalPriceView(NewCarMaintenance.this)
                            .setText(String.valueOf(NewCarMaintenance.getCurrentPage(NewCarMaintenance.this)));
                    if (NewCarMaintenance.getCurrentPage(NewCarMaintenance.this) > 0) {
                        NewCarMaintenance.getOriginalPriceView(NewCarMaintenance.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        String api = AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_addProductIntoQPLCar);

        THHttpPlatFormRequest.builder(this, api).response(handler).build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, true));
    }

    @SensorsDataInstrumented
    private void onExpenseDetailsClick(View view) {
        trackClick("expense_details_button_click");
        submitQuotation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 优惠券展示解析
     *
     * @param coupon
     */
    @SuppressLint("SetTextI18n")
    private void showCouponModal(CouponModal coupon) {
        // Shows the coupon banner. Types 1, 2 and above 4 are logged and ignored; the name array
        // is indexed by type, so only 0, 3 and 4 have titles. Type 4 shows discount / 10.0, and
        // types 3 and 0 show the cent amount through setPriceParts. Money thresholds divide by
        // 100.0, so 10000 shows 100.0, while num thresholds show a count. The banner slides in and
        // hideCouponRunnable is scheduled for 3000 ms later.
        if (coupon == null) return;
        couponModal =coupon;
        THButton button_open_coupon_dialog = findViewById(R.id.button_open_coupon_dialog);
        String[] couponName = {"满减券", "", "", "抵扣券", "折扣券"};
        if (coupon.getCouponType() > 4 || coupon.getCouponType() == 1||coupon.getCouponType() == 2) {
            Logger2.e("服务端返回优惠券类型未支持");
            return;
        }
        String titleStr = couponName[coupon.getCouponType()];
        TextView tv_coupon_tip = findViewById(R.id.tv_coupon_tip);
        THTextView tv_condition = findViewById(R.id.tv_condition);
        TextView tv_title = findViewById(R.id.tv_title);
        LinearLayout ll_discount = findViewById(R.id.ll_discount);
        LinearLayout ll_dikou = findViewById(R.id.ll_dikou);
        if (coupon.getCouponType() == 4) {//折扣券
            THTextView tv_discount = findViewById(R.id.tv_discount);
            ll_discount.setVisibility(View.VISIBLE);
            ll_dikou.setVisibility(View.GONE);
            tv_discount.setText(coupon.getDiscount() / 10.0 + "");
        } else {
            ll_discount.setVisibility(View.GONE);
            ll_dikou.setVisibility(View.VISIBLE);
            THTextView tv_dikou = findViewById(R.id.tv_dikou);
            THTextView tv_dikou_other_number = findViewById(R.id.tv_dikou_other_number);
            ImageView iv_max = findViewById(R.id.iv_max);
            if (coupon.getCouponType() == 3) {
                iv_max.setVisibility(View.VISIBLE);
                setPriceParts(tv_dikou, tv_dikou_other_number, coupon.getDeduction());

            } else if (coupon.getCouponType() == 0) {
                iv_max.setVisibility(View.GONE);
                setPriceParts(tv_dikou, tv_dikou_other_number, coupon.getReduceAmount());
            }
        }
        tv_title.setText(coupon.getName());
        if ("money".equals(coupon.getThresholdType())) {//满多少钱
            tv_condition.setText("满" + coupon.getThresholdAmount() / 100.0 + "可用");
        } else if ("num".equals(coupon.getThresholdType())) {//满多少件
            tv_condition.setText("满" + coupon.getThresholdAmount() + "件可用");
        } else {
            tv_condition.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(coupon.getProofId())) {
            tv_coupon_tip.setText("该客户有一张" + titleStr + "，快去看看～");

        } else {
            tv_coupon_tip.setText("该客户有一张" + titleStr + "，快去领取使用～");
        }
        this.bottomLayout.setVisibility(View.VISIBLE);
        bottomBarLayout.setVisibility(View.VISIBLE);
        // The animation is stored so that hideCouponRunnable and the open button can cancel it;
        // its duration is set after it starts.
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.business_adaptation_slide_down);
        bottomLayout.startAnimation(slideAnimation);

        SensorBuryData.trackClickElement("fit_maintain_list_pop_coupon","/fit/maintainList",recId+"-"+coupon.getName(),"");
        slideAnimation.setDuration(600L);
        button_open_coupon_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Marks the banner as handled, so the pending hide runnable returns early.
                NewCarMaintenance.setFromNewOffer(NewCarMaintenance.this, true);
                if (NewCarMaintenance.getSlideAnimation(NewCarMaintenance.this) != null) {
                    NewCarMaintenance.getSlideAnimation(NewCarMaintenance.this).cancel();
                }
                NewCarMaintenance.getBottomLayout(NewCarMaintenance.this).setVisibility(View.GONE);
                NewCarMaintenance.getTopLayout(NewCarMaintenance.this).setVisibility(View.GONE);
                // A coupon with a proof id opens tab 0; otherwise tab 1 opens.
                int selectPosition = TextUtils.isEmpty(coupon.getProofId())?1:0;
                NewCarMaintenance.selectTypePosition(NewCarMaintenance.this, selectPosition);
                SensorBuryData.trackClickElement("fit_maintain_list_look_coupon_click","/fit/maintainList",NewCarMaintenance.getRecId(NewCarMaintenance.this)+"-"+ (coupon==null?"couponModal==null":coupon.getName()),"");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        handler.postDelayed(hideCouponRunnable, 3000L);
    }

    @SensorsDataInstrumented
    private void onShoppingCartClick(View view) {
        onClickTrack("push_shopping_trolley_click","购物车列表");
        if (businessService != null) {
            businessService.goShoppingCartListActivity(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View view) {
            submitQuotation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onVirtualNumClick(View view) {
        new PrivateNumberUtil().getVirtualNumByDecrypt(this, customer.getUserEncryptTel(), customer.getUserTel(), "order", 4);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 保存当前显示优惠券的客户Id
     */
    private void saveCouponShownUser() {
        // Appends recId to the comma list that hasShownCouponDialog reads. Example: a,b becomes
        // a,b,c for recId c, and an empty cache becomes just c.
        String cacheUserIds = MmkvStore.getString(this, "cache_user_id_show_coupon_dialog", "");
        if (TextUtils.isEmpty(cacheUserIds)) {
            MmkvStore.setString(this, "cache_user_id_show_coupon_dialog", recId);
        } else {
            cacheUserIds = cacheUserIds + "," + recId;
            MmkvStore.setString(this, "cache_user_id_show_coupon_dialog", cacheUserIds);
        }
    }

    /**
     * Pull-to-refresh. When the header allows it, the page reloads with the currently selected
     * package types, so they are expanded again after the reload; otherwise the spinner stops.
     */
    private void onRefresh() {
        if (headerScrollView.canPtr()) {
            ArrayList<String> typeIndexModelList = new ArrayList<>();
            for (MaintenanceTypeModel maintenanceTypeModel : typeAdapter.getData()) {
                for (BaoYangProjectModel baoYangProjectModel : maintenanceTypeModel.getBaoYangProjects()) {
                    List<String> selectedType = MaintenanceUtil.getSelectedType(baoYangProjectModel.getCategories());
                    if (selectedType != null && selectedType.size() > 0) {
                        typeIndexModelList.addAll(selectedType);
                    }
                }
            }
            String chooseTypes = MaintenanceUtil.typeParseString(typeIndexModelList);
            Logger2.e("________" + chooseTypes);
            getMainData(chooseTypes);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private EditText numEditText;

    private TextView tipTextView;

    /**
     * 替换商品埋点
     *
     * @param eventId     埋点code
     * @param eventName   埋点名字
     * @param content     url
     * @param showContent 用于埋点标记的名字
     * @param product     商品
     */
    private void trackProductElement(String eventId, String eventName, String content, String showContent, NewProduct product) {
        // Tracks a product event. An unparseable stock value skips only its own flag, and a null
        // product tracks nothing.
        if (product == null) return;
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            if (!TextUtils.isEmpty(showContent)) {
                jsonObject.put("elementContent", showContent);
            }
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("url", content);
            }
            try {
                jsonObject.put("hasShopStock", Integer.parseInt(product.getShopStock()) > 0 ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("hasCapitalStock", Integer.parseInt(product.getCapitalStock()) > 0 ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObject.put("source", "产品页");
            jsonObject.put("pid", product.getPid());
            JSONObject jo = new JSONObject();
            jo.put("elementContent", jsonObject.toJSONString());
            jo.put("elementId", eventName);
            SensorBuryData.track(eventId, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies year, displacement, tid, vehicle id, brand and the Intent mileage into a new
     * carModel; a null input leaves carModel as it was.
     */
    private void fillCarModel(CarBrandModel carBrand) {
        if (carBrand != null) {
            this.carModel = new CarModel();
            this.carModel.setNian(carBrand.getNian());
            this.carModel.setPaiLiang(carBrand.getPaiLiang());
            this.carModel.setTid(carBrand.getTID());
            this.carModel.setVehicleId(carBrand.getVehicleId());
            this.carModel.setBrand(carBrand.getBrand());
            this.carModel.setDistance(distance);
        }
    }

    /**
     * Refresh is allowed only while the first scroll value is not above zero, and battery mode
     * keeps it off. A stuck header collapses the titles and shows the scroll-top button; otherwise
     * the titles expand and the button hides. Both branches set the same background colours.
     */
    private void updateHeaderColors(FrameLayout flAll, View headerView, int offset, int max) {

        setRefreshEnabled(offset <= 0);

        if (headerScrollView.isStickied()) {
            flAll.setBackgroundColor(Color.parseColor("#FFFFFF"));
            headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            projectTitleAdapter.setExpanded(false);
            projectTitleAdapter.notifyDataSetChanged();
            scrollTopImage.setVisibility(View.VISIBLE);
        } else {
            headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            flAll.setBackgroundColor(Color.parseColor("#FFFFFF"));
            projectTitleAdapter.setExpanded(true);
            projectTitleAdapter.notifyDataSetChanged();
            scrollTopImage.setVisibility(View.GONE);
        }
    }

    private static void trackProduct(NewProduct product) {
        if (product != null) {
            com.alibaba.fastjson.JSONObject productJson = new com.alibaba.fastjson.JSONObject();
            productJson.put("pid", product.getPid());
            productJson.put("price", product.getPrice());
            productJson.put("shopStock", product.getShopStock());
            productJson.put("capitalStock", product.getCapitalStock());
            productJson.put("shopTuhuStock", product.getShopTuhuStock());
            productJson.put("shopWcStock", product.getShopWcStock());
            productJson.put("warehouseStock", product.getShopWcStock());
            SensorBuryData.trackShowElement("item_replace_product_show", "/fit/maintainList", productJson.toJSONString(), "");
        }
    }

    private ButtonBgUi actionButton;

    /**
     * Maps the three-character key built by loadReplaceProducts to a display name. Reading the
     * cases, the first character picks 17 inch and above (0) or below (1), the second run-flat (0)
     * or standard (1), and the third patch (0) or mushroom plug (1). Unknown keys give an empty
     * string.
     */
    private String getTyreTypeName(@NonNull String tyreTypeKey) {
        String value;
        switch (tyreTypeKey) {
            case "000":
                value = "防爆胎贴片补胎17寸及以上";
                break;
            case "001":
                value = "防爆胎蘑菇钉补胎17寸及以上";
                break;
            case "010":
                value = "标准贴片补胎17寸及以上";
                break;
            case "011":
                value = "标准蘑菇钉补胎17寸及以上";
                break;
            case "100":
                value = "防爆胎贴片补胎17寸以下";
                break;
            case "101":
                value = "防爆胎蘑菇钉补胎17寸以下";
                break;
            case "110":
                value = "标准贴片补胎17寸以下";
                break;
            case "111":
                value = "标准蘑菇钉补胎17寸以下";
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    /**
     * Scroll the list to the top
     */
    @SensorsDataInstrumented
    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Uses the same key set as getTyreTypeName and returns the product code; unknown keys give an
     * empty string.
     */
    private String getFuCode(@NonNull String tyreTypeKey) {
        String value;
        switch (tyreTypeKey) {
            case "000":
                value = "FU-TPBTFBYS|1";
                break;
            case "001":
                value = "FU-MGDBTFBYS|1";
                break;
            case "010":
                value = "FU-TPBTBZYS|1";
                break;
            case "011":
                value = "FU-MGDBTBZYS|1";
                break;
            case "100":
                value = "FU-TPBTFBYX|1";
                break;
            case "101":
                value = "FU-MGDBTFBYX|1";
                break;
            case "110":
                value = "FU-TPBTBZYX|1";
                break;
            case "111":
                value = "FU-MGDBTBZYX|1";
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    /**
     * Finds the first default-expanded category item that has a used item whose resultType is
     * Property, and opens the engine chooser for it; nothing happens when there is none. The three
     * indices are the category, the category item and the used item, passed by position into
     * go2chooseFiveProperty, which uses only the item.
     */
    private void chooseDefaultProperty(
            List<NewMaintenanceCategory> maintenanceCategoryList
    ) {
        NewMaintenanceItem maintenanceItem = new NewMaintenanceItem();
        boolean flag = false;
        int categoryIndex = -1;
        int categoryItemIndex = -1;
        int usedItemIndex = -1;
        for (int k = 0; k < maintenanceCategoryList.size(); k++) {
            NewMaintenanceCategory maintenanceCategory = maintenanceCategoryList.get(k);
            List<NewCategoryItem> categoryItemList = maintenanceCategory.getItems();
            if (categoryItemList != null && !categoryItemList.isEmpty()) {
                for (int m = 0; m < categoryItemList.size(); m++) {
                    NewCategoryItem categoryItem = categoryItemList.get(m);
                    if (categoryItem.isDefaultExpand()) {
                        List<NewMaintenanceItem> maintenanceItemList = categoryItem.getUsedItems();
                        if (maintenanceItemList != null && !maintenanceItemList.isEmpty()) {
                            for (int n = 0; n < maintenanceItemList.size(); n++) {
                                NewMaintenanceItem item = maintenanceItemList.get(n);
                                if (TextUtils.equals("Property", item.getResultType())) {
                                    maintenanceItem = item;
                                    flag = true;
                                    categoryIndex = k;
                                    categoryItemIndex = m;
                                    usedItemIndex = n;
                                    break;
                                }
                            }
                        }
                    }
                    if (flag) {
                        break;
                    }
                }
            }
            if (flag) {
                break;
            }
        }
        if (categoryIndex == -1) {
            return;
        }
        go2chooseFiveProperty(categoryIndex, categoryItemIndex, usedItemIndex, maintenanceItem);
    }


    /**
     * on help icon click
     */
    @SensorsDataInstrumented
    private void onHelpClick(View v) {
        // Tracks with a query or an order label depending on the customer, then opens the help
        // page.
        if (customer == null) {
            SensorBuryData.trackClickElement("im_btn_click", "/fit/maintainList", "保养适配 - 查询 - 客服", "clickelement");
        } else {
            SensorBuryData.trackClickElement("im_btn_click", "/fit/maintainList", "保养适配 - 下单 - 客服", "clickelement");
        }
        JumpHelper.jumpHelpH5Activity(this, "adaptation");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 按三码查询条件处理分类下的商品
     *
     * @param item 分类
     */
    private void loadReplaceProducts(NewCategoryItem item) {
        // Rebuilds the key from firstGroupSelection, repairCode and repairTireFlag. Only a key of
        // exactly three characters continues: 0, 1 and 1 give 011 and its code from getFuCode. A
        // deselected part adds nothing, which leaves two characters and no update. The chain then
        // writes repairTireFlag into each item's first product and its current product.
        if (ObjectUtil.checkNull(messageBuffer)) {
            messageBuffer = new StringBuffer();
        } else if (messageBuffer.length() > 0) {
            messageBuffer.setLength(0);
        }

        //以firstGroupSelection， repairCode， repairTireFlag 三码为搜索条件
        if (ObjectUtil.checkNotNull(firstGroupSelection)) {
            messageBuffer.append(firstGroupSelection);
        }
        if (ObjectUtil.checkNotNull(repairCode)) {
            messageBuffer.append(repairCode);
        }
        if (ObjectUtil.checkNotNull(repairTireFlag)) {
            messageBuffer.append(repairTireFlag);
        }

        if (messageBuffer.length() == 3 &&
                (ObjectUtil.checkNotNull(item) && (
                        ObjectUtil.checkNotNull(item.getUsedItems())
                                || ObjectUtil.checkNotNull(item.getItems())))
                && ObjectUtil.checkNotNull(disposables)) {

            /*---------------根据查询码得到对应编码------------*/
            fuCode = getFuCode(messageBuffer.toString());

            disposables.add(
                    Observable.concatArrayDelayError(
                            Observable.fromIterable(item.getUsedItems()),
                            Observable.fromIterable(item.getItems()))
                            .filter(NewCarMaintenance::isItemNotNull)
                            .map(this::setItemPid)
                            .filter(NewCarMaintenance::isProductValid)
                            .subscribe(this::setProductPid, NewCarMaintenance::printError)
            );
        }
    }


    /**
     * 清空产品列表
     *
     * @param list 产品列表
     */
    private void clearProductIds(List<String> list) {
        // Empties a non-null shared list in place.
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
    }

    /**
     * on create demand click
     *
     * @param v .
     */
    @SensorsDataInstrumented
    private void onCreateDemandClick(View v) {
        // Opens the demand screen with the V1 parts when present, otherwise with the V2 parts
        // converted to V1, otherwise with only the arrival record id, or null when there is none.
        if (ObjectUtil.checkNotNull(exceptionData) && ObjectUtil.checkNotNull(exceptionData.getQplParts())) {
            com.alibaba.fastjson.JSONObject paramsJSON = new com.alibaba.fastjson.JSONObject();
            paramsJSON.put("list", exceptionData.getQplParts());
            if (ObjectUtil.checkNotNull(recId)) {
                paramsJSON.put("arrivalRecordId", recId);
            }
            THServiceManager.get(IBusinessAdaptationService.class).goCreateDemand(this, JSON.toJSONString(carBrand), paramsJSON);
        } else if (ObjectUtil.checkNotNull(exceptionDataV2) && ObjectUtil.checkNotNull(exceptionDataV2.getQplParts())) {
            com.alibaba.fastjson.JSONObject paramsJSON = new com.alibaba.fastjson.JSONObject();
            paramsJSON.put("list", convertQplParts(exceptionDataV2.getQplParts()));
            if (ObjectUtil.checkNotNull(recId)) {
                paramsJSON.put("arrivalRecordId", recId);
            }
            THServiceManager.get(IBusinessAdaptationService.class).goCreateDemand(this, JSON.toJSONString(carBrand), paramsJSON);

        } else {
            com.alibaba.fastjson.JSONObject slicesJSON = null;
            if (ObjectUtil.checkNotNull(recId)) {
                slicesJSON = new com.alibaba.fastjson.JSONObject();
                slicesJSON.put("arrivalRecordId", recId);
            }
            THServiceManager.get(IBusinessAdaptationService.class).goCreateDemand(this, JSON.toJSONString(carBrand), slicesJSON);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Tracks the recommended options; any failure is swallowed.
     */
    private void trackRepairExceptionShow(List<PackageOption> options) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("tid", carBrand.getTID());
            jsonObject.put("items", JSON.toJSONString(options));
            SensorBuryData.trackShowElement("a17.b670.c861.showElement", "repair_dilaog_exception_rec_show", "/fit/maintainList/repairAlertView", JSON.toJSONString(jsonObject), "showElement");
        } catch (Exception e) {

        }
    }

    /**
     * track user click
     *
     * @param code 行为
     */
    private void trackClick(String code) {
        trackClickElement(code, "");
    }

    /**
     * track page performance
     *
     * @param timeInterval 页面加载耗时
     */
    private static void trackPagePerformance(long timeInterval) {
        SensorBuryData.trackPagePerformanceMonitor("/fit/maintainList", timeInterval);
    }

    /**
     * track user click
     *
     * @param code      行为
     * @param requestid 请求id
     */
    private void trackClickElement(String code, String requestid) {
        // Builds a click event with the user id (customer first), the tid, all selected package
        // types, all selected product ids, the page instance id and an optional request id.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        if (ObjectUtil.checkNotNull(customer) && ObjectUtil.checkNotNull(customer.getUserID())) {
            jsonObject.put("userId", customer.getUserID());
        } else {
            if (ObjectUtil.checkNotNull(userId)) {
                jsonObject.put("userId", userId);
            }
        }
        if (ObjectUtil.checkNotNull(carBrand) && ObjectUtil.checkNotNull(carBrand.getTID())) {
            jsonObject.put("tid", carBrand.getTID());
        }


        if (ObjectUtil.checkNotNull(typeAdapter.getData())) {
            List<String> projectList = new ArrayList<>();
            for (MaintenanceTypeModel typeModel : typeAdapter.getData()) {
                for (BaoYangProjectModel modelProject : typeModel.getBaoYangProjects()) {
                    List<String> list = MaintenanceUtil.getSelectedType(modelProject.getCategories());
                    if (list != null && list.size() > 0) {
                        projectList.addAll(list);
                    }
                }
            }
            jsonObject.put("projectId", projectList);
            List<NewCategoryItem> selectedCategoryItems = getSelectedCategories();
            if (ObjectUtil.checkNotNull(selectedCategoryItems)) {
                List<String> productIdList = new LinkedList<>();
                for (int i = 0; i < selectedCategoryItems.size(); i++) {
                    if (ObjectUtil.checkNotNull(selectedCategoryItems.get(i)) && ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems())) {
                        for (int j = 0; j < selectedCategoryItems.get(i).getUsedItems().size(); j++) {
                            if (ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct())) {
                                productIdList.add(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct().getPid());
                            }
                        }
                    }

                }
                jsonObject.put("productId", productIdList);
            }
        }

        if (getBuryData() != null) {
            jsonObject.put("pageinstanceid", getBuryData().getString("pageinstanceid"));
        }
        if (ObjectUtil.checkNotNull(requestid)) {
            jsonObject.put("requestid", requestid);
        }

        SensorBuryData.trackClickElement(code, "/fit/maintainList", jsonObject.toJSONString(), "clickElement");
    }

    /**
     * 更新身份参数并重新加载数据
     */
    private void refreshWithCodes(String identityType, String identityId) {
        // Receives the identity lookup result: the lambda's parameter names differ, but the values
        // are identityType and identityId. It then starts the first load.
        this.identityType = identityType;
        this.identityId = identityId;
        getData();
    }

    private List<String> firstPostList;

    /**
     * Snapshots the product ids of all selected used items in order. totalPriceChanged calls it
     * when needResetOnPriceChange is set, and getFirstPostList returns the snapshot.
     */
    private void collectProductIds() {
        firstPostList = new LinkedList<>();
        List<NewCategoryItem> selectedCategoryItems = getSelectedCategories();
        if (ObjectUtil.checkNotNull(selectedCategoryItems)) {
            for (int i = 0; i < selectedCategoryItems.size(); i++) {
                if (ObjectUtil.checkNotNull(selectedCategoryItems.get(i)) && ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems())) {
                    for (int j = 0; j < selectedCategoryItems.get(i).getUsedItems().size(); j++) {
                        if (ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems().get(j)) &&
                                ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct()) &&
                                ObjectUtil.checkNotNull(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct().getPid())) {
                            firstPostList.add(selectedCategoryItems.get(i).getUsedItems().get(j).getProduct().getPid());
                        }
                    }
                }
            }
        }
    }

    /**
     * performClick posts this to the list's queue instead of clicking inline.
     */
    private static void performItemClick(TreeViewHolder holder) {
        View itemView = holder.itemView;
        if (ObjectUtil.checkNotNull(itemView)) {
            itemView.performClick();
        }
    }
    private int scrollOffset;
    private int headerHeight;
    private boolean firstLoad = true;

    /**
     * Builds the profile list request from shop, user and identity, the vehicle from carModel, and
     * one project per selected category item. Items without a product are service entries and are
     * skipped. A null item list is reported to the crash manager and sent empty. Offer sheet
     * entries with the same pid override the install type and quantity, and takePriceModel
     * supplies price details by sku id.
     */
    private ProfileListModel buildProfileListModel(CreateQuotationBean
                                                           .OfferSheetItems offerSheetItems, List<NewCategoryItem> usedItemsList) {

        ProfileListModel profileList = new ProfileListModel();

        if (!TextUtils.isEmpty(businessService.getShopId())) {
            // Integer.parseInt requires the shop id to be numeric.
            profileList.setShopId(Integer.parseInt(businessService.getShopId()));
        }

        profileList.setUserId(userId);

        profileList.setIdentityType(identityType);
        profileList.setIdentityId(identityId);

        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleId(carModel.getVehicleId());
        if (carModel != null && carModel.getProperties() != null && carModel.getProperties().size() > 0) {
            List<com.dortemex.android.business.adaptation.maintenance.model.Properties>
                    propertiesList = new ArrayList<>();
            for (int i = 0; i < carModel.getProperties().size(); i++) {
                com.dortemex.android.business.adaptation.maintenance.model.Properties properties = new com.dortemex
                        .android.business.adaptation.maintenance.model.Properties();
                properties.setPropertyValue(carModel.getProperties().get(i).getPropertyValue());
                // Each car property's name comes from getProperty and its value from
                // getPropertyValue.
                properties.setPropertyName(carModel.getProperties().get(i).getProperty());
                propertiesList.add(properties);
            }
            vehicle.setProperties(propertiesList);
        }
        vehicle.setDistance(carModel.getDistance());

        vehicle.setPaiLiang(carModel.getPaiLiang());

        vehicle.setProductionYear(carModel.getNian());

        vehicle.setTid(carModel.getTid());

        profileList.setVehicle(vehicle);

        List<ProjectList> projectLists = new ArrayList<>();
        for (int i = 0; i < usedItemsList.size(); i++) {

            ProjectList projectList = new ProjectList();
            projectList.setCode(usedItemsList.get(i).getPackageType());
            projectList.setName(usedItemsList.get(i).getZhName());

            List<ProductInfoList> productInfoLists = new ArrayList<>();

            List<NewMaintenanceItem> newMaintenanceItems = usedItemsList.get(i).getUsedItems();
            if (newMaintenanceItems == null) {
                DtCrashManager.reportException(new ExceptionInfo("NewCarMaintenance_getProfileList", JSON
                        .toJSONString(usedItemsList.get(i))));
                projectList.setProductInfoList(productInfoLists);
                projectLists.add(projectList);
            } else {

                for (int j = 0; j < newMaintenanceItems.size(); j++) {
                    //产品为空 服务项目直接跳过
                    if (newMaintenanceItems.get(j).getProduct() == null) {
                        continue;
                    }
                    ProductInfoList productInfoList = new ProductInfoList();
                    if (!TextUtils.isEmpty(newMaintenanceItems.get(j).getProduct().getPrice())) {
                        productInfoList.setPrice(Double.parseDouble(newMaintenanceItems.get(j).getProduct()
                                .getPrice()));
                    }

                    if (ObjectUtil.checkNotNull(newMaintenanceItems.get(j).getProduct().getPriceType())) {
                        productInfoList.setPriceType(newMaintenanceItems.get(j).getProduct().getPriceType());
                    }

                    if (!TextUtils.isEmpty(newMaintenanceItems.get(j).getProduct().getCount())) {
                        productInfoList.setNum(Integer.parseInt(newMaintenanceItems.get(j).getProduct()
                                .getCount()));
                    }

                    productInfoList.setPackageType(usedItemsList.get(i).getPackageType());
                    productInfoList.setPartType(newMaintenanceItems.get(j).getBaoYangType());
                    if (!TextUtils.isEmpty(newMaintenanceItems.get(j).getProduct().getPid())) {
                        productInfoList.setSkuId(newMaintenanceItems.get(j).getProduct().getPid());

                        //把报价单里的 安装类型 和 数量 同步给客户保养 优先级高于 之前客户保养的结果
                        if (ObjectUtil.checkNotNull(offerSheetItems) && ObjectUtil.checkNotNull
                                (offerSheetItems.getOfferSheetProducts())) {
                            for (int k = 0; k < offerSheetItems.getOfferSheetProducts().size(); k++) {

                                if (TextUtils.equals(newMaintenanceItems.get(j).getProduct().getPid(),
                                        offerSheetItems.getOfferSheetProducts().get(k).getPid())) {
                                    //个数 类型
                                    productInfoList.setSkuInstallType(offerSheetItems
                                            .getOfferSheetProducts().get(k)
                                            .getSkuInstallType());

                                    try {
                                        // The offer sheet quantity replaces the request count here
                                        // and is also written back into the product below; a
                                        // non-numeric quantity skips both.
                                        productInfoList.setNum(Integer.parseInt
                                                (offerSheetItems.getOfferSheetProducts()
                                                        .get(k).getNum()));
                                        //这里顺便也把count重置了
                                        newMaintenanceItems.get(j).getProduct().setCount
                                                (offerSheetItems.getOfferSheetProducts()
                                                        .get(k)
                                                        .getNum());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Stops at the first offer sheet product with the same pid.
                                    break;
                                }
                            }
                        }

                    }
                    productInfoList.setSkuName(newMaintenanceItems.get(j).getProduct().getDisplayName());

                    if (takePriceModel != null && ObjectUtil.checkNotNull(takePriceModel.getData())) {
                        for (int k = 0; k < takePriceModel.getData().size(); k++) {
                            Data priceData0 = takePriceModel.getData().get(k);
                            if (ObjectUtil.checkNotNull(priceData0) && priceData0.getSkuId().equals
                                    (productInfoList.getSkuId()) && ObjectUtil.checkNotNull(priceData0
                                    .getPriceInfoList())) {
                                productInfoList.setPriceInfoList(priceData0.getPriceInfoList());
                            }
                        }
                    }

                    productInfoLists.add(productInfoList);
                }
                projectList.setProductInfoList(productInfoLists);
                projectLists.add(projectList);

            }
        }

        profileList.setProjectList(projectLists);
        return profileList;
    }

    /**
     * Stores the offer sheet JSON returned by the wage selection and starts the profile list flow.
     */
    private void parseOfferSheetItems(String offerSheetItemsStr) {
        offerSheetItems = JSON.parseObject(offerSheetItemsStr, CreateQuotationBean
                .OfferSheetItems.class);
        refreshProfileList();
    }


    /**
     * Battery mode keeps refresh off whatever enabled says.
     */
    private void setRefreshEnabled(boolean enabled) {
        if (TextUtils.equals(this.maintainType, "BATTERY_TYPE")) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    @SensorsDataInstrumented
    private static void onCloseDialogClick(LayoutDialog dialog, View v) {
        dialog.closewindow();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private int scrollPosition;

    /**
     * In battery mode only, prunes the response in place down to the baoyang type, normal
     * projects, check categories and battery items, comparing lower-cased names. It shows a toast
     * when no battery item remains. Other modes and null data pass through unchanged.
     */
    private NewMaintenanceData handleBatteryForNew(NewMaintenanceData newData) {
        if (!TextUtils.equals(maintainType, "BATTERY_TYPE")) {
            return newData;
        }
        if (ObjectUtil.checkNull(newData)) {
            return newData;
        }
        // 蓄电池类型不能刷新
        setRefreshEnabled(false);

        boolean hasNotMatched = true;

        Iterator<MaintenanceTypeModel> typeIterator = newData.getProjects().iterator();
        while (typeIterator.hasNext()) {
            MaintenanceTypeModel maintenanceTypeModel = typeIterator.next();
            if (!ObjectUtil.checkNotNull(maintenanceTypeModel.getProjectName())
                    || TextUtils.equals("baoyang", maintenanceTypeModel.getProjectName().toLowerCase())
                    == false) {
                typeIterator.remove();
                continue;
            }
            // 只显示正常保养
            Iterator<BaoYangProjectModel> projectIterator = maintenanceTypeModel.getBaoYangProjects().iterator();
            while (projectIterator.hasNext()) {
                BaoYangProjectModel baoYangProjectModel = projectIterator.next();
                if (!ObjectUtil.checkNotNull(baoYangProjectModel.getProjectType())
                        || TextUtils.equals("normal", baoYangProjectModel.getProjectType().toLowerCase())
                        == false) {
                    projectIterator.remove();
                    continue;
                }
                // 只有检查项
                Iterator<NewMaintenanceCategory> categoryIterator = baoYangProjectModel.getCategories().iterator();
                while (categoryIterator.hasNext()) {
                    NewMaintenanceCategory category = categoryIterator.next();
                    if (!ObjectUtil.checkNotNull(category.getCategoryType())
                            || TextUtils.equals("check", category.getCategoryType().toLowerCase())
                            == false) {
                        categoryIterator.remove();
                        continue;
                    }
                    Iterator<NewCategoryItem> itemIterator = category.getItems().iterator();
                    while (itemIterator.hasNext()) {
                        NewCategoryItem item = itemIterator.next();
                        if (ObjectUtil.checkNull(item.getPackageType())
                                || TextUtils.equals("battery", item.getPackageType().toLowerCase())
                                == false) {
                            itemIterator.remove();
                            continue;
                        } else {
                            hasNotMatched = false;
                        }
                    }
                }
            }
        }

        if (hasNotMatched) {
            showLongToast("该车型没有匹配的蓄电池！");
        }

        return newData;
    }

    /**
     * Closes the prompt and opens the engine chooser for the first default-expanded item that
     * needs a property.
     */
    @SensorsDataInstrumented
    private void onBaoYangConfirm(LayoutDialog closewindow, View v) {
        closewindow.closewindow();

        List<NewMaintenanceCategory> categories = new ArrayList<>();
        List<MaintenanceTypeModel> data = typeAdapter.getData();
        for (MaintenanceTypeModel type : data) {
            List<BaoYangProjectModel> projects = type.getBaoYangProjects();
            for (BaoYangProjectModel maintenanceType : projects) {
                List<NewMaintenanceCategory> projectCategories = maintenanceType.getCategories();
                if (projectCategories != null && projectCategories.size() > 0) {
                    categories.addAll(projectCategories);
                }
            }
        }
        chooseDefaultProperty(categories);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Derives a logo image URL from the brand name. Only the part after the last '-' is converted
     * to pinyin, spaces and middle dots are removed, and a list of fixed spellings replaces some
     * conversions before the name is placed in the path. An empty name or an empty conversion
     * returns an empty string.
     */
    private String getBrandLogoUrl(String brandName) {
        if (TextUtils.isEmpty(brandName)) {
            return "";
        }
        String[] brandNames = brandName.split("-");
        String currBrandName = brandNames[brandNames.length - 1];
        String brandNamePinyin = PinyinConverter.getPinyin(currBrandName);
        if (TextUtils.isEmpty(brandNamePinyin)) {
            return "";
        }
        brandNamePinyin = brandNamePinyin.replace(" ", "").replace("·", "");
        if (brandNamePinyin.equals("aerfaluomiou")) {
            brandNamePinyin = "aerfa%c2%b7luomiou";
        } else if (brandNamePinyin.equals("asidunmading")) {
            brandNamePinyin = "asidun%c2%b7mading";
        } else if (brandNamePinyin.equals("chuanqi")) {
            brandNamePinyin = "chuanzuo";
        } else if (brandNamePinyin.equals("zhanganshangyong")) {
            brandNamePinyin = "changanshangyong";
        } else if (brandNamePinyin.equals("zhangan")) {
            brandNamePinyin = "changan";
        } else if (brandNamePinyin.equals("zhangcheng")) {
            brandNamePinyin = "changcheng";
        } else if (brandNamePinyin.equals("ludefangzhou")) {
            brandNamePinyin = "ludifangzhou";
        } else if (brandNamePinyin.equals("xuefulan")) {
            brandNamePinyin = "xuefolan";
        } else if (brandNamePinyin.equals("shamenjinlong")) {
            brandNamePinyin = "xiamenjinlong";
        } else if (brandNamePinyin.equals("weilin")) {
            brandNamePinyin = "weizuo";
        } else if (brandNamePinyin.equals("kelaisilei")) {
            brandNamePinyin = "kelaisile";
        } else if (brandNamePinyin.equals("ruiqi")) {
            brandNamePinyin = "ruizuo";
        } else if (brandNamePinyin.equals("nazhaqiche")) {
            brandNamePinyin = "nazuoqiche";
        } else if (brandNamePinyin.equals("qiaozhibadun")) {
            brandNamePinyin = "qiaozhi%C2%B7badun";
        } else if (brandNamePinyin.equals("luofu")) {
            brandNamePinyin = "luozuo";
        } else if (brandNamePinyin.equals("jinlu")) {
            brandNamePinyin = "jinlv";
        }
        return "https://img1.shop-assets.example/Images/Logo/" + brandNamePinyin +
                ".png";
    }

    @SensorsDataInstrumented
    private void openH5Click(String baoYangRule, View v) {
        MaintenanceUtil.openH5Page(this, baoYangRule, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestBaoYangIndex(final NewMaintenanceItem item) {
        // Reloads the index for the current car and user without narrowing it. The success handler
        // below applies the result around item's baoYangType, and failure only shows a toast. This
        // request does not touch dataLoader or the refresh spinner.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("shopId", businessService.getShopId());
        params.put("userId", userId);
        params.put("carInfo", carModel);
        params.put("recId", recId);
        if (ObjectUtil.checkNotNull(identityType)) {
            params.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            params.put("identityId", identityId);
        }
        params.put("userId", userId);
        THHttpPlatFormRequest.
                builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_bao_yang_index_v3))
                .response(new THHttpPlatFormResponse<NewMaintenanceData>() {

                    @Override
                    public void success(NewMaintenanceData data) {
                        // A null response is ignored. After the data is set, every category item
                        // holding an item with item's baoYangType is applied. The break only ends
                        // the innermost loop, so several category items can be applied.
                        if (data != null) {
                            NewCarMaintenance.setMaintenanceData(NewCarMaintenance.this, data);
                            List<MaintenanceTypeModel> typeModels = getTypeAdapter(NewCarMaintenance.this).getData();
                            for (MaintenanceTypeModel maintenanceType : typeModels) {
                                List<BaoYangProjectModel> baoYangProjects = maintenanceType.getBaoYangProjects();
                                for (BaoYangProjectModel baoYangProjectModel : baoYangProjects) {
                                    List<NewMaintenanceCategory> categories = baoYangProjectModel.getCategories();
                                    for (NewMaintenanceCategory maintenanceCategory : categories) {
                                        List<NewCategoryItem> items = maintenanceCategory.getItems();
                                        for (NewCategoryItem categoryItem : items) {
                                            List<NewMaintenanceItem> maintenanceItems = categoryItem.getItems();
                                            for (NewMaintenanceItem maintenanceItem : maintenanceItems) {
                                                if (TextUtils.equals(maintenanceItem.getBaoYangType(), item.getBaoYangType())) {
                                                    NewCarMaintenance.applyCategoryItem(NewCarMaintenance.this, data, categoryItem);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int requestCode, String responseString, String originalResponse) {
                        showToast(responseString);
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * Dismisses the advice dialog first, then confirms the selection through the listener.
     */
    private static void onAdviseConfirm(SelectConfirmListener selectConfirmListener, BaseDialog
            baseDialog) {
        baseDialog.dismiss();
        selectConfirmListener.confirmSelect();
    }

    /**
     * Expands each category item in data that matches chooseItem's comma list of package types.
     * The products loaded by each request are written into chooseItem, the item passed in, rather
     * than into the matching item of data.
     */
    private void expandChosenCategories(NewMaintenanceData data, final NewCategoryItem
            chooseItem) {
        String chooseType = chooseItem.getPackageType();

        for (MaintenanceTypeModel maintenanceType : data.getProjects()) {
            for (BaoYangProjectModel baoYangProjectModel : maintenanceType.getBaoYangProjects()) {
                for (NewMaintenanceCategory maintenanceCategory : baoYangProjectModel.getCategories()) {
                    for (final NewCategoryItem categoryItem : maintenanceCategory.getItems()) {

                        List chuChooseTypes = Arrays.asList(chooseType.split(","));

                        Logger2.e("----------------------------------");
                        Logger2.e("chooseTypes1:" + chooseType);
                        Logger2.e("chooseTypes2:" + chuChooseTypes);
                        Logger2.e("chooseType0:" + categoryItem.getPackageType());
                        Logger2.e("----------------------------------");

                        if (chuChooseTypes.contains(categoryItem.getPackageType())) {
                            Logger2.e("chooseType:" + categoryItem.getPackageType());
                            categoryItem.setIsDefaultExpand(true);

                            expandGetProduct(categoryItem.getPackageType(), categoryItem.getItems(),
                                    false, new ItemsLoadCallback() {
                                        @Override
                                        public void loadSuccess(List<NewMaintenanceItem> maintenanceItems) {
                                            setExpandData(chooseItem, maintenanceItems);
                                            getTypeAdapter(NewCarMaintenance.this).setExpand();
                                            totalPriceChanged(true);
                                        }

                                        @Override
                                        public void loadFailed() {
                                            Logger2.d("获取失败");
                                        }

                                    });
                        }

                    }
                }
            }
        }
    }


    private static void onAdviseCancel(SelectConfirmListener selectConfirmListener, BaseDialog
            baseDialog) {
        baseDialog.dismiss();
        selectConfirmListener.cancelSelect();
    }

    /**
     * Adds one more unit of an oil product; the guard drops taps while a request runs. The request
     * sends the product, its originality, the user, identity, shop, car and vehicle.
     * MaintenanceUtil.getAddOneProduct turns the answer into an item, and setAdd1LResult inserts
     * it or shows a toast. Every callback clears adding through setAdd1LResult.
     */
    @Override
    public void add1L(final int packageTypeIndex, final int categoryTypeIndex, final int categoryIndex,
                      final int itemIndex, final int addindex, final NewMaintenanceItem item1) {

        if (adding) {
            return;
        }

        adding = true;

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // item1 must have a product, because its pid and isOriginal are read without a null check.
        jsonObject.put("productId", item1.getProduct().getPid());
        jsonObject.put("isOriginal", item1.getProduct().getIsOriginal());

        jsonObject.put("userId", userId);
        if (ObjectUtil.checkNotNull(identityType)) {
            jsonObject.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            jsonObject.put("identityId", identityId);
        }

        jsonObject.put("shopId", businessService.getShopId());
        if (ObjectUtil.checkNotNull(carModel)) {
            jsonObject.put("carInfo", carModel);
        }

        jsonObject.put("vehicleId", carBrand.getVehicleId());
        jsonObject.put("tid", carBrand.getTID());

        THHttpPlatFormRequest.
                builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_same_series_engine_oil_new))
                .response(new THHttpPlatFormResponse<NewProduct>() {

                    @Override
                    public void success(NewProduct maintenanceType) {
                        if (maintenanceType != null) {
                            NewMaintenanceItem addOneProduct = MaintenanceUtil.getAddOneProduct(maintenanceType, item1);
                            if (addOneProduct != null) {
                                setAdd1LResult(true, packageTypeIndex, categoryTypeIndex, categoryIndex,
                                        itemIndex, addindex, addOneProduct);
                            } else {
                                setAdd1LResult(false, packageTypeIndex, categoryTypeIndex, categoryIndex,
                                        itemIndex, addindex, null);
                            }
                        } else {
                            setAdd1LResult(false, packageTypeIndex, categoryTypeIndex, categoryIndex,
                                    itemIndex, addindex, null);
                        }
                    }

                    @Override
                    public void failed(int requestCode, String responseString, String originalResponse) {
                        showToast(responseString);
                        setAdd1LResult(false, packageTypeIndex, categoryTypeIndex, categoryIndex,
                                itemIndex, addindex, null);
                    }
                })
                .build()
                .postBody(jsonObject);
    }


    /**
     * Warns that oilCount litres exceed the reference amount. Confirming forwards the indices by
     * position to onAddItemClick and then add1L; cancelling just closes the dialog.
     */
    @Override
    public void add1LNotify(int packageTypeIndex, int categoryTypeIndex, int addindex, int itemIndex, int
            categoryIndex, final NewMaintenanceItem item1, int oilCount) {
        final LayoutDialog dialog = new LayoutDialog(this, R.layout.by_dialog_add1_notify);

        dialog.getView().findViewById(R.id.bt_ensure).setOnClickListener((v) -> {
                    onAddItemClick(packageTypeIndex, categoryTypeIndex, addindex, itemIndex, categoryIndex, item1, dialog, v);
                }
        );

        dialog.getView().findViewById(R.id.bt_quxiao).setOnClickListener((view) -> {
            onCloseWindowClick(dialog, view);
        });

        TextView totalOilTextView = dialog.getView().findViewById(R.id.total_oil);
        totalOilTextView.setText("当前机油升数" + oilCount + "L，已超过参考用量，确认继续添加？");
        dialog.show();
    }
    private String extraFlag;
    private boolean needRefresh = true;
    private int currentTypeIndex;
    private ChooseFdjDialog productDialog;
    private JSONArray itemsArray;

    /**
     * Opens the add-product screen for the last item in items and stores the indices for
     * onActivityResult. Ids from the category's pid info are joined with ;, so [a, b] gives a;b;
     * with no pid info, the selected product's pid is used instead. The packageType argument
     * travels as the count extra.
     */
    @Override
    public void add2L(int typeIndex, int projectIndex, int categoryIndex, int addProject, int productIndex, List<NewMaintenanceItem> items, String packageType) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.projectIndex = projectIndex;
        this.categoryIndex = categoryIndex;
        this.itemIndex = addProject;
        this.productIndex = productIndex;
        this.typeIndex = typeIndex;
        selectedItem = items.get(items.size() - 1);
        selectedCategory = typeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex)
                .getCategories().get(categoryIndex).getItems().get(addProject);
        if (selectedCategory == null) {
            return;
        }
        itemsArray = MaintenanceUtil.getPidInfo(selectedCategory, selectedItem.getBaoYangType());
        Intent intent = new Intent(NewCarMaintenance.this, AddProductActivity.class);
        intent.putExtra("car", carModel);
        intent.putExtra("carBrandModels", carBrand);
        int size = itemsArray == null ? 0 : itemsArray.size();
        String productIds = "";
        if (size > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < itemsArray.size(); i++) {
                builder.append(itemsArray.getJSONObject(i).getString("pid"));
                builder.append(";");
            }
            String idsString = builder.toString();
            productIds = idsString.substring(0, idsString.lastIndexOf(";"));
        } else {
            if (selectedItem.getProduct() != null) {
                productIds = selectedItem.getProduct().getPid();
            }
        }
        intent.putExtra("productId", productIds);
        intent.putExtra("baoyangtype", selectedItem.getBaoYangType());
        intent.putExtra("newCategoryItem", selectedCategory);
        intent.putExtra("packageType", selectedCategory.getPackageType());
        intent.putExtra("count", packageType);
        intent.putExtra("recId", recId);
        intent.putExtra("userId", userId);
        intent.putExtra("identityType", identityType);
        intent.putExtra("identityId", identityId);
        // changeProduct uses REQUEST_CHANGE_PRODUCT, so the two results can be told apart.
        startActivityForResult(intent, REQUEST_ADD_PRODUCT);
    }

    /**
     * Blocks employee roles with a dialog. Otherwise the product is confirmed and handed to
     * ProductActionListener.
     */
    @Override
    public void addShoppingCart(NewProduct product) {
        if (THServiceManager.get(IBusinessAdaptationService.class) != null && THServiceManager.get(IBusinessAdaptationService.class).currentIsTHEmployee()) {
            THDialogHelper.showOneButtonDialog("提示", "抱歉，当前督导角色无权限使用", "我知道了",true, dialog -> dismissDialog5(dialog));
            return;
        }
        MaintenanceUtil.confirm(product.getPid(), this, new ProductActionListener(this, product));
    }

    /**
     * Stores the indices and the item for onActivityResult and opens ChangeProductActivity; old
     * travels as the count extra.
     */
    @Override
    public void changeProduct(int typeIndex, int projectIndex, int categoryIndex, int addProject, int selectedProduct, NewMaintenanceItem item, String old) {
        if (item == null) {
            return;
        }
        this.typeIndex = typeIndex;
        this.projectIndex = projectIndex;
        this.categoryIndex = categoryIndex;
        this.itemIndex = addProject;
        this.productIndex = selectedProduct;
        this.selectedItem = item;
        selectedCategory = typeAdapter.getData().get(typeIndex).getBaoYangProjects().get(projectIndex)
                .getCategories().get(categoryIndex).getItems().get(addProject);
        if (selectedCategory == null) {
            return;
        }
        itemsArray = MaintenanceUtil.getPidInfo(selectedCategory, item.getBaoYangType());
        Intent intent = new Intent(NewCarMaintenance.this, ChangeProductActivity.class);
        intent.putExtra("car", carModel);
        intent.putExtra("carBrandModels", carBrand);
        intent.putExtra("baoyangtype", item.getBaoYangType());
        intent.putExtra("newCategoryItem", selectedCategory);
        intent.putExtra("count", old);
        intent.putExtra("packageType", selectedCategory.getPackageType());
        intent.putExtra("recId", recId);
        intent.putExtra("userId", userId);
        intent.putExtra("identityType", identityType);
        intent.putExtra("identityId", identityId);
        // add2L uses REQUEST_ADD_PRODUCT.
        startActivityForResult(intent, REQUEST_CHANGE_PRODUCT);
    }

    /**
     * Closes the floating layer if it is shown and reports whether it did, so onBackPressed
     * consumes that press.
     */
    public boolean checkHasFloatingIsClose() {
        int integer = 0;
        if (floatingView.isShowedNew()) {
            floatingView.CloseHide();
            integer += 1;
        }
        return integer > 0;
    }

    /**
     * Posts a battery purchase requirement for one unit. The pid, product name and brand arrive as
     * pid, bdeScore and oldPrice. Only the first, non-quick request is tracked here.
     */
    @Override
    public void createBatteryRequire(String pid, String oldPrice, String bdeScore, boolean isquicklyPurchase) {
        if (!isquicklyPurchase) {
            SensorBuryData.trackClickElement("storage_battery_purchase_click", "/fit/maintainList", "保养适配 - " + (hasUserId() ? "下单" : "查询") + " - 适配列表 - 蓄电池采购", "");
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("confirmTwo", isquicklyPurchase);
        jsonObject.put("pid", pid);
        jsonObject.put("productName", bdeScore);
        jsonObject.put("requireNum", "1");
        jsonObject.put("brand", oldPrice);
        FunctionSwitchManager.getInstance().queryFunctionState("battery_quick_delivery_and_storage_interface_bff_key", isIntercept -> requestBatteryRequire(isquicklyPurchase, pid, oldPrice, bdeScore, jsonObject, isIntercept));
    }

    /**
     * Both floating views receive each touch event before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        floatImageView.setDispatchTouchEvent(ev);
        hoverButtonLayout.setDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tracks the expansion only when AppConfig.enableB is on.
     */
    @Override
    public void expandBuryPoint(NewCategoryItem item) {
        if (AppConfig.enableB) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("type", item.getPackageType());
            jsonObject.put("channel", customer == null ? "check" : "order");
            jsonObject.put("shopId", businessService.getShopId());
            jsonObject.put("tid", carBrand.getTID());
            jsonObject.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            SensorBuryData.trackClickElement("item_selected_click", "/fit/maintainList", jsonObject.toJSONString(), "clickElement");
        }
    }

    /**
     * Loads products for one package. Adjacent items with the same baoYangType are merged by
     * appending the later products to the first item's products list, which changes the caller's
     * items. Example: types A, A, B give two entries, with the first A holding both products.
     */
    @Override
    public void expandGetProduct(String packageType, List<NewMaintenanceItem> items, Boolean isQuick, final ItemsLoadCallback itemsLoadCallback) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("packageType", packageType);
        json.put("shopId", businessService.getShopId());
        List<NewMaintenanceItem> list = new ArrayList<>();
        // 相邻且保养类型相同的项合并为一项
        for (int i = 0; i < items.size(); i++) {
            if (i + 1 < items.size() && TextUtils.equals(items.get(i).getBaoYangType(), items.get(i + 1).getBaoYangType())) {
                for (int j = i + 1; j < items.size(); j++) {
                    if (TextUtils.equals(items.get(i).getBaoYangType(), items.get(j).getBaoYangType())) {
                        items.get(i).getProducts().add(items.get(j).getProduct());
                        if (j == items.size() - 1) {
                            list.add(items.get(i));
                            i = j;
                        }
                    } else {
                        list.add(items.get(i));
                        i = j - 1;
                        break;
                    }
                }
            } else {
                list.add(items.get(i));
            }
        }
        // Products with an empty pid are removed from the merged lists before the post; these are
        // the caller's own lists.
        for (int i = 0; i < list.size(); i++) {
            if (ObjectUtil.checkNotNull(list) && ObjectUtil.checkNotNull(list.get(i)) && ObjectUtil.checkNotNull(list.get(i).getProducts())) {
                Iterator<NewProduct> iterator = list.get(i).getProducts().iterator();
                while (iterator.hasNext()) {
                    NewProduct next = iterator.next();
                    if (TextUtils.isEmpty(next.getPid())) {
                        iterator.remove();
                    }
                }
            }

        }
        json.put("items", list);
        json.put("carInfo", carModel);
        json.put("userId", userId);
        if (ObjectUtil.checkNotNull(identityType)) {
            json.put("identityType", identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            json.put("identityId", identityId);
        }
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_ExpandBaoYangPackageV3_new))
                .loading(isQuick)
                .response(new THHttpPlatFormResponse<BaoYangExpandPackageModel>() {
                    @Override
                    public void success(BaoYangExpandPackageModel baoYangExpandPackageModel) {
                        if (baoYangExpandPackageModel != null) {
                            // The callback runs before the tracking; tracking failures are caught
                            // and printed.
                            itemsLoadCallback.loadSuccess(baoYangExpandPackageModel.getItems());
                            // 埋点
                            try {
                                List<NewMaintenanceItem> items1 = baoYangExpandPackageModel.getItems();
                                for (NewMaintenanceItem itemmodel : items1) {
                                    List<NewProduct> products = itemmodel.getProducts();
                                    for (NewProduct product : products) {
                                        com.alibaba.fastjson.JSONObject propeties = new com.alibaba.fastjson.JSONObject();
                                        propeties.put("vinCode", TextUtils.isEmpty(NewCarMaintenance.getCarBrandModel(NewCarMaintenance.this).getVinCode()) ? NewCarMaintenance.getCarBrandModel(NewCarMaintenance.this).getVIN() : NewCarMaintenance.getCarBrandModel(NewCarMaintenance.this).getVinCode());
                                        propeties.put("hasShopStock", !TextUtils.isEmpty(product.getShopStock()) && Integer.parseInt(product.getShopStock()) > 0 ? "1" : "0");
                                        propeties.put("hasCapitalStock", !TextUtils.isEmpty(product.getCapitalStock()) && Integer.parseInt(product.getCapitalStock()) > 0 ? "1" : "0");
                                        propeties.put("pid", product.getPid());
                                        propeties.put("tid", NewCarMaintenance.getCarBrandModel(NewCarMaintenance.this).getTID());
                                        SensorBuryData.trackClickElement("item_selected_product_click", "/fit/maintainList", propeties.toJSONString(), "");
                                        com.alibaba.fastjson.JSONObject propties = new com.alibaba.fastjson.JSONObject();
                                        propties.put("pid", product.getPid());
                                        propties.put("price", product.getPrice());
                                        propties.put("shopStock", product.getShopStock());
                                        propties.put("capitalStock", product.getCapitalStock());
                                        propties.put("shopTuhuStock", product.getShopTuhuStock());
                                        propties.put("shopWcStock", product.getShopWcStock());
                                        propties.put("warehouseStock", product.getShopWcStock());
                                        SensorBuryData.trackShowElement("item_selected_product_show", "/fit/maintainList", propties.toJSONString(), "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        itemsLoadCallback.loadFailed();
                    }

                    @Override
                    public void responseRequestId(String requestId) {
                        super.responseRequestId(requestId);
                        // Tracks the expand click, using baoYangType as the request id.
                        NewCarMaintenance.applyStringPair(NewCarMaintenance.this, "expand_group_button_click",
                                ObjectUtil.checkNotNull(NewCarMaintenance.getSelectedBaoYangType(NewCarMaintenance.this)) ? NewCarMaintenance.getSelectedBaoYangType(NewCarMaintenance.this) : "");
                    }
                })
                .needResponseHeader(true).build().postBody(json);
    }

    /**
     * Only stores its arguments in fields.
     */
    @Override
    public void expandWithTakePrice(boolean needRefresh,
                                    BaseItemManager adapter, int currentTypeIndex, int productRequestCode) {
        this.needRefresh = needRefresh;
        treeAdapter = adapter;
        this.currentTypeIndex = currentTypeIndex;
        pendingRequestCode = productRequestCode;
    }

    /**
     * Returns the live productCounts map, so changes the caller makes are visible here.
     */
    @Override
    public HashMap<String, String> getCounts() {
        return productCounts;
    }

    @Override
    public HashMap<String, Boolean> getEditAble() {
        return selectionMap;
    }

    public List<String> getFirstPostList() {
        return firstPostList;
    }

    @Override
    public List<KnowledgeTagModel> getKnowledgeTags(String pid) {
        if (knowledgeTagMap == null) {
            return null;
        }
        return knowledgeTagMap.get(pid);
    }

    /**
     * Public reload entry: finds the selected categories of categoryName's types and loads the
     * index with them.
     */
    public void getMainData(final String categoryName) {
        queryCategoryByName(categoryName, new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                return handleCategoryMessage(categoryName, message);
            }
        });
    }

    @Override
    public String getPageFlag() {
        return maintainType;
    }

    @Override
    public String getProductCount(String pid) {
        if (productCounts.containsKey(pid)) {
            return productCounts.get(pid);
        }
        return null;
    }

    @Override
    public String getProductRemark(String pid) {
        if (partNamesByPid.containsKey(pid)) {
            return partNamesByPid.get(pid);
        }
        return null;
    }

    /**
     * Opens ProfileListDialog when a response arrives and something is selected. The add button is
     * hidden when both defaultCarId and customer are missing, or when fromAdaptionQuery is true,
     * because && binds tighter than ||. The dialog's action redraws the list and recomputes the
     * total. Failures are silent.
     */
    @Override
    public void getProfileList(ProfileListModel profileListModel) {
        // 获取档案列表总入口
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_bao_yang_profile_list))
                .response(
                        new THHttpPlatFormResponse<List<ProfileListRespModel>>() {
                            @Override
                            public void success(List<ProfileListRespModel> respModels) {
                                if (respModels != null) {
                                    List items = NewCarMaintenance.collectCategoryItems(NewCarMaintenance.this);
                                    if (items.size() > 0) {
                                        NewCarMaintenance.this.totalPriceChanged(false);
                                        NewCarMaintenance.getMaintenanceConfig(NewCarMaintenance.this).setShouldHideAddBtn(
                                                        ObjectUtil.checkNull(NewCarMaintenance.getDefaultCarId(NewCarMaintenance.this))
                                                                && NewCarMaintenance.getCustomerModel(NewCarMaintenance.this) == null || NewCarMaintenance.isRepairTireEnabled(NewCarMaintenance.this))
                                        ;
                                        ProfileListDialog profileListDialog = ProfileListDialog.newInstance();
                                        profileListDialog.setData(items, respModels, NewCarMaintenance.getMaintenanceConfig(NewCarMaintenance.this));
                                        profileListDialog.setFromShoppingCart(NewCarMaintenance.isShoppingCartMode(NewCarMaintenance.this));
                                        profileListDialog.setActionListener(() -> {
                                            NewCarMaintenance.getTypeAdapter(NewCarMaintenance.this).notifyDataSetChanged();
                                            NewCarMaintenance.this.totalPriceChanged(false);
                                        });
                                        profileListDialog.setMaintenanceView(NewCarMaintenance.this);
                                        profileListDialog.show("maintenance_profile_list", NewCarMaintenance.this.getSupportFragmentManager());
                                    }
                                }
                            }

                            @Override
                            public void failed(int code, String message, String data) {
                            }
                        })
                .loading(true).build().postBody(profileListModel);
    }

    /**
     * Returned to HeaderScrollView, which initView registers this activity with as its scrollable
     * container.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public Bundle getTrackBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", ObjectUtil.checkNotNull(userId) ? userId : "");
        return bundle;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    /**
     * Order-mode prefix when a customer exists, query-mode prefix otherwise.
     */
    @Override
    public String getTrackPrefixName() {
        return hasUserId() ? "保养适配 - 下单 - " : "保养适配 - 查询 - ";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return publicProperties;
    }

    /*
     * 选择发动机
     * */
    @Override
    public void go2chooseFiveProperty(int typeIndex, int projectIndex, int categoryIndex,
                                      NewMaintenanceItem item) {
        // Opens the engine dialog for item and the current car; CarChangeListener receives the
        // choice.
        productDialog = ChooseFdjDialog.newInstance(item, carModel);
        productDialog.show("fdjDialog", getSupportFragmentManager());
        productDialog.setNotifyData(new CarChangeListener(this, item));
    }

    /**
     * A non-null customer marks order mode throughout this class.
     */
    @Override
    public boolean hasUserId() {
        return customer != null;
    }
    private TextView hotCountText;
    private String accountId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without extras is ignored, including one for REQUEST_ORDER_DETAIL, which
        // does not check resultCode.
        if (data == null || data.getExtras() == null) return;
        switch (requestCode) {
            case REQUEST_ORDER_DETAIL:
                // Missing extras fall back to -1 before the order detail screen opens; this
                // activity then finishes.
                String orderNo = data.getExtras().getString("orderNo", "-1");
                String bookRecId = data.getExtras().getString("recId", "-1");
                THServiceManager.get(IBusinessAdaptationService.class).goTireOrderDetailActivity(
                        NewCarMaintenance.this, orderNo, bookRecId);
                finish();
                break;
            case REQUEST_CHANGE_PRODUCT:
                // Only RESULT_OK applies a changed product. Listed baoYangTypes request
                // same-series products for the new pid; other types are replaced directly after
                // the stored indices are checked against the current list sizes.
                if (resultCode == RESULT_OK) {
                    NewProduct newProduct = data.getExtras().getParcelable("newProduct");
                    if (newProduct != null) {
                        if (selectedItem == null || selectedCategory == null) {
                            showToast("更换产品出现异常，请重试");
                            return;
                        }

                        if (baoYangTypeFilter != null && !TextUtils.isEmpty(selectedItem.getBaoYangType()) && baoYangTypeFilter.contains(selectedItem.getBaoYangType())) {
                            Logger2.i("获取同步替换产品");
                            requestSameSeriesProductsNew(typeIndex, projectIndex, categoryIndex, itemIndex, productIndex, selectedCategory.getPackageType(), selectedItem.getBaoYangType(), itemsArray, newProduct.getPid());
                        } else {
                            Logger2.i("简单替换");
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
            case REQUEST_ADD_PRODUCT:
                // This branch does not check resultCode. A missing product or a failed conversion
                // leads to the no-product toast through setAdd1LResult.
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
        // A visible floating layer is closed instead of leaving the page.
        if (checkHasFloatingIsClose()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that it exists before anything writes prices into it.
        discountInfo = new ProductItem();
        pageCode = "/adaptation/maintainV2";
        super.onCreate(savedInstanceState);
        // Start time later passed to triggerTTiAnalysis.
        mTTIStartupTime = System.currentTimeMillis();
        setContentView(R.layout.by_activity_maintenance);
        mMaintenancePresenter = new ViewWrapper();
        accountId = ObjectUtil.checkNotNull(THServiceManager.get(ILoginDispatch.class)) ? String.valueOf(THServiceManager.get(ILoginDispatch.class).getAccountId()) : "";
        View searchText = findViewById(R.id.profile_list);
        contentContainer = findViewById(R.id.profile_btn);
        hotCountText = findViewById(R.id.tv_hot);
        PackageTypeConfig.setViewClick(disposables, searchText, v -> onSubmitClick(v));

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

        // initIntentData needs the header and button views found above. initView follows and
        // creates the adapters that the first load needs.
        initIntentData();
        initTitleBar();

        // The contact button appears only for a customer with an encrypted or plain phone number.
        if (customer != null) {
            if (ObjectUtil.checkNotNull(customer.getUserEncryptTel()) || ObjectUtil.checkNotNull(customer.getUserTel())) {
                contactOwnerText.setOnClickListener(v -> onVirtualNumClick(v));
            } else contactOwnerText.setVisibility(View.INVISIBLE);
        } else contactOwnerText.setVisibility(View.INVISIBLE);

        // The buttons start disabled with mode-specific text; setPrice enables them once something
        // is selected.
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

        // With a record id, the identity lookup runs first and refreshWithCodes starts the load;
        // otherwise the load starts at once.
        if (ObjectUtil.checkNotNull(recId)) {
            THServiceManager.get(IBusinessAdaptationService.class).getIdentityInfoByRecId(this
                    , recId, true, (carNumber, result) -> {
                        refreshWithCodes(carNumber, result);
                    });
        } else getData();

        initFloatingView();
        // The coupon icon stays hidden until toggleDiscountView shows it.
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
        // Cancels adapter countdowns, clears shared config and selection lists, clears the Rx
        // work, dismisses the sheets and the battery dialog, removes both coupon runnables, and
        // drops the presenter view.
        super.onDestroy();
        initialLoadPending = true;
        if (CategoryTreeAdapter.countDowns != null && CategoryTreeAdapter.countDowns.size() > 0)
            CategoryTreeAdapter.cancelAllCountDowns();
        PackageTypeConfig.clear();
        if (disposables != null) disposables.clear();
        // AppConfig.pendingIds and completedIds are shared lists written by totalPriceChanged;
        // they are emptied when the page is destroyed.
        clearProductIds(AppConfig.pendingIds);
        clearProductIds(AppConfig.completedIds);
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
        if (bottomSheet2 != null && bottomSheet2.isShowing()) {
            bottomSheet2.dismiss();
        }
        if (batteryDialog != null) batteryDialog.dismissDialog();

        handler.removeCallbacks(hideCouponRunnable);
        handler.removeCallbacks(showCouponPopoverRunnable);

        if (mMaintenancePresenter != null) {
            mMaintenancePresenter.view = null;
            mMaintenancePresenter = null;
        }
    }

    @Override
    protected void onResume() {
        try {
            // carModel can still be null on resume; the exception is caught, so tracking cannot
            // stop onResume.
            SensorBuryData.trackShowElement("fit_maintain_list_show", "/fit/maintainList", carModel.getTid() + " - 保养", "showElement");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
        // Refreshes the cart badge and the unread count on each resume.
        loadQplCarNum();
        loadKeFuSessions();
    }

    @Override
    public void performClick(TreeViewHolder holder) {
        // A null holder is ignored; otherwise the click is deferred to the list's message queue.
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
        // First pass: each product of an item becomes its own entry, sharing the item's product
        // list, and an item without products becomes one bare entry. Example: products p1 and p2
        // plus one bare item give three entries.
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

        // Second pass: each entry becomes an independent item holding a deep copy of its one
        // product, so edits to items do not reach usedItems.
        List<NewMaintenanceItem> filter = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            NewMaintenanceItem newMaintenanceItem = temp.get(i);
            NewMaintenanceItem maintenanceItem = new NewMaintenanceItem();
            maintenanceItem.setBaoYangType(newMaintenanceItem.getBaoYangType());
            maintenanceItem.setZhName(newMaintenanceItem.getZhName());
            maintenanceItem.setResultType(newMaintenanceItem.getResultType());
            maintenanceItem.setProperty(newMaintenanceItem.getProperty());
            maintenanceItem.setInAdapteReason(newMaintenanceItem.getInAdapteReason());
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
        // the same product in each. The REQUEST_CHANGE_PRODUCT handler bounds productIndex by the
        // size of usedItems.
        newCategoryItem.setUsedItems(temp);
    }
    /**
     * 设置保养数据
     */
    @Override
    public void setMaintenanceProjectData(boolean success, NewMaintenanceData baoYangData) {
        // Stops the spinner first, whatever the result.
        swipeRefreshLayout.setRefreshing(false);
        List<String> completedIds = AppConfig.completedIds;
        if (success && baoYangData != null) {
            // The shared completed list is emptied before the new data is shown.
            if (completedIds != null) completedIds.clear();
            emptyLayout.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.VISIBLE);
            typeAdapter.setNeedReloadPackage(excludedCodes);
            typeAdapter.setNewData(baoYangData.getProjects());
            recyclerView.setVisibility(View.VISIBLE);

            // One column per project keeps every title in a single row. GridLayoutManager requires
            // at least 1 column, so an empty projects list still gets one.
            titleRecyclerView.setLayoutManager(new GridLayoutManager(this, Math.max(1, baoYangData.getProjects().size())) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            projectTitleAdapter.setNewData(baoYangData.getProjects());
            totalPriceChanged(false);
            // The previous listener is removed so that reloads do not stack listeners.
            if (projectScrollListener != null) {
                recyclerView.removeOnScrollListener(projectScrollListener);
            }
            projectScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                    // only follow scrolls dragged by the user
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            // The title selection follows the topmost visible row.
                            int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                            // The comparison admits any index up to and including the project
                            // count.
                            if (firstVisibleItem <= baoYangData.getProjects().size()) {
                                projectTitleAdapter.setSelectIndex(firstVisibleItem);
                                projectTitleAdapter.notifyDataSetChanged();
                            }

                        }
                    }


                }
            };
            recyclerView.addOnScrollListener(projectScrollListener);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            contentLayout2.setVisibility(View.GONE);
        }
        // Lets QuotationClickListener proceed again after each result.
        isDataRequested = false;
    }


    /**
     * Computes totalPrice, defaulting an empty value to 0.00, and sets the count badge and the
     * buttons. Order mode enables add-to-quotation when something is selected, query mode enables
     * the expense details button, and cart mode shows the confirm-query button. discountInfo gets
     * the count and the total, and the total is drawn with small decimals.
     */
    @Override
    /*--价格改变--*/
    public void setPrice(List<NewMaintenanceCategory> categories) {
        totalPrice = MaintenanceUtil.getAllMaintencePrice(categories);
        List<String> maintenanceList = MaintenanceUtil.getSelectedType(categories);
        if (TextUtils.isEmpty(totalPrice)) totalPrice = "0.00";
        if (maintenanceList != null && maintenanceList.size() > 0) {
            hotCountText.setText(maintenanceList.size() + "");
            hotCountText.setVisibility(View.VISIBLE);
        } else hotCountText.setVisibility(View.INVISIBLE);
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
        if (fromShoppingCart && maintenanceList != null) {
            payButton.setText("确认查询");
            if (maintenanceList.size() > 0) payButton.setButtonEnable(true);
            else payButton.setButtonEnable(false);
            secondaryButton2.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
        }
        discountInfo.setProuductNum(maintenanceList != null ? maintenanceList.size() : 0);
        discountInfo.setTotalPrice(NumberParser.stringToDouble(totalPrice));
        totalCountText.setText((maintenanceList != null ? maintenanceList.size() : 0) + "项合计");
        Logger2.e("price :" + totalPrice);
        if (ObjectUtil.checkNotNull(buildSpannableText(FormatUtils.formatPriceWithoutMark(totalPrice))))
            priceText.setText(buildSpannableText(FormatUtils.formatPriceWithoutMark(totalPrice)));

    }
    private boolean needResetOnPriceChange;


    @Override
    public void setReplaceProducts(boolean success,
                                   int typeIndex,
                                   int projectIndex,
                                   int categoryIndex,
                                   int index,
                                   int itemIndex,
                                   List<ReplaceProductBeen> replaceProducts) {
        // For the package types xby, dby, fd, mto and dmo, each replacement entry whose
        // baoYangType matches a used item passes its products, with the used item at itemIndex, to
        // setSameSeriesProductsWithDefaultCount, and is tracked. Entries without a baoYangType are
        // skipped. Other package types go to setSameTimeReplaceProducts with an empty message.
        if (success) {
            NewCategoryItem one =
                    typeAdapter
                            .getData()
                            .get(typeIndex)
                            .getBaoYangProjects()
                            .get(projectIndex)
                            .getCategories()
                            .get(categoryIndex)
                            .getItems()
                            .get(index);
            List<NewMaintenanceItem> usedItemList = one.getUsedItems();
            if (TextUtils.equals(one.getPackageType(),
                    "xby")
                    || TextUtils.equals(one.getPackageType(),
                    "dby")
                    || TextUtils.equals(one.getPackageType(),
                    "fd")
                    || TextUtils.equals(one.getPackageType(),
                    "mto")
                    || TextUtils.equals(one.getPackageType(),
                    "dmo")) {

                for (int i = 0; i < usedItemList.size(); i++) {
                    for (int j = 0; j < replaceProducts.size(); j++) {
                        if (TextUtils.isEmpty(replaceProducts.get(j).getBaoYangType())) {
                            //如果baoYangType为null,略过本次判断
                        } else if (replaceProducts.get(j)
                                .getBaoYangType()
                                .equals(usedItemList.get(i).getBaoYangType())) {

                            setSameSeriesProductsWithDefaultCount(true,
                                    typeIndex,
                                    projectIndex,
                                    categoryIndex,
                                    index,
                                    itemIndex,
                                    replaceProducts.get(j).getBaoYangType(),
                                    replaceProducts.get(j).getProducts());
                            if (ObjectUtil.checkNotNull(replaceProducts.get(j).getProducts())) {
                                for (NewProduct product : replaceProducts.get(j).getProducts()) {
                                    trackProduct(product);
                                }
                            }

                        }
                    }
                }

            } else {
                setSameTimeReplaceProducts(true,
                        typeIndex,
                        projectIndex,
                        categoryIndex,
                        index,
                        itemIndex,
                        "",
                        replaceProducts);
            }
        }
    }

    @Override
    public void setSameSeriesProductsWithDefaultCount(boolean success,
                                                      int typeIndex,
                                                      int projectIndex,
                                                      int categoryIndex,
                                                      int index,
                                                      int itemIndex,
                                                      String baoYangType,
                                                      List<NewProduct> products) {

        if (success) {
            // The used item at itemIndex and the new products go to upDataProductList together.
            NewMaintenanceItem oldUsedMaintenanceItem = typeAdapter.getData()
                    .get(typeIndex)
                    .getBaoYangProjects()
                    .get(projectIndex)
                    .getCategories()
                    .get(categoryIndex)
                    .getItems()
                    .get(index)
                    .getUsedItems()
                    .get(itemIndex);
            typeAdapter.upDataProductList(typeIndex,
                    projectIndex,
                    categoryIndex,
                    index,
                    oldUsedMaintenanceItem,
                    products);
        }
    }

    @Override
    public void setSameTimeReplaceProducts(boolean success,
                                           int typeIndex,
                                           int projectIndex,
                                           int categoryIndex,
                                           int index,
                                           int itemIndex,
                                           String msg,
                                           List<ReplaceProductBeen> replaceProducts) {
        // Only used items whose baoYangType is in baoYangTypeFilter change. For each matching
        // replacement entry, each product is set on the item in turn, so the last one stays, and
        // the item and its index are added once per product: two products add the item twice with
        // the same index. The old product is tracked. All changes go to the adapter in one call.
        if (success) {
            NewCategoryItem one =
                    typeAdapter
                            .getData()
                            .get(typeIndex)
                            .getBaoYangProjects()
                            .get(projectIndex)
                            .getCategories()
                            .get(categoryIndex)
                            .getItems()
                            .get(index);
            List<NewMaintenanceItem> items = new ArrayList<>();
            List<Integer> itemSize = new ArrayList<>();
            List<NewMaintenanceItem> usedItemList = one.getUsedItems();
            for (int i = 0; i < usedItemList.size(); i++) {
                NewMaintenanceItem newMaintenanceItem = usedItemList.get(i);
                NewProduct oldProduct = newMaintenanceItem.getProduct();
                if (baoYangTypeFilter != null && baoYangTypeFilter.contains(
                        newMaintenanceItem.getBaoYangType())) {
                    boolean isHave = false;
                    for (int j = 0; j < replaceProducts.size(); j++) {
                        ReplaceProductBeen replaceItem = replaceProducts.get(j);
                        String key = replaceItem.getBaoYangType();
                        List<NewProduct> value = replaceItem.getProducts();
                        if (TextUtils.isEmpty(key)) {
                            //如果baoYangType为null,略过本次判断
                        } else if (key.equals(newMaintenanceItem.getBaoYangType())) {
                            for (int k = 0; k < value.size(); k++) {
                                NewProduct product = value.get(k);
                                newMaintenanceItem.setProduct(product);
                                newMaintenanceItem.setOldProduct(product);
                                List<NewProduct> products = new ArrayList<>();
                                products.add(product);
                                newMaintenanceItem.setProducts(products);
                                items.add(newMaintenanceItem);
                                itemSize.add(i);
                                isHave = true;
                                trackProduct(oldProduct);
                            }
                        }
                    }
                    // With no match and a non-empty msg, a long toast shows msg;
                    // setReplaceProducts passes an empty msg.
                    if (!isHave && !TextUtils.isEmpty(msg)) {
                        showLongToast(msg);
                    }
                }
            }
            if (items.size() > 0) {
                typeAdapter.upDataMaintenanceItemList(typeIndex,
                        projectIndex,
                        categoryIndex,
                        index,
                        itemSize,
                        items);
            }
        }
    }

    @Override
    public void setSwitchServiceProducts(boolean success,
                                         int typeIndex,
                                         int projectIndex,
                                         int categoryIndex,
                                         int index,
                                         NewCategoryItem newCategoryItem) {
        // Merges the returned item with the current one through MaintenanceUtil.getChangeBefore
        // and replaces it in the adapter; a failure changes nothing.
        if (success) {
            NewCategoryItem newCC =
                    MaintenanceUtil.getChangeBefore(typeAdapter
                            .getData()
                            .get(typeIndex)
                            .getBaoYangProjects()
                            .get(projectIndex)
                            .getCategories()
                            .get(categoryIndex)
                            .getItems()
                            .get(index), newCategoryItem);

            typeAdapter.upNewCategoryItem(typeIndex,
                    projectIndex,
                    categoryIndex,
                    index,
                    newCC);
        }
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    @Override
    public void shortageGoodsRegistration(String pid) {

        // Registers a shortage for the product and this car; success shows a confirmation notice.
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        {
            body.put("pid", pid);
            if (this.businessService != null) {
                body.put("operator", this.businessService.getCurrentOperator());
                body.put("accountId", this.businessService.getAccountId());
            }
            body.put("vehicleId", carBrand.getVehicleId());
            body.put("tid", carBrand.getTID());
            body.put("vehicle", carBrand.getVehicle());
            body.put("paiLiang", carBrand.getPaiLiang());
            body.put("nian", carBrand.getNian());
            body.put("brand", carBrand.getBrand());
            body.put("salesName", carBrand.getSalesName());
        }
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(),
                        R.string.adapter_shortage_goods_registration))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String extraStr) {

                        showToast(message);
                    }

                    @Override
                    public void success(Boolean result) {
                        ToastUtil2.getInstance()
                                .show(NewCarMaintenance.this,
                                        "您的提交已收到，系统会根据缺货登记商品优化门店铺货。",
                                        5000);
                    }
                })
                .build()
                .postBody(body);
    }

    @Override
    public void showByAdAdvise(BaoYangAdviseModel baoYangAdvise, SelectConfirmListener listener) {

        // The advice dialog appears only in order mode with a non-empty message; otherwise the
        // selection is confirmed at once.
        if (baoYangAdvise != null && !TextUtils.isEmpty(baoYangAdvise.getMessage())
                && hasUserId()
        ) {
            String right = "确定选择";
            String left = "再想想";
            THDialogHelper.showDialog(this,
                    "提示",
                    baoYangAdvise.getMessage(),
                    right,
                    dialog -> onAdviseConfirm(listener, dialog),
                    left,
                    dialog -> onAdviseCancel(listener, dialog));
        } else {
            listener.confirmSelect();
        }
    }

    @Override
    public void showExplainDialog(List<BaoYangProjectModel> data) {
        showExplainPopup(data);
    }

    @Override
    public void showOtherPop(String otherName, InputFinishCallback callback) {
        // The sheet and its views are built once and reused. The count editor is editable only
        // when selectionMap holds true for otherName, and the shown count is the stored one or 1.
        // The confirm listener is replaced on each show, so it stores under the latest otherName
        // and calls the latest callback.
        if (bottomSheet2 == null) {
            bottomSheet2 = new QMUIBottomSheet(this);
            View view = getLayoutInflater().inflate(R.layout.layout_by_add_remark, null, false);
            view.findViewById(R.id.iv_close)
                    .setOnClickListener(this::onRemarkCloseClick);
            searchEditText = view.findViewById(R.id.et_remark);
            actionButton = view.findViewById(R.id.bt_add_remark);
            addCutNumView = view.findViewById(R.id.view_add_cut_num);
            bottomSheet2.addContentView(view);
        }

        if (addCutNumView == null) {
            addCutNumView = bottomSheet2.findViewById(R.id.view_add_cut_num);

        }
        addCutNumView.setEditAble(true);
        if (selectionMap.containsKey(otherName) && selectionMap.get(otherName)) {
            addCutNumView.setMaxNum(9999);
            addCutNumView.setMinNum(1);
            addCutNumView.setEnable(true);
        } else {
            addCutNumView.setEnable(false);
        }

        if (productCounts.get(otherName) != null) {
            addCutNumView.setNum(productCounts.get(otherName));
        } else {
            addCutNumView.setNum(1);
        }
        actionButton.setOnClickListener(view -> onRemarkConfirmClick(otherName, callback, view));
        bottomSheet2.show();
    }

    @Override
    public void showRepairTirePop(String packageType, String productName, NewCategoryItem item,
            InputFinishCallback callback) {
        // The remote switch picks the new or the old tyre popup.
        PackageTypeConfig.getFunctionOn("repair-tire-is-function-on",
                (com.dortemex.android.business.adaptation.tirechoose.helper.ResultCallback<Boolean>) turnFlag -> onTireFunctionFlag(packageType, productName, item, callback, turnFlag));
    }

    public void showRepairTirePopNew(String packageType, String productName,
            NewCategoryItem ncItem, InputFinishCallback callback) {
        // The sheet is built once together with its adapter, whose editability comes from the
        // category item of that first call. Each show resets the four tyre positions and the tab
        // styles. Run-flat package types show the tabs and set repairTireFlag from MGDBT (1) or
        // TPBT (0) in the name; other types hide the tabs. firstGroupSelection and repairCode keep
        // their earlier values until a tab is tapped.
        if (ObjectUtil.checkNull(packageType)) {
            return;
        }
        if (bottomSheet == null) {
            View view = getLayoutInflater().inflate(
                    R.layout.layout_by_add_tire_remark,
                    null,
                    false);
            bottomSheet = new QMUIBottomSheet(this);
            confirmView = view.findViewById(R.id.confirm);
            confirmTextView = view.findViewById(R.id.bt_over_17_size);
            cancelTextView = view.findViewById(R.id.bt_down_17_size);
            fbTypeView = view.findViewById(R.id.bt_fb_type);
            roundTextView = view.findViewById(R.id.bt_non_fb_type);
            priceLabel = view.findViewById(R.id.repair_tire_type);
            headerView = view.findViewById(R.id.tire_fb_layout);
            view.findViewById(R.id.close)
                    .setOnClickListener(this::onTireCloseClick);
            RecyclerView rvTireNum = view.findViewById(R.id.rv_tire_part);
            rvTireNum.setLayoutManager(new LinearLayoutManager(this));
            if (!ObjectUtil.checkNull(getItemKey(ncItem))
                    && selectionMap.get(getItemKey(ncItem))) {
                repairTirePartAdapter = new RepairTirePartAdapter(true);
            } else {
                repairTirePartAdapter = new RepairTirePartAdapter(false);
            }

            repairTirePartAdapter.setOnItemClickListener(this::onTirePartClick);
            rvTireNum.setAdapter(repairTirePartAdapter);
            bottomSheet.addContentView(view);
        }

        // A copy of the configured run-flat list; confirmTirePart checks packageType against it.
        List<String> mycareGoodsList = Arrays.asList(PackageTypeConfig.tireFbPackageTypes.clone());
        if (mycareGoodsList.contains(packageType)) {
            headerView.setVisibility(View.VISIBLE);
            setRoundTextSelected(fbTypeView, false);
            setRoundTextSelected(roundTextView, false);
            setRoundTextSelected(confirmTextView, false);
            setRoundTextSelected(cancelTextView, false);
            if (ObjectUtil.checkNotNull(packageType) && packageType.contains("MGDBT")) {
                repairTireFlag = "1";
            }
            if (ObjectUtil.checkNotNull(packageType) && packageType.contains("TPBT")) {
                repairTireFlag = "0";
            }
            confirmTextView.setOnClickListener(v -> onFirstTabClicked(ncItem, v));
            cancelTextView.setOnClickListener(v -> onDown17SizeClick(ncItem, v));
            fbTypeView.setOnClickListener(v -> onFbTypeClick(ncItem, v));
            roundTextView.setOnClickListener(v -> onFourthTabClicked(ncItem, v));
        } else {
            headerView.setVisibility(View.GONE);
        }

        priceLabel.setText(productName);
        List<RepairTirePartModel> lists = new ArrayList<>();
        lists.add(new RepairTirePartModel("左前轮胎"));
        lists.add(new RepairTirePartModel("右前轮胎"));
        lists.add(new RepairTirePartModel("左后轮胎"));
        lists.add(new RepairTirePartModel("右后轮胎"));
        repairTirePartAdapter.setNewData(lists);
        repairTirePartAdapter.notifyDataSetChanged();
        // Binds confirm to this call's package type, item and callback.
        PackageTypeConfig.setViewClick(disposables,
                confirmView,
                v -> confirmTirePart(mycareGoodsList, packageType, ncItem, callback, v));

        bottomSheet.show();
    }

    public void showRepairTirePopOld(String otherName, String productName,
            InputFinishCallback callback) {
        // Parts-only popup. It shares bottomSheet, priceLabel and the adapter with the new popup,
        // so whichever popup runs first builds the shared sheet; this one hides the tab block. The
        // positions reset on each show.
        if (bottomSheet == null) {
            bottomSheet = new QMUIBottomSheet(this);
            View view = getLayoutInflater().inflate(
                    R.layout.layout_by_add_tire_remark,
                    null,
                    false);
            confirmView = view.findViewById(R.id.confirm);
            view.findViewById(R.id.tire_fb_layout).setVisibility(View.GONE);
            priceLabel = view.findViewById(R.id.repair_tire_type);
            view.findViewById(R.id.close)
                    .setOnClickListener(this::dismissBottomSheet);
            RecyclerView rvTireNum = view.findViewById(R.id.rv_tire_part);
            rvTireNum.setLayoutManager(new LinearLayoutManager(this));
            if (selectionMap.containsKey(otherName) && selectionMap.get(otherName)) {
                repairTirePartAdapter = new RepairTirePartAdapter(true);
            } else {
                repairTirePartAdapter = new RepairTirePartAdapter(false);
            }

            repairTirePartAdapter.setOnItemClickListener(this::onOldTirePartClick);
            rvTireNum.setAdapter(repairTirePartAdapter);
            bottomSheet.addContentView(view);
        }

        priceLabel.setText(productName);
        List<RepairTirePartModel> lists = new ArrayList<>();
        lists.add(new RepairTirePartModel("左前轮胎"));
        lists.add(new RepairTirePartModel("右前轮胎"));
        lists.add(new RepairTirePartModel("左后轮胎"));
        lists.add(new RepairTirePartModel("右后轮胎"));
        repairTirePartAdapter.setNewData(lists);
        repairTirePartAdapter.notifyDataSetChanged();
        PackageTypeConfig.setViewClick(disposables,
                confirmView,
                v -> onOldTireConfirmClick(otherName, callback, v));

        bottomSheet.show();
    }

    @Override
    public void switchServiceType(int firstPos,
                                  int secondPos,
                                  int thirdPos,
                                  int fourthPos,
                                  String installType,
                                  String backInstallType) {

        // installType goes out as packageType and backInstallType as installType. The result or
        // the failure goes to setSwitchServiceProducts at the same four positions.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        {
            jsonObject.put("carInfo", carModel);
            jsonObject.put("packageType", installType);
            jsonObject.put("installType", backInstallType);
            jsonObject.put("userId", userId);
            if (ObjectUtil.checkNotNull(identityType)) {
                jsonObject.put("identityType", identityType);
            }
            if (ObjectUtil.checkNotNull(identityId)) {
                jsonObject.put("identityId", identityId);
            }
            if (businessService != null) {
                jsonObject.put("shopId", businessService.getShopId());
            }
        }
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getString(R.string.API_maintenance_change_install_type_new))

                .response(new THHttpPlatFormResponse<NewCategoryItem>() {
                    @Override
                    public void failed(int code, String message, String extraStr) {
                        showToast(message);
                        setSwitchServiceProducts(false,
                                firstPos,
                                secondPos,
                                thirdPos,
                                fourthPos,
                                null);
                    }

                    @Override
                    public void success(NewCategoryItem result) {
                        if (result != null) {
                            setSwitchServiceProducts(true,
                                    firstPos,
                                    secondPos,
                                    thirdPos,
                                    fourthPos,
                                    result);
                        } else {
                            setSwitchServiceProducts(false,
                                    firstPos,
                                    secondPos,
                                    thirdPos,
                                    fourthPos,
                                    null);
                        }
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    @Override
    public void totalPriceChanged(boolean clear) {
        // Recomputes prices from every category in the adapter. When flagged it refreshes the
        // product-id snapshot once, then runs setPrice and both discount refreshers, and writes
        // fresh selected-type lists into AppConfig.pendingIds and completedIds.
        List<NewMaintenanceCategory> newCategoryList = new ArrayList<>();
        for (MaintenanceTypeModel typeModel : typeAdapter.getData()) {
            for (BaoYangProjectModel model : typeModel.getBaoYangProjects()) {
                List<NewMaintenanceCategory> categories = model.getCategories();
                if (categories != null && categories.size() > 0) {
                    newCategoryList.addAll(categories);
                }
            }
        }

        if (needResetOnPriceChange) {
            collectProductIds();
            needResetOnPriceChange = false;
        }

        setPrice(newCategoryList);
        refreshBcDiscount();
        refreshCcDiscount();
        AppConfig.pendingIds = MaintenanceUtil.getSelectedType(newCategoryList);
        AppConfig.completedIds = MaintenanceUtil.getSelectedType(newCategoryList);
    }
    private View contentView;
    private TextView tvCarLabel;
    private StringBuffer contentBuffer;
    private TextView tvTotal;
    private String carName;
    private boolean isFromNewOffer;
    private RelativeLayout topLayout;
    private THTextView tipText;
    private boolean hasFiveParam;
    private TextView repairTireTitle;
    private JKRoundTextView leftRoundText;
    private JKRoundTextView rightRoundText;
    private View repairTireView;
    private LoadEndNotifier loadEndNotifier;
    private EditText etSearch;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final HashMap<String, String> nameMap = new HashMap<>();
    private final HashMap<String, String> extraNameMap = new HashMap<>();

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public String getTrackUrl() {
        return "/fit/maintainList";
    }

    @Override
    public String getScreenUrl() {
        return "/fit/maintainList";
    }

    /**
     * Does nothing; the failure path of loadMaintenanceData calls it.
     */
    @Override
    public void setMaintenanceCategoriesData(boolean isAppendMode, NewMaintenanceData maintenanceData) {

    }

    @Override
    public void changeProduct(int firstListPosition, int secondListPosition, int categoryPosition, int itemPosition, int productPosition, NewMaintenanceItem item, String priceStr, String DEFAULT_PRODUCTTYPECODE) {
        // Same as the other changeProduct, plus a productTypeCode extra when one is given;
        // priceStr travels as the count extra.
        if (item == null) {
            return;
        }
        typeIndex = firstListPosition;
        projectIndex = secondListPosition;
        categoryIndex = categoryPosition;
        this.itemIndex = itemPosition;
        this.productIndex = productPosition;
        selectedItem = item;

        selectedCategory = typeAdapter.getData().get(firstListPosition).getBaoYangProjects().get(secondListPosition).getCategories().get(categoryPosition).getItems().get(itemPosition);

        if (selectedCategory == null) {
            return;
        }
        itemsArray = MaintenanceUtil.getPidInfo(selectedCategory, item.getBaoYangType());

        Intent intent = new Intent(this, ChangeProductActivity.class);
        intent.putExtra("car", carModel);
        intent.putExtra("carBrandModels", carBrand);
        intent.putExtra("baoyangtype", item.getBaoYangType());
        intent.putExtra("newCategoryItem", selectedCategory);
        intent.putExtra("count", priceStr);
        intent.putExtra("packageType", selectedCategory.getPackageType());
        intent.putExtra("recId", recId);
        intent.putExtra("userId", userId);
        intent.putExtra("identityType", identityType);
        intent.putExtra("identityId", identityId);
        if (!TextUtils.isEmpty(DEFAULT_PRODUCTTYPECODE)) {
            intent.putExtra("productTypeCode", DEFAULT_PRODUCTTYPECODE);
        }

        // The chosen product comes back under REQUEST_CHANGE_PRODUCT, and the result must be
        // matched on that same code.
        startActivityForResult(intent, REQUEST_CHANGE_PRODUCT);
    }


    /**
     * Adds the selection to a quotation. It stops while isDataRequested is true, for missing
     * vehicle parameters (showing the prompt), for a total not above zero, or without install
     * services. Cart mode goes through shoppingCartAddOrCreateProduct and finishes; a known sheet
     * id is added to; the Flutter quotation entry with entranceType 1 adds to sheet 0; otherwise a
     * sheet is selected or created for userId or defaultCarId.
     */
    class QuotationClickListener implements View.OnClickListener {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (isDataRequested) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            List<NewMaintenanceCategory> resultItem = new ArrayList<>();
            for (MaintenanceTypeModel typeModel : typeAdapter.getData()) {
                for (BaoYangProjectModel projectModel : typeModel.getBaoYangProjects()) {
                    List<NewMaintenanceCategory> items = projectModel.getCategories();
                    if (items != null && items.size() > 0) {
                        resultItem.addAll(items);
                    }
                }
            }
            boolean containsFiveParams = MaintenanceUtil.isSelectedContainFiveParams(resultItem);
            if (containsFiveParams) {
                showNoCarSelectedDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            double d = NumberParser.stringToDouble(totalPrice);
            if (d <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (MaintenanceUtil.getInstallService(MaintenanceUtil.getSelectedList(resultItem)).size() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ArrayList installServiceList1 = MaintenanceUtil.getInstallServiceList(MaintenanceUtil.getPackageTypes(resultItem));
            final IQuotationDispatch service = THServiceManager.get(IQuotationDispatch.class);
            if (fromShoppingCart) {
                OfferSheetHelper.shoppingCartAddOrCreateProduct(NewCarMaintenance.this, service, 1,
                        offerSheetId, recId,
                        OfferSheetHelper.changeToOfferSheetItems(true,
                                installServiceList1, offerSheetItems, !quotationFlag,
                                partNamesByPid, extraParamsMap),
                        buildQuotationInfoJson(), carBrand.getTID(), carBrand.getCarId(), identityType, identityId, this::saveOfferAndFinish);
            } else if (offerSheetId != 0) {
                addProductToOffer(offerSheetId, installServiceList1, service);
            } else {
                // Flutter quotation entry
                if (MmkvStore.getBoolean(context, "isOpenFlutterQuotation", false) && TextUtils.equals(entranceType, "1")){
                    addProductToOffer(offerSheetId, installServiceList1, service);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                OfferSheetHelper.selectHourAddOrCreateOffer(NewCarMaintenance.this, service, 1,
                        TextUtils.isEmpty(userId) ? defaultCarId : userId, recId,
                        OfferSheetHelper.changeToOfferSheetItems(true,
                                installServiceList1, offerSheetItems, !quotationFlag,
                                partNamesByPid, extraParamsMap),
                        buildQuotationInfoJson(), carBrand.getTID(), carBrand.getCarId(), identityType, identityId, this::saveOffer);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Stores the returned offer sheet and finishes the activity.
         */
        private void saveOfferAndFinish(String offerSheetItemsStr) {
            offerSheetItems = JSON.parseObject(offerSheetItemsStr, CreateQuotationBean.OfferSheetItems.class);
            finish();
        }

        /**
         * Stores the returned offer sheet and stays on the page.
         */
        private void saveOffer(String offerSheetItemsStr) {
            offerSheetItems = JSON.parseObject(offerSheetItemsStr, CreateQuotationBean.OfferSheetItems.class);
        }

    }

    /**
     * getBaoYangType2 and getSelectedBaoYangType both return baoYangType.
     */
    static String getBaoYangType2(NewCarMaintenance a) {
        return a.baoYangType;
    }
    static RelativeLayout getBottomLayout(NewCarMaintenance a) {
        return a.bottomLayout;
    }
    static QMUIBottomSheet getBottomSheet(NewCarMaintenance a) {
        return a.bottomSheet;
    }
    static CarBrandModel getCarBrandModel(NewCarMaintenance a) {
        return a.carBrand;
    }
    static CompositeDisposable getCompositeDisposable(NewCarMaintenance a) {
        return a.disposables;
    }
    static CouponModal getCouponModal(NewCarMaintenance a) {
        return a.couponModal;
    }
    static int getCurrentPage(NewCarMaintenance a) {
        return a.currentPage;
    }
    static CustomerModel getCustomerModel(NewCarMaintenance a) {
        return a.customer;
    }
    static String getDefaultCarId(NewCarMaintenance a) {
        return a.defaultCarId;
    }
    static View getEmptyView(NewCarMaintenance a) {
        return a.emptyView;
    }
    static CloseHideFloating getFloatingView(NewCarMaintenance a) {
        return a.floatingView;
    }
    static Handler getHandler(NewCarMaintenance a) {
        return a.handler;
    }
    static Map<String, List<KnowledgeTagModel>> getKnowledgeTagMap(NewCarMaintenance a) {
        return a.knowledgeTagMap;
    }
    /**
     * Returns carNumLoadingView, the cart count badge.
     */
    static TextView getOriginalPriceView(NewCarMaintenance a) {
        return a.carNumLoadingView;
    }
    static QMUIRoundButton getPrimaryButton(NewCarMaintenance a) {
        return a.primaryButton;
    }
    static String getRecId(NewCarMaintenance a) {
        return a.recId;
    }
    static RecyclerView getRecyclerView(NewCarMaintenance a) {
        return a.recyclerView;
    }
    static QMUIRoundButton getSecondaryButton(NewCarMaintenance a) {
        return a.secondaryButton;
    }
    static NewMaintenanceData getSelectedMaintenanceData(NewCarMaintenance a) {
        return a.selectedMaintenanceData;
    }
    static Animation getSlideAnimation(NewCarMaintenance a) {
        return a.slideAnimation;
    }
    static VerticalSwipeRefreshLayout getSwipeRefreshLayout(NewCarMaintenance a) {
        return a.swipeRefreshLayout;
    }
    /**
     * Returns bottomBarLayout, the outer container of the coupon banner.
     */
    static RelativeLayout getTopLayout(NewCarMaintenance a) {
        return a.bottomBarLayout;
    }
    /**
     * Returns emptyText, which the index failure path hides.
     */
    static TextView getTotalPriceView(NewCarMaintenance a) {
        return a.emptyText;
    }
    static MaintenanceTypeAdapter getTypeAdapter(NewCarMaintenance a) {
        return a.typeAdapter;
    }
    static boolean isFromNewOffer(NewCarMaintenance a) {
        return a.isFromNewOffer;
    }
    static boolean isShoppingCartMode(NewCarMaintenance a) {
        return a.fromShoppingCart;
    }
    static void setBaoYangType(NewCarMaintenance a, String value) {
        a.baoYangType = value;
    }
    static void setCarModel(NewCarMaintenance a, CarModel value) {
        a.carModel = value;
    }
    static void setCurrentPage(NewCarMaintenance a, int value) {
        a.currentPage = value;
    }
    static void setExceptionData2(NewCarMaintenance a, ExceptionData value) {
        a.exceptionData = value;
    }
    static void setExceptionDataV2(NewCarMaintenance a, ExceptionDataV2 value) {
        a.exceptionDataV2 = value;
    }
    static void setExcludedCodes(NewCarMaintenance a, List<String> value) {
        a.excludedCodes = value;
    }
    static void setExtraParamsMap(NewCarMaintenance a, Map<String, String> value) {
        a.extraParamsMap = value;
    }
    static void setFromNewOffer(NewCarMaintenance a, boolean value) {
        a.isFromNewOffer = value;
    }
    static void setKnowledgeTagMap(NewCarMaintenance a, Map<String, List<KnowledgeTagModel>> value) {
        a.knowledgeTagMap = value;
    }
    static void setMaintenanceData(NewCarMaintenance a, NewMaintenanceData value) {
        a.maintenanceData = value;
    }
    static void setSelectedMaintenanceData(NewCarMaintenance a, NewMaintenanceData value) {
        a.selectedMaintenanceData = value;
    }
    static void showCouponModal(NewCarMaintenance a, CouponModal coupon) {
        a.showCouponModal(coupon);
    }

    /**
     * Set once an exception-recommendation dialog has been opened, so later responses do not
     * open another one; cleared again when the request fails.
     */
    private boolean skipQuotationCheck;

    static boolean isSkipQuotationCheck(NewCarMaintenance a) {
        return a.skipQuotationCheck;
    }
    static void setSkipQuotationCheck(NewCarMaintenance a, boolean value) {
        a.skipQuotationCheck = value;
    }
    static LoadEndNotifier getLoadingHelper(NewCarMaintenance a) {
        return a.dataLoader;
    }
    /**
     * Returns couponDialogText, the coupon icon that the scale animations and the popover use.
     */
    static THTextView getTitleTextView(NewCarMaintenance a) {
        return a.couponDialogText;
    }
    /**
     * Returns showCouponPopoverRunnable, which hideCouponRunnable schedules.
     */
    static Runnable getPendingRunnable(NewCarMaintenance a) {
        return a.showCouponPopoverRunnable;
    }
    static void showBottomPanel(NewCarMaintenance a, boolean enlarge, View view) {
        a.startScaleAnimation(enlarge, view);
    }
    /**
     * Returns discountInfo, handed to ProfileListDialog as its config.
     */
    static ProductItem getMaintenanceConfig(NewCarMaintenance a) {
        return a.discountInfo;
    }
    /**
     * Returns fromAdaptionQuery, which hides the add button in the profile list.
     */
    static boolean isRepairTireEnabled(NewCarMaintenance a) {
        return a.fromAdaptionQuery;
    }
    static String getSelectedBaoYangType(NewCarMaintenance a) {
        return a.baoYangType;
    }
    /**
     * Replaces baoYangTypeFilter with the response's list.
     */
    static void setSelectedCodes(NewCarMaintenance a, List<String> value) {
        a.baoYangTypeFilter = value;
    }
    static void addProductToQuotation(NewCarMaintenance a, NewProduct product) {
        a.addToShoppingCart(product);
    }
    static void handleItemSelection(NewCarMaintenance a, NewMaintenanceItem item) {
        a.requestBaoYangIndex(item);
    }
    /**
     * Runs checkShowCouponDialog; the exception and index callbacks use this name for the coupon
     * check.
     */
    static void refreshCategoryList(NewCarMaintenance a) {
        a.checkShowCouponDialog();
    }
    /**
     * Runs loadExceptionProjectItems, the V2 exception request.
     */
    static void checkPendingUpdate(NewCarMaintenance a) {
        a.loadExceptionProjectItems();
    }
    static void fetchMaintenanceData(NewCarMaintenance a) {
        a.getData();
    }
    /**
     * Runs loadTagKnowledgeDocs.
     */
    static void updateTotalPrice(NewCarMaintenance a) {
        a.loadTagKnowledgeDocs();
    }
    /**
     * Runs addBaoYangRecord.
     */
    static void runDeferredInit(NewCarMaintenance a) {
        a.addBaoYangRecord();
    }
    /**
     * Runs saveCouponShownUser.
     */
    static void refreshProducts(NewCarMaintenance a) {
        a.saveCouponShownUser();
    }
    static NewMaintenanceData processMaintenanceData(NewCarMaintenance a, NewMaintenanceData data) {
        return a.handleBatteryForNew(data);
    }
    /**
     * Runs expandDefaultPackages with chooseTypes.
     */
    static void loadCouponData(NewCarMaintenance a, NewMaintenanceData data, String chooseTypes) {
        a.expandDefaultPackages(data, chooseTypes);
    }
    /**
     * Runs expandSelectedPackages with chooseTypes.
     */
    static void handleRepairTireFlag(NewCarMaintenance a, String chooseTypes) {
        a.expandSelectedPackages(chooseTypes);
    }
    static void applyCategoryItem(NewCarMaintenance a, NewMaintenanceData data, NewCategoryItem chooseItem) {
        a.expandChosenCategories(data, chooseItem);
    }
    /**
     * Runs trackRepairExceptionShow.
     */
    static void showCategoryList(NewCarMaintenance a, List<PackageOption> options) {
        a.trackRepairExceptionShow(options);
    }
    static List<NewCategoryItem> collectCategoryItems(NewCarMaintenance a) {
        return a.getSelectedCategories();
    }
    /**
     * Runs openCouponPage with the tab index.
     */
    static void selectTypePosition(NewCarMaintenance a, int selectIndex) {
        a.openCouponPage(selectIndex);
    }
    /**
     * Runs trackClickElement.
     */
    static void applyStringPair(NewCarMaintenance a, String code, String requestid) {
        a.trackClickElement(code, requestid);
    }
    /**
     * Passes its arguments unchanged, in order, to showBatteryPurchaseDialog.
     */
    static void applyServiceOptions(NewCarMaintenance a, String batteryId, String vehicleId, String shopId,
                                    boolean showSuccessView, int buyNumber, String purchaseNo,
                                    boolean isSuccess, boolean canOpenManager) {
        a.showBatteryPurchaseDialog(batteryId, vehicleId, shopId, showSuccessView, buyNumber, purchaseNo, isSuccess, canOpenManager);
    }
}
