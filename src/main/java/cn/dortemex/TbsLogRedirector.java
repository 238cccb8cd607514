/*
 * Sends the log client's debug, info, verbose, warning and error output all to Logger2 at error
 * level. Each message keeps its original tag behind a fixed prefix, but its level is lost.
 */
package cn.dortemex;

import android.content.Context;

import com.tencent.smtt.utils.TbsLogClient;

import logging.Logger2;

public class TbsLogRedirector extends TbsLogClient {

    public TbsLogRedirector(Context c) {
        super(c);
    }

    /**
     * Prefix joined to every incoming tag with ": ".
     */
    private String logTag = "TestTbsLogClient";

    @Override
    public void d(String tag, String message) {
        Logger2.e(logTag + ": " + tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Logger2.e(logTag + ": " + tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Logger2.e(logTag + ": " + tag, message);
    }

    @Override
    public void v(String tag, String message) {
        Logger2.e(logTag + ": " + tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Logger2.e(logTag + ": " + tag, message);
    }
}
