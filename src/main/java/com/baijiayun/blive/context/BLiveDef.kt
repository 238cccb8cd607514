/*
 * Holds the constants and parameter classes for joining a live room and describing a mixed stream.
 * Most of them are shaped for Gson, and enum constants marked with @SerializedName are written as
 * those strings rather than as their names. A mix request nests from MixStreamParams to a canvas,
 * then to the canvas's video settings, plus a list of cells that each point at one user's stream.
 * BLiveParams carries the join credentials together with a mutable extra block.
 */
package com.baijiayun.blive.context

import com.google.gson.annotations.SerializedName

class BLiveDef {
    /**
    * @enum 角色类型
     */
    enum class BLiveRoleType(val type: Int) {
        /**
         * Gson writes these roles as the JSON strings "0" and "1", not as the numeric type field.
         */
        @SerializedName("0")BLiveRoleAudience(0),//观众角色
        @SerializedName("1")BLiveRoleAnchor(1)//主播角色
    }

    /**
     * @enum 布局枚举
     */
    enum class BLiveLayoutMode(val layout: Int){
        LAYOUT_DEFAULT(1),//全员平铺模式
        LAYOUT_GALLERY(2),//大画面模式
        LAYOUT_SPEECH(3),//演讲者模式
        LAYOUT_FLOATING(4)//浮动模式
    }

    enum class BLiveFitMode(val mode: Int) {
        MODE_FIT(0),//画面等比缩放，可能有黑边
        MODE_ASPECTFILL(1),//画面居中， 等比拉伸至填充屏幕中
        MODE_FILL(2)//画面全屏拉伸，非等比缩放， 去黑边。
    }

    data class BLiveParams(
            val appId: String,//应用id
            val roomId: String,//房间id
            val userId: String,//用户id
            val sig: String,//加密签名
            var type: BLiveRoleType//用户角色--仅支持BLiveRoleAudience和BLiveRoleAnchor
    ) {
        /**
         * Being declared in the body, extra is left out of the data class's copy() and componentN
         * functions, so a copy gets a fresh default block.
         */
        var extra = BLiveExtraParams()

        override fun toString(): String {
            // Prints only the four string fields, leaving out type and extra.
            return "BRTCParams:{app: $appId, room:$roomId, user:$userId, sign:$sig}"
        }

        /**
         * Two params are equal when app, room, user, signature and role all match; extra is
         * ignored.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BLiveParams) return false
            if (appId != other.appId) return false
            if (roomId != other.roomId) return false
            if (userId != other.userId) return false
            if (sig != other.sig) return false
            if (type != other.type) return false
            return true
        }

        /**
         * Mixes the same five fields that equals compares, using the 31 multiplier, so equal
         * params always hash alike.
         */
        override fun hashCode(): Int {
            var result = appId.hashCode()
            result = 31 * result + roomId.hashCode()
            result = 31 * result + userId.hashCode()
            result = 31 * result + sig.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }
    }
    class BLiveExtraParams {
        var userNumber: String = ""
        var sdkVersion: String = "3.2.14"
        var endType: String = "Android"
    }

    /**
     * @param mixStreamId 混流id
     * @param mode 布局
     * @param forceMix 是否强制混流
     * @param canvas 视频画布
     * @param cells 子视频或预留
     */
    data class MixStreamParams(
            @Transient val mixStreamId: String,//不参与序列化
            val mode: BLiveLayoutMode,//布局枚举
            val forceMix: Boolean,//true, 仅发布混流视频
            val canvas: MixLayoutCanvasBean,//画布属性
            val cells: List<MixStreamCellModel>//子视频属性
    )

    /**
     * @param width 画布总宽度
     * @param height 画布总高度
     * @param isPortrait 是否为竖屏布局
     * @param color 画布背景色
     * @param fitMode 画布填充属性
     * @param video 混流视频配置
     */
    data class MixLayoutCanvasBean(
            val width: Int,
            val height: Int,
            var isPortrait: Boolean = true,
            var color: String = "#ff0000",
            var fitMode: BLiveFitMode = BLiveFitMode.MODE_FIT,
            var video: MixLayoutVideoBean = MixLayoutVideoBean()
    )

    /**
     * These defaults are used whenever a canvas is built without a video argument, because
     * MixLayoutCanvasBean defaults to a new instance.
     */
    data class MixLayoutVideoBean(
            var useQp: Boolean = true,
            var codec: String = "h264",
            var bitrate: Int = 1000,
            var fps: Int = 15,
            var gop: Int = 2
    )

    class MixStreamCellModel {
        @SerializedName("cellName")
        var cellName: String? = null//唯一标识符，字符串表示
        @SerializedName("x")
        var x: Int = 0//相对于画布左上角的横坐标
        @SerializedName("y")
        var y: Int = 0//相对于画布左上角的纵坐标
        @SerializedName("width")
        var width: Int = 0//必须和 height 一起使用，缺失或者为 0 的话会直接按照默认值计算出来
        @SerializedName("height")
        var height: Int = 0//必须和 width 一起使用，缺失或者为 0 的话会直接按照默认值计算出来
        @SerializedName("color")
        var color: String? = null//可选 - 没有 streamIdentifier 时，用于规划空白区域的背景色
        @SerializedName("zOrder")
        var zOrder: Int = 0//cell的层级
        @SerializedName("streamIdentifier")
        var streamIdentifier: StreamIdentifierBean? = null//必须 - streamIdentifier 的 type 可以是 user_uid、user_id，根据 type 也要填充正确的 data
        @SerializedName("fitMode")
        var fitMode: BLiveFitMode = BLiveFitMode.MODE_FIT//可选 - 填充模式，默认为MODE_FIT

        /**
         * Names whose stream fills the cell; data carries only a userId whatever the type string
         * says.
         */
        class StreamIdentifierBean {
            @SerializedName("type")
            var type: String? = null//标识类型
            @SerializedName("data")
            var data: DataBean? = null//与 type 对应的数据

            class DataBean {
                @SerializedName("userId")
                var userId: String? = null
            }
        }
    }

    /**
     * Each constant's serialized name equals its type string, so the JSON form and .type always
     * agree.
     */
    enum class BLiveResolution(val type: String) {
        @SerializedName("high16x9")High16x9("high16x9"),
        @SerializedName("high4x3")High4x3("high4x3"),
        @SerializedName("std16x9")Std16x9("std16x9"),
        @SerializedName("std4x3")Std4x3("std4x3"),
        @SerializedName("raw")Raw("raw")
    }

    /**
     * In JSON a reason is written as its string name, while type gives a separate number from 0 to
     * 6.
     */
    enum class BLiveExitReason(val type: Int) {
        @SerializedName("none")None(0),
        @SerializedName("room_close")RoomClose(1),
        @SerializedName("token_expire")TokenExpire(2),
        @SerializedName("evicted")Evicted(3),
        @SerializedName("rejoined")ReJoined(4),
        @SerializedName("socket_closed")SocketClose(5),
        @SerializedName("sdk_close_socket")SdkCloseSocket(6)
    }
}
