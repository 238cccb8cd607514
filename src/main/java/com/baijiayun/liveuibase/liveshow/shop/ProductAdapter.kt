/*
 * RecyclerView adapter that lists live-room products and draws each row in one of four ways: a
 * student buy row, an on-shelf or off-shelf management row for teachers and assistants, or a
 * reorder row in sorting mode. getItemViewType picks the row kind, onCreateViewHolder applies the
 * fixed look of that kind once, and onBindViewHolder fills in product data and hands click wiring
 * to bindOnSale or bindSortDrag. Rows read shared state from liveRoom.liveShowVM, mainly the id of
 * the product being explained. The list given to setData is kept by reference and reordered in
 * place by itemMove, topFirst and downLast.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.toast.ToastCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import java.text.DecimalFormat
import java.util.Collections

/**
 * isSorting is fixed at construction, so one adapter instance is either always in reorder mode or
 * never; isMultiClass only changes the row background.
 */
class ProductAdapter(
   val context: Context,
   val liveRoom: LiveRoom,
   private val isSorting: Boolean,
   val callback: ProductCallback,
   private val isMultiClass: Boolean
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy, so in-place reordering is visible to whoever
     * passed it in; null is treated as an empty list.
     */
    var productList: MutableList<out LPLiveProductModel>? = null
        private set

    /**
     * The adapter calls onProductShelfStateChanged after it has already sent the sale-state
     * request, and calls onOpenProductDetail and onOpenBrowserToBuy directly from taps.
     */
    interface ProductCallback {
        fun onProductShelfStateChanged(product: LPLiveProductModel?, onShelf: Boolean)
        fun onOpenProductDetail(product: LPLiveProductModel?)
        fun onOpenBrowserToBuy(product: LPLiveProductModel?)
        fun onExplainProduct(product: LPLiveProductModel?)
        fun onBackToShop(fragment: Fragment)
    }

    override fun getItemCount(): Int {
        return if (productList == null) 0 else productList!!.size
    }

    /**
     * Sorting mode takes precedence over role. Teachers and assistants get ON_SALE or NO_SHELF
     * from the product's isOnShelf flag; all other users get ON_SALE_STUDENT whatever the shelf
     * state, so a student with an off-shelf item still sees a buy row.
     */
    override fun getItemViewType(position: Int): Int {
        if (isSorting) {
            return SORT_DRAG
        }
        return if (liveRoom.isTeacherOrAssistant) {
            if (productList != null && productList!![position].isOnShelf) {
                ON_SALE
            } else {
                NO_SHELF
            }
        } else {
            ON_SALE_STUDENT
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so view types are recomputed for a changed shelf
     * state; passing null empties the list.
     */
    fun setData(productList: MutableList<out LPLiveProductModel>?) {
        this.productList = productList
        notifyDataSetChanged()
    }

    /**
     * Only looks that depend on the view type alone are set here, because RecyclerView reuses a
     * holder only for rows of the same type; anything that depends on the product is set in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(
           LayoutInflater.from(viewGroup.context).inflate(
              R.layout.bjy_base_show_item_product,
              viewGroup, false
           )
        )
        if (isMultiClass) {
            holder.container.background = DrawableBuilder()
               .solidColor(
                  ThemeDataUtil.getColorFromThemeConfigByAttrId(
                     holder.container.context,
                     R.attr.base_theme_window_bg_color
                  )
               )
               .build()
        }
        when (viewType) {
            ON_SALE -> {
                holder.optContainer.visibility = View.VISIBLE
                holder.tvBuy.visibility = View.GONE
                holder.tvProductExplain.visibility = View.VISIBLE
                holder.tvDragTip.visibility = View.GONE
                holder.tvChangeShelfStateOrTop.text =
                   context.getString(R.string.bjy_base_show_shop_turn_to_not_on_sale)
                holder.tvChangeShelfStateOrTop.setTextColor(
                   ContextCompat.getColor(
                      context, R.color.base_white
                   )
                )
                holder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                holder.tvDetailOrDown.text =
                   context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            // Only the two views that differ are toggled for students; the explain and drag-tip
            // views keep their layout defaults because optContainer is hidden.
            ON_SALE_STUDENT -> {
                holder.optContainer.visibility = View.GONE
                holder.tvBuy.visibility = View.VISIBLE
            }
            NO_SHELF -> {
                holder.optContainer.visibility = View.VISIBLE
                holder.tvBuy.visibility = View.GONE
                holder.tvProductExplain.visibility = View.GONE
                holder.tvDragTip.visibility = View.GONE
                holder.tvChangeShelfStateOrTop.text =
                   context.getString(R.string.bjy_base_show_shop_turn_to_on_sale)
                holder.tvChangeShelfStateOrTop.setTextColor(
                   ContextCompat.getColor(
                      context, R.color.base_white
                   )
                )
                holder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.bjy_show_bg_enable_on_sale)
                // Re-enabling is explicit here; for ON_SALE the enabled state depends on the
                // explained product, so bindOnSale sets it on every bind instead.
                holder.tvChangeShelfStateOrTop.isEnabled = true
                holder.tvDetailOrDown.text =
                   context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            // In sorting mode the two action buttons are relabelled as move-to-top and
            // move-to-bottom, and bindSortDrag gives them those actions.
            SORT_DRAG -> {
                holder.optContainer.visibility = View.VISIBLE
                holder.tvBuy.visibility = View.GONE
                holder.tvProductExplain.visibility = View.GONE
                holder.tvDragTip.visibility = View.VISIBLE
                holder.tvChangeShelfStateOrTop.text =
                   context.getString(R.string.bjy_base_show_shop_sort_top)
                holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                holder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                holder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_sort_bottom)
            }
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Safe only because getItemCount returns 0 for a null list, so no position is bound while
        // productList is null.
        val model = productList!![position]
        viewHolder.tvProductName.text = model.name
        viewHolder.tvOrder.text = initOrder(model.serialNumber)
        // Price visibility is switched only for students; other roles keep whatever the layout or
        // a recycled holder last set.
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            if (liveRoom.liveShowVM.isProductPriceVisible) {
                viewHolder.tvProductPrice.visibility = View.VISIBLE
                viewHolder.tvRealPrice.visibility = View.VISIBLE
            } else {
                viewHolder.tvProductPrice.visibility = View.GONE
                viewHolder.tvRealPrice.visibility = View.GONE
            }
        }
        // A discount price of zero or below shows the free label; otherwise it is formatted to two
        // decimals, e.g. 12.5 becomes "12.50" inside the price-prefix string.
        if (model.discountPrice <= 0) viewHolder.tvRealPrice.text =
           context.getString(R.string.bjy_base_show_shop_free) else viewHolder.tvRealPrice.text =
           String.format(
              context.getString(R.string.bjy_base_sell_price_prefix),
              DecimalFormat("0.00").format(model.discountPrice)
           )
        // The original price is always filled in and appears struck through because of the paint
        // flag set in ViewHolder.
        viewHolder.tvProductPrice.text = String.format(
           context.getString(R.string.bjy_base_sell_price_prefix),
           DecimalFormat("0.00").format(model.price)
        )
        // Only the row whose id matches the product currently being explained shows the explain
        // label and overlay.
        if (model.id.equals(liveRoom.liveShowVM.explainProduct.id)) {
            viewHolder.tvExplainLabel.visibility = View.VISIBLE
            viewHolder.explainLayer.visibility = View.VISIBLE
        } else {
            viewHolder.tvExplainLabel.visibility = View.GONE
            viewHolder.explainLayer.visibility = View.GONE
        }
        val options = RequestOptions()
           .placeholder(R.drawable.live_show_ic_empty_sell_list)
        // The placeholder shows until Glide finishes loading the image for this row.
        Glide.with(context).asBitmap().load(model.imgUrl).apply(options).into(viewHolder.ivIcon)
        // Listeners are set again on every bind because holders are recycled, and each closure
        // captures this row's model.
        when (viewHolder.itemViewType) {
            ON_SALE_STUDENT -> viewHolder.tvBuy.setOnClickListener(OnClickListener {
                callback.onOpenBrowserToBuy(model)
            })
            ON_SALE -> bindOnSale(viewHolder, model)
            // The row does not change itself here; it switches to the on-sale layout only after
            // new data or a notify call makes getItemViewType run again.
            NO_SHELF -> {
                viewHolder.tvChangeShelfStateOrTop.setOnClickListener(OnClickListener {
                    liveRoom.liveShowVM.requestChangeSaleState(model.id, true)
                    callback.onProductShelfStateChanged(model, true)
                })
                viewHolder.tvDetailOrDown.setOnClickListener(OnClickListener { callback.onOpenProductDetail(model) })
            }
            SORT_DRAG -> bindSortDrag(viewHolder)
        }
    }

    /**
     * Wires an on-shelf management row. The off-shelf button is disabled and greyed for the
     * product being explained, so that product cannot be taken off sale during its explanation. An
     * empty explain id means nothing is being explained, and then every row's button is enabled.
     */
    private fun bindOnSale(holder: ViewHolder, model: LPLiveProductModel) {
        holder.tvChangeShelfStateOrTop.isEnabled =
           TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id) || model.id != liveRoom.liveShowVM.explainProduct.id
        holder.tvChangeShelfStateOrTop.setTextColor(
           ResourcesCompat.getColor(
              context.resources,
              if ((if (TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)) false else model.id == liveRoom.liveShowVM.explainProduct.id)) R.color.base_assistant_text_color else R.color.base_white,
              null
           )
        )
        // The explain button reads cancel-explain on the explained product and explain-name on
        // every other row, with the name falling back to "商品" when the partner rename is empty.
        if (TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)) holder.tvProductExplain.text =
           context.getString(
              R.string.bjy_base_show_shop_explain,
              if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename)) liveRoom.partnerConfig.productCustomRename else "商品"
           ) else if (model.id == liveRoom.liveShowVM.explainProduct.id) holder.tvProductExplain.text =
           context.getString(R.string.bjy_base_show_shop_cancel_explain) else holder.tvProductExplain.text =
           context.getString(
              R.string.bjy_base_show_shop_explain,
              if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename)) liveRoom.partnerConfig.productCustomRename else "商品"
           )

        holder.tvChangeShelfStateOrTop.setOnClickListener(OnClickListener {
            liveRoom.liveShowVM.requestChangeSaleState(model.id, false)
            callback.onProductShelfStateChanged(model, false)
        })
        holder.tvDetailOrDown.setOnClickListener(OnClickListener {
            callback.onOpenProductDetail(model)
        })
        // Explaining is refused with a toast while products are not visible. Tapping the product
        // already being explained sends an empty id to cancel; tapping any other row switches the
        // explanation to that product.
        holder.tvProductExplain.setOnClickListener(OnClickListener {
            if (!liveRoom.liveShowVM.isProductVisible) {
                ToastCompat.showToast(
                    context, context.getString(R.string.bjy_base_show_shop_explain_before), Toast.LENGTH_SHORT
                )
                return@OnClickListener
            }
            if (!TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id) && TextUtils.equals(
                    model.id,
                    liveRoom.liveShowVM.explainProduct.id
                )
            ) {
                liveRoom.liveShowVM.requestExplainProduct("")
            } else {
                liveRoom.liveShowVM.requestExplainProduct(model.id)
            }
        })
    }

    /**
     * Click handlers read bindingAdapterPosition when tapped, not when bound, so they act on the
     * row's current position. Because each move calls notifyDataSetChanged, every row is rebound
     * and its enabled states are recomputed.
     */
    private fun bindSortDrag(holder: ViewHolder) {
        holder.tvChangeShelfStateOrTop.setOnClickListener(OnClickListener {
            // The cast throws ClassCastException unless the list passed to setData is an
            // ArrayList.
            topFirst(productList as ArrayList<LPLiveProductModel>, holder.bindingAdapterPosition)
            notifyDataSetChanged()
        })
        holder.tvDetailOrDown.setOnClickListener(OnClickListener {
            downLast(productList as ArrayList<LPLiveProductModel>, holder.bindingAdapterPosition)
            notifyDataSetChanged()
        })
        // A single item can move neither way, the first row cannot go to the top and the last row
        // cannot go to the bottom; e.g. with 5 items, position 4 enables top and disables bottom.
        if (itemCount == 1) {
            holder.tvChangeShelfStateOrTop.isEnabled = false
            holder.tvChangeShelfStateOrTop.setTextColor(
               ContextCompat.getColor(
                  context, R.color.base_assistant_text_color
               )
            )
            holder.tvDetailOrDown.isEnabled = false
            holder.tvDetailOrDown.setTextColor(
               ContextCompat.getColor(
                  context, R.color.base_assistant_text_color
               )
            )
        } else if (holder.bindingAdapterPosition == 0) {
            holder.tvChangeShelfStateOrTop.isEnabled = false
            holder.tvChangeShelfStateOrTop.setTextColor(
               ContextCompat.getColor(
                  context, R.color.base_assistant_text_color
               )
            )
            holder.tvDetailOrDown.isEnabled = true
            holder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
        } else if (holder.bindingAdapterPosition == itemCount - 1) {
            holder.tvChangeShelfStateOrTop.isEnabled = true
            holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            holder.tvDetailOrDown.isEnabled = false
            holder.tvDetailOrDown.setTextColor(
               ContextCompat.getColor(
                  context, R.color.base_assistant_text_color
               )
            )
        } else {
            holder.tvChangeShelfStateOrTop.isEnabled = true
            holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            holder.tvDetailOrDown.isEnabled = true
            holder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
        }
    }

    /**
     * Negative serial numbers display as "0".
     */
    private fun initOrder(order: Int): String {
        return if (order < 0) "0" else order.toString()
    }

    /**
     * Swaps only the two given positions, so a multi-row drag must call it one step at a time to
     * keep the order; e.g. [A,B,C,D] with itemMove(0,3) gives [D,B,C,A], while notifyItemMoved
     * animates a shift. It does nothing when the list is null.
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {
        if (productList != null) {
            Collections.swap(productList, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * Moves one item to the front and shifts the ones above it down; e.g. [A,B,C] with pos 2
     * becomes [C,A,B].
     */
    private fun topFirst(list: ArrayList<LPLiveProductModel>, pos: Int) {
        val temp = list.removeAt(pos)
        list.add(0, temp)
    }

    /**
     * Moves one item to the end; e.g. [A,B,C] with pos 0 becomes [B,C,A].
     */
    private fun downLast(list: ArrayList<LPLiveProductModel>, pos: Int) {
        val temp = list.removeAt(pos)
        list.add(temp)
    }

    /**
     * Looks up every row view once per holder so that binds do not repeat findViewById.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView
        var tvOrder: TextView
        var tvProductName: TextView
        var tvBuy: TextView
        var tvRealPrice: TextView
        var tvProductPrice: TextView
        var optContainer: RelativeLayout
        var tvDetailOrDown: TextView
        var tvChangeShelfStateOrTop: TextView
        var tvProductExplain: TextView
        var tvDragTip: TextView
        var tvExplainLabel: TextView
        var explainLayer: View
        var container: View

        init {
            ivIcon = itemView.findViewById(R.id.live_show_product_icon)
            tvOrder = itemView.findViewById(R.id.live_show_product_order)
            tvProductName = itemView.findViewById(R.id.live_show_product_name)
            tvBuy = itemView.findViewById(R.id.live_show_product_buy)
            tvRealPrice = itemView.findViewById(R.id.live_show_product_real_price)
            tvProductPrice = itemView.findViewById(R.id.live_show_product_price)
            // Strike-through is added to the paint's existing flags, which are kept.
            tvProductPrice.paint.flags = tvProductPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            optContainer = itemView.findViewById(R.id.live_show_product_opt_container)
            tvDetailOrDown = itemView.findViewById(R.id.live_show_product_check_detail_or_down)
            tvChangeShelfStateOrTop = itemView.findViewById(R.id.live_show_product_change_shelf_state_or_top)
            tvProductExplain = itemView.findViewById(R.id.live_show_product_explain)
            tvDragTip = itemView.findViewById(R.id.tv_drag_tip)
            tvExplainLabel = itemView.findViewById(R.id.live_show_explain_label)
            explainLayer = itemView.findViewById(R.id.live_show_explain_layer)
            container = itemView.findViewById(R.id.container)
        }
    }

    /**
     * View-type codes returned by getItemViewType; they only need to be distinct from each other.
     */
    companion object {
        private const val ON_SALE = 0
        private const val ON_SALE_STUDENT = 1
        private const val NO_SHELF = 2
        private const val SORT_DRAG = 3
    }
}
