/*
 * Groups images under a name together with an example image URL. It is the element type of a
 * step's image group list.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.model;

import java.io.Serializable;
import java.util.List;

public class ConstructionGroupModel implements Serializable {

    private String groupName;
    private String exampleImageUrl;
    private List<ConstructionImgModel> imageList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * imageList is not created on read, so this returns null until setImageList is called; check
     * for null before iterating.
     */
    public List<ConstructionImgModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<ConstructionImgModel> imageList) {
        this.imageList = imageList;
    }

    public String getExampleImageUrl() {
        return exampleImageUrl;
    }

    public void setExampleImageUrl(String exampleImageUrl) {
        this.exampleImageUrl = exampleImageUrl;
    }
}
