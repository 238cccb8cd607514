/*
 * Holds the gray-release setup for a prefetch URL path: a test code, a localAB flag, and a list of
 * candidate paths each marked as in the experiment group or not. Nothing here chooses a path;
 * readers get the list and flags exactly as set.
 */
package com.dortemex.prefetch;

import java.io.Serializable;
import java.util.List;

/**
 * 请求拦截UrlPath灰度配置类
 */
public class PrefetchUrlPathABConfig implements Serializable {
  private String testCode;
  private boolean localAB;
  private List<UrlPathAB> urlPathList;

  public String getTestCode() {
    return testCode;
  }

  /**
   * Returns null, not an empty list, when never set.
   */
  public List<UrlPathAB> getUrlPathList() {
    return urlPathList;
  }

  public boolean isLocalAB() {
    return localAB;
  }

  public void setLocalAB(boolean localAB) {
    this.localAB = localAB;
  }

  public void setTestCode(String testCode) {
    this.testCode = testCode;
  }

  public void setUrlPathList(List<UrlPathAB> urlPathList) {
    this.urlPathList = urlPathList;
  }

  /**
   * One candidate path; experimentGroup reads false until set, and the list may hold any number of
   * entries with either value.
   */
  public static class UrlPathAB implements Serializable {
    private String urlPath;
    private boolean experimentGroup;

    public String getUrlPath() {
      return urlPath;
    }

    public boolean isExperimentGroup() {
      return experimentGroup;
    }

    public void setExperimentGroup(boolean experimentGroup) {
      this.experimentGroup = experimentGroup;
    }

    public void setUrlPath(String urlPath) {
      this.urlPath = urlPath;
    }
  }
}
