/*
 * Forwards code errors, missing data and repeated operations to UsabilityReporter, passing null
 * for the trailing arguments of each call.
 */
package cn.dortemex.merchant.service;

import com.dortemex.android.lib.dt.usability.UsabilityReporter;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

@ThServiceDeclare(api = ITrackUsabilityDispatch.class)
public class ThUsabilityTrackServiceImpl implements ITrackUsabilityDispatch {
    /**
     * 代码异常
     */
    @Override
    public void trackCodeError(Exception e, String desc) {
        UsabilityReporter.trackTryCatchEvent(e, null, null);
    }

    /**
     * 数据缺失
     */
    @Override
    public void trackDataMissing(String requestUrl, String desc) {
        // The URL and description are passed through, with both extra arguments null.
        UsabilityReporter.trackDataMissingEvent(requestUrl, desc, null, null);
    }

    /**
     * 重复操作
     */
    @Override
    public void trackRepeatOperation(String repeatItem, String desc) {
        // The repeated item and description are forwarded the same way.
        UsabilityReporter.trackRepeatOperationEvent(repeatItem, desc, null, null);
    }
}
