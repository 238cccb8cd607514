/*
 * Screen for managing a Bluetooth card reader. It shows the saved default device and, for device
 * families that sign in, the last sign-in time if it falls on the same day. It offers four
 * actions: pick a device, open the query screen, sign the device in, and start a test swipe. The
 * stored string "default_device" drives every branch and is matched against the TongLian,
 * ShangYing and YiPos name patterns in AppUtils. PaymentDeviceManager reports a newly chosen
 * device through DeviceCheckListener, and loginListener receives sign-in and connection outcomes
 * from that manager and from the static ShangYingManager hook.
 */
package cn.dortemex.merchant.pay.mpos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.pay.mpos.allinpay.AllinpayQueryActivity;
import cn.dortemex.merchant.pay.mpos.shangying.ShangYingManager;

import com.norvedex.core.model.AipGlobalParams;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.callback.RequestCallback;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.AppUtils;

public class BlueDeviceOptionActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Created in onCreate after the views are injected; the click branches and the handler use it
   * without a null check.
   */
  private PaymentDeviceManager deviceManager;
  private String defaultDeviceName;
  /**
   * Sign-in timestamps read from MmkvStore; they are shown only when DateUtil.isSameDay accepts
   * them.
   */
  private String tongLianLoginTime, shangYingLoginTime;

  /**
   * Filled by ViewUtils.inject, so these fields are null until onCreate reaches that call.
   */
  @ViewInject(R.id.ll_device_login) private LinearLayout deviceLoginLayout;
  @ViewInject(R.id.tv_last_login_time) private TextView lastLoginTimeView;
  @ViewInject(R.id.tv_default_device) private TextView defaultDeviceView;

  @ViewInject(R.id.line1) private View line1;
  @ViewInject(R.id.line2) private View line2;
  @ViewInject(R.id.ll_swipe)private LinearLayout swipeLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the display awake while this window is showing.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.blue_device_option);
    // Must run before refreshDeviceState and initDeviceManager, because both write to the injected
    // views.
    ViewUtils.inject(this);
    initTitleBar();
    refreshDeviceState();
    initDeviceManager();

    // These are static settings, so they stay in effect for other screens after this one closes.
    AipGlobalParams.SOCKETTIMEOUT = 30;
    AipGlobalParams.VOIDNUMBER = 2;

  }

  /**
   * 初始化标题栏
   */
  private void initTitleBar() {
    View title = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
    TitleBarHolder titleBarHolder = new TitleBarHolder(title);
    titleBarHolder.titleView.setText("蓝牙刷卡设备");
    titleBarHolder.backView.setVisibility(View.VISIBLE);
    titleBarHolder.backView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
        ActivityUtils.finishTransparent(BlueDeviceOptionActivity.this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
    setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);
  }

  private void initDeviceManager() {
    deviceManager = new PaymentDeviceManager(this, new PaymentDeviceManager.DeviceCheckListener() {
      @Override public void onTongLianChecked(String name) {
        // A newly chosen TongLian device starts out signed out. Both the AppUtils flag and the
        // AipGlobalParams flag are cleared, and the sign-in row and dividers are shown.
        AppUtils.isDeviceLoggedIn = false;
        AipGlobalParams.TERMLOGINFLAG = 0;
        deviceLoginLayout.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        defaultDeviceName = name;
        tongLianLoginTime = MmkvStore.getInstance(BlueDeviceOptionActivity.this)
            .getString("tonglian_login_time", "");
        defaultDeviceView.setText("通联支付：" + defaultDeviceName);
        defaultDeviceView.setVisibility(View.VISIBLE);
        // A stored time from an earlier day is cleared from the field only (the store keeps it)
        // and its label is hidden. An empty time also hides the label.
        if (tongLianLoginTime.length() > 0) {
          if (DateUtil.isSameDay(tongLianLoginTime)) {
            lastLoginTimeView.setVisibility(View.VISIBLE);
            lastLoginTimeView.setText("最近更新：" + tongLianLoginTime);
          } else {
            tongLianLoginTime = "";
            lastLoginTimeView.setVisibility(View.GONE);
            lastLoginTimeView.setText("");
          }
        } else {
          lastLoginTimeView.setVisibility(View.GONE);
        }
      }

      // Same steps as the TongLian case, with the ShangYing label and its own stored time key.
      @Override public void onShangYingChecked(String name) {
        AppUtils.isDeviceLoggedIn = false;
        AipGlobalParams.TERMLOGINFLAG = 0;
        deviceLoginLayout.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        defaultDeviceName = name;
        shangYingLoginTime = MmkvStore.getInstance(BlueDeviceOptionActivity.this)
            .getString("shangying_login_time", "");
        defaultDeviceView.setText("商赢支付：" + defaultDeviceName);
        defaultDeviceView.setVisibility(View.VISIBLE);
        if (shangYingLoginTime.length() > 0) {
          if (DateUtil.isSameDay(shangYingLoginTime)) {
            lastLoginTimeView.setVisibility(View.VISIBLE);
            lastLoginTimeView.setText("最近更新：" + shangYingLoginTime);
          } else {
            shangYingLoginTime = "";
            lastLoginTimeView.setVisibility(View.GONE);
            lastLoginTimeView.setText("");
          }
        } else {
          lastLoginTimeView.setVisibility(View.GONE);
        }
      }

      // YiPos has no sign-in step, so the sign-in row and first divider are hidden and no sign-in
      // flags are touched.
      @Override public void onYiPosChecked(String name) {
        line1.setVisibility(View.GONE);
        deviceLoginLayout.setVisibility(View.GONE);
        line2.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.VISIBLE);
        defaultDeviceName = name;
        defaultDeviceView.setText("易POS：" + defaultDeviceName);
        defaultDeviceView.setVisibility(View.VISIBLE);
      }
    });
    // Sign-in results from the manager go to loginListener, which updates lastLoginTimeView.
    deviceManager.setLoginlistener(loginListener);

  }

  private void refreshDeviceState() {
    // Restores the display from storage when the screen opens. Each value defaults to an empty
    // string, which the length checks below treat as absent.
    defaultDeviceName = MmkvStore.getInstance(this).getString("default_device", "");
    tongLianLoginTime = MmkvStore.getInstance(this).getString("tonglian_login_time", "");
    shangYingLoginTime = MmkvStore.getInstance(this).getString("shangying_login_time", "");
    AppLog.e("oncreate", "default_device=" + defaultDeviceName);
    if (defaultDeviceName.length() > 0) {
      //如果有值的话，那就显示已经保存的
      defaultDeviceView.setVisibility(View.VISIBLE);
      // Patterns are tested in order and the first match wins. A stored name that matches none
      // leaves defaultDeviceView visible without setting its text, and hides the time.
      if (AppUtils.TONGLIAN_DEVICE_PATTERN.matcher(defaultDeviceName).matches()) {
        defaultDeviceView.setText("通联支付： " + defaultDeviceName);
        AppLog.e("通联支付", "tonglian_login_time = " + tongLianLoginTime);
        if (tongLianLoginTime.length() > 0) {
          AppLog.e("tonglian_login_time", "isSameDay " + DateUtil.isSameDay(tongLianLoginTime));
          // Example: a time saved earlier today is shown after 最近更新; one from yesterday hides the
          // label. Unlike the checked callbacks, this branch keeps the field's value.
          if (DateUtil.isSameDay(tongLianLoginTime)) {
            lastLoginTimeView.setVisibility(View.VISIBLE);
            lastLoginTimeView.setText("最近更新：" + tongLianLoginTime);
          } else {
            lastLoginTimeView.setVisibility(View.GONE);
            lastLoginTimeView.setText("");
          }
        } else {
          lastLoginTimeView.setVisibility(View.GONE);
        }
      } else if (AppUtils.SHANGYING_DEVICE_PATTERN.matcher(defaultDeviceName).matches()) {
        defaultDeviceView.setText("商赢支付： " + defaultDeviceName);
        AppLog.e("商赢支付", "shangying_login_time = " + shangYingLoginTime);
        if (shangYingLoginTime.length() > 0) {
          AppLog.e("shangying_login_time", "isSameDay " + DateUtil.isSameDay(shangYingLoginTime));
          if (DateUtil.isSameDay(shangYingLoginTime)) {
            lastLoginTimeView.setVisibility(View.VISIBLE);
            lastLoginTimeView.setText("最近更新：" + shangYingLoginTime);
          } else {
            lastLoginTimeView.setVisibility(View.GONE);
            lastLoginTimeView.setText("");
          }
        } else {
          lastLoginTimeView.setVisibility(View.GONE);
        }
      } else if (AppUtils.YIPOS_DEVICE_PATTERN.matcher(defaultDeviceName).matches()
          || AppUtils.YIPOS_ALT_DEVICE_PATTERN.matcher(defaultDeviceName).matches()) {
        // The sign-in row is hidden because sign-in for YiPos only shows a toast.
        deviceLoginLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.GONE);
        defaultDeviceView.setText("易POS： " + defaultDeviceName);
      } else {
        lastLoginTimeView.setVisibility(View.GONE);
      }
    } else {
      defaultDeviceView.setVisibility(View.GONE);
      lastLoginTimeView.setVisibility(View.GONE);
    }
  }

  @OnClick({ R.id.ll_select_device, R.id.ll_result, R.id.ll_device_login, R.id.ll_swipe })
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_select_device://连接蓝牙设备
        deviceManager.showBlueToothDialog();
        break;
      case R.id.ll_result://查询服务
        startActivity(new Intent(BlueDeviceOptionActivity.this, AllinpayQueryActivity.class));
        ActivityUtils.openTransparent(BlueDeviceOptionActivity.this);
        break;
      case R.id.ll_device_login:
        //默认设备
        defaultDeviceName = MmkvStore.getInstance(this).getString("default_device", "");
        AppLog.e("default_device = " + defaultDeviceName);
        if (defaultDeviceName == null || defaultDeviceName.length() <= 0) {
          showToast("请先选择蓝牙刷卡器");
        } else {
          if (AppUtils.TONGLIAN_DEVICE_PATTERN.matcher(defaultDeviceName).matches()) {
            //通联支付
            try {
              // The saved last-login date is cleared before checkLogin. Any exception from the
              // TongLian utility is printed and swallowed, so such a failure shows no toast.
              MmkvStore.getInstance(this).saveString("allinpaylastlogindate", "");
              deviceManager.getAllinpayutil().checkLogin();
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else if (AppUtils.SHANGYING_DEVICE_PATTERN.matcher(defaultDeviceName).matches()) {
            defaultDeviceView.setText("商赢支付：" + defaultDeviceName);
            // AppUtils.isDeviceLoggedIn is reset to false by the checked callbacks, so picking a
            // device again allows another sign-in.
            if (AppUtils.isDeviceLoggedIn) {
              showToast("已经签到过");
            } else {
              // The listener is set on the static ShangYingManager just before signing in and
              // removed in onDestroy.
              ShangYingManager.setLoginlistener(loginListener);
              deviceManager.getSypay().doDeviceLogin();
            }
          } else if (AppUtils.YIPOS_DEVICE_PATTERN.matcher(defaultDeviceName).matches()
              || AppUtils.YIPOS_ALT_DEVICE_PATTERN.matcher(defaultDeviceName).matches()) {
            showToast("易POS不需要进行签到");
          }
        }
        break;
      case R.id.ll_swipe:
        //刷卡
        defaultDeviceName = MmkvStore.getInstance(this).getString("default_device", "");
        if (defaultDeviceName == null || defaultDeviceName.length() <= 0) {
          showToast("请先选择蓝牙刷卡器");
        } else {
          Intent i = new Intent(BlueDeviceOptionActivity.this, SwipeActivity.class);
          // Test amounts depend on the device family: 0.10 for TongLian and 0.01 for ShangYing and
          // YiPos. A name matching no pattern sends no amount extra.
          if (AppUtils.TONGLIAN_DEVICE_PATTERN.matcher(defaultDeviceName).matches()) {
            i.putExtra("amount", 0.10);
          } else if (AppUtils.SHANGYING_DEVICE_PATTERN.matcher(defaultDeviceName).matches()) {
            i.putExtra("amount", 0.01);
          } else if (AppUtils.YIPOS_DEVICE_PATTERN.matcher(defaultDeviceName).matches()
              || AppUtils.YIPOS_ALT_DEVICE_PATTERN.matcher(defaultDeviceName).matches()) {
            i.putExtra("amount", 0.01);
          }
          // The order number is a fixed prefix plus the current time, so each test swipe gets a
          // new one. "from" 2000 and an empty telephone are passed as they are.
          i.putExtra("orderNo", "AcmeTest-" + DateUtil.getCurrentNowTime());
          i.putExtra("telephone", "");
          i.putExtra("from", 2000);
          startActivity(i);
          ActivityUtils.openTransparent(BlueDeviceOptionActivity.this);
        }
        break;
      default:
        break;
    }
    // Reached for every id, including the default case, so every click is reported to the
    // analytics tracker.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override protected void onDestroy() {
    // ShangYingManager holds the listener statically. Clearing it stops later callbacks from
    // reaching the views of this destroyed activity.
    ShangYingManager.setLoginlistener(null);
    super.onDestroy();
  }

  @Override public void userDoInUI(int what, Object obj, RequestCallback callback,
      UiCallback uiCall) {

  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A back press finishes with the transparent transition and then still passes the key to the
    // superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
      ActivityUtils.finishTransparent(BlueDeviceOptionActivity.this);
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Shared by PaymentDeviceManager and ShangYingManager. On success only the time label changes,
   * and it shows the time passed in, not the stored value.
   */
  LoginCallback loginListener = new LoginCallback() {
    @Override public void onloginSuccess(String lastTime) {
      showToast("签到成功");
      AppLog.i("BlueDeviceOptionActivity", "蓝牙刷卡器签到成功 onloginSuccess = " + lastTime);
      lastLoginTimeView.setVisibility(View.VISIBLE);
      lastLoginTimeView.setText("最近更新：" + lastTime);
    }

    @Override public void onloginFailure() {
      showToast("签到失败");
    }

    @Override public void openSucc() {
      AppLog.i("BlueDeviceOptionActivity", "蓝牙刷卡器连接成功 ");
    }

    @Override public void openFail() {
      AppLog.i("BlueDeviceOptionActivity", "蓝牙刷卡器连接失败");
      showToast("蓝牙刷卡器连接失败");
    }
  };

  /**
   * Created with the no-argument Handler constructor while the activity is being constructed, so
   * messages run on that thread's looper. Messages 600 and 601 use defaultDeviceName and
   * deviceManager, so both must already be set.
   */
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 600) {//需要重新刷机
        AppLog.i(defaultDeviceName + "需要升级固件");
        // The message's String object is saved under "S" plus the device name in the named store,
        // and only then is the reader switched with doChangeToSYPay.
        String sn = (String) msg.obj;
        MmkvStore.setString(BlueDeviceOptionActivity.this, "S" + defaultDeviceName, sn,
            "TUHU_MERCHANT");
        deviceManager.getSypay().doChangeToSYPay();
      } else if (msg.what == 601) {//不需要重新刷机
        AppLog.i(defaultDeviceName + "不需要升级固件");
        // Uses the same clear-then-checkLogin steps as the TongLian branch of the sign-in button.
        MmkvStore.getInstance(BlueDeviceOptionActivity.this).saveString("allinpaylastlogindate", "");
        deviceManager.getAllinpayutil().checkLogin();
      } else if (msg.what == 602) {
        // Shows whatever object the message carries as text; concatenating with an empty string
        // turns a null into the text "null".
        showToast("" + msg.obj);
      }
    }
  };
}
