/*
 * Defines the one callback the bridge uses to ask the host UI for a change, tagged by an Action
 * value, with a notice string and a parameter object.
 */
package cn.DorteMex.bridge;

import uiparams.JSMakeUIParams;

public interface JSMakeUICallback {

    void updateUI(Action type, String noticeString, JSMakeUIParams params);

    enum Action {
        TITLE_BAR_UPDATE,//更新tilteBar
        CAR_UPDATE,//更新车辆
        TITLE_BAR_SHARE_INFOR,//更新分享信息
        TITLE_BAR_TEXT_COLOR,//更新标题颜色
        TITLE_BAR_RIGINT_CONFIG,//右侧按钮
        TITLE_BAR_INVITE_SHARE,//显示邀请分享
        SCENE_DIALOG_SHOW,//场景对话框
        SCENE_RESTART_HAWEYE,
        PAGE_BACK, // 页面返回
    }

}
