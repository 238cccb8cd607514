/*
 * Sends GET requests to two shop-gateway endpoints for the current month and passes each result to
 * the caller's response handler. Both methods build year and month parameters from the device
 * clock and form the URL from the gateway host plus a path read from string resources.
 */
package app.task;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.CalendarModel;
import com.dortemex.android.business.shop.task.model.TaskInfo;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TaskCalendarApi {
    public void auditCalendar(THHttpPlatFormResponse<List<TaskInfo>> response) {
        Calendar calendar = Calendar.getInstance();
        HashMap<String, String> params = new HashMap<>(2);
        params.put("year", String.valueOf(calendar.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, so adding 1 sends 1–12; for example, March reads as 2 and
        // is sent as 3.
        params.put("month", String.valueOf(calendar.get(Calendar.MONTH) + 1));
        THHttpPlatFormRequest
                .builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.API_audit_calendar))
                .response(response).build().get(params);
    }

    /**
     * Same request shape as auditCalendar, but with a different resource path and a CalendarModel
     * response type instead of a TaskInfo list.
     */
    public void calendar(THHttpPlatFormResponse<CalendarModel> response) {
        Calendar calendar = Calendar.getInstance();
        HashMap<String, String> params = new HashMap<>(2);
        params.put("year", String.valueOf(calendar.get(Calendar.YEAR)));
        params.put("month", String.valueOf(calendar.get(Calendar.MONTH) + 1));
        THHttpPlatFormRequest
                .builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.API_calendar))
                .response(response).build().get(params);
    }
}
