/*
 * Relays picks from the shape menu to the shared RouterViewModel. A shape pick overwrites
 * drawGraphChange, a colour pick drawColorChange and a width pick drawWidthChange, and observers
 * elsewhere read those values.
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context

import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData

/**
 * 画图形
 */
class DrawGraphPopupWindow(context: Context, private val routerViewModel: RouterViewModel) : BaseGraphMenuWindow(context) {
    /**
     * Stores whatever the base class passes to initDefaultDrawable; the value is kept here and not
     * published again.
     */
    private var defaultDrawable: OnShapeChangeModel? = null

    init {
        // Publishes the field's current value as the shape once, at construction, so
        // drawGraphChange is set before any user pick.
        onChangeShape(defaultDrawable)
        if (DisplayUtils.isPad(context)) {
            this.directionMode = 1
        }
    }

    override fun initDefaultDrawable(defaultDrawable: OnShapeChangeModel?) {
        this.defaultDrawable = defaultDrawable
    }

    override fun onChangeColor(data: ColorSelectData?) {
        routerViewModel.drawColorChange.value = data
    }

    override fun onChangeShape(model: OnShapeChangeModel?) {
        routerViewModel.drawGraphChange.value = model
    }

    override fun onChangeWidth(widthSelectData: WidthSelectData) {
        routerViewModel.drawWidthChange.value = widthSelectData
    }
}
