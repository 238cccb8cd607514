/*
 * Holds no state; the constructor ignores both of its flags.
 */
package config2;

public class ToggleConfig {
    // 参数当前未被使用
    public ToggleConfig(boolean onBattery, boolean onRoaming) {
    }
}
