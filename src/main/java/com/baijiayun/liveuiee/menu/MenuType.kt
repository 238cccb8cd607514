/*
 * Holds the menu item identifiers as Int constants 0 to 8 in a companion object, so callers
 * compare plain integers and never create instances; Announcement (0) is marked as the default.
 */
package com.baijiayun.liveuiee.menu

class MenuType {


    companion object {
        /**
         * 公告 默认
         */
        const val Announcement = 0

        /**
         * 护眼模式
         */
        const val EyeCare = 1

        /**
         * 操作PPT
         */
        const val OperatePPT = 2

        /**
         * 学生相机状态
         */
        const val AsCameraStatus = 3

        /**
         * 学生作业入口
         */
        const val StudentHomeworkEntry = 4


        const val BonusPoints = 5

        /**
         * 班本化
         */
        const val DoubleTeacherClassChange = 6

        /**
         * 切换cdn
         */
        const val SwitchCdn = 7

        /**
         * 我的课件
         */
        const val MyCourseware = 8


    }
}
