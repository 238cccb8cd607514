/*
 * Declares one void tracking call that takes four Strings, under THServiceInterfaceDeclare.
 */
package com.dortemex.android.platform.web.inter;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface ISensorBuryTtsDataService {
    void trackShowElement(String eventKey, String jsessionId, String eventId, String message);
}
