/*
 * Supplies the Flutter network plugin with the current shop ID, read from UserSession on each call
 * so it follows the logged-in account.
 */
package cn.dortemex.merchant.init;

import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.flutter.thf_network_plugin.IThfNetWorkPluginService;

/**
 * 提供基础 flutter plugin 方法实现
 */
@ThServiceDeclare(api = IThfNetWorkPluginService.class)
public class THfNetWorkPluginImp implements IThfNetWorkPluginService {

    @Override
    public String getShopId() {
        return UserSession.getInstance().getShopId();
    }
}
