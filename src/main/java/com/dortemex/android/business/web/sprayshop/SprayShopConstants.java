/*
 * Declares an empty final class with no fields, constants or methods.
 */
package com.dortemex.android.business.web.sprayshop;

public final class SprayShopConstants {
}
