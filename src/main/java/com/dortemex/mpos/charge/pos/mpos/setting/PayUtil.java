/*
 * Tracks the chosen Bluetooth card reader and sends payment work to the helper for its family,
 * which it finds by matching the reader name against the MposConfig patterns. Picking a reader in
 * the dialog stores its name under "default_device" and its info in AipSharedPreferences. When the
 * name changes, the pick also releases or closes the old reader, resets the shared login flags and
 * builds AllinPayUtil or SYPayUtil lazily. initDevice then logs in only when those flags show no
 * login, and doMposConsume reads the same "default_device" to choose the payment screen.
 */
package com.dortemex.mpos.charge.pos.mpos.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.BluetoothDialog;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.DeviceLoginListener;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.MposPayReInstallActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.SwipeActivity;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay.AllinPayUtil;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYPayUtil;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.utils.WLAppData;
import com.dortemex.mpos.utils.WLToastUtil;

public class PayUtil {

    private Activity activity;
    /**
     * Both helpers are public and built lazily; the picker nulls one of them to drop the other
     * family's helper, and the getters below rebuild it on demand.
     */
    public AllinPayUtil allinpayutil;
    public SYPayUtil sypay;
    private BluetoothDialog blueDialog;
    /**
     * Handed only to AllinPayUtil instances built after it is set; an instance that already exists
     * keeps whatever listener it had.
     */
    private DeviceLoginListener deviceLoginListener;
    /**
     * May be null; every callback is guarded, so a pick with no listener still updates the stored
     * state.
     */
    private BoolthInterface boolthInterface;
    public PayUtil(Activity activity) {
        this.activity = activity;
    }

    public PayUtil(Activity activity, BoolthInterface boolthInterface) {
        this.activity = activity;
        this.boolthInterface = boolthInterface;
    }

    /**
     * Told which family the picked reader belongs to, with its name; the call comes after that
     * pick's flags are reset and before the new info is saved to AipSharedPreferences.
     */
    public interface BoolthInterface {
        void onTongLianChecked(String deviceName);

        void onShangYingChecked(String deviceName);

        void onYiPosChecked(String deviceName);
    }

    /**
     * All the work happens in the selection callback, which ignores a null device or an empty
     * name; the new name is written to "default_device" before the stored previous device is read
     * and compared.
     */
    public void showBlueToothDialog() {
        blueDialog = new BluetoothDialog(activity, R.style.AlertDialogStyle, new BluetoothDialog.BooltoothChoseListener() {

            @Override
            public void onDeviceSelected(AIPDeviceInfo deviceInfo) {
                if (deviceInfo != null && !deviceInfo.getName().equals("")) {
                    PreferenceUtil.setString(activity, "default_device", deviceInfo.getName());
                    // 对上一台设备做释放操作
                    AIPDeviceInfo info = AipSharedPreferences.getInstance(activity).getDeviceInfo();
                    if (info != null) {
                        String name = info.getName();
                        // Only a real change of reader name takes this branch; choosing the same
                        // name again, or having no stored previous device, falls through to the
                        // plain setup below.
                        if (!name.equals(deviceInfo.getName())) {
                            // 更换设备时清空上次登录时间
                            PreferenceUtil.setString(activity, "tonglian_login_time", "");
                            PreferenceUtil.setString(activity, "shangying_login_time", "");
                            if (MposConfig.pattern_tonglian.matcher(name).matches()) {
                                // realeaseDevice finds the reader through "default_device", so the
                                // old name is put back briefly and the new one restored right
                                // after; in any other order it would close the wrong reader or
                                // none.
                                PreferenceUtil.setString(activity, "default_device", name);
                                realeaseDevice(activity);// 释放上次设备
                                PreferenceUtil.setString(activity, "default_device", deviceInfo.getName());
                                if (MposConfig.pattern_tonglian.matcher(deviceInfo.getName()).matches()) {
                                    // Clearing the cached login date and setting TERMLOGINFLAG to
                                    // 0 makes the next initDevice run checkLogin for the new
                                    // reader.
                                    PreferenceUtil.getInstance().saveString("allinpaylastlogindate", "");
                                    AipGlobalParams.TERMLOGINFLAG = 0;
                                    if (boolthInterface != null) {
                                        boolthInterface.onTongLianChecked(deviceInfo.getName());
                                    }
                                    if (allinpayutil == null) {
                                        allinpayutil = new AllinPayUtil(activity);
                                        if (deviceLoginListener != null) {
                                            allinpayutil.setDeviceLoginListener(deviceLoginListener);
                                        }
                                    }

                                    // Dropping sypay here means a later getSypay call builds a
                                    // fresh helper rather than reusing the old reader's one.
                                    sypay = null;
                                } else if (MposConfig.pattern_shangying.matcher(deviceInfo.getName()).matches()) {
                                    // With the flag false, the next initDevice calls doDeviceLogin
                                    // for the new reader.
                                    MposConfig.SY_HAS_LOGIN = false;
                                    if (boolthInterface != null) {
                                        boolthInterface.onShangYingChecked(deviceInfo.getName());
                                    }

                                    allinpayutil = null;

                                    if (sypay == null) {
                                        sypay = new SYPayUtil(activity);
                                    }
                                } else if (MposConfig.pattern_yipos.matcher(deviceInfo.getName()).matches() || MposConfig.pattern_yipos2.matcher(deviceInfo.getName()).matches()) {
                                    if (boolthInterface != null) {
                                        boolthInterface.onYiPosChecked(deviceInfo.getName());
                                    }
                                    // Only allinpayutil is dropped for a yipos pick; sypay is left
                                    // as it was.
                                    allinpayutil = null;
                                }
                            } else if (MposConfig.pattern_shangying.matcher(name).matches()) {
                                // The old reader is closed only through an existing helper; if
                                // sypay is null, nothing is closed here.
                                if (sypay != null) {
                                    sypay.closeDevice();// 关闭商盈设备
                                }
                                if (MposConfig.pattern_tonglian.matcher(deviceInfo.getName()).matches()) {
                                    AipGlobalParams.TERMLOGINFLAG = 0;
                                    PreferenceUtil.getInstance().saveString("allinpaylastlogindate", ""); // 重新选择通联设备 清空上次缓存
                                    if (boolthInterface != null) {
                                        boolthInterface.onTongLianChecked(deviceInfo.getName());
                                    }
                                    if (allinpayutil == null) {
                                        allinpayutil = new AllinPayUtil(activity);
                                        if (deviceLoginListener != null) {
                                            allinpayutil.setDeviceLoginListener(deviceLoginListener);
                                        }
                                    }
                                    sypay = null;
                                } else if (MposConfig.pattern_shangying.matcher(deviceInfo.getName()).matches()) {
                                    if (boolthInterface != null) {
                                        boolthInterface.onShangYingChecked(deviceInfo.getName());
                                    }
                                    if (!deviceInfo.getName().equals(name)) {
                                        // Stores a fixed version string under "SYPayLocalVersion"
                                        // when the new name differs from the old one.
                                        PreferenceUtil.getInstance().saveString("SYPayLocalVersion", "01-01-05");
                                    }
                                    MposConfig.SY_HAS_LOGIN = false;

                                    if (sypay == null) {
                                        sypay = new SYPayUtil(activity);
                                    }
                                } else if (MposConfig.pattern_yipos.matcher(deviceInfo.getName()).matches() || MposConfig.pattern_yipos2.matcher(deviceInfo.getName()).matches()) {
                                    if (boolthInterface != null) {
                                        boolthInterface.onYiPosChecked(deviceInfo.getName());
                                    }
                                    sypay = null;
                                }
                            } else if (MposConfig.pattern_yipos.matcher(name).matches() || MposConfig.pattern_yipos2.matcher(name).matches()) {
                                if (MposConfig.pattern_tonglian.matcher(deviceInfo.getName()).matches()) {
                                    AipGlobalParams.TERMLOGINFLAG = 0;
                                    if (boolthInterface != null) {
                                        boolthInterface.onTongLianChecked(deviceInfo.getName());
                                    }
                                    if (allinpayutil == null) {
                                        allinpayutil = new AllinPayUtil(activity);
                                        if (deviceLoginListener != null) {
                                            allinpayutil.setDeviceLoginListener(deviceLoginListener);
                                        }
                                    }
                                } else if (MposConfig.pattern_shangying.matcher(deviceInfo.getName()).matches()) {
                                    if (boolthInterface != null) {
                                        boolthInterface.onShangYingChecked(deviceInfo.getName());
                                    }
                                    MposConfig.SY_HAS_LOGIN = false;
                                    if (sypay == null) {
                                        sypay = new SYPayUtil(activity);
                                    }
                                } else if (MposConfig.pattern_yipos.matcher(deviceInfo.getName()).matches() || MposConfig.pattern_yipos2.matcher(deviceInfo.getName()).matches()) {
                                    if (boolthInterface != null) {
                                        boolthInterface.onYiPosChecked(deviceInfo.getName());
                                    }
                                }
                            }
                            // Saving the new info last makes it the previous device for the next
                            // pick, and the return skips the plain setup. If the old name matches
                            // no pattern, only the cleared login times, "default_device" and this
                            // save take effect.
                            AipSharedPreferences.getInstance(activity).setDeviceInfo(deviceInfo);
                            return;
                        }
                    }// 对上一台设备释放操作结束

                    // Reached with no stored previous device or when the same name is picked
                    // again. For example, picking the same tonglian reader twice resets
                    // TERMLOGINFLAG to 0, so it logs in again, while a shangying reader here
                    // leaves SY_HAS_LOGIN as it was.
                    if (MposConfig.pattern_tonglian.matcher(deviceInfo.getName()).matches()) {
                        AipGlobalParams.TERMLOGINFLAG = 0;
                        if (boolthInterface != null) {
                            boolthInterface.onTongLianChecked(deviceInfo.getName());
                        }
                        if (allinpayutil == null) {
                            allinpayutil = new AllinPayUtil(activity);
                            if (deviceLoginListener != null) {
                                allinpayutil.setDeviceLoginListener(deviceLoginListener);
                            }
                        }
                        sypay = null;
                    } else if (MposConfig.pattern_shangying.matcher(deviceInfo.getName()).matches()) {
                        if (boolthInterface != null) {
                            boolthInterface.onShangYingChecked(deviceInfo.getName());
                        }
                        allinpayutil = null;
                        if (sypay == null) {
                            sypay = new SYPayUtil(activity);
                        }
                    } else if (MposConfig.pattern_yipos.matcher(deviceInfo.getName()).matches() || MposConfig.pattern_yipos2.matcher(deviceInfo.getName()).matches()) {
                        if (boolthInterface != null) {
                            boolthInterface.onYiPosChecked(deviceInfo.getName());
                        }
                    }
                    AipSharedPreferences.getInstance(activity).setDeviceInfo(deviceInfo);
                }
            }
        });
        blueDialog.show();
    }

    /**
     * The activity argument launches the payment screens, but the picker shown when no reader is
     * set is built on the activity given to the constructor. A reader name matching neither the
     * tonglian nor the shangying pattern, with no usable stored reference, starts nothing.
     */
    public void doMposConsume(Activity activity, String orderNo, String orderId, String orderType, double amount, String payer, String telephone) {

        String deviceName = PreferenceUtil.getString(activity, "default_device", "");
        // The reference number is stored under the order number itself; the empty default makes an
        // order with no earlier attempt skip the retry screen.
        String tranRefNum = PreferenceUtil.getString(activity, orderNo, "");
        // 防止mpos设备未连接
        if (deviceName.length() == 0) {
            WLToastUtil.showInCenter(activity.getApplicationContext(), "请先选择蓝牙刷卡器");
            showBlueToothDialog();
            return;
        } else {
            // Only 12- or 18-character references count. A stored "123456789012" opens
            // MposPayReInstallActivity with it whatever the reader family, while a 10-character
            // value falls through to a new swipe.
            if (tranRefNum.length() == 12 || tranRefNum.length() == 18) {
                Intent intent = new Intent(activity, MposPayReInstallActivity.class);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("amount", amount);
                intent.putExtra("tranRefNum", tranRefNum);
                activity.startActivity(intent);
                CustomUtils.openTransparent(activity);
            } else if (MposConfig.pattern_tonglian.matcher(deviceName).matches()) {
                AIPDeviceInfo info = AipSharedPreferences.getInstance(activity).getDeviceInfo();
                // A missing or blank identifier clears the stored reader, so the next payment asks
                // for one, yet this payment still goes on to SwipeActivity.
                if (info == null || TextUtils.isEmpty(info.getIdentifier())) {
                    PreferenceUtil.setString(activity, "default_device", "");
                }
                // These shared params are set only on the tonglian path; the shangying path below
                // leaves them unchanged.
                AipGlobalParams.SOCKETTIMEOUT = 30;
                AipGlobalParams.VOIDNUMBER = 2;
                Intent intent = new Intent(activity, SwipeActivity.class);
                // When WLAppData.DEBUG is set, a fixed 0.1 replaces the order amount; the
                // shangying path uses 0.01 instead.
                if (WLAppData.DEBUG) {
                    intent.putExtra("amount", 0.1);
                } else {
                    intent.putExtra("amount", amount);
                }
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("orderType", orderType);
                intent.putExtra("telephone", telephone);
                intent.putExtra("payer", payer);
                activity.startActivity(intent);
                CustomUtils.openTransparent(activity);
            } else if (MposConfig.pattern_shangying.matcher(deviceName).matches()) {
                AIPDeviceInfo deviceInfo = AipSharedPreferences.getInstance(activity).getDeviceInfo();
                if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getIdentifier())) {
                    PreferenceUtil.setString(activity, "default_device", "");
                }
                Intent intent = new Intent(activity, SwipeActivity.class);
                if (WLAppData.DEBUG) {
                    intent.putExtra("amount", 0.01);
                } else {
                    intent.putExtra("amount", amount);
                }
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("orderType", orderType);
                intent.putExtra("telephone", telephone);
                intent.putExtra("payer", payer);
                activity.startActivity(intent);
                CustomUtils.openTransparent(activity);
            }
        }
    }

    /**
     * Closes the reader named by "default_device" only if the name matches the tonglian pattern
     * and the reader is connected; a disconnected reader or any other name does nothing. Because
     * it is static and reads the preference, callers must first point "default_device" at the
     * reader to release.
     */
    public static void realeaseDevice(Activity activity) {
        try {
            String deviceName = PreferenceUtil.getString(activity, "default_device", "");
            if (deviceName != null && MposConfig.pattern_tonglian.matcher(deviceName).matches()) {
                AIPReaderInterface readerInterface = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();
                if (readerInterface != null && readerInterface.isConnected()) {
                    // The close callback is empty and any exception is printed and swallowed, so
                    // callers cannot learn whether the close worked.
                    readerInterface.closeDevice(new AIPReaderListeners.CloseDeviceListener() {

                        @Override
                        public void closeSucc() {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBoolthInterface(BoolthInterface boolthInterface) {
        this.boolthInterface = boolthInterface;
    }

    /**
     * The login listener is attached only when the helper is created, so it must be set before the
     * first call to take effect.
     */
    public AllinPayUtil getAllinpayutil() {
        if (allinpayutil == null) {
            allinpayutil = new AllinPayUtil(activity);
            if (deviceLoginListener != null) {
                allinpayutil.setDeviceLoginListener(deviceLoginListener);
            }
        }
        return allinpayutil;
    }

    public void setAllinpayutil(AllinPayUtil allinpayutil) {
        this.allinpayutil = allinpayutil;
    }

    /**
     * Builds the shangying helper on first use; no login listener is attached to it.
     */
    public SYPayUtil getSypay() {
        if (sypay == null) {
            sypay = new SYPayUtil(activity);
        }
        return sypay;
    }

    public void setSypay(SYPayUtil sypay) {
        this.sypay = sypay;
    }

    /**
     * Reaches only AllinPayUtil helpers created after this call, through getAllinpayutil or the
     * picker.
     */
    public void setLoginlistener(DeviceLoginListener deviceLoginListener) {
        this.deviceLoginListener = deviceLoginListener;
    }

    public BoolthInterface getBoolthInterface() {
        return this.boolthInterface;
    }
    public DeviceLoginListener getLoginlistener() {
        return this.deviceLoginListener;
    }

    /**
     * Logs in the selected reader before a payment, but only for sourceType "2ShopReceivables"
     * with payMethod "刷卡"; any other pair does nothing. The flags checked here are reset by the
     * picker, so a newly picked reader logs in on the next call, while yipos names take no action.
     */
    public void initDevice(String sourceType, String payMethod) {
        String deviceName = PreferenceUtil.getString(activity, "default_device", "");
        if ("2ShopReceivables".equals(sourceType) && "刷卡".equals(payMethod)) {
            if (MposConfig.pattern_tonglian.matcher(deviceName).matches()) {
                if (AipGlobalParams.TERMLOGINFLAG != 1) {  //  登陆标识防止重复登陆
                    getAllinpayutil().checkLogin();
                }
            } else if (MposConfig.pattern_shangying.matcher(deviceName).matches()) {
                if (!MposConfig.SY_HAS_LOGIN) {
                    // getSypay builds the helper if the picker or a setter left it null, so the
                    // login has a target.
                    getSypay().doDeviceLogin();
                }
            } else if (MposConfig.pattern_yipos.matcher(deviceName).matches()) {
            } else if (MposConfig.pattern_yipos2.matcher(deviceName).matches()) {
            }
        }
    }
}
