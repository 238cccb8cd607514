/*
 * Screen for looking up card-reader payment results by date, device serial, amount and order
 * number, and for handing a matching successful result back to the calling screen. onCreate fills
 * the form from intent extras and stored preferences and presets today's date. A tap on the query
 * button re-reads the form and picks a merchant number from the device serial. It then branches to
 * the today or history parameter builder, depending on whether the date equals today. The
 * queryHistory flag set there decides which JSON key set is read, both by the list adapter (from
 * jList) and by the item click handler (from resultArray). Tapping a row copies a text summary to
 * the clipboard; when a successful today-mode row has the order number the screen was opened with,
 * the screen finishes with RESULT_OK and the transaction details as extras.
 */
package com.dortemex.mpos.charge.pos.mpos.allinpay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.lidroid.xutils.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.model.AllinpayToday;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.android.lib.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通联交易结果查询
 */
public class AllinpayQueryActivity extends BasePayActivity implements View.OnClickListener {
    private String payLogtag;


    AllinpayToday allinpayResult;
    private ClearEditText et_orderNo;
    private ClearEditText et_deviceId;
    private ClearEditText et_money;
    private ClearEditText et_time;
    private TextView tv_query;
    public boolean queryHistory;// 是否是查询历史
    private Intent intent;
    private int confirmResultCode;
    private String allinpay_cookie;
    /**
     * Rows shown by ResultAdapter, cleared on each query tap before new parameters are built; the
     * adapter reads them with optString, so missing keys show as empty text.
     */
    private ArrayList<JSONObject> jList;
    private ResultAdapter resultAdapter;
    private ListView listView;
    private TextView tv_result;
    /**
     * deviceId, orderNo and money start empty rather than null, so string calls on them work
     * before onCreate or a query assigns them.
     */
    private String deviceId = "";
    private String orderNo = "";
    private String money = "";
    /**
     * Reset to empty on every query tap and passed as-is by the two order-confirmation builders.
     */
    private String terminalNo;
    /**
     * Taken from the stored preference in onCreate, or derived from the device serial when that
     * preference is empty; overwritten in onClick whenever the serial field holds exactly 8
     * characters.
     */
    private String merchantNo;
    private int pageIndex;
    private int totalpage;
    private int trytime;
    /**
     * Rebuilt for each row tap; holds the summary text that is copied to the clipboard.
     */
    private StringBuilder infoBuilder;
    /**
     * Rows the item click handler reads by list position; a tap is ignored when this is null or
     * shorter than the position.
     */
    private JSONArray resultArray;
    private AIPDeviceInfo deviceInfo;
    private boolean loginSuccess;
    private boolean isOnFocus;
    /**
     * Legacy android.text.ClipboardManager, set in onCreate; its setText replaces the whole
     * clipboard contents.
     */
    private ClipboardManager clipboard;
    private int time;

    // 不足6位时左侧补0
    private String make6invoice(String msgNo) {

        // Left-pads with zeros to six characters: "123" becomes "000123" after three loop passes,
        // "1234567" is returned unchanged because only shorter strings are padded, and null yields
        // an empty string.
        String tmp = "";
        if (msgNo == null) {
            return "";
        } else {
            if (msgNo.length() < 6) {
                int lenOfResult = 6 - msgNo.length();
                for (int i = 0; i < lenOfResult; i++) {
                    msgNo = "0" + msgNo;
                }
            }
            tmp = msgNo;
        }
        return tmp;
    }


    /**
     * Collects shop, merchant, device serial, amount and the date typed in the form into
     * query-string parameters for a past day; unlike the today variant, nothing is stripped from
     * the values.
     */
    public void doAllinPayHistoryQuery() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", Constant.ShopID);
        params.addQueryStringParameter("merchantNo", merchantNo);
        params.addQueryStringParameter("deviceName", deviceId);
        params.addQueryStringParameter("money", money);
        params.addQueryStringParameter("date", et_time.getText().toString());
    }

    /**
     * Same parameters without the date, for the current day; strips a "M35-" prefix from the
     * serial and the "¥" sign from the amount, so "M35-12345678" and "¥10.00" become "12345678"
     * and "10.00".
     */
    public void doAllinPayTodayQuery() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", Constant.ShopID);
        params.addQueryStringParameter("merchantNo", merchantNo);
        params.addQueryStringParameter("deviceName", deviceId.replace("M35-", ""));
        params.addQueryStringParameter("money", money.replace("¥", ""));
    }

    /**
     * Builds order-payment confirmation parameters from the stored order, amount and device fields
     * plus the reference number and signed-receipt URL of allinpayResult, which must be set before
     * calling or the getters throw NullPointerException. The same receipt URL fills both the large
     * and the small picture parameters.
     */
    public void doBatchPayConfirm() {
        // A null or empty order number only shows an "invalid order number" toast and builds
        // nothing.
        if (orderNo != null && orderNo.length() > 0) {
            RequestParams batchParam = new RequestParams();
            batchParam.addQueryStringParameter("shopId", Constant.ShopID);

            batchParam.addQueryStringParameter("ShopPayOffID", orderNo);// 当前页面传进来的订单单号

            batchParam.addQueryStringParameter("TranNum", allinpayResult.getTranRefNum());
            batchParam.addQueryStringParameter("merchantNo", merchantNo);
            batchParam.addQueryStringParameter("terminalNo", terminalNo);
            batchParam.addQueryStringParameter("deviceName", deviceId);
            batchParam.addQueryStringParameter("TranMoney", money);//TranMoney	Str	交易金额
            batchParam.addQueryStringParameter("TranPicUrlBig", allinpayResult.getQgd());//TranPicUrlBig	Str	签购单路径
            batchParam.addQueryStringParameter("TranPicUrlSmall", allinpayResult.getQgd());//TranPicUrlSmall	Str	签购单路径
        } else {
            showToast("订单号错误");
        }
    }

    /**
     * Variant of doBatchPayConfirm with lower-camel parameter names, the amount sent as sumPaid
     * and a fixed card-swipe payment-method label; the same non-empty orderNo and non-null
     * allinpayResult preconditions apply.
     */
    public void doShopOrderInstall() {
        if (orderNo != null && orderNo.length() > 0) {
            RequestParams batchParam = new RequestParams();
            batchParam.addQueryStringParameter("shopId", Constant.ShopID);
            batchParam.addQueryStringParameter("orderNo", orderNo);
            batchParam.addQueryStringParameter("merchantNo", merchantNo);
            batchParam.addQueryStringParameter("terminalNo", terminalNo);
            batchParam.addQueryStringParameter("deviceName", deviceId);
            batchParam.addQueryStringParameter("tranRefNum", allinpayResult.getTranRefNum());
            batchParam.addQueryStringParameter("sumPaid", money);
            batchParam.addQueryStringParameter("tranPicUrlBig", allinpayResult.getQgd());
            batchParam.addQueryStringParameter("tranPicUrlSmall", allinpayResult.getQgd());
            batchParam.addQueryStringParameter("payMothed", "刷卡");
        } else {
            showToast("订单号错误");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the query button is handled; taps on other views fall through to the click tracking
        // at the end.
        if (v.getId() == R.id.tv_query) {
            // Without a network connection the form is not read at all and only a check-network
            // toast is shown.
            if (NetworkUtil.checkNet(this)) {
                // One fixed shop ID is rejected with a toast saying the account has no bound card
                // reader; the tracking call is repeated before each early return so every exit
                // path records the click.
                if (Constant.ShopID.equals("7597")) {
                    showToast("该账号没有绑定MPOS，不能使用此功能");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Old rows are cleared and the list refreshed before any validation, so a rejected
                // date still leaves an empty list.
                jList.clear();
                resultAdapter.notifyDataSetChanged();
                terminalNo = "";
                // The merchant number is re-derived only when the serial has exactly 8 characters;
                // other lengths keep the value from onCreate or the previous query. The rule
                // matches onCreate's without the "M35-" prefix: "80000001" picks 821310175340002,
                // "12345678" picks 821310175340000.
                if (et_deviceId.getText().toString().length() == 8) {
                    deviceId = et_deviceId.getText().toString();
                    if (deviceId.startsWith("8") || deviceId.startsWith("507") || deviceId.equals("03370307") || deviceId.equals("79649991") || deviceId.equals("79649988")) {
                        merchantNo = "821310175340002";
                    } else {
                        merchantNo = "821310175340000";
                    }
                }
                // Writes the stored order number back into the field before reading it, so the
                // order number used is the one from the intent or the last query rather than text
                // typed into the field.
                et_orderNo.setText(orderNo);

                if (et_orderNo.getText().toString().length() > 0) {
                    orderNo = et_orderNo.getText().toString();
                } else {
                    orderNo = "";
                }
                if (et_money.getText().toString().length() > 0) {
                    money = et_money.getText().toString();
                } else {
                    money = "";
                }
                // deviceId is read from the field again whatever its length, so a serial of
                // another length is still used while merchantNo keeps its earlier value.
                if (et_deviceId.getText().toString().length() > 0) {
                    deviceId = et_deviceId.getText().toString();
                } else {
                    deviceId = "";
                }
                // Only the length of the date is checked, not its content; any length other than 8
                // cancels the query with a format toast.
                if (et_time.getText().toString().length() != 8) {
                    showToast("你输入的日期格式不对");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A date equal to WLDateUtil's today string runs the today builder, and any other
                // 8-character date runs the history builder; queryHistory records the choice for
                // the adapter and the click handler.
                if (et_time.getText().toString().equals(WLDateUtil.getToadayDate())) {
                    queryHistory = false;
                    try {
                        Map maps = new HashMap();
                        maps.put("type", "今日查询");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    doAllinPayTodayQuery();
                } else {
                    queryHistory = true;
                    try {
                        Map maps = new HashMap();
                        maps.put("type", "历史查询");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    doAllinPayHistoryQuery();

                }
            } else {
                showToast("请检查网络");
            }
        }
        // Records the click for every path that reaches the end, including taps on other views.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sdk_activity_swipe_allinpay_query);
        initTitle("通联交易结果查询", null);
        pageIndex = 1;
        jList = new ArrayList<JSONObject>();
        listView = (ListView) findViewById(R.id.listView);
        tv_result = (TextView) findViewById(R.id.tv_result);
        et_orderNo = (ClearEditText) findViewById(R.id.et_orderNo);
        et_money = (ClearEditText) findViewById(R.id.et_money);
        et_deviceId = (ClearEditText) findViewById(R.id.et_deviceName);
        et_time = (ClearEditText) findViewById(R.id.et_time);
        tv_query = (TextView) findViewById(R.id.tv_query);
        // Both extras are optional; when present they prefill the form and the fields that the
        // builders read.
        if (getIntent().hasExtra("orderNo")) {
            orderNo = getIntent().getStringExtra("orderNo");
            et_orderNo.setText(orderNo);
        }
        if (getIntent().hasExtra("money")) {
            money = getIntent().getStringExtra("money");
            // The caller's amount may carry a "¥" sign, which is removed so the field shows a bare
            // number: "¥25.00" becomes "25.00".
            if (money != null && money.contains("¥")) {
                money = money.replace("¥", "");
            }
            et_money.setText(money);
        }

        // The rest of onCreate sits in one try block, so an exception here leaves the query button
        // without its listener and the list without an adapter.
        try {
            clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            // A stored merchant number takes precedence; the serial-based rule runs only when the
            // preference is empty.
            merchantNo = PreferenceUtil.getInstance().getString("allinpay_merchantNo", "");
            deviceId = PreferenceUtil.getInstance().getString("default_device", "");
            if (merchantNo.length() == 0) {
                // Stored serials carry the "M35-" prefix, so onClick's prefix rule is checked here
                // against prefixed strings.
                if (deviceId.startsWith("M35-8") || deviceId.startsWith("M35-507") || deviceId.equals("M35-03370307") || deviceId.equals("M35-79649991") || deviceId.equals("M35-79649988")) {
                    merchantNo = "821310175340002";
                } else {
                    merchantNo = "821310175340000";
                }
            }

            // The prefix is removed before display, so the field and deviceId hold the bare
            // 8-character form that onClick checks for.
            deviceId = deviceId.replace("M35-", "");
            et_deviceId.setText(deviceId);
            tv_query.setOnClickListener(this);
            // Presetting today's date makes the default query a today query.
            et_time.setText(WLDateUtil.getToadayDate());
            tlist = new ArrayList<AllinpayToday>();

            resultAdapter = new ResultAdapter();
            listView.setAdapter(resultAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps on positions beyond resultArray, or made before it is set, do nothing
                    // but the tracking call.
                    if (resultArray != null && resultArray.length() > position) {


                        infoBuilder = new StringBuilder();
                        // Today-mode rows use camel-case keys such as transDate and retcode;
                        // history rows use snake-case keys such as trans_date.
                        if (!queryHistory) {
                            try {
                                String qgdurl = resultArray.getJSONObject(position).optString("qgdurl");

                                // A retcode of "00" marks a successful charge; any other code is
                                // reported with the row's retdes text.
                                if ("00".equals(resultArray.getJSONObject(position).optString("retcode"))) {
                                    // A successful row whose transType contains the "reversed"
                                    // marker counts as not collected: the clipboard is emptied and
                                    // the user is asked to collect the payment again.
                                    if (resultArray.getJSONObject(position).optString("transType").contains("已冲正")) {
                                        clipboard.setText("");
                                        showToast("请重新收款");
                                    } else {
                                        if (resultArray.getJSONObject(position).optString("orderNo") != null) {

                                            infoBuilder.append(("订 单 号：" + resultArray.getJSONObject(position).optString("orderNo") + "\r\n"));
                                        }

                                        infoBuilder.append("交易结果：" + "扣款成功");
                                        infoBuilder.append("\r\n"+ "交易时间："
                                                + resultArray.getJSONObject(position).optString("transDate") + " "
                                                + resultArray.getJSONObject(position).optString("transTime"));
                                        infoBuilder.append("\r\n"+ "交易金额："
                                                + resultArray.getJSONObject(position).optString("amount"));
                                        infoBuilder.append("\r\n交易参考号："
                                                + resultArray.getJSONObject(position).optString("sysTraceNum"));
                                        infoBuilder.append("\r\n电子签购单：" + qgdurl);

                                        // The summary, with the signed-receipt URL, is copied
                                        // before the order check, so it stays on the clipboard
                                        // whether or not the screen then closes.
                                        clipboard.setText(infoBuilder.toString());
                                        final String qanDanUrl = resultArray.getJSONObject(position).optString("qgdurl");
                                        final String orderNO = resultArray.getJSONObject(position).optString("orderNo");
                                        // Only a row whose order number equals the one this screen
                                        // holds ends the screen with RESULT_OK; rows for other
                                        // orders just leave the summary on the clipboard.
                                        if (orderNo != null && orderNo.length() > 0 && orderNO != null && orderNO.length() > 0 && orderNo.equals(orderNO)) {
                                            showToast(orderNo + "收款成功");
                                            // Extras rename some row keys for the caller: mchtCd
                                            // is sent as merchantNo and amount as money, and the
                                            // other keys keep their names.
                                            Intent intent = new Intent();
                                            intent.putExtra("merchantNo", resultArray.getJSONObject(position).optString("mchtCd"));
                                            intent.putExtra("termCd", resultArray.getJSONObject(position).optString("termCd"));
                                            intent.putExtra("devicecd", resultArray.getJSONObject(position).optString("devicecd"));
                                            intent.putExtra("orderNo", orderNO);// 订单号
                                            intent.putExtra("qgdurl", qanDanUrl);
                                            intent.putExtra("sysTraceNum", resultArray.getJSONObject(position).optString("sysTraceNum"));
                                            intent.putExtra("money", resultArray.getJSONObject(position).optString("amount"));

                                            intent.putExtra("transNo", resultArray.getJSONObject(position).optString("transNo"));
                                            intent.putExtra("transDate", resultArray.getJSONObject(position).optString("transDate"));
                                            intent.putExtra("transTime", resultArray.getJSONObject(position).optString("transTime"));
                                            intent.putExtra("pan", resultArray.getJSONObject(position).optString("pan"));
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            showToast("电子签购单地址已复制到剪切板");

                                        }
                                    }
                                } else {
                                    // Failed rows get an order line only when orderNo is
                                    // non-empty, then retdes as the result, with no reference
                                    // number or receipt link.
                                    if (resultArray.getJSONObject(position).optString("orderNo") != null
                                            && resultArray.getJSONObject(position).optString("orderNo").length() > 0) {

                                        infoBuilder.append(("订 单 号：" + resultArray.getJSONObject(position).optString("orderNo") + "\r\n"));
                                    }
                                    infoBuilder.append(("交易结果：" + resultArray.getJSONObject(position).optString("retdes")));
                                    infoBuilder.append(("\r\n交易时间："
                                            + resultArray.getJSONObject(position).optString("transDate") + " "
                                            + resultArray.getJSONObject(position).optString("transTime")));
                                    infoBuilder.append(("\r\n交易金额："
                                            + resultArray.getJSONObject(position).optString("amount")));
                                    clipboard.setText(infoBuilder.toString());
                                    showToast("提示信息已复制到剪切板");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                String qgdurl = resultArray.getJSONObject(position).optString("qgdurl");
                                // History rows without a receipt URL are skipped: nothing is
                                // copied and no toast appears.
                                if (qgdurl != null && qgdurl.length() > 0) {

                                    if (resultArray.getJSONObject(position).optString("orderno").length() > 0) {
                                        infoBuilder.append(("订单号：" + resultArray.getJSONObject(position).optString("orderno") + "\r\n"));
                                    }
                                    infoBuilder.append(("交易时间："
                                            + resultArray.getJSONObject(position).optString("trans_date") + " "
                                            + resultArray.getJSONObject(position).optString("trans_time")));
                                    infoBuilder.append(("\r\n扣款成功，交易参考号："
                                            + resultArray.getJSONObject(position).optString("sys_ser")));
                                    if (qgdurl != null && qgdurl.length() > 0) {
                                        infoBuilder.append(("\r\n电子签购单：" + qgdurl));
                                    }
                                    clipboard.setText(infoBuilder.toString());
                                    showToast("电子签购单地址已复制到剪切板");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Item taps are tracked at every position, ignored ones included.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    ArrayList<AllinpayToday> tlist;

    /**
     * Renders each jList row as one multi-line text; keys and background colour are chosen from
     * queryHistory at draw time.
     */
    class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (jList != null) {
                return jList.size();
            } else {

                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions are caught and yield null instead of throwing.
            try {
                if (jList != null) {
                    return jList.get(position);
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item ID, so IDs change whenever the rows change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder kept in the view tag, so only newly inflated rows
            // look up tv_info.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AllinpayQueryActivity.this).inflate(R.layout.sdk_item_tonglian_result, null);
                holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // History rows show a fixed set of snake-case fields and always get the translucent
            // green background (alpha 0x99 in the ARGB string).
            if (queryHistory) {
                // 历史查询时显示单号
                try {
                    holder.tv_info.setText("订 单 号："
                            + jList.get(position).optString(
                            "orderno") + "\r\n"
                            + "交易时间："
                            + jList.get(position).optString(
                            "trans_date")
                            + " "
                            + jList.get(position).optString(
                            "trans_time") + "\r\n"
                            + "金    额："
                            + jList.get(position).optString(
                            "trans_amt") + "\r\n"
                            + "序 列 号："
                            + jList.get(position).optString(
                            "devicecd") + "\r\n"
                            + "终 端 号："
                            + jList.get(position).optString(
                            "term_id") + "\r\n"
                            + "扣款卡号："
                            + jList.get(position).optString("bank_name") + jList.get(position).optString(
                            "pan")
                            + "\r\n"
                            + "参 考 号："
                            + jList.get(position).optString(
                            "sys_ser") + "\r\n"
                            + "签 购 单："
                            + jList.get(position).optString(
                            "qgdurl"));
                    convertView.setBackgroundColor(Color.parseColor("#9911DD11"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // In today mode a "00" row is green unless reversed; a reversed row is red and
                    // shows a refunded result instead of the reference and receipt lines.
                    if ("00".equals(jList.get(position).optString("retcode"))) {
                        if (jList.get(position).optString("transType").contains("已冲正")) {
                            convertView.setBackgroundColor(Color.parseColor("#99FF0000"));
                            holder.tv_info.setText("订 单 号："
                                    + jList.get(position).optString(
                                    "orderNo") + "\r\n"
                                    + "交易时间："
                                    + jList.get(position).optString(
                                    "transDate")
                                    + " "
                                    + jList.get(position).optString(
                                    "transTime") + "\r\n"
                                    + "金    额："
                                    + jList.get(position).optString(
                                    "amount") + "\r\n"
                                    + "序 列 号："
                                    + jList.get(position).optString(
                                    "devicecd") + "\r\n"
                                    + "终 端 号："
                                    + jList.get(position).optString(
                                    "termCd") + "\r\n"
                                    + "交易结果：" + "扣款已退回");
                        } else {
                            convertView.setBackgroundColor(Color.parseColor("#9911DD11"));
                            holder.tv_info.setText("订 单 号："
                                    + jList.get(position).optString(
                                    "orderNo") + "\r\n"
                                    + "交易时间："
                                    + jList.get(position).optString(
                                    "transDate")
                                    + " "
                                    + jList.get(position).optString(
                                    "transTime") + "\r\n"
                                    + "金    额："
                                    + jList.get(position).optString(
                                    "amount") + "\r\n"
                                    + "序 列 号："
                                    + jList.get(position).optString(
                                    "devicecd") + "\r\n"
                                    + "终 端 号："
                                    + jList.get(position).optString(
                                    "termCd") + "\r\n"
                                    + "交易结果："
                                    + jList.get(position).optString(
                                    "transType") + " "
                                    + jList.get(position).optString(
                                    "retdes") + "\r\n"
                                    + "参 考 号："
                                    + jList.get(position).optString(
                                    "sysTraceNum") + "\r\n"
                                    + "签 购 单：" + jList.get(position).optString(
                                    "qgdurl"));
                        }
                    } else {
                        // Failed rows show no reference or receipt; their colour depends on
                        // whether the row's devicecd equals the serial in the form, and they are
                        // red when it differs.
                        holder.tv_info.setText("订 单 号："
                                + jList.get(position).optString(
                                "orderNo") + "\r\n"
                                + "交易时间："
                                + jList.get(position).optString(
                                "transDate")
                                + " "
                                + jList.get(position).optString(
                                "transTime") + "\r\n"
                                + "金    额："
                                + jList.get(position).optString(
                                "amount") + "\r\n"
                                + "序 列 号："
                                + jList.get(position).optString(
                                "devicecd") + "\r\n"
                                + "终 端 号："
                                + jList.get(position).optString(
                                "termCd") + "\r\n"
                                + "交易结果："
                                + jList.get(position).optString(
                                "transType") + " "
                                + jList.get(position).optString(
                                "retdes"));

                        if (deviceId.equals(jList.get(position).optString("devicecd"))) {
                            if ("00".equals(jList.get(position).optString("retcode"))) {
                                convertView.setBackgroundColor(Color.parseColor("#9911DD11"));
                            } else {
                                convertView.setBackgroundColor(Color.parseColor("#990000FF"));
                            }
                        } else {
                            convertView.setBackgroundColor(Color.parseColor("#99FF0000"));
                        }
                    }
                } catch (Exception e) {
                    // A failure in one row is only logged, leaving whatever text and colour the
                    // recycled view already had.
                    e.printStackTrace();
                }
            }
            return convertView;
        }

        /**
         * Caches the single text view of a row layout.
         */
        class ViewHolder {
            TextView tv_info;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setResult, so the caller gets RESULT_CANCELED. Other keys, such as
        // volume keys, get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
