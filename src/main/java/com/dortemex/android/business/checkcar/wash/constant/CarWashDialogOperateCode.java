package com.dortemex.android.business.checkcar.wash.constant;

import androidx.annotation.StringDef;

/**
 * Description 弹框后续操作
 */
@StringDef({CarWashDialogOperateCode.OPERATE_CANCEL_OPERATE, CarWashDialogOperateCode.OPERATE_REFRESH, CarWashDialogOperateCode.OPERATE_DEFINE_OPERATE, CarWashDialogOperateCode.OPERATE_ROUTE_URL})
public @interface CarWashDialogOperateCode {
    /**
     * 取消之前操作
     */
    String OPERATE_CANCEL_OPERATE = "CANCEL_OPERATE";
    /**
     * 重新加载页面
     */
    String OPERATE_REFRESH = "REFRESH";
    /**
     * 后台给出的具体操作
     */
    String OPERATE_DEFINE_OPERATE = "DEFINE_OPERATE";
    /**
     * 路由
     */
    String OPERATE_ROUTE_URL= "URL_OPERATE";
}
