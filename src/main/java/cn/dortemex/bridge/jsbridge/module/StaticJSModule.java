/*
 * Fixes the module name to @static for every subclass, since getModuleName is final.
 */
package cn.DorteMex.bridge.jsbridge.module;

public abstract class StaticJSModule extends JSModuleBase {

    private static final String STATIC_MODULE_NAME = "@static";

    @Override
    public final String getModuleName() {
        return STATIC_MODULE_NAME;
    }
}
