/*
 * Lists nearby card readers found by a background search and reports the one the user taps.
 * onCreate inflates the views, builds the adapter and starts bluetoothSearch. Search callbacks add
 * devices whose names match configured patterns, and the completion callback calls
 * SearchComplete(true), which shows either a done state or the retry/cancel row. Tapping a row
 * disables the close icon, forwards the device to the listener and disposes the search. dismiss
 * re-enables the icon, disposes the search and, when the context is an H5ResponseActivity, sends
 * posPay with an empty JSON object through its presenter. The views, the adapter and the search
 * handle are set only in onCreate, so SearchComplete and bluetoothSearch depend on the dialog
 * having been shown first.
 */
package com.dortemex.mpos.charge.pos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.mpos.allinpay.BluetoothInfoAdapter;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.utils.WLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

// 搜索蓝牙设备的dialog
public class BluetoothDialog extends Dialog {
    private LinearLayout ll_dialog, ll_next;
    private TextView blue_dialog_title,blue_dialog_state, tv_retry,tv_cancel;
    private ImageView cancelBtn;
    private ProgressBar pb_state;
    private Display display;
    Context context;
    private ListView list_device;
    /**
     * Receives the tapped device. It is null when either of the two shorter constructors is used,
     * and then a tap only marks the row and disables the close icon.
     */
    private BooltoothChoseListener choselistener;
    BluetoothInfoAdapter badapter;
    /**
     * Handle for the running search. Each bluetoothSearch call replaces it, and it is disposed on
     * a device pick or in dismiss.
     */
    private Disposable bluetoothsearch;
    public BluetoothDialog(Context context, int themeResId, BooltoothChoseListener listener) {
        super(context, themeResId);
        this.context = context;
        this.choselistener = listener;
    }

    public BluetoothDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public BluetoothDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * false puts the views in the searching state with the spinner visible. true ends the search:
     * with at least one reader in the adapter it shows the done text and hides the spinner. With
     * none, it shows the not-found title, advice text, the retry/cancel row and, if visible, a
     * toast.
     */
    public void SearchComplete(boolean isComplete) {
        if (isComplete) {

            //搜索蓝牙设备完成，并检测到刷卡器
            if (badapter.getDeviceInfos().size() > 0) {
                blue_dialog_state.setText("蓝牙设备搜索完成");
                blue_dialog_state.setClickable(false);
                pb_state.setVisibility(View.GONE);
            } else {
                //搜索蓝牙设备完成，未检测到刷卡器
                blue_dialog_title.setText("没有检测到刷卡设备");
                // On Android 6.0 (API 23) and up, the advice adds a hint to enable location
                // permission, which Bluetooth scanning requires on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    blue_dialog_state.setText("如果您还没有蓝牙刷卡器，请联系片区负责人进行安装。\n" +
                            "如果刷卡器已开机并断开了蓝牙连接，\n请开启定位权限");
                }else{
                    blue_dialog_state.setText("如果您还没有蓝牙刷卡器，请联系片区负责人进行安装。");
                }
                ll_next.setVisibility(View.VISIBLE);
                pb_state.setVisibility(View.GONE);
                // The toast appears only while the dialog is on screen and only on API 23 and up.
                if (isShowing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toast.makeText(context.getApplicationContext(), "如果刷卡器已开机并断开了蓝牙连接，\n请开启定位权限", Toast.LENGTH_LONG).show();
                }

            }
        } else {
            //蓝牙设备搜索中.....
            blue_dialog_title.setText("请选择蓝牙刷卡器");
            blue_dialog_state.setText("蓝牙设备搜索中……");
            pb_state.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs for the close icon, the cancel text and any direct call. The icon is re-enabled and the
     * search disposed even when the dialog is already hidden. super.dismiss is skipped in that
     * case, but the posPay message is still sent on every call.
     */
    @Override
    public void dismiss() {
        // 恢复取消按钮可点击（选择设备时被禁用）
        if (cancelBtn != null) {
            cancelBtn.setEnabled(true);
        }
        if (bluetoothsearch != null)
            try {
                bluetoothsearch.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (isShowing()) {
            super.dismiss();
        }
        if (context != null && context instanceof H5ResponseActivity) {
            ((H5ResponseActivity) context).getPayPresenter().sendData("posPay", new JSONObject());
            WLLog.e("mpos", "点击叉号close dialog --- 调用posPay" + new JSONObject());
        }
    }

    /**
     * Runs once, when the dialog is first shown. The view lookups, the adapter and the first
     * search all happen here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        setContentView(R.layout.sdk_dialog_bluetooth_search);
        cancelBtn = findViewById(R.id.btn_close_dialog);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_dialog = findViewById(R.id.ll_dialog);
        blue_dialog_title = findViewById(R.id.blue_dialog_title);
        pb_state = findViewById(R.id.pb_state);
        blue_dialog_state = findViewById(R.id.blue_dialog_state);
        tv_retry = findViewById(R.id.tv_retry);
        tv_cancel = findViewById(R.id.tv_cancel);
        list_device = findViewById(R.id.listdevices);
        ll_next = findViewById(R.id.ll_next);

        ll_next.setVisibility(View.GONE);
        // Panel width is 85% of the display width, truncated: a 720 px wide display gives 612 px.
        ll_dialog.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        blue_dialog_title.setText("请选择蓝牙刷卡器");
        // Sets the searching state before the adapter exists. The false branch of SearchComplete
        // does not touch the adapter.
        SearchComplete(false);

        //初始化适配器
        badapter = new BluetoothInfoAdapter(context);
        //绑定适配器
        list_device.setAdapter(badapter);
        /*点击蓝牙设备列表*/
        list_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置不允许取消
                getCancelBtn(BluetoothDialog.this).setEnabled(false);
                ImageView radio = view.findViewById(R.id.iv_radio);
                // The selected icon is set directly on the tapped row's view.
                radio.setImageResource(R.drawable.radio_btn_on);
                // Without a listener nothing is forwarded and the search is not disposed, so it
                // keeps adding devices.
                if (getChoseListener(BluetoothDialog.this) != null) {
                    getChoseListener(BluetoothDialog.this).onDeviceSelected(
                            badapter.getDeviceInfos().get(position));
                    // After disposal, later discover and completion callbacks return early, so the
                    // list and state text stop changing.
                    getBluetoothSearch(BluetoothDialog.this).dispose();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Retry hides the retry/cancel row, returns to the searching state and starts a new
        // search. The new search's Disposable replaces the stored one.
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getLlNext(BluetoothDialog.this).setVisibility(View.GONE);
                SearchComplete(false);
                bluetoothSearch();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The back key and outside touches cannot close the dialog. dismiss, with its posPay
        // message, therefore runs only through the close icon, the cancel text or a direct call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bluetoothSearch();
    }

    /**
     * Package-level accessors through which the anonymous listeners read this dialog's private
     * fields.
     */
    static Disposable getBluetoothSearch(BluetoothDialog dialog) {
        return dialog.bluetoothsearch;
    }

    static ImageView getCancelBtn(BluetoothDialog dialog) {
        return dialog.cancelBtn;
    }

    static BooltoothChoseListener getChoseListener(BluetoothDialog dialog) {
        return dialog.choselistener;
    }

    static LinearLayout getLlNext(BluetoothDialog dialog) {
        return dialog.ll_next;
    }

    /**
     * Called from the list's item-click handler with the adapter entry at the tapped position.
     */
    public interface BooltoothChoseListener {
        void onDeviceSelected(AIPDeviceInfo info);
    }

    /**
     * 蓝牙搜索
     */
    public void bluetoothSearch() {
        // Runs the reader SDK's device search on an io thread. The Observable emits nothing; once
        // the Disposable ends the subscription, later search callbacks are ignored.
        bluetoothsearch = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Each discovered device is first checked against the disposed flag. Every
                // non-null name is logged, but a device is added only if its name matches one of
                // the four MposConfig patterns. Devices with null names are neither logged nor
                // added.
                AIPReaderFactoryManager.searchDevice(60000, context,
                        new AIPReaderFactoryManager.DeviceSearchListener() {
                            @Override
                            public void discoverOneDevice(AIPDeviceInfo device) {
                                if (emitter.isDisposed()) {
                                    return;
                                }

                                if (device.getName() != null) {
                                    Log.i("bluetoothdialog", device.getName());
                                    if (MposConfig.pattern_tonglian.matcher(device.getName()).matches()) {
                                        Log.i("bluetoothdialog", "搜索到通联支付  " + device.getName());
                                        badapter.addDevice(device);
                                    } else if (MposConfig.pattern_shangying.matcher(device.getName()).matches()) {
                                        Log.i("bluetoothdialog", "搜索到商赢支付  " + device.getName());
                                        badapter.addDevice(device);
                                    } else if (MposConfig.pattern_yipos.matcher(device.getName()).matches() || MposConfig.pattern_yipos2.matcher(device.getName()).matches()) {
                                        Log.i("bluetoothdialog", "搜索到银联易POS  " + device.getName());
                                        badapter.addDevice(device);
                                    }
                                }
                            }

                            @Override
                            public void discoverComplete() {
                                // Completion updates the views only if the subscription is still
                                // live. After a pick or a dismiss it is ignored.
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                //搜索蓝牙完成
                                SearchComplete(true);

                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
