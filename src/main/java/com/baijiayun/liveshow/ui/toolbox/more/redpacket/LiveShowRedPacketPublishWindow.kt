/*
 * Restyles the time selector of the shared red packet publish window. Each chip gets a 1dp rounded
 * outline that changes colour with the selected state. The chip height is set to 28dp. Text
 * colours come from the theme's select colour list.
 */
package com.baijiayun.liveshow.ui.toolbox.more.redpacket

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveuibase.toolbox.redpacket.RedPacketPublishWindow

class LiveShowRedPacketPublishWindow(context: Context) : RedPacketPublishWindow(context) {

    override fun getTimeSelBg(): Drawable {
        // Both states use a 14dp corner radius on 28dp tall chips, so each chip ends in full half
        // circles (14 = 28 / 2). Only the stroke colour differs between selected and normal.
        return StateListDrawableBuilder()
                .selected(DrawableBuilder().strokeColor(ContextCompat.getColor(context, R.color.bjy_base_show_selected_color)).strokeWidth(getDp(1)).cornerRadius(getDp(14)).build())
                .normal(DrawableBuilder().cornerRadius(getDp(14)).strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke)).strokeWidth(getDp(1)).build())
                .build()
    }

    override fun getTimeSelLayoutParams(oldLayoutParams: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        // Changes the given params in place and returns that same object.
        oldLayoutParams.height = getDp(28)
        return oldLayoutParams
    }

    override fun getTimeSelTextBg(): ColorStateList {
        return ThemeDataUtil.getColorSelectProduct2MainText(context);
    }

}
