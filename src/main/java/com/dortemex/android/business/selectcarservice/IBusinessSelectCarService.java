/*
 * Declares two operations: opening the customer car add-or-edit screen from an Activity with a
 * Bundle and a request code, and returning a shop id.
 */
package com.dortemex.android.business.selectcarservice;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface IBusinessSelectCarService{

    void goCustomerAddOrEditCarActivity(Activity activity, Bundle bundle, int requestCode);

    String getShopId();
}
