/*
 * Each entry point carries a fixed integer code in type, from one through four.
 */
package com.dortemex.android.business.quotation.quotationv2.constant

/**
 * 添加商品的入口
 */
enum class QuotationAddSourceType(val type: Int) {
    ADAPTER(1),
    QUOTATION(2),
    PURCHASE(3),
    MANUAL_ENTRY(4)
}
