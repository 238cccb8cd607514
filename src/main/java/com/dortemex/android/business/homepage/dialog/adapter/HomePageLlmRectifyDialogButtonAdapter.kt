/*
 * Binds action buttons for the rectify message dialog: each item's text is shown, and its
 * buttonColorType picks both the text colour and a pressed/normal background. convert builds a
 * fresh StateListDrawable on every bind from two rounded GradientDrawables, and registers the
 * button as a child click target so that taps go to the adapter's item-child click listener.
 */
package com.dortemex.android.business.homepage.dialog.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.util.model.BusinessHomepageLlmRectifyMessageButtonModel
import com.dortemex.android.lib.uikit.color.ColorPalette
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.uikit.util.DensityUtils2
import com.dortemex.android.lib.uikit.util.DrawableUtil

/**
 * Description:业务首页通知弹窗适配器
 */
class HomePageLlmRectifyDialogButtonAdapter : BaseQuickAdapter<BusinessHomepageLlmRectifyMessageButtonModel, BaseViewHolder>(R.layout.business_homepage_dialog_llm_rectify_message_button) {

    /**
     * Maps a colour key to a normal and a pressed drawable; the three named keys give a filled
     * button with no border, and anything else, including null, gives a transparent fill with a
     * thin grey border that darkens when pressed.
     */
    private fun createButtonBackground(buttonColorType: String?): Drawable {
        val cornerRadius = DensityUtils2.dp2px(4f).toFloat()
        // Eight copies of the 4dp radius, the per-corner x/y pair layout used for GradientDrawable
        // corner radii, so every corner is rounded equally.
        val radius = floatArrayOf(
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius
        )
        val fillNormal: Int
        val borderNormal: Int
        val fillPressed: Int
        val borderPressed: Int
        val borderWidth: Int
        // Keys are matched case-sensitively, so "Red" falls through to the outlined style.
        when (buttonColorType) {
            "red" -> {
                fillNormal = ColorPalette.getInstance().red500
                borderNormal = ColorPalette.getInstance().red500
                fillPressed = ColorPalette.getInstance().red700
                borderPressed = ColorPalette.getInstance().red700
                borderWidth = 0
            }
            "blue" -> {
                fillNormal = ColorPalette.getInstance().blue500
                borderNormal = ColorPalette.getInstance().blue500
                fillPressed = ColorPalette.getInstance().blue700
                borderPressed = ColorPalette.getInstance().blue700
                borderWidth = 0
            }
            "green" -> {
                fillNormal = ColorPalette.getInstance().green500
                borderNormal = ColorPalette.getInstance().green500
                fillPressed = ColorPalette.getInstance().green700
                borderPressed = ColorPalette.getInstance().green700
                borderWidth = 0
            }
            else -> {
                fillNormal = ColorPalette.getInstance().transparent
                borderNormal = ColorPalette.getInstance().gray300
                fillPressed = ColorPalette.getInstance().gray100
                borderPressed = ColorPalette.getInstance().gray500
                // Only the outlined style draws a border, 0.5dp wide in both states.
                borderWidth = DensityUtils2.dp2px(0.5f)
            }
        }
        val normal: GradientDrawable = DrawableUtil.getDrawable(
            radius,
            fillNormal,
            borderWidth,
            borderNormal
        )
        val pressed: GradientDrawable = DrawableUtil.getDrawable(
            radius,
            fillPressed,
            borderWidth,
            borderPressed
        )
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state, so the pressed entry must be added first or it would never show.
        return StateListDrawable().apply {
            this.addState(intArrayOf(android.R.attr.state_pressed), pressed)
            this.addState(intArrayOf(), normal)
        }
    }

    /**
     * Must list the same keys as createButtonBackground: filled buttons get white text and
     * outlined ones get grey text.
     */
    private fun getButtonTextColor(buttonColorType: String?): Int {
        return when (buttonColorType) {
            "blue", "red", "green" -> ColorPalette.getInstance().white100
            else -> ColorPalette.getInstance().gray600
        }
    }

    override fun convert(
        helper: BaseViewHolder,
        item: BusinessHomepageLlmRectifyMessageButtonModel
    ) {
        helper.getView<THTextView>(R.id.tv_bhdlrmb_btn).apply {
            text = item.text
            setTextColor(getButtonTextColor(item.buttonColorType))
            setBackgroundDrawable(createButtonBackground(item.buttonColorType))
        }
        // Taps on the button are reported through the adapter's item-child click listener rather
        // than handled here.
        helper.addOnClickListener(R.id.tv_bhdlrmb_btn)
    }
}
