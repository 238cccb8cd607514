/*
 * Enumerates where an added item came from, each with an integer code.
 */
package cn.dortemex.merchant.quotationv2

/**
 * <p>添加来源：1 车管家；2、报价单；3、采购单；4、手动添加</p>
 */
enum class AddSourceType(val type: Int) {
    ADAPTER(1),
    QUOTATION(2),
    PURCHASE(3),
    MANUAL_ENTRY(4)
}
