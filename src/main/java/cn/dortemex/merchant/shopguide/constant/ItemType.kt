/*
 * Enumerates item kinds, each with a fixed integer id, as InputTypeTag.
 */
package cn.dortemex.merchant.shopguide.constant

enum class ItemType(val id: Int) : InputTypeTag {
    INPUTPHOTO(1),
    PDF(2),
    INPUT(3),
    TIP(4),
    INPUTIDCARD(5),
    GROUP(6)
}
