/*
 * Declares the message operations that an implementation provides: showing notice dialogs,
 * querying and reading messages and emergency notices, looking up and updating tasks by a qrParam
 * string, opening web pages and contacting service. The dialog methods report back through a
 * no-result callback. The query, read and task methods report through a two-value callback typed
 * Boolean and String, so callers wait for that callback rather than a return value. Every
 * operation returns void, and most of them need a live Activity.
 */
package com.dortemex.android.platform.dispatch;

import android.app.Activity;

import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.List;

public interface IMessageHandleDispatch {

    void showCrossQualityCheckDialog(Activity activity,String message,IDispatchNotResultCallback iDispatchNotResultCallback);

    void showAutoDispatchMessage(Activity activity,String message,IDispatchNotResultCallback iDispatchNotResultCallback);

    void showReceiptInspectNotifyDialog(Activity activity,String message,IDispatchNotResultCallback iDispatchNotResultCallback);

    void queryMessageBox(Activity activity, IDispatchTwoResultCallback<Boolean, String> callback);

    void getOnLineUnReadMessage(Activity activity, boolean isFromSplash, boolean canSaveReadMessage,
                                IDispatchTwoResultCallback<Boolean, String> callback);

    /**
     * The message id is a String here but an int in the first readMessage overload, so a caller
     * holding one form must convert it before switching between these methods.
     */
    void makeSureReadNotice(String messageId, int readEmergencyNoticeSource, Activity activity, boolean isFromSplash,
                            boolean canSaveReadMessage, IDispatchTwoResultCallback<Boolean, String> dialogCommitWaitResult);


    void queryTask(String qrParam, Activity activity, IDispatchTwoResultCallback<Boolean, String> commitWaitingResultView);

    void updateTaskStatus(String taskId, String qrParam, Activity activity, IDispatchTwoResultCallback<Boolean, String> finishWaiteResult);


    /**
     * The two overloads differ only by messageId; this shorter form takes no message id, so which
     * notice it reads is up to the implementation.
     */
    void readEmergencyNoticeActivity(boolean needUploadFile, int readEmergencyNoticeSource, Activity activity,
                                     boolean isFromSplash, boolean canSaveReadMessage,
                                     IDispatchTwoResultCallback<Boolean, String> dialogCommitWaitResult);



    void readEmergencyNoticeActivity(boolean needUploadFile, int readEmergencyNoticeSource, String messageId, Activity activity,
                                     boolean isFromSplash,boolean canSaveReadMessage, IDispatchTwoResultCallback<Boolean, String> dialogCommitWaitResult);



    void readMessage(int messageId, Activity activity, boolean needShowEmergencyDialog, boolean canSaveReadMessage, IDispatchTwoResultCallback<Boolean, String> dialogCommitWaitResult);

    void readMessage(String pageSource, long currentTimeMillis, Activity activity, boolean needUploadFile,
                     boolean canSaveReadMessage, IDispatchTwoResultCallback<Boolean, String> dialogCommitWaitResult);


    void openH5Activity(Activity activity, String url, boolean isOldShop);


    void contactService(Activity activity);


    void doMessageOperations(Activity activity, String landingUrl, String source);

    void querySingleMessageTask(Activity activity, String message);

    void queryMultiMessageTask(Activity activity, List<String> ids);
}
