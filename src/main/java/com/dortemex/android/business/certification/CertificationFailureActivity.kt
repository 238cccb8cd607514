/*
 * Shows the failure layout and keeps the user on it. A back key press is consumed, so it does not
 * close the activity, and reCheck finishes the activity.
 */
package com.dortemex.android.business.certification

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity

class CertificationFailureActivity : TuhuShopBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_certification_dialog_failure)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            return  true
        }
        return super.onKeyDown(keyCode, event)
    }
    fun reCheck(view: View) {
        finish()
    }
}
