/*
 * Holds one base package's report data: its local version and path, the server version, and flags
 * for whether an update is needed or forced. It has no logic of its own. Its fields are
 * package-private, so classes in this package can read and write them directly as well as through
 * the getters and setters. PerformanceInfoBean and ProcessMessageBean can each hold one instance,
 * which ties a timing or a step message to a package.
 */
package com.dortemex.rn.report.reportBean;

import java.io.Serializable;

/**
 * 基础包信息bean
 */

public class CommonPackageInfo implements Serializable {

    /**
     * 工程名 查看基础包对应的工程(名)
     */
    String componentName;
    /**
     * 组建名 查看基础包使用的是哪个工程组件(与应用组件区分)
     */
    String bundleName;
    /**
     * 服务器版本 获取服务器上相应包的版本号
     */
    String newBundleVersion;
    /**
     * 本地基础包版本 获取本地相应基础包的版本号
     */
    String bundleVersion;
    /**
     * 本地基础包Path 获取本地相应基础包的路径
     */
    String bundlePath;
    /**
     * 相对应的RN工程
     */
    String engineerStatus;

    /**
     * No constructor sets this flag, so it stays false until setForceUpdate is called.
     */
    boolean forceUpdate;
    /**
     * 是否需要更新(与服务器匹配结果)
     */
    boolean needUpdate;

    /**
     * Every field starts null or false here and has to be filled in through the setters.
     */
    public CommonPackageInfo() {
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getEngineerStatus() {
        return engineerStatus;
    }

    public String getNewBundleVersion() {
        return newBundleVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setEngineerStatus(String engineerStatus) {
        this.engineerStatus = engineerStatus;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setNewBundleVersion(String newBundleVersion) {
        this.newBundleVersion = newBundleVersion;
    }

    /**
     * @param bundleName 包名称
     */
    public CommonPackageInfo(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * @param bundleName    包名称
     * @param bundleVersion 本地版本号
     */
    public CommonPackageInfo(String bundleName, String bundleVersion) {
        // newBundleVersion and bundlePath stay null and needUpdate stays false, so the server
        // comparison result has to be set separately.
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
    }

    /**
     * Sets every field except componentName, engineerStatus and forceUpdate, which stay null, null
     * and false.
     */
    public CommonPackageInfo(String bundleName, String bundleVersion, String bundlePath, String newBundleVersion, boolean needUpdate) {
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.bundlePath = bundlePath;
        this.newBundleVersion = newBundleVersion;
        this.needUpdate = needUpdate;
    }

    public CommonPackageInfo(String bundleName, String bundleVersion, String bundlePath, boolean needUpdate) {
    }

    public CommonPackageInfo(String bundleName, String bundleVersion, String bundlePath, String newBundleVersion) {
    }

    /**
     * Fills only the local side: newBundleVersion stays null and needUpdate false until their
     * setters run.
     */
    public CommonPackageInfo(String bundleName, String bundleVersion, String bundlePath) {
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.bundlePath = bundlePath;
    }
}
