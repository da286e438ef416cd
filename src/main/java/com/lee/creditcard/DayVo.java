package com.lee.creditcard;

import java.util.ArrayList;

/**
 * One cell of Main_cal's month grid: the day number ("" for a blank cell), the holiday name, if
 * any, and the day's totals.
 */
public class DayVo {
	private String day;
	private String holiday;
	private ArrayList<ScheduleVo> scheduleList;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getHoliday() {
		return holiday;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public ArrayList<ScheduleVo> getScheduleList() {
		return scheduleList;
	}

	public void setScheduleList(ArrayList<ScheduleVo> scheduleList) {
		this.scheduleList = scheduleList;
	}
}
