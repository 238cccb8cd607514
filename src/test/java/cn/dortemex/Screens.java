package cn.dortemex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;

/** Lays out what a screen shows, so that its lists bind their rows, and reads its texts. */
final class Screens {

    private Screens() {
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The screen's texts, after laying out the given lists. */
    static String shown(Activity screen, View... lists) {
        for (View list : lists) {
            layout(list);
        }
        View root = screen.getWindow().getDecorView();
        layout(root);
        StartScreens.print(screen.getClass().getSimpleName(), root);
        return StartScreens.texts(root);
    }

    /** The latest dialog's button (DialogInterface.BUTTON_…), for the platform's and AndroidX's alert dialogs. */
    static Button dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            return ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        }
        return ((android.app.AlertDialog) dialog).getButton(which);
    }

    /** The texts the latest dialog shows, or "" when none is showing. */
    static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : StartScreens.texts(dialog.getWindow().getDecorView());
    }
}
