/*
 * Fills the main-video slot of the speak list with an item that has no stream. Every media query
 * answers false, the streaming methods do nothing and the user is blank, yet the inflated video
 * layout still registers clicks. showOptionDialog offers full screen, exit full screen or
 * maximise, matched by label text. Maximising goes through switchPPTVideoSync, which in a started,
 * synced class lets a teacher or assistant choose between switching for everyone or only locally.
 * onRemove closes any dialog still open.
 */
package com.baijiayun.liveuibase.speaklist

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.StringRes

import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

open class PlaceholderItem(rootView: ViewGroup, routerViewModel: RouterViewModel)
    : BaseSwitchItem(routerViewModel), Playable {
    /**
     * The cast runs on first use, and init calls getContext, so a root view whose context is not
     * an Activity throws ClassCastException during construction.
     */
    private val contextLazy: Activity by lazy {
        rootView.context as Activity
    }

    /**
     * Read from the view model on first access and cached afterwards.
     */
    val liveRoom: LiveRoom by lazy {
        routerViewModel.liveRoom
    }

    private var container: ViewGroup
    private var optionsDialog: Dialog? = null
    private var switchDialog: Dialog? = null

    init {
        // Inflated with attachToRoot false, so the view is not added to rootView here.
        val layout = LayoutInflater.from(getContext()).inflate(R.layout.bjy_base_layout_item_video, rootView, false)
        container = layout as ViewGroup
        registerClickEvent(container)
        status = SwitchableStatus.MainVideo
    }

    private fun getString(@StringRes id: Int): String {
        return getContext().getString(id)
    }

    fun getContext(): Activity {
        return contextLazy
    }

    override fun getView(): ViewGroup {
        return container
    }

    override fun isPlaceholderItem(): Boolean {
        return true
    }

    override fun getItemType(): SpeakItemType {
        return SpeakItemType.Presenter
    }

    /**
     * Builds a new empty model on each call, so two calls never return the same instance.
     */
    override fun getUser(): LPUserModel = LPUserModel()

    override fun getIdentity(): String {
        return ""
    }

    override fun stopStreaming() {
    }

    override fun isStreaming(): Boolean {
        return false
    }

    override fun hasAudio(): Boolean {
        return false
    }

    override fun hasVideo(): Boolean {
        return false
    }

    override fun isAudioStreaming(): Boolean {
        return false
    }

    override fun isVideoStreaming(): Boolean {
        return false
    }

    override fun refreshPlayable(flag1: Boolean, flag2: Boolean) {
    }

    override fun refreshPlayable() {
    }

    override fun getSwitchableType(): SwitchableType {
        return SwitchableType.MainItem
    }

    /**
     * Dismisses only the dialogs that are still showing; null or already closed ones are skipped.
     */
    fun onRemove() {

        optionsDialog?.run {
            if (isShowing)
                dismiss()
        }
        switchDialog?.run {
            if (isShowing)
                dismiss()
        }
    }

    override fun notifyAwardChange(award: Int) {

    }

    fun getContainer(): ViewGroup {
        return container
    }

    fun setContainer(container: ViewGroup) {
        this.container = container
    }


    private fun showSwitchDialog() {
        // Outside a LiveRoomBaseActivity nothing happens: no dialog is shown and no switch is
        // made.
        if (getContext() !is LiveRoomBaseActivity) return
        if (getContext().isFinishing || getContext().isDestroyed) {
            return
        }
        // The positive choice asks the router to switch for everyone and then switches locally;
        // the negative choice switches only locally.
        switchDialog = ThemeMaterialDialogBuilder(getContext())
                .title(getString(R.string.live_exit_hint_title))
                .content(getString(R.string.live_pad_sync_video_ppt))
                .positiveText(R.string.live_pad_switch_sync)
                .negativeText(R.string.live_pad_switch_local)
                .apply {
                    negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(),
                            R.attr.base_theme_dialog_negative_text_color))
                }
                .onPositive { _, _ ->
                    switch2MaxScreenSync()
                }
                .onNegative { _, _ ->
                    switch2MaxScreenLocal()
                }
                .show()
    }

    private fun switch2MaxScreenLocal() {
        // Calls the base implementation directly; going through this class's override would run
        // the sync check again and could reopen the dialog.
        super.switchPPTVideoSync()
    }

    private fun switch2MaxScreenSync() {
        // The synced switch is requested before the local one.
        routerListener.requestPPTVideoSwitch(true)
        switch2MaxScreenLocal()
    }

    override fun showOptionDialog() {

        val items = ArrayList<String>()
        // Example: outside full screen with type MainItem the list gets the full-screen label,
        // plus maximise if canSwitchPPTAndMainVideo is true; in full screen only the exit label is
        // offered.
        if (isInFullScreen()) {
            items.add(getString(R.string.live_full_screen_exit))
        } else {
            if (getSwitchableType() != SwitchableType.SpeakItem) {
                items.add(getString(R.string.bjy_base_full_screen))
            }
        }
        if (!isInFullScreen() && canSwitchPPTAndMainVideo()) {
            items.add(getString(R.string.live_max_screen))
        }
        // With an empty list no dialog is built.
        if (getContext().isFinishing || items.isEmpty()) {
            return
        }
        optionsDialog = ThemeMaterialDialogBuilder(getContext())
                .items(items)
                .itemsCallback { dialog, itemView, position, text ->
                    if (getContext().isFinishing || getContext().isDestroyed) {
                        return@itemsCallback
                    }
                    // Choices are matched by their displayed label, so the three label strings
                    // must stay distinct.
                    if (getString(R.string.live_max_screen) == text.toString()) {
                        switchPPTVideoSync()
                    } else if (getString(R.string.bjy_base_full_screen) == text.toString()) {
                        switchToFullScreen(true)
                    } else if (getString(R.string.live_full_screen_exit) == text.toString()) {
                        switchToFullScreen(false)
                    }
                    dialog.dismiss()
                }
                .show()
    }

    override fun switchPPTVideoSync() {
        // The dialog needs the sync flag, a teacher or assistant role and a started class all at
        // once; in any other case the switch stays local.
        if (liveRoom.isSyncPPTVideo && (liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant) && liveRoom.isClassStarted) {
            //是否同步音视频和PPT模式调整
            showSwitchDialog()
        } else {
            switch2MaxScreenLocal()
        }
    }
}
