/*
 * Holds a single TextView reference, named title.
 */
package com.britevio.p3phoneapp;

import android.widget.TextView;

class ViewHolder {
	TextView title;

}
