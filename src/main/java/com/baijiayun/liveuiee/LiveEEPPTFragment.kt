/*
 * Hosts the shared PPT view in the room's main area and drives its drawing toolbar. initView
 * configures and starts the PPT view, binds the brush menu controls to the base class fields, and
 * hands the PPT to the router's max-screen slot. observeActions then listens to the router's
 * full-screen and max-screen switches, moving each switchable view into pptContainer and
 * refreshing the pen menu. Whether the pen menu shows depends on the drawing permission, the H5
 * PPT authorization flag and where the PPT currently sits. Students also lose the individual tools
 * while drawing is off. Both observers are registered without a lifecycle owner and are removed in
 * onDestroyView, where the binding is released too.
 */
package com.baijiayun.liveuiee

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.ppt.BasePPTFragment
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.widgets.common.ProgressCircleView
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData
import com.baijiayun.liveuiee.databinding.BjyEeFragmentPptBinding

import kotlin.jvm.JvmStatic

class LiveEEPPTFragment : BasePPTFragment() {

    private var _binding: BjyEeFragmentPptBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var hasH5PPTAuth = false // 此字段用于显示是否显示h5ppt画笔

    /**
     * Stays false until the first showH5PPTAuth call for a non-admin, so that first authorization
     * update never produces a toast.
     */
    private var showToastCache = false

    override fun getLayoutId(): Int {
        return R.layout.bjy_ee_fragment_ppt
    }

    override fun init(view: View) {
        super.init(view)
        // The PPT view is owned by the router view model, not created here, so it outlives this
        // fragment's views.
        pptView = routerViewModel.ppt
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BjyEeFragmentPptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        pptView.run {
            setPPTBackground(
                ColorDrawable(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_room_bg_color
                    )
                )
            )
            start()
            hidePageView()
            // Written only when not already true, so observers of this flag are not notified again
            // with the same value.
            if (routerViewModel.registerSyncPPTVideo.value != true) {
                routerViewModel.registerSyncPPTVideo.value = true
            }
        }
        pptMenuLayout = binding.menuContainer
        brushDragLayout = binding.llPenMenu
        eraserCheckImageView = binding.ciPenClear
        doodleBrushCheckImageView = binding.ciPen
        markBrushCheckImageView = binding.ciMark
        graphBrushCheckImageView = binding.ciGraph
        selectBrushCheckImageView = binding.ciSelect
        wordBrushCheckImageView = binding.ciWord
        laserBrushCheckImageView = binding.ciLaser
        eraserAllImageView = binding.ciClearAll
        initBrushMenu()

        // 通过switch2MaxScreen把PPT添加到pptContainer
        routerViewModel.switch2MaxScreen.value = pptView

        // Toggles H5 PPT touch mode: when checked, drawing switches to PPTTouchMode with a
        // highlighted background; when unchecked, it returns to Normal with no background.
        binding.ivPPTAuth.setOnClickListener {
            // 转播中不允许画笔操作
            if (routerViewModel.broadcastStatus.value == true) {
                showToastMessage(getString(R.string.bjy_live_broadcast_operate_tip))
                return@setOnClickListener
            }
            // 关闭其他的点击状态
            clearLastCheckDrawItem(false)

            binding.ivPPTAuth.isChecked = !binding.ivPPTAuth.isChecked
            binding.ivPPTAuth.background =
                if (binding.ivPPTAuth.isChecked) ContextCompat.getDrawable(
                    contextReference,
                    R.drawable.live_tool_bar_check_layer_bg
                ) else null

            pptViewModel.changeDrawingStatus(
                ShapeChangeData(
                    if (binding.ivPPTAuth.isChecked) LPConstants.PPTEditMode.PPTTouchMode else LPConstants.PPTEditMode.Normal
                )
            )
        }
    }

    override fun enableAllToolbarItem(enable: Boolean) {
        super.enableAllToolbarItem(enable)
        (brushDragLayout.layoutParams as ConstraintLayout.LayoutParams).run {
            // Fixed margins of 72dp top and 12dp end are reapplied on every enable or disable of
            // the toolbar items.
            topMargin = 72.dp
            marginEnd = 12.dp
        }
        updateToolbarVisible()
    }

    private fun updateToolbarVisible() {
        // The menu can only appear with H5 authorization or drawing permission.
        if (hasH5PPTAuth
            || pptViewModel.isEnableDrawing
        ) {
            binding.llPenMenu.visibility =
                if (pptView.switchableStatus == SwitchableStatus.MaxScreen && !isFullScreen() ||
                    pptView.isInFullScreen
                )
                    View.VISIBLE
                else
                    View.GONE
        } else {
            binding.llPenMenu.visibility = View.GONE
        }

        checkStudentDrawingIcon()
    }

    private val switch2FullScreenObserver by lazy {
        Observer<Pair<Boolean, Switchable>> {
            if (it != null) {

                updateToolbarVisible()


                // When the pair's flag is true, its switchable is detached from any current parent
                // and added to pptContainer at full size; when false, only the toolbar and bottom
                // menu are refreshed.
                if (it.first) {
                    it.second?.apply {
                        removeSwitchableFromParent()
                        binding.pptContainer.addView(
                            view,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                }

                checkWarmingUpVideoPlaying()
            }
        }
    }

    private val switch2MaxScreenObserver by lazy {
        Observer<Switchable> {
            it?.apply {

                // Detached first because a view can have only one parent; adding it while still
                // attached elsewhere would throw.
                it.removeSwitchableFromParent()
                // 全屏时插在全屏项的前一个位置
                val maxPosition =
                    routerViewModel.switch2FullScreen.value?.run {
                        // For example, if the full-screen item sits at index 3, the new view goes
                        // in at 3, just below it. A null position gives -1, which appends at the end.
                        if (first) (second?.getPositionInParent() ?: -1) else -1
                    } ?: -1
                LPLogger.d(
                    "LPSpeakQueueViewModel",
                    "addView pptContainer, id:$identity--type:$switchableType"
                )
                if (maxPosition < 0) {
                    binding.pptContainer.addView(
                        view,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                } else {
                    binding.pptContainer.addView(
                        view,
                        maxPosition,
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }
                // The pen menu shows only when the item placed here is the PPT and drawing is
                // allowed through permission or H5 authorization; any other item hides it.
                if (itemType == SpeakItemType.PPT && (pptViewModel.isEnableDrawing || hasH5PPTAuth)) {
                    binding.llPenMenu.visibility = View.VISIBLE
                } else {
                    binding.llPenMenu.visibility = View.GONE
                }
                checkStudentDrawingIcon()
                // Remembers the main item so the router can find the main video after it moves
                // into this container.
                if(this.switchableType == SwitchableType.MainItem) {
                    routerViewModel.mainVideoItem = this
                }
                checkWarmingUpVideoPlaying()
            }
        }
    }

    override fun observeActions() {
        super.observeActions()
        // observeForever is not tied to a lifecycle, so both observers must be removed in
        // onDestroyView or they keep firing after the view is gone.
        routerViewModel.switch2FullScreen.observeForever(switch2FullScreenObserver)
        routerViewModel.switch2MaxScreen.observeForever(switch2MaxScreenObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        routerViewModel.switch2FullScreen.removeObserver(switch2FullScreenObserver)
        routerViewModel.switch2MaxScreen.removeObserver(switch2MaxScreenObserver)
    }


    companion object {
        @JvmStatic
        fun newInstance(): LiveEEPPTFragment {
            return LiveEEPPTFragment()
        }
    }


    override fun getBleIcon(): ImageView {
        return binding.writingboardBleIcon
    }


    override fun getBleProgress(): ProgressCircleView {
        return binding.writingboardBleProgress
    }

    /**
     * 学生的权限为false时，下面的选项不可见
     */
    private fun checkStudentDrawingIcon() {

        // Non-students return early, leaving every tool icon as initialBrushMenu set it.
        if (routerViewModel.liveRoom.currentUser.type != LPConstants.LPUserType.Student) {
            return
        }
        val visible = if (pptViewModel.isEnableDrawing) {
            View.VISIBLE
        } else {
            View.GONE
        }

        selectBrushCheckImageView.visibility = visible
        binding.ciPenContainer.visibility = visible
        binding.ciGraphContainer.visibility = visible
        binding.ciWordContainer.visibility = visible
        binding.ciMarkContainer.visibility = visible
        eraserCheckImageView.visibility = visible
        laserBrushCheckImageView.visibility = visible
    }

    override fun showH5PPTAuth(auth: Boolean?) {
        // A null authorization counts as no authorization.
        hasH5PPTAuth = auth ?: false
        // Admins only get the flag updated; the toggle, toolbar and toast are left untouched.
        if (!routerViewModel.liveRoom.isAdmin()) {
            // On revoke, drawing drops back to Normal and the toggle is unchecked so touch mode
            // cannot stay active.
            if (auth != true) {
                pptViewModel.changeDrawingStatus(ShapeChangeData(LPConstants.PPTEditMode.Normal))
                binding.ivPPTAuth.isChecked = false
                binding.ivPPTAuth.background = null
            }
            binding.ivPPTAuth.visibility =
                if (auth == true) View.VISIBLE else View.GONE

            updateToolbarVisible()

            val msg = getString(
                if (auth == true)
                    R.string.live_h5_ppt_auth_confirm_tip
                else
                    R.string.live_h5_ppt_auth_cancel_tip
            )
            // For example, a grant on entry then a later revoke gives no toast for the grant and a
            // cancel toast for the revoke.
            if (!showToastCache) showToastCache = true else showToastMessage(msg)
        }
    }

    override fun showPPTDrawBtn() {
        super.showPPTDrawBtn()
        showToastMessage(getString(R.string.live_student_auth_drawing))
    }
    override fun hidePPTDrawBtn() {
        super.hidePPTDrawBtn()
        showToastMessage(getString(R.string.live_student_no_auth_drawing))
    }

    private fun checkWarmingUpVideoPlaying() {
        // A playing warming-up video hides the bottom menu; otherwise it is shown.
        if (enableWarmingUpVideo()) {
            hideBottomMenu()
        } else {
            showBottomMenu()
        }
    }


    override fun hideBottomMenu() {
        super.hideBottomMenu()
        // The right container is touched only when the speak queue enables warming-up video;
        // otherwise just the base behavior runs.
        if (!routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) return
        binding.rightContainer.visibility = View.GONE
    }

    override fun showBottomMenu() {
        super.showBottomMenu()
        if (!routerViewModel.liveRoom.speakQueueVM.enableWarmingUpVideo()) return
        binding.rightContainer.visibility = View.VISIBLE
    }

}
