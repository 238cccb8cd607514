package action;

import androidx.fragment.app.DialogFragment;

/**
 * 弹框按钮的点击行为，参数为被点击的弹框
 */
public interface DialogAction2 {
    void onAction(DialogFragment dialog);
}
