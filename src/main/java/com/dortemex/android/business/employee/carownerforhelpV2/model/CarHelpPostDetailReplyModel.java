/*
 * Holds one reply in a help post's detail, parsed by fastjson. It carries the body as a list of
 * CarHelpOriginalContent pieces, the author as a CarHelpPersonalInfoModel, vote data, image links
 * and the nested CarHelpAnswerModel replies under this floor. Keys are mapped from snake_case with
 * @JSONField. Every nested type must also be Serializable for Java serialization of a whole reply
 * to succeed. The accessors only read or replace fields; no checks or defaults apply beyond Java's
 * zero and null.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 回复对应的Model
 */

@SuppressWarnings("ALL")
public class CarHelpPostDetailReplyModel implements Serializable {
	/**
	 * id
	 */
	private int id;

	/**
	 * 正文
	 */
	@JSONField(name = "body_original")
	private List<CarHelpOriginalContent> content;
	/**
	 * 发布时间
	 */
	@JSONField(name = "created_at")
	private String time;

	/**
	 * 发布时间的格式化
	 */
	@JSONField(name = "created_at_format")
	private String timeFormat;
	/**
	 * 获赞数量
	 */
	@JSONField(name = "vote_count")
	private long voteCount;
	/**
	 * 是否点过赞
	 */
	@JSONField(name = "voted")
	private long hasVoted;

	/**
	 * 用户信息
	 */
	private CarHelpPersonalInfoModel user;

	/**
	 * 所属楼层的回复列表
	 */
	@JSONField(alternateNames = {"sub_reply", "subReply"})
	private List<CarHelpAnswerModel> subReply;

	/**
	 * 车型
	 */
	@JSONField(name = "vehicle_type")
	private String carType;
	/**
	 * The image links arrive as the JSON array image_urls; the list is null when the key is
	 * absent.
	 */
	@JSONField(name = "image_urls")
	private List<String> imageUrls;
	/**
	 * source_id and topic_id map onto these ids, and a missing key leaves its field at 0.
	 */
	@JSONField(name = "source_id")
	private long sourceId;
	@JSONField(name = "topic_id")
	private int topicId;

	public String getCarType() {
		return carType;
	}

	public List<CarHelpOriginalContent> getContent() {
		return content;
	}

	/**
	 * Kept as a long, as read from the voted key, so callers test it as a number rather than as a
	 * boolean.
	 */
	public long getHasVoted() {
		return hasVoted;
	}

	public int getId() {
		return id;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}

	public long getSourceId() {
		return sourceId;
	}

	/**
	 * Nested replies may come under either sub_reply or subReply; both fill this list, and it is
	 * null when neither key is present.
	 */
	public List<CarHelpAnswerModel> getSubReply() {
		return subReply;
	}

	/**
	 * time keeps the raw created_at string, while getTimeFormat returns the display form taken
	 * from created_at_format; neither value is parsed here.
	 */
	public String getTime() {
		return time;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public int getTopicId() {
		return topicId;
	}

	public CarHelpPersonalInfoModel getUser() {
		return user;
	}

	public long getVoteCount() {
		return voteCount;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setContent(List<CarHelpOriginalContent> content) {
		this.content = content;
	}

	public void setHasVoted(long hasVoted) {
		this.hasVoted = hasVoted;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public void setSubReply(List<CarHelpAnswerModel> subReply) {
		this.subReply = subReply;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setUser(CarHelpPersonalInfoModel user) {
		this.user = user;
	}

	public void setVoteCount(long voteCount) {
		this.voteCount = voteCount;
	}
}
