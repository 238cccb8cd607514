package processor;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.lib.dialog.THCommonDialog;
import com.dortemex.android.lib.dialog.base.BaseDialog;

import action.DialogAction2;
import dialog.DialogConfig;

/**
 * Shows the MVVM layer's dialogs with THCommonDialog. A button without an action just closes the
 * dialog; the negative button appears only when the config has negative text.
 */
public class ThDialogProcessor implements DialogProcessor {

    @Override
    public void showDialog(DialogConfig config, Activity activity) {
        if (config == null) {
            return;
        }
        THCommonDialog dialog = build(config, true);
        if (activity instanceof FragmentActivity && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show("ThDialogProcessor", ((FragmentActivity) activity).getSupportFragmentManager());
        } else {
            dialog.show();
        }
    }

    @Override
    public void showOneButtonDialog(DialogConfig config) {
        if (config == null) {
            return;
        }
        build(config, false).show();
    }

    private static THCommonDialog build(DialogConfig config, boolean withNegative) {
        THCommonDialog dialog = THCommonDialog.newInstance()
                .setTitle(config.getDialogTitle())
                .setMsg(config.getDialogMsg())
                .setCancel(config.isCancelAble())
                .setPositiveButton(config.getPosBtnText(), d -> run(config.getPosAction(), d));
        if (withNegative && config.getNavBtnText() != null && !config.getNavBtnText().isEmpty()) {
            dialog.setNegativeButton(config.getNavBtnText(), d -> run(config.getNavAction(), d));
        }
        return dialog;
    }

    private static void run(DialogAction2 action, BaseDialog dialog) {
        if (action != null) {
            action.onAction(dialog);
        } else {
            dialog.dismissAllowingStateLoss();
        }
    }
}
