/*
 * Registers two parameterless activity routes in the "online" group, one for each take-photo
 * activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.checkcar.online2.takephoto.OnlineTakePhotoVerticalActivity;
import com.dortemex.android.business.checkcar.online2.takephoto.OnlineTakePhotoVerticalActivityV2;

import java.util.Map;

public class ARouter$$Group$$online implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key mirrors the class name, and the stored path is its lower-cased form. The V2 route
    // below is a separate key, so the path a caller asks for decides which class opens.
    atlas.put("/online/OnlineTakePhotoVerticalActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineTakePhotoVerticalActivity.class, "/online/onlinetakephotoverticalactivity", "online", null, -1, Integer.MIN_VALUE));
    atlas.put("/online/OnlineTakePhotoVerticalActivityV2", RouteMeta.build(RouteType.ACTIVITY, OnlineTakePhotoVerticalActivityV2.class, "/online/onlinetakephotoverticalactivityv2", "online", null, -1, Integer.MIN_VALUE));
  }
}
