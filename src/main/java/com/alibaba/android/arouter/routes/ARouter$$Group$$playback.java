/*
 * Registers one activity route, "/playback/bjy_detail", in the "playback" group. Its key is
 * already lower case, so key and stored path match exactly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.live.BJYLiveReplayHandleActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$playback implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Five extras: groupId has code 3, and name, userId, roomId and token have code 8.
    atlas.put("/playback/bjy_detail", RouteMeta.build(RouteType.ACTIVITY, BJYLiveReplayHandleActivity.class, "/playback/bjy_detail", "playback", new HashMap<String, Integer>() {{put("groupId", 3); put("name", 8); put("userId", 8); put("roomId", 8); put("token", 8); }}, -1, Integer.MIN_VALUE));
  }
}
