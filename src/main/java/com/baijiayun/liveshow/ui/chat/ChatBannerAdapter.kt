/*
 * Shows chat messages as banner rows, each with "@sender" and a styled body. onBindViewHolder
 * picks the body by message type: reward messages go through getRewardText, image messages show a
 * fixed not-supported string, and all others go through getMixText. getMixText turns bracketed
 * emoji tokens found in the view model's expressions map into inline image spans. Animated GIF
 * drawables made while binding are handed to the holder and destroyed in onViewRecycled through
 * clearGifCache. setData replaces the whole list and redraws every row.
 */
package com.baijiayun.liveshow.ui.chat

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.LPChatMessageParser
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveshow.ui.databinding.BjyShowItemChatBannerBinding
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.chat.CenterImageSpan

import java.util.regex.Pattern

class ChatBannerAdapter(private val chatViewModel: ChatViewModel) : RecyclerView.Adapter<ChatBannerAdapter.BannerViewHolder>() {

    /**
     * Holds the GIF drawables and their parsers from the last bind so they can be released when
     * the row is recycled.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: BjyShowItemChatBannerBinding = BjyShowItemChatBannerBinding.bind(itemView)

        private var imageParserList: List<URLImageParser>? = null

        private var gifDrawables: List<URLImageParser.GlideGifDrawable>? = null

        init {
            // Gives the row a rounded, semi-transparent white background once, when the holder is
            // created rather than on each bind.
            binding.root.background = DrawableBuilder()
                .solidColor(Color.parseColor("#B8FFFFFF"))
                .cornerRadius(4.getDp())
                .build()
        }

        /**
         * Called from onViewRecycled; the lists stay referenced until the next setGifCache
         * replaces them.
         */
        fun clearGifCache() {
            gifDrawables?.forEach {
                it.onDestroy()
            }
            imageParserList?.forEach {
                it.onDestroy()
            }
        }

        /**
         * Overwrites the references kept from the previous bind; getMixText calls this only when
         * the bind produced at least one GIF.
         */
        fun setGifCache(drawables: List<URLImageParser.GlideGifDrawable>, imageParserList: List<URLImageParser>) {
            this.gifDrawables = drawables
            this.imageParserList = imageParserList
        }
    }

    private val messages = ArrayList<IMessageModel>()

    /**
     * Matches a square-bracketed run of one or more ASCII letters, digits or CJK ideographs, such
     * as "[smile]"; empty brackets "[]" never match.
     */
    private val emojiPattern = Pattern.compile("\\[[a-zA-Z0-9\u4e00-\u9fa5]+]")

    /**
     * Each matched token that is a key in expressions gets a new URLImageParser and an image span
     * over exactly its characters, so the text keeps its length while the token is drawn as a
     * picture. Tokens missing from the map stay as plain text. GIFs are collected for cleanup only
     * when vh is given.
     */
    private fun getMixText(srcContent: String, textView: TextView, vh: BannerViewHolder? = null): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder.valueOf(srcContent)
        // Setting spans never changes the characters, so match offsets taken from this copy stay
        // valid in the builder.
        val matcher = emojiPattern.matcher(spannableStringBuilder.toString())
        var gifDrawables: ArrayList<URLImageParser.GlideGifDrawable>? = null
        var urlImageParsers: ArrayList<URLImageParser>? = null
        while (matcher.find()) {
            val group = matcher.group()
            if (chatViewModel.expressions.containsKey(group)) {
                val urlImageParser = URLImageParser(textView, textView.textSize)
                val drawable = urlImageParser.getDrawable(chatViewModel.expressions[group])
                spannableStringBuilder.setSpan(CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spannableStringBuilder.removeSpan(group)
                if (vh != null && drawable is URLImageParser.GlideGifDrawable) {
                    if (gifDrawables == null) {
                        gifDrawables = ArrayList()
                    }
                    gifDrawables.add(drawable)
                    if (urlImageParsers == null) {
                        urlImageParsers = ArrayList()
                    }
                    urlImageParsers.add(urlImageParser)
                }
            }
        }
        // When no GIF was found, the holder keeps whatever lists it already had.
        if (gifDrawables != null && urlImageParsers != null && vh != null) {
            vh.setGifCache(gifDrawables, urlImageParsers)
        }
        return spannableStringBuilder
    }


    /**
     * Cash reward text is prefix, space, "￥", price, space and suffix, with "￥" and the price in
     * bold. With a 4-character prefix and price "9.9", the bold range is 5 to 9. A gift reward is
     * prefix plus the bold gift name, then a space and the suffix, and the gift image span covers
     * the suffix characters. With prefix length 3, name "Rose" and a 2-character suffix, bold is 3
     * to 7 and the image is 8 to 10.
     */
    fun getRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val giftPrefix = textView.context.getString(R.string.bjy_live_reward_gift_prefix)
        val cashPrefix = textView.context.getString(R.string.bjy_live_reward_cash_prefix)
        val cashSuffix = textView.context.resources.getString(R.string.bjy_live_reward_cash_suffix)
        // An empty or null gift name marks a cash reward.
        if (TextUtils.isEmpty(message.data.giftName)) {
            spannableStringBuilder.append(cashPrefix).append(" ").append("￥").append(message.data.price).append(" ").append(cashSuffix).setSpan(StyleSpan(Typeface.BOLD), cashPrefix.length + 1,
                    cashPrefix.length + message.data.price.length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            spannableStringBuilder.append(giftPrefix).append(message.data.giftName).setSpan(StyleSpan(Typeface.BOLD), giftPrefix.length, giftPrefix.length + message.data.giftName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableStringBuilder.append(" ").append(cashSuffix)
            val parser = URLImageParser(textView, textView.textSize)
            val drawable = parser.getDrawable(message.data.giftImg)
            spannableStringBuilder.setSpan(CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), giftPrefix.length + message.data.giftName.length + 1,
                    giftPrefix.length + message.data.giftName.length + cashSuffix.length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableStringBuilder.removeSpan(cashSuffix)
        }
        return spannableStringBuilder
    }

    override fun getItemCount() = messages.size

    /**
     * Copies the given list, so later changes to the caller's list don't show until the next call.
     */
    fun setData(messages: List<IMessageModel>) {
        this.messages.clear()
        this.messages.addAll(messages)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Guards the modulo below against division by zero.
        if (messages.size == 0) return
        // The modulo keeps the index in range; for example, position 5 with 3 messages would show
        // message 2.
        val message = messages[position % messages.size]
        // Parses the message with the current expression models before its type and content are
        // read.
        if (message is LPMessageModel) {
            message.parse(LPChatMessageParser(chatViewModel.getExpressionModels()))
        }
        val builder = SpannableStringBuilder()

        when (message.messageType) {
            LPConstants.MessageType.Reward -> {
                builder.append(getRewardText(message, holder.binding.contentTv))
            }
            LPConstants.MessageType.Image -> {
                builder.append(
                    holder.binding.root.context.getString(com.baijiayun.liveshow.ui.R.string.live_chat_sticky_not_support_pic)
                )
            }
            else -> {
                // Only this branch passes the holder, so only text messages register GIFs for
                // release on recycle.
                builder.append(getMixText(message.content, holder.binding.contentTv, holder))
            }
        }

        holder.binding.nameTv.text = "@${message.from.name}"
        holder.binding.contentTv.text = builder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(com.baijiayun.liveshow.ui.R.layout.bjy_show_item_chat_banner, parent, false)
        return BannerViewHolder(inflate)
    }

    override fun onViewRecycled(holder: BannerViewHolder) {
        super.onViewRecycled(holder)
        holder.clearGifCache()
    }
}
