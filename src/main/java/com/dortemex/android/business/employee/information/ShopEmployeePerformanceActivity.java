/*
 * Shows a paged list of a shop's employees with their certificates, an add-employee button whose
 * state comes from a server check, and a leave-management entry that depends on a feature switch.
 * onCreate reads intent extras and route parameters, works out which shop to query, builds the
 * views, then asks for the leave switch and the add permission. Each onResume calls onRefresh,
 * which resets to page 1, bumps refreshGeneration and loads the first page; load-more moves on
 * page by page, and responses from an earlier generation are dropped. A detail screen returning
 * RESULT_OK or an EmployeeAddedEvent with code 200 also triggers onRefresh.
 */
package com.dortemex.android.business.employee.information;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.initConfig.EmployeeInitConfig;
import com.dortemex.android.business.employee.information.model.CertificateModel;
import com.dortemex.android.business.employee.information.model.EmployeeInfoModel;
import com.dortemex.android.business.employee.information.model.EmployeeLeaveModel;
import com.dortemex.android.business.employee.information.model.EmployeeListPagingQuery;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import event.EmployeeAddedEvent;
import decoration.SpaceItemDecoration;

/**
 * 门店员工管理
 *
 */
@Route(path = "/businessEmployee/employeePerformance")
public class ShopEmployeePerformanceActivity extends BaseListActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays false when the intent has no extras; otherwise it is read from the extras without a
     * default fallback to true.
     */
    private boolean                     isEmployeeLogin;
    /**
     * When true, leaving by the back button or back key sets RESULT_OK, but only if the list holds
     * at least one employee.
     */
    private boolean                     isAdd;
    /**
     * Defaults to true when extras exist but lack the key, yet stays false when there are no
     * extras at all. False greys out the add button whatever the server says, and the value is
     * forwarded to the detail screen.
     */
    private boolean                     isCanAddEmployeePermission;

    /**
     * Taken from the employee service; used as the query shop whenever no target shop came in
     * through the route.
     */
    private String                      mShopId;                // 当前门店

    /**
     * Copied from routeShopId when that is non-null. It wins over mShopId in every request, and on
     * app channel 0 it blocks opening employee details.
     */
    private String                      mLanHuShopId;           // 目标门店
    /**
     * Only the value "home" matters, in onAddClick; it stays null when the intent has no extras.
     */
    private String                      mFrom;

    private TitleBarViews mTitleBarViews;
    private ButtonBgUi mButtonBgUi;
    private boolean                     leaveManageEnabled;
    /**
     * False during the first onResume, so that first onRefresh does not request leave info; at
     * that point only the feature-switch callback loads it.
     */
    private boolean                     mHasResumed;
    // Bumped on each reload from page 1, so responses to earlier requests are dropped.
    private int                         refreshGeneration;

    @Autowired(name = "shopId")
    String routeShopId;
    @Autowired(name = "channel")
    String routeChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // RouterHelper.inject must run before routeShopId is read below, or the route's shop id
        // would be ignored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_employee_performance);
        RouterHelper.inject(this);
        pageSize = 20;
        // Registration is undone in onDestroy; while registered, onEvent can trigger reloads.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            isAdd = bundle.getBoolean("isAdd", false);
            isCanAddEmployeePermission = bundle.getBoolean("isCanAddEmployeePermission", true);
            mFrom = bundle.getString("from", "");
        }
        // Without a route shop id, mLanHuShopId stays null and requests fall back to the current
        // shop.
        if (ObjectUtil.checkNotNull(routeShopId)) {
            mLanHuShopId = routeShopId;
        }
        IBusinessEmployeeService employeeService = THServiceManager.get(IBusinessEmployeeService.class);
        if (employeeService != null) {
            isEmployeeLogin = employeeService.isEmployeeLogin();
            mShopId = employeeService.getShopId();
        }
        initTitleBar();
        initView();
        checkLeaveFunction();
        // Fires the permission request; until it succeeds the button keeps its layout state and
        // gets no click listener.
        loadAddButton();
    }

    /**
     * Asks the gateway whether this shop may add an employee and sets the add button's text,
     * visibility and click handling from the answer. A failed request or unparsable body leaves
     * the button untouched.
     */
    private void loadAddButton() {
        Map<String, String> params = new HashMap<>();
        if (ObjectUtil.checkNull(mLanHuShopId)) {
            params.put("shopId", mShopId);
        } else {
            params.put("shopId", mLanHuShopId);
        }
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder<Object> mBuilder = THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_getManagerCanAddEmployee));
        THHttpPlatFormRequest<String> mRequest = mBuilder.response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataJson == null) {
                    return;
                }
                boolean isCanAdd = dataJson.optBoolean("isCanAdd");
                mButtonBgUi.setText(dataJson.optString("message"));
                mButtonBgUi.setVisibility(View.VISIBLE);
                // The button is disabled when either the server or the caller forbids adding. For
                // example, isCanAdd true with isCanAddEmployeePermission false still gives white
                // text on the disabled colour and no click listener.
                if (!isCanAdd || !isCanAddEmployeePermission) {
                    mButtonBgUi.setTextColor(Color.WHITE);
                    mButtonBgUi.setBackgroundColor(getResources().getColor(R.color.button_bg_unEnabled));
                } else {
                    mButtonBgUi.setOnClickListener(v -> onAddClick(v));
                }
            }

            @Override
            public void failed(int errCode, String errMsg, String method) {

            }
        }).build();
        mRequest.get(params);
    }

    /**
     * Fetches leave summaries and shows the title bar's red point when any entry has status 0 with
     * a count above zero. A null list hides the point; a failed request only logs and leaves the
     * point as it was.
     */
    private void loadLeaveInfo() {
        THHttpPlatFormRequest<List<EmployeeLeaveModel>> mRequest = THHttpPlatFormRequest
                .builder(this,
                        getApi(AppConfig.getShopGateWayHost(), R.string.API_employee_leave_info))
                .loading(true).response(new THHttpPlatFormResponse<List<EmployeeLeaveModel>>() {
                    @Override
                    public void failed(int code, String message, String method) {
                        Logger2.e("getAskForLeaveInfo", "请求失败了！");
                    }

                    @Override
                    public void success(List<EmployeeLeaveModel> employeeLeaveModels) {
                        boolean isShowRedPoint = false;
                        if (employeeLeaveModels != null) {
                            for (EmployeeLeaveModel employeeLeaveModel : employeeLeaveModels) {
                                if (employeeLeaveModel.getStatus() == 0) {
                                    if (employeeLeaveModel.getCount() > 0) {
                                        isShowRedPoint = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isShowRedPoint) {
                            mTitleBarViews.redPointView.setVisibility(View.VISIBLE);
                        } else {
                            mTitleBarViews.redPointView.setVisibility(View.GONE);
                        }
                    }
                }).build();
        mRequest.get();
    }

    @SensorsDataInstrumented
    private void onLeaveManageClick(View v) {
        RouterHelper.goActivityByRouterAndH5Url(this, AppConfig.getH5Host() + "/tech-operation/#/askLeave/leaveRecord");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Same result rule as onKeyDown: a caller that opened this page with isAdd gets RESULT_OK
        // only when employees are listed.
        if (isAdd && !baseQuickAdapter.getData().isEmpty()) {
            setResult(RESULT_OK);
        }
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the employee detail screen for the tapped row with request code 3008, which
     * onActivityResult matches. On app channel 0, a target shop blocks the tap with a toast and
     * rows without an employee id are ignored; other channels accept a null employee id. A null
     * certificate list is passed as a count of 0.
     */
    private void onEmployeeItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (EmployeeInitConfig.getInstance().getAppChannel() == 0) {
            if (ObjectUtil.checkNotNull(mLanHuShopId)) {
                THToast.getInstance().showTHToast(this, "请进入对应门店员工管理进行操作");
                return;
            }
            // Guards against stale positions, for example a tap that lands while onRefresh has
            // just cleared the data.
            if (position < 0 || position >= baseQuickAdapter.getData().size()) {
                return;
            }
            EmployeeInfoModel model = (EmployeeInfoModel) baseQuickAdapter.getData().get(position);
            if (model == null || !ObjectUtil.checkNotNull(model.getEmployeeId())) {
                return;
            }
            Intent intent = new Intent(getApplicationContext(), ShopEmployeeDetailActivity.class);
            intent.putExtra("employeeKeyId", model.getEmployeeId());
            intent.putExtra("isCanAddEmployeePermission", isCanAddEmployeePermission);
            intent.putExtra("techId", model.getPkid());
            intent.putExtra("certificateNum", model.getCertificates() != null ? model.getCertificates().size() : 0);
            intent.putExtra("applyDimissionStatus", model.getApplyDimissionStatus());
            intent.putExtra("applyDimissionId", model.getApplyDimissionId());
            startActivityForResult(intent, 3008);
            openTransparent();
        } else {
            if (position < 0 || position >= baseQuickAdapter.getData().size()) {
                return;
            }
            EmployeeInfoModel model = (EmployeeInfoModel) baseQuickAdapter.getData().get(position);
            if (model == null) {
                return;
            }
            Intent intent = new Intent(getApplicationContext(), ShopEmployeeDetailActivity.class);
            intent.putExtra("employeeKeyId", model.getEmployeeId());
            intent.putExtra("isCanAddEmployeePermission", isCanAddEmployeePermission);
            intent.putExtra("techId", model.getPkid());
            intent.putExtra("certificateNum", model.getCertificates() != null ? model.getCertificates().size() : 0);
            intent.putExtra("applyDimissionStatus", model.getApplyDimissionStatus());
            intent.putExtra("applyDimissionId", model.getApplyDimissionId());
            startActivityForResult(intent, 3008);
            openTransparent();
        }
    }

    @SensorsDataInstrumented
    private void onAddClick(View v) {
        IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
        // Factory shops reached from home get a dialog that points to the recruitment H5 page
        // instead of the add screen. Every other case opens ShopEmployeeIdentityAddActivity
        // directly.
        if ("home".equals(mFrom) && ObjectUtil.checkNotNull(service) && service.shopIsFactory()) {
            SpannableString spannableString = new SpannableString("添加员工功能后续将放置在【技师招聘】-【招聘管理】-【候选人管理】，当前页面中的添加员工功能即将下线");
            // The bold style covers characters 13 (inclusive) to 34 (exclusive) of the notice
            // text, so these offsets must change with the text.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),13,34, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            THDialogHelper2.showTHDialog(ShopEmployeePerformanceActivity.this, true, false,
                    "请前往【技师招聘】添加员工",
                    spannableString,
                    "关闭", new THDialogBuilder.DialogButtonClickListener() {
                        @Override
                        public void OnDialogButtonClick(@NonNull THDialogContract mDialog, @NonNull THDialogButtonModel mButtonModel) {
                            mDialog.dismiss();
                        }
                    },
                    "前往添加", new THDialogBuilder.DialogButtonClickListener() {
                        @Override
                        public void OnDialogButtonClick(@NonNull THDialogContract mDialog, @NonNull THDialogButtonModel mButtonModel) {
                            String url = getApi(AppConfig.getH5Host(), R.string.tech_recruit);
                            RouterHelper.goActivityByRouterAndH5Url(ShopEmployeePerformanceActivity.this, url);
                            mDialog.dismiss();
                        }
                    }
            );

        } else {
            // Started without a request code, so the list is reloaded by onResume or by an
            // EmployeeAddedEvent rather than by onActivityResult.
            Intent intent = new Intent(ShopEmployeePerformanceActivity.this, ShopEmployeeIdentityAddActivity.class);
            intent.putExtra("mLanHuShopId", mLanHuShopId);
            intent.putExtra("mChannel", routeChannel);
            startActivity(intent);
            UiHelper.openFromBottomTransparent(ShopEmployeePerformanceActivity.this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Records the switch state for onRefresh, which reloads leave info only while it is enabled.
     * Enabling shows the entry and loads the red-point data right away; disabling hides the entry
     * and the red point.
     */
    private void setLeaveManageVisible(boolean isEnabled) {
        if (isEnabled) {
            leaveManageEnabled = true;
            mTitleBarViews.askText.setVisibility(View.VISIBLE);
            loadLeaveInfo();
        } else {
            leaveManageEnabled = false;
            mTitleBarViews.askText.setVisibility(View.GONE);
            mTitleBarViews.redPointView.setVisibility(View.GONE);
        }
    }

    private void checkLeaveFunction() {
        // Leave management shows up only if the "function_employee_leave_manage" switch reports
        // enabled to this callback.
        FunctionSwitchManager.getInstance().queryFunctionState("function_employee_leave_manage", isEnabled -> setLeaveManageVisible(isEnabled));
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        mTitleBarViews = new TitleBarViews(view);
        mTitleBarViews.titleView.setVisibility(View.VISIBLE);
        mTitleBarViews.titleView.setText("员工管理");
        //返回键
        mTitleBarViews.backContainer.setVisibility(View.VISIBLE);
        mTitleBarViews.askText.setText("请假管理");
        mTitleBarViews.askText.setTextSize(14);
        mTitleBarViews.askText.setOnClickListener(v -> onLeaveManageClick(v));
        mTitleBarViews.backContainer.setOnClickListener(v -> onBackClick(v));
        // The status bar view is painted white to match the page background.
        setTitleBarColor(mTitleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        mButtonBgUi = findViewById(R.id.bt_add);
        swipeRefreshLayout.setBackgroundResource(R.color.th_color_white);
        noDataMsg = "暂无员工";
        // The adapter must exist before initRecycleView binds it, and the listeners below are
        // attached to this instance.
        baseQuickAdapter = new EmployeeInfoAdapter();
        initSwipeRefreshLayout(swipeRefreshLayout, this);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more moves to the next page; onRefresh sets pageIndex back to 1, and
                // loadEmployeeList appends pages after the first.
                pageIndex++;
                loadEmployeeList();
            }
        });
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // A zero change duration makes the expand or collapse rebind via notifyItemChanged swap
        // instantly with no crossfade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> onEmployeeItemClick(adapter, view, position));
        // Only the arrow is a child click target (registered in convert for rows with more than
        // one certificate row). Tapping it flips the model's expand flag and rebinds that row.
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_arrow) {
                if (position < 0 || position >= baseQuickAdapter.getData().size()) {
                    return;
                }
                EmployeeInfoModel model = (EmployeeInfoModel) baseQuickAdapter.getData().get(position);
                if (null != model) {
                    model.setExpand(!model.isExpand());
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3008 is the request code used by onEmployeeItemClick, so only a detail screen that
        // reports a change reloads the list.
        if (requestCode == 3008 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * 收到成功事件（code 为 200）时刷新列表
     */
    @Subscribe
    public void onEvent(EmployeeAddedEvent event) {
        if (event != null && event.getCode() == 200) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds one employee row: name, avatar, technician ID, a resignation label and a nested flow
     * list of certificates that can be collapsed to one row or expanded to all rows.
     */
    private class EmployeeInfoAdapter extends BaseQuickAdapter<EmployeeInfoModel, BaseViewHolder> {

        private int rowHeight = DensityUtils2.dip2px( 20);
        private int certificateItemWidth = DensityUtils2.dip2px( 75);
        /**
         * Computed once when the adapter is created. On a screen 360dp wide the area is 240dp, and
         * 240 / 75 gives 3 certificate columns per row by integer division.
         */
        private int columnAreaWidth = ScreenUtils2.getScreenWidth(ShopEmployeePerformanceActivity.this) - DensityUtils2.dip2px( 120);
        private int columnCount = columnAreaWidth / certificateItemWidth;

        EmployeeInfoAdapter() {
            super(R.layout.item_employee_new);
        }

        @Override
        protected void convert(BaseViewHolder helper, EmployeeInfoModel item) {
            helper.setText(R.id.tv_name, item.getName());
            if (null != item.getAvatar() && item.getAvatar().length() > 0) {
                ImageLoaderUtils.INSTANCE.displayHead(helper.getView(R.id.iv_icon), item.getAvatar() );
            } else {
                helper.setImageResource(R.id.iv_icon, R.drawable.default_head_shot);
            }
            helper.setText(R.id.tv_techId, "技师ID " + item.getPkid());
            // Statuses 1 and 2 show the server's description; 4 and 5 show a resignation date or a
            // pending label; any other status shows the alternative title view instead.
            if (item.getApplyDimissionStatus() == 1 || item.getApplyDimissionStatus() == 2) {
                helper.setText(R.id.tv_employee_fired_title, item.getApplyDimissionDesc());
                helper.setGone(R.id.tv_employee_fired_title, true);
                helper.setGone(R.id.tv_employee_no_title, false);
            } else if (item.getApplyDimissionStatus() == 4 || item.getApplyDimissionStatus() == 5) {
                helper.setGone(R.id.tv_employee_fired_title, true);
                helper.setGone(R.id.tv_employee_no_title, false);
                String dimissionDate = item.getDimissionDate();
                if (!TextUtils.isEmpty(dimissionDate)) {
                    // The label uses the parsed date's month (zero-based, hence +1) and day; for
                    // example a date in March on the 5th gives month 3, day 5.
                    Date date = DateUtil.parseDate(dimissionDate);
                    int day = DateUtil.getDay(date);
                    helper.setText(R.id.tv_employee_fired_title, String.format("%s月%s日离职", (date.getMonth() + 1), day));
                } else {
                    helper.setText(R.id.tv_employee_fired_title, "待离职");
                }
            } else {
                helper.setGone(R.id.tv_employee_fired_title, false);
                helper.setGone(R.id.tv_employee_no_title, true);
            }
            RecyclerView certificateRecyclerView = helper.getView(R.id.rv_cer);
            int realRowCount = 0;
            if (!ObjectUtil.checkNull(item.getCertificates()) && !item.getCertificates().isEmpty()) {
                // Rounds the row count up: 7 certificates with 3 columns give 7 / 3 = 2 plus 1 for
                // the remainder, so 3 rows, and the arrow appears because 3 > 1.
                realRowCount = (item.getCertificates().size() / columnCount) +
                        (item.getCertificates().size() % columnCount == 0 ? 0 : 1);
                if (realRowCount > 1) {
                    helper.setGone(R.id.iv_arrow, true);
                    helper.addOnClickListener(R.id.iv_arrow);
                } else {
                    helper.setGone(R.id.iv_arrow, false);
                }

                if (item.getCertificates().size() > columnCount) {
                    // narrowData lives on the model and is filled only while empty, so the first
                    // row of certificates is built once and later rebinds do not add duplicates.
                    if (item.getNarrowData().isEmpty()) {
                        for (int i = 0; i < columnCount; i++) {
                            item.getNarrowData().add(item.getCertificates().get(i));
                        }
                    }
                } else {
                    if (item.getNarrowData().isEmpty()) {
                        item.getNarrowData().addAll(item.getCertificates());
                    }
                }

                // Expanded height fits every row, collapsed height fits one; with 3 rows that is 3
                // × 20dp + 5dp = 65dp against 25dp collapsed.
                if (item.isExpand()) {
                    certificateRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            realRowCount * rowHeight + DensityUtils2.dip2px( 5)));
                } else {
                    certificateRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            rowHeight + DensityUtils2.dip2px( 5)));
                }
            } else {
                // With no certificates the list wraps its content so the empty view can size
                // itself.
                helper.setGone(R.id.iv_arrow, false);
                certificateRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            certificateRecyclerView.setLayoutManager(new FlowLayoutManager());
            // A new certificate adapter is created on each bind, so recycled row views never keep
            // another employee's certificates.
            BaseQuickAdapter<CertificateModel, BaseViewHolder> certificateAdapter = new CertificateAdapter();
            certificateAdapter.bindToRecyclerView(certificateRecyclerView);
            certificateAdapter.setEmptyView(R.layout.item_no_certificate);
            certificateAdapter.setNewData(item.isExpand() ? item.getCertificates() : item.getNarrowData());
            // The empty view is used only when the chosen list has no items.
            certificateAdapter.isUseEmpty(certificateAdapter.getData().isEmpty());
            certificateAdapter.setOnItemClickListener((adapter, view, position) ->
                    dispatchItemClick(helper, adapter, view, position));
            certificateRecyclerView.setAdapter(certificateAdapter);
            helper.setImageResource(R.id.iv_arrow, item.isExpand() ? R.drawable.shouqi : R.drawable.zhankai);
        }

        /**
         * Forwards a tap on a certificate to the outer list's item click listener with the row's
         * current adapter position, so it acts like tapping the employee row.
         */
        private void dispatchItemClick(BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
            // 处理证书点击
            this.getOnItemClickListener().onItemClick(adapter, view, helper.getAdapterPosition());
        }
    }

    private static class CertificateAdapter extends BaseQuickAdapter<CertificateModel, BaseViewHolder> {
        CertificateAdapter() {
            super(R.layout.item_certificate);
        }

        @Override
        protected void convert(BaseViewHolder helper, CertificateModel item) {
            helper.setText(R.id.tv_employee_certificate, item.getSimpleName());
        }
    }

    @Override
    public void onRetryRequest() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The list is emptied and redrawn before the request so old rows are not shown while page
        // 1 loads, and the generation bump makes any page still in flight be dropped.
        pageIndex = 1;
        isRefresh = true;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        refreshGeneration++;
        loadEmployeeList();
        // Leave info is skipped on the first onResume's refresh; later refreshes reload it while
        // the feature is enabled.
        if (mHasResumed && leaveManageEnabled) {
            loadLeaveInfo();
        }
    }

    /**
     * Requests the current page for the resolved shop. The response replaces the data for page 1
     * and appends for later pages, then reports success or failure to the base list handling.
     */
    private void loadEmployeeList() {
        // Captured per request and compared in both callbacks, so a reply that arrives after a
        // newer onRefresh is discarded.
        final int generation = refreshGeneration;
        Map<String, String> params = new HashMap<>();
        if (ObjectUtil.checkNull(mLanHuShopId)) {
            params.put("shopId", mShopId);
        } else {
            params.put("shopId", mLanHuShopId);
        }
        params.put("pageNo", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        THHttpPlatFormRequest<EmployeeListPagingQuery> request = THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_getEmployeePagingQuery))
                .response(new THHttpPlatFormResponse<EmployeeListPagingQuery>() {
                    @Override
                    public void success(EmployeeListPagingQuery pagingQuery) {
                        if (generation != refreshGeneration) {
                            return;
                        }
                        if (pagingQuery != null) {
                            // The total from the server is kept in the base class's totalCount.
                            totalCount = pagingQuery.getTotal();
                            if (pageIndex == 1) {
                                baseQuickAdapter.setNewData(pagingQuery.getResults());
                            } else {
                                baseQuickAdapter.addData(pagingQuery.getResults());
                            }
                            onRefreshSuccess();
                        } else {
                            onRefreshFail();
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMsg, String method) {
                        if (generation != refreshGeneration) {
                            return;
                        }
                        onRefreshFail();
                    }
                }).build();
        request.get(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including a return from the add screen, reloads from page 1; mHasResumed is
        // set afterwards so this first call skips the leave request.
        onRefresh();
        mHasResumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Applies the same result rule as the back button on the key's down event, finishes with
        // the transparent transition, and still passes the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (isAdd && !baseQuickAdapter.getData().isEmpty()) {
                setResult(RESULT_OK);
            }
            finishTransparent();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
