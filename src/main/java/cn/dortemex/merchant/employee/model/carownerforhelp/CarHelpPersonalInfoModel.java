/*
 * Carries one user's profile from the help service, decoded by fastjson into plain fields plus a
 * nested list of brands. It has no logic beyond getters and setters.
 */
package cn.dortemex.merchant.employee.model.carownerforhelp;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName CarHelpPersonalInfoModel
 * @Description 请求个人信息的返回
 */
public class CarHelpPersonalInfoModel implements Serializable {
    /**
     * Accepts either the user_id key or the id key, so payloads that spell the user key either way
     * fill this field.
     */
    @JSONField(alternateNames = {"user_id", "id"})
    private long userId;
    private String name;
    private String avatar;
    /**
     * Reply and best-answer counts are kept as strings exactly as received, so callers must parse
     * them before doing arithmetic.
     */
    @JSONField(name = "reply_count")
    private String replyCount;
    @JSONField(name = "best_answer_count")
    private String bestAnswerCount;
    /**
     * The jishi_id key fills techId, which stays 0 when the key is absent.
     */
    @JSONField(name = "jishi_id")
    private long techId;
    @JSONField(name = "is_technician")
    private boolean isTech;
    /**
     * Read from the brand key; each element is decoded with CarBrandSimpleModel's own key mapping.
     */
    private List<CarBrandSimpleModel> brand;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getBestAnswerCount() {
        return bestAnswerCount;
    }

    public void setBestAnswerCount(String bestAnswerCount) {
        this.bestAnswerCount = bestAnswerCount;
    }

    public long getTechId() {
        return techId;
    }

    public void setTechId(long techId) {
        this.techId = techId;
    }

    public boolean isTech() {
        return isTech;
    }

    public void setIsTech(boolean isTech) {
        this.isTech = isTech;
    }

    public List<CarBrandSimpleModel> getBrand() {
        return brand;
    }

    public void setBrand(List<CarBrandSimpleModel> brand) {
        this.brand = brand;
    }
}
