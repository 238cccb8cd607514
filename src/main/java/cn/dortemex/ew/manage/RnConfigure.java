/*
 * Wraps the RN configuration, which is taken from the JSON's "android" section and parsed as an
 * EwConfigure.
 */
package cn.DorteMex.ew.manage;

import cn.DorteMex.bridge.preload.ew.EwConfigure;
import cn.DorteMex.ew.bean.ListItem;
import cn.DorteMex.ew.util.JsonWrapper;

/**
 * rn 的配置
 */
public class RnConfigure implements ListItem {

    private EwConfigure rnConfigure;

    public EwConfigure getEwConfigure() {
        return rnConfigure;
    }

    @Override
    public RnConfigure newObject() {
        return new RnConfigure();
    }

    @Override
    public void parseFromJson(JsonWrapper json) {
        // Only the "android" key is read; any other platform keys in the json are ignored.
        setEwConfigure(json.getT("android", new EwConfigure()));
    }

    public void setEwConfigure(EwConfigure rnConfigure) {
        this.rnConfigure = rnConfigure;
    }
}
