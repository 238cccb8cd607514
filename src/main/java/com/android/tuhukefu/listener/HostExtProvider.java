/*
 * Supplies the host app's extension data as a HostAppExtBean on request.
 */
package com.android.tuhukefu.listener;

import com.android.tuhukefu.bean.HostAppExtBean;

public interface HostExtProvider {

    HostAppExtBean getExt();
}
