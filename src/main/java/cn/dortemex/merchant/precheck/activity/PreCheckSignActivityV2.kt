/*
 * Full-screen signing screen where a technician or customer draws a signature that is saved,
 * uploaded and then recorded against the check. The sign type from the launching intent sets the
 * title and hint text. For customer signatures it also loads the pre-check summary through the
 * base class. Saving runs only after storage permission is granted. The drawing becomes PNG bytes,
 * is downscaled, written to a file, compressed and uploaded, and on success is passed to
 * PreCheckManager before the screen closes with a result.
 */
package cn.dortemex.merchant.precheck.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.precheck.PreCheckManager
import cn.dortemex.merchant.precheck.SignType

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.image.compress.ImageCompressor
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.lib.widget.view.PaintView
import com.dortemex.android.midlib.lanhu.analytics.TrackHelper
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper
import com.dortemex.android.midlib.lanhu.upload.UploadHelper
import com.dortemex.android.platform.upload.model.UploadResultResponse
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.thbase.lanhu.util.FileUtil

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class PreCheckSignActivityV2 : BaseSignActivityV2(), View.OnClickListener {
    companion object {

        /**
         * Launches with signType and checkId extras, then runs openTransparent on the launching
         * activity.
         */
        fun startActivity(activity: TuhuShopBaseActivity, signType: Int, checkId: String) {
            activity.run {
                startActivity(
                    Intent(this, PreCheckSignActivityV2::class.java)
                        .putExtra("signType", signType)
                        .putExtra("checkId", checkId)
                )
                openTransparent()
            }
        }
    }

    /**
     * Decoded signature, set during save only when the pad reports a drawing.
     */
    private var signBitmap: Bitmap? = null
    /**
     * Read lazily from the intent; a missing extra gives 0, which matches CUSTOMER_REFUSE.
     */
    private val signType : Int by lazy { intent.getIntExtra("signType", 0) }

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        // 全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        setContentView(R.layout.activity_three_check_sign)
        // Only checkId comes from the intent; recId stays null here, so the pre-check count
        // request sends an empty recId.
        checkId = intent.getStringExtra("checkId")
        setupViews()
        TrackHelper.trackShowElement("before_check_loaded_show", "/welcome/arriveShopDetail", "到店详情 - 预检签字页加载", "showElement")
    }

    private fun setupViews() {
        findViewById<View>(R.id.back).setOnClickListener(this)
        findViewById<View>(R.id.save).setOnClickListener(this)
        findViewById<View>(R.id.clear).setOnClickListener(this)
        when (currentSignType()) {
            SignType.TECH_SIGNATURE.type -> {
                findViewById<TextView>(R.id.tv_title).text = "预检报告确认（技师签字）"
                findViewById<PaintView>(R.id.paintView).setHintText("请技师签字")
            }
            SignType.CUSTOMER_SIGNATURE.type -> {
                // Status must be set before initCheckInfo, because both the detail link and the
                // count request branch on it.
                status = "CheckFirst"
                initCheckInfo()
                findViewById<TextView>(R.id.tv_title).text = "预检报告确认（客户签字）"
                findViewById<PaintView>(R.id.paintView).setHintText("请客户签字")
                findViewById<TextView>(R.id.tv_name).text = "您的爱车在预检中发现："
                findViewById<TextView>(R.id.tv_tip).text = "请确认已知晓预检内容后签字："
            }
            SignType.CUSTOMER_REFUSE.type -> {
                findViewById<PaintView>(R.id.paintView).setHintText("请客户签字")
                findViewById<TextView>(R.id.tv_title).text = "拒绝预检（客户签字）"
            }
        }
    }

    /**
     * Hides the preview image and returns the pad to an empty, drawable state with its drawn flag
     * cleared, so the next save needs a new signature.
     */
    private fun resetSignPad() {
        findViewById<ImageView>(R.id.iv_sign).visibility = View.GONE
        findViewById<PaintView>(R.id.paintView).visibility = View.VISIBLE
        findViewById<PaintView>(R.id.paintView).clear(true)
        findViewById<PaintView>(R.id.paintView).setHasdraw(false)
        findViewById<PaintView>(R.id.paintView).setIscandraw(true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finishTransparent()
            R.id.clear -> resetSignPad()
            // Saving proceeds only once storage permission is granted; a cancelled request does
            // nothing further.
            R.id.save ->
                PermissionHelper.requestStorage(this, object : PermissionCallback() {
                    override fun onHasPermission() {
                        saveSignatureAndUpload()
                    }

                    override fun onUserCancelPermission(vararg permission: String) {
                        return
                    }
                }
                )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Keeps the file path so the local image is deleted after the upload finishes, whether it
     * succeeds or fails.
     */
    inner class UploadCallback(private val signActivity: PreCheckSignActivityV2, private val path: String) : UploadHelper.Callback {
        override fun success(resultResponse: UploadResultResponse) {
            try {
                signActivity.dismissLoading()
                // The uploaded URL is stored for the current sign type. Only the completion block
                // sets RESULT_OK with type 0 and closes the screen.
                PreCheckManager.Instance.getInstance().saveSignature(
                    signActivity,
                    signActivity.checkId ?: "",
                    signActivity.currentSignType(),
                    resultResponse.url
                ) {
                    setResult(RESULT_OK, Intent().putExtra("type", 0))
                    finishTransparent()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            FileUtil.deleteFile(path)
        }

        override fun failed(msg: String) {
            signActivity.dismissLoading()
            signActivity.showToast(msg)
            FileUtil.deleteFile(path)
        }

        override fun Progress(progress: Long, total: Long) {}
    }

    private fun uploadSignature(path: String) {
        // Shows a loading state that UploadCallback dismisses on both outcomes.
        loading()
        UploadHelper.startNotRefreshToken(
            path,
            UploadCallback(this, path),
            UploadConfig.Type.IMG,
            UploadConfig.UploadBizType.shoporder
        )
    }

    private fun saveSignatureAndUpload() {
        // A visible preview image means save just closes the screen without uploading.
        if (findViewById<ImageView>(R.id.iv_sign).visibility == View.VISIBLE) {
            finishTransparent()
            return
        }
        // An untouched pad is rejected with a prompt before any bitmap or file work.
        if (!findViewById<PaintView>(R.id.paintView).isHasdraw()) {
            showToast("请先签名")
            return
        }
        val bit = findViewById<PaintView>(R.id.paintView).saveBmpToPngByte()
        AppLog.i("bit.length " + bit.size / 1024 + "kb")
        val options = BitmapFactory.Options()
        // inSampleSize 2 halves each dimension: a 1080x600 drawing decodes to 540x300, a quarter
        // of the pixels.
        options.inSampleSize = 2
        options.inJustDecodeBounds = false
        if (findViewById<PaintView>(R.id.paintView).isHasdraw()) {
            signBitmap = BitmapFactory.decodeByteArray(
                bit, 0, bit.size, options
            )
        }
        val path = FileUtil.generatePath(this, "arrive", ".jpg")
        // An empty generated path stops with the save-failed toast before any file is opened.
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败")
            return
        }
        val file = File(path)
        var os: OutputStream? = null
        var saveFailed = false
        try {
            os = FileOutputStream(file)
            if (signBitmap != null) {
                signBitmap!!.compress(Bitmap.CompressFormat.PNG, 90, os)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            saveFailed = true
        }
        // Flush and close run in their own try, so a failure there is reported even when the write
        // succeeded.
        try {
            if (os != null) {
                os.flush()
                os.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            saveFailed = true
        }
        if (saveFailed) {
            showToast("保存图片失败")
            return
        }
        // The compressor's output path is what gets uploaded and later deleted by UploadCallback.
        ImageCompressor.compress(
            Bitmap.Config.ARGB_8888, file, path,
            object : ImageCompressor.CompressCallback {
                override fun callback(isSuccess: Boolean, outfile: String) {
                    uploadSignature(outfile)
                }
            })
    }

    override fun onPermissionResult(requestCode: Int, permissions: Array<out String>?) {
        when (requestCode) {
            // Request code 10 re-runs the save flow when results arrive through this hook.
            10 -> saveSignatureAndUpload()
        }
        super.onPermissionResult(requestCode, permissions)
    }

    private fun currentSignType(): Int = signType
}
