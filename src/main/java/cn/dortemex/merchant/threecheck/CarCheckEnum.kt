/*
 * Names the two check types, each using its own name as its code.
 */
package cn.dortemex.merchant.threecheck

enum class CarCheckEnum(val code: String){

    PRE_CHECK("PRE_CHECK"),
    ONLINE_CHECK("ONLINE_CHECK")

}
