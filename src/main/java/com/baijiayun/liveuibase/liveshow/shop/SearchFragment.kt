/*
 * Product search page for a live room. The user's text goes to the live-show view model's search
 * observable when the IME search action fires or the search icon is clicked. Results come back on
 * the main thread and update the count, the empty-state views and the product adapter. At most one
 * search subscription is kept at a time, and each new request cancels the one before it. A change
 * in the products on sale reruns the current search, and a product-explain event only redraws the
 * existing rows.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import android.view.inputmethod.EditorInfo
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyShowFragmentShopSearchBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * @description 商品搜索页
 */
class SearchFragment(val callback: ProductAdapter.ProductCallback) : BasePadFragment() {

    var binding: BjyShowFragmentShopSearchBinding? = null
    /**
     * Lazy, so the room is first resolved in init when the adapter is built, after the router view
     * model is available.
     */
    val liveRoom: LiveRoom by lazy { getRouterViewModel().getLiveRoom() }
    var adapter: ProductAdapter? = null
    /**
     * Kept apart from compositeDisposable so a new search can cancel only the previous search, not
     * the other subscriptions.
     */
    private var disposeOfSearchResult: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_shop_search
    }

    override fun init(view: View) {
        super.init(view)
        binding = BjyShowFragmentShopSearchBinding.bind(view)
        binding?.apply {
            ivSearchBack.setOnClickListener {
                callback.onBackToShop(this@SearchFragment)
            }
            etSearchContent.setOnEditorActionListener { _, i, _ ->
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    requestSearch(etSearchContent.text.toString())
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search is started.
                return@setOnEditorActionListener false
            }
            // throttleFirst passes the first click in each 500 ms window and drops the rest, so
            // rapid taps start one search.
            compositeDisposable.add(RxUtils.clicks(ivStartSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    requestSearch(etSearchContent.text.toString())
                })

            adapter = ProductAdapter(contextReference, liveRoom, false, callback, getRouterViewModel().isSupportLiveShow())
            recyclerSearchResult.layoutManager = LinearLayoutWrapManager(contextReference)
            recyclerSearchResult.adapter = adapter

            // Starts in the empty state, with a count of 0 and the empty icon and text shown,
            // before any search has run.
            updateSearchResult(ArrayList())

            if (getRouterViewModel().isSupportLiveShow()) {
                container.background = DrawableBuilder()
                    .rectangle()
                    .cornerRadius(8.dp)
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        container.context,
                        R.attr.base_theme_window_bg_color
                    ))
                    .build()
            }
        }
    }

    override fun observeActions() {
        // Reruns the search with the current text so the results follow changes to the products on
        // sale.
        compositeDisposable.add(liveRoom.liveShowVM.observableOfSellProducts.observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding?.apply {
                requestSearch(etSearchContent.text.toString())
            }
        })

        compositeDisposable.add(liveRoom.liveShowVM.observableOfProductExplain.observeOn(AndroidSchedulers.mainThread()).subscribe {
            adapter?.notifyDataSetChanged()
        })
    }

    private fun requestSearch(name: String) {
        // Disposing first stops a slower, older result from overwriting a newer one.
        RxUtils.dispose(disposeOfSearchResult)
        disposeOfSearchResult = liveRoom.liveShowVM.getObservableOfSearchResults(name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateSearchResult(it.productModels)
                }
    }

    private fun updateSearchResult(products: List<LPLiveProductModel>) {
        binding?.apply {
            // For example, 3 products show a count of 3 and hide both empty-state views, while 0
            // products show them.
            if (products.isEmpty()) {
                tvSearchResultCount.text = getString(R.string.bjy_base_show_shop_search_result, 0)
                ivSearchEmptyIcon.visibility = View.VISIBLE
                tvSearchEmptyDesc.visibility = View.VISIBLE
            } else {
                tvSearchResultCount.text = getString(R.string.bjy_base_show_shop_search_result, products.size)
                ivSearchEmptyIcon.visibility = View.GONE
                tvSearchEmptyDesc.visibility = View.GONE
            }
            adapter?.setData(products)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Needed here because this subscription is not held in compositeDisposable.
        disposeOfSearchResult?.dispose()
        disposeOfSearchResult = null
    }
}
