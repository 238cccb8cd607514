package ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Views the check-car part takes from its host app: the loading dialog shown while a report is
 * being sent.
 */
public interface ViewConfig {
    Dialog getDialog(Context context);
}
