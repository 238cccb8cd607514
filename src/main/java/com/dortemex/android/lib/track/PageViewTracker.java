/*
 * Turns activity transitions into two analytics events, a page view and a page stay with its
 * duration, by registering one application-wide lifecycle callback. Each event builds a JSONObject
 * from the TrackPage and passes it to the TrackManager singleton's track method. The two
 * constructor flags switch each event on or off independently. After a page view is sent, the
 * page's URL and instance ID are kept in fields for later readers.
 */
package com.dortemex.android.lib.track;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dortemex.android.lib.track.pageview.PageTrackCallback;
import com.dortemex.android.lib.track.pageview.PageViewActivityCallbacks;
import com.dortemex.android.lib.track.pageview.TrackPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面PV，页面停留时长统计
 *
 */
public class PageViewTracker {

  /**
   * Written only after a page view is sent, so both stay null until the first one. lastPageUrl can
   * still be null when the page has no URL, whereas the instance ID is stored as an empty string.
   */
  private String lastPageUrl, lastPageInstanceId;

  private boolean pageStayEnabled;

  private boolean pageViewEnabled;

  /**
   * Both flags are read on every callback, not at registration, so they decide per event.
   */
  public PageViewTracker(boolean pageViewEnabled, boolean pageStayEnabled) {
    this.pageViewEnabled = pageViewEnabled;
    this.pageStayEnabled = pageStayEnabled;
  }

  /**
   * 开启页面pv和页面停留时长的统计
   *
   * @param context 用于获取Application
   */
  public void enablePageAutoTrack(Context context) {
    // The cast needs a context whose application context is an Application. Each call registers
    // another callback, so calling this twice would track every page event twice.
    Application application = (Application) context.getApplicationContext();
    application.registerActivityLifecycleCallbacks(
        new PageViewActivityCallbacks(new PageTrackCallback() {
          @Override
          public void trackPageView(TrackPage page) {
            // An early return here also leaves the last-page fields unchanged.
            if (page == null || !pageViewEnabled) {
              return;
            }
            JSONObject data = new JSONObject();
            try {
              // 神策数据
              data.put(TrackKeys.URL, page.getCurrentUrl() != null ? page.getCurrentUrl() : "");
              data.put(TrackKeys.REFER_URL,
                  page.getReferUrl() != null ? page.getReferUrl() : "");
              data.put(TrackKeys.SOURCE_URL,
                  page.getSourceUrl() != null ? page.getSourceUrl() : "");
              data.put(TrackKeys.PAGE_INSTANCE_ID,
                  page.getPageInstanceId() != null ? page.getPageInstanceId() : "");
              data.put(TrackKeys.SOURCE_PAGE_INSTANCE_ID,
                  page.getSourcePageInstanceId() != null ? page.getSourcePageInstanceId() : "");
              // The vir URLs are added only when non-empty, while the five keys above are always
              // present, with an empty string for null.
              if (!TextUtils.isEmpty(page.getVirUrl())) {
                data.put(TrackKeys.VIR_URL, page.getVirUrl());
              }
              if (!TextUtils.isEmpty(page.getReferVirUrl())) {
                data.put(TrackKeys.REFER_VIR_URL, page.getReferVirUrl());
              }
              // A bundle entry is copied only if its key is in the outside-key list; for example,
              // with keys ["from"] and bundle {from, id}, only "from" is added.
              if (page.getCurrentBundle() != null
                  && TrackManager.getInstance().getPageViewOutsideKeys() != null
                  && !TrackManager.getInstance().getPageViewOutsideKeys().isEmpty()) {
                for (String key : page.getCurrentBundle().keySet()) {
                  if (TrackManager.getInstance().getPageViewOutsideKeys().contains(key)) {
                    data.put(key, page.getCurrentBundle().get(key));
                  }
                }
              }
            } catch (JSONException e) {
              // On failure the event is still sent, carrying only the fields put before the
              // exception.
              e.printStackTrace();
            }
            TrackManager.getInstance().track(THTrackEvent.PAGE_VIEW.getEventValue(), data);

            // 记录页面路径和页面实例Id
            setLastPageUrl(page.getCurrentUrl());
            // The null instance ID becomes "" here, but the URL above is stored as is.
            setLastPageInstanceId(page.getPageInstanceId() != null ? page.getPageInstanceId() : "");
          }

          @Override
          public void trackPageStay(TrackPage page, long stayTime) {
            if (page == null || !pageStayEnabled) {
              return;
            }
            JSONObject data = new JSONObject();
            try {
              data.put(TrackKeys.URL, page.getCurrentUrl() != null ? page.getCurrentUrl() : "");
              data.put(TrackKeys.SOURCE_URL,
                  page.getSourceUrl() != null ? page.getSourceUrl() : "");
              data.put(TrackKeys.PAGE_INSTANCE_ID,
                  page.getPageInstanceId() != null ? page.getPageInstanceId() : "");
              data.put(TrackKeys.SOURCE_PAGE_INSTANCE_ID,
                  page.getSourcePageInstanceId() != null ? page.getSourcePageInstanceId() : "");
              data.put(TrackKeys.DURATION, stayTime);
              // Ext entries are copied unfiltered after the fixed keys, so an ext named "url" or
              // "duration" overwrites that field.
              if (page.getExts() != null && !page.getExts().isEmpty()) {
                for (String key : page.getExts().keySet()) {
                  data.put(key, page.getExts().get(key));
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // A page stay does not update the last-page fields.
            TrackManager.getInstance().track(THTrackEvent.PAGE_STAY.getEventValue(), data);
          }
        }));
  }

  public String getLastPageInstanceId() {
    return lastPageInstanceId;
  }

  public String getLastPageUrl() {
    return lastPageUrl;
  }

  public void setLastPageInstanceId(String lastPageInstanceId) {
    this.lastPageInstanceId = lastPageInstanceId;
  }

  public void setLastPageUrl(String lastPageUrl) {
    this.lastPageUrl = lastPageUrl;
  }
}
