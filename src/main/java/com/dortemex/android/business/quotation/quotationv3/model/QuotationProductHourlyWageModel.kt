/*
 * Holds a quoted product's quantity and its install service options, and works out how much of
 * that quantity the selected services have not yet taken. updateInstallServiceModel first
 * refreshes localUnallocatedNum, then zeroes unselected services and sets caps. In radio mode no
 * cap is touched; only the unallocated count changes.
 */
package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

class QuotationProductHourlyWageModel : Serializable {
    var skuId: String? = ""
    var radio: Boolean? = false
    var count: Int = 0; //数量
    var hash: String? = null; //item hashCode
    var productName: String? = "";//产品名字
    var installServices: ArrayList<QuotationHourlyWageInstallServiceModel>? = ArrayList()

    var localUnallocatedNum: Int = 0
    var localRadioSelectPos: Int = -1

    fun updateInstallServiceModel() {
        updateLocalUnallocatedHourlyProductNum()
        installServices?.forEach {
            if (it.localSelect) {
                if (radio != true) {
                    // A selected service may keep its own count plus what is still free, e.g.
                    // count 5 with selections of 2 and 1 leaves 2 free, so the first one's cap is
                    // 2 + 2 = 4.
                    val maxNum = localUnallocatedNum + it.localNum
                    it.localMaxNum = maxNum
                }
            } else {
                it.localNum = 0
                if (radio != true) {
                    it.localMaxNum = localUnallocatedNum
                }
            }
        }
    }

    fun updateLocalUnallocatedHourlyProductNum(): Int {
        // In radio mode one selected service takes the whole quantity, so nothing is left; with
        // none selected the full count is free.
        if (radio == true) {
            installServices?.forEach {
                if (it.localSelect) {
                    localUnallocatedNum = 0
                    return localUnallocatedNum
                }
            }
            localUnallocatedNum = count
            return localUnallocatedNum
        } else {
            var num = 0
            installServices?.forEach {
                if (it.localSelect) {
                    num += it.localNum
                }
            }
            localUnallocatedNum = count - num
            return localUnallocatedNum
        }

    }
}
