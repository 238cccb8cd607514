/*
 * Shows the reservations already tied to one phone number before a new one is added, and lets the
 * user open one or go on to create another. onCreate builds the list and the button, then reads
 * the phone extra. onResume runs the search, so the list is fetched again each time the screen
 * comes back to the front, such as after a detail or add screen closes. The search response fills
 * both the adapter and the count label. The create button forwards the same phone to the add
 * screen.
 */
package com.dortemex.android.business.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.reservation.adapter.ReserveExistedAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveInfoModel;
import com.dortemex.android.business.reservation.model.ReserveListModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加预约前的已有预约页
 */
public class ReserveExistedActivity extends ReserveBaseActivity {

    /**
     * Holds the rows from the last search; item clicks index into its data by position.
     */
    private ReserveExistedAdapter adapter;
    /**
     * Null until initIntentData finds a "phone" extra; it is used both as the search key and as
     * the extra forwarded to the add screen.
     */
    private String phone;
    private TextView existNumView;

    /**
     * 加载预约单列表, 根据手机号搜索
     */
    private void loadReserveList() {
        Map<String, String> map = new HashMap<>();
        //香港地区时，手机号补上852区号再查询
        if (isHKG() && !phone.startsWith("852")) {
            map.put("searchContent", "852" + phone);
        } else {
            map.put("searchContent", phone);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_reserve_search))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<ReserveListModel>() {

                    @Override
                    public void failed(int resultCode, String resultMsg, String entryKey) {
                        showToast(resultMsg);
                    }

                    @Override
                    public void success(ReserveListModel o) {
                        // A null model and a null list are handled alike: the count label is
                        // cleared instead of showing 0, and the adapter receives null.
                        List<ReserveInfoModel> waitList = o != null ? o.getReserveList() : null;
                        if (waitList != null) {
                            existNumView.setText(String.valueOf(waitList.size()));

                        } else {
                            existNumView.setText("");
                        }
                        adapter.setNewData(waitList);
                    }

                })
                .build().get(map);

    }

    /**
     * 进入已有预约的详情
     *
     * @param adapter 列表适配器
     * @param view    被点击的条目
     * @param po      position
     */
    private void openReserveInfo(BaseQuickAdapter adapter, View view, int po) {
        Intent intent = new Intent(this, ReserveInfoActivity.class);
        // Reads from the field adapter, not the parameter, and looks up the row at the clicked
        // position to pass its reserve ID to the detail screen.
        intent.putExtra("reserveId", this.adapter.getData().get(po).getReserveId());
        startActivity(intent);
        openTransparent();
    }

    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
        }
    }

    private void initView() {
        // titleBar is an inherited field; it is assigned here, before onCreate calls
        // initDefaultTitleBar.
        titleBar = findViewById(R.id.view_title_bar_ref);
        RecyclerView rv = findViewById(R.id.rv_existed_reserve_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        adapter = new ReserveExistedAdapter();
        adapter.setShowReserveTime(true);
        rv.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field, which is why openReserveInfo goes
        // through this.adapter.
        this.adapter.setOnItemClickListener((adapter, view, po) -> openReserveInfo(adapter, view, po));

        existNumView = findViewById(R.id.tv_reserve_exist_num);

        THButton createBtn = findViewById(R.id.bt_create_reserve);
        createBtn.setOnClickListener(v -> {
            ReserveUtils.addActivity(this);
            ReserveUtils.trackReserveClickItem("/appoint/havelist", "new_create", "添加 - 已有预约list - 新建", "");
            Intent intent = new Intent(this, ReserveAddActivity.class);
            // From this screen isOldUser is always true, and the phone passed on is the one that
            // was searched.
            intent.putExtra("phone", phone);
            intent.putExtra("isOldUser", true);
            startActivity(intent);
            openTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_existed);

        initView();
        initDefaultTitleBar("添加预约");
        // Running after initView is enough, because phone is first read by the search in onResume,
        // which comes after onCreate.
        initIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadReserveList();
    }
}
