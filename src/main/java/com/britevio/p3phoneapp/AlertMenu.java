/*
 * Collects menu entries in insertion order; getItems returns the live list, so later add calls
 * show through it.
 */
package com.britevio.p3phoneapp;

import java.util.ArrayList;

class AlertMenu {

	public AlertMenu() {
	}
	
	ArrayList<AlertMenuItem> item = new ArrayList<AlertMenuItem>();
	
	public void add(int id,String title,AlertMenuType type) {
		item.add(new AlertMenuItem(id, title, type));
	}
	
	public ArrayList<AlertMenuItem> getItems() {
		return item;
	}
}
