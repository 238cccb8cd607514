/*
 * Registers three activity routes under the "message" group by adding one RouteMeta per path to
 * the map the caller passes in. Each key keeps its mixed case, while the path stored inside the
 * meta is lower case, so "/message/noticeList" is matched only by that exact key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.message.activity.MessageCenterActivity;
import com.dortemex.android.business.message.activity.MessageCenterManagerActivity;
import com.dortemex.android.business.message.activity.PushMessageHandleActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/center", RouteMeta.build(RouteType.ACTIVITY, MessageCenterManagerActivity.class, "/message/center", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/noticeList", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/message/noticelist", "message", null, -1, Integer.MIN_VALUE));
    // Only this route declares extras: "type" and "url" both carry code 8. The double-brace
    // HashMap is built anew on every loadInto call.
    atlas.put("/message/pushHandle", RouteMeta.build(RouteType.ACTIVITY, PushMessageHandleActivity.class, "/message/pushhandle", "message", new HashMap<String, Integer>() {{put("type", 8); put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
