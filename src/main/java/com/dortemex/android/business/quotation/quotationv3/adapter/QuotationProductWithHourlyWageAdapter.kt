/*
 * Shows each product's install-fee details and nests a list of its installServices inside each
 * row. That nested list uses a single-choice or a multi-choice child adapter, depending on the
 * model's radio flag. Clicks in the child list change the selection fields on the service models
 * and then call updateInstallServiceModel so the product recomputes its totals before the row is
 * redrawn. In single-choice mode, picking a service also updates matching services on the other
 * products. It does this through partServiceTypeComboList, which setPartType must fill beforehand
 * or that update is skipped. refreshView gives outside code a way to recompute and redraw a single
 * row.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.model.Part
import com.dortemex.android.business.quotation.model.PartServiceTypeCombo
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel
import reason.KeFuSessionManager

/**
 * 带安装费用的商品明细 adapter
 */
class QuotationProductWithHourlyWageAdapter :
        BaseQuickAdapter<QuotationProductHourlyWageModel, BaseViewHolder>(R.layout.business_quotation_item_product_hourly_wage_layout),
        KeFuSessionManager {

    // 是否需要显示未选择数量提示
    var mNeedShowUnSelectedHint = false

    override fun convert(helper: BaseViewHolder, model: QuotationProductHourlyWageModel?) {
        helper?.setText(R.id.tv_product_name, model?.productName.orEmpty())
        // Null is taken as 0. Any units left unallocated show in one colour, and none left shows
        // in the other.
        model?.localUnallocatedNum.let {
            val localUnallocatedNum = it ?: 0
            if (localUnallocatedNum > 0) {
                helper?.setTextColor(R.id.tv_unallocated_num, ContextCompat.getColor(mContext, R.color.color_111F36))
            } else {
                helper?.setTextColor(R.id.tv_unallocated_num, ContextCompat.getColor(mContext, R.color.color_667080))
            }
            helper?.setText(R.id.tv_unallocated_num, localUnallocatedNum.toString())
        }
        // 可分配的最大数量
        model?.count.let {
            val count = it ?: 0
            helper?.setText(R.id.tv_maximum_num, mContext.getString(R.string.business_quotation_maximum_num, count.toString()))

            // 全部未分配且需要提示时显示提示
            if ((model?.localUnallocatedNum ?: 0) == count && mNeedShowUnSelectedHint) {
                helper?.setGone(R.id.tv_select_unallocated_quantity_hint, true)
            } else {
                helper?.setGone(R.id.tv_select_unallocated_quantity_hint, false)
            }
        }

        // Each bind builds a new layout manager and child adapter, so the nested list always
        // reflects this model's current installServices.
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_hourly_wage)
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        // 单选
        if (model?.radio == true) {
            val singleChoiceAdapter = QuotationHourlyWageSingleChoiceAdapter()
            recyclerView.adapter = singleChoiceAdapter
            singleChoiceAdapter.setNewData(model.installServices)
            singleChoiceAdapter.setOnItemClickListener { adapter, view, position ->
                // 修改选择状态
                if (position > -1 && singleChoiceAdapter.data.size > position) {
                    singleChoiceAdapter.data.forEachIndexed { index, selectModel ->
                        if (index == position) {
                            selectModel.localSelect = true
                            // The chosen service takes its full localMaxNum, and that value also
                            // becomes the product's count, so the maximum shown for the row
                            // follows the chosen service.
                            selectModel.localNum = selectModel.localMaxNum
                            // count设置为本地可分配的最大数
                            model.count = selectModel.localMaxNum
                            // This runs before the later services in this list are cleared by the
                            // loop, and it may change other products' rows as well.
                            updateInstallServiceSelection(helper, selectModel.installType, selectModel.installTypeName, selectModel.partType)
                        } else {
                            // 其余项设置为未选择
                            selectModel.localSelect = false
                            selectModel.localNum = 0
                        }
                    }
                    model.updateInstallServiceModel()
                    // 记录选择的pos
                    model.localRadioSelectPos = position
                    // The whole list is redrawn because the sync step can change any product, not
                    // only this row.
                    notifyDataSetChanged()
                }
            }
        } else {
            // 多选
            val multipleChoiceAdapter = QuotationHourlyWageMultipleChoiceAdapter()
            recyclerView.adapter = multipleChoiceAdapter
            multipleChoiceAdapter.setNewData(model?.installServices)
            // The child adapter gets this row's position and this adapter as mOperation.
            // refreshView below takes such a position.
            multipleChoiceAdapter.mParentPosition = helper.adapterPosition
            multipleChoiceAdapter.mOperation = this
            multipleChoiceAdapter.setOnItemClickListener { adapter, view, position ->
                if (position > -1 && multipleChoiceAdapter.data.size > position) {
                    val selectModel = multipleChoiceAdapter.data[position]
                    if (!selectModel.localSelect) {
                        // 选择时，先判断可分配的剩余数量
                        model?.localUnallocatedNum.let {
                            val localUnallocatedNum = model?.localUnallocatedNum ?: 0
                            // A service can be added only while units remain unallocated. It
                            // starts at quantity 1, and with nothing left the click does nothing.
                            if (localUnallocatedNum > 0) {
                                // 选中该项，数量设为 1
                                selectModel.localNum = 1
                                selectModel.localSelect = true
                                model?.updateInstallServiceModel()
                                this@QuotationProductWithHourlyWageAdapter.notifyItemChanged(helper.adapterPosition)
                            }
                        }
                    } else {
                        // 取消选择
                        selectModel.localSelect = false
                        selectModel.localNum = 0
                        model?.updateInstallServiceModel()
                        this@QuotationProductWithHourlyWageAdapter.notifyItemChanged(helper.adapterPosition)
                    }
                }
            }
        }
    }

    /**
     * 根据所选的安装服务类型，同步其他商品的安装服务选择状态
     * */
    private fun updateInstallServiceSelection(helper: BaseViewHolder, installType: String?, installTypeName: String?, partType: String?) {
        // Any exception, including a null partServiceTypeList, parts or installServices hit by the
        // !! checks, stops the sync at that point and is only printed. Products already updated
        // keep their changes.
        try {
            val comboList = partServiceTypeComboList ?: return
            // 查找包含所选安装服务的配件列表
            var selectParts: List<Part>? = null
            for (combo in comboList) {
                for (type in combo.partServiceTypeList!!) {
                    for (part in type.parts!!) {
                        if (part.partServiceTypeName.equals(installTypeName) && part.partServiceType.equals(installType)
                                && part.partType.equals(partType)) {
                            selectParts = type.parts
                            // The break leaves only the parts loop, so when several types match,
                            // the last matching type across all combos gives selectParts.
                            break
                        }
                    }
                }
            }
            // If the chosen service matches no part in any combo, no other product is changed.
            if (selectParts == null) {
                return
            }
            // A product takes part only if one of its services matches a selected part on name,
            // type and partType.
            for (model in data) {
                var hasSelectPart = false
                for ((_, installService) in model.installServices?.withIndex()!!) {
                    for ((_, part) in selectParts.withIndex()) {
                        if (part.partServiceTypeName.equals(installService.installTypeName)
                                && part.partServiceType.equals(installService.installType)
                                && part.partType.equals(installService.partType)) {
                            hasSelectPart = true
                            break
                        }
                    }
                }
                if (!hasSelectPart) {
                    continue
                }
                // This second pass compares only name and type, not partType. A service matching
                // any selected part is selected with its full localMaxNum and breaks out of the
                // parts loop. A service that matches none is cleared to unselected with quantity
                // 0. The product's count ends up as the localMaxNum of the last matching service.
                for ((_, installService) in model.installServices?.withIndex()!!) {
                    for ((_, part) in selectParts.withIndex()) {
                        if (part.partServiceTypeName.equals(installService.installTypeName)
                                && part.partServiceType.equals(installService.installType)) {
                            installService.localSelect = true
                            installService.localNum = installService.localMaxNum
                            model.count = installService.localMaxNum
                            break
                        }
                        // hasSelectPart is always true here, because products without a match were
                        // skipped above. So each non-matching part clears the service until a
                        // later part matches it.
                        if (hasSelectPart) {
                            installService.localSelect = false
                            installService.localNum = 0
                        }
                    }
                }
                // The product's totals are recomputed after its services change.
                model.updateInstallServiceModel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //供局部刷新使用
    override fun refreshView(position: Int) {
        // 这里判断下position
        if (position < 0 || position >= data.size) {
            // An out-of-range position, such as a stale one from a removed row, is ignored.
            return
        }

        val installServiceModel = data.get(position)
        // The model is recomputed before notifyItemChanged, so the redrawn row shows up-to-date
        // values.
        installServiceModel?.updateInstallServiceModel()
        notifyItemChanged(position)
    }

    // 商品选择的安装服务类型
    var partServiceTypeComboList: List<PartServiceTypeCombo>? = null

    /**
     * This needs to be called before single-choice clicks for the cross-product sync to take
     * effect.
     */
    fun setPartType(partType: List<PartServiceTypeCombo>?) {
        partServiceTypeComboList = partType
    }
}
