/*
 * Handles text entered for the PPT. For a non-null string it switches drawing to the text shape,
 * checks the word-brush toolbar item and passes the text to the PPT view.
 */
package com.baijiayun.liveuibase.ppt

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData

internal class PaintTextObserver(
    private val model: RouterViewModel,
    private val fragment: BasePPTFragment
) : (String?) -> Unit {
    override fun invoke(option: String?) {
        option?.let {
            val changeData = ShapeChangeData(BaseUIConstant.SelectSrc.Text, LPConstants.PPTEditMode.ShapeMode, LPConstants.ShapeType.Text)
            // Marks this mode change as one that does not need a redraw.
            changeData.isNeedInvalidate = false
            model.actionNavigateToPPTDrawing.value = changeData
            fragment.updateToolbarItemCheck(fragment.getWordBrushCheckImageView(), true)
            fragment.pptView.setEditText(it)
        }
    }
}
