/*
 * A final class with no members declared.
 */
package com.dortemex.android.business.checkcar.constructionorder.adapter;

public final class AdapterConstants {
}
