/*
 * Declares an empty final class with no members.
 */
package com.dortemex.android.business.order.dialog.helper;

public final class PushRedEnvelopeUtils {
}
