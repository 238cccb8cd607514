/*
 * Shows the products currently on sale in a list that can be reordered by dragging, and saves that
 * order through the live-show view model. init binds the views, wires the back and save buttons,
 * creates a ProductAdapter with an ItemTouchHelper limited to vertical drags, and fills it from
 * productsOnSale. observeActions refills the list each time the on-sale stream emits. Each drag
 * step calls adapter.itemMove, and MoveAdapterObserver then resets the top and down buttons of
 * visible rows whose first or last position may have changed.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyShowFragmentShopSortBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The callback handles returning to the shop page and is also passed on to the adapter.
 */
class SortFragment(val callback: ProductAdapter.ProductCallback): BasePadFragment() {

    var adapter: ProductAdapter ? = null
    var binding: BjyShowFragmentShopSortBinding ?= null
    /**
     * Holds only the latest save request: it is passed to RxUtils.dispose before each new request
     * and again in onDestroy.
     */
    private var disposeOfSort: Disposable ?= null
    override fun getLayoutId(): Int = R.layout.bjy_show_fragment_shop_sort

    /**
     * Kept as one instance so the same observer that is registered in init can be unregistered in
     * onDestroy.
     */
    private val moveAdapterObserver = MoveAdapterObserver()

    override fun init(view: View) {
        super.init(view)
        binding = BjyShowFragmentShopSortBinding.bind(view)
        binding?.let { b ->
            b.ivSortBack.setOnClickListener {
                callback.onBackToShop(this)
            }

            b.ivSortSave.setOnClickListener {
                adapter?.let {
                    RxUtils.dispose(disposeOfSort)
                    // Sends the adapter's current productList. Only a result of true shows the
                    // toast and returns to the shop; any other result leaves the page open with no
                    // message.
                    disposeOfSort = routerViewModel.liveRoom.liveShowVM.requestSortOnSellProducts(it.productList).subscribe({ success->
                        if (success == true) {
                            ToastCompat.showToast(contextReference, "保存成功", 0)
                            callback.onBackToShop(this)
                        }
                    }, { err ->
                        ToastCompat.showToast(contextReference, err.message.toString(), 0)
                    })
                }
            }

            adapter = ProductAdapter(contextReference, routerViewModel.liveRoom, true, callback, routerViewModel.isSupportLiveShow)
            // Registered right after the adapter is created, so moves from the first drag are
            // already observed.
            adapter?.registerAdapterDataObserver(moveAdapterObserver)
            b.recyclerSortResult.let {
                it.layoutManager = LinearLayoutWrapManager(contextReference)
                it.adapter = adapter
                // MoveCallback supplies the drag rules: up and down drags only, and no swipe.
                val itemTouchHelper = ItemTouchHelper(MoveCallback())
                itemTouchHelper.attachToRecyclerView(it)
            }

            // 首次进入后, 直接刷新
            updateSortResult(routerViewModel.liveRoom.liveShowVM.productsOnSale)

            // Only in live-show mode does the container get a themed background with 8dp corners.
            if (routerViewModel.isSupportLiveShow) {
                b.container.background = DrawableBuilder().solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(view.context,R.attr.base_theme_window_bg_color)
                ).cornerRadius(8.dp).build()
            }
        }
    }

    override fun observeActions() {
        super.observeActions()
        // The emitted value is not used; each emission re-reads productsOnSale on the main thread.
        // The binding check skips updates when no views are bound.
        compositeDisposable.add(routerViewModel.liveRoom.liveShowVM.observableOfSellProducts
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                binding?.let {
                    updateSortResult(routerViewModel.liveRoom.liveShowVM.productsOnSale)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the save request here stops its toast and navigation from running once the
        // fragment is destroyed.
        adapter?.unregisterAdapterDataObserver(moveAdapterObserver)
        RxUtils.dispose(disposeOfSort)
    }

    /**
     * 刷新商品排序结果
     */
    private fun updateSortResult(list: List<LPLiveProductModel>) {
        binding?.let { b ->
            // 当list为空时, 显示空布局, 反之显示recycler
            if (list.isEmpty()) {
                b.ivSortEmptyIcon.visibility = View.VISIBLE
                b.tvSortEmptyDesc.visibility = View.VISIBLE
            } else {
                b.ivSortEmptyIcon.visibility = View.GONE
                b.tvSortEmptyDesc.visibility = View.GONE
            }
            // setData runs for an empty list too, so rows left from a previous list are replaced.
            adapter?.setData(list)
        }
    }


    inner class MoveCallback: ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)


        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // ItemTouchHelper calls onMove each time the dragged row passes another row, so one
            // long drag arrives as several moves to the neighbouring position.
            adapter?.itemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            // Returning true tells ItemTouchHelper the move was applied, so dragging goes on from
            // the new position.
            return true
        }

        /**
         * Swipe flags are 0 in getMovementFlags, so this is never reached.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    }

    inner class MoveAdapterObserver: RecyclerView.AdapterDataObserver() {
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            if (fromPosition != toPosition) {
                // Every laid-out row between the move's ends gets its buttons refreshed; rows not
                // currently laid out are skipped.
                binding?.let { b->
                    adapter?.let {
                        // Example: in a list of 5 rows, a move from 1 to 0 refreshes rows 0 and 1.
                        // The new row 0 gets its top button greyed, and the old first row, now row
                        // 1, gets both buttons enabled.
                        for (position in minOf(fromPosition, toPosition)..maxOf(fromPosition, toPosition)) {
                            val vh = b.recyclerSortResult.findViewHolderForAdapterPosition(position) as? ProductAdapter.ViewHolder ?: continue
                            updateVHEnableStatus(vh, position, it.itemCount - 1)
                        }
                    }
                }
            }

        }

        /**
         * The first-position test runs first, so a lone row (both first and last) gets the
         * first-row state: top disabled, down enabled.
         */
        private fun updateVHEnableStatus(vh: ProductAdapter.ViewHolder, position: Int, lastPosition: Int) {
            if (position == 0) { // 当前项在首位, 不能置顶, 可以下移
                vh.tvChangeShelfStateOrTop.isEnabled = false
                vh.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(contextReference, R.color.base_assistant_text_color))
                vh.tvDetailOrDown.isEnabled = true
                vh.tvDetailOrDown.setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
            } else if(position == lastPosition) { // 当前项在末尾, 不能下移, 可以置顶
                vh.tvChangeShelfStateOrTop.isEnabled = true
                vh.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
                vh.tvDetailOrDown.isEnabled = false
                vh.tvDetailOrDown.setTextColor(ContextCompat.getColor(contextReference, R.color.base_assistant_text_color))
            } else { // 当前项在首尾之间, 都可以
                vh.tvChangeShelfStateOrTop.isEnabled = true
                vh.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
                vh.tvDetailOrDown.isEnabled = true
                vh.tvDetailOrDown.setTextColor(ContextCompat.getColor(contextReference, R.color.base_white))
            }
        }
    }
}
