/*
 * Shows one employee's current-month performance: a header with avatar, name and configuration
 * state, a two-column grid of five module values, and up to three of today's order details. The
 * first lazy load runs loadTechnician and getCurrentMonthPerformance; a swipe refresh first resets
 * every view to "-" and then runs both requests again. The monthly response fills shared fields
 * that later clicks depend on: perfOpen, moduleItems and todayOrders. onCreate must receive
 * arguments and initView must have run before any refresh or response, since both only write into
 * views that initView looked up. Clicks either post a PositionEvent on the default EventBus or
 * start a detail activity.
 */
package com.dortemex.android.business.employee.performance.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.base.view.fragment.BaseLazyFragment;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.TechPost;
import com.dortemex.android.business.employee.information.model.TechWorkType;
import com.dortemex.android.business.employee.performance.LeaderPerformanceActivity;
import com.dortemex.android.business.employee.performance.PerformanceOrderListActivity;
import com.dortemex.android.business.employee.performance.PerformanceResponsibleSalaryActivity;
import com.dortemex.android.business.employee.performance.PerformanceSettingActivity;
import com.dortemex.android.business.employee.performance.ProduceRewardActivity;
import com.dortemex.android.business.employee.performance.adapter.CurrentMonthAdapter;
import com.dortemex.android.business.employee.performance.adapter.PerformanceTodayAdapter;
import com.dortemex.android.business.employee.performance.eventmodel.PositionEvent;
import com.dortemex.android.business.employee.performance.model.ModuleChangeInfo;
import com.dortemex.android.business.employee.performance.model.PerformanceOrderDetail;
import com.dortemex.android.business.employee.performance.model.EmployeeInfo;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.CircleImageView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoration.GridDividerDecoration;
import decoration.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles every header click itself through onClick and receives its first data load through
 * onLazyLoad.
 */
public class EmployeePerformanceFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Holds at most the first three entries of the latest performanceDetail array; the
     * order-number click handler indexes into it, so it must match the list given to todayAdapter.
     */
    private List<PerformanceOrderDetail> todayOrders;
    /**
     * Set only when the user confirms the missing work-type dialog; later technician loads then
     * skip the dialog for the rest of this fragment's life.
     */
    private boolean warningShown = false;
    /**
     * Turns on the technician work-type check in loadTechnician and picks the title passed to the
     * settings screen.
     */
    private boolean fromMy;
    /**
     * Shared by every navigation branch; each branch builds a new Intent before starting it.
     */
    Intent intent;
    /**
     * Sent as "techID" in the technician request.
     */
    public int techId;
    private CircleImageView avatarView;
    private ImageView settingView;
    private TextView nameView;
    private TextView settingStateView;
    private TextView responsibleStateView;
    private TextView monthTotalView;
    private TextView todayPercentageView;

    private View orderLineView;
    private LinearLayout todayDetailLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; a missing employee ID becomes "", a missing techId
        // 0 and a missing flag false.
        employeeId = getArguments().getString("employeeID", "");
        techId = getArguments().getInt("techId");
        fromMy = getArguments().getBoolean("isFromMy");
    }

    String employeeId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses the same widgets and
        // initView runs only once; an exception in initView is printed and swallowed, which can
        // leave later view fields null.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_employee_performance_current_month, container, false);
            try {
                initView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    RecyclerView moduleRecycler;
    RecyclerView orderRecycler;
    private PerformanceTodayAdapter todayAdapter;

    private void initView() {
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        avatarView = rootView.findViewById(R.id.iv_icon);
        settingView = rootView.findViewById(R.id.iv_performance_setting);
        // A pull gesture ends in onRefresh, which clears the views and reloads; only the monthly
        // response stops the spinner.
        initSwipeRefreshLayout(swipeRefresh, this::onSwipeRefresh);
        nameView = rootView.findViewById(R.id.tv_name);
        todayDetailLayout = rootView.findViewById(R.id.ll_today_detail);
        settingStateView = rootView.findViewById(R.id.tv_setting_state);
        responsibleStateView = rootView.findViewById(R.id.tv_responsible_state);
        monthTotalView = rootView.findViewById(R.id.tv_month_total_score);
        todayPercentageView = rootView.findViewById(R.id.tv_today_percentage);
        orderLineView=rootView.findViewById(R.id.line_order);
        // Icon font from assets so the help text renders as a glyph.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iconfont.ttf");
        TextView helpView = rootView.findViewById(R.id.tv_responsible_help);
        helpView.setTypeface(typeface);
        addOnClickListener(rootView, R.id.ll_performance_setting, this);
        addOnClickListener(rootView, R.id.ll_current_month, this);
        addOnClickListener(rootView, R.id.ll_today, this);
        addOnClickListener(rootView, R.id.ll_more_detail, this);
        // Routed through the same onClick as the layouts registered above, so all header clicks
        // share one dispatch.
        helpView.setOnClickListener(this::onClick);
        moduleRecycler = rootView.findViewById(R.id.recyclerView);
        orderRecycler = rootView.findViewById(R.id.recycler_order);
        moduleRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        moduleRecycler.addItemDecoration(new GridDividerDecoration(getActivity(), R.drawable.grid_line));
        // -1: no module selected yet
        positionModel = new PositionModel(-1);
        // The adapter shares positionModel with onModuleItemClick, which writes the clicked index
        // into it before refreshing the grid.
        currentMonthAdapter = new CurrentMonthAdapter(positionModel);
        // The five items are appended after the list is handed to the adapter; their order fixes
        // positions 0 to 4, which onModuleItemClick switches on.
        moduleItems = new ArrayList<>();
        currentMonthAdapter.setNewData(moduleItems);
        currentMonthAdapter.setOnItemClickListener(this::onModuleItemClick);
        // Each item starts at the "-" placeholder and is kept in its own field, so responses
        // update it in place instead of rebuilding the list.
        serviceItem = new ModuleChangeInfo("服务提成", "-");
        moduleItems.add(serviceItem);
        productItem = new ModuleChangeInfo("产品提成", "-");
        moduleItems.add(productItem);
        evaluationItem = new ModuleChangeInfo("评价奖惩", "-");
        moduleItems.add(evaluationItem);
        productRewardItem = new ModuleChangeInfo("产品奖励", "-");
        moduleItems.add(productRewardItem);
        leaderItem = new ModuleChangeInfo("组长绩效", "-");
        moduleItems.add(leaderItem);
        moduleRecycler.setAdapter(currentMonthAdapter);
    }

    /**
     * Clears every shown value to "-" before reloading, so a failed request leaves placeholders
     * rather than stale numbers; the avatar is not cleared.
     */
    private void onRefresh() {
        nameView.setText("-");
        responsibleStateView.setText("-");
        settingStateView.setText("-");
        settingStateView.setTextColor(getActivity().getResources().getColor(R.color.th_color_gray));
        serviceItem.setModuleValue("-");
        // Only the service and product items ever receive a daily change value, so only those two
        // have it cleared.
        serviceItem.setModuleChange(null);
        productItem.setModuleValue("-");
        productItem.setModuleChange(null);
        evaluationItem.setModuleValue("-");
        productRewardItem.setModuleValue("-");
        leaderItem.setModuleValue("-");
        currentMonthAdapter.notifyDataSetChanged();
        monthTotalView.setText("-");
        todayPercentageView.setText("-");
        todayDetailLayout.setVisibility(View.GONE);
        orderRecycler.setVisibility(View.GONE);
        orderLineView.setVisibility(View.GONE);
        // Both requests start together and finish in either order; they write to separate views,
        // apart from nothing shared.
        loadTechnician();
        getCurrentMonthPerformance();
    }


    /**
     * Posts techID and, when the employee service is registered, the current user's techId as
     * currentUserId, then fills the avatar and name from the reply.
     */
    private void loadTechnician() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.API_getTechnicianByTechId);
        JSONObject params = new JSONObject();
        params.put("techID", techId);
        IBusinessEmployeeService employeeService = THServiceManager.get(IBusinessEmployeeService.class);
        if (employeeService != null) {
            params.put("currentUserId", employeeService.getTechId());
        }
        THHttpPlatFormRequest.builder(getActivity(), url).loading(true)
                .response(new THHttpPlatFormResponse<EmployeeInfo>() {
                    @Override
                    public void success(EmployeeInfo employee) {
                        if (employee != null) {
                            String avatar = employee.getAvatar();
                            // An empty avatar skips loading, so any image already shown stays in
                            // place.
                            if (!TextUtils.isEmpty(avatar)) {
                                ImageLoaderUtils.INSTANCE.displayHead(avatarView, employee.getAvatar());
                            }
                            nameView.setText(employee.getName());
                            if (fromMy) {
                                List<TechPost> postList = employee.getPostList();
                                boolean isTechician = false;
                                if (postList != null && postList.size() > 0) {
                                    // Joins all post names with commas and then searches the
                                    // joined text for the technician post name. For example, posts
                                    // A and the technician post give "A,<technician post>", which
                                    // matches; a post name that merely contains that text also
                                    // matches.
                                    String postNames = "";
                                    for (int i = 0; i < postList.size(); i++) {
                                        if (TextUtils.isEmpty(postNames)) {
                                            postNames = postList.get(i).getPostName();
                                        } else {
                                            postNames += "," + postList.get(i).getPostName();
                                        }
                                    }
                                    if (postNames.contains("技师")) {
                                        isTechician = true;
                                    }
                                }
                                if (isTechician) {
                                    List<TechWorkType> workTypeList = employee.getWorkTypeList();
                                    // Warns only technicians whose work-type list is null or
                                    // empty, and only until the dialog has been confirmed once.
                                    if ((workTypeList == null || workTypeList.size() == 0) && !warningShown) {
                                        THDialogHelper.showOneButtonDialog(
                                                getActivity(),
                                                "工种未配置",
                                                "您的工种未配置，可能导致绩效计算差异，请联系店长在商户App中进行配置。",
                                                "确定",
                                                false,
                                                dialog -> onDialogConfirm(dialog));
                                    }
                                }
                            }
                        }
                    }

                    // warningShown changes only here, on confirm, so a load that arrives while the
                    // dialog is still open can show it again.
                    private void onDialogConfirm(BaseDialog dialog) {
                        warningShown = true;
                        dialog.dismiss();
                    }

                    @Override
                    public void failed(int code, String message, String responseMessage) {
                        showToast(message);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /**
     * Swipe gesture callback; a pull refresh always goes through the full reset in onRefresh.
     */
    private void onSwipeRefresh() {
        onRefresh();
    }

    PositionModel positionModel;
    CurrentMonthAdapter currentMonthAdapter;
    List<ModuleChangeInfo> moduleItems;
    ModuleChangeInfo serviceItem;
    ModuleChangeInfo productItem;
    ModuleChangeInfo evaluationItem;
    ModuleChangeInfo productRewardItem;
    ModuleChangeInfo leaderItem;

    /**
     * Records an analytics click with the module's name, then acts by grid position: 0 and 1 post
     * PositionEvent(1), 2 posts PositionEvent(3), 3 opens the product reward screen and 4 the
     * leader screen. Position 4 exists only while the leader item is in the list.
     */
    private void onModuleItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<ModuleChangeInfo> list = adapter.getData();
        if (list != null && list.get(position) != null) {
            SensorBuryData.trackClickElement("today_money_click", "/home/mymoney", "我的绩效 - 当月绩效 - " + list.get(position).getModuleName(), "clickelement");
        }
        switch (position) {
            case 0:
            case 1:
                EventBus.getDefault().post(new PositionEvent(1));
                break;
            case 2:
                EventBus.getDefault().post(new PositionEvent(3));
                break;
            case 3:
                intent = new Intent(getActivity(), ProduceRewardActivity.class);
                intent.putExtra("employeeID", employeeId);
                startActivity(intent);
                openTransparent();
                break;
            case 4:
                intent = new Intent(getActivity(), LeaderPerformanceActivity.class);
                intent.putExtra("employeeID", employeeId);
                startActivity(intent);
                openTransparent();
                break;
        }
        // Runs for every position, including those that leave for another screen, so the grid
        // always marks the last tapped module.
        positionModel.setPosition(position);
        adapter.notifyDataSetChanged();
    }


    /**
     * These three flags stay false until the first monthly response arrives, so tapping the
     * settings row before then shows the contact-manager toast.
     */
    boolean perfOpen;
    boolean responsible;
    boolean groupLeader;

    /**
     * Sends a GET with employeeId and the current month formatted without a day, then parses the
     * raw reply string with org.json to fill the header, the module grid and today's order list.
     */
    public void getCurrentMonthPerformance() {
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);
        params.put("date", DateUtil.getTodayDateFormatWithoutDay());
        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.employee_month_performance))
                .response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String responseMessage) {
                showToast(message);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void success(String s) {
                // Stops the spinner before parsing, so a parse failure still ends the refresh.
                swipeRefresh.setRefreshing(false);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    // optBoolean gives false for missing keys, which shows the off state, the
                    // no-responsibility label and no leader module.
                    perfOpen = jsonObject.optBoolean("isPerfOpen");
                    responsible = jsonObject.optBoolean("isResponsible");
                    groupLeader = jsonObject.optBoolean("isGroupLeaderCon");
                    // optString returns "" for a missing key and "null" for a JSON null, which is
                    // why later checks test for one or both of these.
                    String monthScore = jsonObject.optString("perDetailSum");
                    String todayScore = jsonObject.optString("todaySumAward");
                    String serviceFee = jsonObject.optString("serviceCommission");
                    String productFee = jsonObject.optString("productCommission");
                    String evaluateScore = jsonObject.optString("orderEvaluate");
                    String productReward = jsonObject.optString("performanceProductAward");
                    String leaderScore = jsonObject.optString("leaderPerformance");

                    String todayService = jsonObject.optString("todayServiceCommission");
                    String todayProduct = jsonObject.optString("todayProductCommission");

                    if (perfOpen) {
                        settingStateView.setTextColor(getActivity().getResources().getColor(R.color.th_lanhu_head_colors));
                        settingStateView.setText("绩效配置已开启");
                    } else {
                        settingStateView.setTextColor(getActivity().getResources().getColor(R.color.th_color_gray));
                        settingStateView.setText("绩效配置未开启");
                    }
                    if (responsible) {
                        responsibleStateView.setText("有责薪资");
                    } else {
                        responsibleStateView.setText("无责薪资");
                    }

                    // the leader module is only shown for group leaders
                    try {
                        // List.remove returns false rather than throwing when the item is absent;
                        // removing before adding keeps exactly one leader item however many
                        // responses arrive, and re-adding it puts it back at the end. For example,
                        // if groupLeader is false the grid shows four items at positions 0 to 3.
                        moduleItems.remove(leaderItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (groupLeader) {
                        moduleItems.add(leaderItem);
                    }

                    // Example: a JSON null total becomes "null", and the view keeps "-" from the
                    // reset, or its earlier value when the load came from onLazyLoad.
                    if (!"null".equals(monthScore)) {
                        monthTotalView.setText(monthScore);
                    }
                    if (!"null".equals(todayScore)) {
                        todayPercentageView.setText(todayScore);
                    }

                    // The daily change is applied only together with a non-empty monthly value and
                    // only when it is neither empty nor "null"; otherwise the change cleared by
                    // onRefresh stays empty.
                    if (!TextUtils.isEmpty(serviceFee)) {
                        serviceItem.setModuleValue(serviceFee);
                        if (!TextUtils.isEmpty(todayService) && !"null".equals(todayService)) {
                            serviceItem.setModuleChange(todayService);
                        }
                    }
                    if (!TextUtils.isEmpty(productFee)) {
                        productItem.setModuleValue(productFee);
                        if (!TextUtils.isEmpty(todayProduct) && !"null".equals(todayProduct)) {
                            productItem.setModuleChange(todayProduct);
                        }
                    }
                    if (!TextUtils.isEmpty(evaluateScore)) {
                        evaluationItem.setModuleValue(evaluateScore);
                    }
                    if (!TextUtils.isEmpty(productReward)) {
                        productRewardItem.setModuleValue(productReward);
                    }
                    if (!TextUtils.isEmpty(leaderScore)) {
                        leaderItem.setModuleValue(leaderScore);
                    }
                    // One notify covers both the value changes and the possible add or remove of
                    // the leader item.
                    currentMonthAdapter.notifyDataSetChanged();

                    JSONArray jsonArray = jsonObject.optJSONArray("performanceDetail");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        todayDetailLayout.setVisibility(View.VISIBLE);
                        orderRecycler.setVisibility(View.VISIBLE);
                        orderLineView.setVisibility(View.VISIBLE);
                        // fastjson maps the array into order details, and only the first three are
                        // kept. For example, five entries keep entries 0, 1 and 2, and two entries
                        // keep both.
                        List<PerformanceOrderDetail> details = JSON.parseArray(jsonArray.toString(), PerformanceOrderDetail.class);
                        todayOrders = new ArrayList<>();
                        if (details != null) {
                            if (details.size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    todayOrders.add(details.get(i));
                                }
                            } else {
                                todayOrders.addAll(details);
                            }
                        }
                        // Each response builds a fresh adapter with its own header view and
                        // replaces the layout manager, so nothing from the previous list carries
                        // over.
                        todayAdapter = new PerformanceTodayAdapter();
                        todayAdapter.setNewData(todayOrders);
                        todayAdapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_employee_performance_today_percentage_header, null));
                        todayAdapter.setOnItemChildClickListener(this::onOrderItemChildClick);
                        orderRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // The recycler survives across refreshes, so the spacing is added only the
                        // first time to avoid stacking extra gaps on each reload.
                        if (orderRecycler.getItemDecorationCount() == 0) {
                            orderRecycler.addItemDecoration(new SpaceItemDecoration());
                        }
                        orderRecycler.setAdapter(todayAdapter);
                    } else {
                        // With no details, the section, its list and its divider line all stay
                        // hidden.
                        todayDetailLayout.setVisibility(View.GONE);
                        orderRecycler.setVisibility(View.GONE);
                        orderLineView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the spinner has already stopped and the
                    // views keep whatever the reset or a previous load left.
                    e.printStackTrace();
                }

            }

            // Reacts only to taps on the order number, opening order detail through the employee
            // service with that order's number and -1; it reads todayOrders at click time, so it
            // always uses the latest response, and any exception is printed.
            private void onOrderItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_order_no) {
                    try {
                        IBusinessEmployeeService employeeService = THServiceManager.get(IBusinessEmployeeService.class);
                        if (employeeService != null) {
                            employeeService.goTireOrderDetailActivity(todayOrders.get(position).getOrderNo(), -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).build().get(params);
    }

    /**
     * Dispatches the header clicks by view ID and then reports the click to the analytics helper,
     * which runs for every branch, including IDs that match none.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_performance_setting) {
            // The settings screen opens only once the monthly response reported the configuration
            // as open; until then a toast asks the user to contact the store manager.
            if (perfOpen) {
                intent = new Intent(getActivity(), PerformanceSettingActivity.class);
                intent.putExtra("employeeID", employeeId);
                intent.putExtra("title",fromMy?"我的绩效":"员工绩效");
                startActivity(intent);
                openTransparent();
            } else {
                showToast("请联系店长进行配置");
            }
        } else if (id == R.id.tv_responsible_help) {
            intent = new Intent(getActivity(), PerformanceResponsibleSalaryActivity.class);
            startActivity(intent);
            alphaOpenTransparent();
        } else if (id == R.id.ll_current_month) {
            // Posts PositionEvent(2) on the default EventBus.
            EventBus.getDefault().post(new PositionEvent(2));
        } else if (id == R.id.ll_more_detail) {
            intent = new Intent(getActivity(), PerformanceOrderListActivity.class);
            intent.putExtra("employeeID", employeeId);
            intent.putExtra("currentDate", DateUtil.getTodayDateFormat());
            startActivity(intent);
            openTransparent();
        } else if (id == R.id.ll_today) {
            intent = new Intent(getActivity(), PerformanceOrderListActivity.class);
            intent.putExtra("employeeID", employeeId);
            intent.putExtra("currentDate", DateUtil.getTodayDateFormat());
            startActivity(intent);
            openTransparent();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The first lazy load runs the same two requests without the onRefresh reset, so the
     * placeholders shown come from initView.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadTechnician();
        getCurrentMonthPerformance();
    }
}
