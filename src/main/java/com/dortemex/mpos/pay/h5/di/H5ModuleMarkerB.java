/*
 * Empty final class with a public no-argument constructor, holding no state.
 */
package com.dortemex.mpos.pay.h5.di;

public final class H5ModuleMarkerB {
  public H5ModuleMarkerB() {
  }
}
