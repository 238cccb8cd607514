/*
 * Declares a service with one boolean check on the image at a given file path.
 */
package com.kernal.plateid.controller;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface ISmartOcrService {

    boolean isPurePic(final String filePath);
}
