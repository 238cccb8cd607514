/*
 * Relays text settings to the shared RouterViewModel: colour goes to drawColorChange, which the
 * pen and shape windows also write, and font size goes to drawTextSizeChange.
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context

import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawTextSettingWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData

/**
 * 画文字
 */
class DrawWordPopupWindow(context: Context, private val routerViewModel: RouterViewModel) : BaseDrawTextSettingWindow(context) {

    init {
        // As in the other drawing windows, pads switch to directionMode 1.
        if (DisplayUtils.isPad(context)) {
            this.directionMode = 1
        }
    }

    override fun onChangeColor(data: ColorSelectData?) {
        routerViewModel.drawColorChange.value = data
    }

    /**
     * The size is passed through unchanged, with no range check here.
     */
    override fun onChangeTextSize(textSize: Int) {
        routerViewModel.drawTextSizeChange.value = textSize
    }
}
