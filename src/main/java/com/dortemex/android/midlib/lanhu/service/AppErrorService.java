/*
 * Checks a local database of AppError records on a background thread each time the service is
 * started. If the query finds no record, it resets the stored "app_error_num" counter to 0 and
 * stops the service. onCreate builds the DbUtils handle that onStart depends on, and onStart skips
 * all work when that handle is null. When a record is found, the service stops only if that first
 * record is null.
 */
package com.dortemex.android.midlib.lanhu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.midlib.lanhu.model.AppError;

import java.util.List;

/**
 * 检查本地数据库中的错误日志，没有错误时停止服务
 */
public class AppErrorService extends Service {

    /**
     * db操作对象
     */
    DbUtils dbUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.i("AppErrorService", "service创建了");
        try {
            // If creation throws, dbUtils stays null and every later onStart call does nothing.
            dbUtils = DbUtils.create(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        AppLog.e("AppErrorService", "onStart");
        try {
            if (dbUtils != null) {
                // Makes sure the AppError table exists before the worker thread queries it.
                dbUtils.createTableIfNotExist(AppError.class);
                // The query and any stopSelf call happen on this new thread, not the thread that
                // called onStart.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        List<AppError> errorList = null;
                        try {
                            // Sorts by id descending, then by appVersion, and keeps one row, so
                            // the newest id wins: ids 3, 7 and 5 give only the row with id 7.
                            errorList = dbUtils.findAll(Selector.from(AppError.class).orderBy("id DESC,appVersion")
                                    .limit(1));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // A null list covers a query that threw DbException, and the size check
                        // covers a query that found no rows.
                        if (errorList != null && errorList.size() > 0) {
                            AppLog.i(
                                    "AppErrorService",
                                    "----------------------------------------------" + "查到错误日志 "
                                            + errorList.size());

                            AppError error = errorList.get(0);
                            if (error == null) {
                                AppErrorService.this.stopSelf();
                                AppLog.i("AppErrorService", "-------------------error == null --------------------");
                            }

                        } else {
                            // The counter is reset only on the branch where no record was found.
                            MmkvStore.setInt(getApplicationContext(), "app_error_num", 0);
                            AppLog.i("AppErrorService", "============================================\n"
                                    + "没有错误需要上传");
                            AppErrorService.this.stopSelf();
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        AppLog.e("---------->>>", "service.onDestroy()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.i("---------->>>", "service.onStartCommand()");
        // The base implementation calls onStart, so the database check runs for every start
        // request.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.i("---------->>>", "service.onBind()");
        // Returning null means no client can bind to this service.
        return null;
    }

}
