/*
 * Gives the share library its QQ and WX app IDs as fixed string constants, with no lookup or
 * configuration involved.
 */
package cn.dortemex.merchant.init;

import com.dortemex.android.lib.share.ITuHuShareInterface;
import com.dortemex.android.lib.util.service.ThServiceDeclare;

@ThServiceDeclare(api = ITuHuShareInterface.class)
public class ShareConfigListener implements ITuHuShareInterface {
    @Override
    public String getQQAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getWXAppId() {
        return "YOUR_WX_APP_ID";
    }
}
