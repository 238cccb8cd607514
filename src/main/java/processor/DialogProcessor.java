package processor;

import android.app.Activity;

import dialog.DialogConfig;

/**
 * 弹框的具体展示方式，由应用通过 DialogManager.setDialogProcessor 提供
 */
public interface DialogProcessor {

    /**
     * 按 config 展示消息弹框
     */
    void showDialog(DialogConfig config, Activity activity);

    /**
     * 展示只有一个（积极）按钮的弹框，点击时执行 config 的 posAction
     */
    void showOneButtonDialog(DialogConfig config);
}
