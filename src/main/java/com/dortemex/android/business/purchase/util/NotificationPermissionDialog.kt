/*
 * Dialog that asks the user to enable notifications, with a settings button and a close icon;
 * touching outside does not close it. The settings button opens the app's notification settings.
 * If that launch throws, it opens the app details page instead, and it closes the dialog in every
 * case.
 */
package com.dortemex.android.business.purchase.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.ImageView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.purchase.R
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch

class NotificationPermissionDialog(context: Context) : QMUIDialog(context, R.style.AlertDialogStyle) {
    init {
        //加载布局
        setContentView(R.layout.dialog_qpl_notification_request)
        initView()
    }

    fun initView() {
        findViewById<QMUIRoundButton>(R.id.qrb_go_setting)!!.setOnClickListener {
            try {
                val intent = Intent()
                // On 8.0 and later the platform's package extra is used; on older versions the
                // same action is sent with the "app_package" and "app_uid" keys.
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        //android 8.0+ 直接跳转到应用通知配置界面
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
                    }
                    else -> {
                        //8.0 以下兼容Android
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra("app_package", context.packageName)
                        intent.putExtra("app_uid", context.applicationInfo.uid)
                    }
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // Falls back to the general app details screen, addressed by a "package" URI. If
                // this second launch also throws, the exception leaves the listener, but the
                // finally block still closes the dialog.
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri: Uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                context.startActivity(intent)
                // Tracking is reported only after the fallback screen has been launched.
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                }
            } finally {
                // Runs whether the settings launch succeeded or failed.
                dismiss()
            }
        }
        findViewById<ImageView>(R.id.iv_cancel)!!.setOnClickListener {
            dismiss()
        }
        setCanceledOnTouchOutside(false)
    }
}
