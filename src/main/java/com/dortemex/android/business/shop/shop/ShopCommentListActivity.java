/*
 * Shows a paged list of one shop's customer comments, with three filter tabs (service category,
 * rating level, reply status) and per-category sub-scores. onCreate reads the intent extras, then
 * runs initParams, initTitleBar, initView, initTabs and initListener in that order, because the
 * tabs need the views built and the filter state parsed first. loadComments then posts the current
 * filters and appends each page to commentList, the list the adapter was given. Filter changes
 * update serviceType, typeList or hasComment, and go through refreshTab to onRetryRequest, which
 * resets to page 1 and reloads. Replies written on the reply screen return through
 * onActivityResult with request code 3008 and are attached to the clicked comment.
 */
package com.dortemex.android.business.shop.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.ShopService;
import com.dortemex.android.business.shop.shop.dialog.CommentScoreDetailDialog;
import com.dortemex.android.business.shop.shop.adapter.ShopCommentAdapter;
import com.dortemex.android.business.shop.shop.model.Comment;
import com.dortemex.android.business.shop.shop.model.CommentModel;
import com.dortemex.android.business.shop.shop.model.CommentReply;
import com.dortemex.android.business.shop.shop.model.ScreenModel;
import com.dortemex.android.business.shop.shop.model.ShopCommentDetailModel;
import com.dortemex.android.business.shop.shop.model.ShopCommentModel;
import com.dortemex.android.business.shop.shop.model.ShopRatingInfo;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.business.shop.view.ExpandTabView;
import com.dortemex.android.business.shop.view.ViewLeft;
import com.dortemex.android.business.shop.view.ViewMiddle;
import com.dortemex.android.business.shop.view.ViewRight;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened through the router path /shop/commentList. pageIndex, totalCount, isRefresh,
 * swipeRefreshLayout, recyclerView, baseQuickAdapter and the onRefreshSuccess/onRefreshFail hooks
 * are inherited from the base list activity.
 */
@Route(path = "/shop/commentList")
public class ShopCommentListActivity extends BaseListActivity {

    private ExpandTabView expandTabView;
    private ViewLeft leftTabView;
    private ViewMiddle middleTabView;
    private ViewRight rightTabView;
    /**
     * List order is the tab position (0 left, 1 middle, 2 right), which indexOfTab and setTitle
     * rely on.
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    /**
     * Same list instance that initView hands to the adapter, so loadComments appends straight into
     * what the adapter shows.
     */
    ArrayList<Comment> commentList;
    ShopCommentAdapter commentAdapter;
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * One of ALL, TR, BY, MR, FW or PQ. It selects the cached stats in updateRatingTexts and is
     * sent as the category filter.
     */
    private String serviceType = "ALL";
    /**
     * Rating-level filter. 0 means every level; a value n from 1 upward refers to
     * middleTabView.comments at index n-1.
     */
    private List<Integer> typeList = new ArrayList<>();
    /**
     * Reply-status filter. "0" matches right tab position 0, "2" matches position 1, and "1"
     * matches position 2.
     */
    private String hasComment = "0";
    private String shopId;
    TextView attitudeRateText, abilityRateText;
    TextView environmentRateText;
    @Autowired(name = "params")
    String screenParams;
    private String startDate;
    private String endDate;
    private String orderId;
    /**
     * Indexes leftTabView.items in initTabs and picks the starting serviceType in initView.
     */
    private int initialType;//0全部，1轮胎,2保养,3美容,4安装,5钣喷
    /**
     * Each category starts as an empty object, so updateRatingTexts can read one before the
     * statistics request returns.
     */
    ShopRatingInfo byStat = new ShopRatingInfo(), fwStat = new ShopRatingInfo(), trStat = new ShopRatingInfo(), mrStat = new ShopRatingInfo(), pqStat = new ShopRatingInfo(), allStat = new ShopRatingInfo();
    /**
     * True when no orderId was passed. It decides whether the filter bar is shown and whether
     * statistics are loaded.
     */
    private boolean orderIdEmpty;

    /**
     * 获取评价列表
     */
    private void loadComments() {
        // When offline, it shows a toast and returns without calling onRefreshSuccess or
        // onRefreshFail.
        if (!NetworkUtils.checkNet(this)) {
            try {
                showToast("您的网络已断开");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        JSONObject param = new JSONObject();
        param.put("shopId", shopId);
        // The page number is sent as a string; the page size is fixed at 10.
        param.put("pageIndex", pageIndex + "");
        param.put("types", this.typeList);
        // The ALL category is sent as an empty serviceType, not as the literal "ALL".
        if (TextUtils.equals(serviceType, "ALL")) {
            param.put("serviceType", "");
        } else {
            param.put("serviceType", serviceType);
        }
        param.put("hasComment", hasComment);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("pageSize", "10");
        // commentOrderId is added only when an order was given on launch.
        if (!TextUtils.isEmpty(orderId)) {
            param.put("commentOrderId", orderId);
        }
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_comment_v2))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<ShopCommentModel>() {
                    @Override
                    public void failed(int code, String msg, String failtureNo) {
                        // Shows the server message, then lets the base class end its refresh
                        // state.
                        showToast(msg);
                        onRefreshFail();
                    }

                    @Override
                    public void success(ShopCommentModel shopCommentModel) {
                        // totalCount feeds the base class paging. onRefreshSuccess runs even when
                        // the model or its page info is null, so the loading state still ends.
                        if (shopCommentModel != null && shopCommentModel.getPageInfo() != null) {
                            totalCount = shopCommentModel.getPageInfo().getTotal();
                            List<Comment> commentList = shopCommentModel.getPageInfo().getList();
                            if (commentList != null) {
                                // The local commentList hides the field, so the field is reached
                                // through the outer instance. Pages accumulate until
                                // onRetryRequest clears them.
                                ShopCommentListActivity.this.commentList.addAll(commentList);
                            }
                        }
                        onRefreshSuccess();
                    }
                })
                .build().postBody(param);
    }

    /**
     * Fetches rating statistics for every service category. Each one is cached by type code, the
     * overall rates go to the left tab, and the sub-score texts are redrawn for the category now
     * chosen.
     */
    private void loadCommentStatistics() {
        ShopService.getInstance().getShopCommentDetailMore(shopId, this, true, true, new IDispatchTwoResultCallback<Boolean, String>() {
            @Override
            public void callback(Boolean success, String result) {

                if (success) {
                    ShopCommentDetailModel shopCommentDetailModel = JSON.parseObject(result, ShopCommentDetailModel.class);
                    List<ShopRatingInfo> shopRatingInfos = shopCommentDetailModel.getStatisticses();
                    for (int i = 0; i < shopRatingInfos.size(); i++) {
                        // Unknown type codes are skipped. If a code appears twice, the later entry
                        // replaces the earlier one.
                        switch (shopRatingInfos.get(i).getType()) {
                            case "ALL":
                                allStat = shopRatingInfos.get(i);
                                break;
                            case "BY":
                                byStat = shopRatingInfos.get(i);
                                break;
                            case "TR":
                                trStat = shopRatingInfos.get(i);
                                break;
                            case "FW":
                                fwStat = shopRatingInfos.get(i);
                                break;
                            case "PQ":
                                pqStat = shopRatingInfos.get(i);
                                break;
                            case "MR":
                                mrStat = shopRatingInfos.get(i);
                                break;
                        }
                    }
                    // This combined object carries only each category's commentRate, which the
                    // left tab shows beside its items.
                    ShopRatingInfo shopRatingInfos2 = new ShopRatingInfo();

                    shopRatingInfos2.setALLRating(allStat.getCommentRate());

                    shopRatingInfos2.setBYRating(byStat.getCommentRate());
                    shopRatingInfos2.setTRRating(trStat.getCommentRate());
                    shopRatingInfos2.setMRRating(mrStat.getCommentRate());
                    shopRatingInfos2.setFWRating(fwStat.getCommentRate());
                    shopRatingInfos2.setPQRating(pqStat.getCommentRate());
                    leftTabView.setShopCommentDetails(shopRatingInfos2);
                    // Redrawn here because the user may have switched category before the
                    // statistics arrived.
                    updateRatingTexts(serviceType);
                } else {
                    showToast(result);
                }
            }
        });
    }

    /**
     * 返回选项卡视图所在的位置，找不到时返回 -1
     */
    private int indexOfTab(View view) {
        for (int i = 0; i < tabViews.size(); i++) {
            // Compares by reference, so only the exact view instances added in initTabs match.
            if (tabViews.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    private String buildTypeLabel() {
        // [0], or any list that contains 0, gives the all-comments label, and so does any three
        // selections. Two selections give the multi-select label. One selection, e.g. [2], gives
        // middleTabView.comments.get(1).getName(). An empty list gives "".
        return typeList.size() == 3 || typeList.contains(0) ? "全部评价" : typeList.size() == 2 ? "多选" : typeList.size() == 1 ? middleTabView.comments.get(typeList.get(0) - 1).getName() : "";
    }

    private void initParams() {
        // The shop id defaults to the one from the shop service and may be replaced by the one in
        // screenParams.
        IBusinessShopService service = THServiceManager.get(IBusinessShopService.class);
        shopId = service.getShopId();
        if (!TextUtils.isEmpty(screenParams)) {
            ScreenModel screenModel = JSON.parseObject(screenParams, ScreenModel.class);
            // A "negative" commentType narrows typeList to [3].
            if (TextUtils.equals(screenModel.getCommentType(), "negative")) {
                typeList.clear();
                typeList.add(3);
            }
            // An explicit type list replaces the list object itself and overrides the negative
            // preset. If params exist but set neither, typeList stays empty and the middle title
            // is "".
            if (ObjectUtil.checkNotNull(screenModel.getType())) {
                typeList = screenModel.getType();
            }
            if (ObjectUtil.checkNotNull(screenModel.getShopId())) {
                shopId = screenModel.getShopId();
            }
            startDate = screenModel.getStartDate();
            endDate = screenModel.getEndDate();
            // hasComment keeps its "0" default when the params leave it empty.
            if (!TextUtils.isEmpty(screenModel.getHasComment())) {
                hasComment = screenModel.getHasComment();
            }
        } else {
            // Without params every rating level is selected.
            typeList.add(0);
        }
    }

    /**
     * 初始化选项卡数据
     */
    private void initTabs() {
        // Order added here fixes the tab positions 0, 1 and 2 used everywhere else.
        tabViews.add(leftTabView);
        tabViews.add(middleTabView);
        tabViews.add(rightTabView);
        tabTitles = new ArrayList<>();
        tabTitles.add("分类");
        tabTitles.add("好评程度");
        tabTitles.add("回复状态");
        // 添加视图数据
        expandTabView.setValue(tabTitles, tabViews);
        // 设置第一、第二个选项卡的默认文字,以及选中状态
        expandTabView.setTitle(leftTabView.items[initialType], 0);
        // initialType must fall within leftTabView.items, which the setTitle call above already
        // indexes.
        leftTabView.adapter.setSelectedPosition(initialType);
        // Maps hasComment to the right-tab row the same way onRightTabSelected maps it back. An
        // unrecognised value leaves the adapter's default selection.
        if (TextUtils.isEmpty(hasComment) || TextUtils.equals(hasComment, "0")) {
            rightTabView.adapter.setSelectedPosition(0);
        } else if (TextUtils.equals(hasComment, "2")) {
            rightTabView.adapter.setSelectedPosition(1);
        } else if (TextUtils.equals(hasComment, "1")) {
            rightTabView.adapter.setSelectedPosition(2);
        }
        // Syncs the middle checkmarks and title with typeList as parsed in initParams.
        refreshMiddleSelection();
    }

    /**
     * 初始化事件响应
     */
    private void initListener() {
        //左边筛选条件点击
        leftTabView.setOnSelectListener((position, title) -> onLeftTabSelected(position, title));
        //中间条件点击
        middleTabView.setOnSelectListener(new ViewMiddle.MiddleSelectListener() {

            @Override
            public void getValue(List<Integer> values) {
                // An empty selection is rejected and typeList stays unchanged, so the last valid
                // filter remains in effect.
                if (values.size() == 0) {
                    showToast("请至少选一项");
                    return;
                }
                // Mutates the existing list in place rather than swapping references, then reloads
                // through refreshTab.
                typeList.clear();
                typeList.addAll(values);
                refreshTab(middleTabView, buildTypeLabel());
            }

            @Override
            public void recover() {
                // Rebuilds the checkmarks from typeList, so toggles the user never confirmed are
                // dropped.
                refreshMiddleSelection();
            }
        });

        //右侧条件点击
        rightTabView.setOnSelectListener((position, title) -> onRightTabSelected(position, title));

        //按钮点击
        expandTabView.setOnButtonClickListener((pos) -> onTabButtonClick(pos));
        //关闭时的回调
        expandTabView.setDismissCallback(position -> setText(position));
    }

    /**
     * 标题栏和主题初始化
     */
    private void initTitleBar() {
        View viewTitlebarRef = findViewById(R.id.view_title_bar_ref);

        //公用加载Titlebar
        TitleBarViews titleBarView = new TitleBarViews(viewTitlebarRef);
        titleBarView.titleView.setVisibility(View.VISIBLE);
        titleBarView.titleView.setText("用户评价");
        //返回
        titleBarView.backContainer.setVisibility(View.VISIBLE);
        // Closes the screen first, then reports the click to analytics.
        titleBarView.backContainer.setOnClickListener(v -> {
            finishTransparent();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //标题栏和主色调
        setTitleBarColor(titleBarView.statusBarView, R.color.th_color_white);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // 控件绑定
        expandTabView = findViewById(R.id.expandtab_view);
        // These fields are inherited and must be bound before initSwipeRefreshLayout and
        // initRecycleView use them below.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        attitudeRateText = findViewById(R.id.tv_taidufs);
        abilityRateText = findViewById(R.id.tv_nenglifs);
        environmentRateText = findViewById(R.id.tv_huanjingfs);
        // 初始化选项卡选项
        leftTabView = new ViewLeft(this);
        middleTabView = new ViewMiddle(this);
        rightTabView = new ViewRight(this);

        //指定了订单时隐藏筛选栏和评分分类
        if (!orderIdEmpty) {
            expandTabView.setVisibility(View.GONE);
            findViewById(R.id.ll_comment_kind).setVisibility(View.GONE);
        }
        // 数据初始化
        switch (initialType) {
            case 0:
                serviceType = "ALL";
                break;
            case 1:
                serviceType = "TR";
                break;
            case 2:
                serviceType = "BY";
                break;
            case 3:
                serviceType = "MR";
                break;
            case 4:
                serviceType = "FW";
                break;
            case 5:
                serviceType = "PQ";
                break;
        }

        //评论列表
        commentList = new ArrayList<>();
        commentAdapter = new ShopCommentAdapter();
        baseQuickAdapter = commentAdapter;
        // From here the adapter shows commentList, which loadComments keeps filling.
        baseQuickAdapter.setNewData(commentList);
        //回复点击监听
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onCommentChildClick(adapter, view, position);
        });

        // Pull-to-refresh reloads from page 1; reaching the end of the list loads the next page.
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
    }

    private void refreshMiddleSelection() {
        // [0] checks every option. Otherwise option i is checked only if typeList contains i+1;
        // e.g. [1,3] checks options 0 and 2.
        if (typeList.size() == 1 && typeList.get(0) == 0) {
            for (CommentModel model : middleTabView.comments) {
                model.setSelect(true);
            }
        } else {
            for (int i = 0; i < middleTabView.comments.size(); i++) {
                CommentModel model = middleTabView.comments.get(i);
                model.setSelect(typeList.contains(i + 1));
            }
        }
        expandTabView.setTitle(buildTypeLabel(), 1);
        // Redraws the panel so the checkmark changes above become visible.
        middleTabView.adapter.notifyDataSetChanged();
    }

    private void onCommentChildClick(BaseQuickAdapter adapter, View view, int position) {
        Comment comment = (Comment) adapter.getItem(position);
        // Stays at -1,-1 if the screen position of the row cannot be read.
        int xy[] = new int[]{-1, -1};
        int id = view.getId();
        if (id == R.id.ll_reply_btn) {
            try {
                ((View) view.getParent().getParent()).getLocationOnScreen(xy);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (comment != null) {
                // Passes the comment's details, plus the row's vertical screen position as "Y".
                // Request code 3008 is the one onActivityResult matches.
                Intent it = new Intent(getApplicationContext(), ShopCommentReplyActivityNew.class);
                it.putExtra("commentid", comment.getCommentId());
                it.putExtra("userImg", comment.getU_Imagefile());
                it.putExtra("userLevel", comment.getUserGrade());
                it.putExtra("userName", comment.getCommentUserName());
                it.putExtra("comment", comment.getCommentContent());
                it.putExtra("score", comment.getRate());
                it.putExtra("Y", (float) xy[1]);
                it.putExtra("shopId", shopId);
                startActivityForResult(it, 3008);
                // Passing 0, 0 turns off the transition animation for the reply screen.
                overridePendingTransition(0, 0);
            }
            // Stored so notifyData knows which comment receives the reply. It is set even when the
            // item is null.
            commentAdapter.setClickPosition(position);
        } else if (id == R.id.rl_score) {

            if (comment != null) {
                CommentScoreDetailDialog scoreDetailDialog = new CommentScoreDetailDialog(this, R.style.AlertDialogStyle);
                scoreDetailDialog.show();
                scoreDetailDialog.setScores(comment.getRate(), comment.getCommentR2(), comment.getCommentR3(), comment.getCommentR4());
            }

        } else if (id == R.id.ll_arrow && ObjectUtil.checkNotNull(comment)) {
            // Opens the order detail for this comment's order through the shop service, with
            // "from" set to 5104.
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", comment.getCommentOrderId());
            bundle.putInt("from", 5104);
            IBusinessShopService orderNoService = THServiceManager.get(IBusinessShopService.class);
            if (orderNoService != null) {
                orderNoService.goTireOrderDetailActivity(this, bundle);
            }
        }

    }

    public void notifyData(Intent it) {
        // Null means the reply was cancelled, so the stored click position is cleared.
        if (it == null) {
            commentAdapter.setClickPosition(-1);
        } else {
            try {
                // A missing extras bundle, or a click position of -1, throws here; the exception
                // is printed and the list is left unchanged.
                CommentReply response = (CommentReply) it.getExtras().get("reply");
                if (response != null) {
                    commentAdapter.getData().get(commentAdapter.getClickPosition()).setResponse(response);
                    commentAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }


        }

    }

    /**
     * @param requestCode 3008 评论回复页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {

        super.onActivityResult(requestCode, resultCode, it);


        // Only request 3008 is handled. RESULT_OK with a null intent does nothing, while
        // RESULT_CANCELED clears the click position.
        if (requestCode == 3008) {
            if (resultCode == RESULT_OK) {
                if (it != null) {
                    notifyData(it);
                }
            } else if (resultCode == RESULT_CANCELED) {
                notifyData(null);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment_list);
        // Must run before initParams, which reads the injected screenParams.
        RouterHelper.inject(this);
        // "type" defaults to 0, the all-categories tab.
        initialType = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("orderId");
        orderIdEmpty = TextUtils.isEmpty(orderId);
        // initParams has to come first, since initView and initTabs read initialType, hasComment
        // and typeList.
        initParams();
        initTitleBar();
        initView();
        initTabs();
        initListener();
        loadComments();
        // Statistics are loaded only in the unfiltered view; with an orderId their section is
        // hidden.
        if (orderIdEmpty) {
            loadCommentStatistics();
        }
    }

    @Override
    public void onRetryRequest() {
        // Back to page 1 and marked as a refresh. The stored click position is cleared because row
        // positions no longer hold once the data is cleared.
        pageIndex = 1;
        isRefresh = true;
        commentAdapter.setClickPosition(-1);
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadComments();
    }

    private void loadNextPage() {
        // The page number goes up before the request, and the new page is appended to the existing
        // rows.
        pageIndex++;
        loadComments();
    }

    private void refreshTab(View tabView, String text) {
        // Closes any open panel before the title changes.
        expandTabView.onPressBack();
        int position = indexOfTab(tabView);
        // Retitles only when the text differs. A view that is not a tab gives -1 and is skipped.
        if (position >= 0 && !expandTabView.getTitle(position).equals(text)) {
            expandTabView.setTitle(text, position);
        }
        // Every filter change reloads from the first page.
        onRetryRequest();
    }

    /**
     * 展示的文字
     */
    public void setText(int position) {
        // Called when a panel is dismissed; it rebuilds that tab's title from its current
        // selection, which undoes any reset made by onTabButtonClick.
        switch (position) {
            case 0:
                expandTabView.setTitle(leftTabView.items[leftTabView.adapter.getSelectedPosition()], position);
                break;
            case 1:
                expandTabView.setTitle(buildTypeLabel(), position);
                break;
            case 2:
                expandTabView.setTitle(rightTabView.filterOptions[rightTabView.adapter.getSelectedPosition()], position);
                break;
            default:
                break;

        }
    }

    private void updateRatingTexts(String serviceType) {
        ShopRatingInfo ratingInfo = null;
        switch (serviceType) {
            case "ALL":
                ratingInfo = allStat;
                break;
            case "BY":
                ratingInfo = byStat;
                break;
            case "TR":
                ratingInfo = trStat;
                break;
            case "FW":
                ratingInfo = fwStat;
                break;
            case "PQ":
                ratingInfo = pqStat;
                break;
            case "MR":
                ratingInfo = mrStat;
                break;
            default:
                // An unknown code returns early and leaves the texts as they were.
                return;
        }
        // A category with no comments shows dashes instead of zero scores.
        if (ratingInfo.getCommentTimes() != 0) {
            attitudeRateText.setText(String.valueOf(ratingInfo.getCommentRate2()));
            abilityRateText.setText(String.valueOf(ratingInfo.getCommentRate3()));
            environmentRateText.setText(String.valueOf(ratingInfo.getCommentRate4()));
        } else {
            attitudeRateText.setText("——");
            abilityRateText.setText("——");
            environmentRateText.setText("——");
        }
    }

    private void onLeftTabSelected(int position, String title) {
        // Uses the same position-to-code mapping as initView, and reports one analytics event per
        // category.
        switch (position) {
            case 0:
                // 全部
                SensorBuryData.trackClickElement("comment_detail_click",
                        "/tabbar/shopInfo", "店铺 - 评价列表 - 全部", "clickelement");
                serviceType = "ALL";
                break;
            case 1:
                // 轮胎
                SensorBuryData.trackClickElement("comment_detail_click",
                        "/tabbar/shopInfo", "店铺 - 评价列表 - 轮胎", "clickelement");
                serviceType = "TR";
                break;
            case 2:
                // 保养
                SensorBuryData.trackClickElement("comment_detail_click",
                        "/tabbar/shopInfo", "店铺 - 评价列表 - 保养", "clickelement");
                serviceType = "BY";
                break;
            case 3:
                // 美容
                SensorBuryData.trackClickElement("comment_detail_click",
                        "/tabbar/shopInfo", "店铺 - 评价列表 - 美容", "clickelement");
                serviceType = "MR";
                break;
            case 4:
                // 安装
                SensorBuryData.trackClickElement("comment_detail_click",
                        "/tabbar/shopInfo", "店铺 - 评价列表 - 安装", "clickelement");
                serviceType = "FW";
                break;
            case 5:
                // 钣喷
                SensorBuryData.trackClickElement("comment_detail_click",
                        "/tabbar/shopInfo", "店铺 - 评价列表 - 钣喷", "clickelement");
                serviceType = "PQ";
                break;
        }
        // Sub-scores are updated at once from the cached statistics, before the list reloads.
        updateRatingTexts(serviceType);
        refreshTab(leftTabView, title);

    }

    private void onRightTabSelected(int position, String title) {
        // The adapter gets the same value so its rows can render for the chosen reply filter.
        switch (position) {
            case 0:
                hasComment = "0";
                commentAdapter.setHasComment("0");
                break;
            case 1:
                hasComment = "2";
                commentAdapter.setHasComment("2");
                break;
            case 2:
                hasComment = "1";
                commentAdapter.setHasComment("1");
                break;
        }
        refreshTab(rightTabView, title);
    }

    private void onTabButtonClick(int pos) {
        // Puts the tab's default heading from tabTitles back in place of the selection label.
        expandTabView.setTitle(tabTitles.get(pos), pos);
    }

}
