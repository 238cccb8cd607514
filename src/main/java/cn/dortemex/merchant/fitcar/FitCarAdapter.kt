/*
 * Binds each row of a fit-car product list to its data-bound layout: convert casts the holder and
 * item, and bindItem fills the row. The plus and minus buttons write a new count string into the
 * item's selectNum and call refreshCost on the owning activity. A stock section shows store and
 * small-warehouse counts, each coloured by whether it is positive. For starred products with low
 * stock it also shows a large-warehouse label. Gifts are laid out last through
 * ProductGiftLayoutHelper.
 */
package cn.dortemex.merchant.fitcar

import android.graphics.Color
import android.view.View
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemFitCarBinding
import cn.dortemex.merchant.fitcar.bean.FitCarItem
import cn.dortemex.merchant.order_create.util.ProductGiftLayoutHelper
import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceProductGift
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingAdapter
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.thbase.lanhu.image.ImageLoader
import com.dortemex.android.thbase.lanhu.toast.ToastUtils

class FitCarAdapter(context: FitCarListActivity) : BaseDataBindingAdapter(R.layout.item_fit_car) {

    /**
     * Set from the constructor argument; used for toasts, for refreshCost callbacks and for the
     * gift layout.
     */
    lateinit var context: FitCarListActivity

    init {
        this.context = context
    }

    /**
     * Both casts are unchecked, so a holder or item of any other type throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder as BaseDataBindingViewHolder<ItemFitCarBinding>, item as FitCarItem.CurrentPageData)
    }

    /**
     * Ids equal adapter positions, so a row's id changes whenever rows move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    protected fun bindItem(holder: BaseDataBindingViewHolder<ItemFitCarBinding>, data: FitCarItem.CurrentPageData?) {
        if (data != null) {
            holder.binding.pageData = data
            val selectNum = data.selectNum
            // Throws NumberFormatException if selectNum is not an integer string. Both listeners
            // compute from this value read at bind time, and refreshCost receives it rather than
            // the new count: with selectNum "3", minus stores "2" and calls refreshCost(data, 3).
            val parseInt = Integer.parseInt(selectNum)
            holder.binding.fitCarMinus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // At a count of 1 or below, minus only shows a toast and records the click;
                    // the count stays unchanged.
                    if (Integer.parseInt(selectNum) <= 1) {
                        ToastUtils.showLong(context, "产品数量不能少于1")
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return
                    }
                    data.selectNum = (parseInt - 1).toString()
                    context.refreshCost(data, parseInt)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
            holder.binding.fitCarPlus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    data.selectNum = (parseInt + 1).toString()
                    context.refreshCost(data, parseInt)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
            if (data.starProduct) {
                holder.binding.ivStar.visibility = View.VISIBLE
            } else {
                holder.binding.ivStar.visibility = View.INVISIBLE
            }
            if (ObjectUtil.checkNotNull(data.supplierDirectLabel)) {
                holder.binding.tvZhiFa.visibility = View.VISIBLE
                holder.binding.tvZhiFa.setText(data.supplierDirectLabel)
            } else {
                holder.binding.tvZhiFa.visibility = View.GONE
            }
            // Unselected rows always display 1, whatever selectNum holds.
            if (data.isSelect) {
                holder.binding.ivConfirm.visibility = View.VISIBLE
                holder.binding.fitCarTvNumber.setText(data.selectNum)
            } else {
                holder.binding.ivConfirm.visibility = View.INVISIBLE
                holder.binding.fitCarTvNumber.setText("1")
            }
            holder.binding.tvPrice.setText(CommonUtils2.formatPriceWithoutMark(data.price.toString()))
            ImageLoader.getInstance(mContext).url(data.image).into(holder.binding.ivProduct)

            // Both store counts must be present; capitalStock is dereferenced with !! below, so a
            // null value there throws.
            if (ObjectUtil.checkNotNull(data.distribution) && ObjectUtil.checkNotNull(data.externalPurchase)) {
                holder.binding.tvDistributionStore.setText("门店" + (data.distribution!! + data.externalPurchase!!))
                holder.binding.tvDistributionSmall.setText(" 小仓" + data.capitalStock)
                // The store figure is distribution plus externalPurchase. For example, 1 and 0
                // give a total of 1, which is above 0 and gets the first colour.
                if (data.distribution!! + data.externalPurchase!! > 0) {
                    holder.binding.tvDistributionStore.setTextColor(Color.parseColor("#0A0A0A"))
                } else {
                    holder.binding.tvDistributionStore.setTextColor(Color.parseColor("#6e7681"))
                }
                if (data.capitalStock!! > 0) {
                    holder.binding.tvDistributionSmall.setTextColor(Color.parseColor("#0A0A0A"))
                } else {
                    holder.binding.tvDistributionSmall.setTextColor(Color.parseColor("#6e7681"))
                }
                // Example: distribution 0, externalPurchase 1 and capitalStock 0 sum to 1, which
                // is below 2, so a starred product goes on to the warehouse label.
                if (data.distribution!! + data.externalPurchase!! + data.capitalStock!! < 2 && data.starProduct) {
                    // Only a warehouseStock of exactly 0 hides the label; a null value leaves it
                    // visible.
                    if (ObjectUtil.checkNotNull(data.warehouseStock) && data.warehouseStock!! == 0) {
                        holder.binding.tvWaicai.visibility = View.GONE
                    } else {
                        holder.binding.tvWaicai.visibility = View.VISIBLE
                        // If either value is null, the label stays visible but keeps whatever text
                        // the recycled view last held.
                        if (ObjectUtil.checkNotNull(data.selectNum) && ObjectUtil.checkNotNull(data.warehouseStock)) {
                            // Example: selectNum "3" against warehouseStock 2 picks the first
                            // text; a count of 2 or less picks the second.
                            if (Integer.parseInt(data.selectNum) > data.warehouseStock!!) {
                                holder.binding.tvWaicai.setText("大仓无货")
                            } else {
                                holder.binding.tvWaicai.setText("大仓有货")
                            }
                        }
                    }
                } else {
                    holder.binding.tvWaicai.visibility = View.GONE
                }
            } else {
                // Clears the texts so a recycled row does not show another item's stock.
                holder.binding.tvDistributionStore.setText("")
                holder.binding.tvDistributionSmall.setText("")
                holder.binding.tvWaicai.visibility = View.GONE
            }

            val giftList: List<MaintenanceProductGift> = data.productGiftList
            // Runs for every bound row, whatever the stock branch did.
            ProductGiftLayoutHelper.initProductGiftsLayout(context, data.displayName, giftList, holder.binding.llGifts)
        }
    }
}
