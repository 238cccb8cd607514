/*
 * Finds, selects and releases the card-reader devices used for payment, and hands each chosen
 * device to the matching vendor helper. One shared instance is reused, and each getIntance call
 * rebinds it to the current activities and callback. doSearchDevices looks over Bluetooth for one
 * named device and shows a progress dialog while it searches. Both a match and the 6-second timer
 * end in SearchComplete, which tells the caller's Handler the outcome (1 found, 0 not found).
 * showBlueToothDialog saves the device the user picks as the default and routes it by name pattern
 * to one BoolthInterface callback.
 */
package com.dortemex.mpos.charge.pos.mpos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.CountDownTimer;
import android.os.Handler;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.dortemex.mpos.R;
import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.charge.pos.dialog.BluetoothDialog;
import com.dortemex.mpos.charge.pos.dialog.BluetoothFailDialog;
import com.dortemex.mpos.charge.pos.mpos.allinpay.AllinPayUtil;
import com.dortemex.mpos.charge.pos.mpos.shangying.SYPayUtil;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.pay.h5.PayPresenter;
import com.dortemex.mpos.utils.WLLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class PayUtil {
    /**
     * Single shared instance; getIntance creates it once and later calls overwrite its activity,
     * h5Act and callback fields.
     */
    private static PayUtil instance;
    private BluetoothDialog blueDialog;
    private BoolthInterface boolthInterface;
    private DeviceLoginListener deviceLoginListener;
    private Activity h5Act;
    private Activity activity;
    BluetoothAdapter mBluetoothAdapter;
    private BluetoothFailDialog bluetoothFailDialog;
    /**
     * Holds "name#address" entries for matched devices; it is cleared when each search starts and
     * SearchComplete reads only the first entry.
     */
    List<String> devicesList = new LinkedList<>();
    ProgressDialog progressDialog;
    Handler searchHandler;
    /**
     * Set true when the wanted device is seen, so the timer's onFinish does not run SearchComplete
     * a second time.
     */
    boolean founded;
    /**
     * Gives up after 6 seconds if the named device has not appeared; onTick does nothing and only
     * the finish matters.
     */
    private CountDownTimer timer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            // Within this class entries are added only together with founded = true, so on this
            // timeout path the list is empty and SearchComplete reports 0.
            if(!founded) {
                PayInit.getBluetToothClient().stopSearch();
                SearchComplete( searchHandler);
                this.cancel();
            }
        }
    };

    /**
     * Receives the name of the device the user picked, by vendor family; only one method is called
     * per selection.
     */
    public interface BoolthInterface {

        public void onTongLianChecked(String deviceName);

        public void onShangYingChecked(String deviceName);

        public void onYiPosChecked(String deviceName);

    }

    private PayUtil(Activity act, Activity h5Act ,BoolthInterface boolthInterface) {
        this.h5Act = h5Act;
        this.activity = act;
        this.boolthInterface = boolthInterface;
    }

    /**
     * The first call builds the instance under the class lock; later calls keep that instance but
     * replace its two activities and callback, so the most recent caller's references win.
     */
    public static final PayUtil getIntance(Activity act,Activity h5Act, BoolthInterface boolthInterface) {
        if (instance == null) {
            synchronized (PayUtil.class) {
                if (instance == null)
                    instance = new PayUtil(act,h5Act,boolthInterface);
            }
        } else {
            synchronized (PayUtil.class) {
                if (instance != null) {
                    instance.activity = act;
                    instance.h5Act = h5Act;
                    instance.boolthInterface = boolthInterface;
                }
            }
        }
        return instance;
    }

    /**
     * 若默认设备是通联设备且已连接，则关闭该设备
     * @param act 用于读取默认设备的Activity
     */
    public static void realeaseDevice(Activity act) {
        // Any exception from reading the preference or from the reader SDK is printed and
        // swallowed, so callers never see a failure.
        try {
            String defal = PreferenceUtil.getString(act,"default_device","");
            // Only a stored default whose name matches the tonglian pattern is closed; other
            // vendors' devices are left alone.
            if(defal!=null&&MposConfig.pattern_tonglian.matcher(defal).matches()) {
                // Reader instance comes from the SDK factory registered under "M35", and it is
                // closed only when it reports itself connected.
                AIPReaderInterface reader = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();
                if(reader!=null&&reader.isConnected()) {
                    reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
                        @Override
                        public void closeSucc() {

                        }
                    });
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Runs when a search ends, either after a match or after the timer, and reports to the Handler
     * before it stops the scan and closes the dialog; with a null Handler it only does the
     * cleanup.
     */
    public void SearchComplete(Handler searchHandler) {
        if(searchHandler!=null) {
            // Drops any pending messages on the Handler so that the result sent below is the only
            // outcome the caller receives.
            searchHandler.removeCallbacksAndMessages(null);
            if(devicesList.size()>0){
                // A device found here is passed on only when no device info is stored yet, so an
                // existing saved device is not replaced.
                if(AipSharedPreferences.getInstance(activity).getDeviceInfo()==null) {
                    // The entry is split on "#": for "name#addr", strs[0] = "name" becomes the
                    // device name and strs[1] = "addr" becomes its identifier.
                    String[] strs = devicesList.get(0).split("#");
                    AIPDeviceInfo deviceInfo = new AIPDeviceInfo();
                    deviceInfo.setIdentifier(strs[1]);
                    deviceInfo.setName(strs[0]);
                    deviceInfo.setDevChannel(AIPDeviceInfo.DeviceCommunicationChannel.BLUETOOTH);
                    getAllinpayutil().setDeviceInfo(deviceInfo);
                }
                searchHandler.sendEmptyMessage(1);
            } else {
                searchHandler.sendEmptyMessage(0);
            }
        }
        // The scan is stopped here as well as by the timer, so it also ends on a successful match.
        PayInit.getBluetToothClient().stopSearch();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Stores the Handler for the timer to use and resets founded, then runs the Bluetooth scan
     * from an io-thread subscription and delivers progress values on the main thread: 0 when
     * scanning starts and 1 when the named device is found.
     */
    public synchronized void doSearchDevices(String defalultDevice,Handler searchHandler) {
        this.searchHandler = searchHandler;
        founded = false;
        Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // The request runs Bluetooth LE, classic and LE search phases in turn; the timer
                // started below can end the search before all phases finish.
                SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(3000, 3).searchBluetoothClassicDevice(5000)
                        .searchBluetoothLeDevice(2000).build();
                PayInit.getBluetToothClient().search(request, new SearchResponse() {
                    @Override
                    public void onSearchStarted() {
                        // Emits 0 so the main thread shows the progress dialog, starts the
                        // 6-second timer, and clears results from any earlier search.
                        emitter.onNext(0);
                        timer.start();
                        devicesList.clear();
                    }

                    @Override
                    public void onDeviceFounded(SearchResult device) {

                        // Only an exact, case-sensitive name match with the saved default device
                        // counts; every other device reported by the scan is ignored.
                        if (device != null && device.getName() != null && device.getName().equals(defalultDevice)) {
                            founded = true;
                            devicesList.add(device.getName() + "#" + device.getAddress());
							SearchComplete( searchHandler);
                            // SearchComplete has already sent the result and may have dismissed
                            // the dialog, so 1 only triggers the leftover cleanup and disposal on
                            // the main thread.
                            emitter.onNext(1);
							emitter.onComplete();
                        }
                    }

                    @Override
                    public void onSearchStopped() {

                    }

                    @Override
                    public void onSearchCanceled() {

                    }
                });

            }
        }).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

                WLLog.e("mpos",integer + "输出");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                WLLog.e("mpos",integer + "接收");
                // Dialog work is skipped while the current activity is missing, finishing or
                // destroyed, so no dialog is attached to a dead window.
                if (peekActivity(PayUtil.this) != null && !peekActivity(PayUtil.this).isFinishing()&& !peekActivity(PayUtil.this).isDestroyed()) {
                    if (integer==0 ) {
                        // The dialog cannot be dismissed by the user; only SearchComplete or a
                        // value of 1 closes it.
                        progressDialog = ProgressDialog.show(peekActivity(PayUtil.this), "请稍等...", "搜索上次登录的设备中...", true);
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }else if (1==integer) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // Disposing after the match unsubscribes the observer, so any later
                        // emissions from this search are not delivered.
                        disposable.dispose();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public AllinPayUtil getAllinpayutil() {
        return AllinPayUtil.getInstance(activity,h5Act);
    }

    public BluetoothDialog getBlueDialog() {
        return blueDialog;
    }

    public BoolthInterface getBoolthInterface() {
        return boolthInterface;
    }

    public DeviceLoginListener getLoginlistener() {
        return deviceLoginListener;
    }

    public SYPayUtil getSypay() {
        return SYPayUtil.getInstance(activity,h5Act);
    }

    public void setBoolthInterface(BoolthInterface boolthInterface) {
        this.boolthInterface = boolthInterface;
    }

    public PayUtil setLoginlistener(DeviceLoginListener deviceLoginListener) {
        this.deviceLoginListener = deviceLoginListener;
        return this;
    }

    /**
     * A new dialog is built on each call. The selection callback reads the activities and
     * listeners through the peek helpers when it runs, so it uses the values set by the most
     * recent getIntance or setter call.
     */
    public void showBlueToothDialog() {
        blueDialog = new BluetoothDialog(activity, R.style.AlertDialogStyle,
                new BluetoothDialog.BooltoothChoseListener() {
                    @Override
                    public void onDeviceSelected(AIPDeviceInfo deviceInfo) {
                        // Selections with an empty name are ignored entirely, including the
                        // preference write and the stored device info.
                        if (deviceInfo != null && !deviceInfo.getName().equals("")) {
                            // The saved name becomes the default device that doSearchDevices looks
                            // for and that realeaseDevice checks.
                            PreferenceUtil.setString(peekActivity(PayUtil.this),"default_device",deviceInfo.getName());
                            // Patterns are tested in order (tonglian, shangying, then either yipos
                            // pattern), so a name is routed by the first pattern it matches; a
                            // name matching none gets no callback.
                            if (MposConfig.pattern_tonglian.matcher(deviceInfo.getName()).matches()) {
                                // For tonglian devices the terminal login flag is reset, and the
                                // login listener, if one is set, is handed to AllinPayUtil before
                                // the callback runs.
                                AipGlobalParams.TERMLOGINFLAG = 0;
                                if(peekLoginlistener(PayUtil.this)!=null)
                                    AllinPayUtil.getInstance(peekActivity(PayUtil.this),peekH5Act(PayUtil.this)).setDeviceLoginListener(peekLoginlistener(PayUtil.this));
                                if(peekBoolthInterface(PayUtil.this)!=null)
                                    peekBoolthInterface(PayUtil.this).onTongLianChecked(deviceInfo.getName());
                            }else
                            if (MposConfig.pattern_shangying.matcher(deviceInfo.getName()).matches()) {
                                if(peekBoolthInterface(PayUtil.this)!=null)
                                    peekBoolthInterface(PayUtil.this).onShangYingChecked(deviceInfo.getName());
                            }else
                            if (MposConfig.pattern_yipos.matcher(deviceInfo.getName()).matches() || MposConfig.pattern_yipos2.matcher(deviceInfo.getName()).matches()) {
                                if(peekBoolthInterface(PayUtil.this)!=null)
                                    peekBoolthInterface(PayUtil.this).onYiPosChecked(deviceInfo.getName());
                            }
                            // The device info is stored for every non-empty selection, whether or
                            // not a vendor pattern matched.
                            AipSharedPreferences.getInstance(peekActivity(PayUtil.this)).setDeviceInfo(deviceInfo);
                        }
                    }
                });
        blueDialog.show();
    }
    public void showBlueToothSearchFailDialog(PayPresenter payPresenter){
        // The failure dialog is shown only when both the presenter and the current activity are
        // present; otherwise the call does nothing.
        if (payPresenter!=null && activity!=null) {
            bluetoothFailDialog = new BluetoothFailDialog(activity, R.style.AlertDialogStyle,payPresenter);
            bluetoothFailDialog.show();
        }
    }

    /**
     * Static accessors that return the instance's current field values, used by inner callbacks to
     * read fields when they run rather than when they were created.
     */
    static Activity peekActivity(PayUtil util) {
        return util.activity;
    }

    static BoolthInterface peekBoolthInterface(PayUtil util) {
        return util.boolthInterface;
    }

    static DeviceLoginListener peekLoginlistener(PayUtil util) {
        return util.deviceLoginListener;
    }

    static Activity peekH5Act(PayUtil util) {
        return util.h5Act;
    }

    static CountDownTimer peekTimer(PayUtil util) {
        return util.timer;
    }
}
