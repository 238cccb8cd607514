/*
 * Holds one car brand decoded by fastjson, with JSONField mapping the JSON keys onto differently
 * named fields. Brand identity is the integer id alone: equals and hashCode both ignore every
 * other field, so brands with the same id count as duplicates in sets and maps.
 */
package cn.dortemex.merchant.employee.model.carownerforhelp;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @ClassName CarBrandSimpleModel
 * @Description 车型品牌简单模型
 */
public class CarBrandSimpleModel implements Serializable {

    private int id;
    private String name;
    private String description;
    /**
     * The image_url key fills imageBigUrl while web_image_url fills imageUrl, so field names and
     * JSON keys are crossed.
     */
    @JSONField(name = "image_url")
    private String imageBigUrl;
    @JSONField(name = "web_image_url")
    private String imageUrl;
    @JSONField(name = "letter")
    private String sortLetters;
    /**
     * Starts at -1 until setPositionTag assigns a real position; zero is a valid value, so -1
     * marks the unset state.
     */
    private int positionTag = -1;
    private boolean isGoodAtBrand;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageBigUrl() {
        return imageBigUrl;
    }

    public void setImageBigUrl(String imageBigUrl) {
        this.imageBigUrl = imageBigUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getPositionTag() {
        return positionTag;
    }

    public void setPositionTag(int positionTag) {
        this.positionTag = positionTag;
    }

    public boolean isGoodAtBrand() {
        return isGoodAtBrand;
    }

    public void setIsGoodAtBrand(boolean isGoodAtBrand) {
        this.isGoodAtBrand = isGoodAtBrand;
    }

    @Override
    public int hashCode() {
        // Returns the id itself so hashing agrees with equals, which compares nothing else.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof, so a subclass instance with the same id is also equal; null and other
        // types give false.
        if (obj instanceof CarBrandSimpleModel) {
            CarBrandSimpleModel info = (CarBrandSimpleModel) obj;
            return id == info.id;
        }
        return false;
    }
}
