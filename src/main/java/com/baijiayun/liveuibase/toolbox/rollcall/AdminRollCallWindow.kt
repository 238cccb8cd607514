package com.baijiayun.liveuibase.toolbox.rollcall

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.view.StateTextView
import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.rollCallStatus

class AdminRollCallWindow(context: Context) : BaseWindow(context) {

    private var checkedIndex = 0
    private var selectResultIndex = 0
    private var lpRoomRollCallResultModel: LPRoomRollCallResultModel? = null
    var duration = 0

    private val checkedTextColor: Int by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context,
            R.attr.base_theme_dialog_positive_text_color)
    }
    private val unCheckedTextColor: Int by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context,
            R.attr.base_theme_window_main_text_color)
    }
    private val checkedDrawable: Drawable by lazy {
        DrawableBuilder()
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .solidColor(ThemeDataUtil
                .getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
            .build()
    }
    private val unCheckedDrawable: Drawable by lazy {
        DrawableBuilder()
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .strokeColor(ContextCompat
                .getColor(context, R.color.base_divider_line_other))
            .strokeWidth(2)
            .build()
    }

    private val unSelectDrawable: Drawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder()
            .cornerRadii(radius, radius, 0, 0)
            .strokeColor(ContextCompat
                .getColor(context, R.color.base_divider_line_other))
            .strokeWidth(2)
            .build()
    }

    private val selectDrawable: Drawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder()
            .cornerRadii(radius, radius, 0, 0)
            .solidColor(ThemeDataUtil
                .getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
            .build()
    }

    private val emptyView by lazy {
        val constraintLayout = ConstraintLayout(context).apply {
            val imageView = ImageView(context).apply {
                id = View.generateViewId()
                setImageResource(R.drawable.base_ic_rollcall_empty)
            }

            val textView = TextView(context).apply {
                id = View.generateViewId()
                text = getString(R.string.base_live_no_data)
                setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,
                    R.attr.base_theme_window_assistant_text_color))
            }

            val textParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            textParams.topToBottom = imageView.id
            textParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            textParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            textParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            val constraintParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            constraintParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            constraintParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            constraintParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            constraintParams.bottomToTop = textView.id
            constraintParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED

            addView(imageView, constraintParams)
            addView(textView, textParams)

        }

        constraintLayout
    }

    private fun addEmptyList(container: ViewGroup): ViewGroup? {
        val params = if (DisplayUtils.isPortrait(context)) {
            val height = if ((container.parent as ViewGroup).measuredHeight < 120f.dp.toInt()) 120f.dp.toInt()
            else (container.parent as ViewGroup).measuredHeight
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height))
        } else {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        params.gravity = Gravity.CENTER

        removeViewFromParent(emptyView)

        container.addView(emptyView, params)

        return emptyView
    }

    private fun addUserList(userList: List<LPRoomRollCallResultModel.User>): ViewGroup? {
        if (userList.isNullOrEmpty()) return null

        val context = context!!
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        for (user in userList) {
            val textView = TextView(layout.context).apply {
                text = user.name
                setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(layout.context,
                    R.attr.base_theme_window_main_text_color))
                gravity = Gravity.CENTER
                val dp = 4.dp
                setPadding(0, dp, 0, dp)
            }

            layout.addView(textView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        return layout
    }

    private fun clickRollCallTime(view: View, index: Int) {
        if (checkedIndex == index) {
            return
        }
        switchCheckedRollCallTime(checkedIndex, view, false)
        switchCheckedRollCallTime(index, view)
    }

    private val container: LinearLayout by lazy {
        view!!.findViewById(R.id.ll_user_container)
    }

    private fun getRollCallTime(): Int {
        return when (checkedIndex) {
            0 -> 10
            1 -> 20
            2 -> 30
            3 -> 60
            else -> 10
        }
    }

    private fun removeViewFromParent(view: View) {
        val parent = view.parent ?: return
        (parent as ViewGroup).removeView(view)
    }

    private fun setDefaultStyle(view: View) {
        switchCheckedRollCallTime(0, view, false)
        switchCheckedRollCallTime(1, view, false)
        switchCheckedRollCallTime(2, view, false)
        switchCheckedRollCallTime(3, view, false)

        switchCheckedRollCallTime(checkedIndex, view)
    }

    fun setRollCallCountDown(second: Int, isRollCalling: Boolean = true) {
        if (isRollCalling) {
            val ssb = SpannableString(getString(R.string.base_live_roll_call_count_down_result, second))
            val spanEnd = if (second >= 10) 2 else 1
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)), 0, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view?.findViewById<TextView>(R.id.tv_countdown_tip)?.text = ssb
        } else {
            if (second == 0) {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = true
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text = getString(R.string.base_live_roll_call_again)
            } else {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = false
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text = getString(R.string.base_live_roll_call_again_count_down, second)
            }
        }
    }

    fun setRollCallResultModel(lpRoomRollCallResultModel: LPRoomRollCallResultModel?) {
        this.lpRoomRollCallResultModel = lpRoomRollCallResultModel
    }

    fun setRouterListener(routerListener: RouterListener) {
        this.routerListener = routerListener
    }

    /**
     * 切换答题时间
     */
    private fun switchCheckedRollCallTime(index: Int, view: View, isChecked: Boolean = true) {

        val textColor = if (isChecked) checkedTextColor else unCheckedTextColor
        val drawable = if (isChecked) checkedDrawable else unCheckedDrawable
        when (index) {
            0 -> {
                view.findViewById<TextView>(R.id.tv_10s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_10s).background = drawable
            }
            1 -> {
                view.findViewById<TextView>(R.id.tv_20s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_20s).background = drawable
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_30s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_30s).background = drawable
            }
            3 -> {
                view.findViewById<TextView>(R.id.tv_60s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_60s).background = drawable
            }
        }

        if (isChecked) {
            this.checkedIndex = index
            view.findViewById<TextView>(R.id.tv_roll_call_time).text = getString(R.string.base_live_roll_call_count_down_setting, getRollCallTime())
        }
    }

    fun init() {
        `$`.id(R.id.iv_close).view<AppCompatImageView>().setOnClickListener {
            routerListener?.onDismissRollCall(true)
        }


        showRollCallState(rollCallStatus, duration)

    }

    override fun onCreateView(context: Context?): View {
        setNeedShowShadow(true)
        val view = View.inflate(context, R.layout.uibase_dialog_roll_call_admin, null)
        allowTouch = true
        if (DisplayUtils.isPortrait(context)) {
            view.background = DrawableBuilder().rectangle()
                .solidColor(ThemeDataUtil
                    .getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadii(12.dp, 12.dp, 0, 0)
                .build()
        } else {
            view.background = DrawableBuilder().rectangle()
                .solidColor(ThemeDataUtil
                    .getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(this.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build()
        }
        return view
    }

    override fun onDestroy() {
        routerListener?.onDismissRollCall(true)
        super.onDestroy()
    }

    fun showRollCallState(rollCallStatus: RollCallStatus?, second: Int = 0) {
        container.removeAllViews()
        when (rollCallStatus) {
            RollCallStatus.None, RollCallStatus.Start -> {
                val view = View.inflate(container.context, R.layout.uibase_layout_roll_call_start, null)
                container.addView(view)
                setDefaultStyle(view)
                view.findViewById<TextView>(R.id.tv_10s).setOnClickListener {
                    clickRollCallTime(view, 0)
                }
                view.findViewById<TextView>(R.id.tv_20s).setOnClickListener {
                    clickRollCallTime(view, 1)
                }
                view.findViewById<TextView>(R.id.tv_30s).setOnClickListener {
                    clickRollCallTime(view, 2)
                }
                view.findViewById<TextView>(R.id.tv_60s).setOnClickListener {
                    clickRollCallTime(view, 3)
                }

                view.findViewById<StateTextView>(R.id.tv_confirm).setOnClickListener {
                    routerListener?.liveRoom?.getToolBoxVM()?.startRollCall(getRollCallTime())
                }
            }
            RollCallStatus.Going -> {
                val view = View.inflate(container.context, R.layout.uibase_layout_roll_call_going, null)
                container.addView(view)
                val ssb = SpannableString(getString(R.string.base_live_roll_call_count_down_result, second))
                val spanEnd = if (second >= 10) 2 else 1
                ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)), 0, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.findViewById<TextView>(R.id.tv_countdown_tip).text = ssb
            }
            RollCallStatus.CoolDown, RollCallStatus.End -> {
                if (lpRoomRollCallResultModel == null) {
                    com.baijiayun.liveuibase.utils.rollCallStatus = RollCallStatus.Start
                    showRollCallState(com.baijiayun.liveuibase.utils.rollCallStatus)
                    return
                }
                selectResultIndex = 0
                val view = View.inflate(container.context, R.layout.uibase_layout_roll_call_result, null)

                val ackUserSize = (lpRoomRollCallResultModel?.ackList?.size ?: 0)
                val nAckUserSize = (lpRoomRollCallResultModel?.nackList?.size ?: 0)

                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).text = getString(R.string.base_live_roll_call_result_answer_count, ackUserSize)
                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).text = getString(R.string.base_live_roll_call_result_not_answer_count, nAckUserSize)

                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable

                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)

                var nAckUserView: ViewGroup? = null
                var ackUserView: ViewGroup? = null
                var emptyView: ViewGroup? = null

                if (rollCallStatus == RollCallStatus.CoolDown && second != 0) {
                    view.findViewById<StateTextView>(R.id.tv_roll_call).text = getString(R.string.base_live_roll_call_again_count_down, second)
                    view.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = false
                } else {
                    view.findViewById<StateTextView>(R.id.tv_roll_call).text = getString(R.string.base_live_roll_call_again)
                    view.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = true
                }
                view.findViewById<StateTextView>(R.id.tv_roll_call).setOnClickListener {
                    com.baijiayun.liveuibase.utils.rollCallStatus = RollCallStatus.Start
                    showRollCallState(RollCallStatus.Start)
                }

                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setOnClickListener {
                    if (selectResultIndex == 0) {
                        return@setOnClickListener
                    }
                    selectResultIndex = 0
                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable
                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)
                    if (nAckUserView != null) {
                        nAckUserView?.visibility = View.VISIBLE
                        ackUserView?.visibility = View.GONE
                        emptyView?.visibility = View.GONE
                    } else {
                        ackUserView?.visibility = View.GONE
                        nAckUserView?.visibility = View.GONE
                        emptyView?.visibility = View.VISIBLE
                    }
                }

                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setOnClickListener {
                    if (selectResultIndex == 1) {
                        return@setOnClickListener
                    }
                    selectResultIndex = 1

                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = selectDrawable
                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = unSelectDrawable

                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(unCheckedTextColor)
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(checkedTextColor)

                    if (ackUserView != null) {
                        nAckUserView?.visibility = View.GONE
                        ackUserView?.visibility = View.VISIBLE
                        emptyView?.visibility = View.GONE
                    } else {
                        ackUserView?.visibility = View.GONE
                        nAckUserView?.visibility = View.GONE
                        emptyView?.visibility = View.VISIBLE
                    }

                }

                if (nAckUserSize == 0 && ackUserSize == 0) {
                    container.addView(view)
                    view.post {
                        if (context == null) return@post
                        val userContainer = view.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyView = addEmptyList(userContainer)
                        emptyView?.visibility = View.VISIBLE
                    }
                } else {

                    val maxHeight = if (DisplayUtils.isPortrait(context)) {
                        300.dp
                    } else {
                        if (DisplayUtils.isPad(container.context)) {
                            (450 * DisplayUtils.getScreenHeightPixels(container.context) / 768.0).toInt()
                        } else {
                            DisplayUtils.getScreenHeightPixels(container.context) - 100.dp
                        }
                    }
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (maxHeight))
                    container.addView(view, params)
                    view.post {
                        if (context == null) return@post
                        val userContainer = view.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyView = addEmptyList(userContainer)

                        if (nAckUserView != null) {
                            nAckUserView?.visibility = View.VISIBLE
                            ackUserView?.visibility = View.GONE
                            emptyView?.visibility = View.GONE
                        } else {
                            ackUserView?.visibility = View.GONE
                            nAckUserView?.visibility = View.GONE
                            emptyView?.visibility = View.VISIBLE
                        }
                    }

                    nAckUserView = addUserList(lpRoomRollCallResultModel!!.nackList)
                    if (nAckUserView != null) {
                        view.findViewById<LinearLayout>(R.id.ll_user_container).addView(nAckUserView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }

                    ackUserView = addUserList(lpRoomRollCallResultModel!!.ackList)
                    if (ackUserView != null) {
                        view.findViewById<LinearLayout>(R.id.ll_user_container).addView(ackUserView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                }
            }
            else -> {}
        }
    }
}
