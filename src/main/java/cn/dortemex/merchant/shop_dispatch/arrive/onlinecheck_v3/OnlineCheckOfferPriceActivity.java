package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter.OnlineCheckErrorProjectAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckItemOfferPriceModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.ResponseResult;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.HostConfig;
import com.dortemex.mpos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.dortemex.android.business.checkcar.online.OnlineCheckSignActivity;

/**
 * 类描述： 异常项选择报价
 */
public class OnlineCheckOfferPriceActivity extends BaseV2Activity {


    @ViewInject(R.id.view_title_bar_ref)
    private View titleBar;

    //主体，有数据的情况
    @ViewInject(cn.dortemex.merchant.R.id.ll_has_data_layout)
    private LinearLayout hasDataLayout;
    //主体，没有数据的时候
    @ViewInject(cn.dortemex.merchant.R.id.ll_no_data_layout)
    private LinearLayout noDataLayout;
    //异常项选择
    @ViewInject(cn.dortemex.merchant.R.id.rv_abnormal_list)
    private RecyclerView abnormalListView;

    @ViewInject(cn.dortemex.merchant.R.id.bg_go_to_offer)
    private ButtonBgUi goToOfferButton;

    @ViewInject(cn.dortemex.merchant.R.id.bt_go_to_tech_sign)
    private ButtonBgUi goToTechSignButton;

    private OnlineCheckErrorProjectAdapter adapter;

    private int checkId;

    private boolean hasTechSignature;
    private boolean hasCusSignature;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.dortemex.merchant.R.layout.activity_online_check_abnormal_list);
        ViewUtils.inject(this);

        // Extras must be read before initList, because initList picks the sign button's label from
        // hasTechSignature.
        loadIntentExtras();
        initList();
        initTitleBar();

        loadErrorItems();
    }

    /**
     * 获取传递过来的数据
     */
    private void loadIntentExtras() {
        if (getIntent().getExtras() != null) {
            // If the intent has no extras, checkId stays 0 and both signature flags stay false.
            checkId = getIntent().getExtras().getInt("CheckId", 0);
            hasTechSignature = getIntent().getExtras().getBoolean("isHasTechSignature");
            hasCusSignature = getIntent().getExtras().getBoolean("isHasCusSignature");
        }
    }

    private void initTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.titleView.setText("异常项选择报价");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(view -> {
            onTitleBarBackClick(view);
        });
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBarLayout, cn.dortemex.merchant.R.color.th_color_white, true);
    }

    private void onTitleBarBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @OnClick({cn.dortemex.merchant.R.id.bg_go_to_offer, cn.dortemex.merchant.R.id.bt_go_to_tech_sign, cn.dortemex.merchant.R.id.bg_do_not_offer_and_sign})
    public void OnClick(View view) {
        switch (view.getId()) {
            case cn.dortemex.merchant.R.id.bg_go_to_offer:

                ArrayList<OnlineCheckItemOfferPriceModel> list = getCheckedItems();
                // Offering needs at least one checked item. The checked list goes to the offer
                // screen as the "selectItems" extra, which that screen reads back as an ArrayList.
                if (list.size() > 0) {
                    Intent intent = new Intent(this, OnlineCheckQueryOfferPriceActivity.class);
                    intent.putExtra("selectItems", list);
                    intent.putExtra("receiveId", getIntent().getStringExtra("receiveId"));
                    intent.putExtra("CheckId", checkId);
                    intent.putExtra("isHasTechSignature", hasTechSignature);
                    intent.putExtra("isHasCusSignature", hasCusSignature);
                    startActivity(intent);
                    openTransparent();
                    // This screen closes once the offer screen starts. The offer screen's "重新报价"
                    // button opens a fresh instance, which reloads the items from the server.
                    finish();
                } else {
                    showToast("请选择一个异常项");
                }

                break;

            case cn.dortemex.merchant.R.id.bt_go_to_tech_sign:
            // Both buttons refuse to offer. Whether the technician must still sign is decided
            // after the refusal succeeds.
            case cn.dortemex.merchant.R.id.bg_do_not_offer_and_sign:

                submitRefuse();

                break;

        }
    }

    /**
     * 按下返回键时以透明动画关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The transparent close runs first, then super's result is returned, so default back
        // handling still applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 技师暂不报价
     */
    private void submitRefuse() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId", checkId);
        String url = HostConfig.getShopGateWayHost() +
                getString(cn.dortemex.merchant.R.string.refuse_error_item_prices);
        doPostJsonRequestV2(url, jsonObject, true, false, new ResponseCallback() {

            @Override
            public void success(ResponseResult requestResult) {
                showToast(requestResult.message);
                // Once the refusal succeeds, an existing technician signature goes straight to the
                // detail page. Otherwise the sign page opens with request code 1030, and
                // onActivityResult handles its result.
                if (hasTechSignature) {
                    //技师已经签字过
                    gotoDetail();
                } else {
                    //跳转技师去签字页
                    Intent intent = new Intent(OnlineCheckOfferPriceActivity.this, OnlineCheckSignActivity.class);
                    intent.putExtra("receiveId", getIntent().getStringExtra("receiveId"));
                    intent.putExtra("title", "技师");
                    intent.putExtra("signReason", 0);
                    startActivityForResult(intent, 1030);
                    openTransparent();
                }
            }

            @Override
            public void failed(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }


    private void initList() {
        // The same button also leads to technician signing when no signature exists yet, so its
        // label says so only in that case.
        if (hasTechSignature) {
            goToTechSignButton.setText("暂不报价");
        } else {
            goToTechSignButton.setText("暂不报价并技师签字");
        }

        abnormalListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OnlineCheckErrorProjectAdapter();
        abnormalListView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.getData().get(position).setCheck(!this.adapter.getData().get(position).isCheck());
        this.adapter.notifyDataSetChanged();
        // The label carries the checked count, e.g. two checked rows give "去报价（2）". With none
        // checked it falls back to the plain "去报价".
        goToOfferButton.setText(getCheckedItems().size() == 0 ? "去报价" : "去报价（" + getCheckedItems().size() + "）");

    }

    private void loadErrorItems() {
        Map<String, String> paramsMap = new HashMap<>();
        // checkId is sent as a string form parameter, and is "0" when no id was passed in.
        paramsMap.put("checkId", "" + checkId);
        String url = HostConfig.getShopGateWayHost() +
                getString(cn.dortemex.merchant.R.string.error_items);
        doGetFormRequest(url, paramsMap, true, false, new ResponseCallback() {
            @Override
            public void success(ResponseResult requestResult) {
                List<OnlineCheckItemOfferPriceModel> list = JSON.parseArray(requestResult.getStringValue(), OnlineCheckItemOfferPriceModel.class);
                // An empty result shows the no-data layout in place of the list. A failed request
                // leaves both layouts as they were and only shows a toast.
                if (list.isEmpty()) {
                    hasDataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {

                    adapter.setNewData(list);
                    hasDataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Builds a new list of the checked items in adapter order. It is empty when nothing is
     * checked.
     */
    private ArrayList<OnlineCheckItemOfferPriceModel> getCheckedItems() {
        ArrayList<OnlineCheckItemOfferPriceModel> list = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isCheck()) {
                list.add(adapter.getData().get(i));
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for request 1030 uploads the signature. A cancelled sign page
        // leaves this screen open unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1030) {
            // Reads "signUrl" from the result extras returned by the sign page.
            String url = data.getExtras().getString("signUrl");
            uploadSignature(url, 1);
        }
    }

    /**
     * 技师暂不报价并签字
     */

    private void uploadSignature(String signUrl, int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("signatureUrl", signUrl);
        jsonObject.put("checkId", checkId);
        String url = HostConfig.getShopGateWayHost() +
                getString(cn.dortemex.merchant.R.string.save_signature);
        doPostJsonRequestV2(url, jsonObject, true, false, new ResponseCallback() {

            @Override
            public void success(ResponseResult requestResult) {
                showToast("技师签字上传成功");
                gotoDetail();
            }

            @Override
            public void failed(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }

    private void gotoDetail() {
        Intent intent = new Intent(this, OnlineCheckDetailActivity.class);
        intent.putExtra("receiveId", getIntent().getStringExtra("receiveId"));
        // The detail page asks for a customer signature only when the customer has not signed yet.
        intent.putExtra("isNeedCusSign", !hasCusSignature);
        intent.putExtra("CheckId", checkId);
        intent.putExtra("isPreview", true);
        startActivity(intent);
        openTransparent();
        // Closed so that back from the detail page does not return to item selection.
        finish();
    }
}
