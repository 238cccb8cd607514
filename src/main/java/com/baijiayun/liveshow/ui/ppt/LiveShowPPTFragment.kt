/*
 * Puts the shared base PPT screen into this fragment's layout and connects it to that layout's
 * tool menu. init binds the layout, takes the presentation view from routerViewModel and adds it
 * to the container. initView reads both binding and pptView, so it needs init to have run first.
 * It sets the board background, hands the pen, mark, shape, select, text, laser and eraser views
 * to the base class fields, and then builds the brush menu.
 */
package com.baijiayun.liveshow.ui.ppt

import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.core.content.ContextCompat

import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPptBinding
import com.baijiayun.liveuibase.ppt.BasePPTFragment

class LiveShowPPTFragment : BasePPTFragment() {

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_ppt
    }

    private var _binding: BjyShowFragmentPptBinding? = null
    /**
     * Throws when read before init or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    override fun init(view: View) {
        super.init(view)
        _binding = BjyShowFragmentPptBinding.bind(view)
        setPptView(routerViewModel.ppt)
        // The two -1 values are MATCH_PARENT, so the board fills the container in both directions.
        binding.pptContainer.addView(pptView, -1, -1)
    }

    override fun initView() {
        pptView!!.setPPTBackground(ColorDrawable(ContextCompat.getColor(contextReference, R.color.base_theme_room_bg_color_light)))
        pptMenuLayout = binding.bjyShowMenuContainer
        brushDragLayout = binding.llPenMenu
        eraserCheckImageView = binding.ciPenClear

        doodleBrushCheckImageView = binding.ciPen
        markBrushCheckImageView = binding.ciMark
        graphBrushCheckImageView = binding.ciGraph
        selectBrushCheckImageView = binding.ciSelect
        wordBrushCheckImageView = binding.ciWord
        laserBrushCheckImageView = binding.ciLaser

        eraserAllImageView = binding.ciClearAll

        // Runs only once every menu and brush field above has been assigned.
        initBrushMenu()
    }

    override fun showSpeakInviteDlg(userPart: Int) {
    }

    override fun initZXYBSDK() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view; any later read of binding throws.
        _binding = null
    }

}
