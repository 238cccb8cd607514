/*
 * Contract for a timed job: init wires the Action, and run starts the job with a timeout.
 */
package com.dortemex.mpos.support;

import android.content.Context;

import com.dortemex.mpos.model.BaseToModel;
import com.dortemex.mpos.support.timeout.ToExcute;

import io.reactivex.Scheduler;

public interface IExcute<T extends BaseToModel> {
    ToExcute<T> init(Context context, Action action);
    /**
     * run has no effect unless init has been called first.
     */
    void run(int timeOut, Scheduler subscribeScheduler, Scheduler observeScheduler);
}
