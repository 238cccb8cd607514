/*
 * Search screen for reservations by customer phone or car plate: the trimmed keyword goes to the
 * shop gateway, and the reply fills two lists, existing reservations and wait-to-reserve tasks.
 * onCreate sets the layout, wires the search box, then the lists and adapters, and finally raises
 * the keyboard. The fields searched and searchKeyword record which keyword the shown results
 * belong to. Editing the box away from that keyword resets the screen to the hint, and a reply for
 * a keyword that is no longer current is ignored. Tapping a row opens the reservation detail
 * screen or the check-in screen, passing that row's id.
 */
package com.dortemex.android.business.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.reservation.adapter.ReserveExistedAdapter;
import com.dortemex.android.business.reservation.adapter.ReserveWaitListAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveInfoModel;
import com.dortemex.android.business.reservation.model.ReserveListModel;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveSearchActivity extends ReserveBaseActivity {
    private ClearEditText searchEdit;
    private LinearLayout searchHintArea;
    private LinearLayout searchResultArea;
    private TextView searchHintText;
    private LinearLayout waitReserveTitleArea;
    private RecyclerView waitReserveRecycler;
    private TextView reservedNumText;
    private TextView waitReserveNumText;

    private ReserveExistedAdapter reservedAdapter;
    private ReserveWaitListAdapter waitReserveAdapter;
    /**
     * True from the moment a search is sent until the box text moves away from searchKeyword; the
     * success callback checks it so late replies are not shown.
     */
    private boolean searched = false;
    /**
     * Holds the trimmed keyword as typed, without any 852 prefix, so it can be compared with both
     * the box text and sentKeyword.
     */
    private String searchKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_search);
        initTitleBar();
        initView();
        // Must run after initTitleBar, because searchEdit is only assigned there.
        showInputMethod(searchEdit);
    }

    private void initTitleBar() {
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setHint("客户手机、车牌");
        // The keyboard shows a search action, which arrives in onEditorAction as
        // IME_ACTION_SEARCH.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        findViewById(R.id.back).setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_search).setOnClickListener(this::onSearchClick);
        searchEdit.setOnEditorActionListener(this::onEditorAction);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Resets only after a search and only when the text really differs. For example,
                // after searching "ABC", deleting the "C" brings back the hint and hides the
                // results, and typing the "C" again does not search until the user asks.
                if (searched && !TextUtils.equals(searchKeyword, searchEdit.getText().toString())) {
                    searchHintText.setText("请先输入查询条件");
                    searchHintArea.setVisibility(View.VISIBLE);
                    searchResultArea.setVisibility(View.GONE);
                    searched = false;
                    // Clearing the keyword also makes any reply still in flight fail the keyword
                    // check in success.
                    searchKeyword = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no-op
            }
        });
    }

    private void initView() {
        searchHintArea = findViewById(R.id.ll_search_hint_area);
        searchResultArea = findViewById(R.id.ll_search_result);
        searchHintText = findViewById(R.id.tv_search_hint_text);
        searchHintText.setText("请先输入查询条件");
        waitReserveTitleArea = findViewById(R.id.ll_search_wait_reserve_title);
        RecyclerView reservedRecycler = findViewById(R.id.rv_search_reserved_list);
        waitReserveRecycler = findViewById(R.id.rv_search_wait_reserve_list);
        reservedNumText = findViewById(R.id.tv_reserved_num);
        waitReserveNumText = findViewById(R.id.tv_wait_reserve_num);
        // Both lists turn off their own vertical scrolling.
        reservedRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        waitReserveRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reservedAdapter = new ReserveExistedAdapter();
        // Search rows show the reservation time; the adapter's default is false.
        reservedAdapter.setShowReserveTime(true);
        waitReserveAdapter = new ReserveWaitListAdapter();
        reservedRecycler.setAdapter(reservedAdapter);
        waitReserveRecycler.setAdapter(waitReserveAdapter);
        reservedAdapter.setOnItemClickListener(this::onReservedItemClick);
        waitReserveAdapter.setOnItemClickListener(this::onWaitItemClick);
    }

    private void search(String keyword) {
        // The analytics label says phone search when FormatUtils.checkPhone accepts the keyword,
        // otherwise plate search.
        ReserveUtils.trackReserveClickItem("/appoint/home", "search",
                FormatUtils.checkPhone(keyword) ? "电话号码搜索" : "车牌搜索", "");
        searched = true;
        searchKeyword = keyword;
        // Captured before the 852 prefix may be added, so the callback compares it with
        // searchKeyword in the same unprefixed form.
        final String sentKeyword = keyword;
        Map<String, String> params = new HashMap<>();
        // Hong Kong shops search with the 852 area code prefixed
        if (isHKG() && !keyword.startsWith("852")) {
            // A keyword that already starts with 852 is sent unchanged; otherwise "91234567" is
            // sent as "85291234567". searchKeyword keeps the unprefixed form.
            keyword = "852" + keyword;
            params.put("searchContent", keyword);
        } else {
            params.put("searchContent", keyword);
        }
        // GET request to the shop gateway host plus a path taken from a string resource; the user
        // may cancel the loading state.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_reserve_search))
            .loadingCanCancel(true)
            .response(new THHttpPlatFormResponse<ReserveListModel>() {
                @Override
                public void success(ReserveListModel response) {
                    // A reply for a keyword the box no longer holds is dropped.
                    if (!searched || !TextUtils.equals(searchKeyword, sentKeyword)) {
                        return;
                    }
                    // A null response leaves both lists null, which the code below treats as empty
                    // and shows as blank counts.
                    List<ReserveInfoModel> reservedList = null;
                    List<ReserveInfoModel> waitReserveList = null;
                    if (response != null) {
                        reservedList = response.getReserveList();
                        waitReserveList = response.getWaitReserveList();
                    }
                    // With wait-reserve turned off, its title and list are hidden, but its adapter
                    // still receives the data below.
                    if (!AppConfig.enableWaitReserve) {
                        waitReserveTitleArea.setVisibility(View.GONE);
                        waitReserveRecycler.setVisibility(View.GONE);
                    }
                    reservedAdapter.setNewData(reservedList);
                    waitReserveAdapter.setNewData(waitReserveList);
                    // A null list shows a blank count, while an empty list shows "0".
                    if (reservedList != null) {
                        reservedNumText.setText(String.valueOf(reservedList.size()));
                    } else {
                        reservedNumText.setText("");
                    }
                    if (waitReserveList != null) {
                        waitReserveNumText.setText(String.valueOf(waitReserveList.size()));
                    } else {
                        waitReserveNumText.setText("");
                    }
                    boolean reservedEmpty = reservedList == null || reservedList.isEmpty();
                    boolean waitReserveEmpty = waitReserveList == null || waitReserveList.isEmpty();
                    // The hint "未搜索到记录" appears only when both lists are empty or null. For
                    // example, reserved [] with wait null shows the hint, while one reserved row
                    // with wait null shows the results area.
                    if (reservedEmpty && waitReserveEmpty) {
                        searchHintArea.setVisibility(View.VISIBLE);
                        searchResultArea.setVisibility(View.GONE);
                        searchHintText.setText("未搜索到记录");
                    } else {
                        searchHintArea.setVisibility(View.GONE);
                        searchResultArea.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void failed(int errCode, String errDesc, String requestCode) {
                    // Failure only shows a toast. searched and searchKeyword already hold the new
                    // keyword, and the views keep their earlier state.
                    ReserveSearchActivity.this.showToast(errDesc);
                }
            })
            .build()
            .get(params);
    }

    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        // Input that is only whitespace is refused with a toast; otherwise the trimmed text is
        // searched.
        if (searchEdit.getText().toString().trim().length() == 0) {
            showToast("请输入查询内容");
        } else {
            search(searchEdit.getText().toString().trim());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Every path returns false, so the editor's default handling of the action still runs; other
     * action ids are ignored.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchEdit.getText().toString().trim().length() == 0) {
                showToast("请输入查询内容");
                return false;
            }
            search(searchEdit.getText().toString().trim());
        }
        return false;
    }

    private void onReservedItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, ReserveInfoActivity.class);
        // position indexes the adapter's current data, which each accepted search reply replaces.
        intent.putExtra("reserveId", reservedAdapter.getData().get(position).getReserveId());
        startActivity(intent);
        openTransparent();
    }

    private void onWaitItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, ReserveCheckInActivity.class);
        // The check-in screen receives the task's taskId, not a reserveId.
        intent.putExtra("taskId", waitReserveAdapter.getData().get(position).getTaskId());
        startActivity(intent);
        openTransparent();
    }
}
