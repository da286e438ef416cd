/*
 * Holds one row for YearListAdapter2: a date and an incoming and an outgoing amount, all stored as
 * strings ready for display. The setters let a row be changed after it is built.
 */
package com.lee.creditcard;

public class YearListDTO2 {
	private String ddate;
	private String inamount;
	private String outamount;
	
	public YearListDTO2(String date, String inamount, String outamount) {
		this.ddate = date;
		this.inamount = inamount;
		this.outamount = outamount;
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
	
	public String getOutamount() {
		return outamount;
	}
	
	public void setOutamount(String outamount) {
		this.outamount = outamount;
	}

}
