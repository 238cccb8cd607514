package com.android.tuhukefu.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** One input suggestion of the chat box, stored locally with the version of the list it came from. */
@DatabaseTable
public class InputTipsBean implements Serializable {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String content;
    @DatabaseField
    private String version;
    @DatabaseField
    private String btnType;
    @DatabaseField
    private String operationType;
    @DatabaseField
    private String operationContent;
    @DatabaseField
    private String operationUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getOperationContent() {
        return operationContent;
    }

    public void setOperationContent(String operationContent) {
        this.operationContent = operationContent;
    }

    public String getOperationUrl() {
        return operationUrl;
    }

    public void setOperationUrl(String operationUrl) {
        this.operationUrl = operationUrl;
    }

    @Override
    public String toString() {
        return content;
    }
}
