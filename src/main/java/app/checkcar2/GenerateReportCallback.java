/*
 * Receives the OnlineCheckGenerateReportModel produced for a report through its single callback.
 */
package app.checkcar2;

import com.dortemex.android.business.checkcar.online2.model.OnlineCheckGenerateReportModel;

public interface GenerateReportCallback {
    void onGenerateReportCallBack(OnlineCheckGenerateReportModel model);
}
