/*
 * Describes one file download (URL, target path, name and callback) with a priority that
 * DownloadQueue sorts on, highest first. The four-argument constructor derives the priority from
 * the name. The five-argument one takes the caller's priority, except for the name "public".
 */
package cn.DorteMex.ew.http;

public class DownloadTask {
    /**
     * The levels are 10000, 9999 and 9998. They are static but not final, and the lower two are
     * computed once at class load, so reassigning PRIORITY_HIGHEST later would not move them.
     */
    public static int PRIORITY_HIGHEST = 10000;
    public static int PRIORITY_HIGH = PRIORITY_HIGHEST - 1;
    public static int PRIORITY_NORMAL = PRIORITY_HIGH - 1;
    private int priority;
    private String url;
    private String fileName;
    private String name;
    private DownloadCallback2 ajaxFileCallBack;

    /**
     * 强制指定下载优先级，"public" 始终为 PRIORITY_HIGHEST
     *
     * @param priority
     */
    public DownloadTask(String url, String fileName, int priority, String name, DownloadCallback2 ajaxFileCallBack) {
        this.priority = priority;
        this.url = url;
        this.fileName = fileName;
        this.name = name;
        this.ajaxFileCallBack = ajaxFileCallBack;
        if ("public".equals(name)) {
            this.priority = PRIORITY_HIGHEST;
        }
    }

    public DownloadTask(String url, String fileName, String name,DownloadCallback2 ajaxFileCallBack) {
        this.name = name;
        this.url = url;
        this.fileName = fileName;
        this.ajaxFileCallBack = ajaxFileCallBack;
        // Example: the name "activity" gives 9999, while a name such as "banner" falls through to
        // 9998.
        if ("public".equals(name)) {
            this.priority = PRIORITY_HIGHEST;
        } else if ("redPackage".equals(name) || "activity".equals(name)) {
            this.priority = PRIORITY_HIGH;
        } else {
            this.priority = PRIORITY_NORMAL;
        }
    }

    public DownloadCallback2 getAjaxFileCallBack() {
        return ajaxFileCallBack;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public void setAjaxFileCallBack(DownloadCallback2 ajaxFileCallBack) {
        this.ajaxFileCallBack = ajaxFileCallBack;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Skips the name rules, so a "public" task can be given a lower priority after construction.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
