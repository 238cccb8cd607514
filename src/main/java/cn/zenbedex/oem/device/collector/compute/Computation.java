package cn.zenbedex.oem.device.collector.compute;

/**
 * 计算接口
 */
public interface Computation {
    /**
     * 计算
     * @return 计算结果
     * @throws Throwable throwable
     */
    Object compute() throws Throwable;
}
