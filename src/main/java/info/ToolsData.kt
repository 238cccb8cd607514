/*
 * A mutable record whose fields are all nullable, so readers must handle missing values.
 */
package info

data class ToolsData(
    var title: String?,
    var detail: String?,
    var imgUrlList: List<String>?,
    var remark: String?
)
