/*
 * Adapts the shared floating chat adapter to a compact student-message overlay by overriding its
 * hooks. It inflates floating-specific text and image row layouts, and its add filter returns true
 * only when the sender's user type is Student. It also sets the count to 4, turns off the name
 * prefix and returns Int.MAX_VALUE as the display time. The nested holders pass their layout's
 * views to the base holder setters when they are built, and doOnBind then recolors text rows
 * depending on whether the sender is the current user. Row clicks go to the optional callBack and
 * to the Sensors click tracker.
 */
package com.baijiayun.liveuibase.chat.floating

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.chat.FloatChatMessageCommonAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * callBack is optional; when it is null, a row click is still reported to the tracking helper but
 * triggers nothing else.
 */
class FloatingStudentMessageAdapter(context: Context,
                                    liveRoom: LiveRoom,
                                    private val callBack: (() -> Unit)? = null) : FloatChatMessageCommonAdapter(context, liveRoom) {


    override fun createTextViewHolder(parent: ViewGroup): TextViewHolder {
        return TextViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_base_item_floating_tv_message, parent, false))
    }

    override fun createImageViewHolder(parent: ViewGroup): ImageViewHolder {
        return ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_base_item_floating_iv_message, parent, false))
    }

    /**
     * Only the sender's user type is checked, not the content or the userId, so a message from any
     * non-student sender yields false.
     */
    override fun filterWhenMsgAdd(message: IMessageModel): Boolean {
        return message.from.type == LPConstants.LPUserType.Student
    }

    class TextViewHolder(itemView: View) : FloatChatMessageCommonAdapter.TextViewHolder(itemView) {

        /**
         * Each lookup is cast without a null check, so the inflated layout must hold
         * floating_avatar_iv as an ImageView and floating_content_tv as a TextView, or building
         * the holder throws.
         */
        init {
            itemView.findViewById<View>(R.id.floating_real_item).let { item_real ->
                setItemView(item_real)
            }
            itemView.findViewById<View>(R.id.floating_avatar_iv).let { iv_avatar ->
                setAvatarImageView(iv_avatar as ImageView)
            }
            itemView.findViewById<View>(R.id.floating_content_tv).let { tv_content ->
                setContentTextView(tv_content as TextView)
            }
        }
    }

    /**
     * Only text rows are recolored and image rows keep their layout styling. For example, a
     * message whose sender userId equals liveRoom.currentUser.userId gets the mine color, and
     * every other student's message gets the other color.
     */
    override fun doOnBind(holder: BaseViewHolder, messageModel: IMessageModel) {
        if (holder is TextViewHolder) {
            holder.contentTv.setTextColor(
                    ContextCompat.getColor(context,
                            if (messageModel.from.userId == liveRoom.currentUser.userId)
                                R.color.bjy_base_floating_message_tv_color_mine else
                                R.color.bjy_base_floating_message_tv_color_other))
        }
    }

    class ImageViewHolder(itemView: View) : FloatChatMessageCommonAdapter.ImageViewHolder(itemView) {

        init {
            itemView.findViewById<View>(R.id.floating_real_item).let { item_real ->
                setItemView(item_real)
            }
            itemView.findViewById<View>(R.id.floating_avatar_iv).let { iv_avatar ->
                setAvatarImageView(iv_avatar as ImageView)
            }
            itemView.findViewById<View>(R.id.floating_content_iv).let { iv_content ->
                setContentImageView(iv_content as ImageView)
            }
        }
    }

    override fun maxChatCount(): Int {
        return 4
    }

    override fun shouldNameAppendToTextContent(): Boolean {
        return false
    }

    override fun setItemBackground(): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.base_bg_item_floating_message)
    }

    override fun setDisplayTime(): Int {
        return Int.MAX_VALUE
    }

    /**
     * A listener is set on each item view; callBack runs first, and then the click is reported to
     * the Sensors analytics tracker.
     */
    override fun setItemViewClickListener(itemView: View) {
        itemView.setOnClickListener {
            callBack?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

}
