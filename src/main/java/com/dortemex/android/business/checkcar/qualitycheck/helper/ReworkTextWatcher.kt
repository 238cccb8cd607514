/*
 * Keeps the rework remark's counter in step with the field: after each change it shows the current
 * length over 100, and once the text reaches 100 or more characters it also shows a limit toast.
 */
package com.dortemex.android.business.checkcar.qualitycheck.helper

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity

class ReworkTextWatcher(private val text: EditText, private val activity: TuhuShopBaseActivity, private val view: TextView) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (text.text.toString().length >= 100) {
            activity.showToast("最多输入100字")
        }
        view.text = String.format("%s/100", s?.length)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
