/*
 * Receives crash callbacks and appends the host callback's extra JSON to the crash log under an
 * "extraMessageInfo:" heading. It then hands the log to Report and holds the crashing thread for
 * three seconds.
 */
package com.dortemex.android.lib.lighthouse;

import com.dortemex.android.lib.lighthouse.util.FileUtils;

import xcrash.n;

public class ExceptionCallbackImp implements IExceptionCallback {

    private ThExceptionHandleCallBack mCallBack;

    public ExceptionCallbackImp(ThExceptionHandleCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onCrash(String logPath, String emergency) throws Exception {
        n.i("logPath = " + logPath);
        if (mCallBack != null && mCallBack.onExtraMessageInfo() != null) {
            try {
                FileUtils.appendText(logPath, "\nextraMessageInfo:\n" + mCallBack.onExtraMessageInfo().toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Report.getInstance().reportException(logPath, emergency);
        // Report.reportException only queues work on CrashExecutor, so this sleep keeps onCrash
        // from returning for three seconds while that work can run.
        Thread.sleep(3000);
    }
}
