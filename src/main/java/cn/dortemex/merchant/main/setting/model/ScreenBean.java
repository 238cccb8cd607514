/*
 * Serializable holder for a file name, file path, order number, start time and an integer tag, all
 * plain fields with getters and setters.
 */
package cn.dortemex.merchant.main.setting.model;

import java.io.Serializable;

public class ScreenBean implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java from deriving one from the class shape, so compatible
	 * field edits don't break reading previously serialized instances.
	 */
	private static final long serialVersionUID = 588623663921477455L;
	private String filename;
	private String orderNo;
	private String starttime;
	private String filepath;
	private int tag;

	public ScreenBean() {

	}

	/**
	 * Sets only the file fields and the tag; orderNo and starttime stay null until their setters
	 * run.
	 */
	public ScreenBean(String filename, String filepath,int tag) {
		this.filename = filename;
		this.filepath = filepath;
		this.tag=tag;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
