package com.lee.creditcard;

/**
 * One row of Card_Use_chart's list: a picture, a card name and its year total as display text.
 */
public class UseListDTO {
	private int picture;
	private String name;
	private String amount;

	public UseListDTO(int picture, String name, String amount) {
		this.picture = picture;
		this.name = name;
		this.amount = amount;
	}

	public int getPicture() {
		return picture;
	}

	public String getName() {
		return name;
	}

	public String getAmount() {
		return amount;
	}
}
