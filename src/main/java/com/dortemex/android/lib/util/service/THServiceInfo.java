/*
 * Holds one registered service. It carries either an implementation class, or a ready object with
 * isInstance set to true.
 */
package com.dortemex.android.lib.util.service;

/**
 * 记录已注册Service信息
 */
@Deprecated
public class THServiceInfo {

    public Class service;

    public Class serviceImpl;

    /**
     * 单例维护
     */
    public boolean isInstance;

    /**
     * 单例对象
     */
    public Object instance;

    public THServiceInfo(Class service, Class serviceImpl) {
        this.service = service;
        this.serviceImpl = serviceImpl;
    }

    /**
     * Sets isInstance, so the given object is used in place of serviceImpl, which stays null here.
     */
    public THServiceInfo(Class service, Object instance) {
        this.service = service;
        this.isInstance = true;
        this.instance = instance;
    }
}
