/*
 * Optional service a business module can provide, looked up through THServiceManager, that
 * supplies the build time, an EW test page and environment-change callbacks.
 */
package com.dortemex.android.business.base.debug.service;

import com.dortemex.android.business.base.env.EnvironmentChangeListener;
import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface IDebugToolService extends EnvironmentChangeListener {

    String getBuildTime();

    void openEwTestActivity();

}
