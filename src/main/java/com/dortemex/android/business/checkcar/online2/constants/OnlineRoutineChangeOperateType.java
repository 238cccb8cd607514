package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 日常保养检查项操作类型
 */
public @interface OnlineRoutineChangeOperateType {

    /**
     * 选中
     */
    String ONLINE_CHANGE_TYPE_SELECT = "select";

    /**
     * 取消选中
     */
    String ONLINE_CHANGE_TYPE_UNSELECT = "unselect";

    /**
     * 删除条目
     */
    String ONLINE_CHANGE_TYPE_DELETE_ITEM = "deleteItem";

    /**
     * 删除图片
     */
    String ONLINE_CHANGE_TYPE_DELETE_IMAGE = "deleteImage";

    /**
     * 添加图片
     */
    String ONLINE_CHANGE_TYPE_ADD_IMAGE = "addImage";

    /**
     * 重拍图片
     */
    String ONLINE_CHANGE_TYPE_RETAKE_IMAGE = "retakeImage";

    /**
     * 修改文本值
     */
    String ONLINE_CHANGE_TYPE_INPUT_TEXT = "inputText";

    /**
     * 扫描电池条码
     */
    String ONLINE_CHANGE_TYPE_BATTERY_SCAN = "batteryScan";
}
