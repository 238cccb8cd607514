/*
 * Shows the merchant's balance details, which combine a list of withdrawal rows with descriptions
 * of two withdrawal types. checkGuideIfNeeded binds all views and the adapter, and onCreate calls
 * it before both requests because their callbacks write into those fields. The list request
 * replaces withdrawDetails and the adapter data together, so a tap position maps to the row on
 * screen. Tapping a row opens WithdrawOrderListActivity for that row's withdrawal type, and the
 * cash button hands navigation to ModuleClickHandler.
 */
package cn.dortemex.merchant.main.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.WithdrawDetailModel;
import cn.dortemex.merchant.main.adapter.WithdrawDetailAdapter;
import cn.dortemex.merchant.main.setting.model.WithdrawTypeModel;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.homepage.handler.ModuleClickHandler;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.FormRequestCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.business.base.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawListDetailActivity extends BaseV2Activity {

    private TextView commonNameText;
    private TextView commonFrequencyText;
    private TextView commonDescriptionText;
    private TextView commonTimelinessText;

    private TextView vipWithdrawText;
    private TextView vipFrequencyText;
    private TextView vipDescriptionText;
    private TextView vipTimelinessText;

    private WithdrawDetailAdapter adapter;
    /**
     * The adapter shows this same list, and onItemClick indexes into it, so any reload must assign
     * this field and the adapter data together, as loadWithdrawList does.
     */
    private List<WithdrawDetailModel> withdrawDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTitleBar and checkGuideIfNeeded only look up views; the two requests after them need
        // the adapter and text fields to be assigned already.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawable_list_detail);
        initTitleBar();
        checkGuideIfNeeded();
        loadWithdrawList();
        requestHasGuide();
    }

    private void checkGuideIfNeeded() {
        commonNameText = findViewById(R.id.tv_common_Name);
        commonFrequencyText = findViewById(R.id.tv_common_frequency);
        commonDescriptionText = findViewById(R.id.tv_common_description);
        commonTimelinessText = findViewById(R.id.tv_common_timeliness);

        vipWithdrawText = findViewById(R.id.tv_vip_withdraw);
        vipFrequencyText = findViewById(R.id.tv_vip_frequency);
        vipDescriptionText = findViewById(R.id.tv_vip_description);
        vipTimelinessText = findViewById(R.id.tv_vip_timeliness);

        RecyclerView recyclerView = findViewById(R.id.rv_withdraw_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawDetailAdapter();
        // The adapter starts on the empty list, so the list is blank until loadWithdrawList
        // succeeds.
        adapter.setNewData(withdrawDetails);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        findViewById(R.id.btCash).setOnClickListener(this::onCashButtonClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, WithdrawOrderListActivity.class);
        // The tapped row's withdrawal type is the only extra; WithdrawOrderListActivity uses it as
        // the query parameter and in its tracking label.
        intent.putExtra("withdrawalType", withdrawDetails.get(position).getWithdrawalType());
        startActivity(intent);
        UiHelper.openTransparent(this);
    }

    private void onCashButtonClick(View v) {
        // 提现
        AppModuleInfo appModuleInfo = new AppModuleInfo();
        // A fixed code and route are wrapped in an AppModuleInfo so that ModuleClickHandler
        // performs the navigation.
        appModuleInfo.setCode("function_shop_withdraw");
        appModuleInfo.setRoute("tuhushop://cn.dortemex.shop/shop/withdraw");
        new ModuleClickHandler(WithdrawListDetailActivity.this).onClickFun(appModuleInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestHasGuide() {
        ApiRequestBuilder.builder(this , getApi(AppConfig.getShopGateWayHost(), R.string.withdraw_list_notes))
                .loading(true)
                .response(new ResponseCallback<List<WithdrawTypeModel>>() {
                    @Override
                    public void success(List<WithdrawTypeModel> response) {
                        // Both type blocks are filled, so at least two entries are needed; with
                        // null, empty or one entry nothing is shown, and entries after the second
                        // are ignored.
                        if (response == null || response.size() <= 1){
                            return;
                        }
                        // Entry 0 fills the common block and entry 1 fills the vip block, so the
                        // server's order decides which block each type lands in.
                        WithdrawTypeModel typeModel = response.get(0);
                        commonNameText.setText("· " + typeModel.getTypeName());
                        SpannableStringBuilder frequencyBuilder = new SpannableStringBuilder();
                        frequencyBuilder.append(String.format("提现频次：%s", typeModel.getFrequency()));
                        // The color starts at index 5, the length of the "提现频次：" label, so only
                        // the frequency value is colored; for a value "3次" the text is 7 chars and
                        // the span covers 5 to 7. An unparseable color string makes
                        // Color.parseColor throw.
                        frequencyBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(typeModel.getColor())), 5, frequencyBuilder.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        commonFrequencyText.setText(frequencyBuilder);
                        commonDescriptionText.setText(String.format("单次限额：%s", typeModel.getTypeDescription()));
                        commonTimelinessText.setText(String.format("到账时效：%s", typeModel.getTimeliness()));

                        // The vip block repeats the same label, span and color steps with the
                        // second entry.
                        WithdrawTypeModel vip = response.get(1);
                        vipWithdrawText.setText("· " + vip.getTypeName());
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(String.format("提现频次：%s", vip.getFrequency()));
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor(vip.getColor())), 5, builder.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        vipFrequencyText.setText(builder);
                        vipDescriptionText.setText(String.format("单次限额：%s", vip.getTypeDescription()));
                        vipTimelinessText.setText(String.format("到账时效：%s", vip.getTimeliness()));
                    }

                    @Override
                    public void failed(int errCode, String errMsg, String extMsg) {
                        showToast(errMsg);
                    }
                })
                .build()
                .get();
    }

    private void loadWithdrawList() {
        // The list request sends no parameters.
        Map<String, String> map = new HashMap<>(0);
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.withdraw_list_for_shop), map, true, true, new FormRequestCallback() {
            @Override
            public void success(ApiResponse response) {
                // The reply's string value is parsed as a JSON array and replaces the field, and
                // the next line points the adapter at the new list so taps keep indexing the rows
                // on screen.
                withdrawDetails = JSON.parseArray(response.getStringValue(), WithdrawDetailModel.class);
                adapter.setNewData(withdrawDetails);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void failed(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    private void initTitleBar() {
        View titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(titleBar);
        messageInboxViewHolder.titleText.setText("余额明细");
        messageInboxViewHolder.backButton.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backButton.setOnClickListener(this::onBackClick);
        setTitleBarColor(messageInboxViewHolder.titleBarLayout,R.color.th_color_white);
    }

    private void onBackClick(View v) {
        // finishTransparent comes from the base activity; the click is reported to analytics
        // afterwards.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
