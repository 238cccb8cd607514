/*
 * Callback that delivers a responsible person's name and phone number.
 */
package com.dortemex.android.platform.dispatch.listener;

public interface IShopResponsiblePersonInfoCallBack {
    void responsiblePerson(String name, String phone);
}
