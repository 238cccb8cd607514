/*
 * Holds the EW and RN configurations parsed from one JSON object and can print itself back as JSON
 * through Gson. The EW part comes from an "ew" key when present, or otherwise from the whole
 * object.
 */
package cn.DorteMex.ew.manage;

import androidx.annotation.NonNull;

import cn.DorteMex.bridge.preload.ew.EwConfigure;
import cn.DorteMex.ew.bean.ListItem;
import cn.DorteMex.ew.util.JsonWrapper;

import com.google.gson.Gson;

public class HybridConfigure implements ListItem {

    private EwConfigure ewConfigure;
    private RnConfigure rnConfigure;

    public EwConfigure getEwConfigure() {
        return ewConfigure;
    }

    public RnConfigure getRnConfigure() {
        return rnConfigure;
    }

    @Override
    public HybridConfigure newObject() {
        return new HybridConfigure();
    }

    @Override
    public void parseFromJson(JsonWrapper json) {
        //json 中没有 ew 字段时，使用 json 本身来解析
        if (json.hasKey("ew")) {
            setEwConfigure(json.getT("ew", new EwConfigure()));
        } else {
            EwConfigure conf = new EwConfigure();
            conf.parseFromJson(json);
            setEwConfigure(conf);
        }

        // The "rn" section is read after either branch, so the RN configuration is set in both
        // cases.
        setRnConfigure(json.getT("rn", new RnConfigure()));
    }

    public void setEwConfigure(EwConfigure ewConfigure) {
        this.ewConfigure = ewConfigure;
    }

    public void setRnConfigure(RnConfigure rnConfigure) {
        this.rnConfigure = rnConfigure;
    }

    @NonNull
    @Override
    public String toString() {
        // Gson serializes the two fields by reflection, so the output nests them under
        // "ewConfigure" and "rnConfigure".
        return new Gson().toJson(this);
    }
}
