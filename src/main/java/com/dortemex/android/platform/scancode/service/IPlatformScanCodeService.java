package com.dortemex.android.platform.scancode.service;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

/**
 * Reports one item's status; every field, including the warning, is a plain string.
 */
@THServiceInterfaceDeclare
public interface IPlatformScanCodeService {

   void trackStatusElement(String itemType, String status, String earlyWarning, String message);
}
