package com.dortemex.android.platform.dialog;

/**
 * 多按钮弹框（{@link THMultiCheckButtonDialog}）的回调名，旧页面通过
 * {@link DialogUtil#showMultiCheckDialog} 使用。
 */
public class MultiCheckDialog {

    private MultiCheckDialog() {
    }

    /** 点了某个按钮；不会自动关闭弹框 */
    public interface OnSelectListener extends THMultiCheckButtonDialog.ButtonClickListener {
    }
}
