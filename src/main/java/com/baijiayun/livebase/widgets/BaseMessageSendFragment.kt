/*
 * A bottom-anchored dialog for writing a chat message, switching between the soft keyboard and an
 * emoji panel hosted as a child fragment inside emojiContainer. onViewCreated wires up the send
 * button, the text field and the emoji toggle. After layout it picks the starting input mode from
 * the SHOW_EMOJI argument and from whether the subclass supplies any emojis. isShowEmojiPanel
 * records which mode is showing and is flipped by the emoji button and by focus returning to the
 * text field. Sending goes through Callback, then the dialog dismisses and clears the text; the
 * lateinit views must be assigned before this setup reaches them.
 */
package com.baijiayun.livebase.widgets

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.baijiayun.bjyutils.keyboard.KeyboardUtils
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.livebase.widgets.emoji.EmojiFragment
import com.baijiayun.livebase.widgets.emoji.EmojiPresenter

abstract class BaseMessageSendFragment : BaseDialogFragment() {

    fun setCallback(callback: Callback? = null) {
        this.callback = callback
    }

    companion object {
        /**
         * Argument key: when true and the emoji list is non-empty, the dialog opens on the emoji
         * panel instead of the keyboard.
         */
        const val SHOW_EMOJI = "SHOW_EMOJI"
    }

    private var callback: Callback? = null
    /**
     * True while the emoji panel is the active input; in that state the toggle icon shows the
     * keyboard glyph.
     */
    private var isShowEmojiPanel: Boolean = false
    /**
     * Keeps the exact instance that was added, so onDestroyView removes that same watcher even if
     * the abstract textWatcher returns a new object on each read.
     */
    private var attachedTextWatcher: SimpleTextWatcher? = null
    protected lateinit var ivChatEmoji: ImageView
    protected lateinit var tvSend: TextView
    protected lateinit var etMsgSend: EditText
    /**
     * Nullable: if a subclass leaves it unset, showEmojiFragment and hideEmojiFragment do nothing.
     */
    protected var emojiContainer: FrameLayout? = null

    private var emojiFragment: EmojiFragment? = null

    abstract val textWatcher: SimpleTextWatcher

    open fun setEmojiList(emojiList: List<LPExpressionModel>?) {}

    abstract fun getEmojiIcon(): Drawable?

    abstract fun getKeyboardIcon(): Drawable?

    abstract fun getEmojiList(): List<LPExpressionModel>?

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {}

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM or Gravity.END
        }
    }

    /**
     * The fragment instance stays in emojiFragment for reuse. On API 24+ the removal commits
     * synchronously, so a later showEmojiFragment already sees isAdded as false.
     */
    protected fun hideEmojiFragment() {
        emojiContainer?.let { container ->
            container.visibility = View.GONE
            emojiFragment?.let { fragment ->
                childFragmentManager.beginTransaction().run {
                    remove(fragment)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        commitNowAllowingStateLoss()
                    } else {
                        commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    protected open fun initEditText() = etMsgSend.run {
        attachedTextWatcher = textWatcher
        addTextChangedListener(attachedTextWatcher)
        // Sends only on the IME send action with non-empty text. Returning true consumes every
        // editor action, including ones that send nothing.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND && etMsgSend.text.toString().isNotEmpty()) {
                callback?.sendMessage(etMsgSend.text.toString())
                dismissAllowingStateLoss()
                etMsgSend.setText("")
            }
            true
        }
        // Tapping back into the field while the panel is open hides it, restores the emoji icon
        // and returns to keyboard mode.
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && isShowEmojiPanel) {
                hideEmojiFragment()
                ivChatEmoji.setImageDrawable(getEmojiIcon())
                isShowEmojiPanel = !isShowEmojiPanel
            }
        }
    }

    /**
     * Each click swaps the mode and flips the flag. clearFocus in emoji mode lets a later tap on
     * the field fire the focus listener, which switches back to the keyboard.
     */
    protected open fun initEmojiView() = ivChatEmoji.setOnClickListener {
        when(isShowEmojiPanel) {
            true -> {
                KeyboardUtils.showSoftInput(etMsgSend)
                hideEmojiFragment()
                ivChatEmoji.setImageDrawable(getEmojiIcon())
            }
            false -> {
                KeyboardUtils.hideSoftInput(etMsgSend)
                showEmojiFragment()
                ivChatEmoji.setImageDrawable(getKeyboardIcon())
                etMsgSend.clearFocus()
            }
        }
        isShowEmojiPanel = !isShowEmojiPanel
    }

    protected open fun initSendTextView() {
        tvSend.apply {
            // Grey when disabled and blue when enabled; the enabled state itself is not set in
            // this class.
            setTextColor(
                    ColorStateList(
                            arrayOf(
                                    intArrayOf(-android.R.attr.state_enabled),
                                    intArrayOf(android.R.attr.state_enabled)),
                            intArrayOf(
                                    Color.parseColor("#FFDADADA"),
                                    Color.parseColor("#FF1A54E5"))))
            // Unlike the IME send action, the button sends without checking for empty text.
            setOnClickListener {
                callback?.sendMessage(etMsgSend.text.toString())
                dismissAllowingStateLoss()
                etMsgSend.setText("")
            }
        }
    }

    private fun isEmojiNotEmpty(): Boolean {
        // A null list and an empty list both count as having no emojis.
        return getEmojiList()?.isNotEmpty() == true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        etMsgSend.removeTextChangedListener(attachedTextWatcher)
        attachedTextWatcher = null
        // Dropping the callback means no message reaches the host after the view is gone.
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        hideTitleBar()
        contentBackgroundColor(0)
        initSendTextView()

        initEditText()
        initEmojiView()

        isShowEmojiPanel = arguments?.getBoolean(SHOW_EMOJI, false) == true
        // Deferred until the view has been posted to its queue, so showing or hiding the keyboard
        // acts on an attached view. With no emojis the toggle icon is hidden, whatever SHOW_EMOJI
        // says.
        view.post {
            if (isShowEmojiPanel && isEmojiNotEmpty()) {
                KeyboardUtils.hideSoftInput(etMsgSend)
                showEmojiFragment()
                ivChatEmoji.setImageDrawable(getKeyboardIcon())
                ivChatEmoji.visibility = View.VISIBLE
            } else {
                KeyboardUtils.showSoftInput(etMsgSend)
                hideEmojiFragment()
                ivChatEmoji.setImageDrawable(getEmojiIcon())
                if (isEmojiNotEmpty()) {
                    ivChatEmoji.visibility = View.VISIBLE
                } else {
                    ivChatEmoji.visibility = View.GONE
                }
            }
        }
    }

    protected fun showEmojiFragment() {
        emojiContainer?.run {
            // If the fragment is already added, nothing happens. Otherwise the cached instance is
            // reused, with its presenter and callback set again from the current getEmojiList.
            if (emojiFragment?.isAdded == true) return@run
            if (emojiFragment == null) {
                emojiFragment = EmojiFragment.newInstance()
            }
            emojiFragment?.apply {
                val fragment = this
                setPresenter(EmojiPresenter(fragment, getEmojiList()))
                setCallBack { model ->
                    etMsgSend.apply {
                        // The chosen emoji's boxName is appended at the end of the text, not at
                        // the cursor, and the cursor is then moved to the end.
                        setText(editableText.append(model?.boxName))
                        tag = fragment
                        setSelection(etMsgSend.text.length)
                    }
                }
            }?.let { fragment ->
                visibility = View.VISIBLE
                childFragmentManager.beginTransaction().run {
                    // The fragment is added into the container by the container's own view id.
                    add(id, fragment)
                    commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Implemented by the host, which receives the text to send.
     */
    interface Callback {
        fun sendMessage(content: String)
    }
}
