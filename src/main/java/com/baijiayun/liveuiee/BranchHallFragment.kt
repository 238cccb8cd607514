/*
 * Shows the branch halls as label tabs plus a horizontal row of cards for the chosen group, and
 * passes card clicks for other rooms to a listener. The caller fills branchHallInfoList and sets
 * the listener; the room id comes from the arguments made by newInstance. In onViewCreated one tab
 * is built per non-empty group, the group holding the current room is checked, and its cards are
 * drawn. The checked-change listener is attached only after that first check, so it never fires
 * for it. selectIndex stays an index into branchHallInfoList and is shared by the tab logic and
 * the card rebuild.
 */
package com.baijiayun.liveuiee

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPBranchHallInfo
import com.baijiayun.livecore.models.LPBranchHallListInfo
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuiee.databinding.BjyEeFragmentBranchHallBinding
import com.baijiayun.liveuiee.databinding.BjyEeItemBranchHallBinding

/**
 * 分会场列表
 */
class BranchHallFragment : BasePadFragment() {
    companion object {
        const val ROOM_ID = "room_id"
        fun newInstance(roomId: String) = BranchHallFragment().apply {
            arguments = Bundle().apply {
                putString(ROOM_ID, roomId)
            }
        }
    }
    private var _binding: BjyEeFragmentBranchHallBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: BjyEeFragmentBranchHallBinding get() = _binding!!
    private var itemClickListener: ((LPBranchHallInfo) -> Unit)? = null

    /**
     * Index into branchHallInfoList, not the position of a button in the radio group, because
     * groups with empty lists get no button.
     */
    private var selectIndex = 0

    var branchHallInfoList: ArrayList<LPBranchHallListInfo> = ArrayList()

    /**
     * Null when the fragment has no arguments, and an empty string when the key is missing.
     */
    private val roomId: String? by lazy {
        arguments?.getString(ROOM_ID, "")
    }

    fun setItemClickListener(itemClickListener: ((LPBranchHallInfo) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    override fun getLayoutId(): Int = R.layout.bjy_ee_fragment_branch_hall

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyEeFragmentBranchHallBinding.bind(view)

        // A single group with no label needs no tab row, so selectIndex stays 0 and that group's
        // cards are shown directly.
        if (branchHallInfoList.size == 1 && TextUtils.isEmpty(branchHallInfoList[0].labelName)) {
            binding.tabScrollView.visibility = View.GONE
        } else {
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            val colors = intArrayOf(
                ContextCompat.getColor(context!!, R.color.base_assistant_text_color),
                ContextCompat.getColor(context!!, R.color.base_theme_live_product)
            )
            val colorStateList = ColorStateList(states, colors)
            branchHallInfoList.forEachIndexed { index, info ->
                val list: List<LPBranchHallInfo>? = info.list
                if (list.isNullOrEmpty()) {
                    // Skipped groups leave gaps, so child positions in the radio group can differ
                    // from list indices; the tag keeps the real index.
                    return@forEachIndexed
                }
                val radioButton = RadioButton(context).apply {
                    setTextColor(colorStateList)
                    text = info.labelName
                    id = View.generateViewId()
                    buttonDrawable = null
                    tag = index
                    setPadding(0, 2.dp, 0, 2.dp)
                }
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                if (index != 0) {
                    layoutParams.leftMargin = 12.dp
                }
                binding.radioGroup.addView(radioButton, layoutParams)
                // If the current room is in several groups, each match re-checks, the radio group
                // unchecks the earlier button, and the last matching group ends up selected.
                info.list.forEach {
                    if (TextUtils.equals(roomId, it.branchRoomId)) {
                        selectIndex = index
                        radioButton.isChecked = true
                    }
                }
            }
            // No group held the current room, so the first added button is chosen and its tag
            // gives the list index. For example, if group 0 is empty, the first button carries tag
            // 1.
            if (binding.radioGroup.checkedRadioButtonId == View.NO_ID && binding.radioGroup.childCount > 0) {
                val firstButton = binding.radioGroup.getChildAt(0) as RadioButton
                selectIndex = firstButton.tag as Int
                firstButton.isChecked = true
            }
        }
        // Guards an empty branchHallInfoList, where selectIndex 0 is not a valid index.
        if (selectIndex < branchHallInfoList.size) {
            branchHallInfoList[selectIndex].list?.let { createScrollView(view, it) }
        }

        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<RadioButton>(checkedId)
            if (radioButton.tag is Int) {
                val tag = radioButton.tag
                // Re-checking the group that is already shown does not rebuild its cards.
                if ((tag as Int) != selectIndex) {
                    selectIndex = tag
                    // Old cards are removed first; otherwise the new group's cards would be
                    // appended after them.
                    binding.itemContainer.removeAllViews()
                    createScrollView(view, branchHallInfoList[selectIndex].list)
                }
            }
        }

        binding.expandTv.setOnClickListener {
            // isSelected true means the panel is collapsed. Expanding applies the same
            // single-unlabeled-group rule as the initial layout when bringing back the tab row.
            if (binding.expandTv.isSelected) {
                binding.scrollView.visibility = View.VISIBLE
                binding.tabScrollView.visibility = if (branchHallInfoList.size == 1 && TextUtils.isEmpty(branchHallInfoList[0].labelName)) View.GONE else View.VISIBLE
                binding.expandTv.text = getString(R.string.bjy_ee_close)
                binding.expandTv.isSelected = false
            } else {
                binding.scrollView.visibility = View.GONE
                binding.tabScrollView.visibility = View.GONE
                binding.expandTv.text = getString(R.string.bjy_ee_expand)
                binding.expandTv.isSelected = true
            }
        }
        // The panel starts expanded, matching the non-selected state the toggle expects.
        binding.expandTv.text = getString(R.string.bjy_ee_close)
        binding.expandTv.isSelected = false
        binding.scrollView.visibility = View.VISIBLE
    }

    private fun createScrollView(view: View, list: List<LPBranchHallInfo>) {
        list.forEach { info: LPBranchHallInfo ->
            val view2 = BjyEeItemBranchHallBinding.inflate(layoutInflater)
            DisplayUtils.setRoundCorner(view2.root, view.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))

            Glide.with(view.context).load(info.backgroundImg).into(view2.bgIv)

            view2.titleTv.text = info.branchTitle

            // The extra marker view appears only on items whose displayOrder is 0.
            view2.mainBranchTv.visibility = if (info.displayOrder == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The card for the room already in use gets a themed 1 dp border, and the click check
            // below makes it inert.
            if (TextUtils.equals(roomId, info.branchRoomId)) {
                view2.root.background = DrawableBuilder()
                    .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.context, R.attr.base_theme_live_product_color))
                    .cornerRadius(view.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                    .strokeWidth(1f.dp.toInt())
                    .build()
            }

            view2.root.setOnClickListener {
                if (!TextUtils.equals(roomId, info.branchRoomId)) {
                    itemClickListener?.invoke(info)
                }
            }
            // Each card has a fixed size of 108 by 64 dp with a 6 dp gap after it.
            val layoutParams = LinearLayout.LayoutParams(108f.dp.toInt(), 64f.dp.toInt()).apply {
                marginEnd = 6f.dp.toInt()
            }
            binding.itemContainer.addView(view2.root, layoutParams)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
