/*
 * Serializable model contract that pairs a typed factory, newObject, with filling from a
 * JsonWrapper.
 */
package cn.DorteMex.ew.bean;

import cn.DorteMex.ew.util.JsonWrapper;

import java.io.Serializable;

public interface ListItem extends Serializable {

    <T extends ListItem> T newObject();

    /**
     * 将解析出的数据设置到模型中
     *
     * @param jsonWrapper jsonWrapper
     */
    void parseFromJson(JsonWrapper jsonWrapper);
}
