/*
 * Service interface, tagged with THServiceInterfaceDeclare, that shows or hides a red badge
 * identified by a key.
 */
package com.dortemex.android.business.homepage.activity;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface IHighLevelTechRedBadge {

    void showRedBadgeWithKey(boolean isShow, String bussinessKey);
}
