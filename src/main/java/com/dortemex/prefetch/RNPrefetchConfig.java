/*
 * Links an RN prefetch setup to an AB test code and its native route; both fields are mutable
 * strings that stay null until set.
 */
package com.dortemex.prefetch;

import java.io.Serializable;

/**
 * RN预取的配置
 * abTestCode:ABTest平台的编码
 * routerUrl:RN对应的原生的路由
 */
public class RNPrefetchConfig implements Serializable {
  /**
   * ab测试code
   */
  private String abTestCode;

  /**
   * 原生的路由
   */
  private String routerUrl;

  public String getAbTestCode() {
    return abTestCode;
  }

  public String getRouterUrl() {
    return routerUrl;
  }

  public void setAbTestCode(String abTestCode) {
    this.abTestCode = abTestCode;
  }

  public void setRouterUrl(String routerUrl) {
    this.routerUrl = routerUrl;
  }
}
