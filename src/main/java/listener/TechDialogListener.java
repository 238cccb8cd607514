package listener;

import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;

/**
 * Receives the inspector chosen in the cross quality-check picker. needRedirect asks the screen
 * to leave for the single-person check instead.
 */
public interface TechDialogListener {
    void getCrossQualityData(QualityDispatchModel model, boolean needRedirect);
}
