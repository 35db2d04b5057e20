package com.britevio.model.structure;

/**
 * Service agreement row where the date is held as a string, paired with a flexible-date count and
 * a date type.
 */
public class ServAgr {
	private String  Date;
	/**
	 * Defaults to 0 until set, since it is a primitive int.
	 */
	private int FlexibleDateNum;
	private String DateType;
	private String TuneUpLabel;
	/**
	 * @return the date
	 */
	public String getDate() {
		return Date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		Date = date;
	}
	/**
	 * @return the flexibleDateNum
	 */
	public int getFlexibleDateNum() {
		return FlexibleDateNum;
	}
	/**
	 * @param flexibleDateNum the flexibleDateNum to set
	 */
	public void setFlexibleDateNum(int flexibleDateNum) {
		FlexibleDateNum = flexibleDateNum;
	}
	/**
	 * @return the dateType
	 */
	public String getDateType() {
		return DateType;
	}
	/**
	 * @param dateType the dateType to set
	 */
	public void setDateType(String dateType) {
		DateType = dateType;
	}
	/**
	 * @return the tuneUpLabel
	 */
	public String getTuneUpLabel() {
		return TuneUpLabel;
	}
	/**
	 * @param tuneUpLabel the tuneUpLabel to set
	 */
	public void setTuneUpLabel(String tuneUpLabel) {
		TuneUpLabel = tuneUpLabel;
	}
	

}
