/*
 * Looks up card-payment transactions by device serial, order number, amount and date, then acts on
 * a chosen row. onCreate fills the form from the launching intent and stored preferences and wires
 * the query button and list. A query click checks network and shop, clears jList, derives
 * merchantNo, copies the form into fields and sets queryHistory by comparing the date with today.
 * ResultAdapter renders jList rows; the item-click handler reads the same position from jsonArray,
 * copies a summary to the clipboard, and returns a matching successful order to the caller with
 * RESULT_OK.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay;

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.model.AllinpayToday;
import com.dortemex.mpos.charge.pos.mpos.setting.TitleBarViewController;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.android.lib.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * queryHistory switches both rendering and click handling between two JSON field schemes: history
 * rows use orderno, trans_date, trans_time, trans_amt, term_id and sys_ser, while today's rows use
 * orderNo, transDate, transTime, amount, termCd, sysTraceNum, retcode, retdes and transType.
 */
public class AllinpayQueryActivity extends BasePayActivity implements View.OnClickListener {
    private ClipboardManager clipboardManager;
    private String merchantNo;
    private String deviceId = "";
    private String orderNo = "";
    private String terminalNo;
    /**
     * Starts false and is only changed in onClick, and then only when the date field holds exactly
     * eight characters.
     */
    public boolean queryHistory;
    AllinpayToday allinpayResult;
    ArrayList<AllinpayToday> tlist;
    private String money = "";
    private StringBuilder messageBuilder;
    private ResultAdapter resultAdapter;

    private boolean loginSuccess;
    private int trytime;
    private boolean isOnFocus;
    private ClearEditText et_deviceId, et_orderNo, et_money, et_time;
    private TextView tv_result;
    private int time;
    private String payLogtag;

    private Intent intent;
    private AIPDeviceInfo deviceInfo;

    /**
     * jList feeds the adapter while the click handler reads jsonArray at the same index, so the
     * two must list rows in the same order. The handler skips positions at or beyond jsonArray's
     * length.
     */
    private ArrayList<JSONObject> jList;
    private JSONArray jsonArray;
    private String allinpay_cookie;

    /**
     * Sets the title, shows the back control and colours the status bar with head_colors.
     */
    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViewController controller = new TitleBarViewController(titleBar);
        controller.title.setText("通联交易结果查询");
        controller.ll_back.setVisibility(View.VISIBLE);
        controller.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                // The same finish-then-finishTransparent pair is used by the back key and the
                // success path, so every exit leaves the screen the same way.
                CustomUtils.finishTransparent(AllinpayQueryActivity.this);
                // Tracking runs after the handler so the click is recorded even though the
                // activity is already finishing.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setTitleBarColor(controller.status_bar, R.color.head_colors);
    }

    // Left-pads the value with zeros to six characters; null becomes an empty string
    private String make6invoice(String invoice) {
        if (invoice != null) {
            if (invoice.length() < 6) {
                // Example: "123" has length 3, so missing is 3 and the loop prepends three zeros
                // to give "000123". A value of six or more characters, such as "1234567", is
                // returned unchanged, not truncated.
                int missing = 6 - invoice.length();
                for (int i = 0; i < missing; i++) {
                    invoice = "0" + invoice;
                }
            }
            return invoice;
        }
        return "";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the query button is handled; any other view id falls straight through to the
        // tracking call at the end.
        if (v.getId() == R.id.tv_query) {
            if (NetworkUtil.checkNet(this)) {
                // This early return skips the tracking call at the bottom, so it makes its own.
                if (Constant.ShopID.equals("7597")) {
                    showToast("该账号没有绑定MPOS，不能使用此功能");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The old rows are cleared and the list refreshed first, so stale results
                // disappear even when the date check below fails.
                this.jList.clear();
                this.resultAdapter.notifyDataSetChanged();
                this.terminalNo = "";
                // merchantNo is re-derived only for an exactly eight-character device ID; any
                // other length keeps the value set in onCreate. Example: "80001234" starts with
                // "8" and gets the number ending 002, while "12345678" gets the one ending 000.
                if (this.et_deviceId.getText().toString().length() == 8) {
                    this.deviceId = this.et_deviceId.getText().toString();
                    if (this.deviceId.startsWith("8") || this.deviceId.startsWith("507")  || this.deviceId.equals("03370307") || this.deviceId.equals("79649991") || this.deviceId.equals("79649988")) {
                        this.merchantNo = "821310175340002";
                    } else {
                        this.merchantNo = "821310175340000";
                    }
                }
                this.et_orderNo.setText(this.orderNo);
                // An empty field stores "" rather than null, which the click handler's order
                // comparison relies on to skip the return-to-caller path.
                if (this.et_orderNo.getText().toString().length() > 0) {
                    this.orderNo = this.et_orderNo.getText().toString();
                } else {
                    this.orderNo = "";
                }
                if (this.et_money.getText().toString().length() > 0) {
                    this.money = this.et_money.getText().toString();
                } else {
                    this.money = "";
                }
                if (this.et_deviceId.getText().toString().length() > 0) {
                    this.deviceId = this.et_deviceId.getText().toString();
                } else {
                    this.deviceId = "";
                }
                // The date must be eight characters and is compared as a string with
                // WLDateUtil.getToadayDate(), so it only counts as today when it matches that
                // value character for character. On a wrong length, only the toast appears and
                // queryHistory keeps its previous value.
                if (this.et_time.getText().toString().length() != 8) {
                    showToast("你输入的日期格式不对");
                } else if (this.et_time.getText().toString().equals(WLDateUtil.getToadayDate())) {
                    this.queryHistory = false;
                } else {
                    this.queryHistory = true;
                }
            } else {
                showToast("请检查网络");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads jList through the outer activity on every call, so changes to the list show after
     * notifyDataSetChanged; a null list reports zero rows.
     */
    class ResultAdapter extends BaseAdapter {
        class ViewHolder {
            TextView tv_info;

            ViewHolder() {
            }
        }

        ResultAdapter() {
        }

        public int getCount() {
            if (AllinpayQueryActivity.this.jList != null) {
                return AllinpayQueryActivity.this.jList.size();
            }
            return 0;
        }

        /**
         * A position outside the list throws inside the try and yields null instead of
         * propagating.
         */
        public Object getItem(int position) {
            try {
                if (AllinpayQueryActivity.this.jList != null) {
                    return AllinpayQueryActivity.this.jList.get(position);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The row id is just the position; nothing here gives stable ids.
         */
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Recycles convertView through its ViewHolder tag; a fresh row is inflated with a null
         * parent.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(AllinpayQueryActivity.this).inflate(R.layout.sdk_item_tonglian_result, null);
                holder.tv_info = (TextView) view.findViewById(R.id.tv_info);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // History rows are always tinted green and list their fields one per line, joined with
            // "\r\n". bank_name and pan are joined with no separator.
            if (AllinpayQueryActivity.this.queryHistory) {
                try {
                    holder.tv_info.setText(((((((("订 单 号：" + AllinpayQueryActivity.this.jList.get(position).optString("orderno") + "\r\n") + "交易时间：" + AllinpayQueryActivity.this.jList.get(position).optString("trans_date") + " " + AllinpayQueryActivity.this.jList.get(position).optString("trans_time") + "\r\n") + "金    额：" + AllinpayQueryActivity.this.jList.get(position).optString("trans_amt") + "\r\n") + "序 列 号：" + AllinpayQueryActivity.this.jList.get(position).optString("devicecd") + "\r\n") + "终 端 号：" + AllinpayQueryActivity.this.jList.get(position).optString("term_id") + "\r\n") + "扣款卡号：" + AllinpayQueryActivity.this.jList.get(position).optString("bank_name") + AllinpayQueryActivity.this.jList.get(position).optString("pan") + "\r\n") + "参 考 号：" + AllinpayQueryActivity.this.jList.get(position).optString("sys_ser") + "\r\n") + "签 购 单：" + AllinpayQueryActivity.this.jList.get(position).optString("qgdurl"));
                    // The colour string is #AARRGGBB, so the 0x99 alpha makes the green roughly 60
                    // percent opaque.
                    view.setBackgroundColor(Color.parseColor("#9911DD11"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // A retcode of "00" splits further. If transType contains 已冲正, the row is red
                    // with a fixed result line and no reference number or slip URL. Otherwise it
                    // is green with full details.
                    if ("00".equals(AllinpayQueryActivity.this.jList.get(position).optString("retcode"))) {
                        if (AllinpayQueryActivity.this.jList.get(position).optString("transType").contains("已冲正")) {
                            view.setBackgroundColor(Color.parseColor("#99FF0000"));
                            holder.tv_info.setText(((((("订 单 号：" + AllinpayQueryActivity.this.jList.get(position).optString("orderNo") + "\r\n") + "交易时间：" + AllinpayQueryActivity.this.jList.get(position).optString("transDate") + " " + AllinpayQueryActivity.this.jList.get(position).optString("transTime") + "\r\n") + "金    额：" + AllinpayQueryActivity.this.jList.get(position).optString("amount") + "\r\n") + "序 列 号：" + AllinpayQueryActivity.this.jList.get(position).optString("devicecd") + "\r\n") + "终 端 号：" + AllinpayQueryActivity.this.jList.get(position).optString("termCd") + "\r\n") + "交易结果：扣款已退回");
                        } else {
                            view.setBackgroundColor(Color.parseColor("#9911DD11"));
                            holder.tv_info.setText(((((((("订 单 号：" + AllinpayQueryActivity.this.jList.get(position).optString("orderNo") + "\r\n") + "交易时间：" + AllinpayQueryActivity.this.jList.get(position).optString("transDate") + " " + AllinpayQueryActivity.this.jList.get(position).optString("transTime") + "\r\n") + "金    额：" + AllinpayQueryActivity.this.jList.get(position).optString("amount") + "\r\n") + "序 列 号：" + AllinpayQueryActivity.this.jList.get(position).optString("devicecd") + "\r\n") + "终 端 号：" + AllinpayQueryActivity.this.jList.get(position).optString("termCd") + "\r\n") + "交易结果：" + AllinpayQueryActivity.this.jList.get(position).optString("transType") + " " + AllinpayQueryActivity.this.jList.get(position).optString("retdes") + "\r\n") + "参 考 号：" + AllinpayQueryActivity.this.jList.get(position).optString("sysTraceNum") + "\r\n") + "签 购 单：" + AllinpayQueryActivity.this.jList.get(position).optString("qgdurl"));
                        }
                    } else {
                        // Rows with any other retcode show the result type and description but no
                        // reference number or slip URL.
                        holder.tv_info.setText(((((("订 单 号：" + AllinpayQueryActivity.this.jList.get(position).optString("orderNo") + "\r\n") + "交易时间：" + AllinpayQueryActivity.this.jList.get(position).optString("transDate") + " " + AllinpayQueryActivity.this.jList.get(position).optString("transTime") + "\r\n") + "金    额：" + AllinpayQueryActivity.this.jList.get(position).optString("amount") + "\r\n") + "序 列 号：" + AllinpayQueryActivity.this.jList.get(position).optString("devicecd") + "\r\n") + "终 端 号：" + AllinpayQueryActivity.this.jList.get(position).optString("termCd") + "\r\n") + "交易结果：" + AllinpayQueryActivity.this.jList.get(position).optString("transType") + " " + AllinpayQueryActivity.this.jList.get(position).optString("retdes"));
                        // The colour tells whether the row came from the queried device. Rows
                        // whose devicecd equals deviceId are tinted #990000FF, and rows from any
                        // other device are red.
                        if (AllinpayQueryActivity.this.deviceId.equals(AllinpayQueryActivity.this.jList.get(position).optString("devicecd"))) {
                            if ("00".equals(AllinpayQueryActivity.this.jList.get(position).optString("retcode"))) {
                                view.setBackgroundColor(Color.parseColor("#9911DD11"));
                            } else {
                                view.setBackgroundColor(Color.parseColor("#990000FF"));
                            }
                        } else {
                            view.setBackgroundColor(Color.parseColor("#99FF0000"));
                        }
                    }
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            }
            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_swipe_allinpay_query_activity_setting);
        // jList must exist before the adapter is attached, because getCount and getView read it.
        this.jList = new ArrayList();
        ListView listView = findViewById(R.id.listView);
        this.tv_result = findViewById(R.id.tv_result);
        this.et_orderNo = findViewById(R.id.et_orderNo);
        this.et_money = findViewById(R.id.et_money);
        this.et_deviceId = findViewById(R.id.et_deviceName);
        this.et_time = findViewById(R.id.et_time);
        TextView tv_query = findViewById(R.id.tv_query);
        initTitleBar();
        // An orderNo extra prefills the field and also becomes the order the click handler
        // compares rows against.
        if (getIntent().hasExtra("orderNo")) {
            this.orderNo = getIntent().getStringExtra("orderNo");
            this.et_orderNo.setText(this.orderNo);
        }
        if (getIntent().hasExtra("money")) {
            this.money = getIntent().getStringExtra("money");
            // A currency sign is stripped before display. Example: "¥12.50" becomes "12.50"; a
            // value without the sign is shown as given.
            if (this.money == null || !this.money.contains("¥")) {
                this.et_money.setText(this.money);
            } else {
                this.money = this.money.replace("¥", "");
                this.et_money.setText(this.money);
            }
        }
        try {
            // The framework clipboard class extends android.text.ClipboardManager, so the cast holds.
            this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Both values come from preferences, and merchantNo is derived only when none is
            // stored. The stored device ID carries an "M35-" prefix, so the checks include it.
            // Example: "M35-50712345" matches "M35-507" and gets the number ending 002.
            this.merchantNo = PreferenceUtil.getInstance().getString("allinpay_merchantNo", "");
            this.deviceId = PreferenceUtil.getInstance().getString("default_device", "");
            if (this.merchantNo.length() == 0) {
                if (this.deviceId.startsWith("M35-8") || this.deviceId.startsWith("M35-507") || this.deviceId.equals("M35-03370307") || this.deviceId.equals("M35-79649991") || this.deviceId.equals("M35-79649988")) {
                    this.merchantNo = "821310175340002";
                } else {
                    this.merchantNo = "821310175340000";
                }
            }
            // String.replace removes every "M35-" occurrence, not just the prefix, leaving the
            // eight-character form that onClick expects.
            this.deviceId = this.deviceId.replace("M35-", "");
            this.et_deviceId.setText(this.deviceId);
            tv_query.setOnClickListener(this);
            // The date defaults to today, so an unedited form is treated as a today query.
            this.et_time.setText(WLDateUtil.getToadayDate());
            this.tlist = new ArrayList();
            this.resultAdapter = new ResultAdapter();
            listView.setAdapter(this.resultAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // messageBuilder is rebuilt on each valid click, so clipboard text never mixes
                    // two rows.
                    if (AllinpayQueryActivity.this.jsonArray != null && AllinpayQueryActivity.this.jsonArray.length() > position) {
                        AllinpayQueryActivity.this.messageBuilder = new StringBuilder();
                        if (AllinpayQueryActivity.this.queryHistory) {
                            try {
                                // optString returns "" for a missing key, so a history row without
                                // a slip URL does nothing: there is no clipboard change and no
                                // toast.
                                String url = AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("qgdurl");
                                if (url != null && url.length() > 0) {
                                    if (AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("orderno").length() > 0) {
                                        AllinpayQueryActivity.this.messageBuilder.append("订单号：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("orderno") + "\r\n");
                                    }
                                    AllinpayQueryActivity.this.messageBuilder.append("交易时间：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("trans_date") + " " + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("trans_time"));
                                    AllinpayQueryActivity.this.messageBuilder.append("\r\n扣款成功，交易参考号：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("sys_ser"));
                                    AllinpayQueryActivity.this.messageBuilder.append("\r\n电子签购单：" + url);
                                    AllinpayQueryActivity.this.clipboardManager.setText(AllinpayQueryActivity.this.messageBuilder.toString());
                                    AllinpayQueryActivity.this.showToast("电子签购单地址已复制到剪切板");
                                    try {
                                        new HashMap().put("result", "历史查询成功");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // The today branch has three outcomes: a reversed success clears
                                // the clipboard, a normal success copies details and may return to
                                // the caller, and a failure copies the failure details.
                                String url2 = AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("qgdurl");
                                if ("00".equals(AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("retcode"))) {
                                    if (AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("transType").contains("已冲正")) {
                                        // The clipboard is set to empty text so that no earlier
                                        // summary is left to paste for a reversed payment.
                                        AllinpayQueryActivity.this.clipboardManager.setText("");
                                        AllinpayQueryActivity.this.showToast("请重新收款");
                                        try {
                                            new HashMap().put("result", "今日查询成功：已冲正");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // optString never returns null, so the order line is
                                        // always written here, even with an empty value, unlike
                                        // the length check in the failure branch.
                                        if (AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("orderNo") != null) {
                                            AllinpayQueryActivity.this.messageBuilder.append("订 单 号：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("orderNo") + "\r\n");
                                        }
                                        AllinpayQueryActivity.this.messageBuilder.append("交易结果：扣款成功");
                                        AllinpayQueryActivity.this.messageBuilder.append("\r\n交易时间：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("transDate") + " " + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("transTime"));
                                        AllinpayQueryActivity.this.messageBuilder.append("\r\n交易金额：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("amount"));
                                        AllinpayQueryActivity.this.messageBuilder.append("\r\n交易参考号：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("sysTraceNum"));
                                        AllinpayQueryActivity.this.messageBuilder.append("\r\n电子签购单：" + url2);
                                        AllinpayQueryActivity.this.clipboardManager.setText(AllinpayQueryActivity.this.messageBuilder.toString());
                                        // This local shadows the field; the test below compares
                                        // the activity's orderNo with this row's orderNo.
                                        String orderNo = AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("orderNo");
                                        // The caller gets a result only when both order numbers
                                        // are non-empty and equal. Example: a field value "A1" and
                                        // row "A1" show "A1收款成功" and return. An empty field or a
                                        // different row only shows the clipboard toast.
                                        if (AllinpayQueryActivity.this.orderNo == null || AllinpayQueryActivity.this.orderNo.length() <= 0 || orderNo == null || orderNo.length() <= 0 || !AllinpayQueryActivity.this.orderNo.equals(orderNo)) {
                                            AllinpayQueryActivity.this.showToast("电子签购单地址已复制到剪切板");
                                        } else {
                                            AllinpayQueryActivity.this.showToast(AllinpayQueryActivity.this.orderNo + "收款成功");
                                            try {
                                                new HashMap().put("result", "今日查询成功：确认");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The matching order was paid: hand the transaction back to the caller
                                            try {
                                                // setResult and finish are only reached if every
                                                // jsonArray read succeeds; a JSONException leaves
                                                // the screen open with the clipboard already set.
                                                Intent intent = new Intent();
                                                intent.putExtra("merchantNo", AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("mchtCd"));
                                                intent.putExtra("termCd", AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("termCd"));
                                                intent.putExtra("devicecd", AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("devicecd"));
                                                intent.putExtra("orderNo", orderNo);
                                                intent.putExtra("qgdurl", url2);
                                                intent.putExtra("sysTraceNum", AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("sysTraceNum"));
                                                intent.putExtra("money", AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("amount"));
                                                intent.putExtra("transNo", AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("transNo"));
                                                intent.putExtra("transDate", AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("transDate"));
                                                intent.putExtra("transTime", AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("transTime"));
                                                intent.putExtra("pan", AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("pan"));
                                                // The extras carry the
                                                // row's merchant, terminal, device, trace number,
                                                // amount and card fields under the names the caller
                                                // reads.
                                                AllinpayQueryActivity.this.setResult(RESULT_OK, intent);
                                                AllinpayQueryActivity.this.finish();
                                                CustomUtils.finishTransparent(AllinpayQueryActivity.this);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // Here the order line is written only when the row has a
                                    // non-empty orderNo, followed by the failure description, time
                                    // and amount.
                                    if (AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("orderNo") != null && AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("orderNo").length() > 0) {
                                        AllinpayQueryActivity.this.messageBuilder.append("订 单 号：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("orderNo") + "\r\n");
                                    }
                                    AllinpayQueryActivity.this.messageBuilder.append("交易结果：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("retdes"));
                                    AllinpayQueryActivity.this.messageBuilder.append("\r\n交易时间：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("transDate") + " " + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("transTime"));
                                    AllinpayQueryActivity.this.messageBuilder.append("\r\n交易金额：" + AllinpayQueryActivity.this.jsonArray.getJSONObject(position).optString("amount"));
                                    AllinpayQueryActivity.this.clipboardManager.setText(AllinpayQueryActivity.this.messageBuilder.toString());
                                    AllinpayQueryActivity.this.showToast("提示信息已复制到剪切板");
                                    try {
                                        new HashMap().put("result", "今日查询成功：交易失败");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Tracking runs after all branches, including clicks rejected by the jsonArray
                    // guard.
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key leaves through the same finish-then-finishTransparent pair as the title bar's
     * back control, and consumes the event by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            CustomUtils.finishTransparent(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
