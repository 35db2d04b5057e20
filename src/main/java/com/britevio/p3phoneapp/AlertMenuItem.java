/*
 * Plain menu entry holding an id, a title and a type, which defaults to TEXT.
 */
package com.britevio.p3phoneapp;

class AlertMenuItem {

	int id = 0;
	String title = "";
	AlertMenuType type = AlertMenuType.TEXT;
	
	public AlertMenuItem(int id,String title,AlertMenuType type) {
		this.id = id;
		this.title = title;
		this.type = type;
	}
}
