/*
 * Binds the service items of one category, each an AdaptationProduct, and gives every row
 * listeners for select, edit, count down, count up and delete. Each listener changes fields on the
 * product itself, then reports to the activity through clickSelect or clickNumber, passing along
 * the categoryModel given to the constructor, which may be null. Selecting an unselected item is
 * deferred: the activity's showOtherPop collects input first and the flag only flips in its
 * finishInput callback. Count changes are gated by the product's operationPower.isModify.
 */
package cn.dortemex.merchant.fullcarpartsadaptation.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemOtherServiceLayoutBinding
import cn.dortemex.merchant.fullcarpartsadaptation.FullCarPartsAdaptationActivity
import cn.dortemex.merchant.fullcarpartsadaptation.model.AdaptationProduct
import cn.dortemex.merchant.fullcarpartsadaptation.model.CategoryModel
import cn.dortemex.merchant.order_create.maintenance.listener.FinishInputListener
import cn.dortemex.merchant.order_create.oil_change.model.OperationPowerModel
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingAdapter
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.thbase.lanhu.image.ImageLoader
import com.dortemex.android.thbase.lanhu.util.ToastUtils

class FullCarPartsOtherServiceAdapter(
    var context: FullCarPartsAdaptationActivity,
    var categoryModel: CategoryModel? = null
) :
    BaseDataBindingAdapter(R.layout.item_other_service_layout) {
    override fun convert(helper: BaseViewHolder, o: Any?) {
        this.bindProduct(
            helper as BaseDataBindingViewHolder<ItemOtherServiceLayoutBinding>,
            o as AdaptationProduct?
        )
    }

    protected fun bindProduct(
        holder: BaseDataBindingViewHolder<ItemOtherServiceLayoutBinding>,
        item: AdaptationProduct?
    ) {
        item?.let {
            holder.binding.fullCarPartsProduct = it
            // mContext is the context held by the base adapter, not the activity field above.
            ImageLoader.getInstance(mContext).url(item.image).into(holder.binding.ivProduct)
            // The tag background must be a GradientDrawable or this cast throws; its stroke is set
            // to 2 pixels in the head_colors color and its fill to a fixed ARGB value.
            val pica =
                holder.binding.tvTag.background as GradientDrawable
            pica.setStroke(
                2,
                ContextCompat.getColor(
                    ContextHolder.getContext(),
                    R.color.head_colors
                )
            )
            pica.setColor(Color.parseColor("#141B88EE"))
            // it and item are the same object here, so each listener changes and reports the same
            // product.
            holder.binding.selectButton.setOnClickListener(SelectClickListener(it, this, holder, item))
            holder.binding.editButton.setOnClickListener(EditToggleClickListener(it))
            holder.binding.minusButton.setOnClickListener(DecreaseCountClickListener(it, this, holder, item))
            holder.binding.plusButton.setOnClickListener(IncreaseCountClickListener(it, this, holder, item))
            holder.binding.deleteButton.setOnClickListener(DeleteClickListener(it, this, holder, item))
        }
    }

    private class SelectClickListener(
        private val product: AdaptationProduct,
        private val adapter: FullCarPartsOtherServiceAdapter,
        private val holder: BaseDataBindingViewHolder<*>,
        private val item: AdaptationProduct
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Branches on the state at click time: an unselected item is only selected after
            // input, a selected one is cleared at once.
            if (!product.isSelected) {
                // Selecting first asks for input; the selection is applied once input finishes
                adapter.context.showOtherPop(
                    item,
                    object : FinishInputListener {
                        override fun finishInput() {
                            // Since the item was unselected when clicked, this toggle normally
                            // makes it selected; it runs only if finishInput is called.
                            product.isSelected = !product.isSelected
                            adapter.context.clickSelect(adapter.categoryModel, item)
                        }
                    })
            } else {
                product.isSelected = !product.isSelected
                adapter.context.clickSelect(adapter.categoryModel, item)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Only the product's isEditing flag changes; no refresh and no activity call are made here.
     */
    private class EditToggleClickListener(private val product: AdaptationProduct) : View.OnClickListener {
        override fun onClick(v: View?) {
            product.isEditing = !product.isEditing
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    private class DecreaseCountClickListener(
        private val product: AdaptationProduct,
        private val adapter: FullCarPartsOtherServiceAdapter,
        private val holder: BaseDataBindingViewHolder<*>,
        private val item: AdaptationProduct
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // When modification is not allowed, a toast is shown and the count stays as it is.
            val power: OperationPowerModel = product.operationPower
            if (!power.isModify) {
                ToastUtils.showCommonToast(adapter.context, "当前产品不可减少")
                // Tracking is recorded before the early return so every click is tracked exactly
                // once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            val count: Int = product.count
            // The count never drops below 1: at 2 it becomes 1 and is reported, while at 1 nothing
            // changes and clickNumber is not called.
            if (count > 1) {
                product.count = count - 1
                adapter.context.clickNumber(adapter.categoryModel, item)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private class IncreaseCountClickListener(
        private val product: AdaptationProduct,
        private val adapter: FullCarPartsOtherServiceAdapter,
        private val holder: BaseDataBindingViewHolder<*>,
        private val item: AdaptationProduct
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val power: OperationPowerModel = product.operationPower
            if (!power.isModify) {
                ToastUtils.showCommonToast(adapter.context, "当前产品不可增加")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            // No upper bound is checked here; each allowed click adds one, e.g. 3 becomes 4, and
            // is always reported.
            product.count = product.count + 1
            adapter.context.clickNumber(adapter.categoryModel, item)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private class DeleteClickListener(
        private val product: AdaptationProduct,
        private val adapter: FullCarPartsOtherServiceAdapter,
        private val holder: BaseDataBindingViewHolder<*>,
        private val item: AdaptationProduct
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Delete clears selection and editing, marks the product deleted and resets its count
            // to 1, so a later reselect starts from one.
            product.isSelected = false
            product.delete = true
            product.count = 1
            product.isEditing = false
            // Deletion is reported through clickSelect, not clickNumber; this adapter does not
            // refresh itself.
            adapter.context.clickSelect(adapter.categoryModel, item)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

}
