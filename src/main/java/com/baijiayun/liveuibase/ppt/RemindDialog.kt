package com.baijiayun.liveuibase.ppt

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

class RemindDialog(private val remindClickListener: RemindClickListener) : BaseDialogFragment() {

    interface RemindClickListener {
        /**
         * 是否勾选勿打开提示框
         */
        fun check(checked: Boolean)

        /**
         * 清空黑板
         */
        fun eraseAll()
    }


    override fun getLayoutId(): Int {
        return R.layout.bjy_base_ppt_clear_all_dialog
    }

    override fun init(savedInstanceState: Bundle?, extra: Bundle?) {
        hideTitleBar()
        `$`.id(R.id.dialog_confirm_tv).view<TextView>().run {
            background = ThemeDataUtil.getDrawableProductButtonBg(requireContext())
            setOnClickListener {
                remindClickListener.eraseAll()
                dismissAllowingStateLoss()
            }
        }
        `$`.id(R.id.dialog_not_remind_cb).view<CheckBox>().run {
            setOnCheckedChangeListener { _, isChecked ->
                remindClickListener.check(isChecked)
            }
        }
        `$`.id(R.id.dialog_not_remind_tv).clicked {
            `$`.id(R.id.dialog_not_remind_cb).view<CheckBox>().run {
                this.isChecked = !isChecked
            }
        }
    }

    override fun setWindowParams(params: WindowManager.LayoutParams?) {
        super.setWindowParams(params)
        params?.run {
            width = if (DisplayUtils.isPortrait(requireContext())) 280.getDp() else 420.getDp()
            height = 200.getDp()
            gravity = Gravity.CENTER
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
