/*
 * Adds the four "monitor" group routes to the caller's map. Each is an activity with no declared
 * extras, priority -1 and Integer.MIN_VALUE as its extra value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.monitor.activity.MonitorCheckActivity;
import com.dortemex.android.business.monitor.detection.DetectionDetailActivity;
import com.dortemex.android.business.monitor.setting.MonitorDetectionActivity;
import com.dortemex.android.business.monitor.setting.MonitorSettingActivity;

import java.util.Map;

public class ARouter$$Group$$monitor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/monitor/checkList", RouteMeta.build(RouteType.ACTIVITY, MonitorCheckActivity.class, "/monitor/checklist", "monitor", null, -1, Integer.MIN_VALUE));
    atlas.put("/monitor/checkProject", RouteMeta.build(RouteType.ACTIVITY, DetectionDetailActivity.class, "/monitor/checkproject", "monitor", null, -1, Integer.MIN_VALUE));
    // The key is "/monitor/recogArea"; its stored path "/monitor/recogarea" differs only in case,
    // and a lookup must use the key as written.
    atlas.put("/monitor/recogArea", RouteMeta.build(RouteType.ACTIVITY, MonitorDetectionActivity.class, "/monitor/recogarea", "monitor", null, -1, Integer.MIN_VALUE));
    atlas.put("/monitor/setting", RouteMeta.build(RouteType.ACTIVITY, MonitorSettingActivity.class, "/monitor/setting", "monitor", null, -1, Integer.MIN_VALUE));
  }
}
