package com.dortemex.android.business.web.service;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

/**
 * Account data of the ZhuQue edition that web pages ask for. Registered by that edition's
 * service implementation; absent otherwise.
 */
@THServiceInterfaceDeclare
public interface IBusinessZQWebService {

    /**
     * 雀云账号ID
     */
    String getZqUserId();

    /**
     * 雀云门店ID
     */
    String getZqShopId();
}
