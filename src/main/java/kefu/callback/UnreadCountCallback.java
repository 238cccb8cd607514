/*
 * Contract for reporting two unread counts, sum and yesterdaySum, in one call.
 */
package kefu.callback;

public interface UnreadCountCallback {
    void getUnreadCountSum(int sum, int yesterdaySum);
}
