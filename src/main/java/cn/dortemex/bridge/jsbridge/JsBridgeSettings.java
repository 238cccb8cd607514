package cn.DorteMex.bridge.jsbridge;

import cn.DorteMex.bridge.jsbridge.module.JSModuleBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide bridge settings: the prompt protocol, the default modules every bridge loads and
 * the debug switch.
 */
public class JsBridgeSettings {

    private static final JsBridgeSettings INSTANCE = new JsBridgeSettings();

    private String protocol;

    private final List<Class<? extends JSModuleBase>> defaultModules = new ArrayList<>();

    private boolean debug;

    public static JsBridgeSettings getInstance() {
        return INSTANCE;
    }

    public JsBridgeSettings setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public String getProtocol() {
        return protocol;
    }

    public JsBridgeSettings registerDefaultModule(List<Class<? extends JSModuleBase>> modules) {
        synchronized (defaultModules) {
            defaultModules.clear();
            if (modules != null) {
                defaultModules.addAll(modules);
            }
        }
        return this;
    }

    public List<Class<? extends JSModuleBase>> getDefaultModules() {
        synchronized (defaultModules) {
            return new ArrayList<>(defaultModules);
        }
    }

    public JsBridgeSettings debugMode(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }
}
