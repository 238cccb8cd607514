/*
 * Drives a RecyclerView of floating chat bubbles for a live room. subscribe() listens to incoming
 * messages, to revocations and, when a display time is set, to a one-second timer, and all three
 * change one shared message queue on the main thread before refreshing the list. Subclasses decide
 * which messages are kept, how long they stay, how many are held, the item background and which
 * view holders inflate the layouts. Binding splits messages into image rows and text rows; text
 * rows turn emoji placeholders into inline images and render reward messages as gift or cash
 * notices. unSubscribe() disposes every subscription and empties the queue, and subscribe() calls
 * it first so repeated calls never stack listeners.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.utils.LimitedQueue
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.courseware.models.UploadingImageModel

abstract class FloatChatMessageCommonAdapter(val context: Context, protected val liveRoom: LiveRoom) : RecyclerView.Adapter<FloatChatMessageCommonAdapter.BaseViewHolder>() {

    private val MESSAGE_TYPE_IMAGE = 1

    private var MESSAGE_TYPE_TEXT = 0

    /**
     * Created on first access, so maxChatCount() is read from the subclass at that point rather
     * than during construction.
     */
    private val messageModels: LimitedQueue<IMessageModel> by lazy { LimitedQueue<IMessageModel>(maxChatCount()) }
    private var disposableOfMessageList: Disposable? = null

    /**
     * Keys are bracketed placeholders such as "[smile]" and values are image urls;
     * replaceWithEmoji looks tokens up here.
     */
    private val expressions = HashMap<String, String>()

    // Map both "[name]" and "[key]" placeholders to the expression image url
    init {
        for (model in liveRoom.expressions) {
            expressions["[" + model.name + "]"] = model.url
            expressions["[" + model.key + "]"] = model.url
            expressions["[" + model.name + "]"] = model.url
        }
    }

    private var disposableOfReceiveMessage: Disposable? = null

    private var disposableOfInterval: Disposable? = null

    private var disposableOfMsgRevoke: Disposable? = null


    /**
     * Builds the reward line. Without a gift name it reads prefix, space, "￥", price, space,
     * suffix, and "￥price" is bold. With a gift name it reads prefix, gift name (bold), space,
     * suffix, and the gift image span is laid over the suffix characters so the image shows in
     * their place.
     */
    private fun getRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val floatingChatRewardPrefix = context.resources.getString(R.string.bjy_base_floating_chat_reward_gift_prefix)
        val floatingChatRewardPrefix2 = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_prefix)
        val floatingChatRewardSuffix = context.resources.getString(R.string.bjy_base_floating_chat_reward_cash_suffix)
        if (TextUtils.isEmpty(message.data.giftName)) {
            spannableStringBuilder.append(floatingChatRewardPrefix2)
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append("￥")
            spannableStringBuilder.append(message.data.price)
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append(floatingChatRewardSuffix)
            // With a 4-character prefix and price "10", the prefix sits at 0–3, the space at 4, ￥
            // at 5 and the price at 6–7, so the bold span runs from 5 to 8 and covers "￥10".
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), floatingChatRewardPrefix2.length + 1, floatingChatRewardPrefix2.length + message.data.price.length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            spannableStringBuilder.append(floatingChatRewardPrefix)
            spannableStringBuilder.append(message.data.giftName)
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), floatingChatRewardPrefix.length, floatingChatRewardPrefix.length + message.data.giftName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append(floatingChatRewardSuffix)

            // URLImageParser, sized by the text size, supplies the drawable for the gift image
            // url.
            val drawable = URLImageParser(textView, textView.getTextSize()).getDrawable(message.data.giftImg)
            // The span starts just after the space: with a 3-character prefix, gift name "ab" and
            // a 2-character suffix, the suffix sits at 6–7 and the image span covers 6 to 8.
            spannableStringBuilder.setSpan(CenterImageSpan(drawable, 1), floatingChatRewardPrefix.length + message.data.giftName.length + 1, floatingChatRewardPrefix.length + message.data.giftName.length + floatingChatRewardSuffix.length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableStringBuilder.removeSpan(floatingChatRewardSuffix)
        }

        return spannableStringBuilder
    }

    /**
     * Lays an image span over every bracketed token of letters, digits or CJK ideographs whose
     * text is a key in expressions; a token with no entry, such as an unknown "[abc]", stays as
     * plain text.
     */
    private fun replaceWithEmoji(content: String, textView: TextView): SpannableStringBuilder {
        val pattern = Pattern.compile("\\[[a-zA-Z0-9\u4e00-\u9FA5]+\\]")
        val matcher = pattern.matcher(content)
        val spannableStringBuilder = SpannableStringBuilder(content)
        while (matcher.find()) {
            val match = matcher.group()
            if (expressions.containsKey(match)) {
                val url = expressions[match]
                val drawableExpression = URLImageParser(textView, textView.getTextSize()).getDrawable(url)
                spannableStringBuilder.setSpan(CenterImageSpan(drawableExpression, 1), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spannableStringBuilder.removeSpan(match)
            }
        }


        return spannableStringBuilder
    }

    /**
     * Milliseconds a message stays on screen, measured from its arrival; Int.MAX_VALUE turns off
     * the expiry timer in subscribe().
     */
    abstract fun setDisplayTime(): Int

    /**
     * Passed to the LimitedQueue that holds the messages.
     */
    abstract fun maxChatCount(): Int

    abstract fun shouldNameAppendToTextContent(): Boolean

    /**
     * Returning false drops an incoming message before it is stored.
     */
    abstract fun filterWhenMsgAdd(message: IMessageModel): Boolean

    abstract fun setItemBackground(): Drawable?

    open fun setItemViewClickListener(itemView: View) {

    }

    override fun getItemCount(): Int {
        return messageModels.size
    }

    /**
     * Image messages map to 1 and everything else to 0; onCreateViewHolder treats any value other
     * than 0 as an image row.
     */
    override fun getItemViewType(position: Int): Int {
        val messageModel = messageModels[position]
        return if (messageModel.messageType == LPConstants.MessageType.Image) {
            MESSAGE_TYPE_IMAGE
        } else {
            MESSAGE_TYPE_TEXT
        }
    }

    fun subscribe() {
        unSubscribe()
        // The arrival time overwrites the message's own timestamp, so the expiry timer counts
        // display time from when the message reached this adapter.
        disposableOfReceiveMessage = liveRoom.chatVM.observableOfReceiveMessage
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { message ->
                    message.timestamp.time = System.currentTimeMillis()
                    if (filterWhenMsgAdd(message)) {
                        messageModels.add(message)
                        notifyDataSetChanged()
                    }
                }



        // A revoke event can name one message id, a list of ids, or user numbers whose messages
        // are all removed; any null part is ignored.
        disposableOfMsgRevoke = liveRoom.chatVM.observableOfMsgRevoke
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val toBeRemovedIds = ArrayList<String>()
                    val toBeRemovedUserNumber = ArrayList<String>()

                    if (it.messageId != null) {
                        toBeRemovedIds.add(it.messageId)
                    }
                    if (it.ids != null) {
                        toBeRemovedIds.addAll(it.ids)
                    }
                    if (it.userNumbers != null) {
                        toBeRemovedUserNumber.addAll(it.userNumbers)
                    }

                    // The size is compared before and after removal so the list is refreshed only
                    // when something was actually removed.
                    val size = messageModels.size
                    messageModels.removeAll {
                        toBeRemovedIds.contains(it.id) || toBeRemovedUserNumber.contains(it.from.number)
                    }

                    if (size != messageModels.size) {
                        notifyDataSetChanged()
                    }
                }

        // Every second, drop messages that have been shown longer than the display time
        if (setDisplayTime() < Int.MAX_VALUE) {
            // The timer ticks on a background scheduler, but its work is moved to the main thread,
            // the same thread the other two subscriptions use, so messageModels is only changed
            // there. Ticks with an empty queue are filtered out. With a 5000 ms display time, a
            // message received at t=0 is removed on the first tick at or after t=5000.
            disposableOfInterval = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { messageModels.size > 0 }
                    .subscribe {
                        var notify = false
                        val iterator = messageModels.iterator()
                        while (iterator.hasNext()) {
                            val message = iterator.next()
                            if (System.currentTimeMillis() - message.timestamp.time >= setDisplayTime()) {
                                iterator.remove()
                                notify = true
                            }
                        }

                        if (notify) {
                            notifyDataSetChanged()
                        }
                    }
        }

    }

    /**
     * Disposes every subscription and clears the stored messages; subscribe() must run again
     * before new messages appear.
     */
    fun unSubscribe() {
        RxUtils.dispose(disposableOfReceiveMessage)
        RxUtils.dispose(disposableOfMessageList)
        RxUtils.dispose(disposableOfInterval)
        RxUtils.dispose(disposableOfMsgRevoke)
        messageModels.clear()
        disposableOfMessageList = null
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val messageModel = messageModels[position]

        // The background and click listener go to realItemView, which a holder may point at an
        // inner view instead of the root.
        holder.realItemView.background = setItemBackground()

        val avatarIv = holder.avatarIv
        if (avatarIv != null) {
            val avatar = messageModel.from.avatar
            if (avatar != null) {
                Glide.with(context).load(avatar).into(avatarIv)
            } else {
                // Clearing the Glide request and the drawable keeps a recycled row from showing
                // the previous sender's avatar.
                Glide.with(context).clear(avatarIv)
                avatarIv.setImageDrawable(null)
            }
        }

        val userNameTv = holder.userNameTv
        userNameTv?.text = messageModel.from.name + ":"

        setItemViewClickListener(holder.realItemView)
        // Any holder that is not a TextViewHolder is treated as an ImageViewHolder, which matches
        // onCreateViewHolder returning only these two kinds.
        if (holder !is TextViewHolder) {
            holder as ImageViewHolder
            // An uploading image is a local file. Only its bounds are decoded, to get the pixel
            // width and height. These go with 100dp and 50dp to ChatImageUtil.calculateImageSize,
            // and the array's values then set the size at which Glide loads the file with 10dp
            // corners.
            if (messageModel is UploadingImageModel) {
                val imageWH = IntArray(2)
                var options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(messageModel.getUrl(), options)
                imageWH[0] = options.outWidth
                imageWH[1] = options.outHeight

                ChatImageUtil.calculateImageSize(imageWH, getDp(100), getDp(50))
                Glide.with(context).load(messageModel.getUrl()).apply(RequestOptions().override(imageWH[0], imageWH[1]).transform(RoundedCorners(getDp(10)))).into(holder.contentIv)
            } else {
                val url = messageModel.getUrl()
                // GIFs load as animations with resource disk caching and no rounding; other remote
                // images load as bitmaps from AliCloudImageUtil.getScaledUrl with 10dp rounded
                // corners.
                if (url.endsWith(".gif")) {
                    Glide.with(context).asGif()
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .load(messageModel.getUrl()).into(holder.contentIv)
                } else {
                    Glide.with(context).asBitmap()
                            .apply(RequestOptions().transform(RoundedCorners(getDp(10))))
                            .load(AliCloudImageUtil.getScaledUrl(messageModel.getUrl(), "m_mfit", 300, 300)).into(holder.contentIv)
                }
            }
        } else {
            val builder = SpannableStringBuilder()
            // The colour span covers the name plus its colon, from 0 to name length + 1, so for
            // "Ann" it spans 0 to 4.
            if(shouldNameAppendToTextContent()){
                builder.append(messageModel.from.name).append(":")
                builder.setSpan(ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)), 0, messageModel.from.name.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Reward messages use getRewardText; all other text goes through replaceWithEmoji.
            if (messageModel.messageType == LPConstants.MessageType.Reward) {
                val spannableStringBuilder = getRewardText(messageModel, holder.contentTv)
                builder.append(spannableStringBuilder)
            } else {
                val content = messageModel.content
                builder.append(replaceWithEmoji(content, holder.contentTv))
            }

            holder.contentTv.text = builder
        }

        // doOnBind runs last, after every default binding, so subclasses can override any of it.
        doOnBind(holder, messageModel)
    }

    abstract fun createTextViewHolder(parent: ViewGroup): TextViewHolder

    abstract fun createImageViewHolder(parent: ViewGroup): ImageViewHolder

    open fun doOnBind(holder: BaseViewHolder, messageModel: IMessageModel) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == MESSAGE_TYPE_TEXT) {
            createTextViewHolder(parent)
        } else {
            createImageViewHolder(parent)
        }
    }

    /**
     * realItemView defaults to the root view; avatarIv and userNameTv stay null unless a subclass
     * sets them, and binding skips them when they are null.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var realItemView: View = itemView
        var avatarIv: ImageView? = null
        var userNameTv: TextView? = null

        fun setItemView(view: View) {
            realItemView = view
        }

        fun setAvatarImageView(imageView: ImageView) {
            avatarIv = imageView
        }

        fun setUserNameTextView(textView: TextView) {
            userNameTv = textView
        }
    }

    abstract class TextViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Must be set through setContentTextView before the first bind, because onBindViewHolder
         * reads it directly.
         */
        lateinit var contentTv: TextView
        fun setContentTextView(textView: TextView) {
            contentTv = textView
        }
    }

    abstract class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Must be set through setContentImageView before the first bind, because image binding
         * loads straight into it.
         */
        lateinit var contentIv: ImageView
        fun setContentImageView(imageView: ImageView) {
            contentIv = imageView
        }
    }
}
