/*
 * The kinds of input a shop guide item can collect, each a ShopGuideType.
 */
package cn.dortemex.merchant.shopguide

enum class InputType : ShopGuideType {
    IMAGE, VIDEO, TEXT, TIME, SELECT, PAGE, NUMBER, ADDRESS
}
