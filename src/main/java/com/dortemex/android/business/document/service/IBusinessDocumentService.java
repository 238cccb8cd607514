/*
 * Declares the service that BusinessDocumentHelper fetches from THServiceManager; the helper reads
 * only getShopId and getAccountId, and leaves out every shop field when the lookup returns null.
 */
package com.dortemex.android.business.document.service;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

import java.util.List;

import org.json.JSONObject;

/**
 * 门店Service
 */
@THServiceInterfaceDeclare
public interface IBusinessDocumentService {
    int getAccountId();

    String getShopId();
    /***
     * 技师ID
     */
    int getTechId();

    /***
     * 执行H5知识库文档页面跳转
     */
    void goToH5KnowledgeDocPage(Activity activity, JSONObject results, List<String> pidList, List<String> docIdList, @NonNull String documentName, String tireSizeIds);
}
