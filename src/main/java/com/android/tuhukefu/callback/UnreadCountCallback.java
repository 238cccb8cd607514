/*
 * Delivers one integer total of unread messages.
 */
package com.android.tuhukefu.callback;

public interface UnreadCountCallback {
    void setUnreadCountSum(int unreadCountSum);
}
