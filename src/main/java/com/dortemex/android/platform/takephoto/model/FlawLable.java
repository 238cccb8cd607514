/*
 * Serializable holder for one flaw label: the exception option text and level, two integer
 * positions given as parent and child, and a showing flag; all members are plain accessors.
 */
package com.dortemex.android.platform.takephoto.model;

import java.io.Serializable;

public class FlawLable implements Serializable {

  private String ExceptionOptions;
  private String ExceptionLevel;
  private int childPosition;
  private int parentPosition;
  private boolean showing;

  /**
   * Takes parentPosition before childPosition, the reverse of the field declaration order, so
   * argument order matters at call sites; showing is not set here and starts false.
   */
  public FlawLable(String exceptionOptions, String exceptionLevel, int parentPosition, int childPosition) {
    ExceptionOptions = exceptionOptions;
    ExceptionLevel = exceptionLevel;
    this.parentPosition = parentPosition;
    this.childPosition = childPosition;
  }

  public int getChildPosition() {
    return childPosition;
  }

  public String getExceptionLevel() {
    return ExceptionLevel;
  }

  public String getExceptionOptions() {
    return ExceptionOptions;
  }

  public int getParentPosition() {
    return parentPosition;
  }

  public boolean isShowing() {
    return showing;
  }

  /**
   * Positions can be changed after construction; nothing here checks that they are non-negative or
   * consistent with each other.
   */
  public void setChildPosition(int childPosition) {
    this.childPosition = childPosition;
  }

  public void setExceptionLevel(String exceptionLevel) {
    ExceptionLevel = exceptionLevel;
  }

  public void setExceptionOptions(String exceptionOptions) {
    ExceptionOptions = exceptionOptions;
  }

  public void setParentPosition(int parentPosition) {
    this.parentPosition = parentPosition;
  }

  public void setShowing(boolean showing) {
    this.showing = showing;
  }
}
