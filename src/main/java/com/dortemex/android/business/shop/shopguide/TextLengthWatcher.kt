/*
 * Updates the input screen's "length/maxLength" counter after every edit and shows a toast when
 * the text reaches the activity's maxLength.
 */
package com.dortemex.android.business.shop.shopguide

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 *  用于设置输入字数监听
 */
class TextLengthWatcher(val textView: TextView, val activity: ShopGuideInputActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // When s is null, the counter keeps its previous text.
        if (s == null) return
        val text = s.toString()
        textView.text = "${text.length}/${activity.maxLength}"
        // The toast fires only at exactly maxLength characters, for example on typing the 50th.
        if (text.length == activity.maxLength) {
            activity.showToast("输入文字不能大于${activity.maxLength}字")
        }
    }
}
