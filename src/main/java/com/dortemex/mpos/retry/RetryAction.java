package com.dortemex.mpos.retry;

import android.app.Activity;

import com.dortemex.mpos.charge.correspond.message.msgaction.Iac.BAction;

/**
 * The work RetryUtils repeats: doBiz on each try (numbered from 1), doAfterFailBiz once the tries
 * are used up.
 */
public interface RetryAction<T> {

    void doBiz(Activity activity, String inputTrackId, String actionFlag, T inputObj, BAction action, long nextExecuteTime);

    void doAfterFailBiz(Activity activity, String inputTrackId, String actionFlag, T inputObj);
}
