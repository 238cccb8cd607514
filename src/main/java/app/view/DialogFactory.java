/*
 * Builds an EvaluateDialog from an AppInfo2 evaluation record.
 */
package app.view;

import com.dortemex.android.business.base.dialog.EvaluateDialog;

import evaluation.model.AppInfo2;

public interface DialogFactory {
    EvaluateDialog createDialog(AppInfo2 evaluationInfo);
}
