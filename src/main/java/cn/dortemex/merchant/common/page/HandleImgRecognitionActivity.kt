/*
 * Routing screen with no layout of its own. It reads "imageType" from the launching intent and
 * starts either the barcode scanner or the VIN scan route for a result. It then maps whichever
 * extra comes back into a single "scanResult" extra for its own caller. Unsupported types show a
 * toast and close after a delay. Cancellation and the back key pass through as closing this
 * screen.
 */
package cn.dortemex.merchant.common.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent

import com.dortemex.android.business.base.router.Router
import com.dortemex.android.lib.util.FastClickUtil
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity

/**
 * Description: 图像识别处理页面
 *
 */
class HandleImgRecognitionActivity : BaseV2Activity() {

    /**
     * Stays empty when the intent has no extras, which falls into the unsupported branch below.
     */
    private var imageType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras != null) {
            imageType = intent.extras!!.getString("imageType", "")
        }
        when (imageType) {
            "barCode" -> {
                //跳转到条形码识别
                val intent = Intent(this, CommonScanCodeActivity::class.java)
                startActivityForResult(intent, BARCODE_REQUEST_CODE)
                openTransparent()
            }
            "vin" -> {
                //VIN码识别
                if (FastClickUtil.isFastDoubleClick()) return
                // needConfirm=false is passed to the VIN route, and the request code lets
                // onActivityResult tell its reply apart from the barcode one.
                val bundle = Bundle()
                bundle.putBoolean("needConfirm", false)
                Router.goActivityByRouterWithBundle(this, "/selectCar/vINBeginScan", bundle, VIN_REQUEST_CODE)
                openTransparent()
            }
            else -> {
                showToast("暂不支持该类型识别")
                // The delay keeps the screen open for 2000 ms so the toast stays readable before
                // the screen closes.
                Handler().postDelayed({ finishTransparent() }, 2000)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A reply without extras closes this screen without setResult, so the caller sees
            // RESULT_CANCELED.
            if (data!!.extras == null) {
                finishTransparent()
                return
            }
            var result = ""
            // Each request code reads a different extra key ("code" or "vin"). An unknown code
            // leaves result empty but still returns RESULT_OK.
            when (requestCode) {
                BARCODE_REQUEST_CODE -> {
                    //商品条形码识别
                    result = data.extras!!.getString("code", "")
                }
                VIN_REQUEST_CODE -> {
                    //vin码识别
                    result = data.extras!!.getString("vin", "")
                }
            }
            val intent = Intent()
            intent.putExtra("scanResult", result)
            setResult(Activity.RESULT_OK, intent)
            finishTransparent()
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Other result codes set nothing and leave this screen open.
            setResult(Activity.RESULT_CANCELED, Intent())
            finishTransparent()
        }
    }

    companion object {
        private const val BARCODE_REQUEST_CODE = 6000
        private const val VIN_REQUEST_CODE = 6001
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key also closes this screen transparently, and the event is still passed to the
        // superclass.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finishTransparent()
        }
        return super.onKeyDown(keyCode, event)
    }
}
