/*
 * Scanning screen built on BaseScanV2Activity. onCreate sets the layout, a transparent title bar
 * and the scan hint. It then initialises CameraManager2 and sets the inherited hasSurface flag and
 * inactivity timer. When the base class calls onHandleDecode, the decoded text is returned to the
 * caller under the "code" extra with RESULT_OK, and the screen closes.
 */
package cn.dortemex.merchant.common.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import cn.dortemex.merchant.R

import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.midlib.lanhu.scan.scancode.BaseScanV2Activity

/**
 * Description: 扫码Activity(目前仅支持扫码功能)
 *
 */
class CommonScanCodeActivity : BaseScanV2Activity() {

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.activity_common_scan)
        setupTitleBar()
        initView("将条码/二维码放入框内，即可自动扫描", false, null)
        CameraManager2.init(application)
        // These inherited fields are reset here, after the camera manager is initialised and
        // before any decode can arrive.
        hasSurface = false
        inactivityTimer = InactivityTimer(this)
    }

    /**
     * 设置顶栏
     */
    private fun setupTitleBar() {
        titleBarView = findViewById<View>(R.id.topbar)
        val holder = MessageInboxViewHolder(titleBarView)
        holder.title.text = "扫描条码/二维码"
        holder.titleBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.th_color_transparent))
        holder.title.visibility = View.VISIBLE
        holder.ll_back.visibility = View.VISIBLE
        // Back closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED.
        holder.ll_back.setOnClickListener { finishTransparent() }
        TitleBarHelper.setTitleBarColor(this, holder.statusBarView, R.color.th_color_transparent, false)
    }

    override fun onHandleDecode() {
        val intent = Intent()
        // HandleImgRecognitionActivity reads this "code" key for BARCODE_REQUEST_CODE, so the two
        // keys must stay the same.
        intent.putExtra("code", Stringresult)
        setResult(Activity.RESULT_OK, intent)
        finishTransparent()
    }
}
