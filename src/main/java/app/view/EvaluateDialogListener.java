/*
 * Callbacks for when an evaluation dialog may be shown (receiving the dialog), may not be shown,
 * or is dismissed.
 */
package app.view;

import com.dortemex.android.lib.dialog.base.BaseDialog;

public interface EvaluateDialogListener {

    void evaluteDialogDismiss();

    void canShowEvaluteDialog(final BaseDialog baseDialog);

    void canntShowEvaluteDialog();
}
