/*
 * Holds shared dialog configuration: an ActivityProvider and a DialogLogger, both null until their
 * chainable setters, which return the same instance, are called. Access goes through the
 * companion's dialogInit, which lazily reads the single SingletonHolder instance.
 */
package com.dortemex.android.lib.dialog.base

class DialogInit private constructor() {
    var actGetter: ActivityProvider? = null
        private set
    var dialogLogger: DialogLogger? = null
        private set

    fun setActGetter(actGetter: ActivityProvider): DialogInit {
        this.actGetter = actGetter
        return this
    }

    fun setDialogLogger(dLogger: DialogLogger): DialogInit {
        this.dialogLogger = dLogger
        return this
    }

    object SingletonHolder {
        val dialogInit = DialogInit()
    }

    companion object {
        private val dialogInitHolder: Lazy<DialogInit> = lazy {
            SingletonHolder.dialogInit
        }

        // 单例模式
        val dialogInit: DialogInit
            get() = dialogInitHolder.value
    }
}
