/*
 * Lets the user choose a check opinion for one order and submit it to the shop gateway. Check
 * items are fetched into the list adapter, and updateView either hides the input area, shows a
 * swap-count dialog, or shows an input labeled from the selected item, depending on that item's
 * option value. The title bar's submit button runs validateOpinion, which builds the opinion text
 * and metathesisNum and then asks for confirmation. Confirming posts them with orderNo, and on
 * success the code sends an orderChanged broadcast and an OperationResult event and closes the
 * screen. The status extra picks the title bar and dialog colors and also changes the validation
 * rules.
 */
package com.dortemex.android.business.order.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.CheckOpinionAdapter;
import com.dortemex.android.business.order.detail.model.CheckItem;
import com.dortemex.android.business.order.dialog.SwapCountDialog;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.group.MListView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.input.TuhuCommonInputActivity;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

import event.OperationResult;

import org.greenrobot.eventbus.EventBus;

public class TireOrderCommitCheckOpinionActivity extends TuhuShopBaseActivity {
    ScrollView scrollView;
    CheckOpinionAdapter adapter;
    MListView listView;
    /**
     * Replaced as a whole by loadCheckItems on success, and indexed with adapter.getSelectPos()
     * everywhere the selection is read.
     */
    private List<CheckItem> items = new ArrayList<>();
    LinearLayout inputArea;
    TextView opinionText;
    TextView unitText;
    TextView remarkText;
    EditText inputEdit;
    private String orderNo = "";
    /**
     * Read from the "status" extra; it picks the title bar and dialog colors, makes the remark
     * optional for "其他", and picks the verdict label in the confirm dialog.
     */
    private boolean isCorrect;
    private int from;
    /**
     * Identifies the result coming back from the remark input screen in onActivityResult.
     */
    private static final int REQUEST_CODE_INPUT = 10000;
    SwapCountDialog dialog;
    /**
     * Stays empty until an option in the swap dialog is clicked; validateOpinion refuses to submit
     * "简单换位" while it is empty.
     */
    private String swapCount="";
    /**
     * Set by validateOpinion just before the confirm dialog and then sent by submitOpinion: 0 for
     * "其他" and for input items, 1 or 2 for "简单换位".
     */
    int metathesisNum;
    /**
     * Given to SwapCountDialog; each click lets the dialog turn the clicked view id into count
     * text, which is stored and shown in the list.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            swapCount = dialog.setViewClick(v.getId());
            adapter.showHuanweiNum(swapCount);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window so a focused field stays visible above the keyboard, instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_commit_check_opinion);
        initView();
        // Extras are read before initTitleBar because the title bar color depends on isCorrect.
        isCorrect = getIntent().getBooleanExtra("status", false);
        from = getIntent().getIntExtra("from", -1);
        orderNo = getIntent().getStringExtra("orderNo");
        initTitleBar();
        // The request starts before the adapter exists; its success callback calls
        // adapter.setList, so it relies on the adapter being assigned on the next line first.
        loadCheckItems();
        adapter = new CheckOpinionAdapter(this, items);
        listView.setAdapter(adapter);
        remarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the shared input screen prefilled with the current remark; the edited text
                // comes back through onActivityResult.
                Intent intent = new Intent(TireOrderCommitCheckOpinionActivity.this, TuhuCommonInputActivity.class);
                intent.putExtra("title", "意见描述");
                intent.putExtra("value", remarkText.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_INPUT);
                openTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the remark request updates the remark; cancelled or other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_INPUT) {
            remarkText.setText(data.getExtras().getString("content", ""));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the transparent exit, and the key event is still passed on
        // to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            UiHelper.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateView() {
        switch (items.get(adapter.getSelectPos()).getOptionValue()) {
            case "其他":
                inputArea.setVisibility(View.GONE);
                break;
            case "简单换位":
                inputArea.setVisibility(View.GONE);
                // The dialog is built once and reused, so its title color is fixed by isCorrect at
                // the first "简单换位" selection.
                if (dialog == null) {
                    dialog = new SwapCountDialog(this, R.style.AlertDialogStyle, itemClickListener);
                    if (isCorrect) {
                        dialog.getTvTitle().setBackgroundResource(R.drawable.shape_green_bg);
                    } else {
                        dialog.getTvTitle().setBackgroundResource(R.drawable.shape_orange_bg2);
                    }
                    dialog.initClick();
                    dialog.getWindow().setGravity(Gravity.CENTER);
                }
                // Guards against calling show on a dialog that is already open when the item is
                // selected again.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            default:
                // Any other option needs a typed value: the area is labeled with the item's
                // resultValue and unit typeValue.
                inputArea.setVisibility(View.VISIBLE);
                opinionText.setText(items.get(adapter.getSelectPos()).getResultValue());
                unitText.setText(items.get(adapter.getSelectPos()).getTypeValue());
                break;
        }
    }

    private void validateOpinion() {
        // A selection index equal to the list size means no real item is selected, so nothing is
        // validated.
        if (items.size() == adapter.getSelectPos()) {
            return;
        }
        String opinion;
        if (items.get(adapter.getSelectPos()).getOptionValue().equals("其他")) {
            // A remark is required for "其他" only when the check result is not correct.
            if (!isCorrect && remarkText.getText().toString().trim().length() == 0) {
                showToast("请填写意见描述");
                return;
            }
            metathesisNum = 0;
            opinion = remarkText.getText().toString().trim();
        } else if (items.get(adapter.getSelectPos()).getOptionValue().equals("简单换位")) {
            if (swapCount.equals("")) {
                showToast("请选择换位数量");
                return;
            } else {
                // Count text containing "一" maps to 1; any other chosen text maps to 2.
                if (swapCount.contains("一")) {
                    metathesisNum = 1;
                } else {
                    metathesisNum = 2;
                }
                opinion = "简单换位" + swapCount + ";" + remarkText.getText().toString();
            }
        } else {
            if (inputEdit.getText().toString().trim().length() == 0) {
                showToast("请填写" + items.get(adapter.getSelectPos()).getResultValue());
                return;
            } else {
                metathesisNum = 0;
                // Example: option "A", result "B", input "3", unit "mm" and an empty remark give
                // "A,B3mm;".
                opinion = items.get(adapter.getSelectPos()).getOptionValue() + "," + items.get(adapter.getSelectPos()).getResultValue() + inputEdit.getText().toString().trim() + items.get(adapter.getSelectPos()).getTypeValue() + ";" + remarkText.getText().toString().trim();
            }
        }
        // This limit applies after every branch, so a trimmed remark over 100 characters blocks
        // submission whatever option is chosen.
        if (remarkText.getText().toString().trim().length() > 100) {
            showToast("您输入的字数超过100位！");
            return;
        }
        showConfirmDialog(opinion);
    }

    private void submitOpinion(String opinion) {
        // The body carries the order number, the built opinion text and the swap count set by
        // validateOpinion.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderNo", orderNo);
        jsonObject.put("orderBillComment", opinion);
        jsonObject.put("metathesisNum", metathesisNum);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_confirm_account_check)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String responseString, String message) {
                // On failure only the server's response string is shown; the screen stays open so
                // the user can retry.
                showToast(responseString);
            }

            @Override
            public void success(String response) {
                ToastUtil2.getInstance().showTradeResultToast(getApplicationContext(), "操作成功", true);
                Intent intent = new Intent();
                intent.setAction("orderChanged");
                // The broadcast tells listeners which tab to show: 5 when the
                // "hasStorageOrderList" flag is stored as true, otherwise 4.
                if (MmkvStore.getBoolean(TireOrderCommitCheckOpinionActivity.this, "hasStorageOrderList", false)) {
                    intent.putExtra("currentItem", 5);
                } else {
                    intent.putExtra("currentItem", 4);
                }
                sendBroadcast(intent);
                // The event reaches EventBus subscribers in addition to the broadcast receivers.
                EventBus.getDefault().post(new OperationResult());
                finishWithAlphaTransparent();
            }
        }).build().postBody(jsonObject);
    }

    private void loadCheckItems() {
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_shop_check_item)).response(new THHttpPlatFormResponse<List<CheckItem>>() {

            @Override
            public void success(List<CheckItem> response) {
                // The field now points at the new list, so later getSelectPos lookups index into
                // the same list the adapter shows.
                items = response;
                adapter.setList(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code, String responseString, String message) {
                showToast(responseString);
            }
        }).build().get();
    }

    @SensorsDataInstrumented
    private void confirmSubmit(String opinion, View view) {
        submitOpinion(opinion);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showConfirmDialog(final String opinion) {
        // The message joins the orderNo extra (empty if absent), a verdict label chosen by
        // isCorrect, and the built opinion.
        new CustomAlertDialog(this).builder().setTitle("确认核对意见").setMsg(getIntent().getExtras().getString("orderNo", "") + (isCorrect ? "核对正确：" : "核对错误：") + opinion).setPositiveButton("确认提交", view -> confirmSubmit(opinion, view)).setNegativeButton("取消").show();
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarView = new TitleBarViews(titleBar);
        titleBarView.titleView.setText("确认对账单");
        titleBarView.backContainer.setVisibility(View.VISIBLE);
        titleBarView.backButton.setImageResource(R.drawable.business_base_back_white);
        titleBarView.tvText.setVisibility(View.VISIBLE);
        titleBarView.tvText.setText("提交");
        // The back arrow closes the screen without submitting anything.
        titleBarView.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Submit only validates; the request is sent later, from the confirm dialog's positive
        // button.
        titleBarView.tvText.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("submit_click", "/statement/submit", "对账单确认 - 提交", "");

            validateOpinion();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (isCorrect) {
            titleBarView.rootContainer.setBackgroundResource(R.color.text_discount_color);
        } else {
            titleBarView.rootContainer.setBackgroundResource(R.color.orange_bg);
        }
    }

    /**
     * Called right after setContentView so every field used by later steps is bound before
     * anything reads it.
     */
    private void initView() {
        listView = (MListView) findViewById(R.id.mlv);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        inputArea = (LinearLayout) findViewById(R.id.ll_input_area);
        opinionText = (TextView) findViewById(R.id.tv_opinion);
        unitText = (TextView) findViewById(R.id.tv_danwei);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        inputEdit = (EditText) findViewById(R.id.et_input);
    }


}
