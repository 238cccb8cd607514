package com.norvedex.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Number of offline (qPBOC) flows the reader still holds, kept as the one row of the table
 * "QpbocTradeCount"; the helpers replace the row on every change.
 */
@DatabaseTable(tableName = "QpbocTradeCount")
public class QpbocTradeCount {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
