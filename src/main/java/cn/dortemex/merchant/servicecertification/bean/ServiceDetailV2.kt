/*
 * Holds a service's detail as a tree of mutable, nullable properties. The outer object carries
 * shop, medal, count and audit fields, and each ToolInfosResp in toolInfosResps nests
 * ToolPicturesList entries. Each of those pairs one Toolpicture with a list of AppUploadPicResp.
 * No method reads or writes the values, and every type here implements Serializable so the whole
 * tree can pass through Java serialization as one object.
 */
package cn.dortemex.merchant.servicecertification.bean

import java.io.Serializable

class ServiceDetailV2 : Serializable {

    var serviceParentName: String? = null
    var serviceName: String? = null
    var id: String? = null
    var auditorRemark: String? = null
    var bjCountPercentageText: String? = null
    var mrCountPercentageText: String? = null
    var medalName: String? = null
    var medalNum: Int? = null
    var jxCountPercentageText: String? = null
    var technologyShopMedalPercentageText: String? = null
    var longName: List<String>? = null
    var isTool: Boolean? = null
    var longMedal: Int? = null
    var auditorReason: String? = null
    var toolInfosResps: List<ToolInfosResp>? = null
    var shopTechnologyNum: Int? = null
    var shortMedal: Int? = null
    var questionandAnswering: String? = null
    var shopTechnologyNumText: String? = null
    var shopName: String? = null
    var shopSpeTechNumText: String? = null
    var shortMedalText: String? = null
    var longMedalText: String? = null
    var bjCount: Int? = null
    var mrCount: Int? = null
    var shopId: Int? = null
    var status: Int? = null
    var remark: String? = null
    var positionInfoText: List<PositionInfo>? = null
    var shopSpeTechNameText: String? = null
    /**
     * Unlike the other fields, these two start as false rather than null, but they stay nullable,
     * so a reader must still handle null if one is assigned null later.
     */
    var haveMedal: Boolean? = false
    var haveSpetech: Boolean? = false



    /**
     * Java serialization of the outer object needs every nested object it reaches to be
     * Serializable too, which is why this class and its nested classes implement the interface.
     */
    class ToolInfosResp : Serializable {

        var toolId: Int? = null
        var toolName: String? = null
        var toolPictureList: List<ToolPicturesList>? = null
        var shopTechnologyToolSetDos: List<RecommendInfoBean>? = null
        var devicePictures: List<String>? = null

        class ToolPicturesList : Serializable {
            var num: Int? = null
            var toolPicture: Toolpicture? = null
            var uploadPicResps: List<AppUploadPicResp>? = null

            class Toolpicture : Serializable {
                var remark: String? = null
                var title: String? = null
                var secret: String? = null
            }

            class AppUploadPicResp : Serializable {
                var remark: String? = null
                var serial: String? = null
                var buyTime: String? = null
                var shopId: Int? = null
                var sourceType: Int? = null
                var toolId: Int? = null
                var id: Int? = null
                var picGroup: Int? = null
                var sort: Int? = null
                var secret: String? = null
            }
        }
    }

}
