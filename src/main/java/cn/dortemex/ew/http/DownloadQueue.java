/*
 * Decides when each DownloadTask starts. A task runs at once when serial mode is off, when its
 * priority is PRIORITY_HIGHEST or PRIORITY_HIGH, or when the resource client's dispatcher has no
 * running calls. Any other task waits in a list kept in descending priority order. An idle
 * callback on that dispatcher starts the head task each time the dispatcher goes idle, and it
 * clears itself once the list is empty. Every start uses a new FileDownloader, so each task gets
 * its own retry counter.
 */
package cn.DorteMex.ew.http;

import cn.DorteMex.ew.util.EwLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadQueue {
    /**
     * Defaults to true; when false, enqueue skips the priority and idle checks entirely.
     */
    private boolean serialDownload = true;

    /**
     * Being volatile lets the unsynchronised fast path in getInstance return only a fully
     * constructed object.
     */
    private static volatile DownloadQueue instance;

    private List<DownloadTask> pendingQueue = new ArrayList<>();

    private DownloadQueue() {
    }

    /**
     * Collections.sort is stable, so tasks of equal priority keep their arrival order. For
     * example, queued tasks with priorities 5, 9998 and 9998 (A then B) come out as A, B, then the
     * task with 5.
     */
    private synchronized void addSorted(DownloadTask downloadTask) {
        pendingQueue.add(downloadTask);
        Collections.sort(pendingQueue, new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask o1, DownloadTask o2) {
                return o2.getPriority() - o1.getPriority();
            }
        });
    }



    /**
     * 取出下一个请求并执行
     */
    private synchronized void processNext() {
        // Starts at most one task per idle notification. With nothing left, it unregisters the
        // idle callback so the dispatcher stops calling back.
        if (pendingQueue.size() > 0) {
            DownloadTask mStringRequest = pendingQueue.remove(0);
            if (mStringRequest != null) {
                EwLog.debug("EWSDK + io空闲线程回调 执行队列第一条请求 + name=" + mStringRequest.getName());
                new FileDownloader().download(mStringRequest.getUrl(), mStringRequest.getFileName(), mStringRequest.getAjaxFileCallBack());
            }
        } else {
            EwLog.debug("EWSDK + io空闲线程回调 请求列表已空");
            cn.DorteMex.ew.arch.EwSdk.getInstance().getResClient().dispatcher().setIdleCallback(null);
        }
    }


    /**
     * DCL单例模式
     *
     * @return
     */
    public static DownloadQueue getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DownloadQueue.class) {
            if (instance == null) {
                instance = new DownloadQueue();
            }
        }
        return instance;
    }


    public void enqueue(DownloadTask mStringRequest) {
        if (!serialDownload) {
            new FileDownloader().download(mStringRequest.getUrl(), mStringRequest.getFileName(), mStringRequest.getAjaxFileCallBack());
            return;
        }
        if (mStringRequest.getPriority() == DownloadTask.PRIORITY_HIGHEST || mStringRequest.getPriority() == DownloadTask.PRIORITY_HIGH) {
            //公共包 或者红包 请求直接执行
            EwLog.debug("EWSDK + 高优先级，直接去下载 name = " + mStringRequest.getName());
            new FileDownloader().download(mStringRequest.getUrl(), mStringRequest.getFileName(), mStringRequest.getAjaxFileCallBack());
        } else {
            if (cn.DorteMex.ew.arch.EwSdk.getInstance().getResClient().dispatcher().runningCallsCount() == 0) {
                //任务执行池空闲
                EwLog.debug("EWSDK + io空闲，直接去下载 " + " name =" + mStringRequest.getName());
                new FileDownloader().download(mStringRequest.getUrl(), mStringRequest.getFileName(), mStringRequest.getAjaxFileCallBack());
            } else {
                //任务池非空闲
                addSorted(mStringRequest);
                // The callback is replaced with an equivalent one on every queued enqueue, so only
                // one is registered at a time.
                cn.DorteMex.ew.arch.EwSdk.getInstance().getResClient().dispatcher().setIdleCallback(new Runnable() {
                    @Override
                    public void run() {
                        processNext();
                    }
                });
                // Checks again after registering: if the running calls ended between the first
                // check and setIdleCallback, the dispatcher may already be idle and no idle
                // callback would come, which would leave the task stuck in the list.
                if (cn.DorteMex.ew.arch.EwSdk.getInstance().getResClient().dispatcher().runningCallsCount() == 0) {
                    processNext();
                }
            }
        }
    }

    public boolean isSerialDownload() {
        return serialDownload;
    }

    public void setSerialDownload(boolean serialDownload) {
        this.serialDownload = serialDownload;
    }
}
