package com.dortemex.android.lib.track;

import com.sensorsdata.analytics.android.sdk.ISensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.util.List;

import tracking2.TrackTestCallback;

/**
 * 定义神策初始化、记录等接口
 *
 */
public interface SensorsTrackApi extends ISensorsDataAPI {

  /**
   * 开启神策调试模式
   */
  void enableTrackTest(boolean isForcedEnableTrackTest);

  /**
   * 设置自定义外跳页面key值
   *
   * @param keys 自定义外跳页面key值
   */
  void setPageViewOutsideKeys(String[] keys);

  /**
   * 获取自定义外跳页面集合
   */
  List<String> getPageViewOutsideKeys();

  /**
   * 清除最后一个页面的实例id
   */
  void clearLastPageInstanceId();

  /**
   * 获取最后一个页面的实例id
   */
  String getLastPageInstanceId();

  /**
   * 清除最后一个页面的URL
   */
  void clearLastPageUrl();

  /**
   * 获取最后一个页面的URL
   */
  String getLastPageUrl();

  /**
   * 设置调试模式回调
   */
  void setTrackTestImpl(TrackTestCallback callback);

  /**
   * 添加事件监听回调
   */
  void addEventListener();

  /**
   * 添加事件监听回调
   */
  void addEventListener(SAEventListener eventListener);
}
