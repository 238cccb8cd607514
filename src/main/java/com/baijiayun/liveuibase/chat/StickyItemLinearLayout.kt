/*
 * Shows one pinned chat message as a row inflated from a layout. The caller places the row itself
 * via getContentView, because the inflated view is never added to this LinearLayout. Call
 * initListener before initValue, since initValue asks the listener to build the displayed text.
 * updateLayoutForDetail then switches the row between a compact state and a detail state. In the
 * compact state, row 0 waits for a layout pass and then trims its text to two lines ending in
 * "...". Image messages show a fixed hint and load the picture only the first time detail is
 * shown.
 */
package com.baijiayun.liveuibase.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiahulian.common.utils.StringUtils
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.text.HyperLinkHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.R

import kotlin.math.abs

/**
 *  置顶显示消息
 *
 *  @param context 上下文
 *  @param index   置顶下标
 */
@SuppressLint("ViewConstructor")
class StickyItemLinearLayout(context: Context, val index: Int) : LinearLayout(context),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Assigned only in initValue, so onGlobalLayout and updateLayoutForDetail throw if they run
     * before it.
     */
    private lateinit var detailContent: String
    /**
     * Assigned only for image messages and read only when isImage is true.
     */
    private lateinit var imgUrl: String
    /**
     * Prepended to the text in compact mode and left off in detail mode; truncation offsets
     * include it.
     */
    private val detailPrefix = "　　"
    private val failedDrawable =
        ColorDrawable(ContextCompat.getColor(context, R.color.live_half_transparent))
    private var isImage: Boolean = false
    /**
     * Kept so updateLayoutForDetail can show the cancel button only in detail mode when cancelling
     * is allowed.
     */
    private var canCancel: Boolean = false
    private var currentMessage: IMessageModel? = null
    /**
     * Kept so switching back to compact mode can restore the count badge.
     */
    private var count = 0
    private var stickyItemListener: StickyItemListener? = null

    @SuppressLint("InflateParams")
    private var contentView: View
    private val tvUserName: TextView
    private val tvCount: TextView
    private val tvContent: TextView
    private val ivImage: ImageView
    internal val tvCancelSticky: TextView

    /**
     * Ensures the image request is made at most once per instance.
     */
    private var haveNotLoadImage = true

    private val maxLine = 2

    interface StickyItemListener {

        fun onGetMixText(src: CharSequence, textView: TextView): SpannableStringBuilder

        fun onGetRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder

        fun onCancelSticky()

        fun onContentClick()
    }

    init {
        // Inflated without a parent and never attached to this layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.bjy_chat_stick_item_layout, null)
        tvUserName = contentView.findViewById(R.id.fragment_chat_sticky_user)

        tvCount = contentView.findViewById(R.id.fragment_chat_sticky_count)
        tvContent = contentView.findViewById(R.id.fragment_chat_sticky_content)
        ivImage = contentView.findViewById(R.id.fragment_chat_sticky_image)

        tvCancelSticky = contentView.findViewById(R.id.fragment_chat_cancel_sticky)

        //侧边详情显示
        tvContent.setOnClickListener {
            stickyItemListener?.onContentClick()
        }

        ivImage.setOnClickListener {
            stickyItemListener?.onContentClick()
        }

        tvCancelSticky.setOnClickListener {
            stickyItemListener?.onCancelSticky()
        }

        initCancelStickyColor()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initCancelStickyColor() {
        val normalColor =
            ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color)
        val onClickColor = ContextCompat.getColor(context, R.color.live_pad_red)
        //是否进行长按
        var isLongClick = false
        var startX = 0f
        var startY = 0f
        //长按监听器
        tvCancelSticky.setOnLongClickListener {
            isLongClick = true
            tvCancelSticky.setTextColor(onClickColor)
            // Returning false leaves the long press unconsumed, so the view's normal click
            // handling can still run on release.
            return@setOnLongClickListener false
        }

        //移动超出范围或抬起时恢复颜色
        val moveThreshold = 50
        // Returns false so the view's own touch handling, and with it the click and long-click
        // listeners, keeps working.
        tvCancelSticky.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.rawX
                    startY = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    // Distances are raw pixels. A press at x=100 that moves to x=151 exceeds 50,
                    // so the highlight reverts while the long-press flag stays set until release.
                    if (isLongClick && (abs(event.rawX - startX) > moveThreshold || abs(event.rawY - startY) > moveThreshold)) {
                        tvCancelSticky.setTextColor(normalColor)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isLongClick) {
                        isLongClick = false
                        tvCancelSticky.setTextColor(normalColor)
                    }
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Detail mode turns URLs into link spans, and compact mode clears autoLinkMask; image rows
     * skip both steps.
     */
    private fun updateContentLinkEnable(isDetail: Boolean) {
        if (isImage) {
            return
        }

        if (isDetail) {
            HyperLinkHelper.applyUrlSpan(tvContent)
        } else {
            tvContent.autoLinkMask = 0
        }
    }


    override fun onDetachedFromWindow() {
        // Removes a listener that is still pending if the view is detached before a layout pass
        // happened.
        tvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * Runs after a compact-mode layout, when tvContent.lineCount and layout reflect the prefixed
     * text.
     */
    override fun onGlobalLayout() {
        stickyItemListener?.run {
            val spannableStringBuilder =
                if (currentMessage?.messageType == LPConstants.MessageType.Reward) {
                    SpannableStringBuilder(detailPrefix).apply {
                        append(onGetRewardText(currentMessage!!, tvContent))
                    }
                } else {
                    // Worked example: if the second line ends at offset 40 and text[39] is not a
                    // newline, endIndex is 37, so offsets 0 to 36 plus "..." are kept. A trailing
                    // newline drops just one character.
                    if (tvContent.lineCount > maxLine) {
                        val text = "$detailPrefix$detailContent"
                        //最后一行可展示的的文字内容
                        val index = tvContent.layout.getLineEnd(maxLine - 1)
                        //可展示内容处理(算上"...")，算3个字的位置，若为换行符则少算一个位置
                        val endIndex = index - when (text[index - 1]) {
                            '\n' -> 1
                            else -> 3
                        }
                        onGetMixText(text.subSequence(0, endIndex).toString() + "...", tvContent)
                    } else {
                        onGetMixText("$detailPrefix$detailContent", tvContent)
                    }
                }
            tvContent.text = spannableStringBuilder
        }
        // One-shot: without removal, setting the text would trigger the listener again on every
        // layout.
        tvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    fun getContentView(): View {
        return contentView
    }

    /**
     * Returns this for chaining.
     */
    fun initListener(stickyItemListener: StickyItemListener): StickyItemLinearLayout {
        this.stickyItemListener = stickyItemListener
        return this
    }

    fun initValue(userName: String, message: IMessageModel, isImg: Boolean): StickyItemLinearLayout {
        tvUserName.text = userName
        currentMessage = message
        val content =
            if (message.messageType == LPConstants.MessageType.Image) message.url else message.content
        when (message.messageType) {
            LPConstants.MessageType.Reward -> {
                // Reward messages ignore isImg and always show the listener's reward text.
                tvContent.text = stickyItemListener?.onGetRewardText(message, tvContent)
                tvContent.visibility = View.VISIBLE
                detailContent = content
            }

            else -> {
                if (!isImg) {
                    tvContent.text = stickyItemListener?.onGetMixText(content, tvContent)
                    tvContent.visibility = View.VISIBLE
                    detailContent = content
                } else {
                    // The visible text becomes a fixed hint, and the URL is kept for the detail
                    // view; tvContent visibility is left as is here.
                    detailContent = context.getString(R.string.live_chat_sticky_click_watch_pic)
                    tvContent.text = detailContent
                    imgUrl = content
                }
            }
        }
        isImage = isImg
        // Starts in the detail link state; a later updateLayoutForDetail(false) clears it.
        updateContentLinkEnable(true)
        return this
    }

    fun setCancelStickyVisibility(visible: Boolean): StickyItemLinearLayout {
        canCancel = visible
        tvCancelSticky.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Swaps only the returned reference; the child views found in init still belong to the
     * original inflated layout.
     */
    fun setContentView(view: View) {
        contentView = view
    }

    fun setStickyCount(count: Int) {
        this.count = count
        // The badge appears only when more than one message is pinned.
        tvCount.visibility = if (count > 1) View.VISIBLE else View.GONE
        tvCount.text = StringUtils.toString(count)
    }

    /**
     * 更新显示的详情状态
     *
     * @param isDetail
     */
    fun updateLayoutForDetail(isDetail: Boolean) {
        // Outside detail mode, only the row with index 0 stays visible.
        contentView.visibility = if (isDetail || index == 0) View.VISIBLE else View.GONE
        if (isImage) {
            tvContent.visibility = if (isDetail) View.GONE else View.VISIBLE
            ivImage.visibility = if (isDetail) View.VISIBLE else View.GONE
            if (isDetail && haveNotLoadImage) {
                // The Glide load is queued on the view's message queue. It uses the same
                // half-transparent drawable as placeholder and error image.
                ivImage.post {
                    val options =
                        RequestOptions().placeholder(failedDrawable).error(failedDrawable)
                    Glide.with(context)
                        .asBitmap()
                        .load(imgUrl)
                        .apply(options)
                        .into(ivImage)
                }

                // Set as soon as the request is queued, so a failed load is not retried.
                haveNotLoadImage = false
            }
        }
        // Only the first row changes its own appearance between the compact and detail states.
        if (index == 0) {
            tvUserName.visibility = if (isDetail) View.VISIBLE else View.GONE
            tvCancelSticky.visibility = if (isDetail && canCancel) View.VISIBLE else View.GONE
            // currentMessage must already be set by initValue, or the non-null assertion throws.
            tvContent.text = when (currentMessage!!.messageType) {
                LPConstants.MessageType.Reward ->
                    stickyItemListener?.onGetRewardText(currentMessage!!, tvContent)
                else -> {
                    // Detail text omits the indent prefix.
                    val contentStr = if (isDetail) detailContent else "$detailPrefix$detailContent"
                    stickyItemListener?.onGetMixText(contentStr, tvContent)
                }
            }
            //背景修改
            tvContent.background =
                if (isDetail) ContextCompat.getDrawable(context, R.drawable.item_pad_chat_text_gray_bg)
                else null
            //内边距修改
            val padding = if (isDetail) 8.dp else 2.dp
            tvContent.setPadding(padding, padding, padding, padding)
            if (!isDetail) {
                //全局布局用于设置详情信息
                tvContent.viewTreeObserver.addOnGlobalLayoutListener(this)
                // Restores the badge that detail mode hid, using the stored count.
                setStickyCount(count)
            } else {
                tvCount.visibility = View.GONE
            }
        }
        // Runs for every row, so links follow the current state except on image rows.
        updateContentLinkEnable(isDetail)
    }

}
