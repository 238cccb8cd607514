package com.dortemex.mpos.service;

import android.content.Context;
import android.os.Bundle;

/**
 * Schedules the pay module's background job. The job service of the card-terminal SDK is not part
 * of this build, so nothing is scheduled; callers go on without it.
 */
public class X5JobSchedulerProxy {

    public static void scheduleJob(Context context, Bundle extras) {
    }
}
