/*
 * Top-level Android helpers for views, fragments, network and Bluetooth state, clipboard, text
 * masking and validation, unit conversion, count formatting, sound playback and status-bar
 * styling. Each function stands alone and keeps no shared state. Context-taking helpers mostly
 * return false or do nothing on a null context, so callers can pass a possibly detached context.
 * The system-service lookups take the needed manager from the given context on every call, and the
 * status-bar functions overwrite earlier window flags and systemUiVisibility values.
 */
package com.baijiayun.bjyutils.kt

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.baijiayun.bjyutils.reactivex.RxUtils

import io.reactivex.Observer
import io.reactivex.Observable

import java.util.regex.Pattern

import kotlin.text.Regex

fun getParentViewGroup(view: View?): ViewGroup? {
    // Yields null when the view is null, detached, or its parent is some other ViewParent, so
    // callers never get a failed cast.
    return if (view == null || view.parent == null || view.parent !is ViewGroup) null else view.parent as? ViewGroup
}

/**
 * 是否可以显示弹窗
 */
fun Fragment.canShowDialog(): Boolean {
    // Starts false, so a fragment not attached to an activity (getActivity() is null) cannot show
    // a dialog.
    var show: Boolean = false

    val activity = getActivity()
    if (activity != null) {
        // Both checks matter: a finishing activity may not be destroyed yet, and a dialog shown on
        // either would outlive its window.
        if (!(activity.isFinishing || activity.isDestroyed)) {
            show = true
        }
    }
    return show
}


fun View.clicks(): Observable<Int> {
    return RxUtils.clicks(this)
}

/**
 * 将View从父布局中移除
 */
fun removeViewFromParent(view: View?) {
    // A null view or a view with no parent returns early; only a ViewGroup parent can remove a
    // child.
    val parentView = view?.parent ?: return
    if (parentView !is ViewGroup) {
        return
    }
    parentView.removeView(view)
}

/**
 * 获取当前屏幕方向
 *
 * @param context
 * @return
 */
fun isOrientationLandscape(context: Context): Boolean {
    return context.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
}

/**
 * 检查当前所处线程
 */
fun checkMainThread(observer: Observer<*>): Boolean {
    // Reports the wrong-thread error through the observer instead of throwing, and returns false
    // so the caller knows to stop setting up the subscription.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onError(IllegalStateException(
                "Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}

/**
 * 当前手机网络是否可用
 *
 * @param context
 * @return
 */
fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23, the active network's capabilities are used. A network whose only transport is,
    // for example, Bluetooth or VPN counts as unavailable here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        return networkCapabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }
                ?: false
    } else {
        // Older APIs have no activeNetwork, so the deprecated NetworkInfo of the active connection
        // is used instead.
        val activeNetwork = manager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }
}

/**
 * 判断当前网络是否wifi连接
 */
fun isWifiConnected(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // A null capabilities object, meaning there is no active network, falls through to false.
        return networkCapabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
                ?: false

    } else {
        val wifiNetwork = manager.activeNetworkInfo
        // The type check makes a connected mobile connection return false here.
        return wifiNetwork != null && wifiNetwork.isConnected && wifiNetwork.type == ConnectivityManager.TYPE_WIFI

    }
}


/**
 * 手机号只显示前三位和后四位，其他用*代替
 */
fun getEncodePhoneNumber(originPhone: String?): String {
    if (originPhone == null) {
        return ""
    }
    // The masking regex fits only exactly 11 digits: "13812345678" becomes "138****5678". Other
    // numbers that isMobileNumber accepts, such as "010-12345678", are returned unchanged.
    return if (isMobileNumber(originPhone)) {
        originPhone.replace("^(\\d{3})\\d{4}(\\d{4})$".toRegex(), "$1****$2")
    } else {
        originPhone
    }
}

fun getEncodeName(originName: String?): String {
    if (TextUtils.isEmpty(originName)) {
        return ""
    }
    // Keeps only the first UTF-16 character, so "Alice" becomes "A***". Null and empty input were
    // already turned into "".
    return originName?.substring(0, 1) + "***"
}

/**
 * 复制内容到粘贴板
 */
fun copy(context: Context, copyStr: String): Boolean {
    // Any exception from the clipboard service becomes a false result instead of reaching the
    // caller.
    return try {
        //获取剪贴板管理器
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("Label", copyStr)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * 手机号验证
 *
 * @param str
 * @return 验证通过返回true
 */
fun isMobileNumber(str: String?): Boolean {
    // matches() needs the whole input to fit. It accepts 11 bare digits, 7–8 digits, a 3–4 digit
    // area code plus dash plus 7–8 digits, and either of the last two forms with a dash and a 1–4
    // digit extension.
    val p: Pattern = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)")
    // A null string gives a null matcher and therefore false.
    val m = str?.let { p.matcher(it) }
    return if (m != null) {
        m.matches()
    } else false
}

/**
 * 判断app前后台 true 前台
 */
fun isAppForeground(context: Context?): Boolean {
    val manager =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val tasks = manager?.runningAppProcesses
    // A null context gives a null manager and tasks, which reach this early false.
    if (tasks == null || tasks.size == 0) {
        return false
    }
    for (info in tasks) {
        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && info.processName == context?.packageName
        ) {
            return true
        }
    }
    return false
}

/**
 * 蓝牙是否开启
 */
fun isBluetoothEnable(context: Context?): Boolean {
    var bluetoothAdapter: BluetoothAdapter? = null
    val bluetoothManager =
            context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    //蓝牙适配器
    val bluetoothAdapters = bluetoothManager.adapter
    if (bluetoothAdapters != null) {
        bluetoothAdapter = bluetoothAdapters
    }
    // A device without a Bluetooth adapter reports false rather than failing.
    return bluetoothAdapter != null && bluetoothAdapter.isEnabled
}

/**
 * 点击进入系统的浏览器
 */
fun startActivityByUrl(context: Context?, url1: String) {
    var url1 = url1
    if (context != null && !TextUtils.isEmpty(url1)) {
        url1 = if (url1.startsWith("http://") || url1.startsWith("https://") || TextUtils.isEmpty(
                url1
            )
        ) {
            url1
        } else {
            "http://$url1"
        }
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url1)
            context.startActivity(intent)
        } catch (ex: Exception) {
            // Failures such as no app handling ACTION_VIEW are only printed, so the call fails
            // silently.
            ex.printStackTrace()
        }
    }
}

/**
 * 将秒数转化为时分秒
 */
fun getFormatterTime(currentTime: Int): String {
    val sb = StringBuilder()
    // Hours are not wrapped at 24: 3725 gives 1, 62 % 60 = 2 and 5, so "01:02:05", while 90000
    // gives "25:00:00".
    sb.append(String.format("%02d", currentTime / 3600)).append(":")
    sb.append(String.format("%02d", currentTime / 60 % 60)).append(":")
    sb.append(String.format("%02d", currentTime % 60))
    return sb.toString()
}

val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()

val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

val Float.two: Float
    get() = ((this * 100).toInt()) / 100.0f

fun Int.sp(context: Context): Int {
    // scaledDensity includes the user's font scale, and +0.5 rounds positive values: 14 at 3.3
    // gives 46.2 + 0.5 = 46.7, which becomes 46.
    return (this * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}

fun isMobileData(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        return networkCapabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
                ?: false
    } else {
        val mobileNetwork = manager.activeNetworkInfo
        return mobileNetwork != null && mobileNetwork.isConnected && mobileNetwork.type == ConnectivityManager.TYPE_MOBILE
    }
}

fun playAudio(context: Context, soundID: Int): SoundPool {
    val mgr = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
    val volume = streamVolumeCurrent.toFloat()
    // A new pool holding at most one stream is made for each call, and the caller owns the
    // returned pool and its release.
    val soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
    val soundIda = soundPool.load(context, soundID, 1)
    // Playback has to wait for loading, because play() on a sample that has not finished loading
    // produces no sound. The listener ignores the status and sample arguments.
    soundPool.setOnLoadCompleteListener { _, _, _ ->
        // 第一个参数soundID
        // 第二个参数leftVolum为左侧音量值（范围= 0.0到1.0）
        // 第三个参数rightVolum为右侧音量值（范围= 0.0到1.0）
        // 第四个参数priority 流的优先级，值越大优先级高，影响当同时播放数量超out of
        // 第五个参数loop 循环次数，0为不循环，-1为永远循环
        // 第六个参数rate 回放速度 ，该值在0.5-2.0之间，1为正常速度
        soundPool.play(soundIda, volume, volume, 0, 0, 1f)
    }
    return soundPool

}

/**
 * 过滤emoji 或者 其他非文字类型的字符  不能过滤中文对象，因为java的Character支持的是unicode码
 *
 * @param source
 * @return 去除之后的字符串
 */
fun filterEmoji(source: String, slipStr: String?): String {
    var source = source
    // Blank input returns before slipStr is dereferenced, so a null slipStr throws only for
    // non-blank text.
    if (source.isBlank()) {
        return source
    }
    // Characters outside the Basic Multilingual Plane (most emoji) and any lone surrogate are
    // replaced with slipStr. Chinese text and BMP symbols are kept.
    source = source.replace(Regex("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]"), slipStr!!)
    return source

}

fun deleteLastChar(editText: EditText) {
    // selectionStart is -1 when there is no cursor, which the guard below also covers.
    val index = editText.selectionStart
    // 光标前没有字符时无需删除
    if (index <= 0) {
        return
    }
    // Removes a single UTF-16 unit just before the cursor.
    editText.text.delete(index - 1, index)
}

val String.int: Int
    get() {
        var temp = 0
        // Only an empty string maps to 0. Blank or non-numeric text such as " " or "1a" throws
        // NumberFormatException from toInt().
        if (!TextUtils.isEmpty(this)) {
            temp = this.toInt()
        }
        return temp
    }

val String.long: Long
    get() {
        var temp = 0L
        if (!TextUtils.isEmpty(this)) {
            temp = this.toLong()
        }
        return temp
    }

fun isOnlyEmojis(source: String): Boolean {
    // An empty string gives true. A blank one such as " " comes back unchanged from filterEmoji,
    // so it gives false.
    return TextUtils.isEmpty(filterEmoji(source, ""))
}

fun <V> isEmptyList(sourceList: List<V>?): Boolean {
    return sourceList == null || sourceList.isEmpty()
}

fun <V> isEmptySet(sourceSet: Set<V>?): Boolean {
    return sourceSet == null || sourceSet.isEmpty()
}

fun convertLikeCount(rawCount: Int): String {
    var tempStr = rawCount.toString()
    // Tiers are checked from the largest down, with strict bounds. 12345 gives "1.23w", 150000
    // gives "15.0w", 2500000 gives 250 and so "250w", 25000000 gives "2.5kw", and 250000000 gives
    // "2.5亿". Exactly 10000 stays "10000".
    if (rawCount > 1000000000) {
        tempStr = "${rawCount / 100000000}亿"
    } else if (rawCount > 100000000) {

        tempStr = String.format("%.1f", rawCount * 1.0f / 100000000) + "亿"
    } else if (rawCount > 10000000) {
        tempStr = String.format("%.1f", rawCount * 1.0f / 10000000) + "kw"

    } else if (rawCount > 1000000) {
        tempStr = "${rawCount / 10000}w"

    } else if (rawCount > 100000) {
        tempStr = String.format("%.1f", rawCount * 1.0f / 10000) + "w"

    } else if (rawCount > 10000) {
        tempStr = String.format("%.2f", rawCount * 1.0f / 10000) + "w"

    }
    return tempStr
}

//当前activity是否位于前台
fun isFocus(context: Context?): Boolean {
    // On API 24 and later, an activity in split-screen or another multi-window mode counts as not
    // focused, whatever the process importance.
    if (context is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        if (context.isInMultiWindowMode) {
            return false
        }
    }
    return isAppForeground(context)
}

/**
 * 获取设备总内存
 */
fun getTotalMemory(context: Context): Long {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mi = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(mi)
    // totalMem is in bytes.
    return mi.totalMem
}

/**
 * 沉浸式状态栏：状态栏背景透明，布局延伸到状态栏下
 *
 * @param window 需要设置的窗口
 */
fun immersiveStatusBar(window: Window) {
    // A translucent-status flag overrides statusBarColor, and the color is drawn only with
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flag changes must come before the color is set.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT//设置状态栏背景色透明
    val decorView = window.decorView
    // Assigning replaces every earlier systemUiVisibility flag instead of adding to them.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//布局延伸到状态栏下
}

/**
 * 设置状态栏颜色并使用深色状态栏图标，仅在6.0及以上生效
 *
 * @param activity 要处理的activity
 * @param colorID 状态栏颜色
 */
fun setStatusBarWithTheme(activity: Activity?, colorID: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return
    }
    if (activity != null) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // colorID is applied directly as a color int, not resolved as a resource ID.
        window.statusBarColor = colorID
        val decorView = window.decorView
        //下面两个参数保证状态栏不会遮挡view
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
