/*
 * Runs the speaker-list panel. It turns router view-model events into local and remote video items
 * and places each one either in a container the subclass supplies or in the main video slot. Only
 * actionNavigateToMain is watched at first; once it emits true, initSuccess wires every other
 * stream. Each media, presenter or close event is passed to ItemPositionHelper, which returns a
 * list of ItemActions, and takeItemActions carries out those adds, removes, clears and full-screen
 * switches. State is shared through positionHelper's item list, the router's ppt and
 * extCameraData, and speakListCount, which is set from the container's child count after every add
 * and remove. The observeForever observers are removed in onDestroyView, and the rest are tied to
 * the fragment's lifecycle.
 */
package com.baijiayun.liveuibase.panel

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.kt.getEncodePhoneNumber
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.speaklist.ItemPositionHelper
import com.baijiayun.liveuibase.speaklist.ItemPositionHelper.ActionType
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.SpeakViewModel

abstract class BaseSpeakFragment : BasePadFragment() {

    val TAG = "LPSpeakQueueViewModel"

    /**
     * Built through a factory so the SpeakViewModel receives routerViewModel. Being lazy, it is
     * first created when navigateToMainObserver calls subscribe.
     */
    private val speakViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { SpeakViewModel(routerViewModel) }).get(SpeakViewModel::class.java)
    }
    protected val positionHelper by lazy { ItemPositionHelper() }
    private val liveRoom by lazy { routerViewModel.liveRoom }
    /**
     * On kick-out, every speak item that is a LifecycleObserver is detached from this fragment's
     * lifecycle, so those items get no further lifecycle callbacks.
     */
    private val kickOutObserver by lazy {
        Observer<Unit> {
            it?.apply {
                positionHelper.speakItems.forEach {
                    if (it is LifecycleObserver) lifecycle.removeObserver(it)
                }
            }
        }
    }

    /**
     * Looks up the local user's item by userId and resets its stop state. Nothing happens if there
     * is no item or it is not a LocalItem.
     */
    private val screenShareEndBackstageObserver by lazy {
        Observer<Unit> {
            it?.apply {
                (positionHelper.getSpeakItemByIdentity(liveRoom.currentUser.userId) as? LocalItem)?.resetOnStopState()
            }
        }
    }

    /**
     * Only a true value does anything: initSuccess registers the router observers first, and then
     * the speak view model is created and subscribed.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
                speakViewModel.subscribe()
            }
        }
    }
    private val remotePlayableObserver by lazy {
        Observer<IMediaModel> {
            notifyRemotePlayableChange(it)
        }
    }
    private val presenterChangeObserver by lazy {
        Observer<Pair<String, IMediaModel>> {
            notifyPresenterChange(it)
        }
    }
    private val classEndObserver by lazy {
        Observer<Unit> {
            showClassEnd()
        }
    }
    /**
     * Caches the first value of speakContainer, so the subclass must have that view ready before
     * any item is added or counted.
     */
    private val container by lazy { speakContainer }
    /**
     * Handles an item sent back to the speak list. The item is detached from its current parent
     * and its return slot comes from the helper. It is re-added only if it still has something to
     * show: a LocalItem with video attached, a RemoteItem with audio, video or keep-alive, or any
     * other Switchable. The whole step is skipped once the fragment has no context.
     */
    private val switch2SpeakObserver by lazy {
        Observer<Switchable> {
            if (it != null && context != null) {
                LPLogger.d(TAG, "switch2SpeakObserver:${it.identity},type:${it.switchableType}")
                removeSwitchableFromParent(it)
                val position = positionHelper.getItemSwitchBackPosition(it)
                if (it is LocalItem && routerViewModel.liveRoom.recorder.isVideoAttached ||
                        it is RemoteItem && (it.hasAudio() || it.hasVideo() || it.isKeepAlive) ||
                        it !is LocalItem && it !is RemoteItem) {
                    addSwitchable(it, position, false)
                }
            }
        }
    }

    /**
     * Holds a snapshot of (videoAttached, audioAttached) taken when broadcasting starts for a
     * teacher or assistant. It is non-null only while the broadcast has hidden the local item.
     */
    private var beforeAVStatus: Pair<Boolean, Boolean>? = null

    /**
     * Example: a teacher has video on and audio off, and true arrives, so (true, false) is saved
     * and the local item is refreshed as (false, false). The next emission that is not a
     * teacher/assistant true restores (true, false) and clears the snapshot. A false with no
     * snapshot does nothing.
     */
    private val broadcastStatusObserver by lazy {
        Observer<Boolean> {
            if (it && routerViewModel.liveRoom.isTeacherOrAssistant) {
                beforeAVStatus = Pair(routerViewModel.liveRoom.recorder.isVideoAttached, routerViewModel.liveRoom.recorder.isAudioAttached)
                notifyLocalPlayableChange(false, false)
            } else if (beforeAVStatus != null) {
                notifyLocalPlayableChange(beforeAVStatus!!.first, beforeAVStatus!!.second)
                beforeAVStatus = null
            }
        }
    }

    /**
     * Holds the mediaId of the remote stream most recently switched to audio-only playback. When
     * that media later reports audio off as well, its stream is closed with playAVClose.
     */
    private var audioMediaId = ""

    abstract val speakContainer: ViewGroup

    /**
     * Subclasses that return false keep external camera or media streams in the normal speak list
     * instead of handing them to handleExtMedia.
     */
    open fun supportExtMedia() = true

    /**
     * Starts the shared count at zero before any item exists.
     */
    override fun init(view: View) {
        routerViewModel.speakListCount.value = 0
    }

    /**
     * Only the navigation signal is watched here; all other streams wait for initSuccess, so no
     * item events arrive before the panel is ready.
     */
    override fun observeActions() {
        super.observeActions()
        routerViewModel.run {
            actionNavigateToMain.observeForever(navigateToMainObserver)
        }
    }

    /**
     * Gives the position helper its router listener first, then subscribes to the media,
     * presenter, award and room-state streams.
     */
    open fun initSuccess() {
        positionHelper.setRouterListener(routerViewModel)
        routerViewModel.run {
            notifyRemotePlayableChanged.observeForever(remotePlayableObserver)

            notifyPresenterChange.observeForever(presenterChangeObserver)

            actionAttachLocalVideo.observe(this@BaseSpeakFragment, Observer {
                it?.apply {
                    if (it) {
                        attachLocalVideo()
                    } else {
                        detachLocalVideo()
                    }
                }
            })
            actionAttachLocalAVideo.observe(this@BaseSpeakFragment, Observer {
                it?.apply {
                    if (it) {
                        attachLocalAVideo()
                    } else {
                        detachLocalAVideo()
                    }
                }
            })
            notifyLocalPlayableChanged.observe(this@BaseSpeakFragment, Observer {
                it?.apply {
                    notifyLocalPlayableChange(it.first, it.second)
                }
            })
            notifyLocalVideoChanged.observe(this@BaseSpeakFragment, Observer {
                it?.apply {
                    notifyLocalPlayableChange(it, null)
                }
            })

            actionAttachLocalAudio.observe(this@BaseSpeakFragment, Observer {
                it?.apply {
                    attachLocalAudio()
                }
            })

            switch2SpeakList.observeForever(switch2SpeakObserver)

            // When something other than a speak item goes full screen, the container's child count
            // is republished. SpeakItem switches are skipped here.
            switch2MaxScreen.observe(this@BaseSpeakFragment, Observer {
                it?.apply {
                    if (it.switchableType != SwitchableType.SpeakItem) {
                        routerViewModel.speakListCount.value = container.childCount
                    }
                }
            })

            notifyCloseRemoteVideo.observe(this@BaseSpeakFragment, Observer {
                it?.apply {
                    closeRemoteVideo(it)
                }
            })

            // Cached award events replay every entry of recordAward onto matching items and stop.
            // If a cached event has no record, it falls through to live handling. A live award
            // addressed to "-1" is ignored. Awards for other users are also ignored unless the
            // partner config allows showing them.
            notifyAward.observe(this@BaseSpeakFragment, Observer {
                it?.apply {
                    val isFromCache = it.isFromCache

                    if (isFromCache) {
                        it.value.recordAward?.run {
                            for (entry in this) {
                                positionHelper.getPlayableItemByUserNumber(entry.key)?.run {
                                    notifyAwardChange(entry.value.count)
                                }
                            }
                            return@Observer
                        }
                    }

                    if (it.value.to == "-1") {
                        return@Observer
                    }

                    if (!routerViewModel.liveRoom.partnerConfig.enableShowOthersAward &&
                        it.value.to != routerViewModel.liveRoom.currentUser.number) {
                        return@Observer
                    }

                    // When the winner has an item, its count is set from the record, or 0 if there
                    // is none, and the encoded name is published. When group-only publishing is
                    // enabled, awards for users in another group are dropped.
                    val playable = positionHelper.getPlayableItemByUserNumber(it.value.to)

                    val awardInfo = it.value.recordAward?.run { this[it.value.to] }

                    playable?.run {
                        val group = this.user?.group
                        if (group != routerViewModel.liveRoom.currentUser.group && routerViewModel.liveRoom.onlineUserVM.enableMyGroupUsersPublish()) {
                            return@Observer
                        }
                        notifyAwardChange(awardInfo?.count ?: 0)
                        routerViewModel.action2Award.value = Pair(this.user.name.getEncodePhoneNumber(), it)
                        return@Observer
                    }
                    // Without an item, the user is resolved by number. Teachers and assistants
                    // skip users who cannot be found. The displayed name falls back from the
                    // user's name to the record's name and then to an empty string.
                    val user = getUser(it.value.to)
                    if (user == null && routerViewModel.liveRoom.isTeacherOrAssistant) {
                        return@Observer
                    }
                    val group = user?.group
                    if (group != routerViewModel.liveRoom.currentUser.group && routerViewModel.liveRoom.onlineUserVM.enableMyGroupUsersPublish()) {
                        return@Observer
                    }
                    routerViewModel.action2Award.value = Pair((user?.name ?: awardInfo?.name ?: "").getEncodePhoneNumber(), it)
                }
            })

            // The mixed-stream item uses identity "-1". It is renamed only while mix mode is on,
            // the item is a RemoteItem and a name is present.
            notifyMixModePresenterChange.observe(this@BaseSpeakFragment, Observer {
                it?.apply {
                    if (!routerViewModel.liveRoom.speakQueueVM.isMixModeOn) return@Observer
                    val remote = positionHelper.getSpeakItemByIdentity("-1")

                    if (remote is RemoteItem) {
                        name?.apply {
                            remote.refreshUserName(this, type)
                        }
                    }
                }
            })

            // These four are registered with observeForever, so they outlive lifecycle events and
            // are removed explicitly in onDestroyView.
            classEnd.observeForever(classEndObserver)
            kickOut.observeForever(kickOutObserver)
            screenShareEndBackstage.observeForever(screenShareEndBackstageObserver)

            broadcastStatus.observeForever(broadcastStatusObserver)
        }
    }

    /**
     * The current user is returned directly. Anyone else comes from the online user list and may
     * be null when that user is not found.
     */
    open fun getUser(userNumber: String): IUserModel? {
        return if (liveRoom.currentUser.number == userNumber) {
            liveRoom.currentUser
        } else {
            liveRoom.onlineUserVM.getUserByNumber(userNumber)
        }
    }

    /**
     * The clear flag reaches RemoteItem.onRemove. The lifecycle observer is removed only when the
     * helper no longer lists the item, so an item it still tracks keeps its registration. The view
     * is always detached last.
     */
    private fun itemOnRemove(action: ItemPositionHelper.ItemAction, clear: Boolean) {
        if (action.speakItem is LocalItem) {
            (action.speakItem as LocalItem).onRemove()
        } else if (action.speakItem is RemoteItem) {
            (action.speakItem as RemoteItem).onRemove(clear)
        }
        if (action.speakItem is LifecycleObserver && !positionHelper.speakItems.contains(action.speakItem)) {
            lifecycle.removeObserver(action.speakItem as LifecycleObserver)
        }
        removeSwitchable(action.speakItem as Switchable)
    }


    /**
     * A MainItem never enters the container; it takes over the main video slot through
     * replaceVideoSync, and any placeholder there is removed first. When isLocal is set,
     * auto-close is enabled and the main slot shows the local user, local audio and video are
     * detached before the swap.
     */
    open fun addSwitchable(switchable: Switchable, position: Int = -1, isLocal: Boolean = false) {
        LPLogger.d(TAG, "add id:${switchable.identity}--type:${switchable.switchableType}")
        if (switchable.switchableType == SwitchableType.MainItem) {
            if (routerViewModel.mainVideoItem?.isPlaceholderItem() == true) {
                (routerViewModel.mainVideoItem as PlaceholderItem).onRemove()
            }
            if (isLocal && routerViewModel.liveRoom.partnerConfig.enableAutoCloseOldPresenterMedia && TextUtils.equals(routerViewModel.mainVideoItem?.identity, routerViewModel.liveRoom.currentUser.userId)) {
                detachLocalAVideo()
            }
            switchable.replaceVideoSync(routerViewModel.mainVideoItem)
        } else {
            addView(switchable.view, position, switchable)
        }
        routerViewModel.speakListCount.value = container.childCount
    }

    /**
     * add speak item to parent
     * only MainItem use replace video sync, other use this method to add speak item to parent
     */
    open fun addView(child: View, position: Int = -1, switchable: Switchable) {
        LPLogger.d(TAG, "addView speakContainer:${switchable.switchableType}---${switchable.switchableStatus}---${switchable.identity}")
        // A position of -1 appends the view at the end of the container.
        if (position == -1) {
            container.addView(child, speakLayoutParams)
        } else {
            // Example: position 3 with the PPT in the main video gives lastIndex 2. If the
            // container holds only 1 child, the index is clamped to 1, so addView never gets an
            // index beyond childCount.
            val lastIndex = if (routerViewModel.ppt.pptStatus == SwitchableStatus.MainVideo || routerViewModel.ppt.closeByExtCamera) {
                //如果PPT在主视窗，要去掉PPT
                position - 1
            } else {
                position
            }
            val index = if (container.childCount < lastIndex) {
                container.childCount
            } else {
                lastIndex
            }
            container.addView(child, index, speakLayoutParams)
        }
    }

    /**
     * A new wrap-content LayoutParams is built on each access; subclasses override this to size
     * speak items differently.
     */
    open val speakLayoutParams: ViewGroup.LayoutParams get() = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

    /**
     * If the view is not in the container, it sits elsewhere, for example in the main slot. It is
     * then detached from that parent and published on removeMainVideo so the owner of that area
     * can react. Otherwise it is just removed from the container.
     */
    open fun removeSwitchable(switchable: Switchable) {
        LPLogger.d(TAG, "remove id:${switchable.identity}")
        if (container.indexOfChild(switchable.view) == -1) {
            removeSwitchableFromParent(switchable)
            routerViewModel.removeMainVideo.value = switchable
        } else {
            container.removeView(switchable.view)
        }
        routerViewModel.speakListCount.value = container.childCount
    }

    /**
     * Looks up the award record by user number and returns 0 when the user has no record.
     */
    private fun getAwardCount(number: String): Int {
        return routerViewModel.awardRecord[number]?.count ?: 0
    }

    /**
     * Returns null until the live room is initialized. Otherwise the item starts with the user's
     * award count and keep-alive flag and is registered as a lifecycle observer, which
     * itemOnRemove later undoes. It is not placed here; callers route it through the helper's
     * actions.
     */
    protected fun createLocalPlayableItem(): LocalItem? {
        LPLogger.d(TAG, "createLocalPlayableItem")
        return if (routerViewModel.isLiveRoomInitialized) {
            LocalItem(container, routerViewModel)
                    .apply {
                        val count = getAwardCount(liveRoom.currentUser.number)
                        notifyAwardChange(count)
                        setForceKeepAlive(forceKeepAlive())
                    }.apply {
                        lifecycle.addObserver(this)
                    }
        } else {
            null
        }
    }

    /**
     * Subclasses override this to keep the local item alive; the default is false.
     */
    open fun forceKeepAlive() = false

    /**
     * Like the local factory, but seeded with the award count of the media's user.
     */
    private fun createRemotePlayableItem(media: IMediaModel) = if (routerViewModel.isLiveRoomInitialized) {
        RemoteItem(container, media, routerViewModel).apply {
            val count = getAwardCount(media.user.number)
            notifyAwardChange(count)
        }.apply {
            lifecycle.addObserver(this)
        }
    } else {
        null
    }

    /**
     * A null isAudioOn means audio follows the recorder's state and refreshPlayable runs without
     * arguments. Example: (false, null) with audio attached gives audioOn = true, so a missing
     * item is created. With no item and both values off, nothing happens. The helper then decides
     * where the item goes.
     */
    open fun notifyLocalPlayableChange(isVideoOn: Boolean, isAudioOn: Boolean? = null) {
        var item = positionHelper.getSpeakItemByIdentity(routerViewModel.liveRoom.currentUser.userId)
        val audioOn = isAudioOn ?: liveRoom.recorder.isAudioAttached
        if (item == null && (isVideoOn || audioOn)) {
            item = createLocalPlayableItem()
        }
        (item as? LocalItem)?.run {
            setShouldStreamVideo(isVideoOn)
            if (isAudioOn == null) {
                refreshPlayable()
            } else {
                refreshPlayable(isVideoOn, isAudioOn)
            }
            takeItemActions(positionHelper.processItemActions(this))
        }
    }

    /**
     * Reverses the external-camera takeover: it closes the PPT by external camera if that has not
     * happened, resets both flags, syncs the PPT with the item, detaches the item and, for a
     * RemoteItem, stops its stream.
     */
    private fun closeExtMedia() {
        (routerViewModel.extCameraData.value?.second)?.let { item ->
            routerViewModel.ppt.apply {
                if (!this.closeByExtCamera) {
                    this.closePPTbyExtCamera()
                }
                this.isClosingByExtCamera = false
                this.closeByExtCamera = false
                this.syncPPTExtCamera(item)

                removeSwitchableFromParent(item)

                if (item is RemoteItem) {
                    item.stopStreaming()
                }
            }
        }
    }

    open fun notifyRemotePlayableChange(media: IMediaModel?) {
        media?.apply {
            // Preview media is dropped while video preview before class is enabled. Mixed streams
            // skip all external-source handling below.
            var id = user.userId

            if (media.isWarmingUpVideo && enableVideoPreviewBeforeClass(routerViewModel)) {
                return
            }

            val isExt = mediaSourceType == LPConstants.MediaSourceType.ExtCamera
                    || mediaSourceType == LPConstants.MediaSourceType.ExtScreenShare
                    || mediaSourceType == LPConstants.MediaSourceType.ExtMedia

            if (!isMixedStream) {
                val isDoubleCameraTeacher = routerViewModel.liveRoom.templateType == LPConstants.TemplateType.DOUBLE_CAMERA &&
                        !routerViewModel.liveRoom.partnerConfig.enableShowPPTWithAssistCameraOn &&
                        this.user.type == LPConstants.LPUserType.Teacher

                // External sources get the identity userId_1 so they do not overwrite the same
                // user's main camera item.
                if (isExt) {
                    id = "${user.userId}_1"
                }

                // 处理外部的extMedia
                val isExtMedia = supportExtMedia() && isDoubleCameraTeacher && isExt

                // 处理media 关闭摄像头的情况
                val isCloseExtMedia = !isVideoOn && (mediaSourceType == LPConstants.MediaSourceType.ExtMedia || mediaSourceType == LPConstants.MediaSourceType.Media)
                // Video off but audio on: the matching item is removed, or the external item is
                // passed to handleExtMedia without a media refresh. The audio is then played by
                // mediaId and remembered, and the method returns without creating an item. When
                // audio is also off and the mediaId matches the remembered one, the stream is
                // closed and normal processing follows.
                if (isCloseExtMedia) {
                    if (isAudioOn) {
                        if (isExtMedia) {
                            (routerViewModel.extCameraData.value?.second)?.let {
                                if (it is RemoteItem && it.identity == id && it.mediaSourceType == mediaSourceType
                                        && routerViewModel.ppt.isClosingByExtCamera) {
                                    handleExtMedia(media, false)
                                }
                            }
                        } else {
                            positionHelper.getSpeakItemByIdentity(id)?.let {
                                if (it is RemoteItem && it.identity == id && it.mediaSourceType == mediaSourceType) {
                                    takeItemActions(positionHelper.removeSpeakItem(it))
                                }
                            }
                        }
                        routerViewModel.liveRoom.player.playAudio(media.mediaId)
                        audioMediaId = media.mediaId
                        return
                    } else if (media.mediaId == audioMediaId) {
                        routerViewModel.liveRoom.player.playAVClose(media.mediaId)
                    }
                }

                // For a double-camera teacher, external video replaces the PPT through
                // handleExtMedia instead of joining the speak list.
                if (isExtMedia) {
                    handleExtMedia(media)

                    return
                }
            }

            var item = positionHelper.getSpeakItemByIdentity(id)

            LPLogger.d(TAG, "remotePlayable identity=$id, item is null, ${item == null}, ${this.user.name}--${mediaId}--$isVideoOn--$isAudioOn")

            if (item == null) {
                item = createRemotePlayableItem(media)
            }

            (item as RemoteItem?)?.run {
                setMediaModel(media)
                refreshPlayable()
                val unActive = !hasAudio() && !hasVideo()

                // Remember to remove this item if all streams are unavailable,
                // without considering the close flag set by the user.
                if (!this.isVideoClosedByUser || unActive) {
                    // Passes true as ignoreFullScreen, which takeItemActions forwards to
                    // addSwitchable as isLocal.
                    takeItemActions(positionHelper.processItemActions(this), true)
                }
            }
        }
    }

    /**
     * Reuses the stored external item when the same user sends again. Otherwise the old item is
     * detached, and a new full-screen item is created and stored in extCameraData. The !! there
     * relies on the live room being initialized. When processVideoSrc is false, the media model is
     * not refreshed.
     */
    private fun handleExtMedia(media: IMediaModel, processVideoSrc: Boolean = true) {
        val _user = media.user

        val ppt = routerViewModel.ppt

        val item = (if (_user.userId == (routerViewModel.extCameraData.value?.first)) {
            (routerViewModel.extCameraData.value?.second)
        } else {
            (routerViewModel.extCameraData.value?.second)?.let { removeSwitchableFromParent(it) }

            createRemotePlayableItem(media)!!.apply {
                switchableStatus = SwitchableStatus.MaxScreen
                routerViewModel.extCameraData.value = Pair(_user.userId, this)
            }
        }) as RemoteItem
        // With video on, the PPT is closed by external camera only if it is not already, after the
        // item is synced to it. With video off, both flags are reset, the PPT is synced back from
        // the item and the item is detached.
        if (media.isVideoOn) {
            if (!ppt.closeByExtCamera) {
                item.setVideoCloseByUser(false)

                ppt.isClosingByExtCamera = true

                item.syncPPTExtCamera(ppt)

                ppt.closePPTbyExtCamera()
            }
        } else {
            if (!ppt.closeByExtCamera) {
                ppt.closePPTbyExtCamera()
            }

            ppt.isClosingByExtCamera = false
            ppt.closeByExtCamera = false

            ppt.syncPPTExtCamera(item)
            removeSwitchableFromParent(item)
        }

        if (processVideoSrc) {
            item.run {
                this.setMediaModel(media)
                this.refreshPlayable()
            }
        }
    }

    open fun notifyPresenterChange(presenterMedia: Pair<String, IMediaModel>?) {
        presenterMedia?.apply {
            // An empty presenter id means the presenter was cleared: the helper computes actions
            // for no presenter, and the external camera is torn down if it is holding the PPT.
            val item = if (TextUtils.isEmpty(first)) {
                val result = positionHelper.processPresenterChangeItemActions(null)
                if (routerViewModel.ppt.closeByExtCamera && routerViewModel.extCameraData.value?.second != null &&
                        !routerViewModel.extCameraData.value?.first.isNullOrEmpty()) {
                    closeExtMedia()
                }
                result
            } else {
                // A presenter without an item gets a new remote item, or for the current user a
                // new local item that uses the inactive-local-presenter actions and is refreshed
                // afterwards. Existing items go straight to the helper.
                val speakItem = positionHelper.getSpeakItemByIdentity(first)
                if (speakItem == null && routerViewModel.liveRoom.currentUser.userId != first) {
                    positionHelper.processPresenterChangeItemActions(createRemotePlayableItem(second))
                } else if (speakItem == null && routerViewModel.liveRoom.currentUser.userId == first) {
                    createLocalPlayableItem()?.let { localItem ->
                        val result = positionHelper.processUnActiveLocalPresenterItemActions(localItem)

                        localItem.refreshPlayable()

                        result
                    }
                } else {
                    positionHelper.processPresenterChangeItemActions(speakItem)
                }
            }

            item?.apply {
                takeItemActions(this, true)
            }
        }
    }

    /**
     * ADD detaches the view first, because Android rejects adding a view that already has a
     * parent. The action's value is the target position. ignoreFullScreen is passed on to
     * addSwitchable as isLocal.
     */
    open fun takeItemActions(actions: List<ItemPositionHelper.ItemAction>?, ignoreFullScreen: Boolean = false) {
        LPLogger.d(TAG, "takeItemActions:${actions?.size}")
        actions?.forEach {
            when (it.action) {
                ActionType.ADD -> {
                    removeSwitchableFromParent(it.speakItem as Switchable)
                    addSwitchable(it.speakItem as Switchable, it.value, ignoreFullScreen)
                }
                ActionType.REMOVE -> {
                    itemOnRemove(it, false)
                }
                ActionType.CLEAR -> {
                    itemOnRemove(it, true)
                }
                ActionType.FULLSCREEN -> {
                    (it.speakItem as Switchable).switchToMaxScreen()
                }
            }
        }
    }

    /**
     * A user closing a remote video lets the helper decide which removals or moves follow.
     */
    private fun closeRemoteVideo(item: RemoteItem) {
        positionHelper.processUserCloseAction(item).apply {
            takeItemActions(this)
        }
    }

    /**
     * Removes every observeForever registration made in observeActions and initSuccess; the rest
     * are bound to the fragment's lifecycle. The root view is cast to ViewGroup and emptied.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.run {
            kickOut.removeObserver(kickOutObserver)
            actionNavigateToMain.removeObserver(navigateToMainObserver)
            notifyRemotePlayableChanged.removeObserver(remotePlayableObserver)
            notifyPresenterChange.removeObserver(presenterChangeObserver)
            classEnd.removeObserver(classEndObserver)
            switch2SpeakList.removeObserver(switch2SpeakObserver)
            screenShareEndBackstage.removeObserver(screenShareEndBackstageObserver)
            broadcastStatus.removeObserver(broadcastStatusObserver)
        }
        (view as ViewGroup).removeAllViews()
    }

    /**
     * Drops every item from the helper and the container and resets the published count to zero.
     */
    open fun showClassEnd() {
        positionHelper.removeAllItem()
        container.removeAllViews()
        routerViewModel.speakListCount.value = 0
    }
}
