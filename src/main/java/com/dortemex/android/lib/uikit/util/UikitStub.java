/*
 * Final class with an empty body that declares no fields or methods.
 */
package com.dortemex.android.lib.uikit.util;

public final class UikitStub {}
