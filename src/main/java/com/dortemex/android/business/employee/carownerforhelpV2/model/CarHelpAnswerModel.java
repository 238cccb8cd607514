package com.dortemex.android.business.employee.carownerforhelpV2.model;

import java.io.Serializable;
import java.util.List;

/**
 * A reply given by the technician (also used for a sub-reply): the post it answers, its text, time and author.
 */
public class CarHelpAnswerModel implements Serializable {

    private int topicId;
    private String carSeriesName;
    private String topic_title;
    private List<CarHelpOriginalContent> content;
    private String time;
    private String timeFormat;
    private CarHelpPersonalInfoModel user;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getCarSeriesName() {
        return carSeriesName;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public List<CarHelpOriginalContent> getContent() {
        return content;
    }

    public void setContent(List<CarHelpOriginalContent> content) {
        this.content = content;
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

    public CarHelpPersonalInfoModel getUser() {
        return user;
    }

    public void setUser(CarHelpPersonalInfoModel user) {
        this.user = user;
    }
}
