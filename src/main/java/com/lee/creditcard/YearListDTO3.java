/*
 * Holds one row made of a date and a single amount, both stored as display strings. It is the same
 * as YearListDTO2 without the outgoing value.
 */
package com.lee.creditcard;

public class YearListDTO3 {
	private String ddate;
	private String inamount;
	
	public YearListDTO3(String date, String inamount) {
		this.ddate = date;
		this.inamount = inamount;
	}
	
	public String getDate() {
		return ddate;
	}
	
	public void setDate(String date) {
		this.ddate = date;
	}
	
	public String getInamount() {
		return inamount;
	}
	
	public void setInamount(String inamount) {
		this.inamount = inamount;
	}
}
