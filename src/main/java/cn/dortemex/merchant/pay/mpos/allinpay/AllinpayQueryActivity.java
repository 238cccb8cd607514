/*
 * Looks up card-terminal transactions for a merchant and device, either for today or for a chosen
 * past date, and lists the matches. onCreate fills the form from intent extras and stored
 * settings, then picks a merchant number from the device name. The query button in onClick reads
 * the form again, chooses the today or history lookup by comparing the date field with today's
 * date, and sends a request under a numeric action id. userDoInUI parses the reply for that id,
 * filters its rows into records and refreshes RecordAdapter. Today and history replies use
 * different key names, so the adapter and the item click handler both switch on queryHistory.
 * Tapping a today row copies a receipt to the clipboard, and when the row's order number matches
 * the one passed in, the activity returns that row as its result and closes.
 */
package cn.dortemex.merchant.pay.mpos.allinpay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.AllinpayToday;

import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.response.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ActivityTransitionUtil;
import com.dortemex.android.midlib.lanhu.util.ApiUrlConfig;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllinpayQueryActivity extends BasePayActivity implements View.OnClickListener {

    private ClearEditText orderNoInput, moneyInput, deviceNameInput, dateInput;

    /**
     * Raw rows array from the latest today or history reply, replaced on each successful parse;
     * the item click handler shadows it with a local array built from records.
     */
    private JSONArray rows;
    /**
     * Rebuilt from scratch on every item tap, so each clipboard copy holds only the tapped row's
     * receipt.
     */
    private StringBuilder receiptText;
    private ClipboardManager clipboard;

    AllinpayToday todayRecord;
    ArrayList<AllinpayToday> todayRecords;
    private boolean ready, pending;
    /**
     * Set by onClick before each request; true means records hold history-reply keys (orderno,
     * trans_date, sys_ser), false means today-reply keys (orderNo, transDate, sysTraceNum). Both
     * getView and the click handler read it, so it must describe the rows currently in records.
     */
    public boolean queryHistory;
    private String lastMessage;


    /**
     * Rows kept after filtering and the only data source of RecordAdapter; onClick clears it
     * before each query and userDoInUI only appends to it.
     */
    private ArrayList<JSONObject> records;
    /**
     * Starting these at empty strings lets the length, isEmpty and equals checks run before any
     * intent extra or stored value replaces them.
     */
    private String deviceName = "", orderNo = "", money = "";


    private AIPDeviceInfo deviceInfo;
    private RecordAdapter adapter;
    private int status;
    private Intent resultIntent;
    /**
     * terminalNo is reset to empty on every query and sent as-is in both confirm requests;
     * resultMessage holds the text userDoInUI logs for the confirm replies.
     */
    private String merchantNo, terminalNo, resultMessage;
    private int retryCount;
    /**
     * Shown with a "no records" text when a reply reports a count of zero, and hidden as soon as a
     * reply has rows.
     */
    private TextView emptyHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_allinpay_query_activity);
        // Created before the adapter so getCount and getView never see a null list.
        records = new ArrayList<>();
        ListView listView = findViewById(R.id.listView);

        emptyHint = findViewById(R.id.tv_result);
        orderNoInput = findViewById(R.id.et_orderNo);
        moneyInput = findViewById(R.id.et_money);
        deviceNameInput = findViewById(R.id.et_deviceName);
        dateInput = findViewById(R.id.et_time);

        TextView queryBtnView = findViewById(R.id.tv_query);

        setupTitleBar();


        //查询传入的变量
        if (getIntent().hasExtra("orderNo")) {
            // Keeps the passed-in order number; a tapped today row is returned as the result only
            // when its order number equals this value.
            orderNo = getIntent().getStringExtra("orderNo");
            orderNoInput.setText(orderNo);
        }
        if (getIntent().hasExtra("money")) {
            money = getIntent().getStringExtra("money");
            // Drops the currency sign so the field and the request carry a bare amount, e.g.
            // "¥12.00" becomes "12.00".
            if (money != null && money.contains("¥")) {
                money = money.replace("¥", "");
            }
            moneyInput.setText(money);
        }
        // All setup below runs in one try, so an exception at any step skips every step after it,
        // including wiring the query button, the adapter and the item click listener.
        try {

            // android.text.ClipboardManager is used; it offers setText, which the click handler
            // uses for receipts.
            clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

            // A stored merchant number takes precedence; the fallback below only runs when none
            // has been saved.
            merchantNo = MmkvStore.getInstance(this).getString("allinpay_merchantNo", "");//通联商户号

            //默认终端号
            deviceName = MmkvStore.getInstance(this).getString("default_device", "");

            // With no stored merchant number, the stored default device name picks one of two
            // fixed numbers: names starting with "M35-8" or "M35-507", or equal to one of three
            // listed names, get the first; every other name, including an empty one, gets the
            // second. For example "M35-80001234" takes the first branch.
            if (merchantNo.length() == 0) {
                if (deviceName.startsWith("M35-8") || deviceName.startsWith("M35-507") || deviceName.equals("M35-03370307") || deviceName.equals("M35-79649991") || deviceName.equals("M35-79649988")) {
                    merchantNo = "821310175340002";
                } else {
                    merchantNo = "821310175340000";
                }
            }

            // The prefix is removed before display, so "M35-80001234" shows as "80001234"; onClick
            // applies the same merchant choice to this prefix-less form.
            deviceName = deviceName.replace("M35-", "");
            deviceNameInput.setText(deviceName);

            queryBtnView.setOnClickListener(this);
            // Defaulting to today's date makes the first query a today lookup unless the user
            // edits the field.
            dateInput.setText(DateUtil.getToadayDate());
            todayRecords = new ArrayList<>();
            adapter = new RecordAdapter();
            listView.setAdapter(adapter);
            // The item position is used as an index into rows, which holds the filtered records
            // the list shows. The length check stops positions past the end of rows.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONArray rows = new JSONArray(records);
                if (rows != null && rows.length() > position) {
                    receiptText = new StringBuilder();
                    String qgdurl;
                    if (!queryHistory) {
                        //当日查询
                        try {

                            // Read before the retcode check because only the success path puts the
                            // receipt URL into the clipboard text and the result intent.
                            qgdurl = rows.getJSONObject(position).optString("qgdurl");
                            // A retcode other than "00" marks a failed transaction: its summary is
                            // copied for the user, but nothing is returned and the screen stays
                            // open.
                            if (!"00".equals(rows.getJSONObject(position).optString("retcode"))) {
                                if (rows.getJSONObject(position).optString("orderNo") != null && rows.getJSONObject(position).optString("orderNo").length() > 0) {
                                    receiptText.append("订 单 号：" + rows.getJSONObject(position).optString("orderNo") + "\r\n");
                                }
                                receiptText.append("交易结果：" + rows.getJSONObject(position).optString("retdes"));
                                receiptText.append("\r\n交易时间：" + rows.getJSONObject(position).optString("transDate") + " " + rows.getJSONObject(position).optString("transTime"));
                                receiptText.append("\r\n交易金额：" + rows.getJSONObject(position).optString("amount"));
                                clipboard.setText(receiptText.toString());
                                showToast("提示信息已复制到剪切板");
                                try {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("result", "今日查询成功：交易失败");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A transType containing "已冲正" marks a reversed transaction. The
                                // clipboard is cleared so that no stale receipt can be pasted, and
                                // the user is asked to collect payment again.
                                if (rows.getJSONObject(position).optString("transType").contains("已冲正")) {
                                    clipboard.setText("");
                                    showToast("请重新收款");
                                    try {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("result", "今日查询成功：已冲正");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // optString returns "" rather than null for a missing key, so
                                    // this check passes even when the row has no order number, and
                                    // the label is written with an empty value.
                                    if (rows.getJSONObject(position).optString("orderNo") != null) {
                                        receiptText.append("订 单 号：" + rows.getJSONObject(position).optString("orderNo") + "\r\n");
                                    }
                                    // Reached only for retcode "00" rows whose transType is not a
                                    // reversal, so the receipt states a successful charge and adds
                                    // the reference number and receipt URL.
                                    receiptText.append("交易结果：扣款成功");
                                    receiptText.append("\r\n交易时间：" + rows.getJSONObject(position).optString("transDate") + " " + rows.getJSONObject(position).optString("transTime"));
                                    receiptText.append("\r\n交易金额：" + rows.getJSONObject(position).optString("amount"));
                                    receiptText.append("\r\n交易参考号：" + rows.getJSONObject(position).optString("sysTraceNum"));
                                    receiptText.append("\r\n电子签购单：" + qgdurl);
                                    clipboard.setText(receiptText.toString());
                                    String transOrderNo = rows.getJSONObject(position).optString("orderNo");
                                    // Only an exact match between the non-empty order number held
                                    // in orderNo and the tapped row's order number hands the row
                                    // back to the caller; any other row just leaves its receipt on
                                    // the clipboard.
                                    if (orderNo != null && orderNo.length() > 0
                                            && transOrderNo != null && transOrderNo.length() > 0
                                            && orderNo.equals(transOrderNo)
                                    ) {
                                        showToast(orderNo + "收款成功");
                                        try {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("result", "今日查询成功：确认");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The result carries the row's merchant, terminal, device,
                                        // order, receipt URL, reference, amount, transaction
                                        // number, date, time and card fields, all read from
                                        // today-reply keys.
                                        Intent intent = new Intent();
                                        intent.putExtra("merchantNo", rows.getJSONObject(position).optString("mchtCd"));
                                        intent.putExtra("termCd", rows.getJSONObject(position).optString("termCd"));
                                        intent.putExtra("devicecd", rows.getJSONObject(position).optString("devicecd"));
                                        intent.putExtra("orderNo", transOrderNo);
                                        intent.putExtra("qgdurl", qgdurl);
                                        intent.putExtra("sysTraceNum", rows.getJSONObject(position).optString("sysTraceNum"));
                                        intent.putExtra("money", rows.getJSONObject(position).optString("amount"));
                                        intent.putExtra("transNo", rows.getJSONObject(position).optString("transNo"));
                                        intent.putExtra("transDate", rows.getJSONObject(position).optString("transDate"));
                                        intent.putExtra("transTime", rows.getJSONObject(position).optString("transTime"));
                                        intent.putExtra("pan", rows.getJSONObject(position).optString("pan"));
                                        // -1 is Activity.RESULT_OK, so the caller sees a
                                        // successful result carrying this intent.
                                        setResult(-1, intent);
                                        finish();
                                        // Runs after finish so the closing animation uses the
                                        // transparent transition instead of the default one.
                                        ActivityTransitionUtil.finishTransparent(AllinpayQueryActivity.this);

                                    } else {
                                        showToast("电子签购单地址已复制到剪切板");
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        //历史查询
                        try {
                            // History rows use lower-case and underscore keys; a row with no
                            // receipt URL produces no clipboard text and no toast, so a tap on it
                            // does nothing visible.
                            qgdurl = rows.getJSONObject(position).optString("qgdurl");
                            if (qgdurl != null && qgdurl.length() > 0) {
                                if (rows.getJSONObject(position).optString("orderno").length() > 0) {
                                    receiptText.append("订单号：" + rows.getJSONObject(position).optString("orderno") + "\r\n");
                                }
                                receiptText.append("交易时间：" + rows.getJSONObject(position).optString("trans_date") + " " + rows.getJSONObject(position).optString("trans_time"));
                                receiptText.append("\r\n扣款成功，交易参考号：" + rows.getJSONObject(position).optString("sys_ser"));
                                receiptText.append("\r\n电子签购单：" + qgdurl);
                                clipboard.setText(receiptText.toString());
                                showToast("电子签购单地址已复制到剪切板");
                                try {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("result", "历史查询成功");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Reports the tap for analytics after the handling above, on every tap, including
                // taps that matched no row.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the title bar from the included layout; its back button closes the screen with the
     * same transparent transition that onKeyDown uses for the back key.
     */
    private void setupTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(findViewById(com.dortemex.mpos.R.id.view_title_bar_ref));
        titleBarHolder.titleText.setText("通联交易结果查询");
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        titleBarHolder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityTransitionUtil.finishTransparent(AllinpayQueryActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBarHolder.titleBar, R.color.head_colors);
    }


    /**
     * Left-pads a string with zeros up to six characters and returns anything at least six long
     * unchanged; for "42" delta is 4, so four zeros are prepended to give "000042". A null input
     * yields an empty string, not six zeros.
     */
    private String padLeftWithZeros(String orign) {
        String stored = "";

        if (orign != null) {
            stored = orign;

            int delta = 6 - orign.length();

            if (orign.length() < 6) {
                while (delta > 0) {
                    stored = "0" + stored;
                    delta--;
                }
            }


        }

        return stored;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                // With no network, the only effect is a toast; the form and the list stay as they
                // were.
                if (NetworkUtils.checkNet(this)) {
                    // One shop id is refused with a message before any request; the click is
                    // tracked here because the return skips the tracking call at the end.
                    if (CurrentLoginInfo.getInstance().getShopId().equals("7597")) {
                        showToast("该账号没有绑定MPOS，不能使用此功能");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // Clearing before the reply arrives keeps rows from an earlier query out of
                    // the new list, since userDoInUI only appends to records.
                    records.clear();
                    adapter.notifyDataSetChanged();

                    // Reset on each query, so the confirm requests always send an empty terminal
                    // number unless something sets it later.
                    terminalNo = "";

                    // An entered name of exactly eight characters picks the merchant number again,
                    // by the same rules as onCreate without the "M35-" prefix; any other length
                    // keeps the current merchant number, whether stored or picked earlier.
                    if (deviceNameInput.getText().toString().length() == 8) {
                        deviceName = deviceNameInput.getText().toString();

                        if (deviceName.startsWith("8") || deviceName.startsWith("507") || deviceName.equals("03370307") || deviceName.equals("79649991") || deviceName.equals("79649988")) {
                            merchantNo = "821310175340002";
                        } else {
                            merchantNo = "821310175340000";
                        }
                    }

                    // The order field is reset to the held orderNo before being read back, so the
                    // value used is the one from the intent or the previous query, not text typed
                    // into the field since then.
                    orderNoInput.setText(orderNo);
                    if (orderNoInput.getText().toString().length() > 0) {
                        orderNo = orderNoInput.getText().toString();
                    } else {
                        orderNo = "";
                    }

                    if (moneyInput.getText().toString().length() > 0) {
                        money = moneyInput.getText().toString();
                    } else {
                        money = "";
                    }

                    // An empty device field clears deviceName, which turns off device and order
                    // filtering when the reply is parsed.
                    if (deviceNameInput.getText().toString().length() > 0) {
                        deviceName = deviceNameInput.getText().toString();
                    } else {
                        deviceName = "";
                    }

                    // Only the length is checked; a value of eight characters passes even if it is
                    // not a real date.
                    if (dateInput.getText().toString().length() != 8) {
                        showToast("你输入的日期格式不对");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // An exact match with today's date string selects the today lookup; any other
                    // eight-character value is sent to the history lookup with that date.
                    if (dateInput.getText().toString().equals(DateUtil.getToadayDate())) {
                        queryHistory = false;
                        AppLog.i("查询", "今日查询");
                        doAllinPayTodayQuery();
                    } else {
                        queryHistory = true;
                        AppLog.i("查询", "历史查询");
                        doAllinPayHistoryQuery();
                    }
                } else {
                    showToast("请检查网络");
                }
                break;
        }
        // Tracks the click once for the normal path; the early returns above make their own
        // tracking call, so each click is reported exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Posts an installation and payment confirmation for orderNo, using the reference number and
     * receipt URL from todayRecord, under action id 1000; with an empty order number it shows an
     * error and sends nothing. todayRecord must be non-null before this is called, and the reply
     * is handled in userDoInUI.
     */
    public void doShopOrderInstall() {
        if (orderNo == null || orderNo.length() <= 0) {
            showToast("订单号错误");
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", CurrentLoginInfo.getInstance().getShopId());
        params.addQueryStringParameter("orderNo", orderNo);
        params.addQueryStringParameter("merchantNo", merchantNo);
        params.addQueryStringParameter("terminalNo", terminalNo);
        params.addQueryStringParameter("deviceName", deviceName);
        params.addQueryStringParameter("tranRefNum", todayRecord.getTranRefNum());
        params.addQueryStringParameter("sumPaid", money);
        params.addQueryStringParameter("tranPicUrlBig", todayRecord.getQgd());
        params.addQueryStringParameter("tranPicUrlSmall", todayRecord.getQgd());
        params.addQueryStringParameter("payMothed", "刷卡");
        // The receipt URL is sent as both the large and the small picture.
        loadData(1000, HttpRequest.HttpMethod.POST, getApi(ApiUrlConfig.getShopBaseUrl(), R.string.API_ShopOrderInstallNew), params, true, false);
    }

    /**
     * Posts a payment confirmation keyed by orderNo as the payoff id, under action id 1002, with
     * the same guard and the same todayRecord precondition as doShopOrderInstall.
     */
    public void doBatchPayConfirm() {
        if (orderNo == null || orderNo.length() <= 0) {
            showToast("订单号错误");
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", CurrentLoginInfo.getInstance().getShopId());
        params.addQueryStringParameter("ShopPayOffID", orderNo);
        params.addQueryStringParameter("TranNum", todayRecord.getTranRefNum());
        params.addQueryStringParameter("merchantNo", merchantNo);
        params.addQueryStringParameter("terminalNo", terminalNo);
        params.addQueryStringParameter("deviceName", deviceName);
        params.addQueryStringParameter("TranMoney", money);
        params.addQueryStringParameter("TranPicUrlBig", todayRecord.getQgd());
        params.addQueryStringParameter("TranPicUrlSmall", todayRecord.getQgd());

        loadData(1002, HttpRequest.HttpMethod.POST, getApi(ApiUrlConfig.getShopBaseUrl(), R.string.API_InsertVerifyByPayOff), params, true, false);
    }

    /**
     * Requests today's transactions under action id 1003. The device prefix and currency sign are
     * stripped again, because deviceName and money come from the input fields and may still carry
     * them; no date is sent.
     */
    public void doAllinPayTodayQuery() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", CurrentLoginInfo.getInstance().getShopId());
        params.addQueryStringParameter("merchantNo", merchantNo);
        params.addQueryStringParameter("deviceName", deviceName.replace("M35-", ""));
        params.addQueryStringParameter("money", money.replace("¥", ""));

        loadData(1003, HttpRequest.HttpMethod.POST, getApi(ApiUrlConfig.getShopBaseUrl(), R.string.API_getAllinpayToday), params, true, false);
    }



    /**
     * Requests transactions for the date in the input field under action id 1004, sending the
     * device name and amount as they were typed, with no prefix or currency stripping.
     */
    public void doAllinPayHistoryQuery() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", CurrentLoginInfo.getInstance().getShopId());
        params.addQueryStringParameter("merchantNo", merchantNo);
        params.addQueryStringParameter("deviceName", deviceName);
        params.addQueryStringParameter("money", money);
        params.addQueryStringParameter("date", dateInput.getText().toString());

        loadData(1004, HttpRequest.HttpMethod.POST, getApi(ApiUrlConfig.getShopBaseUrl(), R.string.API_getAllinpayHistory), params, true, false);
    }

    /**
     * Handles the replies sent under action ids 1000 to 1004: the two confirm replies are logged
     * through makePayLog, and the two query replies fill records and refresh the list.
     */
    @Override
    public void userDoInUI(int actionId, Object returnObject, NetResponse response, BaseActivity.ResponseData apiResponse) {
        super.userDoInUI(actionId, returnObject, response, apiResponse);

        switch (actionId) {

            // Both confirm replies share this branch; a body Code of 10000 counts as success, and
            // any other code is logged together with the server's Msg text.
            case 1000:
            case 1002:
                // A failed request, or a response with no JSON body, logs nothing and shows
                // nothing.
                if (response.isSuccess()) {
                    if (apiResponse != null && apiResponse.json != null) {

                        if (apiResponse.json.optInt("Code") == 10000) {
                            if (actionId == 1000) {
                                AppLog.e("TradeResultActivity", "确认安装，确认收款");
                                resultMessage = "收款成功，确认安装成功";
                            } else if (actionId == 1002) {
                                AppLog.e("TradeResultActivity", "批次号付款确认");
                                resultMessage = "批次号付款确认成功";
                            }

                            // On success the failure-reason argument is empty; todayRecord
                            // supplies the reference number and receipt URL, as in the request.
                            TuHuApplication.getInstance().makePayLog(resultMessage, orderNo, money, todayRecord.getTranRefNum(), "", todayRecord.getQgd(), merchantNo, terminalNo);
                        } else {

                            if (actionId == 1000) {
                                resultMessage = "收款成功，确认安装失败";
                            } else if (actionId == 1002) {
                                resultMessage = "付款成功，确认失败";
                            }
                            TuHuApplication.getInstance().makePayLog(resultMessage, orderNo, money, todayRecord.getTranRefNum(), apiResponse.json.optString("Msg"), todayRecord.getQgd(), merchantNo, terminalNo);
                            AppLog.i("确认失败", resultMessage + ";失败原因：\n" + apiResponse.json.optString("Msg"));
                        }

                    }
                }
                break;
            case 1003:
                // A null body and an unsuccessful response both end in the same retry toast.
                if (returnObject != null) {
                    if (response.isSuccess()) {
                        try {
                            JSONObject todayRecords = new JSONObject(returnObject.toString());
                            // getInt throws when "count" is missing or not numeric, which lands in
                            // the catch below with nothing shown to the user.
                            int total = todayRecords.getInt("count");
                            Log.e("当日查询成功", "查询到数据条数 " + total);
                            // The list is filled only when the reply's count is positive; with a
                            // count of zero the rows array is not read and the empty hint is shown
                            // instead.
                            if (total > 0) {
                                emptyHint.setVisibility(View.GONE);
                                rows = todayRecords.getJSONArray("rows");
                                if (rows != null && rows.length() > 0) {
                                    for (int i = 0; i < rows.length(); i++) {
                                        JSONObject thisRecord = rows.getJSONObject(i);
                                        // With a device name entered, a row is kept if its
                                        // "orderNo" contains orderNo, or failing that if its
                                        // devicecd equals deviceName. With no device name, every
                                        // row is kept.
                                        if (!TextUtils.isEmpty(deviceName)) {
                                            if (!TextUtils.isEmpty(orderNo) && thisRecord.optString("orderNo") != null && thisRecord.optString("orderNo").contains(orderNo)) {
                                                records.add(thisRecord);
                                            } else if (thisRecord.optString("devicecd").equals(deviceName)) {
                                                records.add(thisRecord);
                                            }
                                        } else {
                                            records.add(thisRecord);
                                        }
                                    }
                                    // records may stay empty when no row passes the filter, so the
                                    // toast can report zero records although the reply had rows.
                                    adapter.notifyDataSetChanged();
                                    showToast("查询成功，共" + records.size() + "条记录");
                                }
                                showToast("查询成功，共" + records.size() + "条记录");
                            } else {
                                showToast("无记录");
                                emptyHint.setVisibility(View.VISIBLE);
                                emptyHint.setText("无刷卡记录,请尝试重试");
                            }
                        } catch (JSONException e) {
                            Log.e("查询成功解析异常", returnObject.toString());
                            e.printStackTrace();
                        }
                    } else {
                        showToast("查询失败,请重试");
                    }

                } else {
                    showToast("查询失败,请重试");
                }
                break;
            // History replies are parsed like today's, with the history key "orderno" used for
            // order matching.
            case 1004:
                if (returnObject != null) {
                    if (response.isSuccess()) {
                        try {
                            JSONObject mList = new JSONObject(returnObject.toString());
                            int total = mList.getInt("count");
                            double number = total;
                            double pageTotal = number / 10;

                            Math.ceil(pageTotal);
                            Log.e("历史交易成功", "查询到数据条数 " + total);
                            // With a positive count the hint is hidden and a success toast is
                            // shown before the rows are filtered.
                            if (total > 0) {
                                emptyHint.setVisibility(View.GONE);
                                showToast("查询成功");
                                rows = mList.getJSONArray("rows");
                                if (rows != null && rows.length() > 0) {
                                    for (int i = 0; i < rows.length(); i++) {
                                        JSONObject thisRecord = rows.getJSONObject(i);
                                        // Same rule as the today filter: with a device name set, a
                                        // row is kept on an order-number substring match, or
                                        // failing that on an exact device match; with no device
                                        // name every row is kept.
                                        if (!TextUtils.isEmpty(deviceName)) {
                                            if (!TextUtils.isEmpty(orderNo) && thisRecord.optString("orderno") != null && thisRecord.optString("orderno").contains(orderNo)) {
                                                records.add(thisRecord);
                                            } else if (thisRecord.optString("devicecd").equals(deviceName)) {
                                                records.add(thisRecord);
                                            }
                                        } else {
                                            records.add(thisRecord);
                                        }
                                    }
                                    // The adapter reads records and queryHistory, which onClick
                                    // set to true before this request, so the rows render in the
                                    // history layout.
                                    adapter.notifyDataSetChanged();
                                    showToast("查询成功，共" + records.size() + "条记录");
                                }
                            } else {
                                // A count of zero clears nothing further, because onClick already
                                // emptied records when the query was sent.
                                showToast("无记录");
                                emptyHint.setVisibility(View.VISIBLE);
                                emptyHint.setText("无刷卡记录,请尝试重试");
                            }
                        } catch (JSONException e) {
                            Log.e("查询成功解析异常", returnObject.toString());
                            e.printStackTrace();
                        }


                    } else {
                        showToast("查询失败,请重试");
                    }

                } else {
                    showToast("查询失败,请重试");
                }
                break;

        }

    }

    /**
     * Back closes the screen with the transparent transition. Other keys, such as volume keys,
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is read from the event rather than from keyCode; both carry the same code for a
        // key press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityTransitionUtil.finishTransparent(AllinpayQueryActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders records as one text block per row, using the key names and colours of the current
     * mode chosen by queryHistory.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null check is defensive; onCreate creates records before the adapter is
            // attached.
            if (records != null) {
                return records.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * An out-of-range position is caught, and null is returned instead of throwing.
         */
        @Override
        public Object getItem(int position) {
            try {
                if (records != null) {
                    return records.get(position);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows keep their ViewHolder in the tag, so the text view is looked up once
            // per inflated row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(AllinpayQueryActivity.this).inflate(R.layout.tonglian_result_item, null);
                viewHolder.infoView = (TextView) convertView
                        .findViewById(R.id.tv_info);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // History rows always get the same semi-transparent green background and show card,
            // terminal and reference details.
            if (queryHistory) {
                //历史查询
                try {
                    viewHolder.infoView.setText("订 单 号：" + records.get(position).optString("orderno") + "\r\n交易时间："
                            + records.get(position).optString("trans_date") + " " + records.get(position).optString("trans_time")
                            + "\r\n金    额：" + records.get(position).optString("trans_amt") + "\r\n序 列 号："
                            + records.get(position).optString("devicecd") + "\r\n终 端 号：" + records.get(position).optString("term_id")
                            + "\r\n扣款卡号：" + records.get(position).optString("bank_name") + records.get(position).optString("pan")
                            + "\r\n参 考 号：" + records.get(position).optString("sys_ser") + "\r\n签 购 单："
                            + records.get(position).optString("qgdurl"));
                    // Every branch below sets a background, which matters because recycled rows
                    // would otherwise keep the previous row's colour.
                    convertView.setBackgroundColor(Color.parseColor("#9911DD11"));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // 当日查询
                try {
                    // For today rows with retcode "00", a transType containing "已冲正" is shown in
                    // red as a returned charge without reference or receipt; other successful rows
                    // are green with full details.
                    if ("00".equals(records.get(position).optString("retcode"))) {
                        if (records.get(position).optString("transType").contains("已冲正")) {
                            convertView.setBackgroundColor(Color.parseColor("#99FF0000"));
                            viewHolder.infoView.setText("订 单 号：" + records.get(position).optString("orderNo")
                                    + "\r\n交易时间："
                                    + records.get(position).optString("transDate") + " " + records.get(position).optString("transTime")
                                    + "\r\n金    额：" + records.get(position).optString("amount")
                                    + "\r\n序 列 号：" + records.get(position).optString("devicecd")
                                    + "\r\n终 端 号：" + records.get(position).optString("termCd")
                                    + "\r\n交易结果：扣款已退回"


                            );
                        } else {
                            convertView.setBackgroundColor(Color.parseColor("#9911DD11"));
                            viewHolder.infoView.setText("订 单 号：" + records.get(position).optString("orderNo")
                                    + "\r\n交易时间："
                                    + records.get(position).optString("transDate") + " " + records.get(position).optString("transTime")
                                    + "\r\n金    额：" + records.get(position).optString("amount")
                                    + "\r\n序 列 号：" + records.get(position).optString("devicecd")
                                    + "\r\n终 端 号：" + records.get(position).optString("termCd")
                                    + "\r\n交易结果：" + records.get(position).optString("transType") +
                                    " " + records.get(position).optString("retdes")
                                    + "\r\n参 考 号：" + records.get(position).optString("sysTraceNum")
                                    + "\r\n签 购 单：" + records.get(position).optString("qgdurl")
                            );
                        }


                    } else {
                        // Rows with any other retcode show the transaction type and description,
                        // but no reference or receipt lines.
                        viewHolder.infoView.setText("订 单 号：" + records.get(position).optString("orderNo")
                                + "\r\n交易时间："
                                + records.get(position).optString("transDate") + " " + records.get(position).optString("transTime")
                                + "\r\n金    额：" + records.get(position).optString("amount")
                                + "\r\n序 列 号：" + records.get(position).optString("devicecd")
                                + "\r\n终 端 号：" + records.get(position).optString("termCd")
                                + "\r\n交易结果：" + records.get(position).optString("transType") + " "
                                + records.get(position).optString("retdes")

                        );

                        // Failed rows are tinted by device: blue when the row's device equals
                        // deviceName, red otherwise.
                        if (deviceName.equals(records.get(position).optString("devicecd"))) {
                            if ("00".equals(records.get(position).optString("retcode"))) {
                                convertView.setBackgroundColor(Color.parseColor("#9911DD11"));
                            } else {
                                convertView.setBackgroundColor(Color.parseColor("#990000FF"));
                            }

                        } else {
                            convertView.setBackgroundColor(Color.parseColor("#99FF0000"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }

        /**
         * Holds the single text view of a row layout so getView can reuse it without a lookup.
         */
        class ViewHolder {
            TextView infoView;
        }
    }
}
