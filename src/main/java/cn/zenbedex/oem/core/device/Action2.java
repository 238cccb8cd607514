package cn.zenbedex.oem.core.device;

/**
 * Single no-argument action; ReflectiveTarget runs it through a reflective call.
 */
public interface Action2 {
    void execute();
}
