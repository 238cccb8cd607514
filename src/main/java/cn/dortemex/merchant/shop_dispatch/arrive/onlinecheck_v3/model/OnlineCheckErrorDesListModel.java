package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报价单项目的错误描述：项目名称和错误情况列表
 */
public class OnlineCheckErrorDesListModel implements Serializable {
    //项目名称
    private String displayName;
    //错误情况列表
    private List<String> errorSituations;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getErrorSituations() {
        if (errorSituations == null) {
            errorSituations = new ArrayList<>();
        }
        return errorSituations;
    }

    public void setErrorSituations(List<String> errorSituations) {
        this.errorSituations = errorSituations;
    }
}
