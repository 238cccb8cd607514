package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter.OnlineCheckQueryOfferPriceAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckItemOfferPriceModel;

import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.ResponseResult;
import com.dortemex.android.thbase.lanhu.HostConfig;
import com.dortemex.android.lib.widget.group.relativeLayout.KeyboardListenRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import com.dortemex.android.business.checkcar.online.OnlineCheckSignActivity;

/**
 * 类描述： 报价单
 */
public class OnlineCheckQueryOfferPriceActivity extends BaseV2Activity {

    @ViewInject(com.example.lib_dialog.R.id.tv_title)
    private TextView titleText; // 标题

    @ViewInject(com.dortemex.mpos.R.id.view_title_bar_ref)
    private View titleBar;

    @ViewInject(R.id.rl_all)
    KeyboardListenRelativeLayout keyboardLayout;

    //报价列表
    @ViewInject(R.id.rv_offer_list)
    private RecyclerView offerListView;
    //总金额
    @ViewInject(R.id.tv_total_price)
    private TextView totalPriceText;

    @ViewInject(R.id.bg_go_to_offer)
    private ButtonBgUi submitButton;

    //主体，有数据的情况
    @ViewInject(R.id.ll_has_data_layout)
    private LinearLayout hasDataLayout;
    //主体，没有数据的时候
    @ViewInject(R.id.ll_no_data_layout)
    private LinearLayout noDataLayout;

    @ViewInject(R.id.ll_bottom)
    private LinearLayout bottomLayout;

    //传递过来的选择的报价信息
    private ArrayList<OnlineCheckItemOfferPriceModel> selectedItems;
    //检查单的ID
    private int checkId;
    //技师是否已经签字
    private boolean hasTechSignature;
    //用户是否已经签字
    private boolean hasCusSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_offer_price);
        SoftKeyboardAssist.assistActivity(this); //软键盘弹出遮挡页面问题
        ViewUtils.inject(this);

        initTitleBar();
        // Must run before initViews, which reads selectedItems. The title bar listeners read
        // checkId and the flags only when clicked, so calling initTitleBar first is fine.
        loadIntentExtras();
        initViews();

    }

    private void initViews() {
        // A missing "selectItems" extra becomes an empty list, so later size checks and the submit
        // loop never see null.
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        if (selectedItems.size() != 0) {
            // Shows the item count, e.g. three items give "异常项报价单（3）".
            titleText.setText("异常项报价单（" + selectedItems.size() + "）");
        } else {
            titleText.setText("异常项报价单");
        }

        offerListView.setLayoutManager(new LinearLayoutManager(this));
        OnlineCheckQueryOfferPriceAdapter adapter = new OnlineCheckQueryOfferPriceAdapter();
        offerListView.setAdapter(adapter);

        if (selectedItems.isEmpty()) {
            hasDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setNewData(selectedItems);

            hasDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

            // The first total is set here without the grey or red colour. That colour is only
            // applied after the keyboard closes.
            double total = adapter.totalPrice();
            totalPriceText.setText(CommonUtils2.formatPrice(total));
        }
         /*
            软键盘监听
             */
        keyboardLayout.setOnKeyboardStateChangedListener(state -> {
            // Prices are edited through the soft keyboard, so the total is only recalculated once
            // the keyboard closes.
            onKeyboardStateChanged(adapter, state);
        });

        submitButton.setOnClickListener(view -> {
            onSubmitClick(view);
        });
    }

    private void onKeyboardStateChanged(OnlineCheckQueryOfferPriceAdapter adapter, int state) {
        switch (state) {
            // -3 means the keyboard opened. The bottom bar is hidden so it does not sit above the
            // keyboard.
            case -3: // 软键盘弹出

                bottomLayout.setVisibility(View.GONE);
                break;
            // -2 means the keyboard closed. The total is recalculated from the adapter and the
            // bottom bar comes back.
            case -2: // 软键盘收起
                double total = adapter.totalPrice();
                totalPriceText.setText(CommonUtils2.formatPrice(total));
                // A zero total is shown in grey and any other total in red.
                if (total == 0) {
                    totalPriceText.setTextColor(Color.parseColor("#6e7681"));
                } else {
                    totalPriceText.setTextColor(Color.parseColor("#f95355"));
                }
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            // Any other state shows the bottom bar.
            default:
                bottomLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onSubmitClick(View view) {
        submitPrices();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadIntentExtras() {
        if (getIntent().getExtras() != null) {
            checkId = getIntent().getExtras().getInt("CheckId", 0);
            // Unchecked cast. The selection screen puts this extra as an ArrayList of
            // OnlineCheckItemOfferPriceModel.
            selectedItems = (ArrayList<OnlineCheckItemOfferPriceModel>) getIntent().getExtras().get("selectItems");
            hasTechSignature = getIntent().getExtras().getBoolean("isHasTechSignature");
            hasCusSignature = getIntent().getExtras().getBoolean("isHasCusSignature");
        }
    }

    private void submitPrices() {
        List<OnlineCheckItemOfferPriceModel> list = new ArrayList<>();
        // Checks stop at the first item missing a price or a fix suggestion, and nothing is sent.
        // With no items, an empty list is sent.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (TextUtils.isEmpty(selectedItems.get(i).getPrice())) {
                showToast("请报价");
                return;
            }
            if (TextUtils.isEmpty(selectedItems.get(i).getFixSuggestion())) {
                showToast("请输入维修项目备注");
                return;
            }
            // Builds a fresh model holding only the fields the save call needs. Each item's itemId
            // is sent as subItemId.
            OnlineCheckItemOfferPriceModel model = new OnlineCheckItemOfferPriceModel();
            model.setSubItemId(selectedItems.get(i).getItemId());
            model.setDisplayName(selectedItems.get(i).getDisplayName());
            model.setFixSuggestion(selectedItems.get(i).getFixSuggestion());
            model.setPrice(selectedItems.get(i).getPrice());
            model.setUserDefined(selectedItems.get(i).isUserDefined());
            list.add(model);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId", checkId);
        jsonObject.put("errorPriceItemList", list);
        String url = HostConfig.getShopGateWayHost() +
                getString(R.string.save_error_item_prices);
        doPostJsonRequestV2(url, jsonObject, true, false, new ResponseCallback() {

            @Override
            public void success(ResponseResult requestResult) {
                // Navigation waits until the user presses the dialog button. If the technician
                // already signed, the detail page opens. Otherwise the sign page opens with
                // request code 1030.
                showAlertDialog("提示", "报价成功", (DialogInterface dialog, int which) -> {
                    if (hasTechSignature) {
                        //技师已经签字过
                        gotoDetail();
                    } else {
                        //跳转技师去签字页
                        Intent intent = new Intent(OnlineCheckQueryOfferPriceActivity.this, OnlineCheckSignActivity.class);
                        intent.putExtra("title", "技师");
                        intent.putExtra("signReason", 0);
                        startActivityForResult(intent, 1030);
                        openTransparent();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
            }

            @Override
            public void failed(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 按下返回键时以透明动画关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.titleView.setText("报价单");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(view -> {
            onTitleBarBackClick(view);
        });
        titleBarHolder.rightTextView.setVisibility(View.VISIBLE);
        titleBarHolder.rightTextView.setText("重新报价");
        titleBarHolder.rightTextView.setOnClickListener(view -> {
            onRepriceClick(view);
        });
        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
    }

    private void onTitleBarBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reopens item selection with the same check id and signature flags. The current selection is
     * not passed on, so the items load again from the server.
     */
    private void onRepriceClick(View view) {
        Intent intent = new Intent(this, OnlineCheckOfferPriceActivity.class);
        intent.putExtra("CheckId", checkId);
        intent.putExtra("receiveId", getIntent().getStringExtra("receiveId"));
        intent.putExtra("isHasTechSignature", hasTechSignature);
        intent.putExtra("isHasCusSignature", hasCusSignature);
        startActivity(intent);
        // Closes this screen so the back stack does not hold two offer screens.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for request 1030 uploads the technician signature. A cancelled
        // sign page leaves the offer screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1030) {
            String url = data.getExtras().getString("signUrl");
            uploadSignature(url, 1);
        }
    }

    /**
     * 上传技师签字
     */
    private void uploadSignature(String signUrl, int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("signatureUrl", signUrl);
        jsonObject.put("checkId", checkId);
        String url = HostConfig.getShopGateWayHost() +
                getString(R.string.save_signature);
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
        // The detail page asks for a customer signature only when the customer has not signed yet.
        intent.putExtra("isNeedCusSign", !hasCusSignature);
        intent.putExtra("CheckId", checkId);
        intent.putExtra("receiveId", getIntent().getStringExtra("receiveId"));
        intent.putExtra("isPreview", true);
        startActivity(intent);
        openTransparent();
        // Closed so that back from the detail page does not return to the offer form.
        finish();
    }
}
