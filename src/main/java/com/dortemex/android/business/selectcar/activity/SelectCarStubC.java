/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortemex.android.business.selectcar.activity;

public final class SelectCarStubC {
}
