/*
 * Shows a lottery command bubble and a separate countdown area, each of which can be shown or
 * hidden on its own. Tapping the bubble passes the command text shown at that moment to the click
 * listener. The layout is inflated and bound once in init. The rounded, outlined background is
 * built in code from the theme brand colour.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLotteryCommandBubbleContainerBinding

class LotteryCommandBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs) {
    /**
     * Receives the text of commandTv as it reads at the moment of the tap, not the value last
     * given to setCommandText.
     */
    private var bubbleClickListener: ((String) -> Unit)? = null

    private lateinit var binding: BjyBaseLotteryCommandBubbleContainerBinding

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.bjy_base_lottery_command_bubble_container, this)
        // Binding is made from the root_container view inside the inflated layout, so that id must
        // exist in it.
        binding = BjyBaseLotteryCommandBubbleContainerBinding.bind(findViewById(R.id.root_container))
        binding.commandBubbleContainer.setOnClickListener {
            bubbleClickListener?.invoke(binding.commandTv.text.toString())
        }

        binding.commandBubbleContainer.background = DrawableBuilder()
            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .strokeWidth(1)
            .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
            .build()
    }

    fun setBubbleClickListener(bubbleClickListener: ((String) -> Unit)?) {
        this.bubbleClickListener = bubbleClickListener
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bubble takes no space in the layout.
     */
    fun setBubbleContainerVisible(visible: Boolean) {
        binding.commandBubbleContainer.visibility =  if (visible) View.VISIBLE else View.GONE
    }

    fun setCommandText(text: String) {
        binding.commandTv.text = text
    }


    fun setCountdownContainerVisible(visible: Boolean) {
        binding.commandCountdownContainer.visibility =  if (visible) View.VISIBLE else View.GONE
    }


    fun setCountdownText(text: String) {
        binding.commandCountdownTv.text = text
    }

}
