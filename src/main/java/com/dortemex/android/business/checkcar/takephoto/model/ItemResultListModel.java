/*
 * Serializable photo node made of an input id, a display name and a result string.
 * StandardCheckTakePhotoAdapter shows the name as tip text, loads the result as an image, and
 * treats a null result as no photo.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;

public class ItemResultListModel implements Serializable {
    private String nodeInputId;
    private String nodeName;
    private String result;


    public String getNodeInputId() {
        return nodeInputId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getResult() {
        return result;
    }

    public void setNodeInputId(String nodeInputId) {
        this.nodeInputId = nodeInputId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
