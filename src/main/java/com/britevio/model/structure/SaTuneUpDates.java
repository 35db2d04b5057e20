/*
 * Mutable holder pairing a Date with a tune-up label and a second date-related value kept as a
 * String. Every field starts null, and the getters return the stored references.
 */
package com.britevio.model.structure;

import java.util.Date;

public class SaTuneUpDates {
	private Date Date;
	private String TuneUpLabel;
	private String DatePre90;
	
	public Date getDate() {
		return Date;
	}
	public void setDate(Date date) {
		Date = date;
	}
	public String getTuneUpLabel() {
		return TuneUpLabel;
	}
	public void setTuneUpLabel(String tuneUpLabel) {
		TuneUpLabel = tuneUpLabel;
	}
	public String getDatePre90() {
		return DatePre90;
	}
	public void setDatePre90(String datePre90) {
		DatePre90 = datePre90;
	}
}
