/*
 * Reports freeze timings to two sinks: the usability tracker, as a FrozeModel, and the Sensor
 * channel, as a "performance_monitor" JSON event. Each public entry point first checks its
 * timestamps and derived durations. It then builds the model and passes it to
 * UsabilityTracker.frozeTrackEvent, and only after that sends the matching Sensor payload with the
 * same numbers. Operation freezes use one start/end pair, while page freezes are split into three
 * consecutive phases. No state is kept between calls.
 */
package com.dortemex.android.platform.sensor.bury;

import com.dortemex.android.lib.dt.usability.FrozeDurationModel;
import com.dortemex.android.lib.dt.usability.FrozeModel;
import com.dortemex.android.lib.dt.usability.FrozeType;
import com.dortemex.android.lib.dt.usability.UsabilityTracker;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡顿事件上报工具类（同时上报到可用性监控和Sensor）
 */
public class TrackFrozeUtil {
    //track卡顿
    public static void trackFrozeOpEvent(String pageUrl, String interactionUserAction, long customStartTime, long customEndTime) {
      // A timestamp of zero or below means an end point was never recorded, so the event is
      // dropped before any model is built.
      if( customStartTime<=0 ||  customEndTime<=0){
          return;
      }
        // The duration is in the same unit as the timestamps; for example, a start of 5000 and an
        // end of 5350 give 350.
        long totalDuration = customEndTime - customStartTime;
      try {
           // Reporting needs a page URL and an action that pass ObjectUtil.checkNotNull, plus a
           // strictly positive duration, so an end at or before the start is discarded.
           if(ObjectUtil.checkNotNull(pageUrl)&& ObjectUtil.checkNotNull(interactionUserAction)  && totalDuration>0 ){


              /**追踪到可用性监控*/
              FrozeModel frozeModel = new FrozeModel();
              frozeModel.setFrozeType(FrozeType.OP_FROZE);//卡顿类型
              frozeModel.setTotalDuration(totalDuration);//交互卡顿耗时（当前页自定义持续/交互卡顿）
              frozeModel.setPageUrl(pageUrl);//页面地址（当前页自定义持续/交互卡顿）
              FrozeDurationModel frozeDurationModel = new FrozeDurationModel();
              frozeDurationModel.setCustomStartTime(customStartTime);
              frozeDurationModel.setCustomEndTime(customEndTime);
              frozeModel.setInteractionUserAction(interactionUserAction);
              frozeModel.setDurationModel(frozeDurationModel);
              // The usability tracker is fed first; if it throws, the catch below also skips the
              // Sensor report.
              UsabilityTracker.frozeTrackEvent(frozeModel);

              /**追踪到 Sensor*/
              trackSensorFrozeOpEvent(pageUrl,interactionUserAction,customStartTime,customEndTime,totalDuration);

          }
      } catch (Exception e) {
      }

    }



    //track页面卡顿
    public static void trackFrozePageEvent(String pagerUrl, long resourceLoadStartTime, long jsonResponseTime,
                                      long uiRenderResponseTime, long uiRenderEndTime) {
        // All four phase timestamps must be set, or nothing is reported.
        if( resourceLoadStartTime<=0 ||  jsonResponseTime<=0 || uiRenderResponseTime<=0 || uiRenderEndTime<=0){
            return;
        }
        // Phases split at consecutive timestamps: load runs from load start to the JSON response,
        // request runs from the JSON response to the render response, and rendering runs from the
        // render response to the render end.
        long resourceLoadTime = jsonResponseTime -  resourceLoadStartTime;
        long requestDuration  = uiRenderResponseTime - jsonResponseTime;
        long renderingDuration = uiRenderEndTime - uiRenderResponseTime;
        // The sum always equals uiRenderEndTime minus resourceLoadStartTime; for example, 1000,
        // 1300, 1500 and 1800 give 300 + 200 + 300 = 800.
        long totalDuration =  resourceLoadTime + requestDuration + renderingDuration;
        try {
            // Every phase must be strictly positive, so timestamps out of order, such as a render
            // response before the JSON response, drop the whole event.
            if(ObjectUtil.checkNotNull(pagerUrl) && resourceLoadTime>0 && requestDuration>0 && renderingDuration>0){

            /**追踪到可用性监控*/
            FrozeModel frozeModel = new FrozeModel();
            frozeModel.setFrozeType(FrozeType.PAGE_FROZE);//卡顿类型
            frozeModel.setTotalDuration(totalDuration);//页面卡顿总耗时
            frozeModel.setPageUrl(pagerUrl);//页面地址
            FrozeDurationModel frozeDurationModel = new FrozeDurationModel();
            // The stored window runs from load start to render end, the same span as
            // totalDuration.
            frozeDurationModel.setCustomStartTime(resourceLoadStartTime);
            frozeDurationModel.setCustomEndTime(uiRenderEndTime);
            frozeDurationModel.setResourceLoadTime(resourceLoadTime);
            frozeDurationModel.setRequestDuration(requestDuration);
            frozeDurationModel.setRenderingDuration(renderingDuration);
            frozeModel.setDurationModel(frozeDurationModel);
            UsabilityTracker.frozeTrackEvent(frozeModel);

            /**追踪到 Sensor*/
            trackSensorFrozePageEvent(pagerUrl, resourceLoadStartTime, uiRenderEndTime, totalDuration, resourceLoadTime, requestDuration, renderingDuration);
            }
        } catch (Exception e) {
        }

    }



    /**
     * 上报sensor区分类型的卡顿 performance_monitor事件
     */
    private static void trackSensorFrozeOpEvent(String url, String eventName, long startTimeStamp, long endTimeStamp, long totalDuration) throws JSONException {
        // Builds the flat operation-freeze payload, where eventName carries the value passed in as
        // interactionUserAction.
        JSONObject sensorJson = new JSONObject();
        sensorJson.put("category", "froze");
        sensorJson.put("duration", totalDuration);
        sensorJson.put("url", url);
        sensorJson.put("eventType", FrozeType.OP_FROZE.getValue());
        sensorJson.put("eventName", eventName);
        // isFirstPage is sent as true on every event this class emits.
        sensorJson.put("isFirstPage", true);
        sensorJson.put("startTimeStamp", startTimeStamp);
        sensorJson.put("endTimeStamp", endTimeStamp);
        SensorBuryData.track("performance_monitor", sensorJson);
    }

    /**
     * Same shape as the operation payload, but with no eventName and with the three phase
     * durations under resourceLoading, apiRequest and rendering.
     */
    private static void trackSensorFrozePageEvent(String url, long startTimeStamp, long endTimeStamp, long totalDuration, long resourceLoading, long apiRequest, long rendering) throws JSONException {
        JSONObject sensorJson = new JSONObject();
        sensorJson.put("category", "froze");
        sensorJson.put("duration", totalDuration);
        sensorJson.put("url", url);
        sensorJson.put("eventType", FrozeType.PAGE_FROZE.getValue());
        sensorJson.put("isFirstPage", true);
        sensorJson.put("resourceLoading", resourceLoading);
        sensorJson.put("apiRequest", apiRequest);
        sensorJson.put("rendering", rendering);
        sensorJson.put("startTimeStamp", startTimeStamp);
        sensorJson.put("endTimeStamp", endTimeStamp);
        SensorBuryData.track("performance_monitor", sensorJson);
    }

    /**
     * Extends the page payload with caller-supplied keys and handles its own exceptions by
     * printing the stack trace instead of throwing.
     */
    private static void trackSensorFrozePageEvent(String url, long startTimeStamp, long endTimeStamp, long totalDuration, long resourceLoading, long apiRequest, long rendering,
                                                  JSONObject param) {
        try {
            JSONObject sensorJson = new JSONObject();
            sensorJson.put("category", "froze");
            sensorJson.put("duration", totalDuration);
            sensorJson.put("url", url);
            sensorJson.put("eventType", FrozeType.PAGE_FROZE.getValue());
            sensorJson.put("isFirstPage", true);
            sensorJson.put("resourceLoading", resourceLoading);
            sensorJson.put("apiRequest", apiRequest);
            sensorJson.put("rendering", rendering);
            sensorJson.put("startTimeStamp", startTimeStamp);
            sensorJson.put("endTimeStamp", endTimeStamp);
            // A null or empty param leaves the standard payload unchanged.
            if (param != null && param.length() > 0) {
                Iterator<String> it = param.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = param.opt(key);
                    if (value == null) {
                        continue;
                    }
                    // put replaces an existing key, so a param entry named like a standard field,
                    // such as duration, overrides the computed value in the Sensor event only.
                    sensorJson.put(key, value);

                }
            }
            SensorBuryData.track("performance_monitor", sensorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same validation and phase split as the five-argument version; param only adds keys to the
     * Sensor event and never reaches the usability model.
     */
    public static void trackFrozePageEvent(String pagerUrl, long resourceLoadStartTime, long jsonResponseTime,
                                           long uiRenderResponseTime, long uiRenderEndTime, JSONObject param) {
        if (resourceLoadStartTime <= 0 || jsonResponseTime <= 0 || uiRenderResponseTime <= 0 || uiRenderEndTime <= 0) {
            return;
        }
        long resourceLoadTime = jsonResponseTime - resourceLoadStartTime;
        long requestDuration = uiRenderResponseTime - jsonResponseTime;
        long renderingDuration = uiRenderEndTime - uiRenderResponseTime;
        long totalDuration = resourceLoadTime + requestDuration + renderingDuration;
        try {
            if (ObjectUtil.checkNotNull(pagerUrl) && resourceLoadTime > 0 && requestDuration > 0 && renderingDuration > 0) {

                /**追踪到可用性监控*/
                FrozeModel frozeModel = new FrozeModel();
                frozeModel.setFrozeType(FrozeType.PAGE_FROZE);//卡顿类型
                frozeModel.setTotalDuration(totalDuration);//页面卡顿总耗时
                frozeModel.setPageUrl(pagerUrl);//页面地址
                FrozeDurationModel frozeDurationModel = new FrozeDurationModel();
                frozeDurationModel.setCustomStartTime(resourceLoadStartTime);
                frozeDurationModel.setCustomEndTime(uiRenderEndTime);
                frozeDurationModel.setResourceLoadTime(resourceLoadTime);
                frozeDurationModel.setRequestDuration(requestDuration);
                frozeDurationModel.setRenderingDuration(renderingDuration);
                frozeModel.setDurationModel(frozeDurationModel);
                UsabilityTracker.frozeTrackEvent(frozeModel);

                /**追踪到 Sensor*/
                trackSensorFrozePageEvent(pagerUrl, resourceLoadStartTime, uiRenderEndTime, totalDuration, resourceLoadTime, requestDuration, renderingDuration, param);
            }
        } catch (Exception e) {
            // Exceptions from building the model or from the usability tracker are printed and not
            // rethrown, while the Sensor helper catches its own.
            e.printStackTrace();
        }

    }
}
