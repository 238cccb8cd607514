/*
 * Keeps a writing-board status icon in step with the live room's `zxybvm` connection and drives
 * connecting from taps on that icon. Construction subscribes at once to the scan-status,
 * scanned-device and connect-status streams and delivers them on the main thread. Scan events go
 * to `deviceScanCallback`; connect events change the icon and then reach `connectStateCallback`.
 * Until `config` holds all six drawable ids, connect events are dropped, and the icon gets no
 * click handler. `onDestroy` must be called to dispose the stream subscriptions, the delayed
 * dialog timers and the permission request.
 */
package com.baijiayun.liveuibase.toolbox.zxyb

import android.Manifest
import android.os.Build
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.widgets.dialog.CommonDialog
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.dialog.BluetoothDeviceDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zxyb.zxybbaselib.ble.entity.BleDevice
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Subscriptions start in the constructor, but the callbacks are read at each emission, so
 * callbacks assigned later still receive every event after assignment.
 */
class WritingBoardWrapper(
    private val context: AppCompatActivity,
    private val liveRoom: LiveRoom,
    private val icon: ImageView
) {
    val tag = "zyxb-ble"
    /**
     * Holds the three SDK stream subscriptions plus every one-second dialog timer, so onDestroy
     * can dispose them all together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Only the most recent permission request is referenced here; onDestroy disposes that one.
     */
    private var permissionDisposable: Disposable? = null
    /**
     * Built on first use and then reused, which is what lets showBluetoothDevicesDialog refresh
     * the open dialog instead of showing a second one.
     */
    private val bleDialog by lazy {
        BluetoothDeviceDialog(liveRoom)
    }
    var connectStateCallback: ConnectStateCallback? = null
    var deviceScanCallback: DeviceScanCallback? = null

    /**
     * Every assignment reruns initView, resetting the icon and replacing the click listener;
     * assigning null or an incomplete Config returns early and leaves any earlier listener in
     * place.
     */
    var config: Config? = null
        set(value) {
            field = value
            initView()
        }

    init {
        subscribeZXYBSDK()
    }

    private fun initView() {
        if (config == null) {
            return
        }
        // Any id still at its -1 default aborts setup, so the icon stays without a click handler
        // and its image is not touched.
        if (config!!.bleConnectResId == -1 || config!!.bleDisconnectResId == -1 || config!!.bleSleepResId == -1
            || config!!.usbConnectResId == -1 || config!!.usbDisconnectResId == -1 || config!!.usbSleepResId == -1) {
            return
        }
        // The starting image is always the disconnected variant for the type, whatever the current
        // connectStatus; types other than BLE, USB and serial port keep the existing image.
        when (liveRoom.zxybvm.connectType) {
            LPConstants.ZXYBConnectType.TYPE_BLE -> {
                icon.setImageResource(config!!.bleDisconnectResId)
            }
            LPConstants.ZXYBConnectType.TYPE_USB, LPConstants.ZXYBConnectType.TYPE_SERIALPORT -> {
                icon.setImageResource(config!!.usbDisconnectResId)
            }
            else -> {
            }
        }
        icon.setOnClickListener {
            if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                when (liveRoom.zxybvm.connectStatus) {
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
                        val cancel = context.resources.getString(R.string.base_cancel)
                        CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue).setMainDisplayText(context.resources.getString(R.string.base_live_ble_disconnect_by_hand))
                            .setPositive(context.resources.getString(R.string.base_confirm)) { dlg, _ ->
                                dlg?.dismiss()
                                // The icon is switched to disconnected right away rather than
                                // waiting for the connect-status stream to report it.
                                liveRoom.zxybvm.closeZXYB()
                                config?.let {
                                    icon.setImageResource(it.bleDisconnectResId)
                                }
                            }
                            .setNegative(cancel) { dlg, _ ->
                                dlg?.dismiss()
                            }
                            .show()
                    }
                    // While a BLE connection is in progress, taps are ignored.
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_CONNECTING -> {}
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
                        ToastCompat.showToast(context,
                            context.getString(R.string.base_live_usb_awake_tips), Toast.LENGTH_SHORT)
                    }
                    else -> {
                        // Every other BLE status, such as fail or unknown, asks for permissions
                        // first and only then opens the device list.
                        showBleDialogWithPermission()
                    }
                }

            } else {
                // This branch takes every non-BLE type, so USB and serial port share the
                // disconnect dialog.
                when (liveRoom.zxybvm.connectStatus) {
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
                        CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue).setMainDisplayText(context.resources.getString(R.string.base_live_usb_disconnect_by_hand))
                            .setPositive(context.resources.getString(R.string.base_confirm)) { dlg, _ ->
                                dlg?.dismiss()
                                liveRoom.zxybvm.closeZXYB()
                                config?.let {
                                    icon.setImageResource(it.usbDisconnectResId)
                                }
                            }
                            .setNegative(context.resources.getString(R.string.base_cancel)) { dlg, _ ->
                                dlg?.dismiss()
                            }
                            .show()
                    }
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
                        // 休眠
                        if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_SERIALPORT) {
                            // A sleeping serial-port board is woken directly; a sleeping USB board
                            // only gets a tip asking the user to wake it.
                            liveRoom.zxybvm.setWorkState(true)
                        } else if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_USB) {
                            ToastCompat.showToast(context,
                                context.getString(R.string.base_live_usb_awake_tips), Toast.LENGTH_SHORT)
                        }
                    }
                    // Only the unknown status starts a connection here; a failed status falls to
                    // the empty branch and the tap does nothing.
                    LPConstants.ZXYBConnectStatus.CONNECT_STATUS_UNKOWN -> {
                        liveRoom.zxybvm.connectZXYB()
                    }
                    else -> {
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Relies on config being non-null with all ids set, which the connect-status subscriber checks
     * before calling. Any type that is not BLE uses the USB drawables.
     */
    private fun onConnectStatus(connectState: LPConstants.ZXYBConnectStatus) {
        when (connectState) {
            LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS -> {
                // 链接成功
                val connectIconResId = if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                    config!!.bleConnectResId
                } else {
                    config!!.usbConnectResId
                }
                icon.setImageResource(connectIconResId)
                ToastCompat.showToast(context, context.getString(R.string.base_live_writing_board_connect_success), Toast.LENGTH_SHORT)
            }
            LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SLEEP -> {
                val sleepIconResId = if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                    config!!.bleSleepResId
                } else {
                    config!!.usbSleepResId
                }
                icon.setImageResource(sleepIconResId)
                ToastCompat.showToast(context,
                    context.getString(R.string.base_live_usb_awake_tips), Toast.LENGTH_LONG)
            }
            // Only BLE failures show the reconnect dialog; a failure on another type leaves the
            // icon as it was.
            LPConstants.ZXYBConnectStatus.CONNECT_STATUS_FAIL -> {
                // 链接失败
                if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                    CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue)
                        .setMainDisplayText(context.resources.getString(R.string.base_live_writing_board_lose_connection))
                        .setSubtitleDisplayText(
                            context.resources.getString(
                                R.string.base_live_writing_board_lose_connection_tips
                            ))
                        .setSubtitleTextColor(ContextCompat.getColor(context, R.color.base_live_bluetooth_disconnected_tips))
                        .setNegative(context.resources.getString(R.string.base_cancel)) { dlg, which ->
                            dlg.dismiss()
                            SensorsDataAutoTrackHelper.trackDialog(dlg, which)
                        }
                        .setPositive(context.resources.getString(R.string.base_live_reconnect)) { dlg, which ->
                            dlg.dismiss()
                            // Reconnect goes straight to the device list without asking for
                            // permissions again.
                            showBluetoothDevicesDialog()
                            SensorsDataAutoTrackHelper.trackDialog(dlg, which)
                        }
                        .show()
                }
            }
            else -> {
                // Covers connecting, unknown and any other status: the icon shows disconnected.
                val disconnectIconResId = if (liveRoom.zxybvm.connectType == LPConstants.ZXYBConnectType.TYPE_BLE) {
                    config!!.bleDisconnectResId
                } else {
                    config!!.usbDisconnectResId
                }
                icon.setImageResource(disconnectIconResId)
            }
        }
    }

    // 处理蓝牙
    fun showBleDialogWithPermission() {
        // A denied result shows a tip dialog that only dismisses; it does not retry the request.
        val onPermissionResult:(granted:Boolean) -> Unit = {
            granted ->
            if (granted) {
                showBluetoothDevicesDialog()
            } else {
                CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue).setMainDisplayText(context.resources.getString(R.string.base_live_ble_open_tips))
                    .setPositive(context.resources.getString(R.string.base_live_i_know_ok)) { dlg, _ ->
                        dlg.dismiss()
                    }
                    .show()
            }
        }
        // From API 31 (S), BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions, so they
        // are requested along with location and admin; older versions ask for location and admin
        // only.
        permissionDisposable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AppPermissions.newPermissions(context).request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN).subscribe { onPermissionResult(it) }
        } else {
            AppPermissions.newPermissions(context).request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_ADMIN).subscribe { onPermissionResult(it) }
        }

    }

    private fun showBluetoothDevicesDialog() {
        // The SDK is initialised on every call. The dialog appears one second later on the main
        // thread; a second call within that second queues a second timer.
        liveRoom.zxybvm.initZXYB(context)
        disposables.add(Observable.just("").delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // If the dialog is already on screen, it is refreshed instead of shown again. For
                // example, pressing reconnect while the list is open refreshes it.
                if (bleDialog.isAdded) {
                    bleDialog.refresh()
                } else {
                    // The recent-device list is passed in only when the dialog is first shown.
                    bleDialog.setData(liveRoom.zxybvm.recentBleDevices)
                        .show(context.supportFragmentManager, "BluetoothDeviceDialog")
                }
            })
    }

    private fun subscribeZXYBSDK() {
        disposables.add(liveRoom.zxybvm.observableOfScanStatus.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    // Only the start of a scan is logged; a stop just reaches the callback.
                    LPLogger.d(tag, "observableOfScanStatus=$it")
                    deviceScanCallback?.onStartScan()
                } else {
                    deviceScanCallback?.onStopScan()
                }
            })
        disposables.add(liveRoom.zxybvm.observableOfScanDevice
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LPLogger.d(tag, "onScanDevice name=${it.name}, address=${it.address}")
                // Scanned devices are passed through unfiltered, so duplicates reach the callback
                // as the stream sends them.
                deviceScanCallback?.onScanDevice(it)
            })
        disposables.add(liveRoom.zxybvm.observableOfConnectStatus.observeOn(AndroidSchedulers.mainThread())
            .subscribe { connectState ->
                LPLogger.d(tag, "connectStatus=$connectState")
                // Events that arrive before a complete config are dropped, so neither the icon nor
                // connectStateCallback sees them, and they are not replayed later.
                if (config == null) {
                    return@subscribe
                }
                if (config!!.bleConnectResId == -1 || config!!.bleDisconnectResId == -1
                    || config!!.bleSleepResId == -1
                    || config!!.usbConnectResId == -1 || config!!.usbDisconnectResId == -1
                    || config!!.usbSleepResId == -1) {
                    return@subscribe
                }
                onConnectStatus(connectState)
                // The icon and any toast or dialog are handled before external listeners hear of
                // the state.
                connectStateCallback?.onConnectState(connectState)
            })
    }

    fun onDestroy() {
        // Both stream subscriptions and pending dialog timers are disposed, so no callback or
        // dialog fires after this.
        RxUtils.dispose(disposables)
        RxUtils.dispose(permissionDisposable)
    }

    /**
     * Six drawable ids, each -1 until set. The wrapper treats any remaining -1 as incomplete and
     * then neither handles taps nor updates the icon.
     */
    class Config {
        @DrawableRes
        var bleConnectResId: Int = -1

        @DrawableRes
        var bleDisconnectResId: Int = -1

        @DrawableRes
        var bleSleepResId: Int = -1

        @DrawableRes
        var usbConnectResId: Int = -1

        @DrawableRes
        var usbDisconnectResId: Int = -1

        @DrawableRes
        var usbSleepResId: Int = -1
    }

    interface ConnectStateCallback {
        /**
         * Runs on the main thread after the icon has been updated for the state.
         */
        fun onConnectState(connectState: LPConstants.ZXYBConnectStatus)
    }

    interface DeviceScanCallback {
        fun onStartScan()
        fun onStopScan()
        /**
         * Runs on the main thread for each device the stream emits; the parameter type allows
         * null.
         */
        fun onScanDevice(device: BleDevice?)
    }
}
