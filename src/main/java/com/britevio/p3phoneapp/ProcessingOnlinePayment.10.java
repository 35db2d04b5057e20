package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import com.britevio.ppp.interfaces.SimpleCallback;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProcessingOnlinePayment extends Activity implements Runnable,
		SimpleCallback<Integer, String, Object> {

	String merchantTransactionID;
	BroadcastReceiver broadcastReceiver;
	String error = "";
	String InvoiceID = "";
	String CustomerID = "";
	/**
	 * The default of 1 sends a run down the payment-completed path unless a different term is set.
	 */
	int BillingTermID = 1;
	String transportKey = "";
	String CCCVVNumber;
	
	/**
	 * Checks a finished card transaction by its merchant transaction ID through the reporting
	 * service. It saves the payment and sends the invoice mail when approved, and otherwise shows
	 * the failure.
	 */
	class cayanIDTEchReportingCall extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			Bundle merchantDetails = InvoiceUtls
					.getMerchantDetails(ProcessingOnlinePayment.this);
			if (merchantDetails == null){
				error = "No merchant details. Plese contact your site admin"; 
				setPaymentFailedUIThread();
			}
			
			String MerchantName = merchantDetails.getString("MerchantName");
			String MerchentKey = merchantDetails.getString("MerchantKey");
			String SiteID = merchantDetails.getString("MerchantSiteID");
			
			String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><TransactionsByTransactionId xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/Reports/\"><merchantName>"+MerchantName+"</merchantName><merchantSiteId>"+SiteID+"</merchantSiteId><merchantKey>" +
					MerchentKey+ "</merchantKey><merchantTransactionId>"+merchantTransactionID+"</merchantTransactionId></TransactionsByTransactionId></soap:Body></soap:Envelope>";

			HttpPost posterror = new HttpPost("https://ps1.merchantware.net/Merchantware/ws/TransactionHistory/v4/Reporting.asmx");
			
			String res = null;
			
			try {
				// The entity is encoded as UTF-8 to match the charset declared in the Content-Type
				// header and the XML prolog.
				StringEntity postEntity = new StringEntity(xmlString, "UTF-8");
				posterror.setHeader("Content-Type", "text/xml;charset=UTF-8");
				posterror.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/merchantware/40/Reports/TransactionsByTransactionId");
				posterror.setEntity(postEntity);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(posterror);
				HttpEntity httpEntity = response.getEntity();
				res = EntityUtils.toString(httpEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			// A null result means the request threw or returned nothing. The failure is then shown
			// with whatever message is already in error.
			if (result != null) {
				XMLParser parser = new XMLParser();
				
				// Only the first TransactionReference4 is read. A reply with none is reported as a
				// gateway timeout, not as a decline.
				NodeList elementsByTagName = parser.getDomElement(result).getElementsByTagName("TransactionReference4");
				
				if(elementsByTagName.getLength() > 0)
				{
					Element item = (Element) elementsByTagName.item(0);
					String approvalStatus = parser.getValue(item, "ApprovalStatus");
					// The match is exact and case-sensitive. Any other status, including an empty
					// one, takes the failure path with the gateway's own ErrorMessage.
					if(approvalStatus.equals("APPROVED"))
					{
						String amount = parser.getValue(item, "Amount");
						String cardHolder = parser.getValue(item, "Cardholder");
						String accountNo = parser.getValue(item, "CardNumber");
						
						// The card number and cardholder come from the gateway report, not from
						// local input.
						savePaymentData("",accountNo,cardHolder,amount);
						sendInvoiceEmail();
					}
					else
					{
						error = parser.getValue(item, "ErrorMessage");
						setPaymentFailedUIThread();
					}
				}
				else
				{
					error = "Payment Gateway Timeout"; 
					setPaymentFailedUIThread();
				}
				
				
			}
			else
			{
				
				setPaymentFailedUIThread();
			}

		}

	}

	/**
	 * Syncs the invoice data, sends the invoice mail when needed and then
	 * updates the payment or order status.
	 */
	public class DownloadAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			int EMAIL_FLAG = 0;
			int DoNotEmail = 0;
			// Both flags start at 0, so a missing invoice row leaves the mail eligible, while a
			// missing customer row means no mail is sent.
			SQLiteDatabase db = openOrCreateDatabase("hvac",
					SQLiteDatabase.OPEN_READWRITE, null);
			
			String Query = "SELECT EmailSendFlag FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
			Log.i("hvac-InvoiceID", "InvoiceID" + InvoiceID);
			Cursor masterCusrsor = db.rawQuery(Query, new String[] { String.valueOf(InvoiceID) });

			if (masterCusrsor.moveToFirst()) {
				EMAIL_FLAG = masterCusrsor.getInt(masterCusrsor
						.getColumnIndex("EmailSendFlag"));
			}
			masterCusrsor.close();

			Query = "SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?";

			Cursor cursor = db.rawQuery(Query, new String[] { String.valueOf(CustomerID) });

			// On a fresh cursor moveToNext reaches the first row, just as moveToFirst does above;
			// only that row is read.
			if (cursor.moveToNext()) {
				DoNotEmail = cursor.getInt(cursor
						.getColumnIndex("DoNotEmail"));
			}
			
			cursor.close();
			
			// The database is closed before the sync and mail calls, so nothing here holds it open
			// during that network work.
			db.close();
			
			// The delete log and the customer data are synced on every run, whether or not a mail
			// goes out.
			SynchUtls synchUtls = new SynchUtls(ProcessingOnlinePayment.this,
					"Invoice", InvoiceID);
			synchUtls.synchDeleteLog();
			synchUtls.synchCustomerSpecificData(CustomerID, 1);
			
			// The mail goes out only if it was not sent before and the customer's email flag is 1 or 3
			if (EMAIL_FLAG == 0) {

				if (DoNotEmail == 1 || DoNotEmail==3) {

					synchUtls.sendMail("invoice",
							CustomerID, InvoiceID);

				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(String unused) {

			// A billing term of 1 ends in the payment-completed status; every other value ends in
			// the order-completed status.
			if(BillingTermID == 1)
				setPaymentCompletedStatus();
			else
				setOrderCompletedStatus();
		}
	}

	/**
	 * Looks up a device transaction by transportKey through the Genius reporting service. The
	 * broadcast receiver is released whichever way the result goes.
	 */
	class cayanGeniusMiniReportingCall extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			Bundle merchantDetails = InvoiceUtls
					.getMerchantDetails(ProcessingOnlinePayment.this);
			if (merchantDetails == null){
				error = "No merchant details. Plese contact your site admin"; 
				setPaymentFailedUIThread();
			}
			
			String MerchantName = merchantDetails.getString("MerchantName");
			String MerchentKey = merchantDetails.getString("MerchantKey");
			String SiteID = merchantDetails.getString("MerchantSiteID");
			
			String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><DetailsByTransportKey xmlns=\"http://schemas.merchantwarehouse.com/genius/10/Reporting\"><Name>"+MerchantName+"</Name><SiteID>"+SiteID+"</SiteID><Key>" +
					MerchentKey+ "</Key><TransportKey>"+transportKey+"</TransportKey></DetailsByTransportKey></soap:Body></soap:Envelope>";
			
			
			HttpPost posterror = new HttpPost("https://genius.merchantware.net/v1/Reporting.asmx");

			
			String res = null;
			
			try {
				StringEntity postEntity = new StringEntity(xmlString, "UTF-8");
				posterror.setHeader("Content-Type", "text/xml;charset=UTF-8");
				posterror.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/genius/10/Reporting/DetailsByTransportKey");
				posterror.setEntity(postEntity);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(posterror);
				HttpEntity httpEntity = response.getEntity();
				res = EntityUtils.toString(httpEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			XMLParser parser = new XMLParser();
			
			NodeList elementsByTagName = parser.getDomElement(result).getElementsByTagName("DetailsByTransportKeyResult");
			
			Element item = (Element) elementsByTagName.item(0);
			
			String status = parser.getValue(item, "Status");
			// Only an exact "APPROVED" counts. Every other status is shown as a gateway timeout.
			if(status.equals("APPROVED"))
			{
				String totalAmountApproved = parser.getValue(item, "TotalAmountApproved");
				
				// This reply gives only the total approved amount, so the card fields are saved
				// empty.
				savePaymentData("", "", "", totalAmountApproved);
				// Unregistering happens on both branches, before the mail or failure step, so the
				// receiver is released once per lookup.
				unregisterReceiver(broadcastReceiver);
				sendInvoiceEmail();
			}
			else
			{
				error = "Payment Gateway Timeout"; 
				unregisterReceiver(broadcastReceiver);
				setPaymentFailedUIThread();
			}
			

			

		}

	}

	/**
	 * Boards the card used in an earlier transaction into the vault, using the token passed as the
	 * first parameter. It stores the returned vault token against the customer and invoice.
	 */
	class saveGeniusMiniCardDetailsInCayan extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			Bundle merchantDetails = InvoiceUtls
					.getMerchantDetails(ProcessingOnlinePayment.this);
			if (merchantDetails == null){
				error = "No merchant details. Plese contact your site admin"; 
				setPaymentFailedUIThread();
			}
			
			String MerchantName = merchantDetails.getString("MerchantName");
			String MerchentKey = merchantDetails.getString("MerchantKey");
			String SiteID = merchantDetails.getString("MerchantSiteID");
			
			String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
					"<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">" +
					"<soap:Body>" +
					"<BoardCard xmlns=\"http://schemas.merchantwarehouse.com/merchantware/v45/\">" +
					"<Credentials>" +
					"<MerchantName>"+MerchantName+"</MerchantName>" +
					"<MerchantSiteId>"+SiteID+"</MerchantSiteId>" +
					"<MerchantKey>" +
				MerchentKey+ "</MerchantKey>" +
				"</Credentials>" +
				"<PaymentData>" +
				"<Source>PreviousTransaction</Source>" +
				"<Token>"+params[0]+"</Token>" +
				"</PaymentData>" +
				"</BoardCard>" +
			
				"</soap:Body></soap:Envelope>";
			
			HttpPost posterror = new HttpPost("https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v45/Credit.asmx");

			
			String res = null;
			
			try {
				StringEntity postEntity = new StringEntity(xmlString, "UTF-8");
				posterror.setHeader("Content-Type", "text/xml;charset=UTF-8");
				// The SOAPAction must name the same operation as the body element, here BoardCard.
				posterror.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/merchantware/v45/BoardCard");
				posterror.setEntity(postEntity);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(posterror);
				HttpEntity httpEntity = response.getEntity();
				res = EntityUtils.toString(httpEntity);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			XMLParser parser = new XMLParser();
			
			NodeList elementsByTagName = parser.getDomElement(result).getElementsByTagName("BoardCardResult");
			
			Element item = (Element) elementsByTagName.item(0);
			
			String vaultToken = parser.getValue(item, "VaultToken");
			// An empty vault token saves nothing and changes no screen state, so a boarding
			// failure is silent here.
			if(!vaultToken.isEmpty())
			{
				InvoiceUtls.saveBoardedCreditCardDetails(ProcessingOnlinePayment.this, CustomerID, "", "", vaultToken, CCCVVNumber, InvoiceID, "", "", 1);
			}
			

		}

	}

}
