package com.dortemex.mpos.service.pollingservice;

/**
 * Makes named polling services; a factory keeps one service per name.
 */
public abstract class PollingFactory {

    public abstract <T extends PollingService> T creatService(Class<T> tClass, String serviceName);
}
