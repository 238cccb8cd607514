/*
 * Empty final class with no fields, constructors or methods.
 */
package com.dortemex.android.business.checkcar.config;

public final class ConfigUtil {
}
