/*
 * Adapts the Baidu location listener to the app's LocationListener2 callbacks. Each fix is copied
 * into a LocationData, logged, and appended to the GPS log through LocationFileUtils.saveGps. It
 * is then sent to every listener in list order. Diagnostics are forwarded the same way.
 */
package com.dortemex.android.lib.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import java.util.List;

/**
 * 定位的自定义Callback
 */
class LocationDispatcher extends BDAbstractLocationListener {
  /**
   * 定位回调列表
   */
  private List<LocationListener2> listeners;

  /**
   * The list is kept by reference, not copied, so later changes by its owner decide who receives
   * the next dispatch.
   */
  public LocationDispatcher(List<LocationListener2> listeners) {
    this.listeners = listeners;
  }

  private void dispatchLocation(LocationData locationData) {
    if (listeners == null) {
      return;
    }
    // The index loop visits listeners in list order and skips null entries; a null list sends
    // nothing.
    for (int i = 0; i < listeners.size(); i++) {
      final LocationListener2 listener = listeners.get(i);
      if (listener != null) {
        listener.onReceiveLocation(locationData);
      }
    }
  }

  private void dispatchDiagnostic(int code, int level, String message) {
    if (listeners == null) {
      return;
    }
    for (int i = 0; i < listeners.size(); i++) {
      final LocationListener2 listener = listeners.get(i);
      if (listener != null) {
        listener.onLocDiagnosticMessage(code, level, message);
      }
    }
  }

  /**
   * 定位诊断信息，转发给所有定位回调
   *
   * @param code 诊断类型
   * @param level 诊断级别
   * @param message 诊断信息
   * @Title: onLocDiagnosticMessage @Description: 重写自定义定位监听器诊断消息方法
   */
  @Override
  public void onLocDiagnosticMessage(int code, int level, String message) {
    super.onLocDiagnosticMessage(code, level, message);
    dispatchDiagnostic(code, level, message);
  }

  /**
   * 位置信息
   */
  @Override public void onReceiveLocation(BDLocation response) {
    LocationData locationData = new LocationData();

    // A null response or loc type 167 takes the fallback branch, which copies none of the position
    // fields.
    if (response != null && response.getLocType() != 167) {
      locationData.setAltitude(response.getAltitude());
      locationData.setDirection(response.getDirection());
      locationData.setGpsAccuracyStatus(response.getGpsAccuracyStatus());
      locationData.setLatitude(response.getLatitude());
      locationData.setLongtitude(response.getLongitude());
      locationData.setRadius(response.getRadius());
      locationData.setSatelliteNumber(response.getSatelliteNumber());
      locationData.setSpeed(response.getSpeed());
      locationData.setLocType(response.getLocType());
      LocationLog.error(response.getLongitude() + "   " + response.getLatitude());

      // Every successful fix is also appended to the GPS log file as longitude and latitude text.
      LocationFileUtils.saveGps(response.getLongitude() + "", response.getLatitude() + "");
    } else {
      if (response != null) {
        locationData.setLocType(response.getLocType());
        LocationFileUtils.saveGps(response.getLongitude() + "", response.getLatitude() + "");
      } else {
        locationData.setLocType(-1);
        LocationFileUtils.saveGps("error", "error");
      }
      // Every fallback result reaches listeners with loc type 167, whether or not a response
      // arrived.
      locationData.setLocType(167);
    }

    dispatchLocation(locationData);
  }
}
