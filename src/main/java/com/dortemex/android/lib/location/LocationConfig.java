/*
 * Holds location settings in package-private fields that are set through chaining setters; enabled
 * has no setter here.
 */
package com.dortemex.android.lib.location;

public class LocationConfig {

  /**
   * 是否是debug模式
   */
  boolean debug;

  /**
   * 是否开启定位,默认关闭
   */
  boolean enabled;
  /**
   * 定位时间间隔(默认5s)
   */
  int scanSpan;
  /**
   * 定位回调监听
   */
  LocationListener2 listener;

  public LocationConfig() {
    // The interval is in milliseconds, so 5000 means 5 seconds.
    scanSpan = 5000;
  }

  /**
   * 设置是否是debug模式
   */
  public LocationConfig setDebug(boolean debug) {
    this.debug = debug;
    return this;
  }

  /**
   * 设置定位回调监听
   */
  public LocationConfig setListener(LocationListener2 listener) {
    this.listener = listener;
    return this;
  }

  /**
   * 定位时间间隔(默认5s)
   */
  public LocationConfig setScanSpan(int scanSpan) {
    this.scanSpan = scanSpan;
    return this;
  }
}
