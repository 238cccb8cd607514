package com.norvedex.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Last credit-card repayment, kept by ORMLite in the table "CreditCardPaymentsResult": date, trace,
 * card holder, the credit card repaid, the debit card paid from and the amount.
 */
@DatabaseTable(tableName = "CreditCardPaymentsResult")
public class CreditCardPaymentsResult {

	@DatabaseField(generatedId = true)
	private int index;
	@DatabaseField
	private String date;
	@DatabaseField
	private String trace;
	@DatabaseField
	private String name;
	@DatabaseField
	private String creditCard;
	@DatabaseField
	private String debitCard;
	@DatabaseField
	private String amount;

	public void setDate(String date) {
		this.date = date;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreditCard(String creditCard) {
		this.creditCard = creditCard;
	}

	public void setDebitCard(String debitCard) {
		this.debitCard = debitCard;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
