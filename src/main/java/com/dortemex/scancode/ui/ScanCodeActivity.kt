/*
 * Runs a portrait, full-screen scanning screen built entirely in code. Once camera permission is
 * granted, CameraManager frames go to ScanCodeBusiness; the screen also accepts a gallery bitmap
 * or text from ManualInputActivity. Every outcome ends at scanCallback, which gives feedback,
 * forwards to ScanCodeManager and finishes, although onFailure closes only for a few error codes.
 * Failed frames are classified into keep scanning, retry (possibly with a replaced scanConfig
 * chosen through ScanStateMachine and MultiAlgorithmConfig) or fatal, and several decoded codes
 * can be offered as tappable markers. The flags scanCompleted, fromAlbum, fromManualInput and
 * multiCodeShowing, a session Timer and the performance records tie these paths together.
 */
package com.dortemex.scancode.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.dortemex.scancode.ScanCodeManager
import com.dortemex.scancode.business.ScanCodeBusiness
import com.dortemex.scancode.config.MultiAlgorithmConfig
import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.config.ScanCodeType
import com.dortemex.scancode.error.ScanCodeErrorCategory
import com.dortemex.scancode.hardware.CameraManager
import com.dortemex.scancode.model.ScanCodeImageQuality
import com.dortemex.scancode.state.ScanCodeState
import com.dortemex.scancode.utils.ImagePicker
import com.dortemex.scancode.utils.PerformanceMonitor
import com.dortemex.scancode.utils.PermissionHelper
import callback.ScanCallback
import stats.PerformanceStats
import classifier.ErrorClassifier
import logging.ScanLogger
import result.DetectedCode
import result.ScanResult
import statemachine.ScanStateMachine
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 扫码页面Activity
 *
 * 职责：
 * - UI层：展示扫描界面，处理用户交互
 * - 生命周期管理：onDestroy 中释放资源
 * - 权限申请：相机权限、相册权限
 * - 调用静态Manager：将扫码结果委托给ScanCodeManager处理
 *
 * 业务逻辑：
 * - 相机管理：相机初始化、释放由CameraManager处理
 * - 图片处理：相册选图、扫描由ScanCodeBusiness处理
 * - 手动输入：手动输入由ManualInputActivity处理
 * - 结果上报：成功/失败/取消由ScanCodeManager处理
 *
 * 防止内存泄漏：
 * - 确保资源及时释放：超时Timer、Handler任务、相机
 *
 * 扫码方式说明：
 * - 相机自动识别：开启相机实时扫描，自动识别二维码/条形码
 * - 相册选取图片：从相册选择图片进行扫码识别
 * - 手动输入码值：手动输入二维码/条形码
 */
class ScanCodeActivity : AppCompatActivity() {

    /**
     * Intent extra keys. EXTRA_CONFIG is read in onCreate. EXTRA_RESULT_CODE and
     * EXTRA_RESULT_MESSAGE are written into the result Intent on a back press and on camera
     * permission denial.
     */
    companion object {
        const val EXTRA_CONFIG = "config"
        const val EXTRA_CALLBACK = "callback"
        const val EXTRA_RESULT_CODE = "result_code"
        const val EXTRA_RESULT_TYPE = "result_type"
        const val EXTRA_RESULT_MESSAGE = "result_message"

    }

    /**
     * The five views are created in buildContentView and stacked in one RelativeLayout.
     * previewView shows the camera, selectedImageView replaces it while a gallery image is shown,
     * and scanCodeView is the overlay that also hosts code markers. The two spacer views pad the
     * top and bottom.
     */
    private lateinit var previewView: PreviewView
    private lateinit var scanCodeView: ScanCodeView
    private lateinit var selectedImageView: ImageView
    private lateinit var topSafeArea: View
    private lateinit var bottomSafeArea: View

    // 管理器和配置
    private lateinit var cameraManager: CameraManager
    /**
     * Assigned synchronously in initBusiness before initCamera registers the frame callback that
     * reads it. Its init call, by contrast, runs later inside a coroutine.
     */
    private lateinit var scanBusiness: ScanCodeBusiness
    /**
     * Starts from the Intent extra, or a default ScanCodeConfig when the extra is absent.
     * handleRetryableError replaces it when a fallback config is accepted, and every later read,
     * including processFrame calls, picks up the new value.
     */
    private lateinit var scanConfig: ScanCodeConfig
    /**
     * Created in onCreate after the views exist. The album, manual-input, marker and error paths
     * all report through this object rather than calling ScanCodeManager directly.
     */
    private lateinit var scanCallback: ScanCallback
    // The frame handler in ScanImageProxy.kt reads these under their shorter names.
    internal val business get() = scanBusiness
    /**
     * These getters read the lateinit backing fields on every access, so config reflects any
     * replacement made by handleRetryableError. Reading one before its field is assigned throws
     * UninitializedPropertyAccessException.
     */
    internal val config get() = scanConfig
    internal val callback get() = scanCallback

    // 是否进入了相册选图流程
    private var fromAlbum = false
    // 是否进入了手动输入流程
    private var fromManualInput = false

    // 扫描是否已完成，用于阻止继续处理新帧
    internal var scanCompleted = false

    // 权限相关
    private lateinit var galleryPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Used on API 34 and above, where openGallery requests an array of permission names. Its
     * callback opens the gallery if any one of them is granted, so a partial grant is enough.
     */
    private lateinit var galleryMultiplePermissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Its result goes to onCameraPermissionGranted or onCameraPermissionDenied, the same two entry
     * points that checkCameraPermission uses.
     */
    private lateinit var cameraPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Incremented once for each retryable error that passes the state machine's canRetry check.
     * The retry limit itself is decided by ScanStateMachine, not by this counter.
     */
    private var retryCount = 0
    private var lastErrorMessage: String? = null
    /**
     * Counts consecutive 1004 failures reported to handleScanError. When it reaches
     * scanConfig.noCodeDetectedThreshold, a tip is shown and the count drops to 0; a single-code
     * success also resets it.
     */
    private var noCodeDetectedCount = 0

    // 性能数据
    var imageQualityBefore: ScanCodeImageQuality? = null
    /**
     * Together with imageQualityBefore and the two times below, these hold the metrics of the last
     * successful frame or bitmap. The performance recorders fall back to them when a result
     * carries a null quality or a non-positive time.
     */
    var imageQualityAfter: ScanCodeImageQuality? = null
    var imageProcessTime: Long = 0
    var algorithmProcessTime: Long = 0

    // 多码选择相关状态
    private var multiCodeShowing = false
    /**
     * Codes in the current multi-code selection. finishWithCode reports all of them as allCodes
     * alongside the one the user tapped.
     */
    private var detectedCodes: List<DetectedCode> = emptyList()
    /**
     * Markers currently added to scanCodeView. clearCodeMarkers removes each one from the view and
     * then empties this list, so the list must stay in step with the view hierarchy.
     */
    private val codeMarkers = mutableListOf<CodeMarker>()

    // 超时检查相关变量
    private var timeoutTimer: Timer? = null
    private var timeoutStartMillis: Long = 0L

    // 防止内存泄漏：Handler和延迟任务管理
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Delayed retry Runnables posted by handleRetryableError are also kept here so that
     * clearHandlerTasks can remove them from mainHandler in onDestroy. Entries stay until that
     * method empties the set.
     */
    private val pendingTasks = mutableSetOf<Runnable>()

    /**
     * 注册权限启动器
     */
    private fun registerPermissionLaunchers() {
        // 相册权限启动器 - 单权限
        galleryPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                ScanLogger.instance.info("ScanCodeActivity", "相册权限已授予，打开相册")
                openGalleryAfterPermission()
            } else {
                ScanLogger.instance.warning("ScanCodeActivity", "相册权限被拒绝")
                // On API 33 and above the requested permission is for images, and on older
                // versions it is for storage, so the denial message names the matching kind of
                // access.
                val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    "需要图片访问权限才能选择相册中的图片进行扫码识别"
                } else {
                    "需要存储访问权限才能选择相册中的图片进行扫码识别"
                }
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        }

        // 相册权限启动器 - 多权限 (Android 14+)
        galleryMultiplePermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            if (permissions.values.any { it }) {
                // any { it } is true when at least one requested permission was granted. For
                // example, with two permissions requested and only one granted, the gallery still
                // opens.
                ScanLogger.instance.info("ScanCodeActivity", "相册权限已授予（部分或全部），打开相册")
                openGalleryAfterPermission()
            } else {
                ScanLogger.instance.warning("ScanCodeActivity", "相册权限被拒绝")
                val message = "需要图片访问权限才能选择相册中的图片进行扫码识别"
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        }

        // 相机权限启动器
        cameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                ScanLogger.instance.info("ScanCodeActivity", "相机权限已授予，开始初始化相机")
                onCameraPermissionGranted()
            } else {
                ScanLogger.instance.warning("ScanCodeActivity", "相机权限被拒绝，返回")
                onCameraPermissionDenied()
            }
        }
    }

    /**
     * The order of steps matters. scanConfig must be read before recordStartPerformance,
     * startTimeoutTimer and buildContentView use it. The launchers must be registered here,
     * because registerForActivityResult is only allowed before the activity is started.
     * scanCallback must exist before checkCameraPermission can lead to initBusiness. The timeout
     * clock starts before permission is granted, so time spent on the permission dialog counts
     * toward sessionTimeout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置沉浸式全屏
        setupWindowFlags()

        // 设置屏幕为竖屏
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // 获取传递的配置
        scanConfig = intent.getParcelableExtra<ScanCodeConfig>(EXTRA_CONFIG) ?: ScanCodeConfig()

        // 记录扫码开始
        recordStartPerformance()

        // 开始超时检查
        startTimeoutTimer()

        // 动态创建布局
        buildContentView()

        // 注册权限启动器
        registerPermissionLaunchers()

        // 创建业务回调
        scanCallback = object : ScanCallback {
            // Shows success on the overlay, plays sound and vibration when they are enabled in
            // uiConfig, hands the result to ScanCodeManager, and then closes. The album, marker
            // and manual-input paths all end here as well.
            override fun onSuccess(code: String, codeType: String, allCodes: List<String>) {
                ScanLogger.instance.info("ScanCodeActivity", "扫码成功: $code, 所有码: $allCodes")
                scanCodeView.showSuccess(code, codeType)
                playSuccessSound()
                vibrateOnDetect()

                // 委托给ScanCodeManager处理结果
                ScanCodeManager.getInstance().handleScanSuccess(code, codeType, allCodes)

                finish()
            }

            // Only the codes listed below close the screen. 1001 comes from permission denial and
            // 1003 from the session timeout. Any other code, such as 2007 from
            // restoreCameraAndTimeout, leaves the activity open, so a caller that needs the screen
            // closed calls finish itself.
            override fun onFailure(errorCode: Int, errorMessage: String) {
                ScanLogger.instance.info("ScanCodeActivity", "扫码失败: $errorCode - $errorMessage")
                scanCodeView.showError(errorMessage)
                playErrorSound()

                // 委托给ScanCodeManager处理错误状态和重试
                ScanCodeManager.getInstance().handleScanFailure(errorCode, errorMessage)

                // 只有在这些错误码时才关闭页面，其他情况继续扫描
                when (errorCode) {
                    1001, 1002, 1003 -> finish()
                    1014 -> finish()
                    else -> {
                        // 其他错误不关闭页面，继续扫描
                        ScanLogger.instance.debug("ScanCodeActivity", "继续扫描，系统将自动调整配置重试")
                    }
                }
            }

            // Reached from onBackPressed, which is also what the Cancel button calls. The
            // performance session is ended with a cancel event before ScanCodeManager is told.
            override fun onCancelled() {
                ScanLogger.instance.info("ScanCodeActivity", "扫码取消")
                endPerformanceSession("cancel")
                ScanCodeManager.getInstance().handleScanCancelled()
                finish()
            }
        }

        // 先检查相机权限
        checkCameraPermission()
    }

    /**
     * Builds the whole screen in code rather than from a layout resource. Every child fills the
     * RelativeLayout except the two spacers, which start at height 0 and are resized by
     * adjustSafeAreas.
     */
    private fun buildContentView() {
        // 根容器
        val rootContainer = RelativeLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(android.graphics.Color.BLACK)
        }

        // 相机预览
        previewView = PreviewView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // FILL_CENTER scales the preview to cover the view, keeping its aspect ratio, and
            // crops the overflow evenly on both sides. computeMarkerPosition assumes exactly this
            // crop when it maps frame coordinates to the screen.
            scaleType = PreviewView.ScaleType.FILL_CENTER
        }

        // 扫描界面
        scanCodeView = ScanCodeView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setConfig(scanConfig.uiConfig)
            // The flashlight toggle ignores isOn and asks CameraManager to flip its own state.
            // Cancel goes through onBackPressed, so it stores the same cancelled result as the
            // system back key.
            setOnScanListener(object : ScanCodeView.OnScanListener {
                override fun onAlbumClick() {
                    openGallery()
                }

                override fun onFlashlightToggle(isOn: Boolean) {
                    toggleFlashlight()
                }

                override fun onCancelClick() {
                    onBackPressed()
                }

                override fun onManualInputClick() {
                    openManualInput()
                }
            })
        }

        // 顶部安全区域
        topSafeArea = View(this).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0 // 初始高度为0，由adjustSafeAreas()动态设置
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }

        // 底部安全区域
        bottomSafeArea = View(this).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0 // 初始高度为0，由adjustSafeAreas()动态设置
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }

        // 用于显示相册选中图片的视图
        selectedImageView = ImageView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // CENTER_CROP is the crop model that computeImageMarkerPosition reproduces. Changing
            // this scale type would misplace markers drawn over gallery images.
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.GONE
        }

        // 按照层级添加视图
        rootContainer.addView(previewView)
        // Views are added in z-order, so later ones draw above earlier ones. The camera preview is
        // at the bottom, the picked image sits over it (GONE until shown), and the overlay is
        // above both, so markers added to scanCodeView stay visible.
        rootContainer.addView(selectedImageView)
        rootContainer.addView(scanCodeView)
        rootContainer.addView(topSafeArea)
        rootContainer.addView(bottomSafeArea)

        setContentView(rootContainer)
    }

    /**
     * 设置窗口标志：全屏沉浸式
     */
    private fun setupWindowFlags() {
        val sdkInt = Build.VERSION.SDK_INT

        // 关键：设置状态栏透明
        window.statusBarColor = android.graphics.Color.TRANSPARENT

        // Android 6.0+：清除浅色状态栏标志，确保白色图标显示
        if (sdkInt >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // Clears only the light-status-bar bit with a mask, leaving every other system UI flag
            // as it was. For example, flags holding the light bit plus a layout bit keep only the
            // layout bit, which keeps the status bar icons light over the dark preview.
            val flags = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            decorView.systemUiVisibility = flags
        }

        // Android 11+：内容延伸到系统栏下方
        if (sdkInt >= Build.VERSION_CODES.R) {
            // With decor fitting turned off, the content draws under the status bar.
            // adjustSafeAreas then reserves that height at the top through topSafeArea.
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    /**
     * 调整安全区域：顶部为状态栏高度，底部为0
     */
    private fun adjustSafeAreas() {
        // 获取状态栏高度
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // status_bar_height is looked up by name in the platform resources. A returned id of 0
        // means no resource was found, and the top spacer then gets height 0.
        val statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }

        // 顶部：始终显示为状态栏高度
        topSafeArea.layoutParams = (topSafeArea.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Reassigning layoutParams, rather than only mutating the existing object, makes the
            // view request a new layout with the new height.
            height = statusBarHeight
        }


        // 底部：始终设置为0（不需要安全区域）
        bottomSafeArea.layoutParams = (bottomSafeArea.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = 0
        }

    }

    /**
     * When permission is already held, the camera starts at once. Otherwise PermissionHelper
     * receives the launcher and both outcome callbacks, and the launcher's own result callback
     * routes to the same two methods.
     */
    private fun checkCameraPermission() {
        if (PermissionHelper.hasCameraPermission(this)) {
            ScanLogger.instance.debug("ScanCodeActivity", "已有相机权限，直接初始化相机")
            onCameraPermissionGranted()
        } else {
            ScanLogger.instance.info("ScanCodeActivity", "需要申请相机权限")
            PermissionHelper.checkAndRequestCameraPermission(
                this,
                cameraPermissionLauncher,
                {
                    onCameraPermissionGranted()
                },
                {
                    onCameraPermissionDenied()
                }
            )
        }
    }

    /**
     * Runs only after permission is granted. initBusiness assigns scanBusiness before initCamera
     * registers the frame callback that uses it, while the business init and the camera start each
     * complete in their own coroutine.
     */
    private fun onCameraPermissionGranted() {
        ScanLogger.instance.info("ScanCodeActivity", "相机权限已授予，开始初始化相机和业务逻辑")

        // 动态调整安全区域
        adjustSafeAreas()

        // 初始化业务逻辑
        initBusiness()

        // 初始化相机
        initCamera()

        // 启动扫描UI
        startScanningUi()
    }

    /**
     * The result Intent carries permission_denied before handleFatalError reports code 1001.
     * scanCallback.onFailure treats 1001 as a closing error.
     */
    private fun onCameraPermissionDenied() {
        ScanLogger.instance.warning("ScanCodeActivity", "相机权限被拒绝，结束扫码")
        Toast.makeText(
            this,
            "需要相机权限才能进行扫码，请允许相机权限后重试",
            Toast.LENGTH_LONG
        ).show()
        // 设置返回结果
        val resultIntent = Intent().apply {
            putExtra(EXTRA_RESULT_CODE, "permission_denied")
            putExtra(EXTRA_RESULT_MESSAGE, "相机权限被拒绝")
        }
        setResult(RESULT_CANCELED, resultIntent)
        // 标记为权限被拒绝，结束性能监控
        handleFatalError(ScanResult.ScanResultFailure(
            errorCode = 1001,
            errorMessage = "相机权限被拒绝"
        ))
        finish()
    }

    /**
     * ScanCodeBusiness is a shared instance. Its suspending init runs in lifecycleScope, so it is
     * cancelled with the activity, and a failure only logs and shows a toast, leaving the screen
     * open.
     */
    private fun initBusiness() {
        scanBusiness = ScanCodeBusiness.getInstance()
        // scanBusiness.init需要在挂起函数或协程作用域内调用
        lifecycleScope.launch {
            try {
                scanBusiness.init(this@ScanCodeActivity, scanConfig, scanCallback)
                ScanLogger.instance.debug("ScanCodeActivity", "业务逻辑初始化成功")
            } catch (e: Exception) {
                ScanLogger.instance.error("ScanCodeActivity", "业务逻辑初始化失败: ${e.message}")
                Toast.makeText(this@ScanCodeActivity, "业务逻辑初始化失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Frames arrive through the image callback. Each frame is either closed at once because
     * scanning has finished, or handed to processFrame in a coroutine; the result then selects a
     * single-code return, the multi-code selection, or error handling.
     */
    private fun initCamera() {
        cameraManager = CameraManager.instance

        // 设置图片回调
        cameraManager.setImageCallback { imageProxy ->
            // 检查扫描是否已完成，如果已完成则忽略新帧
            if (scanCompleted) {
                ScanLogger.instance.debug("ScanCodeActivity", "扫描已完成，忽略帧处理")
                try {
                    // A skipped frame is closed here because processFrame never sees it. CameraX
                    // image analysis delivers no further frames until each ImageProxy is closed.
                    imageProxy.close()
                } catch (e: Exception) {
                    ScanLogger.instance.error("ScanCodeActivity", "关闭ImageProxy失败: ${e.message}")
                }
                return@setImageCallback
            }

            lifecycleScope.launch {
                // 识别相机帧并按结果分发
                when (val result = scanBusiness.processFrame(imageProxy, scanConfig)) {
                    is ScanResult.ScanResultSuccess -> {
                        imageProcessTime = result.imageProcessTime
                        algorithmProcessTime = result.algorithmProcessTime
                        imageQualityBefore = result.imageQualityBefore
                        imageQualityAfter = result.imageQualityAfter
                        // The success is logged as soon as a code is decoded. In the multi-code
                        // case this happens before the user picks a marker.
                        recordSuccessPerformance("success", result)
                        // Markers are shown only when multi-code is enabled, more than one code
                        // was found, and auto-return is off. Every other success goes to
                        // onSingleCodeDetected; for example, 3 codes with autoReturnMultiCode true
                        // return result.code with all 3 codes attached.
                        if (scanConfig.enableMultiCode && result.detectedCodes.size > 1 && !scanConfig.autoReturnMultiCode) {
                            onMultiCodeDetected(result.detectedCodes)
                        } else {
                            onSingleCodeDetected(result)
                        }
                    }
                    is ScanResult.ScanResultFailure -> handleScanError(result)
                    else -> Unit
                }
            }
        }

        // 设置错误回调
        cameraManager.setErrorCallback { error ->
            runOnUiThread {
                // runOnUiThread posts the log and the toast to the main thread, in case the error
                // is reported from another thread.
                ScanLogger.instance.error("ScanCodeActivity", "相机错误: ${error.message}")
                Toast.makeText(this, "相机错误: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        }

        // 初始化并启动相机，需要在协程中调用挂起函数
        lifecycleScope.launch {
            try {
                // initCamera receives this activity as both context and lifecycle owner, plus
                // previewView. startCamera runs only if initCamera returned without throwing, and
                // the flashlight button is synced after that.
                cameraManager.initCamera(this@ScanCodeActivity, this@ScanCodeActivity, scanConfig, previewView)
                cameraManager.startCamera(scanConfig)
                syncFlashlightButton()
                ScanLogger.instance.debug("ScanCodeActivity", "相机初始化成功")
            } catch (e: Exception) {
                ScanLogger.instance.error("ScanCodeActivity", "相机初始化失败: ${e.message}")
                Toast.makeText(this@ScanCodeActivity, "相机初始化失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 根据配置同步手电筒按钮状态
     */
    private fun syncFlashlightButton() {
        // The button shows the configured enableFlashlight value, not a torch state read back from
        // CameraManager.
        val enableFlashlight = scanConfig.cameraConfig.enableFlashlight
        scanCodeView.updateFlashlightButtonState(enableFlashlight)
        ScanLogger.instance.debug("ScanCodeActivity", "同步手电筒按钮状态: ${if (enableFlashlight) "开启" else "关闭"}")
    }

    private fun startScanningUi() {
        scanCodeView.updateScanState(true)
        logScanScene()
    }

    private fun logScanScene() {
        val scene = scanConfig.scanScene
        ScanLogger.instance.info("ScanCodeActivity", "应用场景配置: ${scene.description}")

        when (scene) {
            else -> {}
        }
    }

    
    private fun toggleFlashlight() {
        cameraManager.toggleFlashlight()
    }

    // ==================== 权限处理 ====================


    private fun openGallery() {
        // 检查是否已有权限
        if (!PermissionHelper.hasGalleryPermission(this)) {
            ScanLogger.instance.info("ScanCodeActivity", "需要申请相册权限")

            // 如果权限被永久禁用，引导用户到设置页面
            if (PermissionHelper.isGalleryPermissionPermanentlyDenied(this)) {
                ScanLogger.instance.warning("ScanCodeActivity", "相册权限被永久拒绝，引导用户到设置页面")
                showPermissionDeniedDialog()
                return
            }

            // Android 14+ 使用多权限请求
            if (Build.VERSION.SDK_INT >= 34) {
                ScanLogger.instance.debug("ScanCodeActivity", "Android 14+，请求多权限")
                galleryMultiplePermissionLauncher.launch(PermissionHelper.getGalleryPermissionNames())
            } else {
                // 旧版本使用单权限
                ScanLogger.instance.debug("ScanCodeActivity", "Android 13-，请求单权限: ${PermissionHelper.getGalleryPermissionName()}")
                galleryPermissionLauncher.launch(PermissionHelper.getGalleryPermissionName())
            }
            // After this early return, the gallery opens later from the launcher callback, not
            // from here.
            return
        }

        // 已有权限，直接打开相册
        ScanLogger.instance.debug("ScanCodeActivity", "已有相册权限，直接打开相册")
        openGalleryAfterPermission()
    }

    private fun openGalleryAfterPermission() {
        // fromAlbum marks the album flow for resumeVideoFrameScanning and for the imageSource
        // label in performance records. The camera and the timeout are both stopped, so the
        // session clock does not run while the picker is open.
        fromAlbum = true
        cameraManager.stopCamera()
        scanCodeView.updateScanState(false)
        // 停止超时检测，用户主动暂停扫描
        stopTimeoutTimer()

        // 选图结果在onActivityResult中处理
        ImagePicker.pickImageFromGallery(this) { }
    }

    /**
     * 相册权限被永久拒绝时，提示用户前往设置页面
     */
    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this)
            .setTitle("权限被禁用")
            .setMessage("相册访问权限已被禁用，请前往设置页面手动开启权限后重试。")
            .setPositiveButton("前往设置") { _, _ ->
                openAppSettings()
            }
            .setNegativeButton("取消", null)
            .create()
            .show()
    }

    /**
     * 打开应用详情设置页面
     */
    private fun openAppSettings() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package URI points the settings screen at this app's details page. If the Intent
            // cannot be started, the exception is caught and the user gets a toast instead.
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        } catch (e: Exception) {
            ScanLogger.instance.error("ScanCodeActivity", "无法打开设置页面: ${e.message}")
            Toast.makeText(
                this,
                "无法打开设置页面，请手动前往应用设置开启相册权限",
                Toast.LENGTH_LONG
            ).show()
        }
    }


    // ==================== 相册选图处理 ====================

    /**
     * 处理相册选中的图片
     * 调用 scanBitmap 进行扫码识别
     */
    private fun handleSelectedImage(bitmap: Bitmap) {
        // Runs scanBitmap in lifecycleScope. A success with more than one code either returns all
        // codes at once or shows markers on the bitmap, depending on autoReturnMultiCode; a single
        // code is returned directly. Failure, cancellation and exceptions all fall back to
        // resumeVideoFrameScanning.
        lifecycleScope.launch {
            try {
                val result = scanBusiness.scanBitmap(bitmap, scanConfig)
                when (result) {
                    is ScanResult.ScanResultSuccess -> {
                        // 更新性能数据
                        imageProcessTime = result.imageProcessTime
                        algorithmProcessTime = result.algorithmProcessTime
                        imageQualityBefore = result.imageQualityBefore
                        imageQualityAfter = result.imageQualityAfter

                        // 记录性能数据
                        recordSuccessPerformance("success", result)

                        // 检查是否为多码
                        if (scanConfig.enableMultiCode && result.detectedCodes.isNotEmpty() && result.detectedCodes.size > 1) {
                            // 根据配置决定是否自动返回多码结果
                            if (scanConfig.autoReturnMultiCode) {
                                // 设置扫描完成，阻止继续处理新帧
                                scanCompleted = true
                                ScanLogger.instance.info("ScanCodeActivity", "相册自动返回多码结果，设置scanCompleted=true")

                                // 直接返回多码结果，不显示选择窗口
                                val allCodes = result.detectedCodes.map { it.code }
                                // codeType.name is the enum constant's name.
                                // recordSuccessPerformance logs codeType.description instead, so
                                // the callback and the log may show different type strings.
                                scanCallback.onSuccess(result.code, result.codeType.name, allCodes)
                                finish()
                            } else {
                                // 显示多码选择窗口
                                onImageMultiCodeDetected(bitmap, result.detectedCodes)
                            }
                        } else {
                            // 单码识别完成，设置扫描完成标志
                            scanCompleted = true
                            ScanLogger.instance.info("ScanCodeActivity", "相册单码检测完成，设置scanCompleted=true")
                            
                            val allCodes = result.detectedCodes.map { it.code }
                            scanCallback.onSuccess(result.code, result.codeType.name, allCodes)
                            finish()
                        }
                    }
                    is ScanResult.ScanResultFailure -> {
                        // 扫描失败
                        Toast.makeText(
                            this@ScanCodeActivity,
                            "未在图片中检测到条码",
                            Toast.LENGTH_SHORT
                        ).show()
                        // 恢复视频帧扫描
                        resumeVideoFrameScanning()
                    }
                    is ScanResult.ScanResultCancelled -> {
                        // 用户取消
                        Toast.makeText(
                            this@ScanCodeActivity,
                            "扫码已取消",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Every non-success branch ends in resumeVideoFrameScanning, which
                        // restarts the camera only while fromAlbum is still set.
                        resumeVideoFrameScanning()
                    }
                }
            } catch (e: Exception) {
                ScanLogger.instance.error("ScanCodeActivity", "相册图片扫码失败: ${e.message}")
                Toast.makeText(
                    this@ScanCodeActivity,
                    "图片扫码失败: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
                // 恢复视频帧扫描
                resumeVideoFrameScanning()
            }
        }
    }

    /**
     * 显示选中的图片，隐藏预览视图
     */
    private fun showSelectedImage(bitmap: Bitmap) {
        // Changing visibility instead of removing views keeps the layer order from
        // buildContentView. showPreviewHideImage reverses this swap.
        selectedImageView.setImageBitmap(bitmap)
        selectedImageView.visibility = View.VISIBLE
        previewView.visibility = View.GONE
    }

    /**
     * 隐藏选中的图片，显示预览视图
     */
    private fun showPreviewHideImage() {
        selectedImageView.visibility = View.GONE
        previewView.visibility = View.VISIBLE
    }

    /**
     * 恢复视频帧扫描
     * 相册选图未得到结果时调用，重新初始化相机
     */
    private fun resumeVideoFrameScanning() {
        // The flag check makes a repeated call a no-op. fromAlbum is cleared first, so a second
        // report in the same album flow cannot restart the camera twice.
        if (fromAlbum) {
            fromAlbum = false
            
            // 重置扫描完成标志，允许继续扫描
            scanCompleted = false
            ScanLogger.instance.debug("ScanCodeActivity", "恢复视频帧扫描，重置scanCompleted=false")

            // 检查是否正在显示多码选择界面，如果是则跳过相机恢复
            if (multiCodeShowing) {
                ScanLogger.instance.debug("ScanCodeActivity", "正在显示多码选择界面，跳过相机恢复")
                // While markers are on screen, the camera stays off and the timeout is not
                // restarted, because the user is still choosing among codes.
                return
            }

            // The camera restart runs asynchronously while restartTimeoutCheck below runs at once,
            // so the new timeout window starts before the camera is back.
            lifecycleScope.launch {
                try {
                    cameraManager.initCamera(this@ScanCodeActivity, this@ScanCodeActivity, scanConfig, previewView)
                    cameraManager.startCamera(scanConfig)
                    scanCodeView.updateScanState(true)
                    ScanLogger.instance.debug("ScanCodeActivity", "相机恢复成功")
                } catch (e: Exception) {
                    ScanLogger.instance.error("ScanCodeActivity", "相机恢复失败: ${e.message}")
                    Toast.makeText(
                        this@ScanCodeActivity,
                        "相机恢复失败: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // 恢复相机扫描时重新启动超时检测
            restartTimeoutCheck()
        }
    }

    // ==================== 生命周期 ====================

    override fun onBackPressed() {
        // super.onBackPressed is not called. The screen closes through scanCallback.onCancelled,
        // which finishes after setResult here has stored the cancelled extras.
        val resultIntent = Intent().apply {
            putExtra(EXTRA_RESULT_CODE, "cancelled")
            putExtra(EXTRA_RESULT_MESSAGE, "用户取消")
        }
        setResult(RESULT_CANCELED, resultIntent)
        scanCallback.onCancelled()
    }

    /**
     * Cleanup runs in this order: the timer and posted retry tasks first, so neither fires into a
     * closing activity, then markers and camera, then ScanCodeManager and performance data.
     * cameraManager is checked with isInitialized because it is assigned only after permission is
     * granted.
     */
    override fun onDestroy() {
        ScanLogger.instance.debug("ScanCodeActivity", "onDestroy() 开始清理资源")

        // 清理超时Timer
        stopTimeoutTimer()

        // 停止所有Handler任务，防止内存泄漏
        clearHandlerTasks()

        // 清理码标记
        clearCodeMarkers()

        // 释放相机（未获得相机权限时相机未初始化）
        if (::cameraManager.isInitialized) {
            cameraManager.release()
        }

        // 委托给 Manager 处理页面销毁
        ScanCodeManager.getInstance().reset()

        // 清理CPU和内存数据
        PerformanceMonitor.clearCpuAndMemroyData()
        ScanLogger.instance.debug("ScanCodeActivity", "onDestroy() 资源清理完成")
        
        super.onDestroy()
    }

    /**
     * 记录开始性能数据
     */
    private fun recordStartPerformance() {
        // 记录扫码开始时的基础性能数据，确保CPU和内存数据被记录
        PerformanceMonitor.recordCpuAndMemory()

        // Called from onCreate before either flow flag can be set, so imageSource here is always
        // Scan. Both times are 0 and both quality values are ScanCodeImageQuality(5, 5, 5), the
        // value the other recorders also fall back to.
        val startEvent = "start"
        val startEventSource = scanConfig.algorithmEngine.description
        // 准备其他字段
        val imageSource = when {
            fromManualInput -> "Input"
            fromAlbum -> "Photo"
            else -> "Scan"
        }
        val scanSceneDescription = scanConfig.scanScene.description

        // 图片处理阶段尚未开始，图片质量数据均为默认值
        val resetImageQuality = ScanCodeImageQuality(5, 5, 5)

        // memoryUsed and cpuUsage are read from the PerformanceStats maxima right after a fresh
        // PerformanceMonitor.recordCpuAndMemory sample.
        ScanLogger.instance.recordScanPerformance(
            imageProcessTime = 0L,
            imageQualityBefore = resetImageQuality,
            imageQualityAfter = resetImageQuality,
            algorithmProcessTime = 0L,
            algorithmType = startEventSource,
            memoryUsed = PerformanceStats.memoryUsedMax,
            cpuUsage = PerformanceStats.cpuUsedMax,
            event = startEvent,
            detectedCode = "",
            detectedCodeType = "",
            allDetectedCodes = emptyList(),
            allDetectedCodeTypes = emptyList(),
            imageSource = imageSource,
            scanScene = scanSceneDescription,
            eventSource = startEventSource,
            totalProcessTimeMs = 0L
        )
    }

    /**
     * 结束性能监控会话
     * @param event 事件类型，如"cancel"
     */
    private fun endPerformanceSession(event: String) {
        // 检查会话是否已经被清理，如果已被清理则跳过
        if (ScanLogger.instance.currentSessionId.isEmpty()) {
            // When the logger has no current session id, this method skips the cancel record, the
            // endSession call and the data clearing.
            return
        }
        
        // 尝试重新记录一次CPU和内存数据，防止之前的数据被清理
        PerformanceMonitor.recordCpuAndMemory()

        val scanSceneDescription = scanConfig.scanScene.description
        val eventSource = scanConfig.algorithmEngine.description
        // 准备其他字段 
        val imageSource = when {
            // fromManualInput is tested before fromAlbum, so a session that entered manual input
            // reports Input even if fromAlbum is also set. The same precedence applies in every
            // recorder.
            fromManualInput -> "Input"
            fromAlbum -> "Photo"
            else -> "Scan"
        }

        // 准备重置图片质量数据
        val resetImageQuality = ScanCodeImageQuality(5, 5, 5)

        // 结束会话时使用默认值
        ScanLogger.instance.recordScanPerformance(
            imageProcessTime = 0L,
            imageQualityBefore = resetImageQuality,
            imageQualityAfter = resetImageQuality,
            algorithmProcessTime = 0L,
            algorithmType = eventSource,
            memoryUsed = PerformanceStats.memoryUsedMax,
            cpuUsage = PerformanceStats.cpuUsedMax,
            event = event,
            detectedCode = "",
            detectedCodeType = "",
            allDetectedCodes = emptyList(),
            allDetectedCodeTypes = emptyList(),
            imageSource = imageSource,
            scanScene = scanSceneDescription,
            eventSource = eventSource,
            totalProcessTimeMs = 0L
        )

        // The session is ended only after the cancel record is written, and then the CPU and
        // memory samples are cleared.
        ScanLogger.instance.endSession()

        // 清理CPU和内存数据
        PerformanceMonitor.clearCpuAndMemroyData()
        ScanLogger.instance.debug("ScanCodeActivity", "结束性能监控会话")
    }

    /**
     * 记录成功性能数据
     */
    fun recordSuccessPerformance(event: String, result: ScanResult.ScanResultSuccess) {
        // 检查会话是否已经被清理，如果已被清理则跳过
        if (ScanLogger.instance.currentSessionId.isEmpty()) {
            return
        }

        // 尝试重新记录一次CPU和内存数据，防止之前的数据被清理
        PerformanceMonitor.recordCpuAndMemory()

        val scanSceneDescription = scanConfig.scanScene.description
        val eventSource = scanConfig.algorithmEngine.description
        // 准备其他字段
        val imageSource = when {
            fromManualInput -> "Input"
            fromAlbum -> "Photo"
            else -> "Scan"
        }

        // 单码成功信息
        val detectedCode = result.code
        // The log uses the type's description, while the callbacks receive codeType.name.
        val detectedCodeType = result.codeType.description
        
        // 多码成功信息
        val allDetectedCodes = if (result.isMultiCode) result.detectedCodes.map { it.code } else listOf(result.code)
        // For a multi-code result, both lists follow detectedCodes. Otherwise each list holds just
        // result.code and its type; for example, one manual entry produces two one-element lists.
        val allDetectedCodeTypes = if (result.isMultiCode) result.detectedCodes.map { it.codeType.description } else listOf(result.codeType.description)

        // 优先使用结果中包含的性能数据，否则使用成员变量中记录的数据
        val actualImageProcessTime = if (result.imageProcessTime > 0) result.imageProcessTime else this.imageProcessTime
        // A time of 0 or less in the result falls back to the value stored on the activity. For
        // example, result.algorithmProcessTime 0 with algorithmProcessTime 42 logs 42.
        val actualAlgorithmProcessTime = if (result.algorithmProcessTime > 0) result.algorithmProcessTime else this.algorithmProcessTime
        // The total time has no fallback to a stored field and is logged as 0 when the result
        // carries none.
        val totalProcessTime = if (result.processingTime > 0) result.processingTime else 0L

        // 对于图片质量数据，优先使用结果中的数据，否则使用成员变量中记录的数据
        val actualImageQualityBefore = result.imageQualityBefore ?: this.imageQualityBefore ?: ScanCodeImageQuality(5, 5, 5) // 默认优秀
        // Quality is taken from the result first, then from the stored field, and finally
        // ScanCodeImageQuality(5, 5, 5) when both are null.
        val actualImageQualityAfter = result.imageQualityAfter ?: this.imageQualityAfter ?: ScanCodeImageQuality(5, 5, 5) // 默认优秀

        // algorithmType is the configured engine, while eventSource is the algorithmSource
        // reported on the result itself.
        ScanLogger.instance.recordScanPerformance(
            imageProcessTime = actualImageProcessTime,
            imageQualityBefore = actualImageQualityBefore,
            imageQualityAfter = actualImageQualityAfter,
            algorithmProcessTime = actualAlgorithmProcessTime,
            algorithmType = eventSource,
            memoryUsed = PerformanceStats.memoryUsedMax,
            cpuUsage = PerformanceStats.cpuUsedMax,
            event = event,
            detectedCode = detectedCode,
            detectedCodeType = detectedCodeType,
            allDetectedCodes = allDetectedCodes,
            allDetectedCodeTypes = allDetectedCodeTypes,
            imageSource = imageSource,
            scanScene = scanSceneDescription,
            eventSource = result.algorithmSource.description,
            totalProcessTimeMs = totalProcessTime
        )

        // A success ends the logger session right after its record, as the cancel and failure
        // recorders also do.
        ScanLogger.instance.endSession()

        // 清理CPU和内存数据
        PerformanceMonitor.clearCpuAndMemroyData()
        ScanLogger.instance.debug("ScanCodeActivity", "结束性能监控会话")
    }



    /**
     * 播放成功音效
     */
    private fun playSuccessSound() {
        if (!scanConfig.uiConfig.enableSound) return

        try {
            // Both sounds use the system default notification sound. If MediaPlayer.create returns
            // null, the next call throws and the catch only logs, so no sound plays.
            val mediaPlayer = MediaPlayer.create(
                this,
                Settings.System.DEFAULT_NOTIFICATION_URI
            )
            // The player releases itself when playback completes, so the activity keeps no
            // reference to it.
            mediaPlayer.setOnCompletionListener {
                releaseSuccessSoundPlayer(it)
            }
            mediaPlayer.start()
        } catch (e: Exception) {
            ScanLogger.instance.warning("ScanCodeActivity", "播放成功音效失败: ${e.message}")
        }
    }

    private fun releaseSuccessSoundPlayer(player: MediaPlayer) {
        player.release()
    }

    /**
     * 播放错误音效
     */
    private fun playErrorSound() {
        if (!scanConfig.uiConfig.enableSound) return

        try {
            // Uses the same sound source as playSuccessSound; the two methods differ only in their
            // log text.
            val mediaPlayer = MediaPlayer.create(
                this,
                Settings.System.DEFAULT_NOTIFICATION_URI
            )
            mediaPlayer.setOnCompletionListener {
                releaseErrorSoundPlayer(it)
            }
            mediaPlayer.start()
        } catch (e: Exception) {
            ScanLogger.instance.warning("ScanCodeActivity", "播放错误音效失败: ${e.message}")
        }
    }

    private fun releaseErrorSoundPlayer(player: MediaPlayer) {
        player.release()
    }

    /**
     * 触发震动反馈
     */
    private fun vibrateOnDetect() {
        if (!scanConfig.uiConfig.enableVibration) return

        // API 26 and above use a one-shot VibrationEffect of 100 ms at default amplitude. Older
        // versions call the deprecated vibrate(long) with the same 100 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrator = getSystemService(Vibrator::class.java)
            vibrator?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            val vibrator = getSystemService(Vibrator::class.java)
            @Suppress("DEPRECATION")
            vibrator?.vibrate(100)
        }
    }

    /**
     * 用户取消图片选择时调用
     */
    private fun onAlbumPickCancelled() {
        ScanLogger.instance.debug("ScanCodeActivity", "用户取消了图片选择，恢复相机扫描")
        resumeVideoFrameScanning()
    }

    /**
     * 单码检测完成，返回结果并关闭页面
     */
    fun onSingleCodeDetected(result: ScanResult.ScanResultSuccess) {
        // scanCompleted is set first, so frames arriving during the rest of this method are closed
        // without processing. pauseScanning then stops the camera before the callback closes the
        // screen.
        scanCompleted = true
        ScanLogger.instance.info("ScanCodeActivity", "单码检测完成，设置scanCompleted=true")

        pauseScanning()
        resetNoCodeCounter()

        val allCodes = result.detectedCodes.map { it.code }
        scanCallback.onSuccess(result.code, result.codeType.name, allCodes)
        finish()
    }

    /**
     * 处理相机多码检测结果
     */
    fun onMultiCodeDetected(codes: List<DetectedCode>) {
        // Unlike the single-code path, this method does not set scanCompleted. The camera is
        // paused and the session timeout is stopped, so the marker screen waits for a tap with no
        // time limit.
        ScanLogger.instance.debug("ScanCodeActivity", "开始处理多码检测: ${codes.size}个码")

        // 1. 停止相机
        pauseScanning()

        // 2. 停止超时检查
        stopTimeoutTimer()

        // 3. 震动和提示音
        if (scanConfig.uiConfig.enableVibration) {
            vibrateOnDetect()
        }
        if (scanConfig.uiConfig.enableSound) {
            playSuccessSound()
        }

        // 4. 显示码标记
        multiCodeShowing = true
        // The flag and the list must be set before markers are created. pauseScanning and
        // resumeVideoFrameScanning read multiCodeShowing, and finishWithCode reads detectedCodes.
        detectedCodes = codes

        // 更新状态提示
        scanCodeView.showStatusMessage("检测到${codes.size}个码，请点击选择", Color.parseColor("#B3007AFF"))

        // 创建码标记并添加到视图
        createCodeMarkers(codes)

        ScanLogger.instance.debug("ScanCodeActivity", "多码检测处理完成")
    }

    /**
     * 处理相册图片多码检测结果
     */
    private fun onImageMultiCodeDetected(bitmap: Bitmap, codes: List<DetectedCode>) {
        // Works like the camera multi-code path, except that the picked bitmap replaces the
        // preview and markers are placed against the bitmap. scanCallback.onSuccess plays sound
        // and vibration again once a code is chosen.
        ScanLogger.instance.debug("ScanCodeActivity", "开始处理相册图片多码检测: ${codes.size}个码")

        // 1. 震动和提示音
        if (scanConfig.uiConfig.enableVibration) {
            vibrateOnDetect()
        }
        if (scanConfig.uiConfig.enableSound) {
            playSuccessSound()
        }

        // 2. 显示相册选中的图片（相机已在openGalleryAfterPermission()中停止）
        multiCodeShowing = true
        detectedCodes = codes

        // 显示相册图片并在图片上显示码标记
        showSelectedImage(bitmap)

        // 更新状态提示
        scanCodeView.showStatusMessage("检测到${codes.size}个码，请点击选择", Color.parseColor("#B3007AFF"))

        // 创建码标记并添加到视图
        // 需要将码的坐标从图片坐标系转换到视图坐标系
        createImageCodeMarkers(codes, bitmap)

        ScanLogger.instance.debug("ScanCodeActivity", "相册图片多码检测处理完成")
    }

    /**
     * 创建码标记并添加到视图
     */
    private fun createCodeMarkers(codes: List<DetectedCode>) {
        ScanLogger.instance.debug("ScanCodeActivity", "开始创建码标记: ${codes.size}个码")

        // 清空现有标记
        clearCodeMarkers()

        // 为每个码创建标记
        codes.forEachIndexed { codeIndex, codeItem ->
            ScanLogger.instance.debug("ScanCodeActivity", "创建标记 $codeIndex: ${codeItem.code}")
            // Each marker passes back its own DetectedCode when tapped, so onCodeMarkerTapped
            // receives the exact item that marker shows.
            val marker = CodeMarker(this, codeItem) { selectedCode ->
                // 点击标记
                onCodeMarkerTapped(selectedCode)
            }

            // 设置位置
            val position = computeMarkerPosition(codeItem.frame)
            // x and y set the marker's top-left corner, which computeMarkerPosition has already
            // offset so the marker is centred on the code.
            marker.x = position.x
            marker.y = position.y

            // 先添加 marker 到父视图
            scanCodeView.addView(marker)
            codeMarkers.add(marker)

            // 先显示 marker，然后触发动画
            marker.postDelayed({
                // Animation starts are staggered by index; for example, the third marker (index 2)
                // animates 200 ms after the first.
                marker.showWithAnimation()
            }, codeIndex * 100L) // 错开动画时间
        }

        ScanLogger.instance.debug("ScanCodeActivity", "码标记创建完成: ${codeMarkers.size}个标记")
    }

    /**
     * 计算码标记位置（视图坐标系）
     */
    private fun computeMarkerPosition(frame: Rect): PointF {
        // 从 ScanCodeManager 获取当前扫描的图片（相机帧图片）
        val image = com.dortemex.scancode.ScanCodeManager.getInstance().getLastScannedImage()
        // Positions are computed against the last camera image held by ScanCodeManager. Without
        // one, every marker lands at the top-left corner (0, 0).
        if (image == null) {
            // 如果没有图片，返回默认位置
            return PointF(0f, 0f)
        }

        // 图片坐标系（相机帧图片）
        val imageHeight = image.height.toFloat()
        val imageWidth = image.width.toFloat()

        // 视图坐标系
        val viewWidth = scanCodeView.width.toFloat()
        val viewHeight = scanCodeView.height.toFloat()

        // 获取码的图片坐标（码框的中心点）
        val codeCenterX = frame.exactCenterX().toFloat()
        val codeCenterY = frame.exactCenterY().toFloat()

        // 相机帧旋转到视图方向：视图X对应 图片高度 - 码中心Y，视图Y对应 码中心X
        val flippedX = imageHeight - codeCenterY
        // The frame is a quarter turn from the portrait view, so a code centre (cx, cy) becomes
        // (imageHeight − cy, cx) before scaling.
        val flippedY = codeCenterX

        // 宽高比例（旋转后图片宽为 imageHeight，高为 imageWidth）
        val imageRatio = imageHeight / imageWidth
        val viewRatio = viewWidth / viewHeight

        var viewX: Float
        var viewY: Float

        // Reproduces the preview's fill-centre crop. For example, a 640×480 frame in a 1080×2340
        // view gives ratio 0.75 > 0.46 and scale 2340/640 = 3.656; a code centred at (320, 240)
        // rotates to (240, 320) and maps to (877.5 − 337.5, 1170) = (540, 1170), the centre of the
        // view.
        if (imageRatio > viewRatio) {
            // 图片更宽，按高度缩放，X轴居中裁剪
            val scale = viewHeight / imageWidth
            viewX = flippedX * scale - (imageHeight * scale - viewWidth) / 2f
            viewY = flippedY * scale
        } else {
            // 图片更高，按宽度缩放，Y轴居中裁剪
            val scale = viewWidth / imageHeight
            viewX = flippedX * scale
            viewY = flippedY * scale - (imageWidth * scale - viewHeight) / 2f
        }

        // 标记偏移量为30dp，使标记中心对准码框中心
        val markerOffset = 30 * resources.displayMetrics.density

        // 标记尺寸为两倍偏移量，确保标记不会超出视图边界
        val markerSizePx = 2 * markerOffset

        // The top-left corner is clamped so the whole 60dp marker stays inside the view. At
        // density 3 the offset is 90 px, so viewX 540 gives markerX 450, and the largest allowed X
        // is viewWidth − 180.
        val markerX = Math.max(0f, Math.min(viewX - markerOffset, viewWidth - markerSizePx))
        val markerY = Math.max(0f, Math.min(viewY - markerOffset, viewHeight - markerSizePx))

        // 返回标记坐标，使其中心对准计算出的视图坐标
        return PointF(markerX, markerY)
    }

    /**
     * 清除所有码标记
     */
    private fun clearCodeMarkers() {
        codeMarkers.forEach { marker ->
            scanCodeView.removeView(marker)
        }
        codeMarkers.clear()
    }

    /**
     * 点击码标记
     */
    private fun onCodeMarkerTapped(codeItem: DetectedCode) {
        // 高亮被点击的标记
        codeMarkers.forEach { marker ->
            if (marker.codeItem.code == codeItem.code) {
                // Markers are matched by code value, so two markers carrying the same decoded text
                // both highlight.
                marker.highlightWithAnimation()
            }
        }

        // 短暂延迟后完成选择
        scanCodeView.postDelayed({
            // The 300 ms delay lets the highlight animation play before the screen closes. The
            // Runnable is posted on scanCodeView rather than mainHandler, so it is not tracked in
            // pendingTasks.
            finishWithCode(codeItem)
        }, 300)
    }

    /**
     * 完成码选择
     */
    private fun finishWithCode(codeItem: DetectedCode) {
        // 清除标记
        clearCodeMarkers()
        // 隐藏选中的图片，显示视频帧
        showPreviewHideImage()

        // 创建所有码列表
        val allCodes = detectedCodes.map { it.code }

        // The tapped code is reported together with the whole detected list. For example, tapping
        // B among A, B and C sends code B with allCodes [A, B, C].
        scanCallback.onSuccess(codeItem.code, codeItem.codeType.name, allCodes)
        finish()
    }

    /**
     * 创建相册图片的码标记
     */
    private fun createImageCodeMarkers(codes: List<DetectedCode>, bitmap: Bitmap) {
        ScanLogger.instance.debug("ScanCodeActivity", "开始创建相册图片码标记: ${codes.size}个码")

        // 清空现有标记
        clearCodeMarkers()

        // 为每个码创建标记
        codes.forEachIndexed { codeIndex, codeItem ->
            ScanLogger.instance.debug("ScanCodeActivity", "创建相册图片标记 $codeIndex: ${codeItem.code}")
            val marker = CodeMarker(this, codeItem) { selectedCode ->
                // 点击标记
                onCodeMarkerTapped(selectedCode)
            }

            // 设置位置
            val position = computeImageMarkerPosition(codeItem.frame, bitmap)
            // Gallery bitmaps are not rotated like camera frames, so computeImageMarkerPosition
            // maps straight from bitmap pixels.
            marker.x = position.x
            marker.y = position.y

            // 先添加 marker 到父视图
            scanCodeView.addView(marker)
            codeMarkers.add(marker)

            // 先显示 marker，然后触发动画
            marker.postDelayed({
                marker.showWithAnimation()
            }, codeIndex * 100L) // 错开动画时间
        }

        ScanLogger.instance.debug("ScanCodeActivity", "相册图片码标记创建完成: ${codeMarkers.size}个标记")
    }

    /**
     * 计算相册图片码标记位置（视图坐标系）
     */
    private fun computeImageMarkerPosition(frame: Rect, bitmap: Bitmap): PointF {
        // 图片坐标系（相册图片）
        val imageWidth = bitmap.width.toFloat()
        val imageHeight = bitmap.height.toFloat()

        // 视图坐标系
        val viewWidth = selectedImageView.width.toFloat()
        val viewHeight = selectedImageView.height.toFloat()

        // 获取码的图片坐标（码框的中心点）
        val markerX = frame.exactCenterX().toFloat()
        val markerY = frame.exactCenterY().toFloat()

        // 宽高比例
        val imageRatio = imageWidth / imageHeight
        val viewRatio = viewWidth / viewHeight

        var viewX: Float
        var viewY: Float

        // Matches CENTER_CROP on selectedImageView, with no rotation. For example, a 1000×1000
        // bitmap in a 1080×2340 view has ratio 1 > 0.46 and scale 2.34; a code centred at (500,
        // 200) maps to (1170 − 630, 468) = (540, 468).
        if (imageRatio > viewRatio) {
            // 图片更宽，按高度缩放，X轴居中裁剪
            val scale = viewHeight / imageHeight
            viewX = markerX * scale - (imageWidth * scale - viewWidth) / 2f
            viewY = markerY * scale
        } else {
            // 图片更高，按宽度缩放，Y轴居中裁剪
            val scale = viewWidth / imageWidth
            viewX = markerX * scale
            viewY = markerY * scale - (imageHeight * scale - viewHeight) / 2f
        }

        // 标记偏移量为30dp，使标记中心对准码框中心
        val markerOffset = 30 * resources.displayMetrics.density

        // 标记尺寸为两倍偏移量，确保标记不会超出视图边界
        val markerSizePx = 2 * markerOffset

        val safeViewX = Math.max(0f, Math.min(viewX - markerOffset, viewWidth - markerSizePx))
        val safeViewY = Math.max(0f, Math.min(viewY - markerOffset, viewHeight - markerSizePx))

        // 返回位置
        return PointF(safeViewX, safeViewY)
    }

    /**
     * 重置连续未检测码计数
     */
    private fun resetNoCodeCounter() {
        noCodeDetectedCount = 0
        ScanLogger.instance.debug("ScanCodeActivity", "检测到码，重置连续未检测到码计数")
    }

    /**
     * 暂停扫码过程
     */
    private fun pauseScanning() {
        // 立即停止相机
        cameraManager.stopCamera()
        // 更新UI状态
        scanCodeView.updateScanState(false)

        // 未显示多码选择界面时清除码标记
        if (!multiCodeShowing) {
            // Markers are kept while the multi-code selection is showing, so pausing at that point
            // does not wipe out the choices.
            clearCodeMarkers()
        }
    }


    /**
     * 清理所有Handler延迟任务
     * 防止内存泄漏
     */
    private fun clearHandlerTasks() {
        // Each tracked Runnable is removed from mainHandler. The set is emptied even if a removal
        // throws, so later calls start from an empty set.
        try {
            ScanLogger.instance.debug("ScanCodeActivity", "清理待执行的Handler任务，共${pendingTasks.size}个")
            pendingTasks.forEach { task ->
                mainHandler.removeCallbacks(task)
            }
            pendingTasks.clear()
            ScanLogger.instance.debug("ScanCodeActivity", "Handler任务清理完成")
        } catch (e: Exception) {
            ScanLogger.instance.error("ScanCodeActivity", "清理Handler任务时发生异常: ${e.message}")
            pendingTasks.clear()
        }
    }
    
    /**
     * 启动超时检查
     * 如果在配置的超时时间之后未扫描到二维码，则自动关闭扫码页面
     */
    private fun startTimeoutTimer() {
        // 如果超时时间设置为0或负数，则不启用超时检查
        if (scanConfig.sessionTimeout <= 0) {
            ScanLogger.instance.info("ScanCodeActivity", "超时时间设置为${scanConfig.sessionTimeout}，不启用超时检查机制")
            return
        }

        // sessionTimeout is in seconds; for example, 30 gives 30000 ms.
        val timeoutMillis = scanConfig.sessionTimeout * 1000L
        ScanLogger.instance.info("ScanCodeActivity", "开始超时检查，超时时间: ${scanConfig.sessionTimeout}秒 (${timeoutMillis}毫秒)")

        // 如果有Timer正在运行，先停止
        if (this.timeoutTimer != null) {
            ScanLogger.instance.debug("ScanCodeActivity", "停止现有Timer，准备重新创建")
            // Any running timer is cancelled first, so restarting never leaves two timeouts
            // scheduled.
            stopTimeoutTimer()
        }
        this.timeoutStartMillis = System.currentTimeMillis()
        this.timeoutTimer = Timer()
        // A TimerTask runs on the Timer's own background thread, which is why onScanSessionTimeout
        // switches to the UI thread before touching the camera or views.
        this.timeoutTimer?.schedule(object : TimerTask() {
            override fun run() {
                ScanLogger.instance.info("ScanCodeActivity", "Timer触发，开始执行超时处理")
                onScanSessionTimeout()
            }
        }, timeoutMillis)

        ScanLogger.instance.debug("ScanCodeActivity", "超时检查Timer已启动，将在${scanConfig.sessionTimeout}秒 (${timeoutMillis}毫秒)后触发")
    }
    
    /**
     * 停止超时检查
     */
    private fun stopTimeoutTimer() {
        try {
            if (this.timeoutTimer != null) {
                ScanLogger.instance.debug("ScanCodeActivity", "正在停止超时检查Timer")
                // cancel ends the timer so no pending task fires, purge drops cancelled tasks from
                // its queue, and the field is nulled so startTimeoutTimer finds no timer.
                this.timeoutTimer?.cancel()
                this.timeoutTimer?.purge()
                this.timeoutTimer = null
                ScanLogger.instance.debug("ScanCodeActivity", "超时检查Timer已停止并清理")
            } else {
                ScanLogger.instance.debug("ScanCodeActivity", "超时检查Timer为null，无需停止")
            }
        } catch (e: Exception) {
            ScanLogger.instance.error("ScanCodeActivity", "停止超时检查Timer时发生异常: ${e.message}")
            this.timeoutTimer = null
        }
        this.timeoutStartMillis = 0L
    }

    /**
     * 重新启动超时检查
     * 用户从相册或手动输入返回后，重新计时
     */
    private fun restartTimeoutCheck() {
        ScanLogger.instance.debug("ScanCodeActivity", "重新启动超时检查")
        // A full new window starts from now; time spent before the pause is not carried over.
        startTimeoutTimer()
    }
    
    /**
     * 处理扫码会话超时
     * 当超过配置的超时时间仍未扫描到二维码时调用
     */
    private fun onScanSessionTimeout() {
        ScanLogger.instance.warning("ScanCodeActivity", "扫描会话超时，超时时间: ${scanConfig.sessionTimeout}秒")

        // On the UI thread, the camera is stopped only if cameraManager was assigned, because the
        // timeout can fire while the permission prompt is still open. Error 1003 is then reported
        // through handleFatalError.
        runOnUiThread {
            try {
                // 停止相机扫描
                if (::cameraManager.isInitialized) {
                    cameraManager.stopCamera()
                }

                // 使用 ScanResult 统一定义超时错误
                val result = ScanResult.ScanResultFailure(
                    errorCode = 1003,
                    errorMessage = "扫描会话超时，超时时间: ${scanConfig.sessionTimeout}秒"
                )
                handleFatalError(result)

                ScanLogger.instance.info("ScanCodeActivity", "准备关闭扫码页面")
                finish()

            } catch (e: Exception) {
                ScanLogger.instance.error("ScanCodeActivity", "执行超时回调时发生异常: ${e.message}")
            }
        }
    }

    // ==================== 手动输入处理 ====================

    /**
     * 打开手动输入页面
     */
    private fun openManualInput() {
        ScanLogger.instance.info("ScanCodeActivity", "用户点击手动输入按钮")

        // 先停止相机，避免打开子页面时相机继续工作
        try {
            // If stopCamera throws, forceStopCamera is the fallback. In either case the camera,
            // the scanning state and the timeout are all stopped before ManualInputActivity opens.
            cameraManager.stopCamera()
            ScanLogger.instance.debug("ScanCodeActivity", "相机已停止")
        } catch (e: Exception) {
            ScanLogger.instance.error("ScanCodeActivity", "停止相机失败: ${e.message}")
            // 强制停止相机
            cameraManager.forceStopCamera()
        }

        // 更新UI状态
        scanCodeView.updateScanState(false)

        // 停止超时检测，用户主动暂停扫描
        stopTimeoutTimer()

        // 标记进入手动输入
        fromManualInput = true

        // 启动手动输入页面（请求码2001）
        startActivityForResult(
            Intent(this, ManualInputActivity::class.java),
            2001
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 1001 is the gallery pick handled by ImagePicker, and request 2001 is
        // ManualInputActivity. Within 2001, result 1001 means text was entered and 1002 means
        // input was cancelled; any other result code takes no action.
        when (requestCode) {
            // 相册选图
            1001 -> {
                ScanLogger.instance.debug("ScanCodeActivity", "onActivityResult: 相册选择结果")
                // A null bitmap is treated as a cancelled pick and resumes camera scanning.
                ImagePicker.handlePickImageResult(requestCode, resultCode, data, this) { bitmap ->
                    if (bitmap != null) {
                        handleSelectedImage(bitmap)
                    } else {
                        onAlbumPickCancelled()
                    }
                }
            }
            // 手动输入
            2001 -> {
                ScanLogger.instance.debug("ScanCodeActivity", "onActivityResult: 手动输入结果")
                when (resultCode) {
                    // 输入完成
                    1001 -> {
                        // A missing input_text extra defaults to an empty string, which is still
                        // recorded and reported as a success.
                        val manualInputText = data?.getStringExtra("input_text") ?: ""
                        ScanLogger.instance.info("ScanCodeActivity", "手动输入完成: $manualInputText")

                        // 记录手动输入成功的性能数据
                        recordSuccessPerformance("success", ScanResult.ScanResultSuccess(
                            manualInputText,
                            ScanCodeType.MANUAL_INPUT,
                            1.0f
                        ))

                        // 委托给ScanCodeManager处理结果
                        scanCallback.onSuccess(manualInputText, "manual_input", listOf(manualInputText))
                        finish()
                    }
                    // 取消输入
                    1002 -> {
                        ScanLogger.instance.info("ScanCodeActivity", "用户取消手动输入")
                        // 用户取消手动输入，标记并恢复扫码
                        fromManualInput = false
                        // fromManualInput is cleared before restoring, so later performance
                        // records no longer report Input.
                        restoreCameraAndTimeout()
                    }
                }
            }
        }
    }

    /**
     * 恢复相机和超时计时
     */
    private fun restoreCameraAndTimeout() {
        ScanLogger.instance.debug("ScanCodeActivity", "恢复相机和超时计时")

        lifecycleScope.launch {
            // Waits 300 ms before any camera call. If CameraManager still reports running, it is
            // force-stopped with a further 200 ms wait. restartTimeoutCheck is called right after
            // this launch, not after the camera is back.
            try {
                // 添加延迟，确保之前的操作完成
                delay(300)

                // 检查相机是否已在运行
                if (cameraManager.isCameraRunning) {
                    ScanLogger.instance.warning("ScanCodeActivity", "相机仍在运行，强制停止")
                    cameraManager.forceStopCamera()
                    delay(200) // 等待强制停止完成
                }

                // 重新初始化相机
                cameraManager.initCamera(
                    this@ScanCodeActivity,
                    this@ScanCodeActivity,
                    scanConfig,
                    previewView
                )
                cameraManager.startCamera(scanConfig)

                // 更新UI状态
                scanCodeView.updateScanState(true)

                ScanLogger.instance.debug("ScanCodeActivity", "相机恢复成功")

            } catch (e: Exception) {
                ScanLogger.instance.error("ScanCodeActivity", "相机恢复失败: ${e.message}")
                Toast.makeText(
                    this@ScanCodeActivity,
                    "相机恢复失败: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()

                // 相机恢复失败，尝试重新初始化业务逻辑
                try {
                    ScanLogger.instance.info("ScanCodeActivity", "尝试重新初始化业务逻辑")
                    // On a first failure, the business layer is reset and initBusiness relaunches
                    // its init in a separate coroutine that this block does not wait for. The
                    // camera is then tried once more.
                    scanBusiness.reset()
                    initBusiness()

                    // 重新初始化相机
                    cameraManager.initCamera(
                        this@ScanCodeActivity,
                        this@ScanCodeActivity,
                        scanConfig,
                        previewView
                    )
                    cameraManager.startCamera(scanConfig)
                    scanCodeView.updateScanState(true)

                    ScanLogger.instance.info("ScanCodeActivity", "业务逻辑重新初始化成功")

                } catch (e2: Exception) {
                    ScanLogger.instance.error("ScanCodeActivity", "业务逻辑重新初始化失败: ${e2.message}")

                    // 所有恢复尝试都失败，显示错误并关闭页面
                    val result = ScanResult.ScanResultFailure(
                        errorCode = 2007,
                        errorMessage = "相机恢复失败，请重新进入扫码页面"
                    )
                    // Code 2007 is not one of the codes on which scanCallback.onFailure closes the
                    // screen, so finish is called explicitly below.
                    handleFatalError(result)

                    // 关闭页面让用户重新进入
                    finish()
                }
            }
        }

        // 重新启动超时计时
        restartTimeoutCheck()
    }


    /**
     * 处理错误分类
     */
    fun handleScanError(result: ScanResult.ScanResultFailure) {
        val errorClassifier = ErrorClassifier.instance
        
        // 默认的连续未检测到码处理
        if (result.errorCode == 1004) {
            // Only error 1004 advances the no-code counter, and it is still classified below like
            // any other code.
            incrementNoCodeCounter()
        }
        
        // 记录错误分类
        errorClassifier.logErrorClassification(result.errorCode, result.errorMessage)
        
        val category = errorClassifier.classifyError(result.errorCode)
        val description = errorClassifier.getErrorDescription(result.errorCode)
        
        ScanLogger.instance.info("ScanCodeActivity", "错误分类: ${category.description}, 错误: $description")
        
        // NORMAL_FAILURE does nothing, so scanning simply continues. RETRYABLE_ERROR goes through
        // the retry and fallback logic, and FATAL_ERROR ends the session as a failure.
        when (category) {
            ScanCodeErrorCategory.NORMAL_FAILURE -> {
                // 正常失败：不计入重试次数，继续扫描
                ScanLogger.instance.debug("ScanCodeActivity", "正常失败，不计入重试次数: ${result.errorMessage}")
            }
            
            ScanCodeErrorCategory.RETRYABLE_ERROR -> {
                // 可重试错误：检查次数限制后重试
                handleRetryableError(result)
            }
            
            ScanCodeErrorCategory.FATAL_ERROR -> {
                // 致命错误：立即停止扫描
                handleFatalError(result)
            }
        }
    }
    
    /**
     * 增加连续未检测到码计数
     */
    private fun incrementNoCodeCounter() {
        noCodeDetectedCount++
        ScanLogger.instance.warning("ScanCodeActivity", "连续未检测码(${noCodeDetectedCount}次)")

        // 检查是否达到阈值
        if (noCodeDetectedCount >= scanConfig.noCodeDetectedThreshold) {
            // For example, with a threshold of 5, the 5th consecutive 1004 shows the tip and
            // resets the count, so the tip appears again after 5 more such failures.
            ScanLogger.instance.warning("ScanCodeActivity", "连续未检测到码达到阈值(${scanConfig.noCodeDetectedThreshold}次)，触发用户提示")
            showNoCodeTip()
        }
    }

    /**
     * 连续未检测到码阈值达到时，显示用户提示
     */
    private fun showNoCodeTip() {
        // 提示后重置计数
        val count = noCodeDetectedCount
        // The count is captured before the reset, so the tip shows the number actually reached.
        noCodeDetectedCount = 0
        showContinuousNoCodeTip(count)

        ScanLogger.instance.info("ScanCodeActivity", "连续未检测到码(${count}次)，显示用户提示")
    }

    /**
     * 处理可重试错误（场景内重试用尽后切换配置重试）
     */
    private fun handleRetryableError(result: ScanResult.ScanResultFailure) {
        // After the overall canRetry gate, the method either retries in the current scene or asks
        // MultiAlgorithmConfig for a fallback. That fallback is applied only if ScanStateMachine
        // accepts it; otherwise a plain delayed retry is recorded. An accepted config change
        // always takes effect through a delayed reinitializeWithNewConfig.
        val stateMachine = ScanStateMachine.instance
        val configManager = MultiAlgorithmConfig.instance

        // 检查是否可以重试
        if (!stateMachine.canRetry()) {
            ScanLogger.instance.warning("ScanCodeActivity", "重试次数已达上限")
            stateMachine.transitionToState(ScanCodeState.FAILURE, "重试次数已达上限")
            return
        }

        // 记录重试信息
        retryCount++
        lastErrorMessage = result.errorMessage

        // 检查当前场景是否还可以在当前场景内重试
        if (stateMachine.shouldRetryInCurrentScene()) {
            // 在当前场景内重试（默认逻辑）
            ScanLogger.instance.info("ScanCodeActivity", "场景内重试 - ${stateMachine.getCurrentSceneRetryCount()}")
            stateMachine.transitionToState(ScanCodeState.RETRYING, "场景内重试")

            // 记录重试次数
            stateMachine.recordRetry()
            return
        }

        // 当前场景重试次数已达上限，尝试切换到下一个场景
        val fallbackConfig = configManager.adjustConfigForFailure(scanConfig, result.errorMessage)

        // adjustConfigForFailure returns the next config to try. Comparing scanScene decides
        // between a scene switch and a tweak within the same scene.
        if (fallbackConfig.scanScene != scanConfig.scanScene) {
            // 可以切换配置，使用新配置重试
            if (stateMachine.canAdjustToConfig(fallbackConfig)) {
                val previousScene = scanConfig.scanScene
                // scanConfig is replaced immediately, so frames processed before the delayed
                // reinit already pass the new config to processFrame.
                scanConfig = fallbackConfig
                stateMachine.setCurrentConfig(fallbackConfig)

                // 配置调整状态转换
                stateMachine.transitionToState(ScanCodeState.ADJUSTING, "场景内重试失败，切换场景")
                ScanLogger.instance.info("ScanCodeActivity", "场景切换: ${previousScene.description} -> ${fallbackConfig.scanScene.description}")

                // 记录配置调整
                stateMachine.recordConfigAdjustment(fallbackConfig, result.errorMessage, "scene_switch")

                // 延迟后使用新配置重新初始化
                val delayMs = stateMachine.getCurrentConfigRetryDelay()
                val retryTask = Runnable {
                    reinitializeWithNewConfig(fallbackConfig)
                }
                pendingTasks.add(retryTask)
                // The task is tracked in pendingTasks so that onDestroy can cancel it if the
                // screen closes during the delay.
                mainHandler.postDelayed(retryTask, delayMs)
            } else {
                // 配置调整受限，继续重试
                ScanLogger.instance.warning("ScanCodeActivity", "无法切换场景，仅进行重试")
                stateMachine.transitionToState(ScanCodeState.RETRYING, "配置调整受限，仅重试")
                stateMachine.recordRetry()

                val delayMs = stateMachine.getCurrentConfigRetryDelay()
                val retryTask = Runnable {
                    // 继续扫描
                    ScanLogger.instance.debug("ScanCodeActivity", "延迟重试完成，继续扫描")
                }
                pendingTasks.add(retryTask)
                mainHandler.postDelayed(retryTask, delayMs)
            }
        } else {
            // 场景未变化，尝试在当前场景下调整配置
            if (stateMachine.canAdjustToConfig(fallbackConfig)) {
                // A same-scene adjustment swaps the config without calling transitionToState,
                // recordRetry or recordConfigAdjustment, unlike the other branches.
                scanConfig = fallbackConfig
                stateMachine.setCurrentConfig(fallbackConfig)

                // 延迟后使用新配置重新初始化
                val delayMs = stateMachine.getCurrentConfigRetryDelay()
                val retryTask = Runnable {
                    reinitializeWithNewConfig(fallbackConfig)
                }
                pendingTasks.add(retryTask)
                mainHandler.postDelayed(retryTask, delayMs)
            } else {
                // 配置调整受限，继续重试
                stateMachine.transitionToState(ScanCodeState.RETRYING, "配置调整受限，仅重试")
                stateMachine.recordRetry()

                val delayMs = stateMachine.getCurrentConfigRetryDelay()
                val retryTask = Runnable {
                    // 继续扫描
                    ScanLogger.instance.debug("ScanCodeActivity", "延迟重试完成，继续扫描")
                }
                pendingTasks.add(retryTask)
                mainHandler.postDelayed(retryTask, delayMs)
            }
        }
    }
    
    /**
     * 处理致命错误
     */
    private fun handleFatalError(result: ScanResult.ScanResultFailure) {
        // The steps run in order: state machine to FAILURE, timer stopped, scanCallback.onFailure,
        // which may call finish, and then the failure record. Calling finish does not stop this
        // method, so the record is still written afterward.
        val stateMachine = ScanStateMachine.instance

        ScanLogger.instance.error("ScanCodeActivity", "致命错误: ${result.errorMessage}，停止扫描")
        stateMachine.transitionToState(ScanCodeState.FAILURE, "致命错误: ${result.errorMessage}")

        // 停止超时检查
        stopTimeoutTimer()

        // 委托给回调处理失败结果
        scanCallback.onFailure(result.errorCode, result.errorMessage)

        // 结束性能监控会话（失败状态）
        endPerformanceWithFailure("failure", result)
    }
    
    /**
     * 使用新配置重新初始化
     */
    private fun reinitializeWithNewConfig(newConfig: ScanCodeConfig) {
        ScanLogger.instance.info("ScanCodeActivity", "使用新配置重新初始化")

        // 重置业务逻辑
        lifecycleScope.launch {
            // The business reset and init and the camera restart run in two separate coroutines,
            // so a failure in one is only logged and does not stop the other.
            try {
                scanBusiness.reset()
                scanBusiness.init(this@ScanCodeActivity, newConfig, scanCallback)
                ScanLogger.instance.debug("ScanCodeActivity", "业务逻辑重新初始化成功")
            } catch (e: Exception) {
                ScanLogger.instance.error("ScanCodeActivity", "业务逻辑重新初始化失败: ${e.message}")
            }
        }

        lifecycleScope.launch {
            try {
                cameraManager.initCamera(this@ScanCodeActivity, this@ScanCodeActivity, newConfig, previewView)
                // startCamera receives scanConfig, which handleRetryableError set to newConfig
                // before posting this task.
                cameraManager.startCamera(scanConfig)
                ScanLogger.instance.debug("ScanCodeActivity", "相机重新初始化成功")
            } catch (e: Exception) {
                ScanLogger.instance.error("ScanCodeActivity", "相机重新初始化失败: ${e.message}")
            }
        }
    }

    /**
     * 记录失败性能数据（包含完整的耗时和质量信息）
     */
    private fun endPerformanceWithFailure(event: String, result: ScanResult.ScanResultFailure) {
        // 检查会话是否已经被清理，如果已被清理则跳过
        if (ScanLogger.instance.currentSessionId.isEmpty()) {
            return
        }

        // 尝试重新记录一次CPU和内存数据
        PerformanceMonitor.recordCpuAndMemory()

        val scanSceneDescription = scanConfig.scanScene.description
        val eventSource = scanConfig.algorithmEngine.description
        // 准备其他字段
        val imageSource = when {
            fromManualInput -> "Input"
            fromAlbum -> "Photo"
            else -> "Scan"
        }

        // 从 result 或成员变量获取质量数据（优先使用 result 中的数据）
        val actualImageQualityBefore = result.imageQualityBefore
            ?: this.imageQualityBefore
            ?: ScanCodeImageQuality(5, 5, 5)
        // The fallbacks match recordSuccessPerformance. The differences are empty code fields plus
        // the errorCode and errorMessage taken from the result.
        val actualImageQualityAfter = result.imageQualityAfter
            ?: this.imageQualityAfter
            ?: ScanCodeImageQuality(5, 5, 5)

        // 从 result 或成员变量获取算法耗时数据
        val actualImageProcessTime = if (result.imageProcessTime > 0) {
            result.imageProcessTime
        } else {
            this.imageProcessTime
        }
        val actualAlgorithmProcessTime = if (result.algorithmProcessTime > 0) {
            result.algorithmProcessTime
        } else {
            this.algorithmProcessTime
        }

        // 从 result 获取总处理时间
        val totalProcessTime = if (result.processingTime > 0) {
            result.processingTime
        } else {
            0L // 扫描失败时默认为0
        }

        ScanLogger.instance.recordScanPerformance(
            imageProcessTime = actualImageProcessTime,
            imageQualityBefore = actualImageQualityBefore,
            imageQualityAfter = actualImageQualityAfter,
            algorithmProcessTime = actualAlgorithmProcessTime,
            algorithmType = eventSource,
            memoryUsed = PerformanceStats.memoryUsedMax,
            cpuUsage = PerformanceStats.cpuUsedMax,
            event = event,
            detectedCode = "",
            detectedCodeType = "",
            allDetectedCodes = emptyList(),
            allDetectedCodeTypes = emptyList(),
            imageSource = imageSource,
            scanScene = scanSceneDescription,
            eventSource = result.algorithmSource.description,
            totalProcessTimeMs = totalProcessTime,
            errorCode = result.errorCode,
            errorMessage = result.errorMessage
        )

        ScanLogger.instance.endSession()

        // 清理CPU和内存数据
        PerformanceMonitor.clearCpuAndMemroyData()
        ScanLogger.instance.debug("ScanCodeActivity", "结束性能监控会话")
    }

    /**
     * 连续未检测码提示
     */
    private fun showContinuousNoCodeTip(count: Int) {
        // The multi-line tip is rebuilt on each call with the count passed in, and it replaces the
        // current status message on scanCodeView.
        val tip = buildString {
            append("📱 扫码操作建议\n")
            append("🔢 连续未识别: $count 次\n\n")
            append("💡 建议操作：\n")
            append("• 保持手机稳定，确保码在取景框内\n")
            append("• 确保光线充足，调整距离（10-30cm）\n")
            append("• 检查码是否清晰完整，尝试开启闪光灯\n")
        }

        scanCodeView.showStatusMessage(tip, Color.parseColor("#B3FFA500"))  // 0.7透明度
    }
}
