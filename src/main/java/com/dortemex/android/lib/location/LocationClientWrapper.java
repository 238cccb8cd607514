package com.dortemex.android.lib.location;

import android.app.Notification;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @Title: LocationClientWrapper.java
 * @Description:百度定位客户端二次封装类
 */
class LocationClientWrapper {
  /**
   * client and both options are static, so all wrappers share one LocationClient. lock is per
   * instance, so it only orders calls through the same wrapper.
   */
  private static LocationClientOption customOption;
  /**
   * 定位客户端
   */
  private static LocationClient client;
  /**
   * 默认定位配置
   */
  private static LocationClientOption defaultOption;
  private Object lock = new Object();

  public LocationClientWrapper(Context context) {
    synchronized (lock) {
      if (client == null) {
        // A construction failure is only printed. client then stays null, and isStart,
        // registerListener, requestHotSpotState, setLocationOption and unregisterListener check
        // for that.
        try {
          client = new LocationClient(context);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Every new wrapper reapplies the default option, replacing any custom option applied
      // before.
      if (client != null) {
        //设置定位参数
        client.setLocOption(getDefaultLocationClientOption());
      }
    }
  }

  /**
   * @return void
   * @Title: disableLocInForeground
   * @Description:关闭前端定位服务，提升当前进程的等级 建议每次startForeground后，接着解除。
   */
  public void disableLocInForeground() {
    if (client != null) {
      client.disableLocInForeground(true);
    }
  }

  /**
   * @param notification void
   * @Title: enableLocInForeground
   * @Description:设置额外后台运行服务, 并让该服务前端Service化containerService方式
   */
  public void enableLocInForeground(Notification notification) {
    if (client != null) {
      client.enableLocInForeground(1, notification);
    }
  }

  /**
   * @return LocationClientOption
   * @Title: getDefaultLocationClientOption
   * @Description: 获取默认定位参数
   */
  public LocationClientOption getDefaultLocationClientOption() {
    if (defaultOption == null) {
      defaultOption = new LocationClientOption();
      defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
      defaultOption.setCoorType("bd09ll");
      // Locates every 5000 ms, matching LocationConfig's default scanSpan; coordinates are in
      // bd09ll.
      defaultOption.setScanSpan(5000);
      defaultOption.setIsNeedAddress(false);
      defaultOption.setIsNeedLocationDescribe(false);
      defaultOption.setNeedDeviceDirect(true);
      defaultOption.setLocationNotify(false);
      defaultOption.setIgnoreKillProcess(true);
      defaultOption.setIsNeedLocationDescribe(false);
      defaultOption.setIsNeedLocationPoiList(false);
      defaultOption.SetIgnoreCacheException(false);
      defaultOption.setOpenGps(true);
      defaultOption.setIsNeedAltitude(true);
    }
    return defaultOption;
  }

  /**
   * @return LocationClientOption
   * @Title: getOption
   * @Description: 获取定位参数
   */
  public LocationClientOption getOption() {
    // Created empty on first use. It reaches the client only when passed to setLocationOption.
    if (customOption == null) {
      customOption = new LocationClientOption();
    }
    return customOption;
  }

  /**
   * @return boolean
   * @Title: isStart
   * @Description:定位服务是否启动。
   */
  public boolean isStart() {
    return client != null && client.isStarted();
  }

  /**
   * @param Listener
   * @return boolean
   * @Title: registerListener
   * @Description: <b>注册一个定位监听器，连续发起定位请求，会回调多次。</b><br>
   * 何时移除定位监听器，针对需要连续定位的场景，请在不需要定位后移除定位监听器，否则，占用定位SDK资源。<br>
   * 重复注册，同一个定位监听器，仅有效一次，请勿重复注册。
   */
  public boolean registerListener(BDAbstractLocationListener Listener) {
    if (Listener != null && client != null) {
      client.registerLocationListener(Listener);
      return true;
    }
    return false;
  }

  /**
   * @return boolean
   * @Title: requestHotSpotState
   * @Description: 判断热点开关是否关闭
   */
  public boolean requestHotSpotState() {
    return client != null && client.requestHotSpotState();
  }

  /**
   * @return void
   * @Title: requestLocation
   * @Description:<b>发起定位请求，非连续定位下使用。</b><br>
   * 大家应注意，请尽量在定位时间内移除定位监听器，否则，会占用定位SDK资源。
   */
  public void requestLocation() {
    if (client != null) {
      client.requestLocation();
    }
  }

  /**
   * @param locationClientOption
   * @return boolean
   * @Title: setLocationOption
   * @Description:设置定位参数
   */
  public boolean setLocationOption(LocationClientOption locationClientOption) {
    if (locationClientOption != null && client != null) {
      // A running client is stopped before the new option is applied and is left stopped; start
      // must be called again.
      if (client.isStarted()) {
        client.stop();
      }
      customOption = locationClientOption;
      client.setLocOption(locationClientOption);
      return true;
    }
    return false;
  }

  /**
   * @return void
   * @Title: start
   * @Description: 启动定位服务 重复执行，不会重复启动，会自动将未开始定位的定位监听器，直接拉起。<br>
   * 当新增定位监听器后，会在新增的定位监听器回调中，收到定位结果。
   */
  public void start() {
    synchronized (lock) {
      // start and stop act only when the started state differs, so repeating either does nothing.
      if (client != null && !client.isStarted()) {
        client.start();
      }
    }
  }

  /**
   * @return void
   * @Title: stop
   * @Description: 定位服务停止 定位SDK目前只有一个定位服务，无论有几个定位监听器，最后stop后，会停止整个定位服务，<br>
   * 所以，请在所有定位监听器均未开始定位和不需要定位的时候调用stop。
   */
  public void stop() {
    synchronized (lock) {
      if (client != null && client.isStarted()) {
        client.stop();
      }
    }
  }

  /**
   * @param Listener void
   * @Title: unregisterListener
   * @Description: 安全移除监听器，如果当前监听器已开始，则等待当前这次的监听完成后，再移除，<br>
   * 如果未开始定位，监听被存在定位监听器列表中的，则直接移除。
   */
  public void unregisterListener(BDAbstractLocationListener Listener) {
    if (Listener != null && client != null) {
      client.unRegisterLocationListener(Listener);
    }
  }
}
