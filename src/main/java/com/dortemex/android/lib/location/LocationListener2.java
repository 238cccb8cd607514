package com.dortemex.android.lib.location;

/**
 * Called through LocationDispatcher for every SDK result, including failed ones without
 * coordinates.
 */
public interface LocationListener2 {
  /**
   * 定位的回调
   *
   * @param locationData 地图的定位数据
   */
  void onReceiveLocation(LocationData locationData);

  /**
   * 定位的问题诊断
   *
   * @param code 错误码
   * @param level 错误等级
   * @param message 展示给用户的错误的文案
   */
  void onLocDiagnosticMessage(int code, int level, String message);
}
