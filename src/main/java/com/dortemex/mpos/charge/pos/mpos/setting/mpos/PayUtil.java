/*
 * Coordinates card-reader payments for an activity: it keeps the chosen reader's name under the
 * "default_device" preference and routes each step by matching that name against the MposConfig
 * patterns. showBlueToothDialog lets the user pick a reader, releases or closes the previous one,
 * resets login flags, notifies the BoolthInterface callback and creates the matching AllinPayUtil
 * or SYPayUtil helper. initDevice then logs the chosen reader in for a shop card payment, and
 * doMposConsume either redoes a stored slip or launches SwipeActivity with the order details. The
 * helpers are built lazily and share the activity and the optional DeviceLoginListener held here,
 * so the listener must be set before the AllinPayUtil helper is first created.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos;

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
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay.AllinPayUtil;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYPayUtil;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.utils.WLAppData;
import com.dortemex.mpos.utils.WLToastUtil;

import java.lang.ref.WeakReference;

public class PayUtil {
    /**
     * The activity used for preferences, dialogs and helper creation; doMposConsume and
     * realeaseDevice take their own activity instead.
     */
    private Activity activity;
    /**
     * Optional callback told which reader family was picked in the dialog; null is allowed, as
     * every call site checks it first.
     */
    private BoolthInterface boolthInterface;

    /**
     * Created lazily by getAllinpayutil or when a pattern_tonglian reader is picked, and cleared
     * by some switches to another family, so read it through the getter.
     */
    public AllinPayUtil allinpayutil;
    /**
     * Created lazily by getSypay or when a pattern_shangying reader is picked, and cleared by some
     * switches to another family.
     */
    public SYPayUtil sypay;
    /**
     * Holds the most recent picker; each showBlueToothDialog call builds a new one and replaces
     * it.
     */
    private BluetoothDialog blueDialog;

    /**
     * Leaves boolthInterface null; it can be supplied later with setBoolthInterface.
     */
    public  PayUtil(Activity activity){
        WeakReference<Activity>activityWeakReference=new WeakReference<Activity>(activity);
        this.activity=activityWeakReference.get();
    }
    public  PayUtil(Activity activity, BoolthInterface boolthInterface){
        WeakReference<Activity>activityWeakReference=new WeakReference<Activity>(activity);
        this.activity=activityWeakReference.get();
        this.boolthInterface=boolthInterface;

    }

    /**
     * Closes the reader only when the stored default_device name matches pattern_tonglian and the
     * instance from the factory keyed "M35" is connected; other names are ignored. The close
     * listener does nothing, and any exception is printed and swallowed, so callers get no failure
     * signal. Because it reads the preference, showBlueToothDialog writes the old name back before
     * calling it.
     */
    public static void realeaseDevice(Activity activity){
        try {
            //断开 是否选择
            String ddevce= PreferenceUtil.getString(activity,"default_device","");
            if(ddevce!=null){
                if(MposConfig.pattern_tonglian.matcher(ddevce).matches()){
                    AIPReaderInterface mReaderFactory=AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();
                    if(mReaderFactory!=null&&mReaderFactory.isConnected()){
                        mReaderFactory.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
                            @Override
                            public void closeSucc() {
                            }
                        });

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 挥卡消费
     *
     * @param amount    支付金额
     * @param payer     支付人
     * @param telephone 支付人电话
     */
    public void  doMposConsume(Activity activity,String relationNo,String dealerId,String businessType,double amount, String payer, String  telephone) {

        // The checks run in order: no reader chosen opens the picker; a stored reference of 12 or
        // 18 characters opens MposPayReInstallActivity to redo the slip; otherwise the swipe
        // screen opens for a reader matching pattern_tonglian or pattern_shangying. A name
        // matching neither, such as a pattern_yipos one, does nothing. The activity parameter
        // shadows the field.
        String ddevce= PreferenceUtil.getString(activity,"default_device","");
        // The reference is stored with the order number itself as the key. Example: a 12-character
        // value sends the user to the redo screen, while an empty value (length 0) falls through
        // to the swipe path.
        String pri_key= PreferenceUtil.getString(activity,relationNo,"");
            if(ddevce.length()==0){
                WLToastUtil.showInCenter(activity.getApplicationContext(),"请先选择蓝牙刷卡器");
                // The picker is built on the activity field, not the activity argument.
                showBlueToothDialog();
                return;
            }else if(pri_key.length()==12||pri_key.length()==18){
                //重做签购单
                Intent intent=new Intent(activity,MposPayReInstallActivity.class);
                // Passes the stored reference as tranRefNum along with the device name, order
                // number and amount.
                intent.putExtra("deviceName",ddevce);
                intent.putExtra("orderNo",relationNo);
                intent.putExtra("amount",amount);
                intent.putExtra("tranRefNum",pri_key);
                activity.startActivity(intent);
                CustomUtils.openTransparent(activity);
                return;
            }else{
            //刷卡付款
                if (MposConfig.pattern_tonglian.matcher(ddevce).matches()) {
                    AIPDeviceInfo currentReader =
                            AipSharedPreferences.getInstance(activity).getDeviceInfo();
                    // A missing or blank saved reader identity clears default_device, yet the
                    // swipe screen below still opens; the next call will then see an empty name
                    // and show the picker.
                    if (currentReader == null||TextUtils.isEmpty(currentReader.getIdentifier())) {

                        PreferenceUtil.setString(activity,"default_device","");

                    }



                    // These SDK globals are set only on this path before SwipeActivity starts; the
                    // pattern_shangying path leaves them unchanged.
                    AipGlobalParams.SOCKETTIMEOUT=30;
                    AipGlobalParams.VOIDNUMBER=2;
                    Intent intent =new Intent(activity,SwipeActivity.class);
                    // In debug builds the real amount is replaced by a fixed 0.1 here, and by 0.01
                    // on the other branch.
                    if (WLAppData.DEBUG){
                        intent.putExtra("amount", 0.1);
                    }
                    else {
                        intent.putExtra("amount", amount);
                    }
                    // dealerId goes out under the orderId key and relationNo under orderNo.
                    intent.putExtra("orderId",dealerId);
                    intent.putExtra("orderNo",relationNo);
                    intent.putExtra("orderType",businessType);
                    intent.putExtra("telephone", telephone);
                    intent.putExtra("payer", payer);
                    activity.startActivity(intent);
                    CustomUtils.openTransparent(activity);

                } else if (MposConfig.pattern_shangying.matcher(ddevce).matches()) {
                    AIPDeviceInfo currentReader =
                            AipSharedPreferences.getInstance(activity).getDeviceInfo();
                    if (currentReader == null||TextUtils.isEmpty(currentReader.getIdentifier())) {

                        PreferenceUtil.setString(activity,"default_device","");

                    }



                    Intent intent =new Intent(activity,SwipeActivity.class);
                    if (WLAppData.DEBUG){
                        intent.putExtra("amount", 0.01);
                    }
                    else {
                        intent.putExtra("amount", amount);
                    }
                    intent.putExtra("orderId",dealerId);
                    intent.putExtra("orderNo",relationNo);
                    intent.putExtra("orderType",businessType);
                    intent.putExtra("telephone", telephone);
                    intent.putExtra("payer", payer);
                    activity.startActivity(intent);
                    CustomUtils.openTransparent(activity);

                }

            }

    }

    public BoolthInterface getBoolthInterface() {
        return boolthInterface;
    }

    /**
     * Passed to AllinPayUtil only when that helper is created, so setting it later does not reach
     * an existing helper.
     */
    private DeviceLoginListener deviceLoginListener;
    public void setLoginlistener(DeviceLoginListener listener ){
        deviceLoginListener=listener;
    }
    public DeviceLoginListener getLoginlistener(){
        return deviceLoginListener;
    }
    public void setBoolthInterface(BoolthInterface boolthInterface) {
        this.boolthInterface = boolthInterface;
    }

    /**
     * Receives the chosen reader's name from the picker, with one method per family pattern the
     * name matches.
     */
    public interface BoolthInterface {
        public void onTongLianChecked(String devciename);

        public void onShangYingChecked(String devciename);

        public void onYiPosChecked(String devciename);


    }
    /**
     * Acts only for businessType "2ShopReceivables" with the card-swipe payType, starting a login
     * for the saved reader unless its family is already logged in (TERMLOGINFLAG equal to 1, or
     * SY_HAS_LOGIN true). Helpers come from the lazy getters. pattern_yipos and pattern_yipos2
     * readers get no step here, and an empty or unmatched name does nothing.
     */
    public void initDevice(String businessType,String payType){
        String ddevce= PreferenceUtil.getString(activity,"default_device","");
        if("2ShopReceivables".equals(businessType)){
            //2店铺收款
            if("刷卡".equals(payType)){
                //刷卡支付
                if (MposConfig.pattern_tonglian.matcher(ddevce).matches()) {
                    //连接
                    if(AipGlobalParams.TERMLOGINFLAG!=1){
                        getAllinpayutil().checkLogin();
                    }
                } else if (MposConfig.pattern_shangying.matcher(ddevce).matches()) {
                    //连接
                    if(!MposConfig.SY_HAS_LOGIN){
                        getSypay().doDeviceLogin();
                    }

                }else if (MposConfig.pattern_yipos.matcher(ddevce).matches()) {
                    //易视宝
                } else if (MposConfig.pattern_yipos2.matcher(ddevce).matches()) {
                }
            }
        }
    }

    /**
     * On selection the new name is saved at once, then compared with the reader stored in
     * AipSharedPreferences. If one exists under a different name, login times are cleared, the old
     * reader is released by its family and the new family is set up before its info is saved. With
     * no stored reader, or the same one picked again, only the plain setup at the end runs.
     */
    public void showBlueToothDialog() {
        blueDialog = new BluetoothDialog(activity, R.style.AlertDialogStyle, new BluetoothDialog.BooltoothChoseListener() {
            @Override
            public void onDeviceSelected(AIPDeviceInfo deviceInfoEntity) {
                // A null pick or one with an empty name is ignored and leaves every preference
                // unchanged.
                if (deviceInfoEntity != null && !deviceInfoEntity.getName().equals("")) {
                    PreferenceUtil.setString(activity, "default_device", deviceInfoEntity.getName());
                    AIPDeviceInfo pre= AipSharedPreferences.getInstance(activity).getDeviceInfo();;
                    if(pre!=null){
                        String predevice=pre.getName();
                        if(!predevice.equals(deviceInfoEntity.getName())){
                            // Both families' stored login times are cleared whenever the reader
                            // changes.
                            PreferenceUtil.setString(activity,"tonglian_login_time","");
                            PreferenceUtil.setString(activity,"shangying_login_time","");
                            if(MposConfig.pattern_tonglian.matcher(predevice).matches()){
                                // realeaseDevice reads the device from preferences, so the old
                                // name is written back just long enough to close the old reader.
                                // Example: switching from pattern_tonglian reader A to B stores A,
                                // closes A, then stores B again.
                                PreferenceUtil.setString(activity, "default_device", predevice);
                                realeaseDevice(activity);
                                PreferenceUtil.setString(activity, "default_device", deviceInfoEntity.getName());
                                if(MposConfig.pattern_tonglian.matcher(deviceInfoEntity.getName()).matches()) {
                                    //tonglian
                                    PreferenceUtil.getInstance().saveString("allinpaylastlogindate","");
                                    // With TERMLOGINFLAG back at 0, initDevice will call
                                    // checkLogin again for the new reader.
                                    AipGlobalParams.TERMLOGINFLAG = 0;
                                    if (boolthInterface != null)
                                        boolthInterface.onTongLianChecked(deviceInfoEntity.getName());
                                    if (allinpayutil==null){
                                        allinpayutil = new AllinPayUtil(activity);
                                        if(deviceLoginListener!=null){
                                            allinpayutil.setDeviceLoginListener(deviceLoginListener);
                                        }
                                    }
                                    // Drops the SYPayUtil helper, since the new reader is served
                                    // by AllinPayUtil.
                                    sypay = null;
                                } else if(MposConfig.pattern_shangying.matcher(deviceInfoEntity.getName()).matches()) {
                                    //shangying
                                    MposConfig.SY_HAS_LOGIN=false;
                                    // With SY_HAS_LOGIN cleared above, initDevice will call
                                    // doDeviceLogin again.
                                    if (boolthInterface != null)
                                        boolthInterface.onShangYingChecked(deviceInfoEntity.getName());

                                    allinpayutil=null;
                                    if (sypay==null){
                                        sypay = new SYPayUtil(activity);
                                    }
                                } else if(MposConfig.pattern_yipos.matcher(deviceInfoEntity.getName()).matches()||MposConfig.pattern_yipos2.matcher(deviceInfoEntity.getName()).matches()) {
                                    if (boolthInterface != null)
                                        boolthInterface.onYiPosChecked(deviceInfoEntity.getName());

                                    allinpayutil=null;
                                }
                            }else
                            if(MposConfig.pattern_shangying.matcher(predevice).matches()){
                                // The old reader is closed only through an existing helper; if
                                // sypay was never created nothing is closed.
                                if (sypay != null)
                                    sypay.closeDevice();

                                if(MposConfig.pattern_tonglian.matcher(deviceInfoEntity.getName()).matches()) {
                                    AipGlobalParams.TERMLOGINFLAG = 0;
                                    PreferenceUtil.getInstance().saveString("allinpaylastlogindate","");
                                    if (boolthInterface != null)
                                        boolthInterface.onTongLianChecked(deviceInfoEntity.getName());
                                    if (allinpayutil==null){
                                        allinpayutil = new AllinPayUtil(activity);
                                        if(deviceLoginListener!=null){
                                            allinpayutil.setDeviceLoginListener(deviceLoginListener);
                                        }
                                    }
                                    sypay = null;
                                } else if(MposConfig.pattern_shangying.matcher(deviceInfoEntity.getName()).matches()){
                                    if (boolthInterface != null)
                                        boolthInterface.onShangYingChecked(deviceInfoEntity.getName());

                                    // Inside this branch the names already differ, so this check
                                    // passes and the fixed value is written under
                                    // SYPayLocalVersion; the existing comment marks this as
                                    // forcing a login.
                                    if(!deviceInfoEntity.getName().equals(predevice)){
                                        //强制登录
                                        PreferenceUtil.getInstance().saveString("SYPayLocalVersion","01-01-05");
                                    }
                                    MposConfig.SY_HAS_LOGIN=false;

                                    if (sypay==null){
                                        sypay = new SYPayUtil(activity);
                                    }
                                }  else if(MposConfig.pattern_yipos.matcher(deviceInfoEntity.getName()).matches()||MposConfig.pattern_yipos2.matcher(deviceInfoEntity.getName()).matches()) {
                                    if (boolthInterface != null)
                                        boolthInterface.onYiPosChecked(deviceInfoEntity.getName());

                                    sypay = null;
                                }
                            }else if(MposConfig.pattern_yipos.matcher(predevice).matches()||MposConfig.pattern_yipos2.matcher(predevice).matches()){
                                // Coming from a pattern_yipos or pattern_yipos2 reader, nothing is
                                // closed first and neither helper is cleared.
                                if (MposConfig.pattern_tonglian.matcher(deviceInfoEntity.getName()).matches()) {
                                    //tonglian
                                    {
                                        AipGlobalParams.TERMLOGINFLAG = 0;

                                        if (boolthInterface != null)
                                            boolthInterface.onTongLianChecked(deviceInfoEntity.getName());
                                        if (allinpayutil==null){
                                            allinpayutil = new AllinPayUtil(activity);
                                            if(deviceLoginListener!=null){
                                                allinpayutil.setDeviceLoginListener(deviceLoginListener);
                                            }
                                        }
                                    }
                                } else if(MposConfig.pattern_shangying.matcher(deviceInfoEntity.getName()).matches()) {
                                    if (boolthInterface != null)
                                        boolthInterface.onShangYingChecked(deviceInfoEntity.getName());


                                    MposConfig.SY_HAS_LOGIN=false;
                                    if (sypay==null){
                                        sypay = new SYPayUtil(activity);
                                    }

                                }  else if(MposConfig.pattern_yipos.matcher(deviceInfoEntity.getName()).matches()||MposConfig.pattern_yipos2.matcher(deviceInfoEntity.getName()).matches()) {
                                    if (boolthInterface != null)
                                        boolthInterface.onYiPosChecked(deviceInfoEntity.getName());
                                }
                            }
                            // Saving here makes this reader the previous one for the next
                            // selection; the return skips the plain setup below.
                            AipSharedPreferences.getInstance(activity).setDeviceInfo(deviceInfoEntity);
                            return;
                        }
                    }

                    // Reached when there is no stored reader or the same name is picked again;
                    // nothing is released. Example: picking a pattern_tonglian reader twice sets
                    // TERMLOGINFLAG back to 0, so initDevice logs in again, while a
                    // pattern_shangying name keeps SY_HAS_LOGIN as it was.
                    if (MposConfig.pattern_tonglian.matcher(deviceInfoEntity.getName()).matches()) {
                        AipGlobalParams.TERMLOGINFLAG = 0;

                        if (boolthInterface != null)
                            boolthInterface.onTongLianChecked(deviceInfoEntity.getName());
                        if (allinpayutil==null){
                            allinpayutil = new AllinPayUtil(activity);
                            if(deviceLoginListener!=null){
                                allinpayutil.setDeviceLoginListener(deviceLoginListener);
                            }
                        }
                        sypay = null;
                    } else if(MposConfig.pattern_shangying.matcher(deviceInfoEntity.getName()).matches()) {
                        if (boolthInterface != null)
                            boolthInterface.onShangYingChecked(deviceInfoEntity.getName());
                        allinpayutil=null;
                        if (sypay==null){
                            sypay = new SYPayUtil(activity);
                        }
                    }  else if(MposConfig.pattern_yipos.matcher(deviceInfoEntity.getName()).matches()||MposConfig.pattern_yipos2.matcher(deviceInfoEntity.getName()).matches()) {
                        if (boolthInterface != null)
                            boolthInterface.onYiPosChecked(deviceInfoEntity.getName());
                    }
                    // Stored even when the name matches no pattern, so such a reader still becomes
                    // the previous one.
                    AipSharedPreferences.getInstance(activity).setDeviceInfo(deviceInfoEntity);


                }


            }
        });

        blueDialog.show();


    }
    /**
     * Creates the helper for the activity field and attaches the login listener if one is set;
     * later calls return the same instance until something clears the field.
     */
    public AllinPayUtil getAllinpayutil(){
        if(allinpayutil==null){
            allinpayutil=new AllinPayUtil(activity);
            if(deviceLoginListener!=null){
                allinpayutil.setDeviceLoginListener(deviceLoginListener);
            }
        }
        return allinpayutil;
    }
    /**
     * A null value makes the next getAllinpayutil call build a fresh helper.
     */
    public void setAllinpayutil(AllinPayUtil allinpayutil){
        this.allinpayutil=allinpayutil;
    }
    /**
     * Same lazy creation as getAllinpayutil, but SYPayUtil gets no login listener.
     */
    public SYPayUtil getSypay(){
        if(this.sypay==null){
            this.sypay=new SYPayUtil(activity);
        }
        return this.sypay;
    }
    public void setSypay(SYPayUtil sypay){
        this.sypay=sypay;
    }


}
