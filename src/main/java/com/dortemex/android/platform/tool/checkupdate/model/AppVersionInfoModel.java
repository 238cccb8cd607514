package com.dortemex.android.platform.tool.checkupdate.model;

/**
 * 版本信息: the version the backend offers, with the full package, the compatible package for
 * armeabi-v7a and, when there is one, the patch against the installed version.
 */
public class AppVersionInfoModel {

    private String versionNo;
    /**
     * 1 版本更新, otherwise 内测邀请
     */
    private int versionType;
    private String content;
    /**
     * 1 非强制更新, 2 强制更新
     */
    private int updateType;
    private String downloadUrl;
    private String md5;
    private String cptDownloadUrl;
    private String cptVersionMD5;
    private PatchInfo patchInfo;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCptDownloadUrl() {
        return cptDownloadUrl;
    }

    public void setCptDownloadUrl(String cptDownloadUrl) {
        this.cptDownloadUrl = cptDownloadUrl;
    }

    public String getCptVersionMD5() {
        return cptVersionMD5;
    }

    public void setCptVersionMD5(String cptVersionMD5) {
        this.cptVersionMD5 = cptVersionMD5;
    }

    public PatchInfo getPatchInfo() {
        return patchInfo;
    }

    public void setPatchInfo(PatchInfo patchInfo) {
        this.patchInfo = patchInfo;
    }

    @Override
    public String toString() {
        return "AppVersionInfoModel{versionNo='" + versionNo + "', versionType=" + versionType
                + ", updateType=" + updateType + ", downloadUrl='" + downloadUrl + "'}";
    }

    /**
     * 差分包
     */
    public static class PatchInfo {
        private String patchUrl;

        public String getPatchUrl() {
            return patchUrl;
        }

        public void setPatchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
        }
    }
}
