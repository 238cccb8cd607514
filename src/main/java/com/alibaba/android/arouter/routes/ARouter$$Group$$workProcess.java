/*
 * Adds the three "workProcess" routes to the caller's path-to-RouteMeta map, each pointing at a
 * construction-order activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionOrderAppendActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionOrderDetailActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionOrderMainActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$workProcess implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Here the group argument is lowercased as well. Keys begin with "/workProcess", but each
    // RouteMeta stores the group "workprocess", matching the lowercased path
    // "/workprocess/additems".
    atlas.put("/workProcess/addItems", RouteMeta.build(RouteType.ACTIVITY, ConstructionOrderAppendActivity.class, "/workprocess/additems", "workprocess", null, -1, Integer.MIN_VALUE));
    atlas.put("/workProcess/checkItems", RouteMeta.build(RouteType.ACTIVITY, ConstructionOrderDetailActivity.class, "/workprocess/checkitems", "workprocess", null, -1, Integer.MIN_VALUE));
    // Only the main route declares extras: "reportUrl" and "recId", both with code 8.
    atlas.put("/workProcess/main", RouteMeta.build(RouteType.ACTIVITY, ConstructionOrderMainActivity.class, "/workprocess/main", "workprocess", new HashMap<String, Integer>() {{put("reportUrl", 8); put("recId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
