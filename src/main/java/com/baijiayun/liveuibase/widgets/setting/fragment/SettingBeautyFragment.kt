package com.baijiayun.liveuibase.widgets.setting.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.SeekBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar

import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SettingBeautyFragment : BaseSettingFragment() {
    companion object {
        private const val IS_SMALL_SIZE = "is_small_size"

        var lastBeautyLevel = 0.5f
        var lastWhitenessLevel = 0.5f
        fun newInstance(isSmallSize: Boolean = false) = SettingBeautyFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_SMALL_SIZE, isSmallSize)
            }
        }
    }

    private var beautySwitch: SettingSwitch? = null
    private var whitenessSeekbar: AppCompatSeekBar? = null
    private var beautySeekbar: AppCompatSeekBar? = null
    private var beautyIcon: AppCompatImageView? = null
    private var whitenessIcon: AppCompatImageView? = null

    private fun initBeautyContainer() {
        `$`.clearRefCache()
        context?.let { ctx ->
            beautySwitch = `$`.id(R.id.bjy_base_setting_beauty_switch).view() as SettingSwitch?
            beautyIcon = (`$`.id(R.id.bjy_base_setting_beauty_icon).view() as AppCompatImageView?)?.also {
                it.setImageDrawable(
                    StateListDrawableBuilder()
                        .normal(AppCompatResources.getDrawable(ctx, R.drawable.bjy_base_vector_beauty_off)!!)
                        .selected(AppCompatResources.getDrawable(ctx, R.drawable.bjy_base_vector_beauty_on))
                        .build()
                )
            }
            whitenessIcon = (`$`.id(R.id.bjy_base_setting_whiteness_icon).view() as AppCompatImageView?)?.also {
                it.setImageDrawable(
                    StateListDrawableBuilder()
                        .normal(AppCompatResources.getDrawable(ctx, R.drawable.bjy_base_vector_whiteness_off)!!)
                        .selected(AppCompatResources.getDrawable(ctx, R.drawable.bjy_base_vector_whiteness_on))
                        .build()
                )
            }

            beautySeekbar = (`$`.id(R.id.bjy_base_setting_beauty_seekbar).view() as AppCompatSeekBar?)?.also {
                it.thumb = AppCompatResources.getDrawable(ctx, R.drawable.bjy_base_seekbar_thumb)
                it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    @SensorsDataInstrumented
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        beautyLevel = seekBar.progress * 1f / seekBar.max
                        lastBeautyLevel = beautyLevel
                        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
                    }

                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                })
            }

            whitenessSeekbar = (`$`.id(R.id.bjy_base_setting_whiteness_seekbar).view() as AppCompatSeekBar?)?.also {
                it.thumb = AppCompatResources.getDrawable(ctx, R.drawable.bjy_base_seekbar_thumb)
                it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    @SensorsDataInstrumented
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        whitenessLevel = seekBar.progress * 1f / seekBar.max
                        lastWhitenessLevel = whitenessLevel
                        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
                    }

                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }
                })
            }

            if (!isVideoAttached && !enableVideoPreviewBeforeClass(routerViewModel)) {
                // 未连接摄像头，不允许设置美颜
                beautySwitch?.setCheckedStatus(false)
                beautySwitch?.isEnabled = false
                updateBeautyStatus(false)
            } else {
                beautySwitch?.isEnabled = true
                if (lastEnableBeauty()) {// 恢复上次成功操作的状态
                    beautySwitch?.setCheckedStatus(true)
                    beautySeekbar?.setProgress((lastBeautyLevel * 100).toInt())
                    beautyLevel = lastBeautyLevel
                    whitenessSeekbar?.setProgress((lastWhitenessLevel * 100).toInt())
                    whitenessLevel = lastWhitenessLevel
                    updateBeautyStatus(true)
                } else {
                    beautySwitch?.setCheckedStatus(false)
                    updateBeautyStatus(false)
                }
            }

            beautySwitch?.setOnCheckedChangeListener { _, status ->
                if (status == 0) {
                    beautySeekbar?.setProgress((lastBeautyLevel * 100).toInt())
                    beautyLevel = lastBeautyLevel
                    whitenessSeekbar?.setProgress((lastWhitenessLevel * 100).toInt())
                    whitenessLevel = lastWhitenessLevel
                } else {
                    beautySeekbar?.let {
                        it.setProgress(0)
                        beautyLevel = 0f
                    }
                    whitenessSeekbar?.let {
                        it.setProgress(0)
                        whitenessLevel = 0f
                    }
                }
                updateBeautyStatus(status == 0)
                setEnableBeauty(status == 0)
            }
        }
    }

    private fun updateBeautyStatus(status: Boolean) {
        whitenessIcon!!.isSelected = status
        beautyIcon!!.isSelected = status
        beautySeekbar!!.isEnabled = status
        whitenessSeekbar!!.isEnabled = status
        context?.let {
            if (status) {
                beautySeekbar!!.thumb = AppCompatResources.getDrawable(it, R.drawable.bjy_base_seekbar_thumb)
                whitenessSeekbar!!.thumb = AppCompatResources.getDrawable(it, R.drawable.bjy_base_seekbar_thumb)
            } else {
                beautySeekbar!!.thumb = ColorDrawable(Color.TRANSPARENT)
                whitenessSeekbar!!.thumb = ColorDrawable(Color.TRANSPARENT)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_beauty
    }

    override fun init(savedInstanceState: Bundle?) {
        initBeautyContainer()
        if (arguments?.getBoolean(IS_SMALL_SIZE) == true) {
            `$`.id(R.id.bjy_base_setting_beauty_seekbar).view().layoutParams.width =
                200.dp
            `$`.id(R.id.bjy_base_setting_whiteness_seekbar).view().layoutParams.width =
                200.dp
        }
    }

    override fun dispose() {
    }
}
