package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model;

import java.io.Serializable;
import java.util.List;

/**
 * 质检结果预览的一组：0 不合格，1 需注意，2 合格
 */
public class QualityCheckPreviewGroup implements Serializable {
    String name;

    int num;

    List<QualityCheckItem2> children;

    int type;

    public QualityCheckPreviewGroup(String name, int num, List<QualityCheckItem2> children, int type) {
        this.name = name;
        this.num = num;
        this.children = children;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public List<QualityCheckItem2> getChildren() {
        return children;
    }

    public int getType() {
        return type;
    }
}
