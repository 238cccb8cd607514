/*
 * Numeric codes for the ways shop guide data is persisted.
 */
package cn.dortemex.merchant.shopguide

enum class PersistenceType(val type: Int) {
    SAVE(0),
    SUBMIT(1),
    COMPLETE(2)
}
