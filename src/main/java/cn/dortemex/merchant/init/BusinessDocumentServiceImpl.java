/*
 * Answers document-feature queries for login data and opens the knowledge document page by
 * forwarding to the login and web dispatch services, looked up on every call. When a service is
 * not registered, each getter falls back to a fixed default and the page request is dropped.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dortemex.android.business.document.service.IBusinessDocumentService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;

import java.util.List;

import org.json.JSONObject;

/**
 * 文档-服务
 */
@ThServiceDeclare(api = IBusinessDocumentService.class)
public class BusinessDocumentServiceImpl implements IBusinessDocumentService {
    @Override
    public int getAccountId() {
        ILoginDispatch iLoginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (iLoginDispatch != null) {
            return iLoginDispatch.getAccountId();
        }
        // A missing login dispatch yields 0 here and in getTechId.
        return 0;
    }

    @Override
    public String getShopId() {
        ILoginDispatch iLoginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (iLoginDispatch != null) {
            return iLoginDispatch.getShopId();
        }
        // The shop id fallback is the string "0", mirroring the numeric 0 used by the other
        // getters.
        return "0";
    }

    @Override
    public int getTechId() {
        ILoginDispatch iLoginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (iLoginDispatch != null) {
            return iLoginDispatch.getTechId();
        }
        return 0;
    }

    /**
     * The car info JSON, both id lists, source and button type are all handed to the web dispatch,
     * which builds the page.
     */
    @Override
    public void goToH5KnowledgeDocPage(Activity activity, JSONObject carInfo, List<String> docIdList, List<String> pidList, @NonNull String source, String btnType) {
        IWebDispatch iWebDispatch = THServiceManager.get(IWebDispatch.class);
        if (iWebDispatch != null) {
            iWebDispatch.goToH5KnowledgeDocPage(activity, carInfo, docIdList, pidList, source, btnType);
        }
    }
}
