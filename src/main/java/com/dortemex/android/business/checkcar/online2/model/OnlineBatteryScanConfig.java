/*
 * Serializable settings for a battery scan screen: three booleans deciding whether the manual
 * input button, the unable-to-scan button and continued use are offered, plus the dialog content
 * shown when unable to scan is tapped.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * The three boolean fields start as false, so any value never set counts as off.
 */
public class OnlineBatteryScanConfig implements Serializable {
    // 是否显示手动输入按钮
    private boolean showManualInputButton;
    // 是否显示无法扫描按钮
    private boolean showUnableScanCodeButton;
    // 是否支持继续使用
    private boolean supportContinuedUse;
    // 扫码页面：点击不可扫码给出的弹窗内容
    private OnlineStorageBatteryDialogModel unableScanCodePopupDetail;

    /**
     * Returns null if no popup detail was set.
     */
    public OnlineStorageBatteryDialogModel getUnableScanCodePopupDetail() {
        return unableScanCodePopupDetail;
    }

    public boolean isShowManualInputButton() {
        return showManualInputButton;
    }

    public boolean isShowUnableScanCodeButton() {
        return showUnableScanCodeButton;
    }

    public boolean isSupportContinuedUse() {
        return supportContinuedUse;
    }

    public void setShowManualInputButton(boolean showManualInputButton) {
        this.showManualInputButton = showManualInputButton;
    }

    public void setShowUnableScanCodeButton(boolean showUnableScanCodeButton) {
        this.showUnableScanCodeButton = showUnableScanCodeButton;
    }

    public void setSupportContinuedUse(boolean supportContinuedUse) {
        this.supportContinuedUse = supportContinuedUse;
    }

    public void setUnableScanCodePopupDetail(OnlineStorageBatteryDialogModel unableScanCodePopupDetail) {
        this.unableScanCodePopupDetail = unableScanCodePopupDetail;
    }
}
