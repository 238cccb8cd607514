package com.dortemex.android.platform.dispatch.document;

import android.app.Activity;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import java.util.List;

/**
 * Document services other parts call.
 */
public interface IDocumentDispatch {
    void enableDocShieldPopup(Activity context, List<String> pids);

    void getCommonFault(Activity context, String pid, IDispatchOneResultCallback<String> callback);

    void getForceReadInfo(Activity mActivity, List<String> currPIDs, String modelName, IDispatchOneResultCallback<String> callback);

    void getKnowledgeDoc(Activity context, List<String> pid, String modelName, String user, IDispatchOneResultCallback<String> callback);

    void getWiperKnowledgeDocs(Activity context, List<String> pid, String modelName, String user, IDispatchOneResultCallback<String> callback);

    void getTagKnowledgeDocs(Activity context, String labels, List<String> pids, IDispatchOneResultCallback<String> callback);

    void getSaveBehavior(Activity context, String pid, String modelName, IDispatchNotResultCallback callback);

    void getRuleRevise(Activity mActivity, IDispatchOneResultCallback<Boolean> callback);

    void getOrderProductDocList(Activity context, List<String> pidList, IDispatchOneResultCallback<List<String>> callback);

    void getOrderDetailDocFrameInfo(Activity context, List<String> pidList, String modelName);

    void getQueryKnowledgeDocByPids(Activity context, List<String> pids, String orderNo, String modelName, IDispatchOneResultCallback<String> callback);
}
