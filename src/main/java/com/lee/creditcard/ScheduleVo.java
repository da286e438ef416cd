package com.lee.creditcard;

/**
 * One total in a calendar cell: the use_info type and its display text, e.g. " 12,345(3)".
 */
public class ScheduleVo {
	private String type;
	private String amount;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
