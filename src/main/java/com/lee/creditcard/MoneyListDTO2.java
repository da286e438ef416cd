/*
 * Holds one displayed row of Mon_list: an icon drawable id, the database _id, a type tag ("uu" or
 * "ss") and three display strings. The card_name field holds the full line Mon_list builds, card
 * name plus title and amount. All fields are mutable through setters.
 */
package com.lee.creditcard;

public class MoneyListDTO2 {
	private int picture;
	private int iid;
	private String type;
	private String card_name;
	private String ddate;
	private String note2;

	public MoneyListDTO2(int picture, int iid, String type, String card_name, String ddate, String note2) {
		this.picture = picture;
		this.iid = iid;
		this.type = type;
		this.card_name = card_name;
		this.ddate = ddate;
		this.note2 = note2;
	}

	public int getPicture() {
		return picture;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	public int getIid() {
		return iid;
	}

	public void setIid(int iid) {
		this.iid = iid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCard() {
		return card_name;
	}

	public void setCard(String card_name) {
		this.card_name = card_name;
	}

	public String getDate() {
		return ddate;
	}

	public void setDate(String ddate) {
		this.ddate = ddate;
	}

	public String getNote() {
		return note2;
	}

	public void setNote(String note2) {
		this.note2 = note2;
	}

}
