/*
 * Adds the four "web" group routes to the caller's path-to-RouteMeta map, each pointing at one
 * activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.web.main.ew.BottomContainerEWActivity;
import com.dortemex.android.business.web.main.ew.test.EWTestActivity;
import com.dortemex.android.business.web.main.h5.H5BottomContainerActivity;
import com.dortemex.android.business.web.main.h5.PreCheckDetailActivityV2;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null here means the route declares no extras.
    atlas.put("/web/PreCheckDetail", RouteMeta.build(RouteType.ACTIVITY, PreCheckDetailActivityV2.class, "/web/precheckdetail", "web", null, -1, Integer.MIN_VALUE));
    atlas.put("/web/dialogContainer", RouteMeta.build(RouteType.ACTIVITY, H5BottomContainerActivity.class, "/web/dialogcontainer", "web", null, -1, Integer.MIN_VALUE));
    // This is the only web route that declares extras. It lists eleven names, all with the same
    // code 8, so every one of them shares one value form. The key "/web/ewDialogContainer" is
    // stored with the lowercased path "/web/ewdialogcontainer".
    atlas.put("/web/ewDialogContainer", RouteMeta.build(RouteType.ACTIVITY, BottomContainerEWActivity.class, "/web/ewdialogcontainer", "web", new HashMap<String, Integer>() {{put("path", 8); put("closeBtn", 8); put("clickMaskCancel", 8); put("ewRouter", 8); put("bizId", 8); put("scale", 8); put("debugUrl", 8); put("showTitleView", 8); put("id", 8); put("title", 8); put("radius", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/web/ewTest", RouteMeta.build(RouteType.ACTIVITY, EWTestActivity.class, "/web/ewtest", "web", null, -1, Integer.MIN_VALUE));
  }
}
