/*
 * Shows one queue of arrival service records ("ToAccept", "ToArrive" and so on) as a paged card
 * list with optional tag filters, and runs the per-card actions. A refresh posts the queue key,
 * tag key and search condition to the gateway. The first response gives the total count, the page
 * size and the full list of record ids. Each pull-up then posts the next slice of those ids. Card
 * buttons and the "more" popover go through serviceSiteOperate to the receive helper or to other
 * screens. Their results come back through onActivityResult, which either switches the queue
 * through recordUpdateListener or refreshes in place.
 */
package com.dortemex.android.business.welcome.arrive.v4.fragment;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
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
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryTagModel;
import com.dortemex.android.business.welcome.arrive.v4.adapter.ArriveServiceSiteAdapter;
import com.dortemex.android.business.welcome.arrive.v4.adapter.ArriveServiceSiteMoreAdapter;
import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteBaseModel;
import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteFunctionInfoModel;
import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteListModel;
import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteModel;
import com.dortemex.android.business.welcome.dialog.NavigateOptionDialog;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.skeleton.SkeletonBuilder;
import com.dortemex.android.business.welcome.skeleton.SkeletonHolder;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.popover.THPopoverListModel;
import com.dortemex.android.lib.uikit.tabselect.THTagBar;
import com.dortemex.android.lib.uikit.tabselect.model.THTagBarModel;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshFooter;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import reservation.view.ServiceSiteOperateListener;

public class ArriveShopListFragment2 extends ArriveShopRecordFragmentBase implements ServiceSiteOperateListener {
    /**
     * Request codes let onActivityResult tell which screen returned. DEPART_REQUEST_CODE must
     * match the thRequestCodeForFlutter value in the Flutter route opened for "DEPARTURE".
     */
    private final int ACCEPT_REQUEST_CODE = 1001;                   //接单活动请求码
    private final int INFO_REQUEST_CODE = 1002;                     //跳转店家信息请求码
    private final int DEPART_REQUEST_CODE = 3003;                     //快速出发请求码
    /**
     * Backing list of the cards, handed to the adapter in initView. Refreshes clear it and
     * load-more pages append to it, followed only by adapter notifications, so it is never
     * reassigned.
     */
    private final List<ArriveServiceSiteModel> siteList = new ArrayList<>();
    /**
     * Record saved when the "DEPARTURE" Flutter page is opened, so the depart call can run once
     * that page returns OK.
     */
    private ArriveServiceSiteBaseModel pendingModel;
    private String queryKey;
    private String queryTagKey;
    private String pageType;
    private String searchConditionType;
    private String searchConditionValue;
    private String acceptType;
    private SmartRefreshLayout smartRefreshLayout;
    private THTagBar tagBar;
    /**
     * initialSkeleton comes from the arguments and decides whether the adapter is first attached
     * through the skeleton wrapper or set on the RecyclerView directly. showMoreBubbleDialog asks
     * for the first card's "more" menu to be opened automatically after a successful load.
     */
    private boolean initialSkeleton;
    private boolean showMoreBubbleDialog;
    /**
     * Ids of every record in the queue, kept from the first response only when the total exceeds
     * one page. onPullLoadMore slices it to request further pages.
     */
    private List<String> bizIds;
    private ArrayList<ArriveShopListQueryTagModel> queryTagModels;
    /**
     * Index in queryTagModels of the selected tag. It is changed only by tag bar clicks.
     */
    private int selectedTagIndex = 0;
    private SkeletonHolder skeletonHolder;
    /**
     * 刷新时是否展示骨架屏
     */
    private boolean skeletonOnRefresh = true;
    /**
     * Popover is kept so a new one can replace it and so onDestroyView can dismiss it.
     */
    private PopoverWindow popover;

    private ArriveServiceSiteMoreAdapter moreAdapter;

    /**
     * rootView is built once and reused until onDestroyView clears it.
     */
    private View rootView;

    public ArriveShopListFragment2() {
    }

    /**
     * 处理孩子节点点击事件
     *
     * @param adapter  列表适配器
     * @param view     被点击的视图
     * @param position 下标位置
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Whole-card taps are handled first, because onViewDetail does its own bounds check on
        // siteList.
        if (view.getId() == R.id.ll_item_root) {
            onViewDetail(position);
            return;
        }

        // Guards against positions that no longer match siteList, for example after a refresh
        // shrank the list.
        if (!ObjectUtil.checkNotNull(siteList) || siteList.size() <= position || position < 0) {
            return;
        }

        ArriveServiceSiteModel targetMode = siteList.get(position);
        if (targetMode == null) {
            return;
        }
        final ArriveServiceSiteBaseModel baseModel = targetMode.getBaseInfo();
        if (baseModel == null) {
            return;
        }

        if (view.getId() == R.id.ll_more_operation) {
            SensorBuryData.trackClickElement("card_click", getPageUrl(), getListTitle() + " - 卡片中 - " + getStatusText() + " - 查看更多", "");
            showMoreMenu(view, baseModel, targetMode.getMoreButtons(), position);
        } else if (view.getId() == R.id.tv_view_onsite_note_information){
            // Remarks open only when the record allows detail viewing, and then the info screen
            // opens straight on its note page.
            if (baseModel.getShowDetail()) {
                SensorBuryData.trackClickElement("card_click", getPageUrl(), getListTitle() + " - 卡片中 - " + getStatusText() + " - 查看备注", "");
                openShopInfo(baseModel.getRecId(), true);
            }
        } else if (view.getId() == R.id.tbtn_navigation_address) {
            // 导航点击处理
            SensorBuryData.trackClickElement("card_click",getPageUrl(), getListTitle() + " - 卡片中 - " + getStatusText() + " - 导航","");
            NavigateOptionDialog dialog = NavigateOptionDialog.newInstance(baseModel.getAddress());
            // The selection callback is a no-op, so the dialog itself handles the chosen
            // navigation app.
            dialog.setData(getActivity(), ArriveShopListFragment2::onNavigationSelected);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private static void onNavigationSelected (Boolean isGaoDe, String packageName) {}


    /**
     * 下拉刷新回调
     *
     * @param refreshLayout 刷新组件
     */
    private void onPullRefresh(final RefreshLayout refreshLayout) {
        // Pull-to-refresh already shows its own header, so the skeleton is suppressed for this one
        // refresh. setRefreshSuccess and setRefreshFail turn it back on.
        skeletonOnRefresh = false;
        reload();
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout 刷新组件
     */
    private void onPullLoadMore(final RefreshLayout refreshLayout) {
        // Pages are counted from 1 after refresh, and page 1 came from the first request, so page
        // n+1 starts at pageIndex*pageSize. Example with pageSize 10 and 25 ids: pulls request
        // [10,20), then [20,25) clipped from 30, then start 30 is past the end.
        int startIndex = pageIndex * pageSize;
        pageIndex++;
        int endIndex = startIndex + pageSize;
        // With no ids left, or none stored, the increment is undone and the footer spinner stopped
        // without a request.
        if (bizIds != null && bizIds.size() > startIndex) {
            if (bizIds.size() < endIndex) {
                endIndex = bizIds.size();
            }
            List<String> subList = bizIds.subList(startIndex, endIndex);
            // A failed request also undoes the pageIndex increment, in setRefreshFail.
            getData(queryKey, queryTagKey, subList);
        } else {
            pageIndex--;
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @SensorsDataInstrumented
    private void onRetryClick3(View v) {
        onRetryRequest();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateRemark(int position, ArriveServiceSiteBaseModel model, String remark, String siteServiceId) {
        // The remark is written into the shared model only while the position still exists in the
        // adapter. siteServiceId is not used.
        if (adapter != null && adapter.getData().size() > position) {
            model.setRemark(remark);
            adapter.notifyItemChanged(position);
        }
    }

    private void onPopoverItemSelected(List<ArriveServiceSiteFunctionInfoModel> moreButtons,
                                       int position,
                                       ArriveServiceSiteBaseModel baseModel,
                                       int index,
                                       String str,
                                       THPopoverListModel model) {

        // The popover index is matched back to moreButtons by position, because showMoreMenu built
        // the menu from that list in the same order.
        if (ObjectUtil.checkNotNull(moreButtons) && index < moreButtons.size()) {
            ArriveServiceSiteFunctionInfoModel moreButtonModel = moreButtons.get(index);
            if (moreButtonModel != null) {
                serviceSiteOperate(position, moreButtonModel.getFunctionCode(), moreButtonModel.getDisplayName(), baseModel);
            }
        }
    }

    private void reload() {
        // Tells the host the queue and tag are unchanged (reload false) before refreshing locally.
        if (recordUpdateListener != null) {
            recordUpdateListener.updateRecordType(queryKey, queryTagKey, false);
        }
        refresh();
    }

    private void applyQueueKey(final String tempQueryKey) {
        applyRecordType(tempQueryKey, queryTagKey);
    }

    private void applyRecordType(final String queryKey, final String queryTagKey) {
        // reload is true only when the queue key differs from the current one, which lets the host
        // decide whether to switch lists. A null or empty key does nothing.
        if (ObjectUtil.checkNotNull(queryKey) && recordUpdateListener != null) {
            // 比较一下queryKey是否变化了
            boolean reload = !queryKey.equals(this.queryKey);
            recordUpdateListener.updateRecordType(queryKey, queryTagKey, reload);
        }
    }

    private void refreshTagBar() {
        if (tagBar == null) {
            return;
        }

        if (queryTagModels != null) {
            List<String> tabList = new ArrayList<>();
            for (ArriveShopListQueryTagModel model : queryTagModels) {
                // Each tab label is name plus count, for example "Today(3)".
                tabList.add(model.getName() + "(" + model.getShowCount() + ")");
            }

            tagBar.setList(tabList);
            // An empty tag key selects the first tab whatever selectedTagIndex holds.
            tagBar.setSelect(TextUtils.isEmpty(queryTagKey) ? 0 : selectedTagIndex);

            tagBar.setVisibility(View.VISIBLE);
        } else {
            tagBar.setVisibility(View.GONE);
        }
    }

    private void showMoreMenu(View view, ArriveServiceSiteBaseModel baseModel,
                              final List<ArriveServiceSiteFunctionInfoModel> moreButtons, final int position) {

        if (getActivity() == null || !ObjectUtil.checkNotNull(moreButtons)) {
            return;
        }

        FragmentActivity activity = getActivity();

        // Any open popover is closed first so only one menu is on screen.
        if (popover != null) {
            if (popover.isShowing()) {
                popover.dismiss();
            }
            popover = null;
        }

        List<THPopoverListModel> menuList = new ArrayList<>();
        for (ArriveServiceSiteFunctionInfoModel model : moreButtons) {
            menuList.add(new THPopoverListModel(model.getFunctionCode(), model.getDisplayName()));
        }
        popover = PopoverWindow.builder(activity)
                .popoverArrowPosition(THPopoverArrowPosition.TOP_LEFT)
                .menuList(menuList)
                .onPopoverMenuItemClickListener((index, str, model) -> onPopoverItemSelected(moreButtons, position, baseModel, index, str, model))
                .build();
        // The popover is lifted 6 dp (converted to pixels) so its arrow sits close to the tapped
        // view.
        popover.show(view, 0, -DensityUtils2.dp2px(6.0F));

    }

    private void showSkeleton() {
        // Any old skeleton is hidden before a new one binds, so two never wrap the same
        // RecyclerView.
        if (skeletonHolder != null) {
            skeletonHolder.hide();
            skeletonHolder = null;
        }
        if (recyclerView == null) {
            return;
        }

        // Four shimmering placeholder rows are shown over the real adapter until the data arrives.
        // setRefreshSuccess and setRefreshFail hide them.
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

    private void initView() {
        tagBar.setOnTagItemClickListener(new THTagBar.OnTagItemClickListener() {
            @Override
            public void onItemClick(int position, View view, THTagBarModel model) {
                // Taps on the tag that is already selected, or on out-of-range positions, do not
                // trigger a reload.
                if (queryTagModels == null || position < 0 || position >= queryTagModels.size() || selectedTagIndex == position) {
                    return;
                }

                queryTagKey = queryTagModels.get(position).getKey();
                selectedTagIndex = position;

                SensorBuryData.trackClickElement("sifttype_click", getPageUrl(), getListTitle() + " - 标签筛选 - " + queryTagModels.get(position).getName(), "");
                reload();
            }
        });
        // An empty queue key defaults to "ToAccept". The adapter, the status text and the notice
        // bar all depend on this key.
        if (TextUtils.isEmpty(queryKey)) {
            queryKey = "ToAccept";
        }

        // 初始化适配器
        adapter = new ArriveServiceSiteAdapter(queryKey, this);

        // With a skeleton, the adapter is attached through SkeletonBuilder, so it is not set on
        // the RecyclerView here.
        if (initialSkeleton) {
            showSkeleton();
        } else {
            recyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(recyclerView);
            adapter.disableLoadMoreIfNotFullPage();
        }
        adapter.setNewData(siteList);

        // 使用线性布局管理器
        try {
            // A layout manager failure is logged and sent to the usability tracker, if that
            // service is registered, instead of crashing view creation.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * Stores every parameter in the arguments bundle. onCreateView reads them back the first time
     * it builds the view.
     */
    public static ArriveShopListFragment2 newInstance(String queryKey, String queryTagKey, String pageType, String searchConditionType, String searchConditionValue, ArrayList<ArriveShopListQueryTagModel> queryTagModels, boolean initialSkeleton, boolean showMoreBubbleDialog) {
        ArriveShopListFragment2 fragment = new ArriveShopListFragment2();
        Bundle args = new Bundle();

        args.putString("queryKey", queryKey);
        args.putString("queryTagKey", queryTagKey);
        args.putString("pageType", pageType);
        args.putString("searchConditionType", searchConditionType);
        args.putString("searchConditionValue", searchConditionValue);
        args.putParcelableArrayList("queryTagModels", queryTagModels);
        args.putBoolean("initialSkeleton", initialSkeleton);
        args.putBoolean("showMoreBubbleDialog", showMoreBubbleDialog);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 通过解密方式获得虚拟号
     *
     * @param encryptPhoneNumber 加密的号码
     */
    private void decryptVirtualNum(String encryptPhoneNumber) {
        // Opens the number lookup through PrivateNumberUtil with the "arrivalRecord" source and
        // the value 3. It does nothing for an empty encrypted number.
        if (ObjectUtil.checkNull(encryptPhoneNumber)) {
            return;
        }
        PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
        privateNumberUtil.getVirtualNumByDecrypt(this.getActivity(), encryptPhoneNumber, "arrivalRecord", 3);
    }

    private void decryptVirtualNumByType(String encryptPhoneNumber, String type) {
        // Returns only when both values are empty. If either one is present, the lookup still
        // runs.
        if (!ObjectUtil.checkNotNull(encryptPhoneNumber) && !ObjectUtil.checkNotNull(type)) {
            return;
        }
        PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
        privateNumberUtil.getVirtualNumByDecrypt(this.getActivity(), encryptPhoneNumber, type, "arrivalRecord", 3);
    }

    /**
     * Shows the detail page for the card, but only when the record allows it.
     */
    private void onViewDetail(int position) {
        if (!ObjectUtil.checkNotNull(siteList) || siteList.size() <= position) {
            return;
        }

        ArriveServiceSiteModel targetMode = siteList.get(position);
        if (targetMode == null) {
            return;
        }
        final ArriveServiceSiteBaseModel baseModel = targetMode.getBaseInfo();
        if (baseModel != null && baseModel.getShowDetail()) {
            SensorBuryData.trackClickElement("card_click", getPageUrl(), getListTitle() + " - 卡片中 - " + getStatusText() + " - 查看详情", "");
            openShopInfo(baseModel.getRecId(), false);
        }
    }

    private String getListTitle() {
        // Title text used in every tracking event on this page.
        return "服务列表 - " + pageType;
    }

    private String getStatusText() {
        // Tracking label for the queue. "ToAccept", a null key and any unknown key all give the
        // default label.
        String status = "待接单";
        if (ObjectUtil.checkNotNull(queryKey)) {
            switch (queryKey) {
                case "ToArrive":
                    status = "待到达";
                    break;
                case "ToDeparture":
                    status = "待出发";
                    break;
                case "Working":
                    status = "施工中";
                    break;
                case "Finished":
                    status = "已完结";
                    break;
            }
        }

        return status;
    }

    public String getPageUrl() {
        return "/welcome/arriveShopListV3";
    }

    /**
     * 进入预约记录，门店信息界面
     *
     * @param recId  预约记录Id
     * @param isNote 是否打开备注页
     */
    private void openShopInfo(String recId, boolean isNote) {
        Intent intent = new Intent(getActivity(), ArriveShopInfoActivity.class);
        intent.putExtra("recId", recId);
        intent.putExtra("isOpenNote", isNote);
        // INFO_REQUEST_CODE routes the result to the queue and tag handling in onActivityResult.
        // openTransparent is called right after start.
        this.startActivityForResult(intent, INFO_REQUEST_CODE);
        openTransparent();
    }

    public void getData(final String queryKey, final String queryTagKey, final List<String> bizIds) {
        JSONObject body = new JSONObject();
        // Empty queue or tag keys are left out of the body rather than sent blank.
        if (!TextUtils.isEmpty(queryKey)) {
            body.put("queueKey", queryKey);
        }
        if (!TextUtils.isEmpty(queryTagKey)) {
            body.put("tagKey", queryTagKey);
        }
        JSONObject searchCondition = new JSONObject();
        searchCondition.put("type", searchConditionType);
        // For the "Date" condition type the value is sent as an empty string. Any other type sends
        // searchConditionValue.
        searchCondition.put("value", "Date".equals(searchConditionType) ? "" : searchConditionValue);
        body.put("searchCondition", searchCondition);

        // bizIds is present only for load-more pages. refresh passes null so the server returns
        // the first page together with the full id list.
        if (ObjectUtil.checkNotNull(bizIds)) {
            body.put("bizIds", bizIds);
        }

        String api = getApi(AppConfig.getShopGateWayHost(), R.string.business_welcome_battery_record_list);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .loading(true)
                .response(new THHttpPlatFormResponse<ArriveServiceSiteListModel>() {
                    @Override
                    public void failed(int code, String msg, String errorMsg) {
                        // On a network or server failure the message is toasted, and the empty
                        // view says "系统异常" when the list has nothing.
                        setRefreshFail(code, msg, "系统异常");
                    }

                    @Override
                    public void success(ArriveServiceSiteListModel arriveServiceSiteListModel) {
                        if (arriveServiceSiteListModel != null) {
                            setRefreshSuccess(arriveServiceSiteListModel);
                        } else {
                            // A null body is treated as a failure with code 0 and shows "此处暂无内容".
                            setRefreshFail(0, "", "此处暂无内容");
                        }
                    }
                })
                .build().postBody(body);
    }

    public void setRefreshFail(int code, String msg) {
        setRefreshFail(code, msg, "");
    }

    public void setRefreshSuccess(ArriveServiceSiteListModel model) {
        // The next non-pull refresh shows the skeleton again.
        skeletonOnRefresh = true;
        // isFirstPage is still true here because onRefreshSuccess only clears it later. That lets
        // tag counts, totals and the id list update only on a refresh.
        if (isFirstPage) {
            refreshTagBar();
        }
        if (model != null) {
            acceptType = model.getAcceptType();
            List<ArriveServiceSiteModel> receiveList = model.getReceives();
            if (isFirstPage) {
                totalCount = model.getTotalCount();
                pageSize = model.getPageSize();
                List<String> bizIdList = model.getBizIds();
                // Ids are kept only when more than one page exists. Example: total 25 and pageSize
                // 10 keeps all 25 ids, while total 8 keeps none.
                if (totalCount > pageSize && ObjectUtil.checkNotNull(bizIdList)) {
                    if (this.bizIds == null) {
                        this.bizIds = new ArrayList<>();
                    } else {
                        this.bizIds.clear();
                    }
                    this.bizIds.addAll(bizIdList);
                }
                siteList.clear();
            }

            if (receiveList != null && receiveList.size() > 0) {
                siteList.addAll(receiveList);
            }

            // When one response already holds every record, the stored ids are cleared so later
            // pulls request nothing.
            if (receiveList != null && receiveList.size() == totalCount && bizIds != null) {
                bizIds.clear();
            }
        }
        onRefreshSuccess();
        if (skeletonHolder != null) {
            skeletonHolder.hide();
            skeletonHolder = null;
        }

        // 检查是否需要展示气泡
        if (showMoreBubbleDialog && recyclerView != null && "ToAccept".equalsIgnoreCase(ArriveShopListFragment2.this.queryKey)) {
            if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                // The 200 ms delay lets the RecyclerView lay out the first card before its "more"
                // button is clicked programmatically, which opens the same popover a user tap
                // would.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            View firstView = ((LinearLayoutManager) layoutManager).findViewByPosition(0);
                            if (firstView != null) {
                                View moreOperation = firstView.findViewById(R.id.ll_more_operation);
                                if (moreOperation != null) {
                                    moreOperation.performClick();
                                    // The parent host is told to turn the flag off after the menu
                                    // is opened.
                                    if (getParentFragment() instanceof ShowMoreBubbleHost) {
                                        ((ShowMoreBubbleHost)getParentFragment()).setShowMoreBubbleDialog(false);
                                    }
                                }
                            }
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public void updateSearchConditionValue(String searchConditionValue, boolean reload) {
        // Only stores the value. Fetching happens on the next refresh, whatever reload says.
        this.searchConditionValue = searchConditionValue;
    }

    @Override
    public void updateList(String queryKey, String queryTagKey, boolean reload) {
        // Only stores the keys. The reload flag is ignored here.
        this.queryKey = queryKey;
        this.queryTagKey = queryTagKey;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK){
            if (requestCode == ACCEPT_REQUEST_CODE ){
                if (data != null){
                    String queueKey = data.getStringExtra("queueKey");
                    // Accepting an order can move the record to another queue. applyQueueKey tells
                    // the host to switch when the returned key differs.
                    applyQueueKey(queueKey);
                }
            } else if (requestCode == INFO_REQUEST_CODE) {
                if (data != null) {
                    String queueKey = data.getStringExtra("queueKey");
                    if (!TextUtils.isEmpty(queueKey)) {
                        String recId = data.getStringExtra("recId");
                        String tagKey = data.getStringExtra("tagKey");
                        // reload is true when the info screen returned a different queue, in which
                        // case the host handles the switch.
                        boolean reload = !TextUtils.equals(queryKey, queueKey);
                        // 列表没有变化时，检查tagKey是否在标签列表中
                        if (!reload && ObjectUtil.checkNotNull(tagKey)) {
                            if (queryTagModels != null) {
                                boolean contain = false;
                                for (ArriveShopListQueryTagModel model : queryTagModels) {
                                    if (model != null && TextUtils.equals(model.getKey(), tagKey)) {
                                        contain = true;
                                        break;
                                    }
                                }

                                if (!contain) {
                                    tagKey = queryTagKey;
                                }

                                if (contain) {
                                    queryTagKey = tagKey;
                                }
                            }
                        }
                        // With reload false, applyRecordType does not cause a reload, so the
                        // refresh below is needed to show the changes.
                        applyRecordType(queueKey, tagKey);

                        //在列表没有变化时，手动刷新一下
                        if (!reload) {
                            refresh();
                        }
                    }
                }
            } else if (requestCode == DEPART_REQUEST_CODE) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                        // The Flutter result is written to JSON and read back as a map, so only
                        // the shape of its "data" entry matters. Departure proceeds only when that
                        // entry is Boolean true.
                        String resultStr = JSON.toJSONString(bundle.get("ActivityResult"));
                        HashMap hashMap = JSON.parseObject(resultStr, HashMap.class);
                        if (ObjectUtil.checkNotNull(hashMap)) {
                            Object dataFlag = hashMap.get("data");
                            if (dataFlag instanceof Boolean) {
                                if ((boolean) dataFlag && pendingModel != null) {
                                    // pendingModel holds the record that was chosen before the
                                    // Flutter page opened.
                                    WelcomeReceiveHelper.getInstance().serviceSiteOperateDepart(pendingModel.getRecId(), pendingModel.getOrderId(), true, getActivity(),(tempQueryKey)-> ArriveShopListFragment2.this.applyQueueKey(tempQueryKey));
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated once. Arguments are read and initView runs only on that first
        // build, or again after onDestroyView cleared rootView.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_arrive_shop_list_v3, null);
            tagBar = rootView.findViewById(R.id.tb_faslv3_query_tag);
            smartRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            smartRefreshLayout.setRefreshHeader(new LanHuRefreshHeader(getActivity()));
            smartRefreshLayout.setRefreshFooter(new LanHuRefreshFooter(getActivity()));
            recyclerView = rootView.findViewById(R.id.recyclerView);
            // Pull-down restarts from page 1 and pull-up requests the next id slice.
            smartRefreshLayout.setOnRefreshListener(refreshLayout -> onPullRefresh(refreshLayout));
            smartRefreshLayout.setOnLoadmoreListener(refreshLayout -> onPullLoadMore(refreshLayout));
            Bundle args = getArguments();
            if (args != null) {
                pageType = args.getString("pageType");

                queryKey = args.getString("queryKey");
                queryTagKey = args.getString("queryTagKey");
                queryTagModels = args.getParcelableArrayList("queryTagModels");

                initialSkeleton = args.getBoolean("initialSkeleton");
                showMoreBubbleDialog = args.getBoolean("showMoreBubbleDialog");

                searchConditionType = args.getString("searchConditionType");
                searchConditionValue = args.getString("searchConditionValue");
            }
            initView();
        }

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Clearing rootView forces onCreateView to inflate again and reread the arguments next
        // time.
        tagBar = null;
        rootView = null;

        // An open popover is dismissed so no window stays on screen for a destroyed view.
        if (popover != null) {
            if (popover.isShowing()) {
                popover.dismiss();
            }
            popover = null;
        }
        super.onDestroyView();
    }

    @Override
    public void serviceSiteOperate(int position, String key, String displayName, ArriveServiceSiteBaseModel model) {
        // Called both from card buttons and from the popover through onPopoverItemSelected. Any
        // action lambda passed to the helper can switch the queue through applyQueueKey.
        if (key == null) {
            return;
        }

        if (model == null) {
            return;
        }

        SensorBuryData.trackClickElement("card_click", getPageUrl(), getListTitle() + " - 卡片中 - " + getStatusText() + " - " + displayName, "");

        switch (key) {
            // 接单
            case "ACCEPT_ORDER":
                WelcomeReceiveHelper.getInstance().serviceSiteAccept(acceptType, model.getExpectDate(), model.getAddress(), model.getIsTodayOrder(), model.getRecId(), model.getOrderId(), model.getUserEncryptTel(), model.getUserTel(), true, getActivity(), this, ACCEPT_REQUEST_CODE, (tempQueryKey)-> ArriveShopListFragment2.this.applyQueueKey(tempQueryKey));
                break;
            // 到达
            case "ARRIVED":
                WelcomeReceiveHelper.getInstance().serviceSiteOperateArrive(model.getRecId(), model.getOrderId(), true, getActivity(),(tempQueryKey)-> ArriveShopListFragment2.this.applyQueueKey(tempQueryKey));
                break;
            // 快速出发
            case "DEPARTURE":
                // The record is saved and the Flutter tool page is opened. The departure itself
                // runs in onActivityResult under DEPART_REQUEST_CODE, and nothing happens if the
                // dispatch service is missing.
                IBusinessFlutterBaseDispatch dispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                if (dispatch != null) {
                    pendingModel = model;
                    dispatch.startFlutterPage("/th_flutter_router/checkCar/construction/tools?thRequestCodeForFlutter=3003&thFlutterOpaque=false");
                }
                break;
            // 提交异常
            case "SUBMIT_REJECT":
                WelcomeReceiveHelper.getInstance().feedBackAbnormal(model.getRecId(), getPageUrl(), getListTitle(), getActivity(),(tempQueryKey)-> ArriveShopListFragment2.this.applyQueueKey(tempQueryKey));
                break;
            // 联系客户
            case "CONTACT_CUSTOMER":
                // Passes the encrypted number and the plain number as the lookup's two values.
                decryptVirtualNumByType(model.getUserEncryptTel(), model.getUserTel());
                break;
            // 添加备注
            case "ADD_REMARK":
                // The new remark is written into the card locally rather than by reloading the
                // list.
                WelcomeReceiveHelper.getInstance().addRemark(model.getRecId(), getActivity(), (String remark, String siteServiceId) -> updateRemark(position, model, remark, siteServiceId));
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the query state on an existing fragment without fetching. The caller must trigger
     * refresh to load data for the new state.
     */
    public ArriveShopListFragment2 setQueryParams(String queryKey,
                                                  String queryTagKey,
                                                  String pageType,
                                                  String searchConditionType,
                                                  String searchConditionValue,
                                                  ArrayList<ArriveShopListQueryTagModel> queryTagModels,
                                                  boolean initialSkeleton,
                                                  boolean showMoreBubbleDialog) {

        this.queryKey = queryKey;
        this.queryTagKey = queryTagKey;

        this.pageType = pageType;

        this.searchConditionType = searchConditionType;
        this.searchConditionValue = searchConditionValue;

        this.queryTagModels = queryTagModels;

        this.initialSkeleton = initialSkeleton;

        this.showMoreBubbleDialog = showMoreBubbleDialog;

        // The field gets the "ToAccept" default and the adapter follows it, but the bundle below
        // stores the raw parameter, which may be empty. initView applies the same default when it
        // reads it.
        if (TextUtils.isEmpty(queryKey)) {
            this.queryKey = "ToAccept";
        }

        if (this.adapter != null && this.adapter instanceof ArriveServiceSiteAdapter) {
            ((ArriveServiceSiteAdapter) this.adapter).setQueryKey(this.queryKey);
        }

        refreshTagBar();

        // Both branches write the same keys, so the arguments match these parameters if the view
        // is rebuilt.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            args.putString("queryKey", queryKey);
            args.putString("queryTagKey", queryTagKey);

            args.putString("pageType", pageType);

            args.putString("searchConditionType", searchConditionType);
            args.putString("searchConditionValue", searchConditionValue);
            args.putParcelableArrayList("queryTagModels", queryTagModels);

            args.putBoolean("initialSkeleton", initialSkeleton);
            args.putBoolean("showMoreBubbleDialog", showMoreBubbleDialog);

            this.setArguments(args);
        } else {
            args.putString("queryKey", queryKey);
            args.putString("queryTagKey", queryTagKey);

            args.putString("pageType", pageType);

            args.putString("searchConditionType", searchConditionType);
            args.putString("searchConditionValue", searchConditionValue);
            args.putParcelableArrayList("queryTagModels", queryTagModels);

            args.putBoolean("initialSkeleton", initialSkeleton);
            args.putBoolean("showMoreBubbleDialog", showMoreBubbleDialog);
        }

        return this;
    }

    @Override
    public void onRefreshFail() {
        onRefreshFail("");
    }

    public void onRefreshFail(String emptyMsg) {
        // Load-more failures mark the adapter footer as failed. The retry empty view appears only
        // when no cards are shown.
        if (adapter != null) {
            if (!isFirstPage) {
                adapter.loadMoreFail();
            }
            if (adapter.getData().size() == 0 && getActivity() != null) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_layout_load_fail, null);
                // Retry goes through onRetryRequest, which calls reload.
                emptyView.findViewById(R.id.bt_retry).setOnClickListener(this::onRetryClick3);
                ((TextView) emptyView.findViewById(R.id.tv_bwllf_text)).setText(emptyMsg);
                adapter.setEmptyView(emptyView);
                adapter.isUseEmpty(true);
                adapter.notifyDataSetChanged();
            }
        }
        if (isFirstPage) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
        } else {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onRefreshSuccess() {
        // Clearing isFirstPage here is what makes later responses count as load-more pages.
        if (isFirstPage) {
            isFirstPage = false;
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
        } else {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        int size = siteList.size();
        // With totalCount 0, pages are judged by list size. Example with pageSize 10 and pageIndex
        // 2: size 20 enables more, size 15 disables it, and size 10 leaves the setting unchanged.
        if (totalCount == 0) {
            if (size > 0){
                if (pageSize * pageIndex - size == 0){
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                } else if (pageSize * pageIndex - size != pageSize) {
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    }
                }
            } else {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.setEnableLoadmore(false);
                }
            }

        } else {
            if (smartRefreshLayout != null) {
                // Otherwise hasNextPage decides from the page index and the server total.
                smartRefreshLayout.setEnableLoadmore(hasNextPage(pageIndex, totalCount, pageSize));
            }
        }
        // An empty result shows the plain empty view. A list that holds the whole total gets a
        // single end footer, and a partial list has it removed.
        if (size == 0) {
            emptyView = (QMUIEmptyView) LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_empty_view, null, false);
            adapter.setEmptyView(emptyView);
            adapter.isUseEmpty(true);
        } else {
            int footViewCount = adapter.getFooterLayoutCount();
            if (size == totalCount) {
                if (footViewCount == 0) {
                    View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_layout_footer, null);
                    adapter.setFooterView(footerView);
                }
            } else {
                if (footViewCount != 0) {
                    adapter.removeAllFooterView();
                }
            }
            adapter.isUseEmpty(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void setRefreshFail(int code, String msg, String emptyText) {
        // A failed refresh empties the list. A failed load-more keeps the cards and undoes the
        // page increment from onPullLoadMore.
        if (isFirstPage) {
            siteList.clear();
            if (smartRefreshLayout != null) {
                smartRefreshLayout.setEnableLoadmore(false);
            }
        } else {
            pageIndex--;
        }
        showToast(msg);
        skeletonOnRefresh = true;
        onRefreshFail(emptyText);
        if (skeletonHolder != null) {
            skeletonHolder.hide();
            skeletonHolder = null;
        }
    }

    @Override
    public void onRetryRequest() {
        reload();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Resets paging so the next response replaces siteList and pageIndex 1 counts as the first
        // page.
        isFirstPage = true;
        pageIndex = 1;
        if (skeletonOnRefresh) {
            showSkeleton();
        }
        getData(queryKey, queryTagKey, null);

        if (rootView != null) {
            // The accept notice bar is shown only for the "ToAccept" queue.
            rootView.findViewById(R.id.tb_faslv3_to_accept_notice_bar).setVisibility("ToAccept".equalsIgnoreCase(queryKey) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Implemented by a parent fragment that wants to know when the automatic "more" bubble has
     * been shown.
     */
    public interface ShowMoreBubbleHost {
        void setShowMoreBubbleDialog(boolean showMoreBubbleDialog);
    }
}
