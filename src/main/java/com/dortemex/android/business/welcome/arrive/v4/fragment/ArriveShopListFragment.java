/*
 * Shows a paged, refreshable list of arrival-record cards for one queue key and one tag key, and
 * runs the card actions: detail, pre-check, receive and dispatch, contacting the customer,
 * cancelling a queue number or reservation, leave-without-consuming reasons and the order centre.
 * Query values come from setQueryParams or newInstance through the arguments bundle, which
 * onCreateView reads once when it inflates the view. getData posts the query; setRefreshSuccess or
 * setRefreshFail then update arriveShopList, bizIds, the paging fields and the tag bar, and
 * onRefreshSuccess or onRefreshFail settle load-more, footer and empty views. Receiving a car is a
 * chain of server checks (queue order, pre-receive check, wash-car dialogs) that ends in the
 * dispatch dialog or a receive request, then opens the detail page. Results from detail, dispatch,
 * pre-check and car-info pages come back through onActivityResult, which refreshes the list or
 * asks recordUpdateListener to switch record type.
 */
package com.dortemex.android.business.welcome.arrive.v4.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopListV3Adapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveRecordListPageJudgeInfo;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopBindPromptModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopFunctionInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListModelV3;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryTagModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopModelV3;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderOperateModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopSimpleInfoModelV3;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopBaseListV4Activity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.customer.CustomerAddOrEditCarActivity;
import com.dortemex.android.business.welcome.dialog.ArriveShopLeaveReasonDialog;
import com.dortemex.android.business.welcome.dialog.ReverseCancelReasonDialog;
import com.dortemex.android.business.welcome.helper.model.WelcomeCheckBeforeReceiveModel;
import com.dortemex.android.business.welcome.helper.model.WelcomeDispatchEmployeeModel;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.skeleton.SkeletonBuilder;
import com.dortemex.android.business.welcome.skeleton.SkeletonHolder;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.popover.THPopoverListModel;
import com.dortemex.android.lib.uikit.tabselect.THTagBar;
import com.dortemex.android.lib.uikit.tabselect.model.THTagBarModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.MultiCheckboxDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.THMultiCheckButtonDialog;
import com.dortemex.android.platform.dialog.adapter.MultiCheckBoxAdapter;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;
import com.dortemex.android.platform.dialog.model.MultiCheckItem;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshFooter;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshHeader;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 到店记录卡片列表 - fragment
 */
public class ArriveShopListFragment extends ArriveShopRecordFragmentBase {

    /**
     * 派工弹窗跳转回调
     */
    private final int requestCodeDispatch = 1001;
    /**
     * 跳转详情回调
     */
    private final int requestCodeDetail = 1002;
    /**
     * 跳转预检回调
     */
    private final int requestCodePreCheck = 1003;
    /**
     * 跳转补全车辆信息回调
     */
    private final int requestCodeCarInfo = 1004;


    /**
     * 订单中心跳转
     */
    private final String checkOrderPath = "/th_flutter_router/businessOrder/checkOrderList";

    /**
     * 大类入参queryKey
     */
    private String queryKey;
    /**
     * 二级标签入参queryTagKey
     */
    private String queryTagKey;
    /**
     * 页面类型，用于埋点
     */
    private String pageType;
    /**
     * 查询条件类型
     */
    private String searchConditionType;
    /**
     * 查询条件类型对应的value
     */
    private String searchConditionValue;
    /**
     * 二级标签内容列表
     */
    private ArrayList<ArriveShopListQueryTagModel> queryTagModels;
    /**
     * 是否可以显示骨架屏
     */
    private boolean initialSkeleton;
    /**
     * 视图view
     */
    private View rootView;
    /**
     * 二级标签筛选
     */
    private THTagBar tagBar;
    /**
     * Skeleton currently drawn over recyclerView; showSkeleton hides any earlier one before
     * binding a new one, and both setRefreshSuccess and setRefreshFail hide it and set it back to
     * null once a response arrives.
     */
    private SkeletonHolder skeletonHolder;
    /**
     * 是否允许骨架屏
     */
    private boolean skeletonAllowed = true;
    /**
     * The one list behind the cards. A first-page response clears it and each page appends to it.
     * Click handlers index into it with adapter positions, so its order must match the adapter
     * data.
     */
    private final List<ArriveShopModelV3> arriveShopList = new ArrayList<>();
    /**
     * 分页加载用的业务id集合
     */
    private List<String> bizIds;
    /**
     * 迎客服务
     */
    private final IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
    /**
     * 二级列表刷新控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 列表最后一张卡片是否允许继续派工
     */
    private boolean nextCanDispatch = true;

    /**
     * Packs every value into a new arguments Bundle under the same keys onCreateView reads back.
     * The mapping is not one to one: tabTitle is stored under "pageType", pageType under
     * "searchConditionType" and typeCode under "searchConditionValue". Unlike setQueryParams, no
     * defaults are applied here; initView later defaults an empty queryKey.
     */
    public static ArriveShopListFragment newInstance(String queueKey, String tagKey, String tabTitle, String pageType, String typeCode
            , ArrayList<ArriveShopListQueryTagModel> tags, boolean initialSkeleton) {
        ArriveShopListFragment fragment = new ArriveShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("queryKey", queueKey);
        bundle.putString("queryTagKey", tagKey);
        bundle.putString("pageType", tabTitle);
        bundle.putString("searchConditionType", pageType);
        bundle.putString("searchConditionValue", typeCode);
        bundle.putParcelableArrayList("queryTagModels", tags);
        bundle.putBoolean("initialSkeleton", initialSkeleton);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置具体查询参数和类型
     *
     * @param queueKey    一级类型key 如传空（null 或 “”），则默认为：InTheLine
     * @param tagKey      二级标签 key 如传空（null 或 “”），则默认为集合第一个的key
     * @param tabTitle    当前页面类型，用于埋点
     * @param pageType    查询条件类型
     * @param typeCode    查询条件类型对应的 value
     * @param tags        二级标签list
     * @param initialSkeleton 初始化是否显示骨架屏
     */
    public ArriveShopListFragment setQueryParams(String queueKey, String tagKey, String tabTitle, String pageType, String typeCode
            , ArrayList<ArriveShopListQueryTagModel> tags, boolean initialSkeleton) {
        // The fields get the raw values first, then the two checks below may replace the keys with
        // defaults.
        this.queryKey = queueKey;
        this.queryTagKey = tagKey;
        this.pageType = tabTitle;
        this.searchConditionType = pageType;
        this.searchConditionValue = typeCode;
        this.queryTagModels = tags;
        this.initialSkeleton = initialSkeleton;
        // Only the field gets the "InTheLine" default. The arguments bundle written below keeps
        // the raw queueKey, and initView applies the same default after reading it back.
        if (TextUtils.isEmpty(queueKey)) {
            this.queryKey = "InTheLine";
        }
        // An empty tag key falls back to the first tag. For tags [A, B] and tagKey "", queryTagKey
        // becomes A's key. The bundle keeps the raw tagKey, so a view rebuilt from the arguments
        // does not get this fallback.
        if (TextUtils.isEmpty(this.queryTagKey) && ObjectUtil.checkNotNull(tags)) {
            this.queryTagKey = tags.get(0).getKey();
        }

        // The adapter exists only after initView. When it does exist, it gets the possibly
        // defaulted queue key so the cards it binds match the new queue.
        if (adapter != null && adapter instanceof ArriveShopListV3Adapter) {
            ((ArriveShopListV3Adapter) adapter).setQueryKey(this.queryKey);
        }

        // Does nothing before onCreateView or after onDestroyView, because tagBar is null then.
        refreshTagBar();
        // The values are also written to the arguments so that onCreateView, which reads only the
        // bundle, sees them whether this call came before or after the fragment was created.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            arguments.putString("queryKey", queueKey);
            arguments.putString("queryTagKey", tagKey);
            arguments.putString("pageType", tabTitle);
            arguments.putString("searchConditionType", pageType);
            arguments.putString("searchConditionValue", typeCode);
            arguments.putParcelableArrayList("queryTagModels", tags);
            arguments.putBoolean("initialSkeleton", initialSkeleton);
            setArguments(arguments);
        } else {
            // An existing bundle is updated in place, with the same key mapping as newInstance.
            arguments.putString("queryKey", queueKey);
            arguments.putString("queryTagKey", tagKey);
            arguments.putString("pageType", tabTitle);
            arguments.putString("searchConditionType", pageType);
            arguments.putString("searchConditionValue", typeCode);
            arguments.putParcelableArrayList("queryTagModels", tags);
            arguments.putBoolean("initialSkeleton", initialSkeleton);
        }

        return this;
    }

    /**
     * 刷新标签栏
     */
    private void refreshTagBar() {
        // tagBar is null until onCreateView and again after onDestroyView. In that case the bar is
        // redrawn from queryTagModels the next time the view is built and this method runs.
        if (tagBar == null) {
            return;
        }
        // A null tag list hides the bar entirely, and no label or selection is set.
        if (queryTagModels != null) {
            List<String> tagNames = new ArrayList<>();
            // If no tag matches queryTagKey, the first tag stays selected. If several match, the
            // last one wins.
            int position = 0;
            for (int i = 0; i < queryTagModels.size(); i++) {
                ArriveShopListQueryTagModel tag = queryTagModels.get(i);
                // Each label is the tag name followed by its count in parentheses. A tag named "A"
                // with show count 3 becomes "A(3)".
                tagNames.add(tag.getName() + "(" + tag.getShowCount() + ")");
                if (ObjectUtil.checkNotNull(tag.getKey()) && tag.getKey().equals(queryTagKey)) {
                    position = i;
                }
            }
            // The list is replaced before setSelect so that the index refers to the new labels.
            tagBar.setList(tagNames);
            tagBar.setSelect(position);
            tagBar.setVisibility(View.VISIBLE);
        } else {
            tagBar.setVisibility(View.GONE);
        }
    }


    /**
     * Shows four shimmering placeholder rows over the list while the first page loads.
     */
    private void showSkeleton() {
        // Any previous skeleton is hidden first, so at most one is bound to recyclerView at a
        // time.
        if (skeletonHolder != null) {
            skeletonHolder.hide();
            skeletonHolder = null;
        }
        // recyclerView is assigned in onCreateView, so before that no skeleton is shown.
        if (recyclerView != null) {
            // The real adapter is handed to the skeleton builder. In the skeleton path of
            // initView, the adapter is not set on recyclerView directly.
            skeletonHolder = SkeletonBuilder.bind(recyclerView)
                    .adapter(adapter)
                    .shimmer(true)
                    .color(R.color.business_welcome_F5F6F7)
                    .angle(20)
                    .frozen(true)
                    .duration(1500)
                    .count(4)
                    .show();
        }
    }

    /**
     * Inflates and wires the view only while rootView is null. Later calls return the cached view
     * until onDestroyView clears rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_arrive_shop_list_v3, null);
            tagBar = rootView.findViewById(R.id.tb_faslv3_query_tag);
            refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            refreshLayout.setRefreshHeader(new LanHuRefreshHeader(getActivity()));
            refreshLayout.setRefreshFooter(new LanHuRefreshFooter(getActivity()));
            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Pull-to-refresh reloads the first page. Pull-up goes to onLoadMoreAction, which
            // requests the next slice of bizIds.
            refreshLayout.setOnRefreshListener(this::onRefreshAction);
            refreshLayout.setOnLoadmoreListener(this::onLoadMoreAction);
            // Values from the arguments overwrite the fields. setQueryParams writes both, so they
            // hold the same values, except that the defaulted keys return to their raw form.
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.pageType = arguments.getString("pageType");
                this.queryKey = arguments.getString("queryKey");
                this.queryTagKey = arguments.getString("queryTagKey");
                this.queryTagModels = arguments.getParcelableArrayList("queryTagModels");
                this.initialSkeleton = arguments.getBoolean("initialSkeleton");
                this.searchConditionType = arguments.getString("searchConditionType");
                this.searchConditionValue = arguments.getString("searchConditionValue");
            }
            // initView must run after tagBar, refreshLayout and recyclerView are assigned above,
            // since it uses all of them.
            initView();
        }
        return rootView;
    }

    /**
     * Requests the next page as a slice of the ids saved from the first page. With pageIndex 1,
     * pageSize 10 and 25 ids: offset 10, pageIndex becomes 2, and subList(10, 20) is requested.
     * The next pull gives offset 20 and lastIndex 30, clamped to 25, so subList(20, 25) is
     * requested. The pull after that has offset 30, which is past the 25 ids, so pageIndex is
     * rolled back and loading simply finishes.
     */
    private void onLoadMoreAction(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        int offset = pageIndex * pageSize;
        ++pageIndex;
        int lastIndex = offset + pageSize;
        List<String> subBizIds;
        // A null bizIds, or one that is already used up, means no request is sent.
        if (bizIds != null && bizIds.size() > offset) {
            lastIndex = bizIds.size() < lastIndex ? bizIds.size() : lastIndex;
            subBizIds = bizIds.subList(offset, lastIndex);
            getData(queryKey, queryTagKey, subBizIds);
        } else {
            // Undoes the increment above, so a failed attempt does not skip a page on the next
            // pull.
            --pageIndex;
            if (this.refreshLayout != null) {
                this.refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * 刷新加载
     */
    private void onRefreshAction(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Pull-to-refresh shows only the refresh header and no skeleton. A success or failure
        // response sets skeletonAllowed back to true.
        skeletonAllowed = false;
        refreshRecordAndList();
    }

    /**
     * Wires the tag bar and builds the card adapter. It relies on the views found in onCreateView.
     */
    private void initView() {
        tagBar.setOnTagItemClickListener(new THTagBar.OnTagItemClickListener() {
            @Override
            public void onItemClick(int position, View view, THTagBarModel tag) {
                // Ignores positions outside the tag list and taps on the tag that is already
                // selected. A null current key counts as a change.
                if (queryTagModels != null
                        && position >= 0
                        && position < queryTagModels.size()
                        && (!ObjectUtil.checkNotNull(queryTagKey)
                        || !queryTagKey.equals(queryTagModels.get(position).getKey()))) {
                    queryTagKey = queryTagModels.get(position).getKey();
                    SensorBuryData.trackClickElement("sifttype_click", getPageUrl(), "到店列表 - " + pageType + " - 标签筛选 - " + queryTagModels.get(position).getName(), "");
                    // Tells recordUpdateListener about the new tag before reloading the first
                    // page.
                    refreshRecordAndList();
                }
            }
        });
        // Same default as setQueryParams, needed because the bundle may hold an empty queueKey.
        if (TextUtils.isEmpty(queryKey)) {
            queryKey = "InTheLine";
        }
        // The adapter is created anew each time the view is inflated. It takes pageType for its
        // own use and queryKey for rendering.
        adapter = new ArriveShopListV3Adapter(pageType, queryKey);
        // With initialSkeleton set, the adapter is attached through the skeleton builder.
        // Otherwise it is bound directly, and load-more is turned off while the list does not fill
        // a page.
        if (initialSkeleton) {
            showSkeleton();
        } else {
            recyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(recyclerView);
            adapter.disableLoadMoreIfNotFullPage();
        }
        // The adapter gets arriveShopList itself. Later changes go to that list and are shown
        // through notifyDataSetChanged or notifyItemChanged.
        adapter.setNewData(arriveShopList);
        // A failure while setting the layout manager is printed and reported to the usability
        // tracker instead of being thrown.
        try {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
            ITrackUsabilityDispatch service = THServiceManager.get(ITrackUsabilityDispatch.class);
            if (service != null) {
                service.trackCodeError(e, "");
            }
        }
        // All taps on card children, including the card root, go through onItemChildClick.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * Handles taps on card children by view id. The card root opens the detail page. The other ids
     * act on the card's simple info and are ignored if the position, the card or its simple info
     * is missing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The root check comes first. A fast double tap on the root fails it and falls through,
        // but no later branch matches the root id, so nothing happens.
        if ((view.getId() == R.id.ll_item_root) && !FastDoubleClickUtils.isFastDoubleClick(R.id.ll_item_root)) {
            onArriveShopItemClick(position);
            return;
        }
        // Positions outside arriveShopList are ignored; this guards against taps arriving after
        // the list was cleared.
        if (arriveShopList.size() <= position || position < 0) {
            return;
        }
        ArriveShopModelV3 shopModel = arriveShopList.get(position);
        if (shopModel == null) {
            return;
        }
        ArriveShopSimpleInfoModelV3 model = shopModel.getSimpleInfo();
        if (model == null) {
            return;
        }
        // Opens a popover built from the card's operation buttons. The judge info passed along
        // decides later between the two leave-reason flows.
        if (view.getId() == R.id.ll_more_operation) {
            SensorBuryData.trackClickElement("card_click", getPageUrl(), "到店列表 - " + this.pageType + " - 卡片中 - 查看更多", "");
            showMoreOperationsPopup(view, model, shopModel.getOperationButtons(), shopModel.getJudgeInfo());
        } else if (view.getId() == R.id.btn_bwasliv3_to_working && !FastDoubleClickUtils.isFastDoubleClick(view.getId())) {
            ArriveShopFunctionInfoModel buttonModel = shopModel.getBottomButton();
            // Opens the pre-check page for this record. A successful return refreshes the list
            // through onActivityResult.
            if ("FIRST_CHECK".equals(buttonModel.getFunctionCode())) {
                goToPreCheck(model.getRecId());
                SensorBuryData.trackClickElement("card_bottom_btn_first_check_click", getPageUrl(), "到店列表 - " + this.pageType + " - 底部按钮 - 预检", "clickElement");
            } else if ("RECEIVE_WORK".equals(buttonModel.getFunctionCode())) {
                SensorBuryData.trackClickElement("card_bottom_btn_receive_work_click", getPageUrl(), "到店列表 - " + this.pageType + " - 底部按钮 - 接车派工", "clickElement");
                // With a null option status, only the tracking event above is sent.
                if (buttonModel.getOptionStatus() != null) {
                    switch (buttonModel.getOptionStatus()) {
                        // The checks run in order: a missing user link comes first, then
                        // incomplete car info, and only then the receive flow. The receive flow
                        // runs only while the fragment is attached.
                        case "SHOW":
                            // Shows a one-button notice that closes itself; nothing else follows.
                            if (buttonModel.isNeedCompleteUserInfoNew()) {
                                THDialogHelper.showOneButtonDialog(getActivity(), "", "未找到车牌关联用户。可让用户扫码到店或让技师手机号迎客。", "我知道了",
                                        false, BaseDialog::dismiss);
                            } else if (buttonModel.isNeedCompleteCarInfo()) {
                                // Asks the user to complete the car info. Completing it returns
                                // through requestCodeCarInfo and refreshes the list.
                                showCompleteInfoDialog(model.getRecId(), model.getUserId(), model.getCarId(), buttonModel.getNeedCompleteWord());
                            } else if (getActivity() != null) {
                                SensorBuryData.trackClickElement("card_click", getPageUrl(), "到店列表 - " + this.pageType + " - 卡片中 - 接车施工", "");
                                WelcomeReceiveHelper.getInstance().setFastWashMaidianStartTime(model.getRecId());
                                boolean isCarWash = ObjectUtil.checkNotNull(shopModel.getJudgeInfo()) && shopModel.getJudgeInfo().isCarWash();
                                // The 1-based card position becomes the dispatch order. The third
                                // card, at position 2, passes 3.
                                checkFirstBayNumber(model.getCurrentBayNumberId(), model.getRecId(), position + 1, isCarWash);
                            }
                            break;
                        // GRAY_OUT, and any status other than SHOW, shows the server prompt as a
                        // failure toast when one is present.
                        case "GRAY_OUT":
                        default:
                            if (ObjectUtil.checkNotNull(buttonModel.getPrompt())) {
                                THToast.getInstance().showFailIconTHToast(getContext(), buttonModel.getPrompt());
                            }
                            break;
                    }
                }
            }
        } else if (view.getId() == R.id.btn_bwasliv3_contact_customer && !FastDoubleClickUtils.isFastDoubleClick(view.getId())) {
            if (getActivity() != null) {
                SensorBuryData.trackClickElement("card_click", getPageUrl(), "到店列表 - " + this.pageType + " - 卡片中 - 联系顾客", "");

                // Both the plain and the encrypted number go to PrivateNumberUtil, which places
                // the call.
                String customerPhone = model.getUserTel();
                String btnCusPhoneUrl = model.getUserEncryptTel();
                PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
                privateNumberUtil.getVirtualNumByDecrypt(getActivity(), btnCusPhoneUrl, customerPhone,
                        "arrivalRecord", 3);
            }
        } else if (view.getId() == R.id.tv_bwasliv3_phone && !FastDoubleClickUtils.isFastDoubleClick(view.getId())) {
            // 联系顾客文字，和联系顾客按钮一致，支持拨打电话功能
            if (getActivity() != null) {
                // The phone text behaves the same as the contact button, but sends no tracking
                // event.
                String customerPhone = model.getUserTel();
                String btnCusPhoneUrl = model.getUserEncryptTel();
                PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
                privateNumberUtil.getVirtualNumByDecrypt(getActivity(), btnCusPhoneUrl, customerPhone,
                        "arrivalRecord", 3);
            }
        }
        // 操作栏收起展开
        else if (view.getId() == R.id.tbtn_bwasliv3_expand_collaps_operation) {
            // 切换收起展开的状态
            model.setLocalIsHidden(!model.getLocalIsHidden());
            // 更新页面显示
            if (this.adapter != null) {
                // Redraws only this card, so it picks up the toggled local hidden flag stored on
                // its model.
                this.adapter.notifyItemChanged(position);
            }
        }
        // 操作栏收起展开
        else if (view.getId() == R.id.tbtn_bwaslsiv3_expand_operation) {
            // 切换收起展开的状态
            model.setLocalIsHidden(!model.getLocalIsHidden());
            // 更新页面显示
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * 点击了车辆。进行页面跳转
     *
     * @param position
     */
    private void onArriveShopItemClick(int position) {
        // Only the upper bound is checked here; the caller passes adapter positions.
        if (arriveShopList.size() > position) {
            SensorBuryData.trackClickElement("record_item", getPageUrl(), "到店记录卡片", "");
            ArriveShopModelV3 shopModel = arriveShopList.get(position);
            if (shopModel != null) {
                ArriveShopSimpleInfoModelV3 model = shopModel.getSimpleInfo();
                // Cards whose simple info says the detail is not shown do nothing after the
                // tracking event.
                if (model != null && model.getShowDetail()) {
                    String recId = model.getRecId();
                    SensorBuryData.trackClickElement("item_detail_click", getPageUrl(), "到店列表  - 卡片点击 - 详情 - " + this.pageType + " - recId - " + recId, "");
                    Logger2.e("ArriveShopReceiveListV4Fragment - doArriveShopItemClick - 到店记录Id recId = " + recId);
                    // The detail page is opened with requestCodeDetail, so its result is handled
                    // in the detail branch of onActivityResult.
                    goToArriveShopDetail(recId);
                }
            }
        }
    }

    /**
     * Page path used as the page identifier in every tracking call from this fragment.
     */
    public String getPageUrl() {
        return "/welcome/arriveShopListV3";
    }

    /**
     * Clearing rootView makes the next onCreateView inflate and wire a new view. Clearing tagBar
     * makes refreshTagBar skip until then. An open popover is dismissed so none stays attached to
     * the view being destroyed.
     */
    @Override
    public void onDestroyView() {
        tagBar = null;
        rootView = null;
        if (popoverWindow != null) {
            if (popoverWindow.isShowing()) {
                popoverWindow.dismiss();
            }
            popoverWindow = null;
        }
        super.onDestroyView();
    }

    /**
     * 获取二级查询标签key
     */
    public String getQueryTagKey() {
        // Current tag key. It may differ from the arguments after a tag tap or after a result from
        // the detail page.
        return queryTagKey;
    }

    /**
     * Only stores the value; applyChange is not read here. The new value goes out on the next
     * getData call.
     */
    @Override
    public void updateSearchConditionValue(String newValue, boolean applyChange) {
        this.searchConditionValue = newValue;
    }

    /**
     * Only stores the keys; no reload happens and changeListDirectly is not read here. The next
     * refresh uses the new keys.
     */
    @Override
    public void updateList(String queueKey, String tagKey, boolean changeListDirectly) {
        this.queryKey = queueKey;
        this.queryTagKey = tagKey;
    }

    /**
     * Resets paging before the request, so the response is handled as the first page: it replaces
     * the list and the saved bizIds and redraws the tags.
     */
    @Override
    public void refresh() {
        super.refresh();
        isFirstPage = true;
        pageIndex = 1;
        // skeletonAllowed is false only during pull-to-refresh, which already shows its own
        // header.
        if (skeletonAllowed) {
            showSkeleton();
        }
        // No bizIds here, so getData sends nextCanDispatch as true and the server returns the
        // first page together with its id list.
        getData(queryKey, queryTagKey, null);
    }

    /**
     * 刷新记录卡片列表和记录数量
     */
    private void refreshRecordAndList() {
        // The listener is told the current keys with a false change flag before the list reloads,
        // so it can update counts without switching tabs.
        if (recordUpdateListener != null) {
            recordUpdateListener.updateRecordType(queryKey, queryTagKey, false);
        }
        refresh();
    }

    /**
     * 更新记录类型，类型有变化时通知切换
     */
    private void applyRecordType(String neededQueryKey, String neededQueryTagKey) {
        // A null needed queue key does nothing. The third argument is true when either key
        // differs: with current "InTheLine"/"A" and needed "InTheLine"/"B", it is true.
        if (ObjectUtil.checkNotNull(neededQueryKey)) {
            if (recordUpdateListener != null) {
                recordUpdateListener.updateRecordType(neededQueryKey, neededQueryTagKey,
                        !neededQueryKey.equals(this.queryKey) || !TextUtils.equals(neededQueryTagKey, this.queryTagKey));
            }
        }
    }

    /**
     * 请求数据，查询到店列表记录
     */
    public void getData(String queryKey, String queryTagKey, List<String> bizIds) {
        // Each request adds one pending load to the host's load-time observer. Both callbacks
        // below remove it again.
        startLoadTimeObserver();

        JSONObject params = new JSONObject();
        // Empty keys are left out of the body instead of being sent as empty strings.
        if (!TextUtils.isEmpty(queryKey)) {
            params.put("queueKey", queryKey);
        }
        if (!TextUtils.isEmpty(queryTagKey)) {
            params.put("tagKey", queryTagKey);
        }

        // The search condition is always sent, even when its type or value is null.
        JSONObject searchConditionObject = new JSONObject();
        searchConditionObject.put("type", searchConditionType);
        searchConditionObject.put("value", searchConditionValue);
        params.put("searchCondition", searchConditionObject);

        // bizIds is present only for load-more pages, where it names the exact records wanted.
        if (ObjectUtil.checkNotNull(bizIds)) {
            params.put("bizIds", bizIds);
        }

        // The first page always sends true. Later pages send the flag taken from the last card
        // already loaded, kept by setRefreshSuccess.
        params.put("nextCanDispatch", !ObjectUtil.checkNotNull(bizIds) || nextCanDispatch);

        String url = getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_shop_receive_record_list);
        THHttpPlatFormRequest.builder(getActivity()
                , url)
                .loading(true)
                .response(new THHttpPlatFormResponse<ArriveShopListModelV3>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        // Failures pass the server message for the toast, and "系统异常" as the
                        // fallback text shown in the failure view.
                        setRefreshFail(code, message, "系统异常");
                        stopLoadTimeObserver();
                    }

                    @Override
                    public void success(ArriveShopListModelV3 t) {
                        // A null body is treated as a failure with the empty-content text, so the
                        // failure view still appears.
                        if (t != null) {
                            setRefreshSuccess(t);
                        } else {
                            setRefreshFail(0, "", "此处暂无内容");
                        }
                        stopLoadTimeObserver();
                    }
                }).build().postBody(params);
    }


    /**
     * Only an ArriveShopBaseListV4Activity host with an observer is notified. Any exception is
     * printed and swallowed, so timing never blocks loading.
     */
    private void startLoadTimeObserver() {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof ArriveShopBaseListV4Activity) {
                ArriveShopBaseListV4Activity baseListActivity = (ArriveShopBaseListV4Activity) activity;
                if (baseListActivity.mLoadTimeObserver != null) {
                    baseListActivity.mLoadTimeObserver.addObservable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors startLoadTimeObserver. An ArriveShopListV4Activity host also gets a startup-time
     * analysis call on every response.
     */
    private void stopLoadTimeObserver() {
        try {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof ArriveShopBaseListV4Activity) {
                ArriveShopBaseListV4Activity baseListActivity = (ArriveShopBaseListV4Activity) activity;
                if (baseListActivity.mLoadTimeObserver != null) {
                    baseListActivity.mLoadTimeObserver.removeObservable();
                }

                if (baseListActivity instanceof ArriveShopListV4Activity) {
                    baseListActivity.triggerTTiAnalysis("/welcome/arriveShopList", baseListActivity.mTTIStartupTime, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新成功后调用的方法
     */
    public void setRefreshSuccess(ArriveShopListModelV3 result) {
        skeletonAllowed = true; // 刷新成功后，将加载状态设置为允许，默认为true
        // Only the first page redraws the tag bar, so it shows the current tag list and counts.
        if (this.isFirstPage) {
            refreshTagBar();
        }

        if (result != null) {
            List<ArriveShopModelV3> elements = result.getReceives();
            // On the first page, totalCount and pageSize come from the response and the list is
            // cleared. bizIds is replaced only when there is more than one page and the response
            // includes ids. With total 25, page size 10 and ids returned, the saved ids are
            // replaced. With total 8, the earlier ids are kept, but the check further down clears
            // them when all 8 arrive.
            if (this.isFirstPage) {
                totalCount = result.getTotalCount();
                pageSize = result.getPageSize();
                List<String> tmpBizIds = result.getBizIds();
                if (totalCount > pageSize) {
                    if (ObjectUtil.checkNotNull(tmpBizIds)) {
                        if (bizIds == null) {
                            bizIds = new ArrayList<>();
                        } else {
                            bizIds.clear();
                        }
                        bizIds.addAll(tmpBizIds);
                    }
                }
                // Clearing happens after the counts are read and before this response's cards are
                // appended.
                arriveShopList.clear();
            }

            if (elements != null && elements.size() > 0) {
                for (ArriveShopModelV3 item : elements) {
                    if (item != null) {
                        // Each card is stamped with the queue key it was loaded under.
                        item.setLocalQueryKey(queryKey);
                    }
                }
                arriveShopList.addAll(elements);
                // 记录最后一张卡片是否允许继续派工，供加载下一页使用
                int length = arriveShopList.size();
                // The flag is read from the last card in the whole list, not only from this
                // response. getData sends it with the next page.
                ArriveShopModelV3 tempShopItem = arriveShopList.get(length - 1);
                if (ObjectUtil.checkNotNull(tempShopItem.getBottomButton())) {
                    nextCanDispatch = tempShopItem.getBottomButton().isNextCanDispatch();
                }
            }
            // When a single response holds every record, the saved ids are emptied so
            // onLoadMoreAction finds nothing more to request.
            if (elements != null && elements.size() == totalCount) {
                if (bizIds != null) {
                    bizIds.clear();
                }
            }
        }
        // Paging and empty or footer views are settled first, then the skeleton is removed.
        onRefreshSuccess();
        if (skeletonHolder != null) {
            skeletonHolder.hide();
            skeletonHolder = null;
        }
    }

    /**
     * Convenience overload that leaves the failure text empty.
     */
    public void setRefreshFail(int code, String message) {
        setRefreshFail(code, message, "");
    }

    /**
     * 设置重新加载的界面--本地化提示
     *
     * @param message
     */
    public void setRefreshFail(int code, String message, String showMessage) {
        // A failed first page empties the list and turns load-more off. A failed later page rolls
        // back the pageIndex increment made by onLoadMoreAction.
        if (isFirstPage) {
            arriveShopList.clear();
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadmore(false);
            }
        } else {
            pageIndex--;
        }
        // The raw server message is toasted, while showMessage is what appears in the failure
        // view.
        showToast(message);
        // Re-enables the skeleton for the next refresh after a pull-to-refresh failure.
        skeletonAllowed = true;
        onRefreshFail(showMessage);
        if (skeletonHolder != null) {
            skeletonHolder.hide();
            skeletonHolder = null;
        }
    }

    @Override
    public void onRefreshFail() {
        onRefreshFail("");
    }

    /**
     * 刷新加载失败
     *
     * @param failMessage 加载失败的消息
     */
    public void onRefreshFail(String failMessage) {
        // A failed page marks load-more as failed. The failure view with a retry button appears
        // only when the adapter has no cards, so a failed later page keeps the cards already
        // shown.
        if (adapter != null) {
            if (!isFirstPage) {
                adapter.loadMoreFail();
            }
            if (adapter.getData().size() == 0) {
                if (getActivity() != null) {
                    View loadFailView = LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_layout_load_fail, null);
                    // The retry button runs refreshRecordAndList through onRetryRequest.
                    loadFailView.findViewById(R.id.bt_retry).setOnClickListener(this::onRetryClick);
                    TextView tvMessage = (TextView) loadFailView.findViewById(R.id.tv_bwllf_text);
                    tvMessage.setText(failMessage);
                    adapter.setEmptyView(loadFailView);
                    adapter.isUseEmpty(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Stops whichever indicator matches the request that failed: refresh for the first page,
        // load-more otherwise.
        if (isFirstPage) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }

        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Marked for the analytics auto-track library, so the click is recorded after the retry
     * starts.
     */
    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        onRetryRequest();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 刷新成功
     */
    @Override
    public void onRefreshSuccess() {
        // isFirstPage is flipped only here, so later responses count as later pages until refresh
        // sets it again.
        if (isFirstPage) {
            isFirstPage = false;
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadmore();
            }
        }

        // Counts every card loaded so far, not just the last page.
        int elementSize = arriveShopList.size();
        //总数为0，表示服务端没有返回，需要用实际请求的数据量来判断是否有更多
        if (totalCount == 0) {
            if (elementSize > 0) {
                // Without a server total, the expected count decides. With pageIndex 2 and
                // pageSize 10: 20 cards gives 0 and enables load-more, 10 cards gives 10 and
                // leaves it unchanged, and 15 cards disables it.
                int pageSizeTemp = pageIndex * this.pageSize;
                int offset = pageSizeTemp - elementSize;
                //本地数量和页码*每页数量相等，或者相差一页，则表示有更多,否则没有更多
                if (offset == 0) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadmore(true);
                    }
                } else if (offset == this.pageSize) {
                    //有更多
                } else {
                    //没有更多
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
            } else {
                // 没有更多数据了
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadmore(false);
                }
            }
        } else {
            //根据页码计算是否有更多
            if (refreshLayout != null) {
                // With a total known, hasNextPage decides from the page index, total and page
                // size.
                refreshLayout.setEnableLoadmore(hasNextPage(pageIndex, totalCount, pageSize));
            }
        }

        // No cards shows the empty view.
        if (elementSize == 0) {
            emptyLayout = LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_empty_view, null, false);
            adapter.setEmptyView(emptyLayout);
            adapter.isUseEmpty(true);
        } else {
            int footViewCount = adapter.getFooterLayoutCount();
            // When every record is loaded, a footer is added once. Otherwise any footer is
            // removed.
            if (elementSize == totalCount) {
                if (footViewCount == 0) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_layout_footer, null);
                    adapter.setFooterView(view);
                }
            } else {
                // 移除footview
                if (footViewCount != 0) {
                    adapter.removeAllFooterView();
                }
            }
            adapter.isUseEmpty(false);
        }
        // Redraws the whole list after the data, footer or empty view changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetryRequest() {
        refreshRecordAndList();
    }

    /**
     * 检查之前是否存在排队车辆
     */
    private void checkFirstBayNumber(int bayNumberId, String recId, int intentionPeople, boolean isCarWash) {
        Map<String, String> params = new HashMap<>();
        // A bay number id of 0 or less is not sent.
        if (bayNumberId > 0) {
            params.put("bayNumberId", "" + bayNumberId);
        }

        // shopId is added only when the welcome service is available.
        if (welcomeService != null) {
            params.put("shopId", welcomeService.getShopId());
        }
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_line_first_bay_number);
        THHttpPlatFormRequest.builder(getActivity()
                , url)
                .needOnlyData(false)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(String s) {
                        try {
                            org.json.JSONObject dataInfo = new org.json.JSONObject(s);
                            // optInt gives 0 when "data" is missing. Only 2 asks for a cross-queue
                            // confirmation; any other value goes straight on as the wait status.
                            int value = dataInfo.optInt("data");// 2：插队接车
                            if (value == 2) {
                                confirmCrossQueue(bayNumberId, recId, value, intentionPeople, isCarWash);
                            } else {
                                checkBeforeReceive(bayNumberId, recId, value, intentionPeople, isCarWash);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //解析失败时按正常流程继续接车
                            checkBeforeReceive(bayNumberId, recId, 3, intentionPeople, isCarWash);
                            ITrackUsabilityDispatch service = THServiceManager.get(ITrackUsabilityDispatch.class);
                            if (service != null) {
                                service.trackCodeError(e, "");
                            }
                        }
                    }
                }).build().postBody();
    }

    /**
     * 确定是否需要插队
     */
    private void confirmCrossQueue(final int bayNumberId, final String recId, final int waitStatus, final int dispatchOrder, final boolean isCarWash) {
        // The confirm button continues with checkBeforeReceive. The cancel button only tracks and
        // closes.
        THDialogHelper.showDialog(getActivity(), "提示", "请按照列表从上往下依次接车，如您确定要跨队列接车，本次操作将会被记录以便我们追踪是否存在插队情况",
                "确定", dialog -> onCrossQueueConfirm(bayNumberId, recId, waitStatus, dispatchOrder, isCarWash, dialog), "取消", this::onCrossQueueCancel);
    }

    /**
     * Cancelling ends the receive flow for this card.
     */
    private void onCrossQueueCancel(BaseDialog dialog) {
        SensorBuryData.trackClickElement("cross_queue_getCar_click", getPageUrl()
                , "到店列表 - " + this.pageType + " - 跨队列接车 - 取消", "");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog is dismissed before the check request starts.
     */
    private void onCrossQueueConfirm(int bayNumberId, String recId, int waitStatus, int dispatchOrder, boolean isCarWash, BaseDialog dialog) {
        SensorBuryData.trackClickElement("cross_queue_getCar_click", getPageUrl()
                , "到店列表 - " + this.pageType + " - 跨队列接车 - 确定", "");
        if (dialog != null) {
            dialog.dismiss();
        }
        checkBeforeReceive(bayNumberId, recId, waitStatus, dispatchOrder, isCarWash);
    }

    /**
     * 接车前信息确认
     *
     * @param dispatchOrder 派工次序
     */
    private void checkBeforeReceive(final int bayNumberId, String recId, final int waitStatus,
                                    final int dispatchOrder, final boolean isCarWash) {

        Map<String, String> params = new HashMap<>();
        // As in checkFirstBayNumber, non-positive ids are left out.
        if (bayNumberId > 0) {
            params.put("bayNumberId", "" + bayNumberId);
        }
        params.put("recId", recId);
        // The current tag key is sent as the bay number type.
        params.put("bayNumberType", queryTagKey); // 当前二级标签
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_dispatch_check_before_receive);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .params(params)
                .response(new THHttpPlatFormResponse<WelcomeCheckBeforeReceiveModel>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(WelcomeCheckBeforeReceiveModel model) {
                        // The flags are applied in priority order: showDialog, then showTip, then
                        // showSelectSelfDialog, and otherwise the dispatch employee dialog.
                        boolean showDialog = model.isShowDialog();
                        boolean showTip = model.isShowTip();
                        boolean showSelectSelfDialog = model.isShowSelectSelfDialog();
                        boolean useNewReceiveUrl = model.isUseNewReceiveUrl(); //接车是否调用新的接口，洗车灰度使用字段

                        if (showDialog) {
                            showWashCarReceiveDialog(model, recId, bayNumberId, waitStatus,
                                    dispatchOrder, isCarWash, useNewReceiveUrl);
                        } else if (showTip) {
                            WelcomeReceiveHelper receiveHelper = WelcomeReceiveHelper.getInstance();
                            // The tip popup gets the fragment's host activity, the current tag and
                            // the detail request code.
                            receiveHelper.showWashCarReceiveTipPopup(model, activity, queryTagKey,
                                    bayNumberId, recId, waitStatus, isCarWash, requestCodeDetail);
                        } else if (showSelectSelfDialog) {
                            judgeWashCarDialogLogic(model, queryTagKey, bayNumberId, recId,
                                    dispatchOrder, isCarWash, waitStatus, useNewReceiveUrl);
                        } else {
                            showDispatchEmployeeDialog(bayNumberId, recId, waitStatus, dispatchOrder, isCarWash);
                        }
                    }
                }).build().get();
    }

    /**
     * 洗车灰度流程-接车逻辑
     */
    private void judgeWashCarDialogLogic(WelcomeCheckBeforeReceiveModel model,
                                         final String queryTagKey, final int bayNumberId, String recId,
                                         final int dispatchOrder, final boolean isCarWash,
                                         final int waitStatus, boolean useNewReceiveUrl) {
        // A null model is logged and the flow stops without any message.
        if (ObjectUtil.checkNull(model)) {
            Logger2.e("ArriveShopReceiveListV4Fragment - judgeWashCarDialogLogic - model为空！！！");
            return;
        }
        // With no employee in the model, the general dispatch dialog opens instead of the
        // self-receive confirmation.
        if (!ObjectUtil.checkNotNull(model.getEmployeeInfo())) {
            showDispatchEmployeeDialog(bayNumberId, recId, waitStatus, dispatchOrder, isCarWash);
            return;
        }
        // This queryTagKey is the parameter, which hides the field. It is passed through to the
        // receive request as the bay number type.
        THDialogHelper2.showTHDialog(activity, false, false, "确认负责该车后续施工？",
                "接车后，你将负责该车后续施工，继续接车？", "取消", (dialog, model1) -> dismissThDialog(dialog, model1),
                "接车施工", (dialog, model12) -> confirmReceiveFromWashDialog(useNewReceiveUrl, dispatchOrder, isCarWash, queryTagKey, bayNumberId, recId, waitStatus, model, dialog, model12));

    }

    /**
     * Closes the dialog only; the receive flow ends.
     */
    private static void dismissThDialog(THDialogContract dialog, THDialogButtonModel model1) {
        dialog.dismiss();
    }

    /**
     * Receives the car for the employee named in the check model, then opens the detail page
     * through handleReceiveResult.
     */
    private void confirmReceiveFromWashDialog(boolean useNewReceiveUrl, final int dispatchOrder, final boolean isCarWash, final String queryTagKey, final int bayNumberId, final String recId, final int waitStatus, WelcomeCheckBeforeReceiveModel model, THDialogContract dialog, THDialogButtonModel model12) {
        dialog.dismiss();
        submitReceive(useNewReceiveUrl, dispatchOrder, isCarWash, queryTagKey, bayNumberId, recId, waitStatus,
                model.getEmployeeInfo(), result -> handleReceiveResult(recId, result));
    }

    private void handleReceiveResult(String recId, ArriveShopQueryConditionsModel arriveShopQueryConditionsModel) {
        // A returned queue key opens the detail page with both keys. Otherwise only the record id
        // is passed.
        if (arriveShopQueryConditionsModel != null && !TextUtils.isEmpty(arriveShopQueryConditionsModel.getQueueKey())) {
            goToArriveShopDetailWithKey(recId, arriveShopQueryConditionsModel.getQueueKey(),
                    arriveShopQueryConditionsModel.getTagKey());
        } else {
            goToArriveShopDetail(recId);
        }
    }

    /**
     * 接车操作
     *
     * @param useNewReceiveUrl   接车是否调用新的接口（洗车灰度使用字段）
     * @param dispatchOrder      派工次序
     * @param bayNumberType      二级标签
     * @param bayNumberId        排号Id
     * @param recId              记录ID
     * @param waitStatus         排队等待状态
     * @param employeeInfoModel  派工员工信息
     * @param resultCallback     结果回调
     * @param isCarWash          是否是洗车
     */
    private void submitReceive(boolean useNewReceiveUrl, final int dispatchOrder, final boolean isCarWash,
                               final String bayNumberType, final int bayNumberId, final String recId,
                               final int waitStatus, WelcomeDispatchEmployeeModel employeeInfoModel,
                               final IDispatchOneResultCallback<ArriveShopQueryConditionsModel> resultCallback) {
        // Builds the receive request. The URL depends on useNewReceiveUrl.
        JSONObject recParams = new JSONObject();
        recParams.put("receiveId", recId);
        recParams.put("bayNumberType", bayNumberType);
        // This check is != 0, unlike the > 0 checks elsewhere, so a negative id would be sent.
        if (bayNumberId != 0) {
            recParams.put("bayNumberId", bayNumberId);
        }
        // A wait status of 0 or above is sent; -1 leaves it out.
        if (waitStatus > -1) {
            recParams.put("bayNumberWaitStatus", waitStatus);
        }
        // At most one employee is sent, as a one-element list.
        if (ObjectUtil.checkNotNull(employeeInfoModel)) {
            JSONArray employeeArray = new JSONArray();
            JSONObject emDic = new JSONObject();
            emDic.put("employeeId", employeeInfoModel.getEmployeeId());
            emDic.put("employeeName", employeeInfoModel.getEmployeeName());
            employeeArray.add(emDic);
            recParams.put("employeeList", employeeArray);
        }

        //根据 useNewReceiveUrl 选择洗车灰度接车接口或原接车接口
        String url = getApi(AppConfig.getShopGateWayHost(),
                useNewReceiveUrl ? R.string.business_welcome_wash_car_dispatch_accept :
                        R.string.dispatch_to_receive_v2);
        // The flag chooses between the wash-car accept endpoint and the regular receive endpoint.
        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
                    @Override
                    public void success(ArriveShopQueryConditionsModel model) {
                        //接车成功后回调结果
                        if (resultCallback != null) {
                            // The callback runs before the server tips are toasted, so navigation
                            // starts first.
                            resultCallback.callback(model);
                        }
                        if (ObjectUtil.checkNotNull(model) && ObjectUtil.checkNotNull(model.getTips())) {
                            showToast(model.getTips());
                        }
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        //接车失败，重新调起派工弹窗
                        showDispatchEmployeeDialog(bayNumberId, recId, waitStatus, dispatchOrder, isCarWash);
                    }
                }).build().postBody(recParams);
    }

    /**
     * 显示洗车接车弹窗内容
     *
     * @param model             接车前对象
     * @param recId             到店记录id
     * @param dispatchOrder     派工次序
     * @param waitStatus        排队等待状态
     * @param useNewReceiveUrl  接车时使用新的接车流程（模型来自checkBeforeReceive接口）
     * @param bayNumberId       排号ID
     * @param isCarWash         是否为洗车
     */
    private void showWashCarReceiveDialog(WelcomeCheckBeforeReceiveModel model, String recId,
                                          final int bayNumberId, final int waitStatus,
                                          final int dispatchOrder, final boolean isCarWash, boolean useNewReceiveUrl) {
        // Offers only receive or cancel. Choosing cancel just closes the dialog.
        List<MultiCheckButtonModel> buttonModels = new ArrayList<>();
        buttonModels.add(new MultiCheckButtonModel("dispatch", "接车施工", true));
        buttonModels.add(new MultiCheckButtonModel("cancel", "取消", false));

        String message = model.getMessage();
        THDialogHelper.showMultiCheckDialog(this.activity, "提示", message, buttonModels, false,
                new THMultiCheckButtonDialog.ButtonClickListener() {
                    @Override
                    public <T extends MultiCheckButtonModel> void onSelect(BaseDialog dialog, T viewModel) {
                        // The dialog is closed before any branch, so every path starts with it
                        // gone.
                        dialog.dismiss();
                        switch (viewModel.getButtonCode()) {
                            case "dispatch":
                                // Same order as checkBeforeReceive without showDialog, so this
                                // dialog does not reopen itself.
                                boolean showTip = model.isShowTip();
                                boolean selfDialog = model.isShowSelectSelfDialog();
                                if (showTip) {
                                    WelcomeReceiveHelper receiveHelper = WelcomeReceiveHelper.getInstance();
                                    receiveHelper.showWashCarReceiveTipPopup(model, activity, queryTagKey,
                                            bayNumberId, recId, waitStatus, isCarWash, requestCodeDetail);
                                } else if (selfDialog) {
                                    judgeWashCarDialogLogic(model, queryTagKey, bayNumberId, recId,
                                            dispatchOrder, isCarWash, waitStatus, useNewReceiveUrl);
                                } else {
                                    showDispatchEmployeeDialog(bayNumberId, recId, waitStatus, dispatchOrder, isCarWash);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 调起接车派工弹窗
     *
     * @param dispatchOrder     派工次序
     * @param waitStatus        排队等待状态
     * @param bayNumberId       排号ID
     * @param isCarWash         是否为洗车
     */
    private void showDispatchEmployeeDialog(final int bayNumberId, String recId,
                                            final int waitStatus, final int dispatchOrder,
                                            final boolean isCarWash) {
        // Prefers the current host activity and falls back to the inherited activity field.
        // Without either, or without the welcome service, nothing opens.
        Activity topActivity = getActivity() != null ? getActivity() : this.activity;
        if (topActivity == null || welcomeService == null) {
            return;
        }
        JSONObject recParams = new JSONObject();
        // The bay number id is always sent here, even when it is 0.
        recParams.put("bayNumberId", bayNumberId);
        recParams.put("bayNumberType", queryTagKey);
        // The dispatch type depends only on isCarWash.
        recParams.put("dispatchType", isCarWash ? 6 : 2);
        recParams.put("recId", recId);
        recParams.put("bayNumberWaitStatus", waitStatus);
        recParams.put("dispatchOrder", dispatchOrder);

        // Uses requestCodeDispatch, the code onActivityResult handles. This callback opens the
        // detail page the same way that branch does.
        welcomeService.goDispatchEmployeeDialog(topActivity, this,
                recParams, requestCodeDispatch,
                new IDispatchOneResultCallback<JSONObject>() {
                    @Override
                    public void callback(JSONObject t) {
                        if (t != null) {
                            // The detail page opens with the returned queue and tag keys when a
                            // queue key is present.
                            String recId = t.getString("recId");
                            String queueKey = t.getString("queueKey");
                            String tagKey = t.getString("tagKey");
                            Logger2.e("ArriveShopReceiveListV4Fragment - 直接施工 的 派工弹窗回调 - 到店记录Id recId = " + recId);
                            if (!TextUtils.isEmpty(queueKey)) {
                                goToArriveShopDetailWithKey(recId, queueKey, tagKey);
                            } else {
                                goToArriveShopDetail(recId);
                            }
                        }
                    }
                });
        // Called right after the dispatch dialog is started.
        UiHelper.alphaOpenTransparent(activity);
    }


    /**
     * 跳转到预检页面
     */
    private void goToPreCheck(String recId) {
        // A detached fragment does nothing, not even tracking.
        if (getActivity() == null) {
            return;
        }
        SensorBuryData.trackClickElement("card_click", getPageUrl(), "到店列表 - " + this.pageType + " - 卡片中 - 预检", "");
        // The pre-check screen class comes from the welcome service. With no service or no class,
        // only the tracking event is sent.
        Class<?> toClazz = welcomeService != null ? welcomeService.getPreCheckMainClass() : null;
        if (toClazz != null) {
            Intent intent = new Intent(getActivity(), toClazz);
            intent.putExtra("receiveId", recId);
            // requestCodePreCheck makes a successful return refresh the list and counts.
            startActivityForResult(intent, requestCodePreCheck);
            openTransparent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A successful dispatch opens the detail page, with keys when a queue key came back.
            // Without a record id nothing happens.
            if (requestCode == requestCodeDispatch) {
                if (data != null) {
                    String recId = data.getStringExtra("recId");
                    String queryKey = data.getStringExtra("queueKey");
                    String tagKey = data.getStringExtra("tagKey");
                    Logger2.e("ArriveShopReceiveListV4Fragment - onActivityResult 页面回调 - 到店记录Id recId = " + recId);
                    if (ObjectUtil.checkNotNull(recId)) {
                        if (!TextUtils.isEmpty(queryKey)) {
                            goToArriveShopDetailWithKey(recId, queryKey, tagKey);
                        } else {
                            goToArriveShopDetail(recId);
                        }
                    }
                }

            } else if (requestCode == requestCodeDetail) {
                // A result without a queue key does nothing, not even a refresh.
                if (data != null) {
                    String neededQueryKey = data.getStringExtra("queueKey");
                    if (TextUtils.isEmpty(neededQueryKey)) {
                        return;
                    }
                    String recId = data.getStringExtra("recId");
                    String neededQueryTagKey = data.getStringExtra("tagKey");

                    // The returned tag is checked only when the queue is unchanged. If the queue
                    // is the same and tag "B" is not in the current tag list, the current tag is
                    // kept, so the listener is told nothing changed.
                    boolean queryKeyChanged = !TextUtils.equals(this.queryKey, neededQueryKey);
                    if (!queryKeyChanged && ObjectUtil.checkNotNull(neededQueryTagKey) && queryTagModels != null) {
                        boolean queryTagExisted = false;
                        for (ArriveShopListQueryTagModel tag : queryTagModels) {
                            if (tag != null && TextUtils.equals(tag.getKey(), neededQueryTagKey)) {
                                queryTagExisted = true;
                                break;
                            }
                        }
                        if (queryTagExisted) {
                            this.queryTagKey = neededQueryTagKey;
                        } else {
                            neededQueryTagKey = this.queryTagKey;
                        }
                    }
                    // Lets the listener switch tabs when either key differs from the current ones.
                    applyRecordType(neededQueryKey, neededQueryTagKey);
                    // A changed queue is left to the listener. The same queue reloads here with
                    // the possibly updated tag.
                    if (!queryKeyChanged) {
                        // queryKey 未变更时直接刷新列表
                        refresh();
                    }
                }


            } else {
                // 补充信息等操作可能导致数据状态变更，刷新列表
                if (requestCode == requestCodeCarInfo || requestCode == requestCodePreCheck) {
                    // Other request codes with RESULT_OK are ignored.
                    refreshRecordAndList();
                }
            }
        }
    }

    /**
     * 通过recId 跳转详情
     *
     * @param recId recId
     */
    private void goToArriveShopDetail(String recId) {
        // Opens the detail page with only the record id. Its result returns to the detail branch
        // of onActivityResult.
        Logger2.i("ArriveShopReceiveListV4Fragment - goToArriveShopDetail - 到店记录Id recId = " + recId);
        Intent intent = new Intent(getActivity(), ArriveShopInfoActivity.class);
        intent.putExtra("recId", recId);
        // The source marker is added only while the fragment is attached.
        if (ObjectUtil.checkNotNull(getActivity())) {
            intent.putExtra("fromSource", 2124);
        }
        startActivityForResult(intent, requestCodeDetail);
        // Inherited call made right after starting the detail page.
        openTransparent();
    }

    /**
     * 根据 key_recId 到 跳转详情
     *
     * @param recId recId
     */
    private void goToArriveShopDetailWithKey(String recId, String queryKey, String queryTagKey) {
        // Same as goToArriveShopDetail, but also passes the queue and tag keys the detail page
        // should use.
        Logger2.i("ArriveShopReceiveListV4Fragment - goToArriveShopDetailWithKey - 到店记录Id recId = " + recId);
        Intent intent = new Intent(getActivity(), ArriveShopInfoActivity.class);
        intent.putExtra("recId", recId);
        intent.putExtra("queryKey", queryKey);
        intent.putExtra("queryTagKey", queryTagKey);
        if (ObjectUtil.checkNotNull(getActivity())) {
            intent.putExtra("fromSource", 2124);
        }
        startActivityForResult(intent, requestCodeDetail);
        openTransparent();
    }

    /**
     * 补充车辆信息
     */
    private void goSupplementCarInfo(String recId, String userId, String carId, String[] needCompleteWord) {

        // Loads the user's car and then opens the car editor in supplement mode with the fields
        // that still need completing.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("carId", carId);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_query_user_car);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String detail) {
                showToast(message);
            }

            @Override
            public void success(String data) {
                try {
                    // The text is parsed twice: once into the car model, and once to copy
                    // "carFrameNumber" into the model's frame number.
                    org.json.JSONObject dataInfo = new org.json.JSONObject(data);
                    CarBrandModel car = JSON.parseObject(data, CarBrandModel.class);
                    if (car != null) {
                        car.setCarFrameNo(dataInfo.optString("carFrameNumber"));
                    }
                    Intent intent = new Intent(getActivity(), CustomerAddOrEditCarActivity.class);
                    intent.putExtra("car", car);
                    intent.putExtra("userId", userId);
                    intent.putExtra("carId", carId);
                    intent.putExtra("recId", recId);
                    // The action type and page type values tell the editor how it was opened.
                    intent.putExtra("actionType", 4);
                    intent.putExtra("pageType", "dispatch-supplement");
                    intent.putExtra("needCompleteWord", needCompleteWord);
                    // requestCodeCarInfo makes a successful save refresh the list and counts.
                    startActivityForResult(intent, requestCodeCarInfo);
                    openTransparent();
                } catch (JSONException e) {
                    // A parse failure is reported and the editor does not open.
                    e.printStackTrace();
                    ITrackUsabilityDispatch service = THServiceManager.get(ITrackUsabilityDispatch.class);
                    if (service != null) {
                        service.trackCodeError(e, "");
                    }
                }
            }
        }).build().get();
    }

    /**
     * The dialog cannot be cancelled by going back, so the user must pick cancel or complete.
     */
    private void showCompleteInfoDialog(final String recId, final String userId, final String carId, final String[] needCompleteWord) {
        QMUIDialog.MessageDialogBuilder base = new QMUIDialog.MessageDialogBuilder(getActivity());
        base.setTitle("");
        base.setMessage("请补全到店记录信息后操作");
        base.addAction("取消", (dialog, index) -> dismissQmuiDialog(dialog, index));
        // The complete action closes the dialog and loads the car before opening the editor.
        base.addAction("去补全", (dialog, index) -> confirmSupplementCar(recId, userId, carId, needCompleteWord, dialog, index));
        final QMUIDialog dialog = base.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The dialog closes first. The request runs only if the fragment is still attached.
     */
    private void confirmSupplementCar(String recId, String userId, String carId, String[] needCompleteWord, QMUIDialog dialog, int index) {
        dialog.dismiss();
        if (getActivity() != null) {
            goSupplementCarInfo(recId, userId, carId, needCompleteWord);
        }
    }

    private static void dismissQmuiDialog(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }


    /**
     * The one open more-operations popover. It is replaced on each open and dismissed in
     * onDestroyView.
     */
    private PopoverWindow popoverWindow;

    /**
     * 展示查看更多操作列表
     *
     * @param view 参照视图
     * @param data 该系列数据
     */
    private void showMoreOperationsPopup(View view, ArriveShopSimpleInfoModelV3 data, List<ArriveShopFunctionInfoModel> list, ArriveRecordListPageJudgeInfo judgeInfo) {
        // A detached fragment or an empty operation list shows nothing.
        if (getActivity() == null || !ObjectUtil.checkNotNull(list)) {
            return;
        }
        Activity activity = getActivity();
        // Any earlier popover is closed first, so only one is shown at a time.
        if (popoverWindow != null) {
            if (popoverWindow.isShowing()) {
                popoverWindow.dismiss();
            }
            popoverWindow = null;
        }
        List<THPopoverListModel> menuList = new ArrayList<>();
        for (ArriveShopFunctionInfoModel model : list) {
            // Menu items keep the order of list, so a menu index maps straight back to its
            // operation.
            menuList.add(new THPopoverListModel(model.getFunctionCode(), model.getDisplayName()));
        }

        popoverWindow = PopoverWindow.builder(activity)
                .popoverArrowPosition(THPopoverArrowPosition.TOP_LEFT)
                .menuList(menuList)
                .onPopoverMenuItemClickListener((listIndex, menuCode, menuModel) ->
                        onPopoverMenuSelected(list, data, judgeInfo, listIndex, menuCode, menuModel))
                .build();
        // The popover is placed 12dp right of and 6dp above its anchor.
        int x = DensityUtils2.dp2px(12F);
        int y = -DensityUtils2.dp2px(6F);
        popoverWindow.show(view, x, y);

    }

    /**
     * Picks the operation by menu index, not by code. An out-of-range index is ignored.
     */
    private void onPopoverMenuSelected(List list, ArriveShopSimpleInfoModelV3 data, ArriveRecordListPageJudgeInfo judgeInfo, int pos, String code, THPopoverListModel model) {
        if (ObjectUtil.checkNotNull(list) && pos < list.size()) {
            onFunctionClick(data, (ArriveShopFunctionInfoModel) list.get(pos), judgeInfo);
        }
    }

    /**
     * 展示取消排号理由的弹窗，新版
     *
     * @param reason   取消原因码
     * @param recId    到店记录id
     */
    private void showCancelLeaveReason (final String reason, final String recId) {
        // The dialog loads its own reasons for the code. Its JSON result goes to
        // handleReceiveResultJson.
        new ArriveShopLeaveReasonDialog(getActivity(), reason, recId, result ->
                handleReceiveResultJson(recId, result)
        ).getReasonsByCode();
    }

    /**
     * 展示取消排号理由的弹窗
     *
     * @param reason   取消原因码
     * @param recId    到店记录id
     * @param arrLists 理由集合
     */
    private void showLeaveReasonDialog(final String recId, final String reason, List<String> arrLists) {
        // Builds a single-choice reason dialog from the server's reasons.
        try {

            String titles = null;
            String confirmBtn = null;
            String cancelBtn = null;
            boolean hasOther = false;
            List<MultiCheckItem> items = new ArrayList<>();
            MultiCheckBoxAdapter<MultiCheckItem> adapter;
            // Each server string becomes one selectable item, in server order.
            if (arrLists != null) {
                for (String resType : arrLists) {
                    items.add(new MultiCheckItem(resType));
                }
            }

            // Only LEAVE_WITHOUT_CONSUME sets the title and buttons and adds the free-text "其他"
            // item at the end. Other codes leave these null.
            if ("LEAVE_WITHOUT_CONSUME".equals(reason)) {
                titles = "请选择客户离店理由：";
                confirmBtn = "确认";
                cancelBtn = "取消";
                hasOther = true;
                items.add(new MultiCheckItem("其他"));
            }

            // The adapter is told whether the last item is the free-text option.
            adapter = new MultiCheckBoxAdapter<>(hasOther);
            adapter.setNewData(items);

            MultiCheckboxDialog dialog2 = null;
            // Nothing is shown while the fragment is detached.
            if (getActivity() != null) {
                final MultiCheckBoxAdapter<MultiCheckItem> finalAdapter = adapter;
                dialog2 = new MultiCheckboxDialog(getActivity(), titles, confirmBtn, cancelBtn
                        , hasOther, adapter, new MultiCheckboxDialog.OnFinishSelect() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Toggles the tapped item's checked flag. setSelectedPos keeps the last
                        // tapped index, which the confirm action reads.
                        items.get(position).setChecked(!items.get(position).isChecked());
                        finalAdapter.setSelectedPos(position);
                        finalAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void confirm(MultiCheckboxDialog dialog) {

                        JSONArray extParams = new JSONArray();
                        // Confirming with nothing selected shows a prompt and keeps the dialog
                        // open.
                        if (finalAdapter.getSelectedPos() > -1) {
                            String other = "";
                            String cancelReason;
                            // 选取的为 其他选项
                            if (dialog.isHasOther() && finalAdapter.getSelectedPos() == finalAdapter.getData().size() - 1) {
                                other = dialog.getOtherReaseon();
                                cancelReason = "CustomCancelReason";
                                // An empty custom reason toasts a prompt and keeps the dialog
                                // open.
                                if (TextUtils.isEmpty(other)) {
                                    showToast(getString(R.string.business_welcome_tip_input_reason));
                                    return;
                                }
                            } else {
                                // A server reason is sent as its text with the key "CancelReason".
                                other = items.get(finalAdapter.getSelectedPos()).getValue();
                                cancelReason = "CancelReason";
                            }
                            Logger2.i("选中的项目有 " + other);
                            JSONObject subExtParams = new JSONObject();

                            // Only LEAVE_WITHOUT_CONSUME closes the dialog and submits; for other
                            // codes confirm does nothing more.
                            if ("LEAVE_WITHOUT_CONSUME".equals(reason) ) {
                                subExtParams.put("key", cancelReason);
                                subExtParams.put("value", other);
                                // extParams holds a single key/value pair.
                                extParams.add(subExtParams);

                                dialog.dismissDialog();
                                receiveOperation(recId, reason, extParams);
                            }
                        } else {
                            showToast(getString(R.string.business_welcome_tip_choose_reason));
                        }
                    }

                    @Override
                    public void cancel(MultiCheckboxDialog dialog) {
                        dialog.dismissDialog();
                    }
                });

                // The free-text limit and the hint apply only to the leave-without-consuming
                // dialog.
                if ("LEAVE_WITHOUT_CONSUME".equals(reason)) {
                    // 设置最大50字符的提示语
                    dialog2.setOtherHint("请填写离店原因");
                    dialog2.setNotice("取消当前排号，到店记录将被取消");
                    dialog2.setOtherMaxLength(50, "取消原因最多50个字");
                }
                dialog2.showDialog();
            }
        } catch (Exception e) {
            // Any error while building or showing the dialog is printed and reported instead of
            // being thrown.
            e.printStackTrace();
            ITrackUsabilityDispatch service = THServiceManager.get(ITrackUsabilityDispatch.class);
            if (service != null) {
                service.trackCodeError(e, "");
            }
        }
    }

    /**
     * 请求接口，获取取消排号理由/未消费离店理由
     *
     * @param recId         到店记录Id
     * @param functionCode  业务类型
     */
    private void loadLeaveReasons(final String recId, final String functionCode) {
        // Fetches the reason texts for the function code, then shows them in
        // showLeaveReasonDialog.
        Map<String, String> params = new HashMap<>();
        params.put("functionCode", functionCode);
        params.put("optVersion", "7");
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_shop_receive_common_button_code);
        THHttpPlatFormRequest.builder(getActivity()
                , url)
                .params(params)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<String>>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<String> s) {
                        // A null or empty reason list shows no dialog.
                        if (s != null && s.size() > 0) {
                            showLeaveReasonDialog(recId, functionCode, s);
                        }
                    }
                }).build().get();
    }

    /**
     * 到店记录操作
     *
     * @param recId         到店记录Id
     * @param functionCode  操作功能码
     * @param extParams     服务端约定额外参数
     */
    private void receiveOperation(final String recId, final String functionCode, final JSONArray extParams) {
        // Submits an operation on the record with the collected reasons. The server answers with a
        // result flag plus either keys or a prompt dialog.
        JSONObject recParams = new JSONObject();
        recParams.put("recId", recId);
        recParams.put("extParams", extParams);
        recParams.put("operation", functionCode);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_receive_operation);
        THHttpPlatFormRequest.builder(getActivity()
                , url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(String data) {
                        try {
                            org.json.JSONObject dataInfo = new org.json.JSONObject(data);
                            // A missing "operationResult" counts as false and leads to the prompt
                            // branch.
                            boolean operationResult = dataInfo.optBoolean("operationResult");
                            // 操作成功
                            if (operationResult) {
                                // 根据返回的 queueKey/tagKey 跳转详情
                                ArriveShopQueryConditionsModel queryConditionsModel = JSON.parseObject(data, ArriveShopQueryConditionsModel.class);
                                Logger2.e("ArriveShopReceiveListV4Fragment - doOperations 到店记录操作接口 - 到店记录Id recId = " + recId);
                                // Success opens the detail page, with the returned keys when the
                                // body parses into the model.
                                if (queryConditionsModel != null) {
                                    goToArriveShopDetailWithKey(recId, queryConditionsModel.getQueueKey(), queryConditionsModel.getTagKey());
                                } else {
                                    goToArriveShopDetail(recId);
                                }
                            } else {
                                // 进行弹框展示
                                ArriveShopBindPromptModel verificationModel = JSON.parseObject(dataInfo.optString("promptDialog"), ArriveShopBindPromptModel.class);
                                // Without a prompt model, or with the fragment detached, nothing
                                // is shown.
                                if (verificationModel != null) {
                                    if (getActivity() != null) {
                                        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(getActivity());
                                        dialogBuilder.setTitle(verificationModel.getTitle());
                                        dialogBuilder.setMessage(joinWithNewline(verificationModel.getText()));

                                        // Every server-supplied button only closes the dialog.
                                        for (ArriveShopOrderOperateModel operate : verificationModel.getOperateList()) {
                                            dialogBuilder.addAction(operate.getText(), (dialog, index) -> dismissDialogAction(dialog, index));
                                        }
                                        final QMUIDialog dialog = dialogBuilder.create();
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ITrackUsabilityDispatch service = THServiceManager.get(ITrackUsabilityDispatch.class);
                            if (service != null) {
                                service.trackCodeError(e, "");
                            }
                        }
                    }
                }).build().postBody(recParams);
    }

    /**
     * Closes the dialog; the button index is not used.
     */
    private static void dismissDialogAction(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    /**
     * 拼接带换行符的字符串
     *
     * @param strs 要拼接的字符串集合
     * @return 拼接好带换行符的字符串
     */
    private String joinWithNewline(List<String> strs) {
        // Joins the lines with "\n" between them and no trailing newline. ["a", "b", "c"] gives
        // "a\nb\nc", and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strs.size(); i++) {
            sb.append(strs.get(i));
            sb.append(i != strs.size() - 1 ? "\n" : "");
        }
        return sb.toString();
    }

    /**
     * 点击功能按钮的位置
     *
     * @param recSimpleInfoModel 当前到店记录的数据模型
     * @param viewModel          操作按钮的模型
     */
    private void onFunctionClick(ArriveShopSimpleInfoModelV3 recSimpleInfoModel, ArriveShopFunctionInfoModel viewModel, ArriveRecordListPageJudgeInfo judgeInfo) {
        // Runs a popover operation. The same missing-user and missing-car checks as the bottom
        // button run before the function code is used.
        if (viewModel == null || recSimpleInfoModel == null) {
            return;
        }
        // 判断是否需要补充信息
        if (viewModel.isNeedCompleteUserInfoNew()) {
            // A missing user link only shows a notice; no operation runs.
            THDialogHelper.showOneButtonDialog(getActivity(), "", "未找到车牌关联用户。可让用户扫码到店或让技师手机号迎客。", "我知道了", false
                    , BaseDialog::dismiss);
        } else if (viewModel.isNeedCompleteCarInfo()) {
            showCompleteInfoDialog(recSimpleInfoModel.getRecId(), recSimpleInfoModel.getUserId(), recSimpleInfoModel.getCarId(), viewModel.getNeedCompleteWord());
        } else {
            // 跳转类型及操作
            String functionCode = viewModel.getFunctionCode();
            // Codes not listed below do nothing.
            switch (functionCode) {
                case "FIRST_CHECK":
                    goToPreCheck(recSimpleInfoModel.getRecId());
                    break;
                case "FIRST_CHECK_REPORT":
                    SensorBuryData.trackClickElement("card_click", getPageUrl(), "到店列表 - " + this.pageType + " - 卡片中 - 预检", "");
                    if (welcomeService != null) {
                        // 跳到预检报告
                        welcomeService.goActivityByRouterAndH5Url(getActivity(), viewModel.getRouter());
                    }
                    break;
                case "CANCEL_BAY_NUMBER":
                    SensorBuryData.trackClickElement("card_click", getPageUrl(), "到店列表 - " + this.pageType + " - 卡片中 - 取消排队", "");
                    // Cancelling a queue number first asks the server whether a confirmation or a
                    // leave reason is needed.
                    checkBeforeCancelBayNumber(recSimpleInfoModel.getCurrentBayNumberId(), recSimpleInfoModel.getRecId(), judgeInfo);
                    break;
                case "CANCEL_RESERVE":
                    SensorBuryData.trackClickElement("card_click", getPageUrl(), "到店列表 - " + this.pageType + " - 卡片中 - 取消预约", "");
                    ReverseCancelReasonDialog reserveDialog = ReverseCancelReasonDialog.newInstance(recSimpleInfoModel.getReserveId());
                    // A successful reservation cancel refreshes the list and counts; the message
                    // is toasted either way.
                    reserveDialog.setData(getActivity(), (isSucess, message) -> onReserveCancelResult(reserveDialog, isSucess, message));
                    reserveDialog.setCancelable(true);
                    reserveDialog.show();
                    break;
                case "LEAVE_WITHOUT_CONSUME":
                    SensorBuryData.trackClickElement("card_click", getPageUrl(), "到店列表 - " + this.pageType + " - 卡片中 - 未消费离店", "");
                    // Gray shops use the self-loading reason dialog. Others fetch the reasons
                    // first and build the dialog here.
                    if (judgeInfo != null && judgeInfo.isCarWashGrayShop()) {
                        showCancelLeaveReason(viewModel.getFunctionCode(),recSimpleInfoModel.getRecId());
                    } else {
                        loadLeaveReasons(recSimpleInfoModel.getRecId(), viewModel.getFunctionCode());
                    }
                    break;
                case "CHECK_ORDER":
                    SensorBuryData.trackClickElement("card_click", getPageUrl(), "到店列表 - " + this.pageType  + " - 卡片中 - 查看订单", "");
                    IBusinessFlutterBaseDispatch businessFlutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                    Map<String, Object> arguments = new HashMap<>();
                    arguments.put("userId", recSimpleInfoModel.getUserId());
                    arguments.put("recId", recSimpleInfoModel.getRecId());
                    // The encrypted number is preferred, and the plain one is sent only when it is
                    // missing.
                    if (ObjectUtil.checkNotNull(recSimpleInfoModel.getUserEncryptTel())) {
                        arguments.put("userTel", recSimpleInfoModel.getUserEncryptTel());
                    } else {
                        arguments.put("userTel", recSimpleInfoModel.getUserTel());
                    }
                    arguments.put("carNo", recSimpleInfoModel.getCarPlate());
                    if (businessFlutterBaseDispatch != null) {
                        // Opens the order-centre page with the user, record, phone and plate.
                        businessFlutterBaseDispatch.startFlutterPage(checkOrderPath, arguments, -1, null, true);
                    }
                    break;
            }
        }
    }

    /**
     * 取消排队前，询问回调
     *
     * @param bayNumberId 排号Id
     * @param recId       接待记录Id
     */
    private void checkBeforeCancelBayNumber(final int bayNumberId, final String recId, final ArriveRecordListPageJudgeInfo judgeInfo) {
        // Asks the server what cancelling this queue number requires. Its "goPage" field picks the
        // next step.
        Map<String, String> params = new HashMap<>();
        if (bayNumberId > 0) {
            params.put("bayNumberId", "" + bayNumberId);
        }
        params.put("recId", recId);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_check_before_cancel_bay);
        THHttpPlatFormRequest.builder(getActivity(), url)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(String data) {
                        try {
                            org.json.JSONObject dataInfo = new org.json.JSONObject(data);
                            String resultCode = dataInfo.optString("goPage");
                            String message = dataInfo.optString("message");
                            // SHOW_DIALOG asks for confirmation, and LEAVE_WITHOUT_CONSUME asks
                            // for a reason. A missing or unknown value does nothing.
                            switch (resultCode) {
                                case "SHOW_DIALOG":
                                    // Confirming closes the dialog and cancels the number. The
                                    // other button only closes it.
                                    THDialogHelper.showDialog(activity, "提示", message, false,
                                            "确认取消排号", dialog -> cancelAfterConfirm(bayNumberId, recId, judgeInfo, dialog),
                                            "暂不取消排号", dialog -> dismissBaseDialog(dialog));
                                    break;
                                case "LEAVE_WITHOUT_CONSUME":
                                    // 跳轉到取消排號理由彈窗 判断走哪种类型
                                    if (judgeInfo != null && judgeInfo.isCarWashGrayShop()) {
                                        // Same choice between the two reason flows as in
                                        // onFunctionClick.
                                        showCancelLeaveReason(resultCode, recId);
                                    } else {
                                        loadLeaveReasons(recId, resultCode);
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ITrackUsabilityDispatch service = THServiceManager.get(ITrackUsabilityDispatch.class);
                            if (service != null) {
                                service.trackCodeError(e, "");
                            }
                        }
                    }
                }).build().get();
    }

    /**
     * Closes the dialog and nothing else.
     */
    private static void dismissBaseDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * 确定后，取消接车。
     *
     * @param bayNumberId 排号Id
     * @param recId       到店记录Id
     */
    private void cancelAfterConfirm(final int bayNumberId, final String recId, final ArriveRecordListPageJudgeInfo judgeInfo, BaseDialog dialog) {
        // The dialog closes before the cancel request is sent.
        dialog.dismiss();
        cancelBayNumber(bayNumberId, recId, judgeInfo);
    }

    /**
     * 取消排队
     *
     * @param bayNumberId 排号Id
     * @param recId       接待记录Id
     */
    private void cancelBayNumber(final int bayNumberId, final String recId, final ArriveRecordListPageJudgeInfo judgeInfo) {
        // As elsewhere, a non-positive bay number id is left out.
        JSONObject recParams = new JSONObject();
        if (bayNumberId > 0) {
            recParams.put("bayNumberId", bayNumberId);
        }
        recParams.put("recId", recId);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_cancel_receive_bay_number);
        THHttpPlatFormRequest.builder(getActivity()
                , url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(String data) {
                        try {
                            org.json.JSONObject dataInfo = new org.json.JSONObject(data);
                            String resultCode = dataInfo.optString("resultCode");
                            // SUCCESS reloads the list and counts. FAILED shows a fixed toast.
                            // LEAVE_WITHOUT_CONSUME asks for a leave reason. optString gives ""
                            // for a missing code, which matches no case.
                            switch (resultCode) {
                                case "SUCCESS":
                                    refreshRecordAndList();
                                    break;
                                case "FAILED":
                                    showToast("取消排号失败,请稍后再试");
                                    break;
                                case "LEAVE_WITHOUT_CONSUME":
                                    // 跳轉到取消排號理由彈窗 判断走哪种类型
                                    if (judgeInfo != null && judgeInfo.isCarWashGrayShop()) {
                                        showCancelLeaveReason(resultCode, recId);
                                    } else {
                                        loadLeaveReasons(recId, resultCode);
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ITrackUsabilityDispatch service = THServiceManager.get(ITrackUsabilityDispatch.class);
                            if (service != null) {
                                service.trackCodeError(e, "");
                            }
                        }
                    }
                }).build().postBody(recParams);
    }

    /**
     * The dialog closes and its message is toasted whether or not the cancel worked. Only success
     * refreshes the list and counts.
     */
    private void onReserveCancelResult(ReverseCancelReasonDialog reserveDialog, Boolean isSucess, String message) {
        reserveDialog.dismiss();
        showToast(message);
        if (isSucess) {
            refreshRecordAndList();
        }
    }

    /**
     * 处理继续操作的状态返回
     * @param recId             到店记录ID
     * @param receiveValueJson  返回内容
     */
    private void handleReceiveResultJson(String recId, String receiveValueJson) {
        // Reads the reason dialog's result. Success opens the detail page; otherwise the server's
        // prompt is shown through the welcome service.
        try {
            // 操作成功，跳转详情页
            JSONObject receiveResultObject = JSON.parseObject(receiveValueJson);
            // The flag can be null, so it is null-checked before unboxing.
            Boolean operationResult = receiveResultObject.getBoolean("operationResult");
            if (ObjectUtil.checkNotNull(operationResult) && operationResult) {
                ArriveShopQueryConditionsModel queryConditionsModel = JSON.parseObject(receiveValueJson,
                        ArriveShopQueryConditionsModel.class);
                if (queryConditionsModel != null) {
                    goToArriveShopDetailWithKey(recId, queryConditionsModel.getQueueKey(), queryConditionsModel.getTagKey());
                } else {
                    goToArriveShopDetail(recId);
                }
                // Returns so that a successful result never also shows the prompt.
                return;
            }

            // 操作未成功，弹窗展示
            String dialogModelString = receiveResultObject.getString("promptDialog");
            // No prompt text means nothing is shown.
            if (ObjectUtil.checkNotNull(dialogModelString)) {
                // A fresh service lookup, held in a local that hides the field of the same name.
                IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
                if (welcomeService == null) {
                    return;
                }
                welcomeService.showCarWashCommonDialog(getActivity(), dialogModelString,
                        action -> onCarWashCommonAction(action));
            }
        } catch (Exception e) {
            // Any parse or display error is printed and reported instead of being thrown.
            e.printStackTrace();
            ITrackUsabilityDispatch service = THServiceManager.get(ITrackUsabilityDispatch.class);
            if (service != null) {
                service.trackCodeError(e, "");
            }
        }
    }

    /**
     * 洗车通用弹窗回调
     * @param action 需要执行的方法
     */
    private void onCarWashCommonAction(String action) {
        // Only "REFRESH" reloads. It calls refresh rather than refreshRecordAndList, so
        // recordUpdateListener is not told.
        switch (action) {
            case "REFRESH":
                // 刷新列表
                refresh();
                break;
            default:
                break;
        }
    }
}
