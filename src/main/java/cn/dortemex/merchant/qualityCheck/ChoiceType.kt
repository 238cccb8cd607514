/*
 * Maps each choice mode to the string code returned by getType.
 */
package cn.dortemex.merchant.qualityCheck

enum class ChoiceType(private val type: String) {
    SINGLE_CHOICE("0"),//单选
    MULTIPLE_CHOICE("1");//多选

    fun getType(): String {
        return type
    }
}
