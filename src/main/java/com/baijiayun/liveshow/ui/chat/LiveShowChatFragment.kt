/*
 * Shows the live-show chat as a RecyclerView whose rows come from a ChatViewModel scoped to the
 * activity, with text, reward and image rows. Setup waits until routerViewModel reports navigation
 * to the main screen; initSuccess then attaches the adapter, observes the view model's change
 * events and only afterwards calls subscribe. Binding draws a colored bubble, a sender-name span
 * and the content: emoji tokens and gift pictures become image spans, and image messages load
 * through Glide with position tags that drop late results. GIF resources are kept per text holder
 * so recycling can destroy them. A long press opens a copy/report popup, and a reminder counts
 * unseen messages when the list does not auto-scroll.
 */
package com.baijiayun.liveshow.ui.chat

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.copy
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.encodePhoneNumber
import com.baijiayun.bjyutils.text.HyperLinkHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowItemChatImageContentBinding
import com.baijiayun.liveshow.ui.databinding.BjyShowItemChatTextContentBinding
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.utils.reportProductLinkEvent
import com.baijiayun.liveuibase.widgets.chat.BitmapCropTarget
import com.baijiayun.liveuibase.widgets.chat.CenterImageSpan
import com.baijiayun.liveuibase.widgets.chat.ChatImageUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.regex.Pattern

class LiveShowChatFragment : BasePadFragment() {

  private var MESSAGE_TYPE_TEXT = 0
  private val MESSAGE_TYPE_IMAGE = 1
  /**
   * Index most recently passed to onBindViewHolder; the notifyDataSetChange observer compares it
   * with the message count to judge whether the user is near the bottom.
   */
  private var currentPosition = 0
  /**
   * True until the first non-empty refresh, which scrolls to the end even when canScrollToBottom
   * is false.
   */
  private var isInit = true
  /**
   * One tag key with two uses: on a content ImageView it holds the bound position as an Int (-1
   * for static images), and on referenceTv it holds the bound message object.
   */
  private val tagKey = R.id.bjy_show_item_tag_key
  /**
   * Matches one bracketed token of ASCII letters, digits or CJK ideographs with no spaces inside,
   * e.g. "[smile]"; getMixText looks each match up in the expression map.
   */
  private val pattern = Pattern.compile("\\[[a-zA-Z\\d\u4e00-\u9fa5]+]")

  companion object {
    fun newInstance(): LiveShowChatFragment {
      return LiveShowChatFragment()
    }
  }

  /**
   * Created on first access and scoped to the activity, so other components of the same activity
   * asking for ChatViewModel get this instance; activity!! throws if accessed while detached.
   */
  private val chatViewModel: ChatViewModel by lazy {
    ViewModelProvider(activity!!, BaseViewModelFactory {
      ChatViewModel(routerViewModel)
    })[ChatViewModel::class.java]
  }

  private val messageAdapter: MessageAdapter by lazy {
    MessageAdapter()
  }

  override fun getLayoutId(): Int {
    return R.layout.bjy_show_fragment_chat
  }

  /**
   * Returns srcContent with every known expression token replaced by an image span, leaving
   * unknown tokens as plain text. GIF drawables and their parsers are collected only when a holder
   * is given, so the holder can destroy them on rebind or recycle.
   */
  private fun getMixText(
    srcContent: String,
    textView: TextView,
    textViewHolder: TextViewHolder? = null
  ): SpannableStringBuilder {
    var gifDrawables: MutableList<URLImageParser.GlideGifDrawable>? = null
    var imageParsers: MutableList<URLImageParser>? = null
    val spannableString = SpannableStringBuilder.valueOf(srcContent)
    val matcher = pattern.matcher(spannableString.toString())
    while (matcher.find()) {
      val imageTextGroup = matcher.group()
      // Only tokens present in the expressions map get an image; "[foo]" with no entry stays
      // visible as literal text.
      if (chatViewModel.expressions.containsKey(imageTextGroup)) {
        val imageParser = URLImageParser(textView, textView.textSize)
        val drawable = imageParser.getDrawable(chatViewModel.expressions[imageTextGroup])
        // The span covers exactly the matched token, e.g. "[smile]" at 4..11 in "hey [smile]", so
        // the drawable is drawn in place of those seven characters.
        spannableString.setSpan(
          CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
          matcher.start(),
          matcher.end(),
          Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.removeSpan(imageTextGroup)
        if (textViewHolder != null && drawable is URLImageParser.GlideGifDrawable) {
          (gifDrawables ?: mutableListOf<URLImageParser.GlideGifDrawable>().also {
            gifDrawables = it
          }).add(drawable)
          (imageParsers ?: mutableListOf<URLImageParser>().also {
            imageParsers = it
          }).add(imageParser)
        }
      }
    }
    // When no GIF was found, the lists are still null and the elvis returns the text without
    // touching the holder's cache.
    textViewHolder?.setGifCache(gifDrawables ?: return spannableString, imageParsers ?: return spannableString)
    return spannableString
  }

  /**
   * Builds the body of a reward row. An empty gift name means a cash reward, shown as prefix,
   * space, currency sign, price, space, suffix; otherwise it shows the gift prefix, the bold gift
   * name and the gift picture. Returns an empty builder when the fragment has no context.
   */
  private fun getRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {

    val spannableString = SpannableStringBuilder()
    context?.apply {
      val prefix = resources.getString(R.string.live_show_reward_gift_prefix)
      if (TextUtils.isEmpty(message.data.giftName)) {
        val cashPrefix = resources.getString(R.string.live_show_reward_cash_prefix)
        val cashSuffix = resources.getString(R.string.live_show_reward_cash_suffix)
        spannableString.append(cashPrefix).append(" ").append("\uffe5").append(message.data.price).append(" ").append(cashSuffix)
        // Bolds the currency sign and the price: with a cash prefix of length 2 and price "12",
        // the text is "PP ¥12 S..." and the span runs from 3 to 2+2+2=6, covering "¥12".
        spannableString.setSpan(StyleSpan(Typeface.BOLD), cashPrefix.length + 1, cashPrefix.length + message.data.price.length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
      } else {
        spannableString.append(prefix).append(message.data.giftName)
        // Bolds just the gift name: with a prefix of length 4 and a name of length 3 the span is
        // 4..7.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), prefix.length, prefix.length + message.data.giftName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // This space exists only to carry the gift image span set below, at the index just after
        // the name (7..8 in the example above).
        spannableString.append(" ")
        val imageParser = URLImageParser(textView, textView.textSize)
        val drawable = imageParser.getDrawable(message.data.giftImg)
        spannableString.setSpan(CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE), prefix.length + message.data.giftName.length, prefix.length + message.data.giftName.length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
      }
    }
    return spannableString

  }

  /**
   * Lazy so that observeActions and onDestroyView refer to one and the same Observer instance,
   * which removeObserver needs. Every true emission runs initSuccess again.
   */
  private val navigateToMainObserver by lazy {
    Observer<Boolean> {
      it?.apply {
        if (this) {
          initSuccess()
        }
      }
    }
  }

  override fun observeActions() {
    // observeForever ignores the fragment lifecycle, so the observer stays active until
    // onDestroyView removes it.
    routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
  }

  /**
   * Wires the list and reminder once the room is ready. The layout manager, adapter and observers
   * must be in place before chatViewModel.subscribe(), so that the first change events already
   * find an adapter to refresh.
   */
  private fun initSuccess() {
    view!!.findViewById<TextView>(R.id.live_show_new_message_reminder).background = DrawableBuilder()
      .cornerRadius(12.dp)
      .solidColor(
        resources.getColor(
          R.color.bjy_show_reminder_message_bg_color
        )
      )
      .build()
    val linearLayoutWrapManager = LinearLayoutWrapManager(context)
    // Stacks items from the bottom, so a short chat sits against the input side like a messenger.
    linearLayoutWrapManager.stackFromEnd = true
    view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutWrapManager
    view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = messageAdapter
    view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
      ChatItemDecoration(30f.dp, view!!.findViewById<RecyclerView>(R.id.recyclerView))
    )
    chatViewModel.notifyDataSetChange.observe(this) {
      // && binds tighter than ||: scroll if the new message came from this user, or if the last
      // bound row is within two of the end and there are unseen messages. E.g. count 20 and
      // currentPosition 18 gives 18 >= 18, so it scrolls.
      val canScrollToBottom = chatViewModel.receiveMsgType == ChatViewModel.MsgType.Me
        || currentPosition >= chatViewModel.count - 2
        && chatViewModel.receivedNewMsgNum > 0
      // Consumed here so that a later refresh not caused by this user's send is judged by position
      // alone.
      chatViewModel.receiveMsgType = ChatViewModel.MsgType.None
      messageAdapter.notifyDataSetChanged()
      // showMessageReminder itself hides the reminder and resets the counter when there are no
      // unseen messages.
      if (!canScrollToBottom) showMessageReminder(true)
      if ((isInit || canScrollToBottom) && messageAdapter.itemCount > 0) {
        isInit = false
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(messageAdapter.itemCount - 1)
      }
    }
    chatViewModel.notifyItemInsert.observe(this) {
      it?.apply {
        messageAdapter.notifyItemInserted(this)
      }
    }
    chatViewModel.subscribe()
  }

  /**
   * Requests a scaled copy of the image via AliCloudImageUtil.getScaledUrl with a 300x300 size and
   * hands the bitmap to BitmapCropTarget with the values 100 and 50; the semi-transparent color is
   * shown while loading and on failure.
   */
  private fun loadBitmap(view: ImageView, url: String) {
    val drawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.live_half_transparent))
    val options = RequestOptions()
      .placeholder(drawable)
      .error(drawable)

    Glide.with(requireContext())
      .asBitmap()
      .load(AliCloudImageUtil.getScaledUrl(url, "m_mfit", 300, 300))
      .apply(options)
      .into(BitmapCropTarget(view, 100, 50))
  }

  /**
   * Loads an animated GIF for position i; the ImageView's tag is set first so the callback can
   * tell whether the view still shows that position when the resource arrives.
   */
  private fun loadGif(view: ImageView, url: String, i: Int) {
    view.setTag(tagKey, i)
    val drawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.live_half_transparent))
    val options = RequestOptions()
      .placeholder(drawable)
      .error(drawable)

    // RESOURCE disk caching stores the decoded result instead of the source data.
    Glide.with(requireContext())
      .asGif()
      .apply(options.diskCacheStrategy(DiskCacheStrategy.RESOURCE))
      .load(url)
      .into(object : SimpleTarget<GifDrawable>() {
        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
          // the view may have been rebound to another position meanwhile
          if (i != view.getTag(tagKey) as Int) return
          val imageSize = intArrayOf(resource.minimumWidth, resource.minimumHeight)
          // Adjusts imageSize in place using the bounds 100.dp and 50.dp; the resulting width and
          // height become the view's layout size.
          ChatImageUtil.calculateImageSize(imageSize, 100.dp, 50.dp)
          view.layoutParams.width = imageSize[0]
          view.layoutParams.height = imageSize[1]
          // Reassigning the same params object makes the view request a new layout with the new
          // size.
          view.layoutParams = view.layoutParams
          view.setImageDrawable(resource)
          resource.start()
        }
      })
  }

  /**
   * Opens a full-screen viewer for one picture; its save action only posts the URL to
   * routerViewModel, which shows the save dialog.
   */
  private fun showBigChatPic(url: String) {
    val viewFragment = ChatPictureViewFragment.newInstance(arrayListOf(url))
    viewFragment.callback = object : ChatPictureViewFragment.SimpleChatPicCallback() {
      override fun save(url: String) {
        routerViewModel.showSavePicDialog.value = url
      }
    }
    showDialogFragment(viewFragment)
  }

  /**
   * Shows a tappable "N new messages" label only when asked and the unseen count is positive; any
   * other call hides it and resets the count to zero.
   */
  private fun showMessageReminder(show: Boolean) {
    val tv = view!!.findViewById<TextView>(R.id.live_show_new_message_reminder)
    if (show && chatViewModel.receivedNewMsgNum > 0) {
      tv.visibility = View.VISIBLE
      tv.text = getString(R.string.live_room_new_chat_message, chatViewModel.receivedNewMsgNum)
      tv.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          if (messageAdapter.itemCount > 0) {
            // Scrolls to the last message; the label stays visible until the last row is bound,
            // when onBindViewHolder hides it.
            view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(chatViewModel.count - 1)
          }
          chatViewModel.receivedNewMsgNum = 0
          SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
      })
    } else {
      tv.visibility = View.GONE
      chatViewModel.receivedNewMsgNum = 0
    }
  }

  /**
   * Reads item count and content directly from chatViewModel, so every change there must be
   * followed by a notify call, done by the observers in initSuccess.
   */
  internal inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Default line limit of a reply quote; a tap toggles between it and unbounded.
     */
    private var referenceTvMaxLines = 3

    override fun getItemCount(): Int {
      return chatViewModel.count
    }

    override fun getItemViewType(position: Int): Int {
      // Only Image messages get the image layout; text, reward and all other types share the text
      // layout.
      return if (chatViewModel.getMessage(position).messageType == LPConstants.MessageType.Image) {
        MESSAGE_TYPE_IMAGE
      } else {
        MESSAGE_TYPE_TEXT
      }
    }

    /**
     * Clears per-row resources before the holder is reused: the Glide request and running GIF of
     * an image row, or the emoji GIF drawables and parsers of a text row, and puts back the
     * placeholder so a reused row does not flash the old picture.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
      when (holder) {
        is ImageViewHolder -> {
          Glide.with(requireContext())
            .clear(holder.imageContentBinding.ivChatContent)
          (holder.imageContentBinding.ivChatContent.drawable as? GifDrawable)?.apply {
            this.setLoopCount(0)
            this.stop()
          }
          holder.imageContentBinding.ivChatContent
            .setImageDrawable(
              ColorDrawable(ContextCompat.getColor(requireContext(), R.color.live_half_transparent))
            )
        }
        is TextViewHolder -> {
          holder.clearGifCache()
        }
      }
      super.onViewRecycled(holder)
    }

    @SuppressLint("RecyclerView", "SetTextI18n", "ClickableViewAccessibility")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
      currentPosition = i
      // Binding the last row means the user has reached the end, so the reminder is hidden and the
      // unseen counter reset.
      if (i == chatViewModel.count - 1) {
        showMessageReminder(false)
      }
      val message = chatViewModel.getMessage(i)
      val builder = DrawableBuilder().cornerRadius(12.dp)
      when (message.from.type) {
        LPConstants.LPUserType.Teacher -> {
          builder.solidColor(resources.getColor(R.color.bjy_show_teacher_chat_bubble_color))
        }
        LPConstants.LPUserType.Assistant -> {
          builder.gradientColors(
            resources.getColor(R.color.bjy_show_assistant_chat_bubble_start_color),
            resources.getColor(R.color.bjy_show_assistant_chat_bubble_end_color)
          ).gradient(true)
            .linearGradient()
            .angle(180)
        }
        else -> {
          builder.solidColor(resources.getColor(R.color.bjy_show_student_chat_bubble_color))
        }
      }
      // Reward bubbles are reconfigured after the sender-based colors, so the gift gradient wins
      // whatever the sender type.
      if (message.messageType == LPConstants.MessageType.Reward) {
        builder.gradientColors(
          resources.getColor(R.color.bjy_show_gift_chat_bubble_start_color),
          resources.getColor(R.color.bjy_show_gift_chat_bubble_end_color)
        ).gradient(true)
          .linearGradient()
          .angle(180)
      }
      viewHolder.itemView.background = builder.build()
      var name = message.from.name.encodePhoneNumber
      if (message.from.number == routerViewModel.liveRoom.currentUser.number) {
        name = "我"
      }
      // Names longer than 16 characters are cut: a 20-character name keeps its first 16 characters
      // plus "...".
      if (name.length > 16) {
        name = name.substring(0, 16) + "..."
      }
      val nameSpan = SpannableStringBuilder(name)
      nameSpan.setSpan(
        ForegroundColorSpan(
          ContextCompat.getColor(
            viewHolder.itemView.context,
            R.color.bjy_show_message_name_text_color_student
          )
        ),
        0,
        name.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      nameSpan.append(" ")
      (viewHolder as? TextViewHolder)?.clearGifCache()
      when (message.messageType) {
        LPConstants.MessageType.Image -> {
          viewHolder as ImageViewHolder
          viewHolder.imageContentBinding.tvChatContent.text = nameSpan
          if (context != null) {
            // Only URLs ending in ".gif" are loaded as animations; anything else goes through the
            // bitmap path.
            if (message.url.endsWith(".gif")) {
              loadGif(viewHolder.imageContentBinding.ivChatContent, message.url, i)
            } else {
              // Static images reset the tag to -1, so a GIF request still running for this view's
              // previous position fails its position check and is dropped.
              viewHolder.imageContentBinding.ivChatContent.setTag(tagKey, -1)
              loadBitmap(viewHolder.imageContentBinding.ivChatContent, message.url)
            }
          }
          viewHolder.imageContentBinding.ivChatContent.setOnClickListener { v ->
            showBigChatPic(message.url)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
          }
        }
        LPConstants.MessageType.Reward -> {
          viewHolder as TextViewHolder
          nameSpan.append(this@LiveShowChatFragment.getRewardText(message, viewHolder.textContentBinding.tvChatContent))
          viewHolder.textContentBinding.tvChatContent.text = nameSpan
        }
        else -> {
          viewHolder as TextViewHolder
          nameSpan.append(
            this@LiveShowChatFragment.getMixText(
              message.content,
              viewHolder.textContentBinding.tvChatContent,
              viewHolder
            )
          )
          viewHolder.textContentBinding.tvChatContent.text = nameSpan

          //有回复时需要将内容设置为回复语
          if (message.reference != null) {
            // The quoted message is rendered the same way as a main message: reward text for
            // rewards, emoji-expanded text otherwise, with its GIFs added to the same holder
            // cache.
            val referenceContent = message.reference.content
            val spannableString = SpannableStringBuilder()
            spannableString.append(
              if (message.reference.messageType == LPConstants.MessageType.Reward) {
                this@LiveShowChatFragment.getRewardText(message.reference, viewHolder.textContentBinding.referenceTv)
              } else {
                this@LiveShowChatFragment.getMixText(referenceContent, viewHolder.textContentBinding.referenceTv, viewHolder)
              }
            )
            // The quote color depends on who wrote the reply, not on who wrote the quoted message.
            if (message.from.number == routerViewModel.liveRoom.currentUser.number) {
              viewHolder.textContentBinding.referenceTv.setTextColor(
                ContextCompat.getColor(
                  viewHolder.textContentBinding.referenceTv.context,
                  R.color.bjy_base_assistant_reference_text_color_self
                )
              )
            } else {
              viewHolder.textContentBinding.referenceTv.setTextColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                  context,
                  R.attr.base_theme_window_assistant_text_color
                )
              )
            }
            // The line limit is reset only when the view is bound to a different message object,
            // so an expanded quote stays expanded when the same message is rebound.
            if (viewHolder.textContentBinding.referenceTv.getTag(tagKey) !== message) {
              viewHolder.textContentBinding.referenceTv.setTag(tagKey, message)
              viewHolder.textContentBinding.referenceTv.maxLines = referenceTvMaxLines
            }
            viewHolder.textContentBinding.referenceTv.setOnClickListener { v ->
              val current = viewHolder.textContentBinding.referenceTv
              // Each row keeps its own line limit; a tap toggles the tapped view between the default
              // limit and unbounded.
              current.maxLines = if (current.maxLines == referenceTvMaxLines) Integer.MAX_VALUE else referenceTvMaxLines
              SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            viewHolder.textContentBinding.referenceTv.visibility = View.VISIBLE
            viewHolder.textContentBinding.referenceTv.text = spannableString
          } else {
            viewHolder.textContentBinding.referenceTv.visibility = View.GONE
          }

          // Only teacher and assistant messages get URL spans and product-link reporting; for
          // everyone else automatic linking is switched off.
          if (message.from.type == LPConstants.LPUserType.Teacher ||
            message.from.type == LPConstants.LPUserType.Assistant
          ) {
            HyperLinkHelper.applyUrlSpan(viewHolder.textContentBinding.tvChatContent)
            routerViewModel.liveRoom.reportProductLinkEvent(viewHolder.textContentBinding.tvChatContent)
          } else {
            viewHolder.textContentBinding.tvChatContent.autoLinkMask = 0
          }
        }
      }
      // A new detector per bind, capturing this row's message and view, so a long press always
      // refers to the currently bound message.
      val detector = GestureDetectorCompat(
        contextReference,
        object : GestureDetector.SimpleOnGestureListener() {
          override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
            message?.let {
              showMenu(
                e.rawX.toInt(),
                e.rawY.toInt(),
                viewHolder.itemView,
                it
              )
            }
          }
        })

      // Returning true claims every touch on the row so the detector sees the whole gesture and
      // can detect a long press.
      viewHolder.itemView.setOnTouchListener { v, event ->
        detector.onTouchEvent(event)
        return@setOnTouchListener true
      }

      if (viewHolder is TextViewHolder) {
        // Returns the detector's result, so touches it does not consume still reach the TextView's
        // own handling, such as link spans.
        viewHolder.textContentBinding.tvChatContent.setOnTouchListener { _, event ->
          detector.onTouchEvent(event)
        }
      }
    }

    /**
     * Shows a small popup whose bottom edge sits at the touch point and whose center is under the
     * finger. "Copy" is always offered; "Report" only for messages from another user, and choosing
     * it posts the message to routerViewModel.action2Report.
     */
    fun showMenu(x: Int, y: Int, other: View, message: IMessageModel) {
      val menuWindow = PopupWindow(context)
      menuWindow.isFocusable = true
      menuWindow.width = 80.dp
      menuWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
      menuWindow.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
      val moreAction = mutableListOf<String>()
      moreAction.add(getString(com.baijiayun.liveuibase.R.string.live_chat_copy))
      if (message.from?.number != routerViewModel.liveRoom.currentUser?.number) {
        moreAction.add(getString(R.string.bjy_base_chat_report))
      }
      val listView = ListView(context)
      val backgroundDrawable = GradientDrawable()
      backgroundDrawable.setColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(listView.context, R.attr.base_theme_window_bg_color))
      backgroundDrawable.setStroke(1, ContextCompat.getColor(listView.context, R.color.base_bg_stroke))
      backgroundDrawable.cornerRadius = listView.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius).toFloat()
      listView.background = backgroundDrawable
      listView.adapter = ArrayAdapter(
        listView.context,
        R.layout.bjy_menu_chat_message,
        moreAction.toTypedArray()
      )
      listView.dividerHeight = 0
      listView.setPadding(0, 2.dp, 0, 2.dp)
      // The action is chosen by comparing the tapped label with the resource strings; image
      // messages copy their URL wrapped as "[img:url]" rather than any text.
      listView.setOnItemClickListener { parent, view, position, id ->
        if (moreAction[position] == listView.resources.getString(com.baijiayun.liveuibase.R.string.live_chat_copy)) {
          if (message.messageType == LPConstants.MessageType.Image) {
            listView.context.copy("[img:${message.url}]")
          } else {
            listView.context.copy(message.content)
          }
        } else if (moreAction[position] == getString(R.string.bjy_base_chat_report)) {
          // report
          routerViewModel.action2Report.postValue(message)
        }
        menuWindow.dismiss()
        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
      }
      menuWindow.contentView = listView
      // The content is measured before showing because its height is needed for placement: exactly
      // the popup width, and at most the root view's height.
      listView.measure(
        View.MeasureSpec.makeMeasureSpec(menuWindow.width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(other.rootView.height, View.MeasureSpec.AT_MOST)
      )
      // E.g. a touch at (500, 900) with an 80.dp width of 240 px and a measured height of 180 px
      // places the popup's top-left at (380, 720).
      menuWindow.showAtLocation(other, Gravity.NO_GRAVITY, x - menuWindow.width / 2, y - listView.measuredHeight)
    }

    /**
     * Inflates with no parent, so rootView is the inflated item itself; the holder type follows
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return if (viewType == MESSAGE_TYPE_IMAGE) {
        val view = LayoutInflater.from(context).inflate(R.layout.bjy_show_item_chat_image_content, null)
        ImageViewHolder(view.rootView)
      } else {
        val view = LayoutInflater.from(context).inflate(R.layout.bjy_show_item_chat_text_content, null)
        TextViewHolder(view.rootView)
      }
    }
  }

  /**
   * Holds the view binding of an image row, whose ImageView also carries the position tag used by
   * loadGif.
   */
  internal class ImageViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
    val imageContentBinding: BjyShowItemChatImageContentBinding = BjyShowItemChatImageContentBinding.bind(contentView)
  }

  /**
   * Holds a text row's binding plus the GIF drawables and image parsers created for its content
   * and quote, so they can be destroyed together when the row is rebound or recycled.
   */
  internal class TextViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
    val textContentBinding: BjyShowItemChatTextContentBinding = BjyShowItemChatTextContentBinding.bind(contentView)
    private var gifDrawables: List<URLImageParser.GlideGifDrawable>? = null
    private var imageParserList: List<URLImageParser>? = null

    /**
     * Calls onDestroy on every held drawable and parser, then drops the lists so a second call
     * does nothing.
     */
    fun clearGifCache() {
      gifDrawables?.forEach {
        it.onDestroy()
      }
      imageParserList?.forEach {
        it.onDestroy()
      }
      gifDrawables = null
      imageParserList = null
    }

    /**
     * Adds to the held references; clearGifCache destroys all of them.
     */
    fun setGifCache(drawables: List<URLImageParser.GlideGifDrawable>, imageParserList: List<URLImageParser>) {
      this.gifDrawables = this.gifDrawables.orEmpty() + drawables
      this.imageParserList = this.imageParserList.orEmpty() + imageParserList
    }
  }
}
