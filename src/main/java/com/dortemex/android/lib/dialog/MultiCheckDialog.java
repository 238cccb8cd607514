package com.dortemex.android.lib.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dortemex.android.lib.dialog.model.MultiCheckButtonModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import java.util.List;

/**
 * 标题、消息加一列竖排按钮的弹框，每个按钮对应一个 {@link MultiCheckButtonModel}。
 * 点击按钮回调 {@link OnSelectListener}，由回调方决定是否关闭弹框。
 */
public class MultiCheckDialog {

    private MultiCheckDialog() {
    }

    public static <T extends MultiCheckButtonModel> QMUIDialog show(Context context, String title, String msg,
                                                                    List<T> models, boolean cancelable,
                                                                    OnSelectListener listener) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(TextUtils.isEmpty(title) ? "提示" : title)
                .setActionContainerOrientation(QMUIDialogBuilder.VERTICAL);
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(cancelable);
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                final T model = models.get(i);
                if (model == null) {
                    continue;
                }
                // 第一个按钮（文字不是“取消”）与标了高亮的按钮用强调色
                if (i == 0 && !TextUtils.equals("取消", model.getButtonName())) {
                    model.setNeedHighLight(true);
                }
                int prop = model.isNeedHighLight() ? QMUIDialogAction.ACTION_PROP_POSITIVE
                        : QMUIDialogAction.ACTION_PROP_NEUTRAL;
                builder.addAction(0, model.getButtonName(), prop, (dialog, index) -> {
                    if (listener != null) {
                        listener.onSelect(dialog, model);
                    }
                });
            }
        }
        return builder.show();
    }

    public interface OnSelectListener {
        <T extends MultiCheckButtonModel> void onSelect(QMUIDialog dialog, T model);
    }
}
