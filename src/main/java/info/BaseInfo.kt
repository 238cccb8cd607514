/*
 * A titled list of name and value string pairs, all fields mutable.
 */
package info

data class BaseInfo(
    var title: String,
    var data: List<BaseInfoData>
) {
    data class BaseInfoData(
        var name: String,
        var value: String
    )
}
