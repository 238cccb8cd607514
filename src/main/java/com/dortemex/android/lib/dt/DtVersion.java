/*
 * Holds this SDK's version name and a label built from it.
 */
package com.dortemex.android.lib.dt;

public class DtVersion {
  private DtVersion() {
  }

  public static final String versionName = "2.7.2";
  public static final String versionLabel = "THDt " + versionName;

}
