/*
 * Supplies the user id that LogBestSdk.getUserId returns once it is set through init.
 */
package com.dortemex.android.lib.logbest;

public interface UserIdProvider {

    String getUserId();

}
