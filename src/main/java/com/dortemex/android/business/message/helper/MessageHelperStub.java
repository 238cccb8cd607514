/*
 * Declares an empty final class in this package, with no fields, methods or behavior.
 */
package com.dortemex.android.business.message.helper;

public final class MessageHelperStub {
}
