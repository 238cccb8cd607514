/*
 * Carries the profile of a user attached to a help post or reply, filled by fastjson from JSON
 * whose keys are mostly snake_case. It links to a CarHelpVehicleOwner for the owner's full name
 * and to a list of CarBrandSimpleModel for the brands the technician is good at. Both stay null
 * when the JSON lacks them. Java serialization of this object needs those nested types to be
 * Serializable as well.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("ALL")
public class CarHelpPersonalInfoModel implements Serializable {

	/**
	 * 车主名称
	 */
	@JSONField(name = "vehicle_owner")
	private CarHelpVehicleOwner vehicleOwner;

	/**
	 * fastjson accepts either user_id or id for this field, so both JSON shapes fill the same
	 * userId; if neither key is present it stays 0.
	 */
	@SuppressWarnings("all")
	@JSONField(alternateNames = {"user_id", "id"})
	private long userId;
	/**
	 * 技师id
	 */
	@JSONField(name = "jishi_id")
	private long techId;
	/**
	 * 头像
	 */
	private String avatar;
	/**
	 * 昵称
	 */
	private String name;
	/**
	 * 标题
	 */
	private int title;

	/**
	 * 被采纳数量
	 */
	@JSONField(name = "best_answer_count")
	private String bestAnswerCount;

	/**
	 * 回答数量
	 */
	@JSONField(name = "reply_count")
	private String replyCount;


	/**
	 * 擅长的品牌
	 */
	private List<CarBrandSimpleModel> techGoodBrands;


	public String getAvatar() {
		return avatar;
	}

	/**
	 * The counts are kept as the strings that came in the JSON, so callers must parse them or show
	 * them as text; each is null when its key is missing.
	 */
	public String getBestAnswerCount() {
		return bestAnswerCount;
	}


	public String getName() {
		return name;
	}

	public String getReplyCount() {
		return replyCount;
	}

	/**
	 * Returns the stored list itself without copying it, so changes the caller makes to the list
	 * also change this model.
	 */
	public List<CarBrandSimpleModel> getTechGoodBrands() {
		return techGoodBrands;
	}

	public long getTechId() {
		return techId;
	}

	public int getTitle() {
		return title;
	}

	public long getUserId() {
		return userId;
	}

	public CarHelpVehicleOwner getVehicleOwner() {
		return vehicleOwner;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBestAnswerCount(String bestAnswerCount) {
		this.bestAnswerCount = bestAnswerCount;
	}


	public void setName(String name) {
		this.name = name;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public void setTechGoodBrands(List<CarBrandSimpleModel> techGoodBrands) {
		this.techGoodBrands = techGoodBrands;
	}

	public void setTechId(long techId) {
		this.techId = techId;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVehicleOwner(CarHelpVehicleOwner vehicleOwner) {
		this.vehicleOwner = vehicleOwner;
	}
}
