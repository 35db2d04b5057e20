/*
 * Runs SynchUtls.updateInoivceProposalCounter for the stored dealer and technician IDs on a
 * background thread. Execute arguments are ignored, nothing is published, and doInBackground
 * always returns null.
 */
package com.britevio.control.util;

import android.content.Context;
import android.os.AsyncTask;

import com.britevio.p3phoneapp.SynchUtls;

public class UpdateInovoiceProposalCounter extends AsyncTask<String, String, String> 
{
	
	String technicianID = "";
	String dealerID="";
	Context context;

	

	public UpdateInovoiceProposalCounter(Context context,String TechnicianID,String DealerID) 
	{
		this.technicianID=TechnicianID;
		this.dealerID=DealerID;
		this.context = context;
		
	}

	@Override
	protected String doInBackground(String... params) 
	{
		new SynchUtls().updateInoivceProposalCounter(dealerID,technicianID,context);
		return null;

	}

	

}
