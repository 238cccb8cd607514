package com.baijiayun.liveuibase.ascamera.error

import androidx.lifecycle.ViewModel

/**
 * Holds the message, button texts and button behaviour that ErrorFragment shows. The defaults stay
 * in place until init replaces them.
 */
class ErrorViewModel : ViewModel() {

    /**
     * Reading this before init throws.
     */
    lateinit var content: String
    var handlerWay: ErrorFragment.ErrorType = ErrorFragment.ErrorType.ERROR_HANDLE_CONFILICT
    var positiveText: String = "继续连接"
    var negativeText: String = "退出"

    /**
     * Empty button texts keep their current values. For example, init(ERROR_HANDLE_FINISH) leaves
     * both labels as they were and sets content to "".
     */
    fun init(handlerWay: ErrorFragment.ErrorType, content: String = "", positiveText: String = "", negativeText: String = "") {
        this.handlerWay = handlerWay
        this.content = content
        if (positiveText.isNotEmpty())
            this.positiveText = positiveText
        if (negativeText.isNotEmpty())
            this.negativeText = negativeText
    }
}
