/*
 * Implements IDocumentDispatch, the api named in its ThServiceDeclare annotation, by passing every
 * call with its arguments unchanged to the matching static method of BusinessDocumentHelper. The
 * class keeps no fields and does no checking of its own. Null or empty id lists, a null Activity
 * or a null callback therefore reach the helper as given, and the helper's handling of them
 * decides the outcome. Every method returns void, so results reach the caller only through the
 * callback handed on, and only if the helper invokes it.
 */
package com.dortemex.android.business.document.diapatchimpl;

import android.app.Activity;

import com.dortemex.android.business.document.utils.BusinessDocumentHelper;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import java.util.List;

/**
 * Forwards document dispatch calls to {@link BusinessDocumentHelper}.
 */
@ThServiceDeclare(api = IDocumentDispatch.class)
public class DocumentDispatchImpl implements IDocumentDispatch {


    @Override
    public void enableDocShieldPopup(Activity context, List<String> pids) {
        // No callback is taken, so this call reports nothing about the outcome back to the caller.
        BusinessDocumentHelper.enableDocShieldPopup(context, pids);
    }

    @Override
    public void getCommonFault(Activity context, String pid, IDispatchOneResultCallback<String> callback) {
        // Takes a single pid rather than a list, and the String result comes back through the
        // callback.
        BusinessDocumentHelper.getCommonFault(context, pid, callback);
    }

    /**
     * 获取强制阅读信息
     */
    @Override
    public void getForceReadInfo(Activity mActivity, List<String> currPIDs, String modelName, IDispatchOneResultCallback<String> callback) {
        // currPIDs and modelName are forwarded untouched, with no filtering of null or duplicate
        // ids.
        BusinessDocumentHelper.getForceReadInfo(mActivity, currPIDs, modelName, callback);
    }

    /**
     * 获取知识库文档
     */
    @Override
    public void getKnowledgeDoc(Activity context, List<String> pid, String modelName, String user, IDispatchOneResultCallback<String> callback) {
        BusinessDocumentHelper.getKnowledgeDoc(context, pid, modelName, user, callback);
    }

    @Override
    public void getWiperKnowledgeDocs(Activity context, List<String> pid, String modelName, String user, IDispatchOneResultCallback<String> callback) {
        BusinessDocumentHelper.getWiperKnowledgeDocs(context, pid, modelName, user, callback);
    }

    @Override
    public void getTagKnowledgeDocs(Activity context, String labels, List<String> pids, IDispatchOneResultCallback<String> callback) {
        BusinessDocumentHelper.getTagKnowledgeDocs(context, labels, pids, callback);
    }

    @Override
    public void getSaveBehavior(Activity context, String pid, String modelName, IDispatchNotResultCallback callback) {
        // Uses IDispatchNotResultCallback, unlike the other lookups here, whose callbacks are
        // IDispatchOneResultCallback with a typed result.
        BusinessDocumentHelper.getSaveBehavior(context, pid, modelName, callback);
    }

    @Override
    public void getRuleRevise(Activity mActivity, IDispatchOneResultCallback<Boolean> callback) {
        // The only method here whose callback is typed to Boolean, and it takes no ids or model
        // name at all.
        BusinessDocumentHelper.getRuleRevise(mActivity, callback);
    }

    @Override
    public void getOrderProductDocList(Activity context, List<String> pidList, IDispatchOneResultCallback<List<String>> callback) {
        // The only method here whose callback is typed to a List of Strings rather than a single
        // String.
        BusinessDocumentHelper.getOrderProductDocList(context, pidList, callback);
    }


    @Override
    public void getOrderDetailDocFrameInfo(Activity context, List<String> pidList, String modelName) {
        // Like enableDocShieldPopup, it takes no callback, so nothing is reported back to the
        // caller from this call.
        BusinessDocumentHelper.getOrderDetailDocFrameInfo(context, pidList, modelName);
    }

    @Override
    public void getQueryKnowledgeDocByPids(final Activity context, List<String> pids, String orderNo, String modelName, final IDispatchOneResultCallback<String> callback) {
        BusinessDocumentHelper.getQueryKnowledgeDocByPids(context, pids, orderNo, modelName, callback);
    }
}
