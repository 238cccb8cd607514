/*
 * Holds one SKU entry: its id, name, count, a description with its title, and a nested TagInfo2.
 * It is filled from setters or from a JSON object.
 */
package product;

import org.json.JSONObject;

/**
 * 功能：产品SKU信息
 */

public class SkuInfo {
    private String description;
    private String descriptionTitle;
    /**
     * The count is kept as a string. optString turns a JSON number such as 2 into the text "2".
     */
    private String num;
    private String skuId;
    private String skuName;
    private TagInfo2 tag;

    public SkuInfo() {
    }

    public SkuInfo(JSONObject object) {
        description = object.optString("description");
        num = object.optString("num");
        descriptionTitle = object.optString("descriptionTitle");
        skuId = object.optString("skuId");
        // The input needs a tag object. optJSONObject returns null when the tag is absent or not
        // an object, and TagInfo2 reads from whatever object it is passed.
        tag = new TagInfo2(object.optJSONObject("tag"));
        skuName = object.optString("skuName");
    }


    public String getDescription() {
        return description;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public String getNum() {
        return num;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    /**
     * Null for an instance made with the no-argument constructor until setTag is called.
     */
    public TagInfo2 getTag() {
        return tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setTag(TagInfo2 tag) {
        this.tag = tag;
    }
}
