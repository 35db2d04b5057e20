/*
 * Sync screen constants whose toString returns a two-letter code, e.g. MAIN_SYNCH gives "MS".
 */
package com.britevio.p3phoneapp;

public enum SynchPage {
	MAIN_SYNCH("MS"),CUSTOMER_LIST_SYNCH("CL"), CUSTOMER_DETAILS_SYNCH("CS"),SCHEDULE_LIST_SYNCH("SD");
	
	private String stringValue;
	SynchPage(String toString) {
        stringValue = toString;
    }
	
	@Override
    public String toString() {
        return stringValue;
    }
}
