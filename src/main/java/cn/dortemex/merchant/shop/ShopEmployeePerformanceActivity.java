/*
 * Shows the shop's employees as a paged, pull-to-refresh list in which each row carries
 * certificate tags that fold to one row or expand to all rows. onRefresh resets to page 1, clears
 * the adapter, bumps refreshGeneration and calls requestHasGuide. The load-more listener raises
 * pageIndex and calls the same request. Its callback replaces the data on page 1, appends on later
 * pages, and drops replies that belong to an older generation. Reloads happen on every resume, on
 * an OK result from the detail screen, on an EmployeeEvent with code 200 and on retry. A separate
 * request decides whether the add button is active.
 */
package cn.dortemex.merchant.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.EmployeeEvent;
import cn.dortemex.merchant.shop.model.CertificateModel;
import cn.dortemex.merchant.shop.model.EmployeeInfoModel;
import cn.dortemex.merchant.shop.model.EmployeeListPagingQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.util.WaterMarkUtil;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopEmployeePerformanceActivity extends BaseListActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays hidden until the add-permission reply arrives and parses, and then shows the server's
     * message as its label.
     */
    private ButtonBgUi addButton;
    /**
     * Read from the "isAdd" extra; when true and the list holds rows, leaving through the back
     * button or back key reports RESULT_OK to the caller.
     */
    private boolean     isAdd;
    // Bumped on each reload from page 1, so responses to earlier requests are dropped.
    private int         refreshGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_employee_performance);
        // Set before any request is made, because requestHasGuide sends it as the pageSize
        // parameter.
        pageSize = 20;
        // Paired with the unregister in onDestroy so onEvent can receive EmployeeEvent while the
        // screen exists.
        EventBus.getDefault().register(this);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            isAdd = b.getBoolean("isAdd", false);
        }
        initTitleBar();

        // Creates baseQuickAdapter and the list views, which onRefresh (run from onResume right
        // after onCreate) needs to already exist.
        checkGuideIfNeeded();

        checkAddPermission();
        WaterMarkUtil.Companion.addPageWaterMarkWithLoginInfo(this, ShopEmployeePerformanceActivity::getWaterMarkInfo);
    }

    /**
     * Builds the watermark entries: a text made of the shop id, a space and the account id,
     * falling back to the login name when the id is not positive, followed by the two fixed
     * entries the watermark helper takes. For example, shop id "S1" with account id 0 and login
     * name "abc" gives "S1 abc".
     */
    private static String[] getWaterMarkInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(LoginManager.getInstance().getShopId());
        sb.append(" ");
        if (LoginManager.getInstance().getAccountId() <= 0) {
            sb.append(LoginManager.getInstance().getLoginName());
        } else {
            sb.append(LoginManager.getInstance().getAccountId());
        }

        return new String[]{sb.toString(), "#20949494", String.valueOf(12)};
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes to the foreground, including the first
        // time it is shown.
        onRefresh();
    }

    private void checkGuideIfNeeded() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        addButton = (ButtonBgUi) findViewById(R.id.bt_add);
        swipeRefreshLayout.setBackgroundResource(R.color.th_color_white);
        noDataMsg = "暂无员工";
        baseQuickAdapter = new EmployeeAdapter();
        initSwipeRefreshLayout(swipeRefreshLayout, this);
        // Load-more raises pageIndex before the request, and requestHasGuide reads the new value
        // both for pageNo and to decide whether to append.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                requestHasGuide();
            }
        });
        recyclerView.addItemDecoration(new DividerDecoration());
        // A zero change duration makes notifyItemChanged from an expand tap redraw the row at once
        // instead of cross-fading it.
        recyclerView.getItemAnimator().setChangeDuration(0);
        baseQuickAdapter.setOnItemClickListener(this::openEmployeeDetail);
        baseQuickAdapter.setOnItemChildClickListener(this::onExpandClick);
    }

    /**
     * Does nothing when an employee account is logged in, so only other logins can open an
     * employee's detail. Request code 3008 is matched in onActivityResult so that an OK result
     * reloads the list.
     */
    private void openEmployeeDetail(BaseQuickAdapter adapter, View view, int position) {
        if (LoginManager.getInstance().isEmployeeLogin()) {
            return;
        }
        // The position can be stale or NO_POSITION (-1), for example when a tap on a certificate
        // is forwarded with the outer row's adapter position.
        if (position < 0 || position >= baseQuickAdapter.getData().size()) {
            return;
        }
        EmployeeInfoModel employeeInfoModel = (EmployeeInfoModel) baseQuickAdapter.getData().get(position);
        if (employeeInfoModel != null) {
            Intent intent = new Intent(getApplicationContext(), ShopEmployeeDetailActivity.class);
            intent.putExtra("employeeKeyId", employeeInfoModel.getEmployeeId());
            intent.putExtra("techId", employeeInfoModel.getPkid());
            intent.putExtra("certificateNum", employeeInfoModel.getCertificates().size());
            intent.putExtra("applyDimissionStatus", employeeInfoModel.getApplyDimissionStatus());
            intent.putExtra("applyDimissionId", employeeInfoModel.getApplyDimissionId());
            startActivityForResult(intent, 3008);
            openTransparent();
        }
    }

    /**
     * Reacts only to the arrow, which bindEmployee registers as a child click only when the
     * certificates fill more than one row. Flipping the flag and rebinding this one row makes
     * bindEmployee switch between the full list and narrowData and resize the tag area.
     */
    private void onExpandClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() != R.id.iv_arrow) {
            return;
        }
        if (position < 0 || position >= baseQuickAdapter.getData().size()) {
            return;
        }
        EmployeeInfoModel employeeInfoModel = (EmployeeInfoModel) baseQuickAdapter.getData().get(position);
        if (employeeInfoModel != null) {
            employeeInfoModel.setExpand(!employeeInfoModel.isExpand());
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Captures the generation at send time. Example: a page-2 load is in flight under generation 3
     * and the user pulls to refresh, which makes the generation 4. When the old page-2 reply
     * arrives, 3 ≠ 4, so it is ignored instead of appending old rows to the new list.
     */
    private void requestHasGuide() {
        final int generation = refreshGeneration;
        Map<String, String> params = new HashMap<>();
        params.put("shopId", LoginManager.getInstance().getShopId());
        params.put("pageNo", pageIndex + "");
        params.put("pageSize", pageSize + "");
        ApiRequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_getEmployeePagingQuery)).response(new ResponseCallback<EmployeeListPagingQuery>() {

            @Override
            public void success(EmployeeListPagingQuery response) {
                if (generation != refreshGeneration) {
                    return;
                }
                if (response != null) {
                    // The total is stored on the base class before the adapter is updated, and
                    // onRefreshSuccess then runs.
                    totalCount = response.getTotal();
                    // pageIndex is read when the reply arrives, not when the request was sent.
                    if (pageIndex == 1) {
                        baseQuickAdapter.setNewData(response.getResults());
                    } else {
                        baseQuickAdapter.addData(response.getResults());
                    }

                    onRefreshSuccess();
                } else {
                    // A null body is handled the same way as a transport failure.
                    onRefreshFail();
                }
            }

            @Override
            public void failed(int errorCode, String errorTitle, String errorMsg) {
                if (generation != refreshGeneration) {
                    return;
                }
                onRefreshFail();
            }
        }).build().get(params);
    }

    /**
     * Fetches whether the current manager may add employees. A reply that does not parse as JSON
     * returns early and leaves the button hidden.
     */
    private void checkAddPermission() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", LoginManager.getInstance().getShopId());
        ApiRequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_getManagerCanAddEmployee)).response(new ResponseCallback<String>() {
            @Override
            public void success(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    return;
                }
                // optBoolean gives false for a missing key, so a reply without "isCanAdd" shows
                // the greyed button.
                boolean isCanAdd = jsonObject.optBoolean("isCanAdd");
                String message = jsonObject.optString("message");
                addButton.setText(message);
                addButton.setVisibility(View.VISIBLE);
                if (isCanAdd) {
                    // Inside the anonymous callback, this is the callback itself, which is why
                    // openIdentityAdd is declared here rather than on the activity.
                    addButton.setOnClickListener(this::openIdentityAdd);
                } else {
                    addButton.setTextColor(Color.WHITE);
                    // The disabled look comes only from the colors; no click listener is attached
                    // on this branch.
                    addButton.setBackgroundColor(getResources().getColor(R.color.button_bg_unEnabled));
                }
            }

            private void openIdentityAdd(View v) {
                Intent intent = new Intent(ShopEmployeePerformanceActivity.this, ShopEmployeeIdentityAddActivity.class);
                startActivity(intent);
                UiHelper.openFromBottomTransparent(ShopEmployeePerformanceActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            // On failure the add button keeps its initial hidden state.
            @Override
            public void failed(int errorCode, String errorTitle, String errorMsg) {

            }
        }).build().get(params);
    }

    private void initTitleBar() {
        View viewTitle = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(viewTitle);
        messageInboxViewHolder.titleView.setVisibility(View.VISIBLE);
        messageInboxViewHolder.titleView.setText("员工管理");
        messageInboxViewHolder.backView.setVisibility(View.VISIBLE);
        // The back arrow goes through onRetryClick, which applies the same result rule as the
        // hardware back key.
        messageInboxViewHolder.backView.setOnClickListener(this::onRetryClick);
        setTitleBarColor(messageInboxViewHolder.titleBarView, R.color.th_color_white);
    }

    /**
     * Sets RESULT_OK before finishing so the caller receives it, and only when the screen was
     * opened with isAdd and at least one employee is listed.
     */
    private void onRetryClick(View v) {
        if (isAdd && !baseQuickAdapter.getData().isEmpty()) {
            setResult(Activity.RESULT_OK);
        }
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, which reloads again; that second reload bumps the
        // generation, so this reload's reply is discarded.
        if (requestCode == 3008 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onRetryRequest() {
        onRefresh();
    }

    /**
     * Order matters here. Clearing and notifying first removes the old rows at once. Bumping
     * refreshGeneration before requestHasGuide makes the new request capture the new value, so any
     * reply still pending from an earlier request is dropped. isRefresh is set for the base
     * class's handling of the reply.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        isRefresh = true;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        refreshGeneration++;
        requestHasGuide();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(EmployeeEvent event) {
        // Only events that are non-null and carry code 200 trigger a reload; any other code is
        // ignored.
        if (event != null && event.getCode() == 200) {
            onRefresh();
        }
    }

    /**
     * Acts on the ACTION_DOWN of the back key by setting the result and finishing with the
     * transparent transition, then still passes the event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isAdd && !baseQuickAdapter.getData().isEmpty()) {
                    setResult(Activity.RESULT_OK);
                }
                finishTransparent();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds each certificate tag's simple name inside an employee row's nested list.
     */
    private static class CertificateAdapter extends BaseQuickAdapter<CertificateModel, BaseViewHolder> {

        CertificateAdapter() {
            super(R.layout.item_certificate);
        }

        @Override
        protected void convert(BaseViewHolder helper, CertificateModel item) {
            bindCertificate(helper, item);
        }

        protected void bindCertificate(BaseViewHolder helper, CertificateModel employeeCertificateModel) {
            helper.setText(R.id.tv_employee_certificate, employeeCertificateModel.getSimpleName());
        }
    }

    /**
     * The size fields are computed once, when the adapter is created, from the current screen
     * width.
     */
    private class EmployeeAdapter extends BaseQuickAdapter<EmployeeInfoModel, BaseViewHolder> {
        /**
         * Height in pixels of one row of certificate tags; expanded and collapsed heights are
         * multiples of it plus 5dp.
         */
        private int collapsedHeight = DensityUtils2.dip2px(20);
        private int itemWidth       = DensityUtils2.dip2px(75);
        /**
         * Example: if dip2px(75) gives 225 and dip2px(120) gives 360 on a 1080-pixel-wide screen,
         * availableWidth is 720 and columnCount is 720 / 225 = 3.
         */
        private int availableWidth  = ScreenUtils2.getScreenWidth(ShopEmployeePerformanceActivity.this) - DensityUtils2.dip2px(120);
        // 每行可放下的证书个数
        private int columnCount     = availableWidth / itemWidth;

        EmployeeAdapter() {
            super(R.layout.item_employee_new);
        }

        @Override
        protected void convert(BaseViewHolder helper, EmployeeInfoModel item) {
            bindEmployee(helper, item);
        }

        protected void bindEmployee(BaseViewHolder helper, EmployeeInfoModel employeeInfoModel) {
            helper.setText(R.id.tv_name, employeeInfoModel.getName());
            if (employeeInfoModel.getAvatar() != null && employeeInfoModel.getAvatar().length() > 0) {
                ImageLoaderUtils.INSTANCE.displayHead(helper.getView(R.id.iv_icon), employeeInfoModel.getAvatar());
            } else {
                helper.setImageResource(R.id.iv_icon, R.drawable.default_head_shot);
            }
            helper.setText(R.id.tv_techId, "技师ID " + employeeInfoModel.getPkid());
            // Statuses 1 and 2 show the server's description text, statuses 4 and 5 show a
            // date-based label, and every other status hides that label and shows the
            // tv_employee_no_title view instead.
            if (employeeInfoModel.getApplyDimissionStatus() == 1 || employeeInfoModel.getApplyDimissionStatus() == 2) {
                helper.setText(R.id.tv_employee_fired_title, employeeInfoModel.getApplyDimissionDesc());
                helper.setGone(R.id.tv_employee_fired_title, true);
                helper.setGone(R.id.tv_employee_no_title, false);
            } else if (employeeInfoModel.getApplyDimissionStatus() == 4 || employeeInfoModel.getApplyDimissionStatus() == 5) {
                helper.setGone(R.id.tv_employee_fired_title, true);
                helper.setGone(R.id.tv_employee_no_title, false);
                String dimissionDate = employeeInfoModel.getDimissionDate();
                if (!TextUtils.isEmpty(dimissionDate)) {
                    Date date = DateUtil.parseDate(dimissionDate);
                    int day = DateUtil.getDay(date);
                    // java.util.Date.getMonth is zero-based, hence the +1. A date that parses to
                    // March 5 gives getMonth 2, so the text reads "3月5日离职".
                    helper.setText(R.id.tv_employee_fired_title, String.format("%s月%s日离职", date.getMonth() + 1, day));
                } else {
                    helper.setText(R.id.tv_employee_fired_title, "待离职");
                }
            } else {
                helper.setGone(R.id.tv_employee_fired_title, false);
                helper.setGone(R.id.tv_employee_no_title, true);
            }

            RecyclerView recyclerView = helper.getView(R.id.rv_cer);
            if (employeeInfoModel.getCertificates().isEmpty()) {
                helper.setGone(R.id.iv_arrow, false);
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Rounds the row count up. With 3 columns, 7 certificates give 2 + 1 = 3 rows and
                // 6 give exactly 2.
                int row = employeeInfoModel.getCertificates().size() / columnCount + (employeeInfoModel.getCertificates().size() % columnCount == 0 ? 0 : 1);
                if (row > 1) {
                    helper.setGone(R.id.iv_arrow, true);
                    // Registering the arrow as a child-click view routes its taps to
                    // onExpandClick.
                    helper.addOnClickListener(R.id.iv_arrow);
                } else {
                    helper.setGone(R.id.iv_arrow, false);
                }
                // narrowData is filled only while it is empty, so it is built on the first bind
                // and then reused on later binds. It holds the first columnCount certificates, or
                // all of them when they fit in one row.
                if (employeeInfoModel.getCertificates().size() > columnCount) {
                    if (employeeInfoModel.getNarrowData().isEmpty()) {
                        for (int i = 0; i < columnCount; i++) {
                            employeeInfoModel.getNarrowData().add(employeeInfoModel.getCertificates().get(i));
                        }
                    }
                } else {
                    if (employeeInfoModel.getNarrowData().isEmpty()) {
                        employeeInfoModel.getNarrowData().addAll(employeeInfoModel.getCertificates());
                    }
                }
                if (employeeInfoModel.isExpand()) {
                    // Example: 3 rows with a collapsedHeight of 60 pixels gives 180 pixels plus
                    // 5dp; a collapsed row always gets a height of 60 pixels plus 5dp.
                    recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (row * collapsedHeight) + DensityUtils2.dip2px(5)));
                } else {
                    recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight + DensityUtils2.dip2px(5)));
                }
            }

            // A fresh layout manager and adapter are attached on every bind, so a recycled row
            // never shows the previous employee's tags.
            recyclerView.setLayoutManager(new FlowLayoutManager());
            CertificateAdapter certificateAdapter = new CertificateAdapter();
            certificateAdapter.bindToRecyclerView(recyclerView);
            certificateAdapter.setEmptyView(R.layout.item_no_certificate);
            List<CertificateModel> data;
            if (employeeInfoModel.isExpand()) {
                data = employeeInfoModel.getCertificates();
            } else {
                data = employeeInfoModel.getNarrowData();
            }
            certificateAdapter.setNewData(data);
            // The "no certificate" empty view is used only when the chosen list is empty.
            certificateAdapter.isUseEmpty(certificateAdapter.getData().isEmpty());
            certificateAdapter.setOnItemClickListener((adapter, view, position) -> onCertificateItemClick(helper, adapter, view, position));
            recyclerView.setAdapter(certificateAdapter);

            // The arrow icon follows the same expand flag that chose the data and the height
            // above.
            helper.setImageResource(R.id.iv_arrow, employeeInfoModel.isExpand() ? R.drawable.shouqi : R.drawable.zhankai);
        }

        // 点击证书时按所在员工条目的点击处理
        private void onCertificateItemClick(BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
            // Passes the outer row's adapter position, not the certificate's position, so
            // openEmployeeDetail opens the employee that owns the tag.
            getOnItemClickListener().onItemClick(adapter, view, helper.getAdapterPosition());
        }
    }
}
