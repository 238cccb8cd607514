/*
 * Holds one service certification record of a shop as plain nullable properties with no logic, so
 * an instance starts empty and is filled field by field. Tool data nests three levels: each
 * ToolInfosResp has picture slots, and each slot has its own text and its uploaded pictures. Every
 * class here implements Serializable, which java.io serialization needs for each object reachable
 * from the fields.
 */
package com.dortemex.android.business.shop.servicecertification.model

import java.io.Serializable

class ServiceDetailV2 : Serializable {
    var id: String? = null
    var shopId: Int? = null
    var medalNum: Int? = null
    var isTool: Boolean? = null
    var status: Int? = null
    var isCertificateName: Int? = null            //是否定位证书徽章
    var shortMedal: Int? = null        //是否拥有短期勋章
    var longMedal: Int? = null         //是否拥有长期勋章
    var remark: String? = null
    var mrCount: Int? = null
    var bjCount: Int? = null
    var technologyShopMedalPercentageText: String? = null
    var mrCountPercentageText: String? = null
    var bjCountPercentageText: String? = null
    var jxCountPercentageText: String? = null
    /**
     * Unlike most fields, this one starts as false rather than null, so a record that never sets
     * it reads as having no medal.
     */
    var haveMedal: Boolean? = false   //  是否有获得短期/长期或是最长寿勋章，没有则显示获取资格
    /**
     * Also starts as false, not null, when it is never set.
     */
    var haveSpetech: Boolean? = false     //  是否有适配车型，没有则添加至少有一个适配车型
    var certificateNameText: List<String>? = null   //认证车型则显示“无”，未认证显示“待认证”,认证则显示名字
    var longName: List<String>? = null  //拥有长期勋章，显示技师姓名，逗号分隔，换行显示，没有获得勋章时，显示无

    var medalName: String? = null       //勋章等级
    var shortMedalText: String? = null  //拥有短期勋章,则显示技师姓名，逗号分隔，最多显示5项，以此类推
    var longMedalText: String? = null
    var shopTechnologyNum: Int? = null
    var shopTechnologyNumText: String? = null //技师数量说明
    var shopSpeTechNameText: String? = null //适配车型，显示以逗号分隔的车种
    var shopSpeTechNumText: String? = null          //适配车型数量，未添加写待添加
    var positionInfoText: List<PositionInfo>? = null //工位相关信息：1.工位数量，未添加则写待添加 2.工位图片，3.工位明细
    var questionandAnswering: String? = null
    var shopName: String? = null
    var serviceName: String? = null
    var serviceParentName: String? = null
    var auditorRemark: String? = null
    var auditorReason: String? = null
    var toolInfosResps: List<ToolInfosResp>? = null

    /**
     * One tool of the service, with its device pictures, its picture slots and a list of
     * RecommendInfoBean entries.
     */
    class ToolInfosResp : Serializable {
        var toolId: Int? = null
        var toolName: String? = null
        var devicePictures: List<String>? = null
        var toolPictureList: List<ToolPicturesList>? = null
        var shopTechnologyToolSetDos: List<RecommendInfoBean>? = null        //推荐好车型集合

        /**
         * One picture slot of a tool, pairing its Toolpicture title and remark with the
         * AppUploadPicResp pictures uploaded for it.
         */
        class ToolPicturesList : Serializable {
            var num: Int? = null
            var toolPicture: Toolpicture? = null
            var uploadPicResps: List<AppUploadPicResp>? = null

            class Toolpicture : Serializable {
                var title: String? = null
                var remark: String? = null
                var secret: String? = null
            }

            /**
             * One uploaded picture record, carrying its own shopId and toolId next to its sort,
             * picGroup and sourceType values.
             */
            class AppUploadPicResp : Serializable {
                var sort: Int? = null
                var picGroup: Int? = null
                var sourceType: Int? = null
                var shopId: Int? = null
                var toolId: Int? = null
                var id: Int? = null
                var buyTime: String? = null
                var serial: String? = null
                var secret: String? = null
                var remark: String? = null
            }
        }
    }
}
