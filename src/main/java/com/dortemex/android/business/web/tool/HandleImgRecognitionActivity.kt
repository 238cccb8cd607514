/*
 * Transparent relay screen that reads an imageType extra, starts either the barcode scanner or the
 * VIN scan route for a result, and hands the scanned text back to its own caller. onCreate chooses
 * the target. onActivityResult maps the request code to the extra to read ("code" or "vin") and
 * returns it under one key. Any other type shows a toast and closes after two seconds. The back
 * key also closes it through finishTransparent.
 */
package com.dortemex.android.business.web.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent

import com.alibaba.android.arouter.facade.annotation.Route
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.lib.util.FastClickUtil
import com.dortemex.android.platform.scancode.qrcode.ScanCodeActivity

/**
 * 识别图片
 */
@Route(path = "/businessWeb/HandleImgRecognition")
class HandleImgRecognitionActivity : TuhuShopBaseActivity() {

    /** "barCode" 条码，"vin" VIN */
    private var imageType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras leave imageType empty, which falls into the unsupported branch below.
        if (intent.extras != null) {
            imageType = intent.extras!!.getString("imageType", "")
        }
        when (imageType) {
            "barCode" -> {
                startActivityForResult(Intent(this, ScanCodeActivity::class.java),
                    REQUEST_CODE_BARCODE)
                openTransparent()
            }
            "vin" -> {
                // When isFastDoubleClick reports true, no scan starts and the screen closes
                // without setting a result.
                if (!FastClickUtil.isFastDoubleClick()) {
                    val bundle = Bundle()
                    bundle.putBoolean("needConfirm", false)
                    RouterHelper.goActivityByRouterWithBundle(this, "/selectCar/vINBeginScan", bundle,
                        REQUEST_CODE_VIN)
                    openTransparent()
                } else {
                    finishTransparent()
                }
            }
            else -> {
                showToast("暂不支持该类型识别")
                // The close is delayed two seconds so the toast stays visible over a live screen
                // first.
                Handler().postDelayed({ this.finishTransparent() }, 2000)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                // An OK result without extras closes without calling setResult, so the caller gets
                // the default canceled result.
                if (data!!.extras == null) {
                    finishTransparent()
                    return
                }
                // An unknown request code leaves this empty, and it is still returned with
                // RESULT_OK.
                var scanResult = ""
                when (requestCode) {
                    REQUEST_CODE_BARCODE -> {
                        scanResult = data.extras!!.getString("code", "")
                    }
                    REQUEST_CODE_VIN -> {
                        scanResult = data.extras!!.getString("vin", "")
                    }
                }
                // Both scanners report under the single key scanResult, so callers need not know
                // which one ran.
                val resultIntent = Intent()
                resultIntent.putExtra("scanResult", scanResult)
                setResult(Activity.RESULT_OK, resultIntent)
                finishTransparent()
            }
            Activity.RESULT_CANCELED -> {
                setResult(Activity.RESULT_CANCELED, Intent())
                finishTransparent()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finishTransparent()
        }
        // The default handling still runs after finishTransparent, so back is not consumed here.
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * These codes let onActivityResult tell which scanner answered and which extra key to
         * read.
         */
        private const val REQUEST_CODE_BARCODE = 6000 // 条形码
        private const val REQUEST_CODE_VIN = 6001
    }
}
