/*
 * Runs the bottom toolbar of the live room: speak apply, camera and mic toggles, the hands-up
 * list, toolbox, Q&A, full screen, screenshot and a floating chat list shown in full screen.
 * observeActions registers observers on routerViewModel that live outside the view lifecycle. When
 * actionNavigateToMain emits true, observeSuccess creates the activity-scoped ToolsViewModel and
 * wires its LiveData to the show* methods, which flip views and open dialogs. toolsViewModel is
 * lateinit and assigned only in observeSuccess, so the members that read it rely on that call
 * having run. onDestroyView removes the forever observers, unregisters the keyboard listener,
 * drops the binding and dismisses open dialogs.
 */
package com.baijiayun.liveuiee

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.bjyutils.keyboard.KeyboardUtils
import com.baijiayun.bjyutils.kt.canShowDialog
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.chat.floating.FloatingChatFullScreenAdapter
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.toolbox.ToolboxWindow
import com.baijiayun.liveuibase.toolbox.bonuspoints.BonusPointsPopupWindow
import com.baijiayun.liveuibase.utils.closeAllSpeakers
import com.baijiayun.liveuibase.utils.enableRollCall
import com.baijiayun.liveuibase.utils.enableStartClass
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import com.baijiayun.liveuiee.databinding.BjyEeFragmentToolsBinding
import com.baijiayun.liveuiee.handuplist.LiveEEHandsUpListFragment

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class LiveEEToolsFragment : BasePadFragment() {
	
	companion object {
		fun newInstance(): LiveEEToolsFragment {
			return LiveEEToolsFragment()
		}
	}
	
	/**
	 * Popup for a bonus-points event; replaced on each new event and cleared by the two-second
	 * timer in init.
	 */
	private var bonusPointPopupWindow: BonusPointsPopupWindow? = null
	/**
	 * Non-null only between onCreateView and onDestroyView; the binding getter asserts on it.
	 */
	private var _binding: BjyEeFragmentToolsBinding? = null
	private var speakInviteDlg: MaterialDialog? = null
	private var forceSpeakDlg: MaterialDialog? = null
	/**
	 * Set once the first interactive tab is "chat" and never reset here; it enables the
	 * bottom-margin change in updateWhenFullScreenChange.
	 */
	private var isFirstChatMargin = false
	/**
	 * Lazy, so the template type is read once on first use, and later changes to it are not seen.
	 */
	private val isLiveWall: Boolean by lazy {
		routerViewModel.liveRoom.templateType == LPConstants.TemplateType.LIVE_WALL
	}
	/**
	 * Built on the first click, so its height argument is half the fragment view's height at that
	 * moment; the same instance is reused on every later open.
	 */
	private val handsUpListFragment by lazy {
		LiveEEHandsUpListFragment(requireView().height / 2)
	}
	private lateinit var toolsViewModel: ToolsViewModel
	/**
	 * Lazy so the one Observer instance passed to observeForever is the same one removed in
	 * onDestroyView.
	 */
	private val navigateToMainObserver by lazy {
		Observer<Boolean> {
			if (it == true) {
				observeSuccess()
			}
		}
	}
	private val floatingChatFullScreenAdapter by lazy {
		FloatingChatFullScreenAdapter(contextReference, routerViewModel.liveRoom)
	}
	/**
	 * The pair's first value tells whether an item entered full screen, and the second is that
	 * item. On entry, the toolbox button is hidden for non-PPT items and the chat list gets the
	 * adapter, which is subscribed only when floating chat is enabled. On exit, it is unsubscribed
	 * and the toolbox button is restored. Visibility of Q&A, the A/V buttons, floating chat and
	 * the bottom menu is then refreshed in both directions.
	 */
	private val switch2FullScreenObserver by lazy {
		Observer<Pair<Boolean, Switchable>> {
			if (it != null) {
				binding.run {
					menuQaIv.visibility = if (enableQaBtn()) View.VISIBLE else View.GONE
					updateAVButtonVisibility()
					fullScreenIv.isSelected = isFullScreen()
					updateWhenFullScreenChange(isFullScreen())
					if (it.first) {
						if (it.second != null && it.second !is PadPPTView) {
							menuToolboxIv.visibility = View.GONE
						}
						
						// stackFromEnd keeps the newest chat lines at the bottom of the list; a
						// fresh layout manager is set on every entry.
						floatingRecycler.layoutManager = LinearLayoutManager(context).apply {
							stackFromEnd = true
						}
						floatingRecycler.adapter = floatingChatFullScreenAdapter
						if (isShowChatFloat()) {
							floatingChatFullScreenAdapter.subscribe()
						}
					} else {
						if (isShowChatFloat()) {
							floatingChatFullScreenAdapter.unSubscribe()
						}
						if (it.second != null && it.second !is PadPPTView) {
							menuToolboxIv.visibility = if (checkToolboxCanUse()) View.VISIBLE else View.GONE
						}
					}
					updateFloatChatVisible()
					checkWarmingUpVideoPlaying()
				}
			}
		}
	}
	/**
	 * A MainItem that is maximised becomes the main video item, which the full-screen button uses
	 * when switch2MaxScreen has no value.
	 */
	private val switch2MaxScreenObserver by lazy {
		Observer<Switchable> {
			if (it != null) {
				if (it.getSwitchableType() == SwitchableType.MainItem) {
					routerViewModel.setMainVideoItem(it)
				}
				checkWarmingUpVideoPlaying()
			}
		}
	}
	
	/**
	 * Returns true as soon as any entry in the enable array is true, and false for an all-false or
	 * empty array.
	 */
	private fun checkToolboxCanUse(): Boolean {
		ToolboxWindow.getEnableArray(routerViewModel.liveRoom, routerViewModel.isLiveEE).forEach { enable ->
			if (enable) {
				return true
			}
		}
		return false
	}
	
	/**
	 * showBottomMenu and hideBottomMenu both return early unless the speak queue reports
	 * warming-up video as enabled, so this call changes nothing otherwise.
	 */
	private fun checkWarmingUpVideoPlaying() {
		if (enableWarmingUpVideo()) {
			//预热
			hideBottomMenu()
		} else {
			showBottomMenu()
		}
	}
	
	/**
	 * True for Single, SmallGroup and OneOnOne rooms; isClassStarted uses it to hide the
	 * speak-apply area for students.
	 */
	private fun isAutoSpeak(): Boolean =
			(routerViewModel.liveRoom.roomInfo.roomType == LPConstants.LPRoomType.Single
					|| routerViewModel.liveRoom.roomInfo.roomType == LPConstants.LPRoomType.SmallGroup
					|| routerViewModel.liveRoom.roomInfo.roomType == LPConstants.LPRoomType.OneOnOne)
	
	private fun isShowChatFloat() =
			routerViewModel.liveRoom.partnerConfig.isEnableAutoVideoFullscreen
	
	/**
	 * Bottom margin is 44dp while the soft keyboard is visible and 12dp otherwise; assigning
	 * layoutParams back is what applies the change.
	 */
	private fun marginBottom(view: View, soft: Boolean) {
		val params = view.layoutParams as ConstraintLayout.LayoutParams
		params.bottomMargin = getDp(if (soft) 44 else 12)
		view.layoutParams = params
	}
	
	private fun observeClicks() {
		binding.run {
			// Does nothing when there are no active speakers; otherwise a non-cancelable dialog
			// asks for confirmation before all speakers are closed.
			downSeatIv.setOnClickListener {
				if (routerViewModel.liveRoom.speakQueueVM.activeUserList.isNullOrEmpty()) {
					return@setOnClickListener
				}
				ThemeMaterialDialogBuilder(it.context).apply {
					content(getString(com.baijiayun.liveuibase.R.string.bjy_base_turn_off_users))
					positiveText(getString(com.baijiayun.liveuibase.R.string.base_confirm))
					positiveColorRes(com.baijiayun.liveuibase.R.color.base_theme_live_product)
					onPositive { _, _ ->
						routerViewModel.liveRoom.speakQueueVM.closeAllSpeakers()
					}
					negativeText(getString(com.baijiayun.liveuibase.R.string.base_cancel))
					onNegative { dialog, _ ->
						dialog.dismiss()
					}
					cancelable(false)
				}.show()
			}
			menuToolboxIv.setOnClickListener {
				(activity as LiveEERoomActivity).showToolboxWindow()
			}
			btStartClass.setOnClickListener {
				routerViewModel.liveRoom.requestClassStart()
			}
			// Marking the list as read makes the hasRead observer hide the count badge.
			ivHandsUpImg.setOnClickListener {
				showDialogFragment(handsUpListFragment)
				toolsViewModel.hasRead.value = true
			}
			// When full screen, the item stored in switch2FullScreen leaves full screen and the
			// screen turns portrait; if that value or its item is null, run is skipped and the
			// orientation is left unchanged. Otherwise the maximised item is preferred over the
			// main video item, and the screen turns landscape.
			fullScreenIv.setOnClickListener {
				if (isFullScreen()) {
					routerViewModel.switch2FullScreen.value?.second?.run {
						switchToFullScreen(false)
						activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //竖屏
					}
				} else {
					if (routerViewModel.switch2MaxScreen.value == null) {
						routerViewModel.mainVideoItem?.switchToFullScreen(true)
					} else {
						routerViewModel.switch2MaxScreen.value?.switchToFullScreen(true)
					}
					activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE //横屏
				}
			}
			menuQaIv.setOnClickListener {
				//问答
				routerViewModel.actionShowQAInteractiveFragment.value = Unit
				routerViewModel.hasNewQa.value = false
			}
			// throttleFirst passes the first click in each one-second window and drops the rest.
			// Checks run in order: class started, not broadcasting, and then, while screen
			// sharing, the click closes the share instead of toggling the camera; clickableCheck
			// comes last, before changeVideo.
			compositeDisposable.add(RxUtils.clicks(tvVideo).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
				if (routerViewModel.isClassStarted.value != true) {
					showToastMessage(getString(R.string.pad_class_start_tip))
				} else if (routerViewModel.broadcastStatus.value == true) {
					showToastMessage(getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip))
				} else if (routerViewModel.liveRoom.recorder.isScreenSharing) {
					routerViewModel.actionCloseScreenShare.value = Unit
				} else if (!clickableCheck()) {
					showToastMessage(getString(R.string.live_frequent_error))
				} else {
					toolsViewModel.changeVideo()
				}
			})
			compositeDisposable.add(RxUtils.clicks(tvAudio).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
				if (routerViewModel.isClassStarted.value != true) {
					showToastMessage(getString(R.string.pad_class_start_tip))
				} else if (routerViewModel.broadcastStatus.value == true) {
					showToastMessage(getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip))
				} else if (!clickableCheck()) {
					showToastMessage(getString(R.string.live_frequent_error))
				} else {
					// A student who is in the active-user add state, with the on/off-stage mic tip
					// enabled and no audio attached, sends a mic request instead of toggling the
					// mic.
					if (routerViewModel.isActiveUserAdd
							&& routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
							&& routerViewModel.liveRoom.partnerConfig.enableTipOnOffStageMic
							&& !routerViewModel.liveRoom.recorder.isAudioAttached) {
						showToastMessage(getString(R.string.bjy_base_request_open_mic_please_wait))
						routerViewModel.liveRoom.speakQueueVM.requestMicApply()
					} else
						toolsViewModel.changeAudio()
				}
			})
			// Unlike the camera and mic handlers, this one reads liveRoom.isBroadcasting instead
			// of broadcastStatus.
			compositeDisposable.add(RxUtils.clicks(tvSpeakApply).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
				if (routerViewModel.isClassStarted.value != true) {
					showToastMessage(getString(R.string.live_hand_up_error))
				} else if (routerViewModel.liveRoom.isBroadcasting) {
					showToastMessage(getString(com.baijiayun.liveuibase.R.string.bjy_live_broadcast_operate_tip))
				} else if (!clickableCheck()) {
					showToastMessage(getString(R.string.live_frequent_error))
				} else {
					toolsViewModel.speakApply()
				}
			})
			compositeDisposable.add(RxUtils.clicks(menuExpandIv).throttleFirst(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
				routerViewModel.action2MenuDialog.value = true
			})
			// The screenshot button is hidden only when enablePreventScreenCapture equals 1; any
			// other value shows it.
			screenShotIv.visibility = if (routerViewModel.liveRoom.partnerConfig.enablePreventScreenCapture != 1) View.VISIBLE else View.GONE
			
			compositeDisposable.add(RxUtils.clicks(screenShotIv).throttleFirst(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
				routerViewModel.actionScreenShot.value = Unit
			})
			floatingTv.setOnClickListener {
				//显示聊天输入框
				routerViewModel.actionShowSendMessageFragment.value = ""
			}
		}
	}
	
	private fun observeRouterViewModel() {
		// Only index 0 shows both containers; any other index hides them. When tab 0 is "chat",
		// the margins are applied at once in their non-full-screen form.
		routerViewModel.interactiveIndex.observe(this) {
			if (it != null) {
				if (it.first == 0) {
					binding.run {
						leftContainer.visibility = View.VISIBLE
						rightContainer.visibility = View.VISIBLE
						if ("chat" == it.second) {
							//如果第一个Tab是聊天，需要动态调整聊天输入布局的Margin
							isFirstChatMargin = true
							updateWhenFullScreenChange(false)
						}
					}
				} else {
					binding.leftContainer.visibility = View.GONE
					binding.rightContainer.visibility = View.GONE
				}
			}
		}
		routerViewModel.isClassStarted.observe(this) {
			if (it == true) {
				binding.btStartClass.visibility = View.GONE
				// In auto-speak rooms, students who are not auditing lose the speak-apply area
				// once class starts.
				if (isAutoSpeak() && routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
					if (!routerViewModel.liveRoom.isAudition)
						showAutoSpeak()
				}
				showBottomMenu()
			} else {
				// Before class, the start button appears only when enableStartClass allows it for
				// this room.
				binding.btStartClass.visibility = if (enableStartClass(routerViewModel.liveRoom)) View.VISIBLE else View.GONE
				hideBottomMenu()
			}
		}
		routerViewModel.classEnd.observe(this) {
			if (it != null) {
				showToastMessage(getString(
						com.baijiayun.liveuibase.R.string.live_message_le,
						getString(com.baijiayun.livecore.R.string.lp_override_class_end)
				))
			}
		}
		
		// Checked once here, so if the Q&A button was disabled at this point, the tip is never
		// observed. The tip shows only for new Q&A while the Q&A panel is closed.
		if (enableQaBtn()) {
			routerViewModel.hasNewQa.observe(this) {
				binding.qaTip.isVisible = it == true && !routerViewModel.isQaOpen
			}
		}
		routerViewModel.showRollCall.observe(this) {
			// A first value of -1 is ignored; any other value lights the toolbox tip when roll
			// call is enabled for the room.
			if (it != null && it.first != -1) {
				if (enableRollCall(routerViewModel.liveRoom)) {
					binding.toolboxTip.visibility = View.VISIBLE
				}
				
			}
		}
		routerViewModel.dismissRollCall.observe(this) {
			// Only a false value clears the tip, and only for teachers and assistants.
			if (it == false && routerViewModel.liveRoom.isTeacherOrAssistant) {
				binding.toolboxTip.visibility = View.GONE
			}
		}
	}
	
	/**
	 * The ViewModel is scoped to the activity, so the factory runs only when the activity has no
	 * ToolsViewModel yet, and later fragments reuse the same one.
	 */
	private fun observeSuccess() {
		activity?.let {
			toolsViewModel = ViewModelProvider(it, BaseViewModelFactory {
				ToolsViewModel(routerViewModel)
			})[ToolsViewModel::class.java]
		}
		toolsViewModel.subscribe()
		observeToolsViewModel()
		observeRouterViewModel()
		// industryType 1 hides the speak-apply area regardless of role.
		if (routerViewModel.liveRoom.partnerConfig.industryType == 1) {
			binding.rlSpeakWrapper.visibility = View.GONE
		}
		if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher
				&& routerViewModel.liveRoom.partnerConfig.enableTurnOffAllActiveUsers) {
			binding.downSeatIv.visibility = View.VISIBLE
		} else {
			binding.downSeatIv.visibility = View.GONE
		}
	}
	
	private fun observeToolsViewModel() {
		toolsViewModel.showToastMessage.observe(this) { showToastMessage(getString(it)) }
		toolsViewModel.showTeacherMenu.observe(this) { showTeacherMenu() }
		toolsViewModel.showStudentMenu.observe(this) { showStudentMenu() }
		toolsViewModel.showSpeakApplyCanceled.observe(this) { showSpeakApplyCanceled() }
		toolsViewModel.showAutoSpeak.observe(this) { showAutoSpeak() }
		toolsViewModel.showSpeakInviteDlg.observe(this) { showSpeakInviteDlg(it) }
		toolsViewModel.setAudition.observe(this) { setAudition() }
		toolsViewModel.showVideoStatus.observe(this) { showVideoStatus(it) }
		toolsViewModel.showAudioStatus.observe(this) { showAudioStatus(it) }
		// Leaving speaker mode also clears isActiveUserAdd, which the mic click handler reads
		// before deciding to request the mic.
		toolsViewModel.enableSpeakerMode.observe(this) {
			if (it) {
				enableSpeakerMode()
			} else {
				toolsViewModel.routerViewModel.isActiveUserAdd = false
				disableSpeakerMode()
			}
		}
		toolsViewModel.showForceSpeakDenyByServer.observe(this) { showForceSpeakDenyByServer() }
		toolsViewModel.showSpeakClosedByServer.observe(this) { showSpeakClosedByServer() }
		toolsViewModel.showSpeakApplyAgreed.observe(this) { showSpeakApplyAgreed() }
		toolsViewModel.showSpeakApplyDisagreed.observe(this) { showSpeakApplyDisagreed() }
		toolsViewModel.showForceSpeak.observe(this) { showForceSpeak() }
		toolsViewModel.showSpeakClosedByTeacher.observe(this) { showSpeakClosedByTeacher() }
		// The countdown ratio is the emitted count over speakApplyCountDownTotal.
		toolsViewModel.showSpeakApplyCountDown.observe(this) {
			showSpeakApplyCountDown(it, toolsViewModel.speakApplyCountDownTotal)
		}
		toolsViewModel.showForceSpeakDlg.observe(this) { showForceSpeakDlg(it) }
		toolsViewModel.hasRead.observe(this) {
			if (it) {
				binding.tvHandsUpCount.visibility = View.GONE
			} else {
				// handsUpList is asserted non-null. An empty list hides both icon and badge; a
				// count above 99 shows "···", so 120 shows "···" while 7 shows "7".
				if (toolsViewModel.handsUpList.value!!.isEmpty()) {
					binding.ivHandsUpImg.visibility = View.GONE
					binding.tvHandsUpCount.visibility = View.GONE
				} else {
					binding.ivHandsUpImg.visibility = View.VISIBLE
					binding.tvHandsUpCount.visibility = View.VISIBLE
					binding.tvHandsUpCount.text = if (toolsViewModel.handsUpList.value!!.size > 99) "···" else toolsViewModel.handsUpList.value!!.size.toString() + ""
				}
			}
		}
	}
	
	private fun setAudition() {
		binding.tvAudio.visibility = View.GONE
		binding.tvVideo.visibility = View.GONE
	}
	
	private fun showAudioStatus(enable: Boolean) {
		binding.tvAudio.isChecked = enable
		showToastMessage(getString(if (enable) R.string.live_mic_on else R.string.live_mic_off))
	}
	
	private fun showAutoSpeak() {
		binding.rlSpeakWrapper.visibility = View.GONE
	}
	
	/**
	 * Shows both containers only when the speak queue reports warming-up video as enabled;
	 * otherwise it returns without changes.
	 */
	private fun showBottomMenu() {
		if (!routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) {
			return
		}
		binding.run {
			leftContainer.visibility = View.VISIBLE
			rightContainer.visibility = View.VISIBLE
		}
	}
	
	private fun showForceSpeak() {
		binding.tvSpeakApply.isChecked = true
		binding.tvCountDown.visibility = View.INVISIBLE
	}
	
	private fun showForceSpeakDenyByServer() {
		showToastMessage(getString(R.string.live_force_speak_closed_by_server))
		binding.tvSpeakApply.isChecked = false
		binding.tvCountDown.visibility = View.INVISIBLE
	}
	
	/**
	 * text is a string resource id. Full screen is exited and any showing dialog is dismissed
	 * before a new one is built, and canShowDialog is checked again before show.
	 */
	private fun showForceSpeakDlg(text: Int) {
		if (canShowDialog()) {
			routerViewModel.exitFullScreen()
			if (forceSpeakDlg?.isShowing == true) {
				forceSpeakDlg?.dismiss()
			}
			context?.let {
				forceSpeakDlg = ThemeMaterialDialogBuilder(it)
						.content(text)
						.positiveText(getString(R.string.live_i_got_it))
						.onPositive { dialog, _ ->
							dialog.dismiss()
						}
						.canceledOnTouchOutside(true)
						.build()
				if(canShowDialog()) {
					forceSpeakDlg?.show()
				}
			}
		}
	}
	
	private fun showSpeakApplyAgreed() {
		binding.run {
			showToastMessage(getString(R.string.live_media_speak_apply_agree))
			tvSpeakApply.isChecked = true
			tvCountDown.visibility = View.INVISIBLE
		}
	}
	
	private fun showSpeakApplyCanceled() {
		binding.run {
			tvSpeakApply.isEnabled = true
			tvSpeakApply.isChecked = false
			tvCountDown.visibility = View.INVISIBLE
		}
	}
	
	private fun showSpeakApplyCountDown(count: Int, second: Int) {
		binding.run {
			tvCountDown.visibility = View.VISIBLE
			// Float division: count 15 of 30 gives 0.5; a total of 0 yields Infinity or NaN
			// instead of throwing.
			tvCountDown.setRatio(count.toFloat() / second)
		}
	}
	
	private fun showSpeakApplyDisagreed() {
		binding.run {
			tvSpeakApply.isEnabled = true
			tvSpeakApply.isChecked = false
			showToastMessage(getString(R.string.live_media_speak_apply_disagree))
			tvCountDown.visibility = View.INVISIBLE
		}
	}
	
	private fun showSpeakClosedByServer() {
		showToastMessage(getString(R.string.live_media_speak_closed_by_server))
		binding.tvSpeakApply.isChecked = false
		binding.tvCountDown.visibility = View.INVISIBLE
	}
	
	private fun showSpeakClosedByTeacher() {
		binding.tvSpeakApply.isChecked = false
		binding.tvCountDown.visibility = View.INVISIBLE
	}
	
	/**
	 * Type 0 only dismisses a showing invite. Any other type opens the dialog unless one is
	 * already showing; agreeing reports 1 and exits full screen, while disagreeing reports 0.
	 */
	private fun showSpeakInviteDlg(type: Int) {
		if (type == 0) {
			if (speakInviteDlg?.isShowing == true) {
				speakInviteDlg?.dismiss()
			}
			return
		}
		if (speakInviteDlg?.isShowing == true) return
		context?.let {
			speakInviteDlg = ThemeMaterialDialogBuilder(it).apply {
				content(com.baijiayun.liveuibase.R.string.live_invite_speak_tip)
				positiveText(getString(com.baijiayun.liveuibase.R.string.live_agree))
				negativeText(getString(com.baijiayun.liveuibase.R.string.live_disagree))
				cancelable(false)
				onPositive { dialog, _ ->
					toolsViewModel.onSpeakInvite(1)
					dialog.dismiss()
					routerViewModel.exitFullScreen()
				}
				onNegative { dialog, _ ->
					toolsViewModel.onSpeakInvite(0)
					dialog.dismiss()
				}
			}.build()
			if(canShowDialog())
				speakInviteDlg?.show()
		}
	}
	
	private fun showStudentMenu() {
		//学生显示添加控件 老师不显示
		binding.tvSpeakApply.visibility = View.VISIBLE
	}
	
	private fun showTeacherMenu() {
		binding.run {
			menuToolboxIv.visibility = if (checkToolboxCanUse()) View.VISIBLE else View.GONE
			tvSpeakApply.visibility = View.GONE
		}
	}
	
	private fun showVideoStatus(enable: Boolean) {
		binding.tvVideo.isChecked = enable
		showToastMessage(getString(if (enable) R.string.live_camera_on else R.string.live_camera_off))
	}
	
	/**
	 * Hides both buttons during warming-up video, full screen, or mock or push live. Otherwise it
	 * shows them only in speaker mode and never hides them in that branch; the camera stays hidden
	 * when liveHideStudentCamera is 1.
	 */
	private fun updateAVButtonVisibility() {
		binding.run {
			if (enableWarmingUpVideo() || isFullScreen() || isMockOrPushLive()) {
				//如果要开始上麦预热功能 则不显示
				tvVideo.visibility = View.GONE
				tvAudio.visibility = View.GONE
			} else {
				if (toolsViewModel.enableSpeakerMode.value == true) {
					if (routerViewModel.liveRoom.partnerConfig.liveHideStudentCamera != 1)
						tvVideo.visibility = View.VISIBLE
					tvAudio.visibility = View.VISIBLE
				}
			}
		}
	}
	
	/**
	 * Floating chat shows only when it is enabled and the video is full screen; with warming-up
	 * video enabled, it stays hidden until class starts.
	 */
	private fun updateFloatChatVisible() {
		binding.floatingRecycler.visibility = if (isShowChatFloat() && isVideoFullScreen()) View.VISIBLE else View.GONE
		binding.floatingTv.visibility = if (isShowChatFloat() && isVideoFullScreen()) View.VISIBLE else View.GONE
		if (routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) {
			if (!routerViewModel.liveRoom.isClassStarted) {
				binding.floatingRecycler.visibility = View.GONE
				binding.floatingTv.visibility = View.GONE
			}
		}
	}
	
	/**
	 * On the live wall template, the full-screen button is visible only while in full screen. With
	 * chat as the first tab, both containers get a 60dp bottom margin outside full screen and 0
	 * inside it.
	 */
	private fun updateWhenFullScreenChange(isFullscreen: Boolean) {
		binding.run {
			if (isLiveWall) {
				fullScreenIv.visibility = if (isFullscreen) View.VISIBLE else View.GONE
			}
			if (isFirstChatMargin) {
				//如果第一个Tab是聊天，需要动态调整聊天输入布局的Margin
				val margin = getDp(6 * 10)
				(leftContainer.layoutParams as ConstraintLayout.LayoutParams).run {
					bottomMargin = if (isFullscreen) 0 else margin
					leftContainer.layoutParams = this
				}
				(rightContainer.layoutParams as ConstraintLayout.LayoutParams).run {
					bottomMargin = if (isFullscreen) 0 else margin
					rightContainer.layoutParams = this
				}
			}
		}
	}
	
	override fun getLayoutId(): Int {
		return R.layout.bjy_ee_fragment_tools
	}
	
	/**
	 * The keyboard listener moves rightContainer and menuExpandIv up while the soft keyboard is
	 * visible. The speak-apply area is hidden for teachers and assistants, for students when
	 * raising hands is not open, and in mock or push live rooms.
	 */
	override fun init(rootView: View) {
		super.init(rootView)
		activity?.let {
			KeyboardUtils.registerSoftInputChangedListener(it.window) { height -> //键盘显示变更监听
				val softInput = KeyboardUtils.isSoftInputVisible(it)
				marginBottom(binding.rightContainer, softInput)
				marginBottom(binding.menuExpandIv, softInput)
			}
		}
		binding.run {
			menuToolboxIv.visibility = if (routerViewModel.liveRoom.isTeacherOrAssistant) View.VISIBLE else View.GONE
			if (isLiveWall) {
				fullScreenIv.visibility = View.GONE
			}
			menuQaIv.visibility = if (enableQaBtn()) View.VISIBLE else View.GONE
			if (liveHideStudentCamera()) {
				tvVideo.visibility = View.GONE
			}
			when (routerViewModel.liveRoom.currentUser.type) {
				LPConstants.LPUserType.Teacher,
				LPConstants.LPUserType.Assistant -> {
					//老师
					rlSpeakWrapper.visibility = View.GONE
				}
				else -> {
					//学生
					tvHandsUpCount.visibility = View.GONE
					ivHandsUpImg.visibility = View.GONE
					if (!routerViewModel.liveRoom.hasStudentRaise()) {
						//没有开放举手功能给学生
						rlSpeakWrapper.visibility = View.GONE
					}
				}
			}
			if (routerViewModel.liveRoom.roomInfo.isMockLive || routerViewModel.liveRoom.roomInfo.isPushLive) {
				rlSpeakWrapper.visibility = View.GONE
			}
			observeClicks()
			// Each bonus-points event dismisses the previous popup and anchors a new one at the
			// Q&A button. The two-second timer is then restarted; dismissing the popup disposes
			// that timer.
			compositeDisposable.add(routerViewModel.liveRoom.toolBoxVM.observableOfBonusPointsAdd
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe {
						//显示学生的积分
						bonusPointPopupWindow?.dismiss()
						bonusPointPopupWindow = BonusPointsPopupWindow(requireContext(), it).also { popupWindow ->
							popupWindow.setOnDismissListener { RxUtils.dispose(disposableOfBonusPointsTimer) }
							popupWindow.show(menuQaIv)
						}
						// Disposing the old timer first keeps an earlier event's timer from
						// closing the new popup before its own two seconds are up.
						RxUtils.dispose(disposableOfBonusPointsTimer)
						disposableOfBonusPointsTimer = Observable.timer(2L, TimeUnit.SECONDS)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe {
									bonusPointPopupWindow?.dismiss()
									bonusPointPopupWindow = null
								}
						
					})
		}
	}
	
	
	/**
	 * observeForever is not tied to a lifecycle, so these three observers stay registered until
	 * onDestroyView removes the same lazy instances.
	 */
	override fun observeActions() {
		super.observeActions()
		routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
		routerViewModel.switch2FullScreen.observeForever(switch2FullScreenObserver)
		routerViewModel.switch2MaxScreen.observeForever(switch2MaxScreenObserver)
	}
	
	private fun enableSpeakerMode() {
		//连麦 显示音视频图标
		binding.run {
			if (routerViewModel.liveRoom.partnerConfig.liveHideStudentCamera != 1)
				tvVideo.visibility = View.VISIBLE
			tvAudio.visibility = View.VISIBLE
		}
	}
	
	private fun disableSpeakerMode() {
		//移除音视频图标
		binding.run {
			tvVideo.visibility = View.GONE
			tvAudio.visibility = View.GONE
		}
	}
	
	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		_binding = BjyEeFragmentToolsBinding.inflate(inflater, container, false)
		return binding.root
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		activity?.let { KeyboardUtils.unregisterSoftInputChangedListener(it.window) }
		// Unsubscribes only in the state where the full-screen observer subscribed: still full
		// screen with floating chat enabled.
		if (routerViewModel.switch2FullScreen.value?.first == true && isShowChatFloat()) {
			floatingChatFullScreenAdapter.unSubscribe()
		}
		routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
		routerViewModel.switch2FullScreen.removeObserver(switch2FullScreenObserver)
		routerViewModel.switch2MaxScreen.removeObserver(switch2MaxScreenObserver)
		// Any binding access after this point throws, so the dialog cleanup below does not touch
		// views.
		_binding = null
		if (speakInviteDlg?.isShowing == true) {
			speakInviteDlg?.dismiss()
		}
		if (forceSpeakDlg?.isShowing == true) {
			forceSpeakDlg?.dismiss()
		}
	}
	
	/**
	 * Throws when read before onCreateView or after onDestroyView.
	 */
	private val binding get() = _binding!!
	/**
	 * Timer that closes the bonus-points popup; it is disposed when a new event arrives and when
	 * the popup is dismissed.
	 */
	private var disposableOfBonusPointsTimer: Disposable? = null
	/**
	 * Mirror of showBottomMenu: it hides the containers only when the speak queue reports
	 * warming-up video as enabled.
	 */
	private fun hideBottomMenu() {
		if (!routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) {
			return
		}
		binding.run {
			leftContainer.visibility = View.GONE
			rightContainer.visibility = View.GONE
		}
	}
	
}
