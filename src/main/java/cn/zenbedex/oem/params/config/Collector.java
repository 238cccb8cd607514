package cn.zenbedex.oem.params.config;

/**
 * One collected item; collect() performs the read each time it is called.
 */
public interface Collector {
    Object collect() throws Throwable;
}
