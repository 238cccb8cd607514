/*
 * Delivers a queried module list together with an error flag and message, in one call.
 */
package com.dortemex.android.business.homepage.inter;

import com.dortemex.android.business.homepage.model.AppModuleInfo;

import java.util.List;

public interface QueryCallback {

    void queryFinished(List<AppModuleInfo> modelList, boolean isError, String errorMsg);
}
