/*
 * Adds a single parameterless activity route, "/prepay/result", for the "prepay" group to the
 * caller's map; the key and stored path are identical.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.pay.PrePayResultActivity;

import java.util.Map;

public class ARouter$$Group$$prepay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/prepay/result", RouteMeta.build(RouteType.ACTIVITY, PrePayResultActivity.class, "/prepay/result", "prepay", null, -1, Integer.MIN_VALUE));
  }
}
