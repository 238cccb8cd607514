/*
 * Models one reply on a post's detail page: its text, images, two forms of creation time, vote
 * data and vehicle type. The author and the answer being replied to arrive nested, each wrapped in
 * CarHelpBaseResponse, so both must be unwrapped before use. Fastjson fills everything through the
 * JSONField key mappings and the setters.
 */
package cn.dortemex.merchant.employee.model.carownerforhelp;

import cn.dortemex.merchant.employee.model.carownerforhelp.base.CarHelpBaseResponse;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName CarHelpPostDetailReplyModel
 * @Description 帖子详情的回复
 */
public class CarHelpPostDetailReplyModel implements Serializable {
    private String id;
    @JSONField(name = "topic_id")
    private String topicId;
    /**
     * The body_original key fills content, so content holds the body as the server stored it.
     */
    @JSONField(name = "body_original")
    private String content;
    @JSONField(name = "image_urls")
    private List<String> imageUrls;
    /**
     * created_at_format and created_at are kept side by side as strings, one ready for display and
     * the other as sent.
     */
    @JSONField(name = "created_at_format")
    private String timeFormat;
    @JSONField(name = "created_at")
    private String time;
    /**
     * source_id is read as a long and stays 0 when the key is absent.
     */
    @JSONField(name = "source_id")
    private long sourceId;
    /**
     * The author profile sits inside the generic response wrapper instead of directly in this
     * object, so the JSON nests it one level deeper.
     */
    private CarHelpBaseResponse<CarHelpPersonalInfoModel> user;
    /**
     * Has no JSONField, so it is filled from the key replyto; it wraps the answer this reply
     * responds to.
     */
    private CarHelpBaseResponse<CarHelpAnswerModel> replyto;
    @JSONField(name = "vote_count")
    private long voteCount;
    /**
     * The voted key is held as a number, not a boolean, despite the field name hasVoted.
     */
    @JSONField(name = "voted")
    private long hasVoted;
    //车型
    @JSONField(name = "vehicle_type")
    private String carType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public CarHelpBaseResponse<CarHelpPersonalInfoModel> getUser() {
        return user;
    }

    public void setUser(CarHelpBaseResponse<CarHelpPersonalInfoModel> user) {
        this.user = user;
    }

    public CarHelpBaseResponse<CarHelpAnswerModel> getReplyto() {
        return replyto;
    }

    public void setReplyto(CarHelpBaseResponse<CarHelpAnswerModel> replyto) {
        this.replyto = replyto;
    }

    public long getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(long voteCount) {
        this.voteCount = voteCount;
    }

    public long getHasVoted() {
        return hasVoted;
    }

    public void setHasVoted(long hasVoted) {
        this.hasVoted = hasVoted;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
