/*
 * Empty activity that only calls the base onCreate and sets no content view.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.os.Bundle;

public class CreateProposalStep1new extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
