/*
 * Shows a cash dialog where the user types a decimal amount and hands it back as a Float through
 * the base dialog's confirm callback. The base class calls contentView from its onCreate, which
 * inflates the input layout into the container, sets up the EditText and attaches customWatcher.
 * On each text change, the watcher sets the prefix view's end margin to the measured width of the
 * typed text plus 30dp. onStop detaches the watcher and drops both view references before the base
 * clears its binding, so generateBackValue returns 0f after that.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.toolbox.reward.MoneyValueFilter

class CustomCashDialog(
        context: Context,
        action: (Dialog, Float) -> Unit
) : LiveShowCashDialog<Float>(context, action) {

    private var editText: EditText? = null
    private var prefixView: TextView? = null
    /**
     * Replaced in contentView by twice the width of "0" in the EditText's paint, so 100.dp is used
     * only before the views exist.
     */
    private var defaultMarginEnd: Int = 100.dp

    override fun contentView(parent: ViewGroup): View {
        val customContent = LayoutInflater.from(context).inflate(R.layout.bjy_show_dialog_custom_cash, parent, true)
        editText = customContent.findViewById(R.id.input_cash_iv);
        editText?.run {
            setRawInputType(InputType.TYPE_CLASS_NUMBER);
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            filters = arrayOf<InputFilter>(MoneyValueFilter())
            addTextChangedListener(customWatcher)
            // Used as the margin while the field is empty, so the prefix sits as if two digits
            // were shown.
            defaultMarginEnd = paint.measureText("0").toInt() * 2
        }
        // The "0" hint shows only while the field lacks focus and is cleared while it has focus.
        editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                editText?.hint = ""
            } else {
                editText?.hint = "0"

            }
        }
        prefixView = customContent.findViewById(R.id.cash_prefix)
        prefixView?.run {
            val layoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams;
            // Sets the same margin the watcher gives for empty text, before any typing.
            layoutParams.marginEnd = defaultMarginEnd + 30.dp
            setLayoutParams(layoutParams);
        }
        return customContent
    }

    override fun onStop() {
        editText?.removeTextChangedListener(customWatcher);
        editText = null
        prefixView = null
        super.onStop()
    }

    /**
     * Initialised when the dialog is constructed, so it already exists when onCreate calls
     * contentView.
     */
    private val customWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            prefixView?.run {
                val layoutParams: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                // Empty text gives defaultMarginEnd + 30dp; typed text gives its measured pixel
                // width + 30dp, falling back to defaultMarginEnd if editText has been cleared.
                layoutParams.marginEnd = (if (TextUtils.isEmpty(s)) {
                    defaultMarginEnd
                } else {
                    editText?.paint?.measureText(s.toString())?.toInt()
                } ?: defaultMarginEnd) + 30.dp
                setLayoutParams(layoutParams)
            }
        }

    }

    override fun generateBackValue(): Float {
        // Empty or unparsable text such as "." yields 0f instead of throwing.
        return editText?.text?.toString()?.toFloatOrNull() ?: 0f
    }

    override fun title(): String {
        return "自定义金额"
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = 240.dp
        windowParams.height = 320.dp
    }

}
