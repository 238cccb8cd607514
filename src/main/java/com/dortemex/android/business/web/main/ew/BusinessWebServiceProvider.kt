/*
 * Fetches IBusinessWebService from THServiceManager each time it is invoked; the result is
 * nullable, so callers must handle null.
 */
package com.dortemex.android.business.web.main.ew

import com.dortemex.android.business.web.service.IBusinessWebService
import com.dortemex.android.lib.util.service.THServiceManager

internal object BusinessWebServiceProvider : () -> IBusinessWebService? {

    override fun invoke(): IBusinessWebService? {
        return THServiceManager.get(IBusinessWebService::class.java)
    }
}
