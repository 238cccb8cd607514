/*
 * Plain bean, not Serializable unlike most classes beside it, holding a file name, an int type
 * code and an upload URL string, each read and written through one getter/setter pair.
 */
package com.dortemex.android.business.shop.task.model;

public class TaskFileInfo {
    private String fileName;
    private int fileType;
    private String fileUploadUrl;

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileUploadUrl() {
        return fileUploadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileUploadUrl(String fileUploadUrl) {
        this.fileUploadUrl = fileUploadUrl;
    }
}
