/*
 * Lists the reservations found by a phone-number search and lets the user open one or start a new
 * one. The phone is read from the launching intent in onCreate, and the search runs in every
 * onResume. The list and its count therefore reload after returning from a detail or creation
 * screen. Tapping a row opens ReserveInfoActivity by reserve id, and the create button opens
 * ReserveAddActivity for the same phone, flagged as an existing user.
 */
package cn.dortemex.merchant.reserve.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.adapter.ReserveExistedAdapter;
import cn.dortemex.merchant.reserve.util.ReserveUtils;
import cn.dortemex.merchant.reserve.model.ReserveInfoModel;

import com.alibaba.fastjson.JSON;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已有预约
 */

public class ReserveExistedActivity extends ReserveBaseActivity {
    private TextView existNumText;//已有预约数目
    private String phone;//手机号
    private ReserveExistedAdapter existedAdapter;//已有预约列表adapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_existed);
        initViews();
        // initViews runs first because it assigns the inherited titleBar field.
        initDefaultTitleBar("添加预约");
        // Runs before the first onResume, so the first search already has the phone.
        readPhoneArg();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than once in onCreate, refreshes the list whenever this screen
        // comes back to the front.
        buildCarInfo();
    }

    /**
     * 根据手机号查询已有预约
     */
    private void buildCarInfo() {
        Map<String, String> map = new HashMap();
        // The phone is sent as searchContent. reserveList in the response is parsed and its size
        // shown as the count, e.g. three matches show "3".
        map.put("searchContent", phone);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.reserve_search), map, true, true, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                List<ReserveInfoModel> reserveList = JSON.parseArray(netResponse.getJsonObject().optString("reserveList"), ReserveInfoModel.class);
                existNumText.setText(reserveList.size() + "");
                existedAdapter.setNewData(reserveList);
            }

            @Override
            public void failed(int code, String msg) {
                // On failure the previous list and count stay as they were.
                showToast(msg);
            }
        });
    }

    /**
     * 读取传入参数
     */
    private void readPhoneArg() {
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.view_title_bar_ref);
        RecyclerView reserveListRv = findViewById(R.id.rv_existed_reserve_list);

        reserveListRv.setLayoutManager(new LinearLayoutManager(this));
        existedAdapter = new ReserveExistedAdapter();
        existedAdapter.setShowReserveTime(true);
        reserveListRv.setAdapter(existedAdapter);
        existedAdapter.setOnItemClickListener((adapter, view, position) -> onReserveItemClick(adapter, view, position));
        existNumText = findViewById(R.id.tv_reserve_exist_num);

        ButtonBgUi createReserveBt = findViewById(R.id.bt_create_reserve);
        createReserveBt.setOnClickListener(v -> onTimeDialogClick(v));//新建
    }

    /**
     * 点击已有预约项
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onReserveItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, ReserveInfoActivity.class);
        // Only the tapped row's reserve id is passed on.
        intent.putExtra("reserveId", existedAdapter.getData().get(position).getReserveId());
        startActivity(intent);
        openTransparent();
    }

    /**
     * 点击新建
     *
     * @param view
     */
    private void onTimeDialogClick(View view) {
        // This screen is registered with ReserveUtils before the creation screen opens. The extras
        // pass the phone, mark the user as existing and set the new screen's title.
        ReserveUtils.addActivity(this);
        ReserveUtils.trackReserveClickItem("/appoint/havelist", "new_create", "添加 - 已有预约list - 新建", "");
        Intent intent = new Intent(this, ReserveAddActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("isOldUser", true);
        intent.putExtra("title", "新建预约");
        startActivity(intent);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
