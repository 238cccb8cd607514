/*
 * Shows the certification failure layout, which the user can leave only through reCheck because
 * the back key is swallowed.
 */
package com.dortemex.android.platform.certification

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity

class CertificationFailureActivity : TuhuShopBaseActivity() {
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.certification_dialog_failure)
    }

    /**
     * Takes a View, so it can serve as an XML onClick handler, and it only closes the screen.
     */
    fun reCheck(view: View) {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back press, so the back key does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // 监控按钮事件
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
