/*
 * Shows a shop's paged comment list, filtered by three tabs (service category, rating level, reply
 * status), with attitude, ability and environment scores for the chosen service above it. onCreate
 * fills the filter state from the injected params string and the Intent extras, builds the views
 * and tabs, then requests the first page and, only when no orderId was passed, the per-service
 * statistics. The filter fields are shared: every tab choice updates them and ends in
 * onMiddleDismissed, which calls onRetryRequest to reset to page 1, clear the list and call
 * requestHasGuide. Scrolling to the end calls loadNextPage for the next page. Tapping reply opens
 * a reply screen with request code 3008, and its result is attached to the comment at the stored
 * click position.
 */
package cn.dortemex.merchant.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.Comment;
import cn.dortemex.merchant.common.model.CommentReply;
import cn.dortemex.merchant.common.view.ViewLeft;
import cn.dortemex.merchant.common.view.ViewMiddle;
import cn.dortemex.merchant.common.view.ViewRight;
import cn.dortemex.merchant.common.widget.ExpandTabView;
import cn.dortemex.merchant.shop.adapter.ShopCommentAdapter;
import cn.dortemex.merchant.shop.model.CommentModel;
import cn.dortemex.merchant.shop.model.ScreenModel;
import cn.dortemex.merchant.shop.model.ShopCommentDetailModel;
import cn.dortemex.merchant.shop.model.ShopCommentModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.homepage.model.CommentStatistics;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import cn.dortemex.merchant.common.dialog.ScoreDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户评价页面
 */
public class ShopCommentListActivity extends BaseListActivity {

    private ViewLeft leftView;
    private ViewMiddle middleView;
    private ViewRight rightView;

    ExpandTabView expandTabView;
    //服务态度, 能力力度, 环境分数
    TextView attitudeTextView, abilityTextView, environmentTextView;
    //tab 数据
    private ArrayList<View> tabViews = new ArrayList<View>();
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private String serviceType = "ALL";// 服务类型
    /**
     * Service category index from the "type" extra, default 0; initViews maps 0 to ALL, 1 to TR, 2
     * to BY, 3 to MR, 4 to FW and 5 to PQ, and setupTabs uses it to pick the first tab's title and
     * selected row.
     */
    private int type;
    /**
     * Sent as "types". A single 0 means every rating level; any other value n is 1-based and
     * stands for middleView.items[n-1].
     */
    private List<Integer> selectedTypes = new ArrayList<>();// 标签
    /**
     * Sent as "hasComment". setupTabs maps "0" or empty to row 0, "2" to row 1 and "1" to row 2,
     * while picking row 0 in the tab stores "00".
     */
    private String hasComment = "0";// 是否回复
    private String shopId;// 店铺ID
    private String startDate;// 开始时间
    private String endDate;// 结束时间
    /**
     * When false, the filter tabs and kind bar are hidden and the shop statistics are not loaded.
     */
    private boolean noOrderId;//是否不是从订单跳转而来
    private String orderId;//订单号

    //服务列表数据
    ArrayList<Comment> comments;
    ShopCommentAdapter commentAdapter;

    /**
     * Start as empty objects and stay that way until loadShopDetail replaces the ones whose type
     * code the server returns; trackTab reads them.
     */
    CommentStatistics maintenanceStatistics = new CommentStatistics();
    CommentStatistics installStatistics = new CommentStatistics();
    CommentStatistics tireStatistics = new CommentStatistics();
    CommentStatistics beautyStatistics = new CommentStatistics();
    CommentStatistics bodyPaintStatistics = new CommentStatistics();
    CommentStatistics allStatistics = new CommentStatistics();

    /**
     * JSON text written by Router.inject and parsed as a ScreenModel in checkGuideIfNeeded.
     */
    String params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment_list);
        // Must run before checkGuideIfNeeded, which reads params.
        Router.inject(this);
        type = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("orderId");
        noOrderId = TextUtils.isEmpty(orderId);
        // Has to come before setupTabs, which reads selectedTypes and hasComment to set the
        // initial tab selections.
        checkGuideIfNeeded();
        initTitleBar();
        // Creates the three tab views that setupTabs and setListeners use, and sets serviceType
        // from type.
        initViews();
        setupTabs();
        setListeners();
        requestHasGuide();
        if (noOrderId) loadShopDetail();
    }

    /**
     * 解析传入的筛选参数
     */
    private void checkGuideIfNeeded() {
        // The logged-in shop is the default; a shopId inside params overrides it.
        this.shopId = THServiceManager.get(ILoginDispatch.class).getShopId();
        if (!TextUtils.isEmpty(params)) {
            ScreenModel model = JSONObject.parseObject(params, ScreenModel.class);
            // A "negative" comment type narrows the rating filter to [3], but a non-null type list
            // in the model replaces the whole list on the next step.
            if (TextUtils.equals(model.getCommentType(), "negative")) {
                selectedTypes.clear();
                selectedTypes.add(3);
            }
            if (ObjectUtil.checkNotNull(model.getType()))
                selectedTypes = model.getType();
            if (ObjectUtil.checkNotNull(model.getShopId()))
                shopId = model.getShopId();
            // Dates are taken as given, so a null in the model is sent as null.
            this.startDate = model.getStartDate();
            this.endDate = model.getEndDate();
            if (!TextUtils.isEmpty(model.getHasComment()))
                hasComment = model.getHasComment();
        } else {//正常的流程
            // With params present but neither the negative type nor a type list, selectedTypes
            // stays empty instead of getting this 0.
            selectedTypes.add(0);
        }
    }

    /**
     * 加载数据
     */
    private void requestHasGuide() {
        // When offline this returns after the toast without calling onRefreshSuccess or
        // onRefreshFail.
        if (!NetworkUtils.checkNet(this)) {
            try {
                showToast("您的网络已断开");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        JSONObject parame = new JSONObject();
        parame.put("shopId", shopId);
        // pageIndex is sent as a string, e.g. page 2 becomes "2", matching the string "10" page
        // size below.
        parame.put("pageIndex", "" + pageIndex);
        parame.put("types", selectedTypes);
        // "ALL" is sent as an empty service type; the field keeps "ALL" for trackTab.
        parame.put("serviceType", TextUtils.equals(serviceType, "ALL") ? "" : serviceType);
        parame.put("hasComment", hasComment);
        parame.put("startDate", startDate);
        parame.put("endDate", endDate);
        parame.put("pageSize", "10");
        // Only set when opened from an order, so the list is limited to that order's comment.
        if (!TextUtils.isEmpty(orderId)) {
            parame.put("commentOrderId", orderId);
        }
        ApiRequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_comment_v2))
                .loadingCanCancel(true).response(new ResponseCallback<ShopCommentModel>() {
            @Override
            public void success(ShopCommentModel response) {
                // Results are appended; onRefreshSuccess runs even when the page info or list is
                // null.
                if (response != null && response.getPageInfo() != null) {
                    totalCount = response.getPageInfo().getTotal();
                    List<Comment> list = response.getPageInfo().getList();
                    if (list != null) {
                        comments.addAll(list);
                    }
                }
                onRefreshSuccess();
            }

            @Override
            public void failed(int tag, String code, String info) {
                // The toast shows the error code, not the info text.
                showToast(code);
                onRefreshFail();
            }
        }).build().postBody(parame);
    }

    /**
     * Fetches the shop's statistics by service code, stores them in the matching fields and
     * refreshes the category tab ratings and the score labels.
     */
    private void loadShopDetail() {
        Map<String, String> map = new HashMap<>(1);
        map.put("shopId", shopId);
        ApiRequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_ShopDetail))
                .loadingCanCancel(true).response(new ResponseCallback<ShopCommentDetailModel>() {
            @Override
            public void success(ShopCommentDetailModel response) {
                List<CommentStatistics> list = response.getStatisticses();

                // Each entry replaces the field for its code, e.g. an entry with type "TR" becomes
                // tireStatistics; unknown codes are skipped and a repeated code keeps the last
                // entry.
                for (int i = 0; i < list.size(); i++) {
                    switch (list.get(i).getType()) {
                        case "MR":
                            beautyStatistics = list.get(i);
                            break;
                        case "TR":
                            tireStatistics = list.get(i);
                            break;
                        case "PQ":
                            bodyPaintStatistics = list.get(i);
                            break;
                        case "BY":
                            maintenanceStatistics = list.get(i);
                            break;
                        case "FW":
                            installStatistics = list.get(i);
                            break;
                        case "ALL":
                            allStatistics = list.get(i);
                            break;
                        default:
                            break;
                    }
                }

                // Packs one rating per service into a single object so the category tab can show a
                // rating beside each row; a code the server did not send keeps the empty default's
                // rate.
                CommentStatistics commentDetails = new CommentStatistics();
                commentDetails.setALLRating(allStatistics.getCommentRate());
                commentDetails.setBYRating(maintenanceStatistics.getCommentRate());
                commentDetails.setTRRating(tireStatistics.getCommentRate());
                commentDetails.setMRRating(beautyStatistics.getCommentRate());
                commentDetails.setFWRating(installStatistics.getCommentRate());
                commentDetails.setPQRating(bodyPaintStatistics.getCommentRate());
                leftView.setShopCommentDetails(commentDetails);
                // Refreshes the score labels for the current serviceType now that real statistics
                // exist.
                trackTab(serviceType);
            }

            @Override
            public void failed(int tag, String code, String info) {
                showToast(code);
            }
        }).build().get(map);
    }

    /**
     * 页面初始化
     */
    private void initViews() {
        // 头部tab
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // This id comes from the shared list library's resources, not from this app's R.
        recyclerView = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        attitudeTextView = (TextView) findViewById(R.id.tv_taidufs);
        abilityTextView = (TextView) findViewById(R.id.tv_nenglifs);
        environmentTextView = (TextView) findViewById(R.id.tv_huanjingfs);

        leftView = new ViewLeft(this);
        middleView = new ViewMiddle(this);
        rightView = new ViewRight(this);
        //从订单跳转列表时
        if (!noOrderId) {
            expandTabView.setVisibility(View.GONE);
            findViewById(R.id.ll_comment_kind).setVisibility(View.GONE);
        }
        // Any type outside 0 to 5 leaves serviceType at "ALL".
        switch (type) {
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
            default:
                break;
        }

        //Init the list needs
        comments = new ArrayList<>();
        commentAdapter = new ShopCommentAdapter();
        // The base list class works through baseQuickAdapter, so it must point at the same adapter
        // used here.
        baseQuickAdapter = commentAdapter;
        //set data
        baseQuickAdapter.setNewData(comments);
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        //init views
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        // Pull-to-refresh reloads from page 1 through onRetryRequest; reaching the end loads the
        // next page.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadNextPage());
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Comment item = (Comment) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.ll_reply_btn://回复按钮

                // If the screen position lookup fails, the reply screen receives -1 as its "Y"
                // extra.
                int[] location = new int[]{-1, -1};

                // Measures the on-screen position of the clicked view's grandparent and passes its
                // vertical coordinate to the reply screen.
                try {
                    ((View) view.getParent().getParent()).getLocationOnScreen(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (item != null) {
                    Intent intent = new Intent(getApplicationContext(), ShopCommentReplyActivityNew.class);
                    intent.putExtra("commentid", item.getCommentId());
                    intent.putExtra("userImg", item.getU_Imagefile());
                    intent.putExtra("userLevel", item.getUserGrade());
                    intent.putExtra("userName", item.getCommentUserName());
                    intent.putExtra("comment", item.getCommentContent());
                    intent.putExtra("score", item.getRate());
                    intent.putExtra("Y", (float) location[1]);
                    intent.putExtra("shopId", shopId);
                    // 3008 is the request code onActivityResult checks for the reply result.
                    startActivityForResult(intent, 3008);
                    overridePendingTransition(0, 0);
                }

                // Stored even when item is null; notifyData later uses it to find the comment that
                // receives the reply.
                commentAdapter.setClickPosition(position);

                break;
            //分数详情
            case R.id.rl_score:
                if (item != null) {
                    ScoreDialog dialog = new ScoreDialog(this, R.style.AlertDialogStyle);
                    dialog.show();
                    dialog.setScores(item.getRate(), item.getCommentR2(), item.getCommentR3(), item.getCommentR4());
                }
                break;
            case R.id.ll_arrow://箭头点击事件
                if (ObjectUtil.checkNotNull(item)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", item.getCommentOrderId());
                    bundle.putInt("from", 5104);
                    // Opens the order detail for this comment's order id.
                    Router.goActivityByRouterWithBundle("/order/detail", bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载更多
     */
    private void loadNextPage() {
        // Each call moves one page ahead and requests it; the new page is appended in
        // requestHasGuide.
        pageIndex++;
        requestHasGuide();
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRetryRequest() {
        //刷新从第一页开始
        pageIndex = 1;
        isRefresh = true;
        // Clears the shown list before the page-1 request so the new results are not appended to
        // old ones.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        requestHasGuide();
    }

    /**
     * 初始化tab
     */
    private void setupTabs() {
        // This order fixes the tab positions 0, 1 and 2 that onRetryClick, setText and
        // resetTabTitle rely on.
        tabViews.add(leftView);
        tabViews.add(middleView);
        tabViews.add(rightView);
        tabTitles = new ArrayList<>();
        tabTitles.add("分类");
        tabTitles.add("好评程度");
        tabTitles.add("回复状态");
        expandTabView.setValue(tabTitles, tabViews);//初始化页面值
        // type indexes leftView.items here, so type and the category rows must line up.
        expandTabView.setTitle(leftView.items[type], 0);//设置tab标题
        leftView.adapter.setSelectedPosition(type);
        if (TextUtils.isEmpty(hasComment) || TextUtils.equals(hasComment, "0")) {
            rightView.adapter.setSelectedPosition(0);
        } else if (TextUtils.equals(hasComment, "2")) {
            rightView.adapter.setSelectedPosition(1);
        } else if (TextUtils.equals(hasComment, "1")) {
            rightView.adapter.setSelectedPosition(2);
        }

        // Checks the rating items to match selectedTypes and sets tab 1's title from them.
        syncMiddleSelection();
    }


    /**
     * tab选择后调用
     * 关闭tab弹窗
     * 设置头部tab标题
     *
     * @param view  选择的tab视图
     * @param title tab标题
     */
    private void onMiddleDismissed(View view, String title) {
        // Closes the open tab popup before the title and list are updated.
        expandTabView.onPressBack();
        int position = onRetryClick(view);
        // A view that is not a tab gives -1 and leaves every title unchanged.
        if (position >= 0 && !expandTabView.getTitle(position).equals(title)) {
            expandTabView.setTitle(title, position);
        }
        // Any filter change reloads the list from page 1 with the new filters.
        onRetryRequest();//重新刷新服务列表
    }

    /**
     * @param view tab视图
     * @return view在tab列表中的位置, 找不到时为-1
     */
    private int onRetryClick(View view) {
        // Matches by reference, so only the exact view objects added in setupTabs are found.
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 布局控件实现事件
     */
    private void setListeners() {
        //tab 选择回调
        leftView.setOnSelectListener(this::onLeftTabSelected);
        //好评程度选择
        middleView.setOnSelectListener(new ViewMiddle.OnSelectListener() {
            @Override
            public void getValue(List<Integer> showText) {
                // An empty choice is refused and the filters stay unchanged.
                if (showText.size() == 0) {
                    showToast("请至少选一项");
                    return;
                }
                // The list is refilled in place, so the same object stays in use for the request
                // and the title.
                selectedTypes.clear();
                selectedTypes.addAll(showText);
                onMiddleDismissed(middleView, getSelectedTypeName());
            }

            @Override
            public void recover() {
                // Restores the checkboxes to the last confirmed selectedTypes, dropping changes
                // that were not confirmed.
                syncMiddleSelection();
            }
        });
        // 右侧回复的点击事件回调
        rightView.setOnSelectListener(this::onRightTabSelected);
        //tab 按钮回调
        expandTabView.setOnButtonClickListener(this::resetTabTitle);
        // dismiss后回调
        expandTabView.setDismissCallback(this::setText);
    }

    /**
     * 左侧tab点击事件
     *
     * @param buttonPosition button 位置
     * @param title          标题
     */
    private void onLeftTabSelected(int buttonPosition, String title) {
        // Each known position logs a click event and sets the service code; any other position
        // keeps the current serviceType.
        switch (buttonPosition) {
            case 0:
                SensorTracker.trackClickElement("comment_detail_click", "/tabbar/shopInfo", "店铺 - 评价列表 - 全部", "clickelement");

                serviceType = "ALL";
                break;
            case 1:
                SensorTracker.trackClickElement("comment_detail_click", "/tabbar/shopInfo", "店铺 - 评价列表 - 轮胎", "clickelement");

                serviceType = "TR";
                break;
            case 2:
                SensorTracker.trackClickElement("comment_detail_click", "/tabbar/shopInfo", "店铺 - 评价列表 - 保养", "clickelement");

                serviceType = "BY";
                break;
            case 3:
                SensorTracker.trackClickElement("comment_detail_click", "/tabbar/shopInfo", "店铺 - 评价列表 - 美容", "clickelement");

                serviceType = "MR";
                break;
            case 4:
                SensorTracker.trackClickElement("comment_detail_click", "/tabbar/shopInfo", "店铺 - 评价列表 - 安装", "clickelement");

                serviceType = "FW";
                break;
            case 5:
                SensorTracker.trackClickElement("comment_detail_click", "/tabbar/shopInfo", "店铺 - 评价列表 - 钣喷", "clickelement");

                serviceType = "PQ";
                break;
            default:
                break;
        }
        // Updates the score labels right away from the loaded statistics, without waiting for the
        // list request.
        trackTab(serviceType);

        // Closes the popup, sets tab 0's title and reloads from page 1.
        onMiddleDismissed(leftView, title);
    }

    /**
     * 右侧Tab点击事件
     *
     * @param buttonPosition button 位置
     * @param title          标题
     */
    private void onRightTabSelected(int buttonPosition, String title) {
        switch (buttonPosition) {
            //全部 全部的数据
            case 0:
                // Row 0 stores "00", while the initial value is "0"; both the request and the
                // adapter receive this string.
                hasComment = "00";
                commentAdapter.setHasComment(hasComment);
                break;
            case 1:
                hasComment = "2";
                commentAdapter.setHasComment(hasComment);
                break;
            case 2:
                hasComment = "1";
                commentAdapter.setHasComment(hasComment);
                break;
            default:
                break;
        }
        // Closes the popup, sets tab 2's title and reloads from page 1.
        onMiddleDismissed(rightView, title);
    }

    /**
     * 重置tabText
     */
    private void resetTabTitle(int position) {
        // position must be 0, 1 or 2, the indices of tabTitles.
        expandTabView.setTitle(tabTitles.get(position), position);
    }

    private void initTitleBar() {
        View viewTitle = (View) findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder viewHolder = new MessageInboxViewHolder(viewTitle);
        viewHolder.titleView.setVisibility(View.VISIBLE);
        viewHolder.titleView.setText("用户评价");
        viewHolder.backView.setVisibility(View.VISIBLE);
        viewHolder.backView.setOnClickListener(view -> onBackClick(view));
        // Sets a white background on the title bar.
        setTitleBarColor(viewHolder.titleBar, R.color.th_color_white);
    }

    /**
     * 返回上一页
     */
    private void onBackClick(View view) {
        // Closes this screen, then reports the click to the analytics helper.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * @return 好评程度tab的标题
     */
    private String getSelectedTypeName() {
        String name = "";
        // Examples: [0] or any three choices give "全部评价"; [1, 2] gives "多选"; [2] gives the name of
        // middleView.items[1]; an empty list gives "".
        if (selectedTypes.size() == 3 || selectedTypes.contains(0)) {
            name = "全部评价";
        } else if (selectedTypes.size() == 2) {
            name = "多选";
        } else if (selectedTypes.size() == 1) {
            // Values are 1-based, so the index is reduced by one.
            name = middleView.items.get(selectedTypes.get(0) - 1).getName();
        }
        return name;
    }

    /**
     * 同步选择项
     */
    private void syncMiddleSelection() {
        // Only a single 0 means all and checks every item; otherwise item i is checked when i+1 is
        // selected, e.g. [3] checks only the third item.
        if (selectedTypes.size() == 1 && selectedTypes.get(0) == 0) {
            for (CommentModel model : middleView.items) {//全部
                model.setSelect(true);
            }
        } else {
            for (int i = 0; i < middleView.items.size(); i++) {
                CommentModel model = middleView.items.get(i);
                model.setSelect(selectedTypes.contains(i + 1));
            }
        }
        // Tab 1's title follows the selection, and the adapter is refreshed so the checkboxes are
        // redrawn.
        expandTabView.setTitle(getSelectedTypeName(), 1);
        middleView.adapter.notifyDataSetChanged();
    }

    /**
     * 按服务类型显示各项评分
     */
    private void trackTab(String tabId) {
        // The scores show "——" when that service has no comments. An unknown id leaves the text
        // unchanged.
        switch (tabId) {
            // Each case reads the statistics field for its code and writes CommentRate2, 3 and 4
            // to the attitude, ability and environment labels; before loadShopDetail succeeds
            // those fields are the empty defaults.
            case "TR":
                if (tireStatistics.getCommentTimes() != 0) {
                    attitudeTextView.setText(String.valueOf(tireStatistics.getCommentRate2()));
                    abilityTextView.setText(String.valueOf(tireStatistics.getCommentRate3()));
                    environmentTextView.setText(String.valueOf(tireStatistics.getCommentRate4()));
                } else {
                    attitudeTextView.setText("——");
                    abilityTextView.setText("——");
                    environmentTextView.setText("——");
                }
                break;
            case "BY":
                if (maintenanceStatistics.getCommentTimes() != 0) {
                    attitudeTextView.setText(String.valueOf(maintenanceStatistics.getCommentRate2()));
                    abilityTextView.setText(String.valueOf(maintenanceStatistics.getCommentRate3()));
                    environmentTextView.setText(String.valueOf(maintenanceStatistics.getCommentRate4()));
                } else {
                    attitudeTextView.setText("——");
                    abilityTextView.setText("——");
                    environmentTextView.setText("——");
                }
                break;
            case "MR":
                if (beautyStatistics.getCommentTimes() != 0) {
                    attitudeTextView.setText(String.valueOf(beautyStatistics.getCommentRate2()));
                    abilityTextView.setText(String.valueOf(beautyStatistics.getCommentRate3()));
                    environmentTextView.setText(String.valueOf(beautyStatistics.getCommentRate4()));
                } else {
                    attitudeTextView.setText("——");
                    abilityTextView.setText("——");
                    environmentTextView.setText("——");
                }
                break;
            case "FW":
                if (installStatistics.getCommentTimes() != 0) {
                    attitudeTextView.setText(String.valueOf(installStatistics.getCommentRate2()));
                    abilityTextView.setText(String.valueOf(installStatistics.getCommentRate3()));
                    environmentTextView.setText(String.valueOf(installStatistics.getCommentRate4()));
                } else {
                    attitudeTextView.setText("——");
                    abilityTextView.setText("——");
                    environmentTextView.setText("——");
                }
                break;
            // allStatistics only changes when the server returns an entry with type "ALL".
            case "ALL":
                if (allStatistics.getCommentTimes() != 0) {
                    attitudeTextView.setText(String.valueOf(allStatistics.getCommentRate2()));
                    abilityTextView.setText(String.valueOf(allStatistics.getCommentRate3()));
                    environmentTextView.setText(String.valueOf(allStatistics.getCommentRate4()));
                } else {
                    attitudeTextView.setText("——");
                    abilityTextView.setText("——");
                    environmentTextView.setText("——");
                }
                break;
            case "PQ":
                if (bodyPaintStatistics.getCommentTimes() != 0) {
                    attitudeTextView.setText(String.valueOf(bodyPaintStatistics.getCommentRate2()));
                    abilityTextView.setText(String.valueOf(bodyPaintStatistics.getCommentRate3()));
                    environmentTextView.setText(String.valueOf(bodyPaintStatistics.getCommentRate4()));
                } else {
                    attitudeTextView.setText("——");
                    abilityTextView.setText("——");
                    environmentTextView.setText("——");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called when a tab popup is dismissed; it rebuilds that tab's title from what is selected, so
     * a title cleared by resetTabTitle is put back.
     */
    public void setText(int position) {
        switch (position) {
            case 0:
                // Uses the row selected in the category list, e.g. row 0 restores that list's
                // first item text.
                expandTabView.setTitle(leftView.items[leftView.adapter.getSelectedPosition()], position);
                break;
            case 1:
                String text = getSelectedTypeName();
                expandTabView.setTitle(text, position);
                break;
            case 2:
                expandTabView.setTitle(rightView.items[rightView.adapter.getSelectedPosition()], position);
                break;
            default:
                break;
        }

    }

    /**
     * @详细描述: 发布回复后, 回到评论列表, 更新评论列表, 在该评论下方嵌入回复内容
     */
    public void notifyData(Intent data) {
        // A null Intent means the reply was cancelled, so the stored click position is reset to
        // -1.
        if (data == null) {
            commentAdapter.setClickPosition(-1);
        } else {
            try {
                // An exception here, such as a click position of -1 or no extras, is caught and
                // printed, and the list stays unchanged.
                CommentReply reply = (CommentReply) data.getExtras().get("reply");
                if (reply != null) {
                    ((Comment) commentAdapter.getData().get(commentAdapter.getClickPosition())).setResponse(reply);
                    commentAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reply screen's request code is handled.
        if (requestCode == 3008) {
            // RESULT_OK without data does nothing; RESULT_CANCELED clears the click position;
            // other result codes are ignored.
            if (resultCode == RESULT_OK) {
                if (data != null)
                    notifyData(data);
            } else if (resultCode == RESULT_CANCELED)
                notifyData(null);
        }
    }
}
