/*
 * Static about page shown under a tab bar. onCreate inflates the layout, sets up the tabs, builds
 * a WebView in code from an inline HTML string and appends it to the about_us container. Both
 * onCreate and onRestart call checkTodayLogin, which compares the last login date stored in the
 * local config table with today's date. When they differ it starts the login screen, so returning
 * to this page on a later day sends the user back through login.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.britevio.ppp.activity.LoginActivity;

import java.util.Calendar;

public class AboutUs extends Activity { //definition of class AboutUs
	LinearLayout about_us;
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
		// Checks again on each return from the background, because onCreate does not run again for
		// an activity that was only stopped.
		checkTodayLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		TabUtls tabs = new TabUtls(this);
		tabs.setGradient(0xff7f7f7f, 0xff3f3f3f);
    	tabs.setTabs(R.id.welcome_tab5);
    	
    	// Runs before the page content is built; startActivity only queues the login screen, so
    	// the rest of onCreate still completes.
    	checkTodayLogin();
    	
		about_us = (LinearLayout) findViewById(R.id.about_us);
		// The WebView is created here rather than declared in the layout, so it only appears once
		// addView below attaches it.
		WebView webView = new WebView(this);
		
		// loadData takes the markup as an inline string with its MIME type and encoding; the empty
		// div adds a small gap above the text.
		webView.loadData("<div style='height:10px;'></div>"
				+ "<div style='color:#000000;'>"
				+ "Summit Trade Software is a full service Internet marketing and software company that provides solutions specifically for the HVAC industry.  Our motto is to \"help contractors use technology to grow their businesses\".  Since 2009, Summit Trade Software have helped dealers, wholesalers/distributors and manufacturers in the HVAC industry grow their businesses using Internet technology.  Specifically, we have helped hundreds of clients establish a web presence, advertise online and obtain that ever important #1 search engine ranking for local service."
				+ "<br><br>"
				+ "In 2011, Summit Trade Software acquired Brightline Rates, Inc and quickly established its flagship product, a flat rate pricing system named Brightline Rates.  The Brightline Rates system is unlike other flat rate pricing system in that it simplifies pricing and helps promote service agreements.  Staying true to our motto, Summit Trade Software took the hard copy book concept, applied the latest technology and transformed the book in to an iPad application."
				+ "<br><br>"
				+ "The iPad application launched at the AHR Expo in Chicago, January 2012. With the iPad application and web administration module, Dealers have never been in more control of their flat rate pricing system.  The iPad application has turned the Brightline Rates System into a first class sales tool that will help any technician explain common repairs, sell service agreements and upsell Indoor Air Quality and other enhancements."
				+ "<br><br>"
				+ "To learn more about all of the products and services offered by Summit Trade Software, please visit the website - <a href='http://www.summittradesoftware.example/'>www.summittradesoftware.example.</a>  Please subscribe to the free newsletter to be kept abreast of the latest trends in marketing, technology and HVAC products."
				+ "</div>", "text/html", "utf-8");
		about_us.addView(webView);
	}
	
	public void checkTodayLogin() {
		// Opens a new helper for each check and closes it once the config value is read, so no
		// database handle is held between calls.
		TestAdapter mDbHelper = new TestAdapter(AboutUs.this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        
        Cursor cursor = mDbHelper.getConfig();
    	// Reads LastLoginDate from the config cursor's current row; the comparison below only
    	// matches if it was stored in the same unpadded month/day/year form.
    	String date = cursor.getString(cursor.getColumnIndex("LastLoginDate"));
    	cursor.close();
    	
    	mDbHelper.close();
		
		Calendar c = Calendar.getInstance();
    	int cyear = c.get(Calendar.YEAR);
    	// Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, so a
    	// single-digit month is written as one digit.
    	String currendate = (c.get(Calendar.MONTH)+ 1) + "/" + c.get(Calendar.DATE)  + "/" + cyear;
    	
    	// Exact string comparison: any difference in format, not only a different day, triggers
    	// the login screen.
    	if(!date.equals(currendate)){
    		// This activity is not finished, so it stays in the back stack behind the login
    		// screen.
    		Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
    	}
	}
}
