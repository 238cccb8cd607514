/*
 * Binds a fault row. bindFaultItem first makes the image container a square sized from the cached
 * screen width. It then sets the lamp icon from the item's chosen options: the unchosen icon for a
 * Normal result and the chosen icon otherwise.
 */
package cn.dortemex.merchant.precheck.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.util.DisplayMetrics
import android.view.WindowManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.precheck.model.PreCheckItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils

class PreCheckFaultAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_pre_check_combine_fault) {

    /**
     * Read once from the ContextHolder context's default display on first use, then cached for the
     * adapter's lifetime.
     */
    private val screenWidth by lazy {
        val manager = ContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE)
        val outMetrics = DisplayMetrics()
        (manager as WindowManager).defaultDisplay.getMetrics(outMetrics)
        outMetrics.widthPixels
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        val preCheckItemModel = item as PreCheckItemModel?
        bindFaultItem(helper, preCheckItemModel)
    }


    protected  fun bindFaultItem(helper: BaseViewHolder, item: PreCheckItemModel?) {
        val llImgs = helper.getView<LinearLayout>(R.id.ll_img)
        // 宽 = (屏幕宽度 - 60dp) / 6
        val width = (this.screenWidth - DensityUtils2.dp2px(ContextHolder.getContext(), 60f)) / 6
        llImgs.layoutParams = ViewGroup.LayoutParams(width, width)
        // 设置灯光
        if (item != null) {
            if (item.options == null) {
                return
            }
            // Each chosen option sets the icon in turn, so the last chosen option wins.
            for (options in item.options!!) {
                if (options.chosen) {
                    // An empty resultWords yields null, which never equals Normal, so the chosen
                    // icon is used.
                    if (TextUtils.equals(options.resultWords.firstOrNull(), "Normal")) { // 正常
                        AppLog.d("normal")
                        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_lamp), item.itemIcon?.unChosenIconUrl)
                    } else {
                        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_lamp), item!!.itemIcon?.chosenIconUrl)
                    }
                }
            }
        }
    }

}
