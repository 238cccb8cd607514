/*
 * A settings screen for a Bluetooth card reader shows the reader stored as the default and lets
 * the user pick a reader, sign it in and run a test swipe. The stored "default_device" string is
 * matched against the MposConfig patterns for tonglian, shangying and yipos. That match decides
 * the label, whether a same-day login time appears, which sign-in path runs and what test amount
 * goes to SwipeActivity. onCreate binds the views, fills them from preferences and builds PayUtil,
 * whose per-type callbacks redraw the same views, while deviceLoginListener reports sign-in
 * results as toasts. Every click first requests Bluetooth or location permissions.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvedex.core.model.AipGlobalParams;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.BaseActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.TitleBarViewController;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay.AllinpayQueryActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYPayUtil;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BlueDeviceOptionActivity extends BaseActivity {
    private LinearLayout ll_select_device, ll_device_login;
    private TextView tv_last_login_time, tv_default_device;
    private View line1, line2;
    private LinearLayout ll_swipe;
    /**
     * Cached preference values: login and swipe clicks reread default_device from preferences, so
     * the cached copy only feeds the display and the selection callbacks.
     */
    private String tonglian_login_time, shangying_login_time, default_device;

    /**
     * Created in initPayUtil during onCreate; click handling dereferences it without a null check,
     * so it must exist before any click is handled.
     */
    private PayUtil payutil;

    /**
     * Fills the device label and last-login line from preferences. A login time is shown only when
     * WLDateUtil.isSameDay accepts it, so a time saved on an earlier day is hidden and cleared.
     * For yipos the login row is hidden, because that reader needs no sign-in (see the toast in
     * treatClickEvent). A non-empty device matching no pattern keeps the label visible but leaves
     * its text as the layout set it.
     */
    private void initSwipeType() {

        default_device = PreferenceUtil.getInstance().getString("default_device", "");
        tonglian_login_time = PreferenceUtil.getInstance().getString("tonglian_login_time", "");
        shangying_login_time = PreferenceUtil.getInstance().getString("shangying_login_time", "");

        // An empty string is the default when nothing is stored, so length zero means no reader
        // was ever chosen and both lines are hidden.
        if (default_device.length() > 0) {
            tv_default_device.setVisibility(View.VISIBLE);

            if (MposConfig.pattern_tonglian.matcher(default_device).matches()) {
                tv_default_device.setText("通联支付： " + default_device);
                if (tonglian_login_time.length() > 0) {
                    if (WLDateUtil.isSameDay(tonglian_login_time)) {
                        tv_last_login_time.setVisibility(View.VISIBLE);
                        tv_last_login_time.setText("最近更新：" + tonglian_login_time);
                    } else {
                        tv_last_login_time.setVisibility(View.GONE);
                        tv_last_login_time.setText("");
                    }
                } else {
                    tv_last_login_time.setVisibility(View.GONE);
                }
            } else if (MposConfig.pattern_shangying.matcher(default_device).matches()) {
                tv_default_device.setText("商赢支付： " + default_device);
                if (shangying_login_time.length() > 0) {
                    if (WLDateUtil.isSameDay(shangying_login_time)) {
                        tv_last_login_time.setVisibility(View.VISIBLE);
                        tv_last_login_time.setText("最近更新：" + shangying_login_time);
                    } else {
                        tv_last_login_time.setVisibility(View.GONE);
                        tv_last_login_time.setText("");
                    }
                } else {
                    tv_last_login_time.setVisibility(View.GONE);
                }
            } else if (MposConfig.pattern_yipos.matcher(default_device).matches() || MposConfig.pattern_yipos2.matcher(default_device).matches()) {
                ll_device_login.setVisibility(View.GONE);
                ll_swipe.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                tv_default_device.setText("易POS： " + default_device);
            } else {
                tv_last_login_time.setVisibility(View.GONE);
            }
        } else {
            tv_default_device.setVisibility(View.GONE);
            tv_last_login_time.setVisibility(View.GONE);
        }
    }


    /**
     * Passed to payutil in initPayUtil, and to SYPayUtil just before a shangying sign-in.
     * onloginSuccess displays the update time it receives rather than rereading preferences;
     * openSucc does nothing.
     */
    DeviceLoginListener deviceLoginListener = new DeviceLoginListener() {

        @Override
        public void onloginSuccess(String updateTime) {
            showToast("签到成功");
            tv_last_login_time.setVisibility(View.VISIBLE);
            tv_last_login_time.setText("最近更新：" + updateTime);
        }

        @Override
        public void openSucc() {
        }

        @Override
        public void openFail() {
            showToast("蓝牙刷卡器连接失败");
        }

        @Override
        public void onloginFailure() {
            showToast("签到失败");
        }
    };

    /**
     * Must run after setContentView and before initSwipeType and the PayUtil callbacks, which all
     * write to these fields; the ids are registered with the base class for click handling.
     */
    @Override
    protected void initView() {
        super.initView();
        ll_select_device = (LinearLayout) findViewById(R.id.ll_select_device);
        ll_device_login = (LinearLayout) findViewById(R.id.ll_device_login);
        tv_last_login_time = (TextView) findViewById(R.id.tv_last_login_time);
        tv_default_device = (TextView) findViewById(R.id.tv_default_device);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        ll_swipe = (LinearLayout) findViewById(R.id.ll_swipe);
        setOnClickListener(R.id.ll_device_login);
        setOnClickListener(R.id.ll_select_device);
        setOnClickListener(R.id.tv_last_login_time);
        setOnClickListener(R.id.tv_default_device);
        setOnClickListener(R.id.line1);
        setOnClickListener(R.id.line2);
        setOnClickListener(R.id.ll_swipe);
    }


    /**
     * The back arrow finishes with the same transparent exit transition that onKeyDown uses for
     * the hardware back key.
     */
    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViewController instance = new TitleBarViewController(view);
        instance.title.setText("蓝牙刷卡设备");
        instance.ll_back.setVisibility(View.VISIBLE);

        instance.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomUtils.finishTransparent(BlueDeviceOptionActivity.this);
            }
        });
        setTitleBarColor(instance.status_bar, R.color.white);

    }


    private void initPayUtil() {

        WeakReference<Activity> act = new WeakReference<Activity>(this);
        // PayUtil reports the chosen reader's MAC address through a callback for its type; each
        // callback stores it in default_device and redraws the rows for that type.
        payutil = new PayUtil(act.get(), new PayUtil.BoolthInterface() {
            @Override
            public void onTongLianChecked(String mac_address) {
                // Clearing SY_HAS_LOGIN means the next login click on a shangying reader calls
                // doDeviceLogin instead of toasting that it is already signed in; TERMLOGINFLAG is
                // also reset to 0.
                MposConfig.SY_HAS_LOGIN = false;
                AipGlobalParams.TERMLOGINFLAG = 0;
                ll_device_login.setVisibility(View.VISIBLE);
                ll_swipe.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                default_device = mac_address;
                tonglian_login_time = PreferenceUtil.getInstance().getString("tonglian_login_time", "");
                tv_default_device.setText("通联支付：" + mac_address);
                tv_default_device.setVisibility(View.VISIBLE);

                // Unlike initSwipeType, a stale time also blanks the cached field; for example,
                // yesterday's time is hidden, and only a login from today is displayed.
                if (tonglian_login_time.length() > 0) {
                    if (WLDateUtil.isSameDay(tonglian_login_time)) {
                        tv_last_login_time.setVisibility(View.VISIBLE);
                        tv_last_login_time.setText("最近更新：" + tonglian_login_time);
                    } else {
                        tonglian_login_time = "";
                        tv_last_login_time.setVisibility(View.GONE);
                        tv_last_login_time.setText("");
                    }
                } else {
                    tv_last_login_time.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShangYingChecked(String mac_address) {
                MposConfig.SY_HAS_LOGIN = false;
                AipGlobalParams.TERMLOGINFLAG = 0;
                ll_device_login.setVisibility(View.VISIBLE);
                ll_swipe.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                default_device = mac_address;
                shangying_login_time = PreferenceUtil.getInstance().getString("shangying_login_time", "");
                tv_default_device.setText("商赢支付：" + mac_address);
                tv_default_device.setVisibility(View.VISIBLE);

                // Same rule as the tonglian callback, applied to the shangying login time.
                if (shangying_login_time.length() > 0) {
                    if (WLDateUtil.isSameDay(shangying_login_time)) {
                        tv_last_login_time.setVisibility(View.VISIBLE);
                        tv_last_login_time.setText("最近更新：" + shangying_login_time);
                    } else {
                        shangying_login_time = "";
                        tv_last_login_time.setVisibility(View.GONE);
                        tv_last_login_time.setText("");
                    }
                } else {
                    tv_last_login_time.setVisibility(View.GONE);
                }
            }

            @Override
            public void onYiPosChecked(String mac_address) {
                // yipos gets no sign-in row, but the swipe row stays reachable, with only line2
                // shown.
                ll_device_login.setVisibility(View.GONE);
                ll_swipe.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                default_device = mac_address;
                tv_default_device.setText("易POS：" + mac_address);
                tv_default_device.setVisibility(View.VISIBLE);
            }
        });
        payutil.setLoginlistener(deviceLoginListener);
    }

    @Override
    protected void onDestroy() {
        // SYPayUtil holds a listener that touches this activity's views, so it is cleared on
        // destroy to keep callbacks from reaching a finished screen.
        SYPayUtil.setLoginlistener(null);
        super.onDestroy();
    }

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        initPermission();

        if (id == R.id.ll_select_device) {
            payutil.showBlueToothDialog();
        } else if (id == R.id.ll_device_login) {
            default_device = PreferenceUtil.getInstance().getString("default_device", "");
            if (default_device != null && default_device.length() > 0) {
                if (MposConfig.pattern_tonglian.matcher(default_device).matches()) {
                    // Blanks allinpaylastlogindate before checkLogin. Any exception is only
                    // printed, so a failure here changes nothing on screen and shows no toast.
                    try {
                        PreferenceUtil.getInstance().saveString("allinpaylastlogindate", "");
                        payutil.getAllinpayutil().checkLogin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (MposConfig.pattern_shangying.matcher(default_device).matches()) {
                    tv_default_device.setText("商赢支付：" + default_device);

                    // A repeat sign-in is refused while SY_HAS_LOGIN is set; otherwise the
                    // listener is attached just before doDeviceLogin so the result reaches
                    // deviceLoginListener.
                    if (MposConfig.SY_HAS_LOGIN) {
                        showToast("已经签到过");
                    } else {
                        SYPayUtil.setLoginlistener(deviceLoginListener);
                        payutil.getSypay().doDeviceLogin();
                    }
                } else if (MposConfig.pattern_yipos.matcher(default_device).matches() || MposConfig.pattern_yipos2.matcher(default_device).matches()) {
                    showToast("易POS不需要进行签到");
                }
            } else {
                showToast("请先选择蓝牙刷卡器");
            }
        } else if (id == R.id.ll_swipe) {
            default_device = PreferenceUtil.getInstance().getString("default_device", "");

            if (default_device != null && default_device.length() > 0) {
                // Test amounts are 0.1 for tonglian and 0.01 for shangying or yipos; a device that
                // matches no pattern sends no amount extra.
                Intent in = new Intent(this, SwipeActivity.class);
                if (MposConfig.pattern_tonglian.matcher(default_device).matches()) {
                    in.putExtra("amount", 0.1);
                } else if (MposConfig.pattern_shangying.matcher(default_device).matches()) {
                    in.putExtra("amount", 0.01);
                } else if (MposConfig.pattern_yipos.matcher(default_device).matches() || MposConfig.pattern_yipos2.matcher(default_device).matches()) {
                    in.putExtra("amount", 0.01);
                }

                // The fixed prefix plus the current time from WLDateUtil gives each test swipe its
                // own order number; "from" is always 2000 on this path.
                in.putExtra("orderNo", "TuhuTest-" + WLDateUtil.getCurrentNowTime());
                in.putExtra("telephone", "");
                in.putExtra("from", 2000);
                startActivity(in);
                CustomUtils.openTransparent(BlueDeviceOptionActivity.this);
            } else {
                showToast("请先选择蓝牙刷卡器");
            }
        } else if (id == R.id.ll_result) {
            startActivity(new Intent(this, AllinpayQueryActivity.class));
            CustomUtils.openTransparent(BlueDeviceOptionActivity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Applies the same transparent exit as the title bar's back arrow; the event is still
        // passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//拦截返回按钮
            finish();
            CustomUtils.finishTransparent(BlueDeviceOptionActivity.this);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is showing, for example during pairing or
        // sign-in.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sdk_blue_device_option_setting);
        // Order matters: views must be bound before initSwipeType fills them and before the
        // PayUtil callbacks can redraw them.
        initView();
        initTitleBar();
        initSwipeType();
        initPayUtil();
        initPermission();
        // Static global settings on AipGlobalParams, set again every time this screen is created.
        AipGlobalParams.SOCKETTIMEOUT = 30;
        AipGlobalParams.VOIDNUMBER = 2;
    }

    /**
     * Both branches add permissions, so the size check always passes and a request with code 1001
     * is made on each call.
     */
    private void initPermission() {
        List<String> permissionList = new ArrayList();
        // Android 12+ uses the dedicated Bluetooth permissions, older versions need location for scanning
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), 1001);
        }
    }
}
