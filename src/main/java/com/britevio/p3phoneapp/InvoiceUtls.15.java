package com.britevio.p3phoneapp;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class InvoiceUtls {

	// Stores the tag relation and its log entry in the local database.
	public static void addTagsToDB(Context mContext,JSONObject tagObject, String ModulePrimaryID, String ModulePrimaryUUID, String Module) {

		try {


			// Each call creates a fresh relation UUID, so adding the same tag twice yields two
			// relation rows and two log rows.
			String TagRelationUUID = UUID.randomUUID().toString();
			ContentValues cv = new ContentValues();
			cv.put("ID", 0);
			cv.put("TagRelationID", TagRelationUUID);
			cv.put("Module", Module);

			cv.put("TagID", tagObject.getString("ID"));
			cv.put("ModulePrimaryID", ModulePrimaryID);
			cv.put("ModulePrimaryUUID", ModulePrimaryUUID);
			cv.put("DealerID", Dealer.getInstance(mContext).getID());
			cv.put("CreatedDate", getCurrentDateTime());
			cv.put("EditedDate", getCurrentDateTime());
			cv.put("AddByID", Technician.getInstance(mContext).getID());
			cv.put("AddByUName", Technician.getInstance(mContext).getName());
			// WebSyncFlag 0 on both rows marks them as not yet sent to the server.
			cv.put("WebSyncFlag", 0);
			Utls.getDbObject(mContext).insert("hvac_tag_relation", "", cv);

			ContentValues cvLOg = new ContentValues();
			cvLOg.put("ID", 0);
			cvLOg.put("LogUUID", UUID.randomUUID().toString());
			cvLOg.put("DealerID", Dealer.getInstance(mContext).getID());
			cvLOg.put("TagID", tagObject.getString("ID"));
			cvLOg.put("Module", Module);
			cvLOg.put("ModulePrimaryID", ModulePrimaryID);
			cvLOg.put("ModulePrimaryUUID", ModulePrimaryUUID);
			cvLOg.put("LogComment", "");
			cvLOg.put("UserID", Technician.getInstance(mContext).getID());
			cvLOg.put("CreatedDate", getCurrentDateTime());
			cvLOg.put("EditedDate", getCurrentDateTime());
			cvLOg.put("WebSyncFlag", 0);

			Utls.getDbObject(mContext).insert("hvac_tag_relation_log", "", cvLOg);

		} catch (Exception e) {
			e.printStackTrace();
		}


}

	public static Bundle getDefaultDiagnosticDetails(Context mContext) {

		return null;
	}

 // Underlines every occurrence of strUnderline; the correction factors adjust the start index and span length.
 public static void setUnderLineText(TextView mText , String strUnderline, int correctionFactorText1, int correctionFactorText2) {
			String fullText = mText.getText().toString();
			int index = fullText.indexOf(strUnderline, 0) - correctionFactorText1;
			int textLength = strUnderline.length() + correctionFactorText2;

			final SpannableString mString = new SpannableString(mText.getText());

			int currParsePosition = 0;
			// The loop is skipped entirely when the corrected first index is exactly -1, so a
			// correction factor can suppress all underlining; inside the loop the raw match index
			// is used and correctionFactorText1 no longer applies.
			while (currParsePosition < fullText.length() && index != -1) {
				index = fullText.indexOf(strUnderline, currParsePosition);
				if (index == -1) {
					break;
				}

				UnderlineSpan mSpan = new UnderlineSpan();
				// The span length includes correctionFactorText2, so a positive value near the end
				// of the text can push the end past the string length and setSpan will throw.
				mString.setSpan(mSpan, index, index + textLength,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mText.setText(mString, TextView.BufferType.SPANNABLE);
				// Advancing by one rather than by the match length lets overlapping occurrences
				// each get their own span.
				currParsePosition = index + 1;
			}
	
	}
 public static class DateComparator implements Comparator<SaTuneUpDates>{

		@Override
		public int compare(SaTuneUpDates lhs, SaTuneUpDates rhs) {
			
			Date d1=null, d2=null;
			try
			{
			 d1= lhs.getDate();
			 d2=rhs.getDate();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Dates compare ascending; when either date is null or getDate throws, the pair counts
			// as equal, so such entries keep no defined order.
			if(d1!=null && !(d1.before(d2)) && d1.after(d2))
			{
				return 1;
			}
			
			
			else if(d1!=null && !(d1.after(d2)) && d1.before(d2))
			{
				return -1;
			}
			return 0;
			
		}
	 
	 }

}
