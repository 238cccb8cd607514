/*
 * Holds one car brand as fastjson reads it from JSON, and it can be passed through Java
 * serialization. Identity rests only on the numeric id, so sets and lookups treat two objects with
 * the same id as one brand. positionTag starts at -1 and isGoodAtBrand starts at false until they
 * are set.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class CarBrandSimpleModel implements Serializable {

	/**
	 * Equality looks only at id and ignores names, URLs and flags. For example, two objects with
	 * id 7 are equal even if one has positionTag 3 and the other has -1.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof CarBrandSimpleModel && id == ((CarBrandSimpleModel) obj).id;
	}

	@Override
	public int hashCode() {
		// Returns the id itself, which matches equals, so equal brands fall into the same hash
		// bucket.
		return id;
	}

	/**
	 * id
	 */
	private int id;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 图标地址
	 */
	private String imageUrl;


	private String webImageUrl;
	/**
	 * 描述
	 */
	private String description;

	/**
	 * 位置标记 默认-1
	 */
	private int positionTag = -1;
	/**
	 * 是否是擅长品牌 默认false
	 */
	private boolean isGoodAtBrand;

	/**
	 * fastjson reads and writes this field under the JSON key letter rather than sortLetters.
	 */
	@JSONField(name = "letter")
	private String sortLetters;

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public int getPositionTag() {
		return positionTag;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public String getWebImageUrl() {
		return webImageUrl;
	}

	public boolean isGoodAtBrand() {
		return isGoodAtBrand;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsGoodAtBrand(boolean goodAtBrand) {
		isGoodAtBrand = goodAtBrand;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPositionTag(int positionTag) {
		this.positionTag = positionTag;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setWebImageUrl(String webImageUrl) {
		this.webImageUrl = webImageUrl;
	}
}
