/*
 * Lets the user search reservations by a keyword typed in the top box and shows the reserved and
 * waiting lists the server returns, or a hint when there is nothing to show. onCreate wires the
 * search bar first, then the result views, then opens the keyboard. The search button and the
 * keyboard search key both validate the text and call doSearch, which sends a form request.
 * hasSearched and lastSearchKeyword are shared by doSearch, its callback and the text watcher:
 * editing the box resets the screen, and a response that no longer matches the current search is
 * dropped. Tapping a row opens a detail screen with that row's id.
 */
package cn.dortemex.merchant.reserve.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.adapter.ReserveExistedAdapter;
import cn.dortemex.merchant.reserve.adapter.ReserveWaitListAdapter;
import cn.dortemex.merchant.reserve.util.ReserveUtils;
import cn.dortemex.merchant.reserve.model.ReserveInfoModel;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveSearchActivity extends ReserveBaseActivity{
    private ClearEditText searchEdit;// 搜索手机号/车牌

    //页面View
    private LinearLayout searchHintArea;//查询提示区域
    private LinearLayout searchResultArea;//查询结果区域
    private TextView searchHintText;//查询提示区域文字
    private QMUIRoundButton addReserveButton;//无搜索结果时显示的添加按钮
    private LinearLayout waitReserveTitleArea;//待预约标题区域
    private RecyclerView waitReserveList;//待预约列表
    private TextView reservedNumText;//已预约数量
    private TextView waitReserveNumText;//待预约数量

    //adapter
    private ReserveExistedAdapter reserveExistedAdapter;//已预约适配器
    private ReserveWaitListAdapter waitReserveAdapter;//待预约适配器

    //其他数据
    private boolean hasSearched = false;//记录最近是否完成过搜索
    /**
     * Holds the trimmed keyword of the latest search; the callback compares it with its own
     * keyword, and the watcher compares it with the raw box text.
     */
    private String lastSearchKeyword = "";//记录搜索关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_search);

        //初始化顶部搜索框
        initSearchBar();

        //初始化查询结果区域
        buildCarInfo();

        //弹出键盘
        showInputMethod(searchEdit);
    }

    /**
     * 初始查询结果
     */
    private void buildCarInfo() {

        searchHintArea = findViewById(R.id.ll_search_hint_area);
        searchResultArea = findViewById(R.id.ll_search_result);
        searchHintText = findViewById(R.id.tv_search_hint_text);
        searchHintText.setText("请先输入查询条件");

        addReserveButton = findViewById(R.id.bt_add_reserve);
        waitReserveTitleArea = findViewById(R.id.ll_search_wait_reserve_title);
        RecyclerView reservedList = findViewById(R.id.rv_search_reserved_list);
        waitReserveList = findViewById(R.id.rv_search_wait_reserve_list);
        reservedNumText = findViewById(R.id.tv_reserved_num);
        waitReserveNumText = findViewById(R.id.tv_wait_reserve_num);

        // 已预约车辆列表
        reservedList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //待预约车辆列表
        waitReserveList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        reserveExistedAdapter = new ReserveExistedAdapter();
        reserveExistedAdapter.setShowReserveTime(true);
        waitReserveAdapter = new ReserveWaitListAdapter();
        reservedList.setAdapter(reserveExistedAdapter);
        waitReserveList.setAdapter(waitReserveAdapter);
        reserveExistedAdapter.setOnItemClickListener((adapter, view, position) -> onReservedItemClick(adapter, view, position));
        waitReserveAdapter.setOnItemClickListener((adapter, view, position) -> onWaitItemClick(adapter, view, position));
        // The no-result add button goes to onTitleBackClick, which handles adding despite its
        // name.
        addReserveButton.setOnClickListener(v -> onTitleBackClick(v));
    }

    /**
     * 已预约item点击事件
     *
     * @param adapter  adapter
     * @param view     view
     * @param position 点击位置
     */
    private void onReservedItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(ReserveSearchActivity.this, ReserveInfoActivity.class);
        // Reads the row from the adapter's current data at the clicked position and passes its
        // reserveId to the detail screen.
        intent.putExtra("reserveId", reserveExistedAdapter.getData().get(position).getReserveId());
        startActivity(intent);
        openTransparent();
    }

    /**
     * 待预约item点击事件
     *
     * @param adapter  adapter
     * @param view     view
     * @param position 点击位置
     */
    private void onWaitItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(ReserveSearchActivity.this, ReserveCheckInActivity.class);
        // Passes the waiting row's taskId, not a reserveId, to the check-in screen.
        intent.putExtra("taskId", waitReserveAdapter.getData().get(position).getTaskId());
        startActivity(intent);
        openTransparent();
    }


    // 跳转到添加待预约页面
    private void onTitleBackClick(View view) {
        ReserveUtils.addActivity(ReserveSearchActivity.this);

        ReserveUtils.trackReserveClickItem("/appoint/home",
                "noresult_add",
                "搜索无结果添加", "");

        // If the trimmed box text passes checkPhone, that number goes to doPhoneSearch; any other
        // text opens the phone-input screen instead.
        if (CommonUtils2.checkPhone(searchEdit.getText().toString().trim())) {
            doPhoneSearch(searchEdit.getText().toString().trim());
        } else {
            startActivity(new Intent(ReserveSearchActivity.this, ReserveAddInputPhoneActivity.class));
            openTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化顶部搜索栏
     */
    private void initSearchBar() {
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setHint("客户手机、车牌");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this::onServiceDialogClick);//退出搜索页按钮
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(this::onTimeDialogClick);//点击查询按钮
        // The keyboard's search key is routed to onEditorAction because the IME action was set to
        // search just above.
        searchEdit.setOnEditorActionListener(this::onEditorAction);//键盘搜索键
        searchEdit.addTextChangedListener(new TextWatcher() {//搜索关键词变化时相应变化
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Resets only after a search has been made and the text differs from its keyword.
                // For example, after searching "A123", deleting to "A12" shows the hint, hides the
                // results and the add button, and clears hasSearched so a late reply for "A123" is
                // ignored.
                if (hasSearched && !TextUtils.equals(lastSearchKeyword, searchEdit.getText().toString())) {
                    searchHintText.setText("请先输入查询条件");
                    searchHintArea.setVisibility(View.VISIBLE);
                    searchResultArea.setVisibility(View.GONE);
                    addReserveButton.setVisibility(View.GONE);
                    hasSearched = false;
                    lastSearchKeyword = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //点击退出搜索页按钮
    private void onServiceDialogClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 点击查询按钮
    private void onTimeDialogClick(View view) {
        // Empty or whitespace-only input shows a toast and stops, but the click is still tracked.
        if (searchEdit.getText().toString().trim().length() == 0) {
            showToast("请输入查询内容");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        doSearch(searchEdit.getText().toString().trim());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //监控搜索输入框点击查询
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchEdit.getText().toString().trim().length() == 0) {
                showToast("请输入查询内容");
                // Returning false leaves the key event unconsumed, so the editor still applies its
                // default handling.
                return false;
            }
            doSearch(searchEdit.getText().toString().trim());
        }
        return false;
    }


    /**
     * 查询预约信息
     *
     * @param keyword 搜索关键词
     */
    private void doSearch(String keyword) {
        // The tracking label depends on checkPhone: the phone label for a valid phone number,
        // otherwise the plate label.
        ReserveUtils.trackReserveClickItem("/appoint/home",
                "search",
                CommonUtils2.checkPhone(keyword) ? "电话号码搜索" : "车牌搜索",
                "");
        // Both values are set before the request goes out so the callback's guard can match them
        // when the reply arrives.
        hasSearched = true;
        lastSearchKeyword = keyword;
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("searchContent", keyword);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.reserve_search), requestParam, true,
                true, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        // Drops a stale reply. It returns if the box was edited since (hasSearched
                        // is false), or if a newer search replaced lastSearchKeyword, e.g. a reply
                        // for "A1" arriving after a search for "A12".
                        if (!hasSearched || !TextUtils.equals(lastSearchKeyword, keyword)) {
                            return;
                        }
                        List<ReserveInfoModel> reserveList = JSON.parseArray(response.getJsonObject().optString("reserveList"), ReserveInfoModel.class);
                        List<ReserveInfoModel> waitReserveList = JSON.parseArray(response.getJsonObject().optString("waitReserveList"), ReserveInfoModel.class);
                        // When waiting reservations are disabled, their title and list are hidden;
                        // nothing on this screen shows them again.
                        if (!AppConfig.waitReserveEnabled) {
                            waitReserveTitleArea.setVisibility(View.GONE);
                            ReserveSearchActivity.this.waitReserveList.setVisibility(View.GONE);
                        }
                        reserveExistedAdapter.setNewData(reserveList);
                        waitReserveAdapter.setNewData(waitReserveList);
                        reservedNumText.setText(String.valueOf(reserveList.size()));
                        waitReserveNumText.setText(String.valueOf(waitReserveList.size()));
                        // Only when both lists are empty does the "no records" hint replace the
                        // results, and the add button appears only if waiting reservations are
                        // enabled.
                        if (reserveList.isEmpty() && waitReserveList.isEmpty()) {
                            searchHintArea.setVisibility(View.VISIBLE);
                            searchResultArea.setVisibility(View.GONE);
                            searchHintText.setText("未搜索到记录");
                            if (AppConfig.waitReserveEnabled) {
                                addReserveButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            searchHintArea.setVisibility(View.GONE);
                            searchResultArea.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // On failure only a toast is shown; hasSearched stays true and the views
                        // keep their previous state.
                        showToast(msg);
                    }
                });
    }
}
