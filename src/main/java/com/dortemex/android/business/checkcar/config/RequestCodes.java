/*
 * Four int request codes: 7000, then 7004 to 7006, all distinct.
 */
package com.dortemex.android.business.checkcar.config;

public class RequestCodes {

  public static final int REQUEST_CODE_FIRST = 7000;

  public static final int REQUEST_CODE_SECOND = 7004;

  public static final int REQUEST_CODE_THIRD = 7005;

  public static final int REQUEST_CODE_FOURTH = 7006;
}
