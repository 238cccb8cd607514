/*
 * Crash callback that enriches the log file, queues its report and notifies an
 * app.report.CrashReporter listener. onCrash parses the log, appends the listener's extra JSON to
 * the file, and hands the path to CrashReporter.reportException. It then gives the earlier parsed
 * map to the listener.
 */
package com.dortemex.android.lib.dt.crash;

import android.util.Log;

import com.dortemex.android.lib.util.log.AppLog;


import java.util.Map;

import org.json.JSONObject;

import xcrash.TombstoneParser;
import xcrash.f_2;

/**
 * ClassName: ExceptionCallbackImpl
 * Description: 错误信息回调
 */
public class ExceptionCallbackImpl implements CrashCallback {
    private app.report.CrashReporter callback;

    public ExceptionCallbackImpl(app.report.CrashReporter callback) {
        this.callback = callback;
    }

    @Override
    public void onCrash(String logPath, String javascript) throws Exception {
        AppLog.info("logPath = "+logPath);
        // Parsed before the extra info is appended, so this map lacks it, while the queued report,
        // which parses the file again, includes it.
        Map<String, String> map = TombstoneParser.parse(logPath, javascript);
        if (callback != null) {
            JSONObject extraMessageInfo = callback.onExtraMessageInfo();
            if (extraMessageInfo != null) {
                try {
                    f_2.getInstance().appendTextByFw(logPath, "\nextraMessageInfo:\n" + extraMessageInfo.toString() + "\n\n");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        //调用上报相关接口
        CrashReporter.getInstance().reportException(logPath, javascript);
        if (callback != null) {
            callback.onCrash(map);
        }
        String crashType = map.get("Crash type");
        // Java and native crashes block here for three seconds before returning, giving the queued
        // report that long to run.
        if (CrashTypeEnum.JAVA.getValue().equals(crashType) || CrashTypeEnum.NATIVE.getValue().equals(crashType)) {
            Log.e("ExceptionCallbackImp", "sleep");
            Thread.sleep(3 * 1000);
        }

    }

}
