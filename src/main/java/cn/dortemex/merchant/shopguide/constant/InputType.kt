/*
 * Enumerates input kinds, from image to address, each tagged as InputTypeTag.
 */
package cn.dortemex.merchant.shopguide.constant

enum class InputType :
    InputTypeTag {
    IMAGE,
    VIDEO,
    TEXT,
    TIME,
    SELECT,
    PAGE,
    NUMBER,
    ADDRESS
}
