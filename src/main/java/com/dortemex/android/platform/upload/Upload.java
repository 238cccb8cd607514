/*
 * Uploads every configured path in parallel on the shared ThreadPool. Each path runs a three-step
 * chain on a fresh network object: authorization, file upload, then result report. A path lands in
 * the failed list if any step fails. Per-path progress is stored in two maps keyed by path, and
 * totalProgress sums them. Success and failure lists share this object's lock with the maps and
 * with resultMap. Once the two lists together reach the path count, the listener's finish callback
 * runs once through MainThreadExecutor.
 */
package com.dortemex.android.platform.upload;

import com.dortemex.android.platform.upload.listener.NetWorkListener;
import com.dortemex.android.platform.upload.listener.SingleUploadProgressListener;
import com.dortemex.android.platform.upload.util.CheckNull;
import com.dortemex.android.platform.upload.util.MainThreadExecutor;
import com.dortemex.android.platform.upload.util.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传执行类
 */

public class Upload {
    /**
     * Read on worker threads but never reassigned here. Its path list size is the completion
     * target.
     */
    final UploadConfig config;
    /**
     * Latest reported bytes per path. Duplicate paths in the list share one entry.
     */
    private final Map<String, Long> progressMap = new HashMap<>();
    private final Map<String, Long> totalMap = new HashMap<>();
    private List<String> successImages = new ArrayList<>();
    private List<String> failedPaths = new ArrayList<>();
    /**
     * Report results keyed by path, filled only when the whole chain succeeds.
     */
    Map<String, Object> resultMap = new HashMap<>();
    /**
     * Guards finish against firing twice. It is only set when an uploadListener exists, so without
     * one it stays false.
     */
    private boolean finished;

    public Upload(UploadConfig config) {
        this.config = config;
    }

    private void newThread(final String path) {
        ThreadPool.instance().execute(() -> execute(path));
    }

    /**
     * Runs authorization, then upload, then report. A failure at any step records the path as
     * failed and stops the chain. If instantiation throws, the path is recorded as failed.
     */
    private void execute(final String path) {
        try {
            // Requires the configured class to have an accessible no-arg constructor. Each path
            // gets its own instance, so no network state is shared between paths.
            final UploadNetWork work = (UploadNetWork) config.uploadNetWork.newInstance();
            work.setConfig(config);
            work.getUploadAuthorization(path, new NetWorkListener() {
                @Override
                public void failed(Object error) {
                    putFailedList(path);
                }

                @Override
                public void success(Object object) {
                    work.uploadImage(object, new NetWorkListener() {
                        @Override
                        public void failed(Object error) {
                            putFailedList(path);
                        }

                        @Override
                        public void success(Object object) {
                            work.getReportUploadResult(object, new NetWorkListener() {
                                @Override
                                public void failed(Object error) {
                                    putFailedList(path);
                                }

                                @Override
                                public void success(Object object) {
                                    // Stored before putSuccessList so the map is complete when the
                                    // finish check sees this path counted.
                                    synchronized (Upload.this) { resultMap.put(path, object); }
                                    putSuccessList(path);
                                }
                            });
                        }
                    }, new SingleUploadProgressListener() {
                        @Override
                        public void progress(long current, long max, String imagePath, int position) {
                            if (!CheckNull.checkNull(config.singleUploadListener)) {
                                config.singleUploadListener.progress(current, max, imagePath, position);
                            }
                        }

                        @Override
                        public void progress(long current, long totel) {
                            putProgressMap(path, current);
                            putTotalMap(path, totel);
                            if (!CheckNull.checkNull(config.singleUploadListener)) {
                                // indexOf returns the first match, so a repeated path always
                                // reports the position of its first occurrence.
                                config.singleUploadListener.progress(current, totel, path, config.imagePathList.indexOf(path));
                            }
                            // Runs after both maps are updated so the sum includes this callback's
                            // numbers.
                            totalProgress();
                        }
                    });
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            putFailedList(path);
        } catch (InstantiationException e) {
            e.printStackTrace();
            putFailedList(path);
        }
    }

    final void putProgressMap(String path, Long total) {
        synchronized (this) {
            progressMap.put(path, total);
            return;
        }
    }

    private void removeProgressMap(String path) {
        synchronized (this) {
            progressMap.remove(path);
            return;
        }
    }

    final void putTotalMap(String path, Long total) {
        synchronized (this) {
            totalMap.put(path, total);
            return;
        }
    }

    private void removeTotalMap(String path) {
        synchronized (this) {
            totalMap.remove(path);
            return;
        }
    }

    final void putSuccessList(String path) {
        synchronized (this) {
            successImages.add(path);
            // Called while holding the lock, but the check itself runs later in the posted task,
            // which takes the lock again.
            isComplete();
            return;
        }
    }

    final void putFailedList(String path) {
        synchronized (this) {
            failedPaths.add(path);
            isComplete();
            return;
        }
    }

    /**
     * Sums only paths that have reported at least once. For example, A at 30/100, B at 80/200 and
     * C not started gives progress(110, 300), and the total grows once C reports.
     */
    final void totalProgress() {
        synchronized (this) {
            long total = 0;
            long TotelProgress = 0;
            for (Map.Entry<String, Long> entry : progressMap.entrySet()) {
                TotelProgress += entry.getValue();
            }
            for (Map.Entry<String, Long> entry : totalMap.entrySet()) {
                total += entry.getValue();
            }
            if (!CheckNull.checkNull(config.uploadListener)) {
                config.uploadListener.progress(TotelProgress, total);
            }
        }
    }

    private void isComplete() {
        MainThreadExecutor.run(() -> {
            synchronized (this) {
                // Counts entries, not distinct paths. A path listed twice must finish twice before
                // the count matches.
                if (!finished && (successImages.size() + failedPaths.size()) == config.imagePathList.size() && !CheckNull.checkNull(config.uploadListener)) {
                    finished = true;
                    config.uploadListener.finish(resultMap, successImages, failedPaths);
                }
            }
        });
    }

    /**
     * Returns immediately. The results arrive later through the configured listeners.
     */
    public void startUpload() {
        for (int i = 0; i < config.imagePathList.size(); i++) {
            newThread(config.imagePathList.get(i));
        }
    }
}
