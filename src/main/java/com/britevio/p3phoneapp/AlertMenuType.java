/*
 * Menu item kinds; TEXT, the only constant, is also AlertMenuItem's default.
 */
package com.britevio.p3phoneapp;

enum AlertMenuType {
	TEXT,
}
