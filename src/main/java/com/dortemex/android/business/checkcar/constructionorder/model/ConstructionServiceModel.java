package com.dortemex.android.business.checkcar.constructionorder.model;

import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import java.io.Serializable;
import java.util.List;

public class ConstructionServiceModel implements Serializable {
    private String pid;
    private String serverName;
    private int serverNum;
    private String serverIconUrl;
    private List<ConstructionProductModel> productList;
    private List<KnowledgeDocDetail> list;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getServerNum() {
        return serverNum;
    }

    public void setServerNum(int serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerIconUrl() {
        return serverIconUrl;
    }

    public void setServerIconUrl(String serverIconUrl) {
        this.serverIconUrl = serverIconUrl;
    }

    public List<ConstructionProductModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ConstructionProductModel> productList) {
        this.productList = productList;
    }

    public List<KnowledgeDocDetail> getList() {
        return list;
    }

    public void setList(List<KnowledgeDocDetail> list) {
        this.list = list;
    }
}
