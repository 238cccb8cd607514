/*
 * Pairs each persistence action with an integer type, starting at 0.
 */
package cn.dortemex.merchant.shopguide.constant

enum class PersistenceType(val type: Int) {
    SAVE(0), SUBMIT(1), COMPLETE(2) //1 提交

}
