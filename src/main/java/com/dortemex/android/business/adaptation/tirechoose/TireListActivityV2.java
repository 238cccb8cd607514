/*
 * Tire list screen, opened through the route on the class, where the user picks one tire for the
 * car's tire size, filters and sorts the list, and sends the pick to a quotation, the shopping
 * cart or a fee breakdown dialog. onCreate reads the intent and builds the views, then calls
 * initData either directly or once identity info for recId arrives; initData pages the list and
 * loads the filter drawer. Before each list request, subscribeTireChoices gathers the selected
 * drawer items into filterList, and buildMainListRequest copies the car fields, paging and those
 * filters into an AdapterQuery. Each response is converted into TireDetailModel rows on an io
 * thread and appended to tireAdapter. Picking a row stores its position in the adapter and
 * recomputes totals and discount banners into priceSummary, which the next button hands to
 * OfferSubmitListener or to the profile list dialog.
 */
package com.dortemex.android.business.adaptation.tirechoose;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.OfferSheetHelper;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceProductGift;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.ProductInfoList;
import com.dortemex.android.business.adaptation.maintenance.model.ProductItem;
import com.dortemex.android.business.adaptation.maintenance.model.ProductWorkHourModel;
import com.dortemex.android.business.adaptation.maintenance.model.PropertyList;
import com.dortemex.android.business.adaptation.maintenance.model.Vehicle;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.Data;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel;
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProfileListModel;
import com.dortemex.android.business.adaptation.maintenance.model.profileList.ProjectList;
import com.dortemex.android.business.adaptation.maintenance.model.profilelistresp.ProfileListRespModel;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.NumberParser;
import com.dortemex.android.business.adaptation.ordercreate.OrderListAndServiceListActivity;
import com.dortemex.android.business.quotation.quotationv2.model.CreateQuotationBean;
import com.dortemex.android.business.adaptation.ordercreate.model.QuotationInfoModel;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.tirechoose.adapter.TireBrandPatternAdapter;
import com.dortemex.android.business.adaptation.tirechoose.adapter.TireKnowledgeAdapter;
import com.dortemex.android.business.adaptation.tirechoose.adapter.TireListAdapterV2;
import com.dortemex.android.business.adaptation.tirechoose.adapter.TireListConditionAdapter;
import com.dortemex.android.business.adaptation.tirechoose.adapter.TireScreenAdapter;
import com.dortemex.android.business.adaptation.tirechoose.dialog.TireProfileListDialog;
import com.dortemex.android.business.adaptation.tirechoose.helper.ResultCallback;
import com.dortemex.android.business.adaptation.tirechoose.helper.TireChooseHelper;
import com.dortemex.android.business.adaptation.tirechoose.model.NearByShopInfo;
import com.dortemex.android.business.adaptation.tirechoose.model.NearByShopProduct;
import com.dortemex.android.business.adaptation.tirechoose.model.ScreenItemModel;
import com.dortemex.android.business.adaptation.tirechoose.model.ScreenRuleModel;
import com.dortemex.android.business.adaptation.tirechoose.model.ShopProductRequest;
import com.dortemex.android.business.adaptation.tirechoose.model.TireChooseItem;
import com.dortemex.android.business.adaptation.tirechoose.model.TireDetailModel;
import com.dortemex.android.business.adaptation.tirechoose.model.TirePriceInfoModel;
import com.dortemex.android.business.adaptation.tirechoose.model.TirePricePromotionModelV2;
import com.dortemex.android.business.adaptation.tirechoose.model.TireSizeModel;
import com.dortemex.android.business.adaptation.tirechoose.model.TireTabModel;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.CommonTagList;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.Gifts;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.MainListModel;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.PriceInfoList;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.Results;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.Tag;
import com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.Properties;
import com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.GalroMexModel;
import com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.VehicleForFilter;
import com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp.FilterList;
import com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp.FilterValueList;
import com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp.SubFilterValue;
import com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp.GalroMexData;
import com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp.GalroMexResp;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.adaptation.OrderChannelTypeListModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.HttpPlatform;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import com.dortemex.android.platform.widget.FloatImageView;
import com.dortemex.android.platform.widget.HoverButtonLayout;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import logging.LoadEndNotifier;
import logging.Logger2;

import org.json.JSONException;

import tip.FilterPopupWindow;

import galromex.AdapterQuery;
import galromex.FilterOption;
import galromex.FilterSet;
import galromex.FilterValue;
import galromex.SubFilterValue2;
import galromex.GalroMexParam;
import galromex.Vehicle2;
import galromex.VehicleProperty;

import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig;

/**
 * 轮胎列表页
 */
@Route(path = "/fit/tireList")
public class TireListActivityV2 extends BaseListActivity implements View.OnClickListener, TireProfileListDialog.UpdateDataListener {

    /**
     * Request code handled in onActivityResult: an OK result opens the tire order detail page with
     * the returned orderNo and recId, each defaulting to "-1", and then closes this page.
     */
    private static final int REQUEST_ORDER_DETAIL = 8080;

    /**
     * Floating help button that opens the help H5 page; dispatchTouchEvent also passes it every
     * touch event on the screen.
     */
    private FloatImageView floatImageView;

    /**
     * Quotation user id from the intent. It is the last fallback user id in
     * buildQuotationInfoJson, the userId for a new offer when customerUserId is empty, and when it
     * is null for a guest the profile dialog hides its add button.
     */
    private String quotationUserId;

    /**
     * Target offer sheet id, read from "offerSheetId", or from "shoppingCartId" when the page is
     * opened from the cart, and 0 when the extra is missing. A nonzero value makes
     * OfferSubmitListener add to that sheet rather than create one.
     */
    private int offerSheetId;

    /**
     * Intent value that is passed unchanged to OfferSheetHelper.changeToOfferSheetItems on every
     * submit path.
     */
    private String exceptionId;

    /**
     * Entrance type from the intent; "1", together with the isOpenFlutterQuotation flag, sends a
     * submit with no sheet id through addOfferProduct.
     */
    private String entranceType;

    /**
     * Holds the Rx subscriptions this page starts so that onDestroy can cancel them; a callback
     * from a cleared stream no longer runs after the page is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** 车型 */
    private CarBrandModel carModel = null;
    /** 用户 */
    private CustomerModel customer = null;

    /**
     * Booking record id from the intent. When it is present, onCreate loads identity info first;
     * it is also used for the order channel lookup, the quotation info JSON and offer submission.
     */
    private String recId;

    /**
     * Order channel parsed from the "orderChannel" JSON extra. If that is absent and a car is
     * known, TireChooseHelper fetches it asynchronously into this field through setOrderChannel;
     * its channel type goes into the quotation info.
     */
    private OrderChannelTypeListModel orderChannel;

    /**
     * Hover cart entry. It is hidden for an HKG login and also when the page came from the
     * shopping cart, and it receives every touch event through dispatchTouchEvent.
     */
    private HoverButtonLayout cartLayout;

    /**
     * Set by onIdentityLoaded before initData runs, so the first list request already carries it;
     * every request body adds it only when it is non-null.
     */
    private String identityType;

    /**
     * Paired with identityType and set at the same time; it is added to the list, profile and
     * price requests only when non-null.
     */
    private String identityId;

    /** 页面加载完成统计 */
    private LoadEndNotifier loadingTracker;

    /**
     * User id from the "customerUserID" extra, replaced by the customer's own id whenever a
     * customer exists. It is checked before quotationUserId when a user id is chosen for a
     * quotation.
     */
    private String customerUserId = "";

    /**
     * Set at the very start of onCreate, so the time reported after the first list response also
     * covers layout inflation and view setup.
     */
    public long mTTIStartupTime = 0; // tti 启动统计

    /** 是否从购物车进入 */
    private boolean fromShoppingCart = false;

    /**
     * Tag for the error logs written when the sort popup fails or a filter item cannot be added.
     */
    private static final String LOG_TAG = "TireListActivityV2";

    /** 轮胎规格 */
    private String tireSpec;

    /** 轮胎规格model */
    private TireSizeModel tireSizeModel;

    /**
     * Root view of the title bar. initView gives it a blue background on API 23 and later, and
     * initTitleBar wraps it, so initView has to run first.
     */
    private View titleBarView;

    /**
     * Title bar wrapper whose title shows the current tireSpec; onActivityResult rewrites that
     * title when a new size comes back.
     */
    private TitleBarViews titleBar;

    /** 是否原厂规格置顶 */
    private boolean topOriginal = false;

    /** 排序条件 */
    private TireListConditionAdapter conditionAdapter;

    /** 排序pop */
    private FilterPopupWindow sortPopup;

    /**
     * Sort tab label, set to the text of the chosen sort item and highlighted while the popup is
     * open.
     */
    private TextView sortText;
    /**
     * Sort tab arrow: showSortPopup turns it up and onPopupDismiss turns it back down.
     */
    private ImageView sortArrow;

    /**
     * Drawer list of the filter groups that are neither brand nor pattern, backed by otherAdapter.
     */
    private RecyclerView otherRecycler;

    /**
     * Drawer whose panel, listContainer, the filter tab opens and the confirm button closes.
     */
    private DrawerLayout drawerLayout;

    /**
     * Filter tab container, hidden for an HKG login together with the cart entry.
     */
    private LinearLayout filterLayout;

    /** 品牌筛选adapter */
    private TireScreenAdapter screenAdapter;

    /**
     * Adapter for the non-brand filter groups. Each ScreenItemModel group holds its TireChooseItem
     * entries, and every entry, selected or not, is streamed by otherChooseItems.
     */
    private TireBrandPatternAdapter otherAdapter;
    /**
     * Pattern section title, shown only while getSelectedScreenItems finds at least one pattern
     * group for the selected brands.
     */
    private TextView patternText;
    /**
     * Hint shown by updateTireSizeHint when tireSpec matches neither the front nor the rear size
     * of tireSizeModel.
     */
    private TextView tipText;
    /**
     * Drawer panel holding the filter groups; onClick opens and closes it through drawerLayout.
     */
    private LinearLayout listContainer;

    /**
     * Check icon of the top-original toggle, swapped in toggleTopOriginal.
     */
    private ImageView checkImage;

    /**
     * Label of the top-original toggle, recoloured together with checkImage.
     */
    private TextView topText;

    /**
     * Tab row that the sort popup drops down from.
     */
    private RelativeLayout tabLayout;

    /**
     * Total price of the selected row, formatted by formatTotalPrice so that the decimals use a
     * smaller size.
     */
    private TuhuMediumTextView totalPriceText;

    /** 币种符号 */
    private THTextView priceTitleText;

    /**
     * Next button. It starts disabled and becomes enabled in onTireItemClick; its text depends on
     * whether the page came from the cart and whether a customer is known.
     */
    private THButton nextButton;
    /**
     * Count label of the bottom bar, showing "1项合计" while a row is selected and "0项合计" otherwise.
     */
    private TextView totalText;
    /**
     * Brand grid in the drawer, three columns, backed by screenAdapter.
     */
    private RecyclerView brandRecycler;
    /**
     * Pattern group list, shown only when a selected brand has pattern groups.
     */
    private RecyclerView patternRecycler;

    /** 花纹分类adapter */
    private TireBrandPatternAdapter patternAdapter;

    /**
     * Toggle that switches the brand grid between the first 9 brands and all of them.
     */
    private ImageView expandImage;

    /** 品牌列表是否展开 */
    private boolean expanded;

    /**
     * All brand items from the latest filter response or screen rule. The grid shows
     * chooseItems.subList(0, 9) while collapsed, and getSelectedScreenItems matches each selected
     * item's name to a pattern group.
     */
    private List<TireChooseItem> chooseItems = new ArrayList<>();

    /**
     * Pattern groups; each group's name is a pattern value that is matched to a brand name.
     * loadFilterValues appends them asynchronously, or they are taken from screenRule's pattern
     * list.
     */
    private List<ScreenItemModel> screenItems = new ArrayList<>();

    /** 轮胎排序方式 */
    private int orderType = 0;

    /**
     * Price data for buildProfileListModel: when it is non-null, an entry whose skuId matches a
     * product supplies that product's priceInfoList.
     */
    private TakePriceModel takePrice;

    /**
     * Summary handed to the profile list dialog: product count, total, both discount amounts,
     * discount URL, submit listener and the hide-add flag. onCreate creates it, and the other
     * users create it again when it is null.
     */
    private ProductItem priceSummary;

    /**
     * Request filters rebuilt from scratch before each list request, with one FilterOption per
     * filter type. The field is final and only its contents change; onDestroy clears it.
     */
    private final ArrayList<FilterOption> filterList = new ArrayList<>();

    /**
     * Submit listener, created anew on each next tap or profile open and stored in priceSummary so
     * that the dialog can trigger the same submit.
     */
    private OfferSubmitListener clickListener;

    /**
     * 轮胎列表adapter
     */
    private TireListAdapterV2 tireAdapter;

    /**
     * 当前页转换后的轮胎数据
     */
    private final List<TireDetailModel> selectedDetails;

    /**
     * Offer items parsed from the JSON that OfferSheetHelper returns; each later submit passes
     * them back into changeToOfferSheetItems.
     */
    private CreateQuotationBean.OfferSheetItems offerSheetItems;

    /**
     * 知识库标签
     */
    private RecyclerView knowledgeRecycler;

    /**
     * 知识库 adapter
     */
    private TireKnowledgeAdapter knowledgeAdapter;

    /**
     * From the "isFromAdaptionQuery" extra; when true, getProfileList makes the dialog hide its
     * add button.
     */
    private boolean fromAdaptionQuery;

    /**
     * Entry to the fee profile list. requestFilteredList and requestMainList make it visible once
     * a page has rows, and tapping it calls openProfileList.
     */
    private View profileListView;

    /**
     * Filter rule from requestScreenRule. When it is set, resetFilters clears its items directly,
     * buildSelectedFilterArray reads it, and postGalroMex takes its pattern groups.
     */
    private ScreenRuleModel screenRule;

    /**
     * Wraps addFilterItem as an Rx Consumer so that acceptItem can call it per item and catch the
     * checked exception it declares.
     */
    private Consumer<TireChooseItem> itemConsumer = item -> addFilterItem(item);

    /**
     * Request code for a size picked on an H5 page. Its result writes the size into the car as
     * well and reruns initData, which reloads both the list and the filters.
     */
    public static final int SELECT_TIRE_FROM_H5 = 9090;

    /**
     * selectedDetails is final and created here; loadTireDetails clears and refills this one list
     * for every page.
     */
    public TireListActivityV2() {
        selectedDetails = new ArrayList<>();
    }

    /**
     * 收集所有选中的筛选项后回调
     */
    private void subscribeTireChoices(ResultCallback callback) {
        // Cleared first so that the request is built only from what is selected now; otherwise
        // choices from the previous request would stay in the groups.
        if (ObjectUtil.checkNotNull(filterList)) {
            filterList.clear();
        }

        // Brand items, other-group items and pattern items are read in that order. addFilterItem
        // runs on the calling thread through doOnNext. The finished list reaches the callback on the
        // main thread only after onComplete. If any source fails, onError runs instead, the
        // callback is never called and no list request is sent.
        Observable.concatArrayDelayError(
                brandChooseItems(),

                otherChooseItems(),

                patternChooseItems())
                .subscribeOn(Schedulers.trampoline())
                .doOnNext(this::acceptItem)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::handleError)
                .subscribe(new Observer<TireChooseItem>() {
                    // Registering the subscription lets onDestroy cancel a collection that is
                    // still running.
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        if (TireListActivityV2.this.disposables != null) {
                            TireListActivityV2.this.disposables.add(disposable);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // callback.finish receives filterList itself, the same list that
                        // buildMainListRequest then puts into the query.
                        if (callback != null) {
                            callback.finish(filterList);
                        }
                    }

                    @Override
                    public void onNext(@NonNull TireChooseItem tireChooseItem) {

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Has a Unit return type so that it can be passed as a Kotlin function to
     * TireChooseHelper.getOrderChannel; the returned value is null.
     */
    private Unit setOrderChannel(OrderChannelTypeListModel model) {
        orderChannel = model;
        return null;
    }

    /**
     * Streams every item of every group in otherAdapter, in adapter order and including unselected
     * ones; addFilterItem skips the unselected items. concatMap keeps the group order.
     */
    private Observable<TireChooseItem> otherChooseItems() {
        return Observable.fromIterable(otherAdapter.getData())
                .map(TireListActivityV2::toItemList)
                .concatMap(TireListActivityV2::fromList);
    }

    /**
     * A tap on the popup's outer area only closes it; the sort order stays as it was.
     */
    @SensorsDataInstrumented
    private void onSortPopupClick(View view) {
        sortPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Streams the items of the pattern groups patternAdapter holds now, which are the groups of
     * the selected brands after a brand tap.
     */
    private Observable<TireChooseItem> patternChooseItems() {
        return Observable.fromIterable(patternAdapter.getData())
                .map(TireListActivityV2::toPatternItemList)
                .concatMap(TireListActivityV2::fromPatternList);
    }

    /**
     * Redraws the two rows and the label only when the choice changed, but the sort type and the
     * reload below always run, so tapping the current item reloads too.
     */
    private void onSortItemClick(BaseQuickAdapter adapter, View view, int position) {
        int oldPosition = conditionAdapter.getCurrentPosition();
        if (position != oldPosition) {
            conditionAdapter.setCurrentPosition(position);
            conditionAdapter.notifyItemChanged(oldPosition);
            conditionAdapter.notifyItemChanged(position);
            sortText.setText(conditionAdapter.getData().get(position));
        }
        // 价格排序对应接口的 5、6
        orderType = (position == 2 ? 5 : (position == 3 ? 6 : position));
        //刷新数据
        refreshAndDismiss();

        // Tracking label per position, 0 to 3; any other position gives an empty suffix.
        SensorBuryData.trackClickElement("rank_select_click", "/fit/tireList", "轮胎列表 - 排序 - "
                + (position == 0 ? "按推荐排序" : position == 1 ? "按销量从高到低" : position == 2 ? "按价格从高到低" : position == 3 ? "按价格从低到高" : ""), "clickElement");
    }

    /**
     * Request for the fee profile list: identity, shop id parsed to an int, user id, a subset of
     * the car fields, and one "tire" project per selected detail. Each project lists an entry for
     * every selected detail, so the single row from getSelectedTireDetails gives one project with
     * one product.
     */
    private ProfileListModel buildProfileListModel(final List<ProductWorkHourModel> productWorks, List<TireDetailModel> selectedDetails) {

        ProfileListModel profileListRequest = new ProfileListModel();
        ILoginDispatch loginBusinessAdaptationService = THServiceManager.get(ILoginDispatch.class);
        if (ObjectUtil.checkNotNull(identityType)) {
            profileListRequest.setIdentityType(identityType);
        }
        if (ObjectUtil.checkNotNull(identityId)) {
            profileListRequest.setIdentityId(identityId);
        }

        if (!TextUtils.isEmpty(loginBusinessAdaptationService.getShopId())) {
            profileListRequest.setShopId(NumberParser.stringToInt(loginBusinessAdaptationService.getShopId()));
        }
        if (ObjectUtil.checkNotNull(customer) && ObjectUtil.checkNotNull(customer.getUserID())) {
            profileListRequest.setUserId(customer.getUserID());
        }
        if (ObjectUtil.checkNotNull(carModel)) {
            Vehicle vehicle = new Vehicle();
            if (ObjectUtil.checkNotNull(carModel.getVehicleId())) {
                vehicle.setVehicleId(carModel.getVehicleId());
            }
            if (ObjectUtil.checkNotNull(carModel.getDistance())) {
                // The distance is a string here; a non-numeric value throws NumberFormatException
                // and no request is built.
                vehicle.setDistance(Long.valueOf(carModel.getDistance()));
            }
            if (ObjectUtil.checkNotNull(carModel.getPaiLiang())) {
                vehicle.setPaiLiang(carModel.getPaiLiang());
            }
            if (ObjectUtil.checkNotNull(carModel.getNian())) {
                vehicle.setProductionYear(carModel.getNian());
            }
            if (ObjectUtil.checkNotNull(carModel.getTID())) {
                vehicle.setTid(carModel.getTID());
            }
            profileListRequest.setVehicle(vehicle);
        }

        List<ProjectList> projectList = new ArrayList<>();

        for (int i = 0; i < selectedDetails.size(); i++) {
            ProjectList projectList1 = new ProjectList();
            projectList1.setCode("tire");
            projectList1.setName(selectedDetails.get(i).getDisplayName());
            List<ProductInfoList> productInfoList = new ArrayList<>();
            for (int j = 0; j < selectedDetails.size(); j++) {
                ProductInfoList productInfoList1 = new ProductInfoList();
                if (!TextUtils.isEmpty(selectedDetails.get(j).getPrice())) {
                    productInfoList1.setPrice(Double.parseDouble(selectedDetails.get(j).getPrice()));
                }
                if (!TextUtils.isEmpty(selectedDetails.get(j).getDisplayCount() + "")) {
                    productInfoList1.setNum(selectedDetails.get(j).getDisplayCount());
                }
                productInfoList1.setPackageType("tire");
                productInfoList1.setPartType("");
                if (!TextUtils.isEmpty(selectedDetails.get(j).getPid())) {
                    productInfoList1.setSkuId(selectedDetails.get(j).getPid());
                    // The install type comes from the first work-hour entry with the same skuId.
                    // openProfileList passes null, so this lookup is skipped there.
                    if (ObjectUtil.checkNotNull(productWorks)) {
                        for (int temp = 0; temp < productWorks.size(); temp++) {
                            if (ObjectUtil.checkNotNull(productWorks.get(temp).getSkuId())) {
                                if (selectedDetails.get(j).getPid().equals(productWorks.get(temp).getSkuId())) {
                                    productInfoList1.setSkuInstallType(productWorks.get(temp).getLocalSkuInstallType());
                                    break;
                                }
                            }
                        }
                    }
                }
                productInfoList1.setSkuName(selectedDetails.get(j).getDisplayName());
                // Every matching take-price entry overwrites priceInfoList, so the last match
                // wins.
                if (takePrice != null && ObjectUtil.checkNotNull(takePrice.getData())) {
                    for (int temp = 0; temp < takePrice.getData().size(); temp++) {
                        Data data = takePrice.getData().get(temp);
                        if (ObjectUtil.checkNotNull(data)) {
                            if (data.getSkuId().equals(productInfoList1.getSkuId())) {
                                if (ObjectUtil.checkNotNull(data.getPriceInfoList())) {
                                    productInfoList1.setPriceInfoList(data.getPriceInfoList());
                                }
                            }
                        }
                    }
                }
                productInfoList.add(productInfoList1);
            }
            projectList1.setProductInfoList(productInfoList);
            projectList.add(projectList1);
        }
        profileListRequest.setProjectList(projectList);

        return profileListRequest;
    }

    /**
     * Toggles the tapped brand first; getSelectedScreenItems then rebuilds the pattern groups for
     * all selected brands and shows or hides the pattern section.
     */
    private void onScreenItemClick(BaseQuickAdapter adapter, View view, int position) {
        screenAdapter.getData().get(position).setSelect(!screenAdapter.getData().get(position).isSelect());
        patternAdapter.setNewData(getSelectedScreenItems());
        screenAdapter.notifyItemChanged(position);
    }

    /**
     * 把接口结果转换为列表数据后回调
     */
    private void loadTireDetails(MainListModel mainListModel, ResultCallback<List<TireDetailModel>> callback) {
        // selectedDetails is the very list passed to the callback, so it is emptied here and the
        // next page does not repeat rows. When the model has no results, nothing runs and the
        // callback never fires.
        if (ObjectUtil.checkNotNull(selectedDetails)) {
            selectedDetails.clear();
        }
        if (ObjectUtil.checkNotNull(mainListModel) && ObjectUtil.checkNotNull(mainListModel.getData())
                && ObjectUtil.checkNotNull(mainListModel.getData().getResults())) {
            Observable.fromIterable(mainListModel.getData().getResults()).subscribeOn(Schedulers.io()).map(this::toTireDetail)
                    .filter(TireListActivityV2::isUsefulDetail).doOnNext(this::addToSelected).observeOn(AndroidSchedulers.mainThread())
                    .doOnError(this::handleLoadError)
                    .subscribe(new Observer<TireDetailModel>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable disposable) {
                            if (TireListActivityV2.this.disposables != null) {
                                TireListActivityV2.this.disposables.add(disposable);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (callback != null) {
                                callback.finish(selectedDetails);
                            }
                        }

                        @Override
                        public void onNext(@NonNull TireDetailModel tireDetailModel) {

                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Closes the page with the transparent exit used across this screen.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Body for the filter options request: the tire spec, the shop id as an int, and a vehicle
     * built from carModel. It returns null without a car, and requestGalroMex relies on that null.
     */
    private GalroMexModel buildGalroMexModel() {
        if (ObjectUtil.checkNotNull(carModel)) {
            GalroMexModel galroMexRequest = new GalroMexModel();
            if (ObjectUtil.checkNotNull(tireSpec)) {
                galroMexRequest.setCarParameters(tireSpec);
            }
            if (ObjectUtil.checkNotNull(THServiceManager.get(ILoginDispatch.class).getShopId())) {
                galroMexRequest.setShopId(NumberParser.stringToInt(THServiceManager.get(ILoginDispatch.class).getShopId()));
            }
            VehicleForFilter vehicle = new VehicleForFilter();
            galroMexRequest.setVehicle(vehicle);


            // The car's property list is a JSON string of PropertyList entries; a missing or empty
            // list leaves the vehicle with an empty properties list.
            List<PropertyList> vehicleProperties = JSON.parseArray(carModel.getPropertyList(), PropertyList.class);
            List<Properties> listProperties = new ArrayList<>();
            if (vehicleProperties != null && !vehicleProperties.isEmpty()) {
                for (int j = 0; j < vehicleProperties.size(); j++) {
                    PropertyList vehicleProperty = vehicleProperties.get(j);
                    Properties property = new Properties();
                    property.setPropertyName(vehicleProperty.getProperty());
                    property.setPropertyValue(vehicleProperty.getPropertyValue());
                    listProperties.add(property);
                }
            }
            vehicle.setProperties(listProperties);

            if (ObjectUtil.checkNotNull(carModel)) {
                if (ObjectUtil.checkNotNull(carModel.getNian())) {
                    // The on-road time is the production year plus "-6", so "2018" becomes
                    // "2018-6".
                    vehicle.setOnRoadTime(carModel.getNian() + "-6");
                }
                if (ObjectUtil.checkNotNull(carModel.getPaiLiang())) {
                    vehicle.setPaiLiang(carModel.getPaiLiang());
                }
                if (ObjectUtil.checkNotNull(carModel.getCarId())) {
                    vehicle.setCarId(carModel.getCarId());
                }
                if (ObjectUtil.checkNotNull(carModel.getNian())) {
                    vehicle.setProductionYear(carModel.getNian());
                }
                if (ObjectUtil.checkNotNull(carModel.getDistance())) {
                    vehicle.setDistance(Long.parseLong(carModel.getDistance()));
                }
                if (ObjectUtil.checkNotNull(carModel.getVehicleId())) {
                    vehicle.setVehicleId(carModel.getVehicleId());
                }
                if (ObjectUtil.checkNotNull(carModel.getTID())) {
                    vehicle.setTid(carModel.getTID());
                }
            }
            return galroMexRequest;
        }
        return null;
    }

    /**
     * Spec, top-original flag and sort type shared by each list request; buildMainListRequest adds
     * the selected filters to it.
     */
    private GalroMexParam buildFilterParam() {
        GalroMexParam filterParam = new GalroMexParam();
        if (ObjectUtil.checkNotNull(tireSpec)) {
            filterParam.setCarParameters(tireSpec);
        }
        filterParam.setTopOriginal(topOriginal);
        filterParam.setOrderType(orderType);
        return filterParam;
    }

    /**
     * Query for one page of tires, or null when no car is known, in which case both list requests
     * send nothing. Page and current index both take pageIndex, the page size is fixed at 10 and
     * the adapter type at 1.
     */
    private AdapterQuery buildMainListRequest() {


        if (ObjectUtil.checkNotNull(carModel)) {
            AdapterQuery adapterQuery = new AdapterQuery();
            adapterQuery.setPage(pageIndex);
            adapterQuery.setCurrentIndex(pageIndex);
            if (ObjectUtil.checkNotNull(customer) && ObjectUtil.checkNotNull(customer.getUserID())) {
                adapterQuery.setUserId(customer.getUserID());
            }
            adapterQuery.setAdapterType(1);

            if (ObjectUtil.checkNotNull(identityType)) {
                adapterQuery.setIdentityType(identityType);
            }
            if (ObjectUtil.checkNotNull(identityId)) {
                adapterQuery.setIdentityId(identityId);
            }

            adapterQuery.setPageSize(10);
            if (ObjectUtil.checkNotNull(THServiceManager.get(ILoginDispatch.class).getShopId())) {
                adapterQuery.setShopId(NumberParser.stringToInt(THServiceManager.get(ILoginDispatch.class).getShopId()));
            }
            // The vehicle block repeats the fields of buildGalroMexModel, but with the
            // VehicleProperty type that AdapterQuery expects.
            Vehicle2 vehicle = new Vehicle2();
            adapterQuery.setVehicle(vehicle);

            List<PropertyList> vehicleProperties = JSON.parseArray(carModel.getPropertyList(), PropertyList.class);
            List<VehicleProperty> listProperties = new ArrayList<>();
            if (vehicleProperties != null && !vehicleProperties.isEmpty()) {
                for (int j = 0; j < vehicleProperties.size(); j++) {
                    PropertyList vehicleProperty = vehicleProperties.get(j);
                    VehicleProperty property = new VehicleProperty();
                    property.setPropertyName(vehicleProperty.getProperty());
                    property.setPropertyValue(vehicleProperty.getPropertyValue());
                    listProperties.add(property);
                }
            }
            vehicle.setProperties(listProperties);

            if (ObjectUtil.checkNotNull(carModel.getNian())) {
                vehicle.setOnRoadTime(carModel.getNian() + "-6");
            }
            if (ObjectUtil.checkNotNull(carModel.getPaiLiang())) {
                vehicle.setPaiLiang(carModel.getPaiLiang());
            }
            if (ObjectUtil.checkNotNull(carModel.getCarId())) {
                vehicle.setCarId(carModel.getCarId());
            }
            if (ObjectUtil.checkNotNull(carModel.getNian())) {
                vehicle.setProductionYear(carModel.getNian());
            }
            if (ObjectUtil.checkNotNull(carModel.getDistance())) {
                vehicle.setDistance(Long.parseLong(carModel.getDistance()));
            }
            if (ObjectUtil.checkNotNull(carModel.getVehicleId())) {
                vehicle.setVehicleId(carModel.getVehicleId());
            }
            if (ObjectUtil.checkNotNull(carModel.getTID())) {
                vehicle.setTid(carModel.getTID());
            }
            GalroMexParam galroMexParam = buildFilterParam();
            FilterSet filterSet = new FilterSet();
            // With nothing selected, an empty FilterSet is still attached, so the query carries a
            // filter object with no list.
            if (filterList != null && filterList.size() > 0) {
                filterSet.setFilterList(filterList);
            }
            galroMexParam.setFilter(filterSet);
            adapterQuery.setTireAdapterFilterParam(galroMexParam);


            return adapterQuery;
        }
        return null;
    }

    /**
     * Binds views and listeners. It reads fromShoppingCart and customer, so initIntentData has to
     * run first.
     */
    private void initView() {
        titleBarView = findViewById(R.id.title_bar);
        // Context.getColor(int) exists from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleBarView.setBackgroundColor(getColor(R.color.blue100));
        }
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        drawerLayout = findViewById(R.id.dl_drawer);
        TextView tvShaixuan = findViewById(R.id.tv_shaixuan);
        listContainer = findViewById(R.id.ll_view);
        tabLayout = findViewById(R.id.ll_tabs);

        LinearLayout llSort = findViewById(R.id.ll_sort);
        LinearLayout llCheck = findViewById(R.id.ll_top);
        topText = findViewById(R.id.tv_top);
        checkImage = findViewById(R.id.iv_check);

        totalText = findViewById(R.id.tv_total);
        totalPriceText = findViewById(R.id.tv_total_price);
        priceTitleText = findViewById(R.id.tv_price_title);

        // The total starts at "0.00", which has the '.' that formatTotalPrice needs.
        totalPriceText.setText(formatTotalPrice("0.00"));
        totalText.setText(Html.fromHtml(getString(R.string.adaptation_tire_list_total_price)));

        brandRecycler = findViewById(R.id.rv_brand);
        patternRecycler = findViewById(R.id.rv_pattern);
        otherRecycler = findViewById(R.id.rv_other);
        nextButton = findViewById(R.id.qrb_next);
        PackageTypeConfig.setViewClick(disposables, nextButton, (v) -> onNextClick(v));
        THButton reset = findViewById(R.id.btn_dtlv2_reset);
        THButton confirm = findViewById(R.id.btn_dtlv2_confirm);
        patternText = findViewById(R.id.tv_pattern);
        sortText = findViewById(R.id.tv_sort);
        sortArrow = findViewById(R.id.iv_sort);
        expandImage = findViewById(R.id.iv_expand);
        tipText = findViewById(R.id.tv_text);
        floatImageView = findViewById(R.id.tire_fv_float);
        knowledgeRecycler = findViewById(R.id.rv_knowledge_label);
        cartLayout = findViewById(R.id.qpl_cart);
        filterLayout = findViewById(R.id.ll_shaixuan);

        // An HKG login hides the filter and cart entries; initData also skips the filter request
        // in that case.
        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
            filterLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.VISIBLE);
        }

        // 设置文字
        tipText.setText(getString(R.string.adaptation_tire_list_original_tip));

        // Stays disabled until onTireItemClick selects a row.
        nextButton.setButtonEnable(false);
        if (fromShoppingCart) {
            nextButton.setText("确认查询");
        } else {
            nextButton.setText(isGuest() ? "查看费用明细" : "请选择");
        }

        llCheck.setOnClickListener(this);
        reset.setOnClickListener(this);
        confirm.setOnClickListener(this);
        expandImage.setOnClickListener(this);
        llSort.setOnClickListener(this);
        tvShaixuan.setOnClickListener(this);
        floatImageView.setOnClickListener(this);
        // Hides the cart again when the page came from the cart, after the HKG branch may have
        // shown it.
        if (fromShoppingCart) {
            cartLayout.setVisibility(View.GONE);
        }
        cartLayout.initIcon(R.drawable.business_base_icon_qpl_cart_enter, R.drawable.business_base_shape_white_circle)
                .initButtonListener(v -> onCartClick(v));

        // 轮胎列表配置
        tireAdapter = new TireListAdapterV2(this, TIRE_ADAPTER_COLUMNS);
        // Hands the tire adapter to the base list activity, which the paging and refresh calls
        // here work through.
        this.baseQuickAdapter = tireAdapter;
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::onLoadMore);

        // Turning off change animations stops the rows from flashing when notifyItemChanged
        // redraws them after a selection or count change.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> onTireItemClick(adapter, view, position));

        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> onTireItemChildClick(adapter, view, position));

        recyclerView.addItemDecoration(new SpaceItemDecoration(8f, Decoration.TOP_NEED_SPACE));
        // Pull to refresh runs onRetryRequest, which reloads from page 1.
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);

    }

    /**
     * pageIndex goes up before the request; the failure handlers decrement it, so the next load
     * asks for the same page again.
     */
    private void onLoadMore() {
        pageIndex++;
        refreshList();
    }

    /**
     * Handles the minus, plus and cart icons of a row. Counts stay between 1 and 4, and the new
     * count is applied only after the price request in updateTireCount succeeds.
     */
    private void onTireItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        List<TireDetailModel> data = tireAdapter.getData();

        if (ObjectUtil.checkNotNull(data) && data.size() > position) {
            TireDetailModel tireDetailModel = data.get(position);
            int id = view.getId();
            if (id == R.id.iv_reduce) {
                //产品数量减1
                int displayCount = tireAdapter.getData().get(position).getDisplayCount();
                if (displayCount == 1) {
                    showToast("商品不能再减少了哦");
                    return;
                }
                updateTireCount(displayCount - 1, position, tireDetailModel);
            } else if (id == R.id.iv_add) {
                // 产品数量加1
                int displayCount = tireAdapter.getData().get(position).getDisplayCount();
                // At 4, tapping plus only shows a toast; at 3 it asks for prices with a count of
                // 4.
                if (displayCount >= 4) {
                    showToast("商品不能再增加了哦");
                    return;
                }

                updateTireCount(displayCount + 1, position, tireDetailModel);
            } else if (id == R.id.iv_cart) {
                // 加购物车
                if (THServiceManager.get(IBusinessAdaptationService.class) != null
                        && THServiceManager.get(IBusinessAdaptationService.class).currentIsTHEmployee()) {
                    THDialogHelper.showOneButtonDialog("提示", "抱歉，当前督导角色无权限使用", "我知道了", true, dialog -> dismissDialog(dialog));
                } else {
                    addShoppingCart(tireAdapter.getData().get(position).getPid());
                }
            }
        }

    }

    /**
     * Returns the total non-VIP discount as a Double and a URL String. Each row with a
     * noVipBcPrice adds (price − noVipBcPrice) × count, and the URL comes from the last such row;
     * price "500", noVipBcPrice "450" and count 2 add 100.0.
     */
    private Object[] calcNoVipDiscount(List<TireDetailModel> tireDetailModels) {
        double totalPrices = 0.0;
        String noVipBcUrl = "";
        if (ObjectUtil.checkNotNull(tireDetailModels)) {
            for (int i = 0; i < tireDetailModels.size(); i++) {
                TireDetailModel tireDetailModel = tireDetailModels.get(i);
                if (tireDetailModel == null) {
                    continue;
                }

                if (ObjectUtil.checkNotNull(tireDetailModel.getNoVipBcPrice())) {
                    totalPrices += (Double.parseDouble(tireDetailModel.getPrice()) - Double.parseDouble(tireDetailModel.getNoVipBcPrice())) * tireDetailModel.getDisplayCount();
                    noVipBcUrl = tireDetailModel.getNoVipBcUrl();
                }
            }
        }
        Object[] results = new Object[2];
        results[0] = totalPrices;
        results[1] = noVipBcUrl;
        return results;
    }

    /**
     * A new listener is stored in priceSummary each time. The cart flow and known customers submit
     * at once, while a guest first sees the fee profile dialog, which can submit through that same
     * listener.
     */
    @SensorsDataInstrumented
    private void onNextClick(View view) {
        clickListener = new OfferSubmitListener();
        if (priceSummary == null) {
            priceSummary = new ProductItem();
        }
        priceSummary.setClickListener(clickListener);
        if (fromShoppingCart) {
            clickListener.onClick(view);
        } else if (isGuest()) {
            openProfileList();
        } else {
            clickListener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 计算价格类型为 15 的商品相对原价的优惠金额
     */
    private double calcCcDiscount(List<TireDetailModel> tireDetailModels) {
        // Only rows with price type 15 and an original price count, each adding (original − price)
        // × count; original "600", price "550" and count 4 add 200.0. A non-numeric price throws
        // NumberFormatException.
        double ccPrice = 0.0;

        if (ObjectUtil.checkNotNull(tireDetailModels)) {
            for (int i = 0; i < tireDetailModels.size(); i++) {
                TireDetailModel tireDetailModel = tireDetailModels.get(i);
                if (tireDetailModel == null) {
                    continue;
                }

                if (ObjectUtil.checkNotNull(tireDetailModel.getPrice()) && ObjectUtil.checkNotNull(tireDetailModel.getPriceType())) {
                    if (tireDetailModel.getPriceType() == 15 && ObjectUtil.checkNotNull(tireDetailModel.getOriginalPrice())) {
                        ccPrice += (Double.parseDouble(tireDetailModel.getOriginalPrice())
                                - Double.parseDouble(tireDetailModel.getPrice())) * tireDetailModel.getDisplayCount();
                    }
                }
            }
        }
        return ccPrice;
    }

    /**
     * The tracking label tells the query flow (no customer) from the order flow, and the page then
     * opens the purchase main page with argument 1.
     */
    @SensorsDataInstrumented
    private void onCartClick(View view) {
        if (customer == null) {
            SensorBuryData.trackClickElement("trolley_click", "/fit/tireList", "轮胎列表 - 查询 - 购物车", "clickelement");
        } else {
            SensorBuryData.trackClickElement("trolley_click", "/fit/tireList", "轮胎列表 - 下单 - 购物车", "clickelement");
        }
        IBusinessAdaptationService service = THServiceManager.get(IBusinessAdaptationService.class);
        if (service != null) {
            service.goInquiryPurchaseMainActivity(this, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * buildGalroMex runs on the io thread. When it returns null because there is no car,
     * fromCallable signals a NullPointerException, handleFilterError shows its message, and no
     * filter request is posted.
     */
    private void requestGalroMex() {
        // The model is built on an io thread and posted from the main thread, where postGalroMex
        // sends the request.
        if (disposables != null) {
            disposables.add(Observable.fromCallable(this::buildGalroMex)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(this::handleFilterError)
                    .subscribe(this::postGalroMex, TireListActivityV2::printError));
        }
    }

    /**
     * Copies gifts into MaintenanceProductGift entries and skips null entries; a tag is copied
     * only when its text is non-null. It returns null for missing input, and toTireDetail then
     * leaves the gift list unset.
     */
    private List<MaintenanceProductGift> convertGifts(ArrayList<Gifts> gifts) {
        if (ObjectUtil.checkNull(gifts)) {
            return null;
        }
        LinkedList<MaintenanceProductGift> productGifts = new LinkedList<>();
        for (int i = 0; i < gifts.size(); i++) {
            if (ObjectUtil.checkNotNull(gifts.get(i))) {
                Gifts gift = gifts.get(i);
                MaintenanceProductGift productGift = new MaintenanceProductGift();
                if (ObjectUtil.checkNotNull(gift.getDescription())) {
                    productGift.setDescription(gift.getDescription());
                }
                if (ObjectUtil.checkNotNull(gift.getSkuName())) {
                    productGift.setDisplayName(gift.getSkuName());
                }
                if (ObjectUtil.checkNotNull(gift.getSkuId())) {
                    productGift.setPid(gift.getSkuId());
                }
                if (ObjectUtil.checkNotNull(gift.getDescriptionTitle())) {
                    productGift.setDescriptionTitle(gift.getDescriptionTitle());
                }
                if (ObjectUtil.checkNotNull(gift.getTag()) && ObjectUtil.checkNotNull(gift.getTag().getTag())) {
                    Tag tag = gift.getTag();
                    MaintenanceTag maintenanceTag = new MaintenanceTag();
                    if (ObjectUtil.checkNotNull(tag.getTag())) {
                        maintenanceTag.setTag(tag.getTag());
                    }
                    if (ObjectUtil.checkNotNull(tag.getTagColor())) {
                        maintenanceTag.setTagColor(tag.getTagColor());
                    }
                    if (ObjectUtil.checkNotNull(tag.getType())) {
                        maintenanceTag.setType(tag.getType());
                    }
                    if (ObjectUtil.checkNotNull(tag.getTagBackGroundColor())) {
                        maintenanceTag.setTagBackGroundColor(tag.getTagBackGroundColor());
                    }
                    productGift.setTag(maintenanceTag);
                }
                productGifts.add(productGift);
            }
        }
        return productGifts;
    }

    /**
     * Dismiss handler for the one-button notice dialog.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Display name for a filter type code; unknown codes give "". Callers check for null first
     * because a switch on a null String throws.
     */
    private String filterTypeName(String filterType) {
        String filterName;
        switch (filterType) {
            case "1":
                filterName = "品牌";
                break;
            case "2":
                filterName = "防爆";
                break;
            case "3":
                filterName = "季节";
                break;
            case "4":
                filterName = "花纹性能";
                break;
            case "9":
                filterName = "级别";
                break;
            case "25":
                filterName = "花纹";
                break;
            default:
                filterName = "";
                break;
        }
        return filterName;
    }

    /**
     * 把选中的筛选项合并进请求用的筛选条件
     */
    private void addFilterItem(TireChooseItem tireChooseItem) throws Exception {


        // Only selected items change filterList. A pattern item (type "25") is stored as a sub
        // value under its parent value and any other item as a value of its own; two selected
        // patterns "A" and "B" under "X" give one type-25 group whose value "X" holds A and B.
        if (tireChooseItem != null) {
            if (tireChooseItem.isSelect()) {
                // Groups are keyed by the numeric filter type, so each type gets at most one
                // FilterOption.
                FilterOption filterOption = findFilterGroup(NumberParser.stringToInt(tireChooseItem.getFilterType()));
                if (ObjectUtil.checkNull(filterOption)) {
                    filterOption = new FilterOption();
                    filterOption.setFilterType(NumberParser.stringToInt(tireChooseItem.getFilterType()));
                    List<FilterValue> filterValues = new ArrayList<>();
                    filterOption.setFilterValueList(filterValues);

                    FilterValue filterValue = new FilterValue();
                    if ("25".equals(tireChooseItem.getFilterType())) {
                        List<SubFilterValue2> subFilterValues = new ArrayList<>();
                        filterValue.setFilterValue(tireChooseItem.getFitlerValue());
                        filterValue.setSubFilterValueList(subFilterValues);

                        SubFilterValue2 subFilterValue = new SubFilterValue2();
                        subFilterValue.setSubFilterValue(tireChooseItem.getName());
                        subFilterValues.add(subFilterValue);
                    } else {
                        filterValue.setFilterValue(tireChooseItem.getName());
                    }
                    filterValues.add(filterValue);
                    if (filterList != null) {
                        filterList.add(filterOption);
                    }
                } else {
                    // Values are looked up by fitlerValue; for non-pattern items postGalroMex sets
                    // it equal to the name, so a value is not added twice.
                    FilterValue filterValue = findFilterValue(NumberParser.stringToInt(tireChooseItem.getFilterType()), tireChooseItem.getFitlerValue());
                    if ("25".equals(tireChooseItem.getFilterType())) {
                        if (ObjectUtil.checkNull(filterValue)) {
                            filterValue = new FilterValue();
                            List<SubFilterValue2> subFilterValues = new ArrayList<>();
                            filterValue.setSubFilterValueList(subFilterValues);

                            SubFilterValue2 subFilterValue = new SubFilterValue2();
                            subFilterValue.setSubFilterValue(tireChooseItem.getName());
                            subFilterValues.add(subFilterValue);
                            filterValue.setFilterValue(tireChooseItem.getFitlerValue());

                            filterOption.getFilterValueList().add(filterValue);
                        } else {
                            SubFilterValue2 subFilterValue = new SubFilterValue2();
                            subFilterValue.setSubFilterValue(tireChooseItem.getName());
                            if (filterValue.getSubFilterValueList() != null) {
                                filterValue.getSubFilterValueList().add(subFilterValue);
                            }
                        }
                    } else {
                        if (ObjectUtil.checkNull(filterValue)) {
                            filterValue = new FilterValue();
                            filterValue.setFilterValue(tireChooseItem.getName());
                            if (filterOption != null) {
                                if (filterOption.getFilterValueList() != null) {
                                    filterOption.getFilterValueList().add(filterValue);
                                }
                            }
                        }
                    }
                }
                Log.e("filterlist", JSON.toJSONString(filterList));
            }
        }
    }

    /**
     * Returns the price of the first entry with price type 7, or -1 when the list is missing or
     * has no such entry; toTireDetail treats -1 as "no original price".
     */
    private double findOriginalPrice(ArrayList<PriceInfoList> priceInfoList) {
        if (ObjectUtil.checkNull(priceInfoList)) {
            return -1;
        }
        for (int m = 0; m < priceInfoList.size(); m++) {
            Logger2.d("OriginalPrice", "" + priceInfoList.get(m).getPrice());
            if (ObjectUtil.checkNotNull(priceInfoList.get(m)) && ObjectUtil.checkNotNull(priceInfoList.get(m).getPriceType())) {
                if (7 == priceInfoList.get(m).getPriceType()) {
                    return priceInfoList.get(m).getPrice();
                }
            }
        }
        return -1;
    }

    /**
     * Stores identity before initData, so the first list and filter requests include it.
     */
    private void onIdentityLoaded(String identityType, String identityId) {
        this.identityType = identityType;
        this.identityId = identityId;
        initData();
    }

    /**
     * Fetches the car's front and rear sizes by tid so that updateTireSizeHint can compare them
     * with tireSpec; without a car it does nothing.
     */
    private void requestTireSize() {
        if (ObjectUtil.checkNull(carModel)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tid", carModel.getTID());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_FindTireSizeByTid))
                .response(new THHttpPlatFormResponse<TireSizeModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(TireSizeModel tireSizeModel) {
                        TireListActivityV2.this.tireSizeModel = tireSizeModel;
                        updateTireSizeHint();
                    }
                }).build().get(params);
    }

    /**
     * Checked exception in the signature lets it serve as an Rx doOnNext action in resetFilters.
     */
    private static void deselectItem(TireChooseItem tireChooseItem) throws Exception {
        tireChooseItem.setSelect(false);
    }

    /**
     * 根据选中的品牌取出对应的花纹分组
     */
    private List<ScreenItemModel> getSelectedScreenItems() {
        // Adds every pattern group whose name equals a selected brand's name, in brand order. A
        // brand with no group adds nothing, and an empty brand list returns at once without
        // changing visibility.
        List<ScreenItemModel> selected = new ArrayList<>();

        if (chooseItems.size() == 0) {
            return selected;
        }
        for (int i = 0; i < chooseItems.size(); i++) {
            for (int j = 0; j < screenItems.size(); j++) {
                if (TextUtils.equals(chooseItems.get(i).getName(), screenItems.get(j).getName()) && chooseItems.get(i).isSelect()) {
                    selected.add(screenItems.get(j));
                }
            }
        }

        if (selected.size() > 0) {
            patternText.setVisibility(View.VISIBLE);
            patternRecycler.setVisibility(View.VISIBLE);
        } else {
            patternText.setVisibility(View.GONE);
            patternRecycler.setVisibility(View.GONE);
        }
        return selected;
    }

    /**
     * Runs after the off-thread deselection; with no brand left selected, the pattern section is
     * hidden.
     */
    private void refreshAdapters() throws Exception {
        screenAdapter.notifyDataSetChanged();
        patternAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
        patternText.setVisibility(View.GONE);
        patternRecycler.setVisibility(View.GONE);
    }

    /**
     * JSON of car ids, user id, recId and channel type for the offer helpers. The user id is taken
     * from the customer first, then customerUserId, then quotationUserId.
     */
    private String buildQuotationInfoJson() {
        QuotationInfoModel quotationInfo = new QuotationInfoModel();
        if (ObjectUtil.checkNotNull(carModel)) {
            if (ObjectUtil.checkNotNull(carModel.getCarId())) {
                quotationInfo.setCarId(carModel.getCarId());
            }
            if (ObjectUtil.checkNotNull(carModel.getTID())) {
                quotationInfo.setTid(carModel.getTID());
            }
        }

        if (ObjectUtil.checkNotNull(customer) && ObjectUtil.checkNotNull(customer.getUserID())) {
            quotationInfo.setUserId(customer.getUserID());
        } else if (ObjectUtil.checkNotNull(customerUserId)) {
            quotationInfo.setUserId(customerUserId);
        } else if (ObjectUtil.checkNotNull(quotationUserId)) {
            quotationInfo.setUserId(quotationUserId);
        }
        if (ObjectUtil.checkNotNull(recId)) {
            quotationInfo.setRecId(recId);
        }
        if (ObjectUtil.checkNotNull(orderChannel) && ObjectUtil.checkNotNull(orderChannel.getChannelType())) {
            quotationInfo.setChannelType(orderChannel.getChannelType());
        }

        return JSON.toJSONString(quotationInfo);
    }

    /**
     * Emits a group's items for concatMap in flattenScreenItems.
     */
    private static ObservableSource<TireChooseItem> flattenItems(ScreenItemModel screenItemModel) throws Exception {
        return Observable.fromIterable(screenItemModel.getItems());
    }

    /**
     * Loads filter groups from a rule response: the "CP_Brand" group becomes the brand list, with
     * the first 9 shown and the grid collapsed, and every other group goes to otherAdapter.
     * Pattern groups come from the rule's tire pattern.
     */
    private void requestScreenRule() {
        Map<String, String> params = new HashMap<>();
        params.put("carParameters", tireSpec);
        params.put("vehicleId", carModel.getVehicleId());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_FindGalroMex))
                .response(new THHttpPlatFormResponse<ScreenRuleModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(ScreenRuleModel screenRuleModel) {
                        screenRule = screenRuleModel;
                        if (screenRule != null) {
                            otherAdapter.getData().clear();
                            for (ScreenItemModel model : screenRule.getFilters()) {
                                if (TextUtils.equals(model.getFilterCode(), "CP_Brand")) {
                                    chooseItems = model.getItems();

                                    if (chooseItems.size() > 9) {
                                        screenAdapter.setNewData(chooseItems.subList(0, 9));
                                    } else {
                                        screenAdapter.setNewData(chooseItems);
                                    }
                                    expanded = false;
                                } else {
                                    otherAdapter.addData(model);
                                }
                            }
                            if (screenRule.getTirePattern() != null) {
                                screenItems = screenRule.getTirePattern().getPatternItems();
                            }
                        }
                    }
                }).build().get(params);
    }

    /**
     * Opens the given URL in an H5 page for the "get card" button of the discount banner.
     */
    @SensorsDataInstrumented
    private void openH5Page(String url, View view) {
        MaintenanceUtil.openH5Page(this, url, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 把当前选中的筛选项组装为 JSON 数组
     */
    private JSONArray buildSelectedFilterArray() {
        // With no rule the result is empty. Otherwise brand "A" and pattern "P" selected give
        // [{"filterName":"CP_Brand","filterValue":["A"]},{"filterName":"CP_Tire_Pattern","filterValue":["P"]}],
        // and the pattern entry is added, even with an empty list, whenever a brand is selected.
        JSONArray filters = new JSONArray();
        if (screenRule == null) {
            return filters;
        }
        for (int i = 0; i < screenRule.getFilters().size(); i++) {
            ScreenItemModel screenItemModel = screenRule.getFilters().get(i);
            List<String> selectedNames = new ArrayList<>();
            for (int j = 0; j < screenItemModel.getItems().size(); j++) {
                if (screenItemModel.getItems().get(j).isSelect()) {
                    selectedNames.add(screenItemModel.getItems().get(j).getName());
                }
            }
            if (selectedNames.size() > 0) {
                JSONObject filter = new JSONObject();
                filter.put("filterName", screenItemModel.getFilterCode());
                filter.put("filterValue", selectedNames);
                filters.add(filter);
            }
            if (TextUtils.equals(screenItemModel.getFilterCode(), "CP_Brand") && selectedNames.size() != 0) {
                List<String> patternNames = new ArrayList<>();
                for (ScreenItemModel patternGroup : getSelectedScreenItems()) {
                    for (TireChooseItem item : patternGroup.getItems()) {
                        if (item.isSelect()) {
                            patternNames.add(item.getName());
                        }
                    }
                }
                JSONObject patternFilter = new JSONObject();
                patternFilter.put("filterName", "CP_Tire_Pattern");
                patternFilter.put("filterValue", patternNames);
                filters.add(patternFilter);
            }
        }
        return filters;
    }

    /**
     * Opens order and service selection with the car, the car converted to CarModel through JSON,
     * the selected install services and the shop install type; it does nothing without a car.
     */
    private void openOrderListAndServiceList() {
        if (!ObjectUtil.checkNull(carModel) && !ObjectUtil.checkNull(tireAdapter)) {
            JSON vehicle = MaintenanceUtil.getVehicle(carModel);
            Intent intent = new Intent(this, OrderListAndServiceListActivity.class);
            intent.putExtra("car", carModel);
            intent.putExtra("vehicle", (Serializable) JSON.parseObject(vehicle.toJSONString(), CarModel.class));
            intent.putExtra("OrderChannelType", "tire");
            intent.putExtra("typeService", tireAdapter.getTireInstallService());
            intent.putExtra("installType", "1ShopInstall");
            intent.putExtra("quotationUserId", quotationUserId);
            startActivity(intent);
            UiHelper.openTransparent(this);
        }
    }

    /**
     * Returns at most one row, the adapter's current one, marked as checked, or an empty list when
     * no row is selected (position -1).
     */
    private List<TireDetailModel> getSelectedTireDetails() {
        List<TireDetailModel> selectTireDetails = new ArrayList<>();
        int currentPosition = tireAdapter.getCurrentPosition();
        if (currentPosition >= 0) {

            TireDetailModel model = tireAdapter.getData().get(currentPosition);
            if (model != null) {
                model.setChecked(true);
                selectTireDetails.add(model);
            }
        }
        return selectTireDetails;
    }

    /**
     * The profile request is built with no work-hour data, so install types stay unset;
     * getProfileList shows the dialog only if a row is still selected when the response arrives.
     */
    private void openProfileList() {
        if (ObjectUtil.checkNotNull(getSelectedTireDetails())) {
            clickListener = new OfferSubmitListener();
            priceSummary.setClickListener(clickListener);
            getProfileList(buildProfileListModel(null, getSelectedTireDetails()));
        }
    }

    /**
     * 解析标签
     */
    private void parseTags(TireDetailModel tireDetailModel, List<CommonTagList> commonTagLists) {
        // The tag stream has no scheduler, so it runs on the calling thread and finishes inside
        // subscribe; both lists are complete before they are set on the model below.
        if (ObjectUtil.checkNull(commonTagLists) && ObjectUtil.checkNotNull(tireDetailModel)) {
            return;
        }

        final LinkedList cpTabsTabModelList = new LinkedList<>();
        final LinkedList configTagList = new LinkedList<>();

        if (disposables != null) {
            disposables.add(Observable.fromIterable(commonTagLists)
                    .map(TireListActivityV2::normalizeTag)
                    .filter(TireListActivityV2::isTagActive)
                    .subscribe(commonTagList -> applyTag(tireDetailModel, configTagList, cpTabsTabModelList,
                            commonTagList), TireListActivityV2::logSubscribeError));
        }
        tireDetailModel.setCpTabs(cpTabsTabModelList);
        tireDetailModel.setActivityTypeList(configTagList);

    }

    /**
     * Asks the document service for knowledge tags of project code "lt" for the car, then shows
     * that project's tags in a three-column grid, or hides the grid when there are none.
     */
    private void loadKnowledgeLabels() {
        List<String> projectCodesList = new ArrayList<>();
        projectCodesList.add("lt");
        THServiceManager.get(IDocumentDispatch.class).getTagKnowledgeDocs(this, JSON.toJSONString(carModel), projectCodesList, new IDispatchOneResultCallback<String>() {

            // On a tag tap, sends the car's descriptive fields and the ids of that tag's documents
            // to the H5 knowledge page; null documents are skipped.
            private void openDocs(BaseQuickAdapter adapter, View view, int position) {
                IWebDispatch webService = THServiceManager.get(IWebDispatch.class);
                if (webService != null) {
                    org.json.JSONObject data = null;
                    if (ObjectUtil.checkNotNull(carModel)) {
                        data = new org.json.JSONObject();
                        try {
                            if (ObjectUtil.checkNotNull(carModel.getSalesName())) {
                                data.put("salesName", carModel.getSalesName());
                            }
                            if (ObjectUtil.checkNotNull(carModel.getBrand())) {
                                data.put("brand", carModel.getBrand());
                            }
                            if (ObjectUtil.checkNotNull(carModel.getVehicleId())) {
                                data.put("vehicleId", carModel.getVehicleId());
                            }
                            if (ObjectUtil.checkNotNull(carModel.getPaiLiang())) {
                                data.put("capacity", carModel.getPaiLiang());
                            }
                            if (ObjectUtil.checkNotNull(carModel.getTID())) {
                                data.put("tid", carModel.getTID());
                            }
                            if (ObjectUtil.checkNotNull(carModel.getNian())) {
                                data.put("year", carModel.getNian());
                            }
                            if (ObjectUtil.checkNotNull(carModel.getVehicle())) {
                                data.put("vehicle", carModel.getVehicle());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                    List<String> knowledgeIds = new ArrayList<>();
                    List<KnowledgeDocDetail> docs = knowledgeAdapter.getData().get(position).getDocs();
                    if (docs != null) {
                        for (KnowledgeDocDetail doc : docs) {
                            if (doc != null)
                                knowledgeIds.add(doc.getDocId());
                        }
                    }
                    webService.goToH5KnowledgeDocPage(
                            TireListActivityV2.this, data, knowledgeIds, null, "轮胎适配", null);
                }
            }

            @Override
            public void callback(String data) {
                Map<String, List<KnowledgeTagModel>> projectCodeTags = JSON.parseObject(data,
                        new TypeReference<Map<String, List<KnowledgeTagModel>>>() {
                        });

                List<KnowledgeTagModel> tags = null;
                if (projectCodeTags != null) {
                    Logger2.e("有" + projectCodeTags.size() + "个项目有标签");
                    tags = projectCodeTags.get("lt");
                } else {
                    tags = null;
                }
                if (tags != null && !tags.isEmpty()) {
                    knowledgeRecycler.setVisibility(View.VISIBLE);
                } else {
                    knowledgeRecycler.setVisibility(View.GONE);
                }
                // The adapter and grid are created on the first callback only; later callbacks
                // just replace the data.
                if (knowledgeAdapter == null) {
                    LinearLayoutManager layoutManager = new GridLayoutManager(TireListActivityV2.this, 3) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    };
                    knowledgeRecycler.setLayoutManager(layoutManager);

                    knowledgeAdapter = new TireKnowledgeAdapter();
                    knowledgeRecycler.setAdapter(knowledgeAdapter);
                    knowledgeAdapter.setOnItemChildClickListener((adapter, view, position) -> openDocs(adapter, view, position));
                }
                knowledgeAdapter.setNewData(tags);
            }
        });
    }

    /**
     * 修改数量后重新查询价格
     */
    private void updateTireCount(int count, int position, TireDetailModel tireDetailModel) {
        // Asks for prices at the new count. The count, original price, activity types and price
        // change only on success, so a failed request leaves the row untouched; only the first
        // promotion returned is used.
        if (tireDetailModel != null) {
            JSONObject body = new JSONObject();
            JSONObject product = new JSONObject();
            product.put("num", count);
            product.put("skuId", tireDetailModel.getPid());
            product.put("originalPrice", tireDetailModel.getOriginalPrice());
            List<JSONObject> productList = new ArrayList<>(1);
            productList.add(product);
            body.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
            body.put("productList", productList);
            if (ObjectUtil.checkNotNull(identityType)) {
                body.put("identityType", identityType);
            }
            if (ObjectUtil.checkNotNull(identityId)) {
                body.put("identityId", identityId);
            }
            if (ObjectUtil.checkNotNull(customer) && ObjectUtil.checkNotNull(customer.getUserID())) {
                body.put("userId", customer.getUserID());
            }
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_FindTireActivityPriceByPids))
                    .response(new THHttpPlatFormResponse<List<TirePricePromotionModelV2>>() {
                        @Override
                        public void failed(int code, String message, String data) {
                            showToast(message);
                        }

                        @Override
                        public void success(List<TirePricePromotionModelV2> promotions) {
                            if (ObjectUtil.checkNotNull(promotions)) {
                                TirePricePromotionModelV2 promotion = promotions.get(0);
                                if (promotion != null) {
                                    tireDetailModel.setDisplayCount(count);
                                    // The original price is cleared first, so a response with no
                                    // type-7 entry leaves the row with none.
                                    tireDetailModel.setOriginalPrice("");
                                    List<TirePriceInfoModel> priceInfoList = promotion.getPriceInfoList();
                                    if (ObjectUtil.checkNotNull(priceInfoList)) {
                                        for (TirePriceInfoModel priceInfo : priceInfoList) {
                                            if (priceInfo != null && ObjectUtil.checkNotNull(priceInfo.getPriceType())
                                                    && priceInfo.getPriceType() == 7) {
                                                tireDetailModel.setOriginalPrice(priceInfo.getPrice());
                                                break;
                                            }
                                        }
                                    }
                                    tireDetailModel.setActivityTypeList(promotion.getActivityTypeList());
                                    tireDetailModel.setPrice(promotion.getPrice());
                                    // The totals are recomputed only when the changed row is the
                                    // selected one.
                                    if (tireAdapter.getCurrentPosition() == position) {
                                        updateTotal(position);
                                    }
                                    baseQuickAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                    }).build().postBody(body);
        }
    }

    /**
     * Emits the brand items for resetFilters.
     */
    private Observable<TireChooseItem> fromChooseItems(List<TireChooseItem> tireChooseItems) {
        return Observable.fromIterable(tireChooseItems);
    }

    /**
     * Each call marks one pending load on the tracker; both response paths of requestFilteredList
     * remove it again.
     */
    private void refreshList() {
        loadingTracker.addObservable();
        subscribeTireChoices(callback -> requestFilteredList(callback));
    }

    /**
     * Only clears the selections; the list reloads when confirm is tapped. With a screen rule, its
     * filters and pattern groups are cleared directly. Without one, all brands and the items of
     * the other two adapters are deselected off the main thread and the adapters are refreshed
     * afterwards.
     */
    private void resetFilters() {
        if (screenRule != null) {
            for (ScreenItemModel screenItemModel : screenRule.getFilters()) {
                for (TireChooseItem tireChooseItem : screenItemModel.getItems()) {
                    tireChooseItem.setSelect(false);
                }
            }
            for (ScreenItemModel screenItemModel : screenRule.getTirePattern().getPatternItems()) {
                for (TireChooseItem tireChooseItem : screenItemModel.getItems()) {
                    tireChooseItem.setSelect(false);
                }
            }
            screenAdapter.notifyDataSetChanged();
            patternAdapter.notifyDataSetChanged();
            otherAdapter.notifyDataSetChanged();
        } else {
            // Deselects all brands, not only the shown ones, plus every item of the other and
            // pattern groups; concatArrayDelayError lets every source run even if one fails.
            Observable.concatArrayDelayError(
                    fromChooseItems(chooseItems),
                    flattenScreenItems(otherAdapter.getData()),
                    flattenScreenItems(patternAdapter.getData()))
                    .subscribeOn(Schedulers.io())
                    .doOnNext(TireListActivityV2::deselectItem)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(this::refreshAdapters)
                    .subscribe();

        }
    }

    /**
     * Turns each pattern value into a group on an io thread and appends it to screenItems on the
     * main thread in response order; empty or missing values add nothing.
     */
    private void loadFilterValues(FilterList item) {
        List<FilterValueList> filterValues = item.getFilterValueList();
        if (filterValues == null || filterValues.size() <= 0) {
            return;
        }

        if (disposables != null) {
            disposables.add(Observable.fromIterable(filterValues)
                    .subscribeOn(Schedulers.io())
                    .map(this::toFilterScreenItem)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::addScreenItem, TireListActivityV2::logFilterError));
        }
    }

    /**
     * Flattens groups into their items in list order for resetFilters.
     */
    private Observable<TireChooseItem> flattenScreenItems(List<ScreenItemModel> screenItemModels) {
        return Observable.fromIterable(screenItemModels).concatMap(TireListActivityV2::flattenItems);
    }

    /**
     * Restores the arrow and label colour whenever the popup closes, including a tap outside it.
     */
    private void onPopupDismiss() {
        if (sortPopup != null) {
            sortArrow.setImageResource(R.drawable.business_adaptation_down_arrow);
            sortText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
        }
    }

    /**
     * 切换 原厂规格置顶
     */
    private void toggleTopOriginal() {
        // Flips the flag, updates the icon and colour, and reloads from page 1 so that
        // buildFilterParam sends the new flag.
        if (topOriginal) {
            topOriginal = false;
            checkImage.setImageResource(R.drawable.business_adaptation_order_no_select);
            topText.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray_33));
            SensorBuryData.trackClickElement("top_original_click", "/fit/tireList", "轮胎列表 - 置顶 - 取消", "clickElement");
        } else {
            topOriginal = true;
            checkImage.setImageResource(R.drawable.business_adaptation_select);
            topText.setTextColor(ContextCompat.getColor(this, R.color.color_111F36));
            SensorBuryData.trackClickElement("top_original_click", "/fit/tireList", "轮胎列表 - 置顶 - 选中", "clickElement");
        }
        onRetryRequest();
    }

    /**
     * Builds the sort popup once. The item order of the string array matches the positions
     * onSortItemClick maps to sort types, and an exception is logged and reported instead of
     * thrown.
     */
    private void initSortPopup() {
        try {
            View popContentView = getLayoutInflater().inflate(R.layout.adaptation_layout_notice_type, null);
            sortPopup = new FilterPopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortPopup.setFocusable(true);
            sortPopup.setOutsideTouchable(true);
            popContentView.findViewById(R.id.root_view).setOnClickListener(this::onSortPopupClick);
            RecyclerView rv = popContentView.findViewById(R.id.rv_type);
            rv.setLayoutManager(new LinearLayoutManager(this));
            conditionAdapter = new TireListConditionAdapter(this);
            rv.setAdapter(conditionAdapter);
            conditionAdapter.setOnItemClickListener((adapter, view, position) -> onSortItemClick(adapter, view, position));
            sortPopup.setOnDismissListener(this::onPopupDismiss);
            String[] list = getResources().getStringArray(R.array.adaptation_tire_list_sx);
            conditionAdapter.setNewData(Arrays.asList(list));
        } catch (Exception e) {
            Logger2.e(LOG_TAG, Log.getStackTraceString(e));
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * The button's background has to be a QMUIRoundButtonDrawable, or the cast throws
     * ClassCastException.
     */
    private void setRoundButtonStyle(QMUIRoundButton button, int colorRes, String text) {
        ((QMUIRoundButtonDrawable) button.getBackground())
                .setBgData(ColorStateList.valueOf(getResources().getColor(colorRes)));
        button.setText(text);
    }

    /**
     * Sets up the three drawer lists. Their layout managers do not scroll vertically, so the lists
     * do not scroll on their own inside the drawer panel. This must run before any filter
     * response, since those call setNewData on these adapters.
     */
    private void initRecyclerViews() {
        screenAdapter = new TireScreenAdapter();
        brandRecycler.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        brandRecycler.addItemDecoration(new SpaceItemDecoration(10f, Decoration.LEFT, 3));
        brandRecycler.addItemDecoration(new SpaceItemDecoration(10f, Decoration.TOP_NEED_SPACE));

        brandRecycler.setAdapter(screenAdapter);
        screenAdapter.setOnItemChildClickListener((adapter, view, position) -> onScreenItemClick(adapter, view, position));

        patternAdapter = new TireBrandPatternAdapter(2);

        patternRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        patternRecycler.addItemDecoration(new SpaceItemDecoration(10f, Decoration.TOP));
        patternRecycler.setAdapter(patternAdapter);
        // The pattern adapter starts with the current screenItems list; postGalroMex later assigns
        // a new list, which reaches the adapter at the next brand tap.
        patternAdapter.setNewData(screenItems);

        otherAdapter = new TireBrandPatternAdapter(3);
        otherRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        otherRecycler.addItemDecoration(new SpaceItemDecoration(10f, Decoration.TOP));
        otherRecycler.setAdapter(otherAdapter);
    }

    /**
     * 小数部分使用较小字号
     */
    private SpannableString formatTotalPrice(String TotalPrice) {
        // Text from the '.' to the end gets 14dp, so in "128.50" only ".50" is smaller. The text
        // must contain a '.'; without one the span start is -1 and setSpan throws.
        if (ObjectUtil.checkNotNull(TotalPrice)) {
            SpannableString span = new SpannableString(TotalPrice);
            span.setSpan(new AbsoluteSizeSpan(DensityUtils2.dp2px(context, 14f)), TotalPrice.indexOf('.'), TotalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
        return null;
    }

    /**
     * Guest means no customer. initIntentData creates a customer when only a customer user id is
     * passed in.
     */
    private boolean isGuest() {
        return ObjectUtil.checkNull(customer);
    }

    /**
     * Saves the non-VIP discount and URL into priceSummary and shows the banner only when the
     * discount is above 0; the "get" button is wired to the URL but kept invisible.
     */
    private void updateDiscountAlert() {
        View bcDiscountAlertView = findViewById(R.id.bc_discount_alert_info);
        if (ObjectUtil.checkNotNull(getSelectedTireDetails()) && ObjectUtil.checkNotNull(calcNoVipDiscount(getSelectedTireDetails()))) {
            double totalDiscountPrices = (double) calcNoVipDiscount(getSelectedTireDetails())[0];
            String bcUrl = (String) calcNoVipDiscount(getSelectedTireDetails())[1];
            if (ObjectUtil.checkNotNull(priceSummary)) {
                priceSummary.setBcDisCountPrice(totalDiscountPrices);
                priceSummary.setUrl(bcUrl);
            }
            bcDiscountAlertView.setVisibility(totalDiscountPrices > 0.0 ? View.VISIBLE : View.GONE);
            TextView discountText = findViewById(R.id.discount_des);
            discountText.setText(getString(R.string.super_vip_tips) + FormatUtils.formatPrice(totalDiscountPrices));
            View getButton = findViewById(R.id.get_card_discount);
            getButton.setVisibility(View.INVISIBLE);
            getButton.setOnClickListener(v -> openH5Page(bcUrl, v));
        } else {
            bcDiscountAlertView.setVisibility(View.GONE);
        }
    }

    /**
     * With the isOpenFlutterQuotation flag set, the page only closes; otherwise it asks the
     * quotation module to refresh the sheet detail first.
     */
    private void onQuotationResult(IQuotationDispatch quotationDispatch) {
        if (MmkvStore.getBoolean(context, "isOpenFlutterQuotation", false)) {
            finishTransparent();
        } else {
            quotationDispatch.quotationNotifyRefreshOfferSheetDetail();
            finishTransparent();
        }
    }

    /**
     * Shows the price-type-15 discount banner only when that discount is above 0, and stores the
     * amount in priceSummary for the dialog.
     */
    private void updateCcDiscountAlert() {
        View ccDiscountAlertView = findViewById(R.id.include_atcv2_cc_discount_alert_info);
        double totalDiscountPrices = calcCcDiscount(getSelectedTireDetails());
        if (ObjectUtil.checkNotNull(priceSummary)) {
            priceSummary.setCcDisCountPrice(totalDiscountPrices);
        }
        THTextView ccText = findViewById(R.id.tv_baccd_discount_money);
        ccDiscountAlertView.setVisibility(totalDiscountPrices > 0.0 ? View.VISIBLE : View.GONE);
        ccText.setText(FormatUtils.formatPrice(totalDiscountPrices));
    }

    /**
     * Catches per item, so one item that fails is only logged and the remaining items are still
     * added to filterList.
     */
    private void acceptItem(TireChooseItem tireChooseItem) throws Exception {
        try {
            itemConsumer.accept(tireChooseItem);
        } catch (Exception e) {
            Logger2.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Creates the popup on first use; either way it drops below the tab row, and errors are logged
     * and reported.
     */
    private void showSortPopup() {
        sortArrow.setImageResource(R.drawable.business_adaptation_up_arrow);
        sortText.setTextColor(ContextCompat.getColor(this, R.color.color_111F36));
        if (sortPopup != null) {
            try {
                sortPopup.showAsDropDown(tabLayout);
            } catch (Exception e) {
                Logger2.e(LOG_TAG, Log.getStackTraceString(e));
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
            sortPopup.update();
        } else {
            try {
                initSortPopup();
                sortPopup.showAsDropDown(tabLayout);
            } catch (Exception e) {
                Logger2.e(LOG_TAG, Log.getStackTraceString(e));
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }

    /**
     * Only a NullPointerException is shown to the user, as a toast of its message; other errors
     * reach onError, which prints them.
     */
    private void handleError(Throwable throwable) throws Exception {
        if (throwable instanceof NullPointerException) {
            String error = throwable.getMessage();
            ToastUtil2.getInstance().showShort(this, error);
        }
    }

    /**
     * Unwraps a group into its items for otherChooseItems.
     */
    private static List<TireChooseItem> toItemList(ScreenItemModel screenItemModel) throws Exception {
        return screenItemModel.getItems();
    }

    /**
     * Emits one group's items for concatMap.
     */
    private static ObservableSource<TireChooseItem> fromList(List<TireChooseItem> tireChooseItems) throws Exception {
        return Observable.fromIterable(tireChooseItems);
    }

    /**
     * Same as refreshList, but the collected filters go to requestMainList and its endpoint.
     */
    private void getData() {
        loadingTracker.addObservable();
        subscribeTireChoices(callback -> requestMainList(callback));
    }

    /**
     * Unwraps a pattern group into its items.
     */
    private static List<TireChooseItem> toPatternItemList(ScreenItemModel screenItemModel) throws Exception {
        return screenItemModel.getItems();
    }

    /**
     * Emits one pattern group's items.
     */
    private static ObservableSource<TireChooseItem> fromPatternList(List<TireChooseItem> tireChooseItems) throws Exception {
        return Observable.fromIterable(tireChooseItems);
    }

    /**
     * With no tire spec, it asks TireChooseHelper for the size list of the car; otherwise it loads
     * the list and, except for an HKG login, the filter options.
     */
    private void initData() {
        if (ObjectUtil.checkNull(tireSpec)) {
            //获取轮胎规格
            TireChooseHelper.getInstance().getTireSizeList(this, carModel);
        } else {
            refreshList();
            if (THServiceManager.get(ILoginDispatch.class) == null || !THServiceManager.get(ILoginDispatch.class).isHKG()) {
                requestGalroMex();
            }
        }
    }

    /**
     * getExtras() must be non-null here. In the cart flow the car is rebuilt from the "carInfo"
     * JSON and the sheet id comes from "shoppingCartId"; otherwise the car is the serialized "car"
     * extra.
     */
    private void initIntentData() {
        fromShoppingCart = getIntent().getExtras().getBoolean("fromShoppingCart");
        if (fromShoppingCart) {
            String carInfo = getIntent().getExtras().getString("carInfo");
            if (!TextUtils.isEmpty(carInfo)) {
                JSONObject carJson = JSON.parseObject(carInfo);
                if (carModel == null) {
                    carModel = new CarBrandModel();
                }
                carModel.setBrand(carJson.getString("carBrand"));
                carModel.setBrandUrl(carJson.getString("carBrandUrl"));
                carModel.setTID(carJson.getString("tid"));
                carModel.setTotalMileage(carJson.getString("totalMileage"));
                carModel.setVehicle(carJson.getString("vehicle"));
                carModel.setVehicleId(carJson.getString("vehicleId"));
                carModel.setVinCode(carJson.getString("vinCode"));
                carModel.setPaiLiang(carJson.getString("displacement"));
                carModel.setNian(carJson.getString("year"));
                carModel.setSalesName(carJson.getString("salesName"));
                carModel.setTireSize(carJson.getString("tireSize"));
                offerSheetId = getIntent().getIntExtra("shoppingCartId", 0);
            } else {
                if (carModel == null) {
                    carModel = new CarBrandModel();
                }
            }
        } else {
            carModel = (CarBrandModel) getIntent().getExtras().get("car");
            offerSheetId = getIntent().getIntExtra("offerSheetId", 0);
        }
        quotationUserId = getIntent().getStringExtra("quotationUserId");
        entranceType = getIntent().getStringExtra("entranceType");
        exceptionId = getIntent().getStringExtra("exceptionId");
        customer = (CustomerModel) getIntent().getExtras().get("user");
        getIntent().getStringExtra("pageType");
        orderChannel = JSON.parseObject(getIntent().getStringExtra("orderChannel"), OrderChannelTypeListModel.class);
        recId = getIntent().getExtras().getString("recId");
        customerUserId = getIntent().getExtras().getString("customerUserID");
        fromAdaptionQuery = getIntent().getBooleanExtra("isFromAdaptionQuery", false);
        // With only a user id passed in, a customer is rebuilt from the name and phone extras, and
        // the page then works in customer mode rather than as a guest.
        if (customer == null && customerUserId != null) {
            customer = new CustomerModel();
            customer.setUserName(getIntent().getExtras().getString("userName"));
            customer.setUserTel(getIntent().getExtras().getString("userTel"));
            customer.setUserEncryptTel(getIntent().getExtras().getString("userEncryptTel"));
            customer.setUserID(customerUserId);
        }
        if (ObjectUtil.checkNotNull(customer)) {
            customerUserId = customer.getUserID();
        }
        if (orderChannel == null && carModel != null) {
            // A missing channel is fetched asynchronously, and setOrderChannel stores it whenever
            // it arrives.
            TireChooseHelper.getInstance().getOrderChannel(this, recId, carModel, "tire", this::setOrderChannel);
        }
        if (carModel != null) {
            // A car without a single tire size falls back to "195/55R15", so tireSpec stays null
            // only when no car exists, and initData then asks for the size list.
            tireSpec = carModel.getTireSizeForSingle() == null ? "195/55R15" : carModel.getTireSizeForSingle();
        }
    }

    /**
     * Shows the spec as the title and sets the back and "切换规格" actions. On API 23 and later, the
     * second setSystemUiVisibility replaces the first flags with the light status bar flag, the
     * bar colour is set directly and the spacer view is hidden.
     */
    private void initTitleBar() {

        //轮胎规格信息
        titleBar = new TitleBarViews(titleBarView);
        titleBar.titleView.setText(tireSpec);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> onBackClick(v));
        titleBar.tvText.setText("切换规格");
        titleBar.tvText.setVisibility(View.VISIBLE);
        titleBar.tvText.setOnClickListener(v -> onSwitchStandardClick(v));
        int version = android.os.Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        titleBar.statusBarView.setVisibility(View.VISIBLE);
        titleBar.statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this)));
        if (version >= 23) {
            titleBar.statusBarView.setVisibility(View.GONE);
            getWindow().setStatusBarColor(getColor(R.color.blue100));
            // 状态栏文字为深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (version >= 23) {
            titleBar.rootContainer.setBackgroundColor(getColor(R.color.blue100));
            titleBar.tvText.setTextColor(getColor(R.color.gray700));
            titleBar.titleView.setTextColor(getColor(R.color.gray700));
        }

    }

    /**
     * Maps one result to a row; a null result gives a row marked not useful, which isUsefulDetail
     * drops. It runs on the io thread of loadTireDetails, and parseTags with it.
     */
    private TireDetailModel toTireDetail(Results results) throws Exception {
        TireDetailModel tireDetailModel = new TireDetailModel();
        if (ObjectUtil.checkNotNull(results)) {

            tireDetailModel.setSmallWarehouseTime(results.getSmallWarehouseTime());
            if (ObjectUtil.checkNotNull(results.getSkuName())) {
                tireDetailModel.setDisplayName(results.getSkuName());
            }
            tireDetailModel.setPrice("" + results.getPrice());
            tireDetailModel.setCurrency(results.getCurrency());
            if (ObjectUtil.checkNotNull(results.getPriceType())) {
                tireDetailModel.setPriceType(results.getPriceType());
            }

            if (ObjectUtil.checkNotNull(results.getStockInfo())) {
                tireDetailModel.setDistribution(results.getStockInfo().getDistribution());
                tireDetailModel.setExternalPurchase(results.getStockInfo().getExternalPurchase());

                if (ObjectUtil.checkNotNull(results.getStockInfo().getCapitalStock())) {
                    tireDetailModel.setCapitalStock(results.getStockInfo().getCapitalStock());
                }

                tireDetailModel.setAllotStock(results.getStockInfo().getAllotStock());

                if (ObjectUtil.checkNotNull(results.getStockInfo().getWarehouseStock()))
                    tireDetailModel.setWarehouseStock(results.getStockInfo().getWarehouseStock());
            }
            tireDetailModel.setDisplayCount(results.getNum());
            if (ObjectUtil.checkNotNull(results.getSkuId())) {
                tireDetailModel.setPid(results.getSkuId());
            }
            if (ObjectUtil.checkNotNull(results.getImage())) {
                tireDetailModel.setImageUrl(results.getImage());
            }
            tireDetailModel.setStarProduct(results.getStarProduct());
            // Only stock-out status 1 counts as out of stock.
            tireDetailModel.setStockout(results.getStockOutStatus() == 1);
            double originalPrice = findOriginalPrice(results.getPriceInfoList());
            if (originalPrice != -1) {
                tireDetailModel.setOriginalPrice("" + originalPrice);
            }
            List<MaintenanceProductGift> maintenanceProductGifts = convertGifts(results.getGifts());
            if (ObjectUtil.checkNotNull(maintenanceProductGifts)) {
                tireDetailModel.setProductGiftList(maintenanceProductGifts);
            }
            if (ObjectUtil.checkNotNull(results.getGiftActivityList())) {
                tireDetailModel.setGiftActivityList(results.getGiftActivityList());
            }

            if (ObjectUtil.checkNotNull(results.getTagInfo()) && ObjectUtil.checkNotNull(results.getTagInfo().getCommonTagList())) {
                parseTags(tireDetailModel, results.getTagInfo().getCommonTagList());
            }
            tireDetailModel.setUseful(true);
        } else {
            tireDetailModel.setUseful(false);
        }
        return tireDetailModel;
    }

    /**
     * Filter that drops rows made from null results.
     */
    private static boolean isUsefulDetail(TireDetailModel tireDetailModel) throws Exception {
        return tireDetailModel.isUseful();
    }

    /**
     * Collects each converted row into the list that the load callback receives.
     */
    private void addToSelected(TireDetailModel tireDetailModel) throws Exception {
        if (selectedDetails != null) {
            selectedDetails.add(tireDetailModel);
        }
    }

    /**
     * Toasts only a NullPointerException's message while rows are being converted.
     */
    private void handleLoadError(Throwable throwable) throws Exception {
        if (throwable instanceof NullPointerException) {
            String error = throwable.getMessage();
            ToastUtil2.getInstance().showShort(this, error);
        }
    }

    /**
     * First-page style request to the API_FindByPage endpoint; only code 10000 is handled. A
     * failure shows the message, ends the refresh and steps pageIndex back.
     */
    private void requestMainList(Object callback) {
        AdapterQuery adapterQuery = buildMainListRequest();
        if (ObjectUtil.checkNotNull(adapterQuery)) {
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_FindByPage))
                    .loading(true)
                    .needOnlyData(false)
                    .response(new THHttpPlatFormResponse<MainListModel>() {
                        @Override
                        public void failed(int code, String message, String data) {
                            showToast(message);
                            onRefreshFail();
                            pageIndex--;
                            loadingTracker.removeObservable();
                        }

                        // Appends rows and reports the star tag once on page 1 if any row is a
                        // star product; it then shows the next button and profile entry and stores
                        // the total for paging.
                        private void onPageLoaded(MainListModel mainListModel, List<TireDetailModel> tireDetailModels) {
                            if (ObjectUtil.checkNotNull(tireDetailModels)) {
                                tireAdapter.getData().addAll(tireDetailModels);
                                if (pageIndex == 1) {
                                    for (int m = 0; m < tireDetailModels.size(); m++) {
                                        if (tireDetailModels.get(m).isStarProduct()) {
                                            SensorBuryData.trackShowElement("xingxuan_tag_show", "/fit/tireList", "轮胎列表 - 星选标签", "showElement");
                                            break;
                                        }
                                    }
                                }
                                if (ObjectUtil.checkNull(tireAdapter.getData())) {
                                    nextButton.setVisibility(View.GONE);
                                } else {
                                    if (fromShoppingCart) {
                                        nextButton.setVisibility(View.VISIBLE);
                                        nextButton.setText("确认查询");
                                    } else if (isGuest()) {
                                        nextButton.setVisibility(View.VISIBLE);
                                        nextButton.setText("查看费用明细");
                                    } else {
                                        nextButton.setVisibility(View.VISIBLE);
                                    }
                                    findViewById(R.id.profile_layout).setVisibility(View.VISIBLE);
                                    profileListView.setVisibility(View.VISIBLE);
                                }
                                tireAdapter.notifyDataSetChanged();
                                if (ObjectUtil.checkNotNull(mainListModel.getData())) {
                                    totalCount = mainListModel.getData().getTotal();
                                }
                                onRefreshSuccess();
                            }
                        }

                        @Override
                        public void success(MainListModel mainListModel) {
                            loadingTracker.removeObservable();
                            if (mainListModel.getCode() == 10000) {
                                if (ObjectUtil.checkNull(mainListModel.getData()) || ObjectUtil.checkNull(mainListModel.getData().getResults())) {
                                    onRefreshSuccess();
                                } else {
                                    loadTireDetails(mainListModel, tireDetailModels -> onPageLoaded(mainListModel, tireDetailModels));

                                }
                            }
                        }
                    }).build().postBody(adapterQuery);
        }
    }

    /**
     * Callable form of buildGalroMexModel for fromCallable.
     */
    private GalroMexModel buildGalroMex() throws Exception {
        return buildGalroMexModel();
    }

    /**
     * Toasts only a NullPointerException's message, as in the case where no car exists.
     */
    private void handleFilterError(Throwable throwable) throws Exception {
        if (throwable instanceof NullPointerException) {
            String error = throwable.getMessage();
            ToastUtil2.getInstance().showShort(this, error);
        }
    }

    /**
     * Rebuilds the drawer from the response. Type "1" values become brand items, type "25" values
     * become pattern groups through loadFilterValues, and every other type becomes a group in
     * otherAdapter named by filterTypeName.
     */
    private void postGalroMex(GalroMexModel model) throws Exception {
        if (ObjectUtil.checkNotNull(model)) {
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_FindGalroMex_5130))
                    .needOnlyData(false)
                    .response(new THHttpPlatFormResponse<GalroMexResp>() {
                        @Override
                        public void failed(int code, String message, String data) {
                            showToast(message);
                        }

                        @Override
                        public void success(GalroMexResp galroMexResp) {
                            if (galroMexResp != null) {
                                GalroMexData data = galroMexResp.getData();
                                if (ObjectUtil.checkNotNull(data)) {
                                    otherAdapter.getData().clear();
                                    // New lists replace the old ones, so brands and patterns from
                                    // an earlier response do not remain.
                                    chooseItems = new ArrayList<>();
                                    screenItems = new ArrayList<>();
                                    for (FilterList item : data.getFilterList()) {
                                        if (TextUtils.equals(item.getFilterType(), "1")) {
                                            List<FilterValueList> filterValues = item.getFilterValueList();
                                            if (filterValues != null && filterValues.size() > 0) {
                                                for (FilterValueList filterValueList : filterValues) {
                                                    TireChooseItem chooseItem = new TireChooseItem();
                                                    chooseItem.setFilterType("1");
                                                    chooseItem.setFitlerValue(filterValueList.getFilterValue());
                                                    chooseItem.setName(filterValueList.getFilterValue());
                                                    chooseItems.add(chooseItem);
                                                }
                                            }
                                            if (chooseItems.size() > 9) {
                                                screenAdapter.setNewData(chooseItems.subList(0, 9));
                                            } else {
                                                screenAdapter.setNewData(chooseItems);
                                            }
                                            expanded = false;
                                        } else {
                                            if (ObjectUtil.checkNotNull(item.getFilterType()) && TextUtils.equals(item.getFilterType(), "25")) {
                                                loadFilterValues(item);
                                            } else {
                                                ScreenItemModel screenItemModel = new ScreenItemModel();
                                                List<FilterValueList> filterList = item.getFilterValueList();
                                                List<TireChooseItem> listItems = new ArrayList<>();
                                                if (filterList != null && filterList.size() > 0) {
                                                    for (FilterValueList filterValueList : filterList) {
                                                        TireChooseItem chooseItem = new TireChooseItem();
                                                        chooseItem.setFilterType(item.getFilterType());
                                                        chooseItem.setFitlerValue(filterValueList.getFilterValue());
                                                        chooseItem.setName(filterValueList.getFilterValue());
                                                        listItems.add(chooseItem);
                                                    }
                                                }
                                                if (ObjectUtil.checkNotNull(item.getFilterType())) {
                                                    screenItemModel.setFilterName(filterTypeName(item.getFilterType()));
                                                }
                                                screenItemModel.setItems(listItems);
                                                otherAdapter.addData(screenItemModel);
                                            }
                                        }
                                    }
                                    // When a screen rule exists, its pattern groups replace the
                                    // list built from this response.
                                    if (ObjectUtil.checkNotNull(screenRule)) {
                                        if (screenRule.getTirePattern() != null) {
                                            screenItems = screenRule.getTirePattern().getPatternItems();
                                        }
                                    }
                                }
                            }
                        }
                    }).build().postBody(model);
        }
    }

    /**
     * Error handler for requestGalroMex that only prints the stack trace.
     */
    private static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * 当前规格不是原厂前后轮规格时显示提示
     */
    private void updateTireSizeHint() {
        // Front "225/45R17", rear "245/40R17" and spec "225/45R17" hide the hint; spec "205/55R16"
        // shows it; no size data hides it.
        if (tireSizeModel == null) {
            tipText.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(tireSizeModel.getFrontTireSize(), tireSpec) || TextUtils.equals(tireSizeModel.getRearTireSize(), tireSpec)) {
                tipText.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces a null entry, because an Rx map may not emit null.
     */
    private static CommonTagList normalizeTag(CommonTagList object) throws Exception {
        if (ObjectUtil.checkNotNull(object)) {
            return object;
        }
        return new CommonTagList(true);
    }

    /**
     * Drops tags that report themselves as abandoned.
     */
    private static boolean isTagActive(CommonTagList commonTagList) throws Exception {
        return !commonTagList.isAbandoned();
    }

    /**
     * Adds the selected items to the given offer sheet with source type from the quotation module
     * and business type 3; the car ids are null without a car, and onQuotationResult runs when it
     * finishes.
     */
    private void addOfferProduct(int offerSheetId, ArrayList<InstallServiceModel> items, IQuotationDispatch quotationDispatch) {
        String tId, carId;
        if (ObjectUtil.checkNotNull(carModel)) {
            tId = carModel.getTID();
            carId = carModel.getCarId();
        } else {
            tId = null;
            carId = null;
        }
        quotationDispatch.addOfferProduct(this,
                recId,
                quotationDispatch.getOfferSheetAdapterSourceType(),
                3,
                offerSheetId, OfferSheetHelper.changeToOfferSheetItems(false, items, offerSheetItems, exceptionId, null),
                tId, carId,
                () -> onQuotationResult(quotationDispatch));
    }

    /**
     * Types 201, 202 and 300 set the row's tag type, and a later one wins; 200 adds its text to
     * the activity list; 203 fills the non-VIP fields that calcNoVipDiscount reads; any other type
     * becomes a tab. Tags [200 "A", 999 "B"] give activity list ["A"] and one tab "B".
     */
    private static void applyTag(TireDetailModel tireDetailModel, LinkedList configTagList, LinkedList cpTabsTabModelList,
                                 CommonTagList commonTagList) throws Exception {
        if (201 == commonTagList.getTagType()) {
            tireDetailModel.setTagType(201);
        } else if (202 == commonTagList.getTagType()) {
            tireDetailModel.setTagType(202);
        } else if (200 == commonTagList.getTagType()) {
            if (ObjectUtil.checkNotNull(commonTagList.getContext())) {
                configTagList.add(commonTagList.getContext());
            }
        } else if (203 == commonTagList.getTagType()) {
            tireDetailModel.setIsNoVipShowBc(true);
            if (ObjectUtil.checkNotNull(commonTagList.getContext())) {
                if (commonTagList.getContext().contains("黑卡")) {
                    tireDetailModel.setDiscountType(0);
                } else {
                    tireDetailModel.setDiscountType(1);
                }
                tireDetailModel.setNoVipBcContent(commonTagList.getContext());
            }
            if (ObjectUtil.checkNotNull(commonTagList.getPrice())) {
                tireDetailModel.setNoVipBcPrice(commonTagList.getPrice());
            }
            if (ObjectUtil.checkNotNull(commonTagList.getUrl())) {
                tireDetailModel.setNoVipBcUrl(commonTagList.getUrl());
            }
        } else if (300 == commonTagList.getTagType()) {
            tireDetailModel.setTagType(300);
        } else {
            TireTabModel tab = new TireTabModel();
            if (ObjectUtil.checkNotNull(commonTagList.getTagColor()))
                tab.setColor(commonTagList.getTagColor());
            if (ObjectUtil.checkNotNull(commonTagList.getTagBackGroundColor()))
                tab.setTagBackGroundColor(commonTagList.getTagBackGroundColor());
            if (ObjectUtil.checkNotNull(commonTagList.getContext())) {
                tab.setName(commonTagList.getContext());
            }
            cpTabsTabModelList.add(tab);
        }
    }

    /**
     * Reloads from page 1 with the new sort, then closes the popup the click came from.
     */
    private void refreshAndDismiss() {

        onRetryRequest();

        sortPopup.dismiss();

    }

    /**
     * Error handler for the tag stream; a failing tag stops the rest of that row's tags.
     */
    private static void logSubscribeError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Returns the first group with the given type, or null.
     */
    private FilterOption findFilterGroup(int filterType) {
        if (filterList == null) {
            return null;
        }
        for (FilterOption filterOption : filterList) {
            if (filterType == filterOption.getFilterType()) {
                return filterOption;
            }
        }
        return null;
    }

    /**
     * Request to the API_FindByPage_5200 endpoint used by refreshList. It reports load time after
     * every response, and any code other than 10000 is treated as a failure that steps pageIndex
     * back.
     */
    private void requestFilteredList(Object callback) {
        AdapterQuery adapterQuery = buildMainListRequest();
        if (ObjectUtil.checkNotNull(adapterQuery)) {
            THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_FindByPage_5200))
                    .loading(true)
                    .needOnlyData(false)
                    .response(new THHttpPlatFormResponse<MainListModel>() {
                        @Override
                        public void failed(int code, String message, String data) {
                            showToast(message);
                            onRefreshFail();
                            pageIndex--;
                            loadingTracker.removeObservable();
                            triggerTTiAnalysis("/fit/tireList", mTTIStartupTime, null);
                        }

                        // The currency symbol comes from the first row of the page: "HKD" gives
                        // "HK$", anything else "¥".
                        private void onPageLoaded(MainListModel mainListModel, List<TireDetailModel> tireDetailModels) {
                            if (ObjectUtil.checkNotNull(tireDetailModels)) {
                                if ("HKD".equals(tireDetailModels.get(0).getCurrency())) {
                                    priceTitleText.setText("HK$");
                                } else {
                                    priceTitleText.setText("¥");
                                }
                                tireAdapter.getData().addAll(tireDetailModels);
                                if (pageIndex == 1) {
                                    for (int m = 0; m < tireDetailModels.size(); m++) {
                                        if (tireDetailModels.get(m).isStarProduct()) {
                                            SensorBuryData.trackShowElement("xingxuan_tag_show", "/fit/tireList", "轮胎列表 - 星选标签", "showElement");
                                            break;
                                        }
                                    }
                                }
                                if (ObjectUtil.checkNull(tireAdapter.getData())) {
                                    nextButton.setVisibility(View.GONE);
                                } else {
                                    if (fromShoppingCart) {
                                        nextButton.setVisibility(View.VISIBLE);
                                        nextButton.setText("确认查询");
                                    } else if (isGuest()) {
                                        nextButton.setVisibility(View.VISIBLE);
                                        nextButton.setText("查看费用明细");
                                    } else {
                                        nextButton.setVisibility(View.VISIBLE);
                                    }
                                    findViewById(R.id.profile_layout).setVisibility(View.VISIBLE);
                                    profileListView.setVisibility(View.VISIBLE);
                                }
                                tireAdapter.notifyDataSetChanged();
                                if (ObjectUtil.checkNotNull(mainListModel.getData())) {
                                    totalCount = mainListModel.getData().getTotal();
                                }
                                onRefreshSuccess();
                            }
                        }

                        @Override
                        public void success(MainListModel mainListModel) {
                            loadingTracker.removeObservable();
                            triggerTTiAnalysis("/fit/tireList", mTTIStartupTime, null);
                            if (mainListModel.getCode() == 10000) {
                                if (ObjectUtil.checkNull(mainListModel.getData()) || ObjectUtil.checkNull(mainListModel.getData().getResults())) {
                                    onRefreshSuccess();
                                } else {
                                    loadTireDetails(mainListModel, tireDetailModels -> onPageLoaded(mainListModel, tireDetailModels));
                                }
                            } else {
                                onRefreshFail();
                                pageIndex--;
                            }
                        }
                    }).build().postBody(adapterQuery);
        }
    }

    /**
     * Returns the value in the group of the given type whose name matches, or null when there is
     * no group, no match or no name.
     */
    private FilterValue findFilterValue(int filterType, String filterValueName) {
        if (filterList == null || ObjectUtil.checkNull(filterValueName)) {
            return null;
        }
        for (FilterOption filterOption : filterList) {
            if (ObjectUtil.checkNotNull(filterOption.getFilterType())) {
                if (filterType == filterOption.getFilterType() && filterOption.getFilterValueList() != null) {
                    for (FilterValue filterValue : filterOption.getFilterValueList()) {
                        if (ObjectUtil.checkNotNull(filterValue.getFilterValue()) && filterValueName.equals(filterValue.getFilterValue())) {
                            return filterValue;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Value "X" with sub values "A" and "B" becomes group "X" with items A and B, each of type
     * "25" and carrying "X" as fitlerValue; a null value gives a group with no items.
     */
    private ScreenItemModel toFilterScreenItem(FilterValueList filterValueList) throws Exception {
        ScreenItemModel screenItemModel = new ScreenItemModel();
        List<TireChooseItem> listItems = new ArrayList<>();
        screenItemModel.setName(filterValueList.getFilterValue());
        screenItemModel.setFilterName(filterTypeName("25"));
        if (ObjectUtil.checkNotNull(filterValueList.getFilterValue())) {
            for (SubFilterValue value : filterValueList.getSubFilterValue()) {
                TireChooseItem chooseItem = new TireChooseItem();
                chooseItem.setFilterType("25");
                chooseItem.setFitlerValue(filterValueList.getFilterValue());
                chooseItem.setName(value.getSubFilterValue());
                listItems.add(chooseItem);
            }
        }
        screenItemModel.setItems(listItems);
        return screenItemModel;
    }

    /**
     * For a valid position, the total is price × count, so "350.00" × 4 gives 1400.0 and "1项合计";
     * any other position gives 0.00, "0项合计" and a hidden count. Both discount banners are then
     * recomputed.
     */
    private void updateTotal(int currentPosition) {
        TextView hotNumText = findViewById(R.id.tv_hot);
        if (tireAdapter != null && tireAdapter.getData() != null && !tireAdapter.getData().isEmpty()) {
            if ("HKD".equals(tireAdapter.getData().get(0).getCurrency())) {
                priceTitleText.setText("HK$");
            } else {
                priceTitleText.setText("¥");
            }
        }
        int totalHot;
        double totalPrice;
        if (currentPosition >= 0 && tireAdapter.getData() != null && currentPosition < tireAdapter.getData().size()) {

            totalPrice = NumberParser.stringToDouble(tireAdapter.getData().get(currentPosition).getPrice()) * tireAdapter.getData().get(currentPosition).getDisplayCount();
            totalHot = 1;
            hotNumText.setText("" + totalHot);
            hotNumText.setVisibility(View.VISIBLE);
        } else {
            totalPrice = 0.0;
            totalHot = 0;
            hotNumText.setText("" + totalHot);
            hotNumText.setVisibility(View.INVISIBLE);
        }

        totalText.setText(totalHot + "项合计");

        if (ObjectUtil.checkNotNull(FormatUtils.formatPriceWithoutMark(totalPrice))) {
            totalPriceText.setText(formatTotalPrice(FormatUtils.formatPriceWithoutMark(totalPrice)));
        }
        if (priceSummary == null) {
            priceSummary = new ProductItem();
        }
        priceSummary.setProuductNum(totalHot);
        priceSummary.setTotalPrice(totalPrice);

        updateDiscountAlert();

        updateCcDiscountAlert();
    }

    /**
     * Appends to whichever list screenItems refers to when the group arrives.
     */
    private void addScreenItem(ScreenItemModel model) throws Exception {
        if (model != null) {
            screenItems.add(model);
        }
    }

    /**
     * Reads the brand items the grid shows now: the first 9 while collapsed, all of them after
     * expanding.
     */
    private Observable<TireChooseItem> brandChooseItems() {
        return Observable.fromIterable(screenAdapter.getData());
    }

    private static void logFilterError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Adds the product to the cart with the recId extra, the car's tid and the shop id; on success
     * the server's string is shown as a toast.
     */
    public void addShoppingCart(String productId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", productId);
        jsonObject.put("recId", getIntent().getStringExtra("recId"));
        if (ObjectUtil.checkNotNull(carModel)) {
            jsonObject.put("vehicleTId", carModel.getTID());
        }
        jsonObject.put("shopId", THServiceManager.get(IBusinessAdaptationService.class).getShopId());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_addProductIntoQPLCar))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(String s) {
                        ToastUtil2.getInstance().showShort(TireListActivityV2.this, s);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, true));
    }

    /**
     * Passes every touch to the floating help view and the cart entry before normal dispatch, so
     * they see touches anywhere on the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        floatImageView.setDispatchTouchEvent(ev);
        cartLayout.setDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 查询附近门店库存
     */
    public void getNearbyShopInfo(String paiNumber,
                                  int quantityRequired, THHttpPlatFormResponse nearByShopResponse) {
        // The caller supplies the response handler; the shop id is added only when the adaptation
        // service is available.
        JSONObject body = new JSONObject();
        body.put("pid", paiNumber);
        body.put("quantityRequired", quantityRequired);

        IBusinessAdaptationService businessAdaptationService = THServiceManager.get(IBusinessAdaptationService.class);
        if (businessAdaptationService != null) {
            body.put("shopId", businessAdaptationService.getShopId());
        }
        THHttpPlatFormRequest.builder(this,
                UrlConfig.getYeWuBaseUrl() + "/scm-transfer-order-api" + getString(R.string.business_adaptation_tire_get_nearby_shop_info))
                .response(nearByShopResponse)
                .dynamicParam(true)
                .build()
                .postBody(body);
    }

    /**
     * On success the dialog opens only if a row is selected. The add button is hidden for a guest
     * without quotationUserId, or when the page came from the adaption query; a guest with
     * quotationUserId outside that query keeps it. Failures are silent.
     */
    public void getProfileList(ProfileListModel profileListRequest) {
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_bao_yang_profile_list))
                .response(new THHttpPlatFormResponse<List<ProfileListRespModel>>() {
                    @Override
                    public void success(List<ProfileListRespModel> data) {
                        if (data != null) {
                            List<TireDetailModel> selectedDetails = getSelectedTireDetails();
                            if (selectedDetails.size() > 0) {
                                priceSummary.setShouldHideAddBtn(isGuest() && ObjectUtil.checkNull(quotationUserId)
                                        || fromAdaptionQuery);
                                final TireProfileListDialog dialog = TireProfileListDialog.newInstance();
                                dialog.setData(selectedDetails, data, priceSummary);
                                dialog.setFromShopCart(fromShoppingCart);
                                dialog.setActionListener(TireListActivityV2.this);
                                dialog.show("tire_profile_list", getSupportFragmentManager());
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {

                    }
                }).loading(true).build().postBody(profileListRequest);
    }

    /**
     * Sends one transfer request from the nearby shop, holding one product with the chosen
     * quantity and reason "Other". The current operator info is URL-encoded as the channel and
     * sent with the shop id as headers.
     */
    public void getUpgradeSubmit(NearByShopInfo nearByShopInfo, String proName,
                                 THHttpPlatFormResponse upgradeResponse) {
        String watchShopId = "";
        String channel = "";
        List<ShopProductRequest> postData = new ArrayList<>();
        ShopProductRequest itemList = new ShopProductRequest();
        JSONObject body = new JSONObject();
        //源头门店
        itemList.setSourceShopId(nearByShopInfo.getShopId());

        ILoginDispatch loginBusinessAdaptationService = THServiceManager.get(ILoginDispatch.class);
        try {
            channel = URLEncoder.encode(HttpPlatform.mParams.getCurrentOperatorInfoWithVersion(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (loginBusinessAdaptationService != null) {
            //申请人
            itemList.setReqPerson(THServiceManager.get(ILoginDispatch.class).getUserName());

            //申请人id
            itemList.setReqPersonId(THServiceManager.get(ILoginDispatch.class).getAccountId());
            watchShopId = loginBusinessAdaptationService.getShopId();
        }

        NearByShopProduct nearByShopProduct = new NearByShopProduct();
        //申请数量
        nearByShopProduct.setNum(nearByShopInfo.getSelectedQuantity());
        nearByShopProduct.setApplyReasonType("Other");
        nearByShopProduct.setProName(proName);
        //商品id
        nearByShopProduct.setPid(nearByShopInfo.getPid());
        List<NearByShopProduct> products = new ArrayList<>();
        products.add(nearByShopProduct);
        itemList.setProducts(products);
        postData.add(itemList);

        body.put("postData", postData);

        try {
            Integer.parseInt(watchShopId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        body.put("channel", channel);
        THHttpPlatFormRequest.builder(this,
                UrlConfig.getYeWuBaseUrl() + getString(R.string.business_adaptation_require_upgrade_create))
                .response(upgradeResponse)
                .addHeader("xx-shopid", watchShopId)
                .addHeader("channel", channel)
                .dynamicParam(true)
                .build()
                .postBody(body);
    }

    /**
     * Size 10011 comes from onSwitchStandardClick: the title is updated and the list reloads from
     * page 1. 1001 either closes the page, when the isOpenFlutterQuotation flag is set, or
     * replaces the car.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            switch (requestCode) {
                case REQUEST_ORDER_DETAIL:
                    String orderNo = data.getExtras().getString("orderNo", "-1");
                    String bookRecId = data.getExtras().getString("recId", "-1");
                    THServiceManager.get(IBusinessAdaptationService.class).goTireOrderDetailActivity(this, orderNo, bookRecId);
                    finish();
                    break;
                case 10011:
                    tireSpec = data.getExtras().getString("selectTire");
                    titleBar.titleView.setText(tireSpec);
                    onRetryRequest();
                    updateTireSizeHint();
                    break;
                case 1001:
                    if (MmkvStore.getBoolean(context, "isOpenFlutterQuotation", false)) {
                        finish();
                    } else {
                        carModel = (CarBrandModel) data.getSerializableExtra("car");
                    }
                    break;
                case SELECT_TIRE_FROM_H5:
                    tireSpec = data.getExtras().getString("selectTire");
                    carModel.setTireSizeForSingle(tireSpec);
                    titleBar.titleView.setText(tireSpec);
                    initData();
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && ObjectUtil.checkNull(tireSpec)) {
            // A RESULT_CANCELED closes this page only while no size has been chosen.
            finishTransparent();
        }
    }

    /**
     * The filter tab closes the sort popup before it opens the drawer. Confirm reloads from page
     * 1, so the selections are read again; reset only clears them.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_shaixuan) {
            SensorBuryData.trackClickElement("sift_click", "/fit/tireList", "轮胎列表 - 筛选", "clickElement");
            if (sortPopup != null && sortPopup.isShowing()) {
                sortPopup.dismiss();
            }
            if (!drawerLayout.isDrawerOpen(listContainer)) {
                drawerLayout.openDrawer(listContainer);
            }
        } else if (id == R.id.ll_sort) {
            showSortPopup();
        } else if (id == R.id.ll_top) {
            toggleTopOriginal();
        } else if (id == R.id.iv_expand) {
            // Collapsing trims the grid only when there are more than 9 brands.
            if (expanded) {
                expanded = false;
                if (chooseItems.size() > 9) {
                    screenAdapter.setNewData(chooseItems.subList(0, 9));
                }
                expandImage.setImageResource(R.drawable.business_adaptation_icon_more_arrow_close);
            } else {
                expanded = true;
                screenAdapter.setNewData(chooseItems);
                expandImage.setImageResource(R.drawable.business_adaptation_icon_more_arrow_open);
            }
        } else if (id == R.id.btn_dtlv2_confirm) {
            SensorBuryData.trackClickElement("sift_handle_click", "/fit/tireList", "轮胎列表 - 筛选 - 确认", "clickElement");
            if (drawerLayout.isDrawerOpen(listContainer)) {
                drawerLayout.closeDrawer(listContainer);
            }
            onRetryRequest();
        } else if (id == R.id.btn_dtlv2_reset) {
            SensorBuryData.trackClickElement("sift_handle_click", "/fit/tireList", "轮胎列表 - 筛选 - 重置", "clickElement");
            resetFilters();
        } else if (id == R.id.tire_fv_float) {
            if (customer == null) {
                SensorBuryData.trackClickElement("im_btn_click", "/fit/tireList", "轮胎列表 - 查询 - 客服", "clickelement");
            } else {
                SensorBuryData.trackClickElement("im_btn_click", "/fit/tireList", "轮胎列表 - 下单 - 客服", "clickelement");
            }
            JumpHelper.jumpHelpH5Activity(this, "adaptation");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The order matters. priceSummary and the tracker exist before any load, profileListView is
     * found before the first page can use it, the intent is read before views are set up, and the
     * drawer adapters exist before any filter response. Tire sizes and knowledge tags load
     * independently of identity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTTIStartupTime = System.currentTimeMillis();

        setContentView(R.layout.activity_tire_choose_v2);

        priceSummary = new ProductItem();

        loadingTracker = new LoadEndNotifier();
        loadingTracker.setLoadEndListener(loadTime -> SensorBuryData.trackPagePerformanceMonitor("/fit/tireList", loadTime));
        profileListView = findViewById(R.id.profile_list);
        profileListView.setOnClickListener(v -> {
            openProfileList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        initIntentData();
        //初始化界面
        initView();
        initRecyclerViews();
        //轮胎规格信息
        initTitleBar();
        if (ObjectUtil.checkNotNull(recId)) {
            THServiceManager.get(IBusinessAdaptationService.class).getIdentityInfoByRecId(this, recId, true, (identityType, identityId) -> onIdentityLoaded(identityType, identityId));
        } else {
            initData();
        }

        requestTireSize();

        loadKnowledgeLabels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ObjectUtil.checkNotNull(filterList)) {
            filterList.clear();
        }

        if (ObjectUtil.checkNotNull(selectedDetails)) {
            selectedDetails.clear();
        }

        // clear() cancels the pending subscriptions but keeps the container usable.
        if (disposables.size() > 0) {
            disposables.clear();
        }

    }

    /**
     * Resets to page 1 and clears the selection, rows and total before reloading; updateData then
     * resets the selection and totals again.
     */
    @Override
    public void onRetryRequest() {
        pageIndex = 1;
        isRefresh = true;
        if (tireAdapter != null) {
            tireAdapter.setCurrentPosition(-1);
            tireAdapter.getData().clear();
            tireAdapter.notifyDataSetChanged();
        }
        totalPriceText.setText(formatTotalPrice("0.00"));
        refreshList();
        updateData();
    }

    /**
     * Also called by the profile dialog as its update listener; it clears the selection and zeroes
     * the totals.
     */
    @Override
    public void updateData() {
        tireAdapter.setCurrentPosition(-1);
        tireAdapter.notifyDataSetChanged();
        updateTotal(-1);
    }

    /**
     * Tapping the selected row again changes nothing, so a row cannot be deselected here. A new
     * pick redraws both rows, recomputes the totals and enables next, with text for the cart,
     * guest or quotation flow.
     */
    private void onTireItemClick(BaseQuickAdapter adapter, View view, int position) {
        int currentItemPosition = tireAdapter.getCurrentPosition();
        if (position != currentItemPosition) {
            tireAdapter.setCurrentPosition(position);
            baseQuickAdapter.notifyItemChanged(position);
            baseQuickAdapter.notifyItemChanged(currentItemPosition);
            updateTotal(position);
            nextButton.setButtonEnable(true);
            if (fromShoppingCart) {
                nextButton.setText("确认查询");
            } else {
                if (isGuest()) {
                    nextButton.setText("查看费用明细");
                } else {
                    nextButton.setText("加入报价单");
                }
            }
        }
    }

    /**
     * Opens size selection with the car, its sizes and the current spec; the result returns under
     * request code 10011.
     */
    @SensorsDataInstrumented
    private void onSwitchStandardClick(View view) {
        SensorBuryData.trackClickElement("switch_standard_click", "/fit/tireList", "轮胎列表 - 切换规格", "clickElement");
        Intent intent = new Intent(this, TireSelectSizeActivity.class);
        intent.putExtra("car", carModel);
        intent.putExtra("tireSize", tireSizeModel);
        intent.putExtra("selectSize", tireSpec);
        startActivityForResult(intent, 10011);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static final int TIRE_ADAPTER_COLUMNS = 4;

    /**
     * Submits the selected row with its install services. Cart flow: add or create in the cart.
     * Nonzero sheet id: add to that sheet. Otherwise a new offer is created, unless the
     * isOpenFlutterQuotation flag and entrance type "1" send it through addOfferProduct with id 0.
     */
    class OfferSubmitListener implements View.OnClickListener {

        /**
         * Cart flow callback: stores the returned items and closes the page.
         */
        private void applyOfferSheetAndFinish(String json) {
            offerSheetItems = JSON.parseObject(json, CreateQuotationBean.OfferSheetItems.class);
            finishTransparent();
        }

        /**
         * New-offer callback: stores the returned items and keeps the page open.
         */
        private void applyOfferSheet(String json) {
            offerSheetItems = JSON.parseObject(json, CreateQuotationBean.OfferSheetItems.class);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            //获取当前选中的轮胎位置
            int currentItemPosition = tireAdapter.getCurrentPosition();
            //未选择商品
            if (currentItemPosition == -1) {
                showToast("请至少选择一个商品！");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            //获取用户选择的轮胎数量
            int tireNumber = tireAdapter.getData().get(currentItemPosition).getDisplayCount();
            // A count of 0 or less returns without a message.
            if (currentItemPosition == -1 || tireNumber <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (tireAdapter.getData().get(currentItemPosition).isStarProduct()) {
                SensorBuryData.trackClickElement("next_click", "/fit/tireList", "轮胎列表 - 下一步 - 星选商品", "clickElement");
            } else {
                SensorBuryData.trackClickElement("next_click", "/fit/tireList", "轮胎列表 - 下一步 - 常规商品", "clickElement");
            }
            //获取用户选择的安装服务
            ArrayList items = tireAdapter.getTireInstallService();
            IQuotationDispatch quotationDispatch = THServiceManager.get(IQuotationDispatch.class);
            if (fromShoppingCart) {
                OfferSheetHelper.shoppingCartAddOrCreateProduct(TireListActivityV2.this, quotationDispatch, 3,
                        offerSheetId, recId, OfferSheetHelper.changeToOfferSheetItems(false, items, offerSheetItems, exceptionId, null), buildQuotationInfoJson(),
                        carModel.getTID(), carModel.getCarId(), identityType, identityId, this::applyOfferSheetAndFinish);
            } else {
                if (offerSheetId != 0) {
                    addOfferProduct(offerSheetId, items, quotationDispatch);
                } else {
                    if (MmkvStore.getBoolean(TireListActivityV2.this.context, "isOpenFlutterQuotation", false) && TextUtils.equals(entranceType, "1")) {
                        addOfferProduct(offerSheetId, items, quotationDispatch);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // An empty customerUserId falls back to quotationUserId, so a guest opened
                    // with only a quotation user still gets an offer owner.
                    String userId = TextUtils.isEmpty(customerUserId) ? quotationUserId : customerUserId;
                    OfferSheetHelper.selectHourAddOrCreateOffer(TireListActivityV2.this, quotationDispatch,
                            3, userId, recId, OfferSheetHelper.changeToOfferSheetItems(false, items, offerSheetItems, exceptionId, null),
                            buildQuotationInfoJson(), carModel.getTID(), carModel.getCarId(), identityType, identityId, this::applyOfferSheet);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
