/*
 * Final class in the env package that declares no fields or methods.
 */
package com.dortemex.android.business.base.env;

public final class EnvUtils {
}
