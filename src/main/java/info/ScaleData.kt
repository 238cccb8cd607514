/*
 * Counts, names and a remark in one mutable record; both percentage fields accept any Number.
 */
package info

data class ScaleData(
    var shopTechnologyNum: Int,
    var technologyShopMedalPercentage: Number,
    var longName: String,
    var medalNum: Int,
    var mrCount: Int,
    var remark: String,
    var shortMedal: Int,
    var shortName: String,
    var mrCountPercentage: Number
)
