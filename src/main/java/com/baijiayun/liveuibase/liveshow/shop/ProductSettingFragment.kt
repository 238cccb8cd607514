/*
 * Panel with one switch for whether product prices are visible. The switch starts from liveShowVM,
 * a user's change is written back only when it differs, and the view model's observable pushes
 * later changes onto the switch on the main thread. The close icon hands this fragment to the
 * host's listener. The binding and subscriptions exist from init until onDestroyView, which
 * disposes the subscriptions and clears the binding.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View

import androidx.fragment.app.Fragment

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentProductSettingBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ProductSettingFragment : BasePadFragment() {
    override val layoutId: Int = R.layout.bjy_base_fragment_product_setting
    /**
     * Subscriptions for the current view, recreated on each init.
     */
    private var disposes: CompositeDisposable? = null
    /**
     * Valid only between init and onDestroyView. Outside that window it throws.
     */
    private val binding get() = _binding!!
    private var _binding: BjyBaseFragmentProductSettingBinding? = null
    private var closeListener: ((Fragment) -> Unit)? = null

    override fun init(view: View) {
        super.init(view)
        disposes = CompositeDisposable()
        _binding = BjyBaseFragmentProductSettingBinding.bind(view)
        // Rounds only the top corners by 8dp. The bottom corners stay square.
        binding.root.background = DrawableBuilder()
            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.context, R.attr.base_theme_window_bg_color))
            .cornerRadii(8.dp, 8.dp, 0, 0)
            .build()
        with(binding) {
            swPrice.isChecked = routerViewModel.liveRoom.liveShowVM.isProductPriceVisible
            swPrice.setOnCheckedChangeListener { button, b ->
                if (b != routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) {
                    routerViewModel.liveRoom.liveShowVM.isProductPriceVisible = b
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(button)
            }
            ivClose.setOnClickListener {
                // The host decides how to close. Without a listener, a click only tracks the
                // click.
                closeListener?.invoke(this@ProductSettingFragment)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        disposes?.addAll(
            routerViewModel.liveRoom.liveShowVM.observableOfProductPriceVisible
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Observed on the main thread because it touches the view.
                    binding.swPrice.isChecked = it
                }
        )
    }

    /**
     * Read on each click, so it may be set before or after init.
     */
    fun setCloseListener(onCloseListener: ((Fragment) -> Unit)?) {
        this.closeListener = onCloseListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposed before the binding is cleared, so no subscription callback reaches a null
        // binding.
        RxUtils.dispose(disposes)
        _binding = null
    }
}
