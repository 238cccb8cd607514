/*
 * Binds fault-check items as square tiles whose lamp icon reflects the chosen option. Tile size
 * comes from the display width, which is read once per adapter. If a chosen option's first result
 * word is "Normal", convert shows the item's unchosen icon; any other chosen result shows its
 * chosen icon, and the lamp is cleared when nothing is chosen.
 */
package com.dortemex.android.business.checkcar.precheck.adapter

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.android.ContextHolder
import logging.Logger2

class PreCheckFaultAdapter: BaseQuickAdapter<PreCheckItemModel, BaseViewHolder>(R.layout.item_pre_check_combine_fault) {

    /**
     * Renames the JVM getter so it does not clash with the private getScreenWidth function.
     */
    @get:JvmName("screenWidthLazy")
    private val screenWidth: Int by lazy {
        val context = ContextHolder.getContext()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
            val dm = DisplayMetrics()
            defaultDisplay.getMetrics(dm)
            dm
        }.widthPixels
    }

    /**
     * 获取屏幕宽度
     */
    private fun getScreenWidth(): Int {
        return screenWidth
    }
    override fun convert(helper: BaseViewHolder, model: PreCheckItemModel?) {
        val llImg = helper.getView<LinearLayout>(R.id.ll_img)
        // Six tiles share the screen width minus 60dp; at 1080px and density 3 that is (1080 -
        // 180) / 6 = 150px per side.
        val newWidth = (getScreenWidth() - DensityUtils2.dp2px(ContextHolder.getContext(), 60F)) / 6
        val layoutParams = ViewGroup.LayoutParams(newWidth, newWidth)
        llImg.layoutParams = layoutParams
        // A recycled view would otherwise keep another row's lamp; a null model or null options
        // also clear it.
        if (model?.options?.any { it.chosen } != true) {
            helper.setImageDrawable(R.id.iv_lamp, null)
        }
        // With several chosen options, each one loads into the same view and the last one wins.
        model?.options?.forEach {  option->
            if(option.chosen) {
                //正常指示灯状态为unchosenIcon,其他都为chosenIcon
                if (TextUtils.equals(option.resultWords.firstOrNull(), "Normal")) {
                    Logger2.d("normal")
                    ImageLoaderUtils.INSTANCE.displayIcon(helper.getView<View>(R.id.iv_lamp), model.itemIcon?.unChosenIconUrl)
                } else {
                    ImageLoaderUtils.INSTANCE.displayIcon(helper.getView<View>(R.id.iv_lamp), model.itemIcon?.chosenIconUrl)
                }
            }
        }
    }
}
