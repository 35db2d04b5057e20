package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProcessingOnlinePayment extends Activity implements Runnable,
		SimpleCallback<Integer, String, Object> {

	int numDots = 1;
	TextView tvPaymentStatus;
	Thread mThread = null;

	boolean isSwiped = false;

	String CCNumber, CCName, CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber,
			CollectedBy;
	String CCSignature = "";
	String error = "";
	String InvoiceID = "";
	float savings = 0, totalAmount = 0;
	boolean isDownPayment = false;
	float Amount = 0;
	boolean isGeniusMini = false;
	boolean isEcrypt = false;
	boolean isEcryptReader = false;
	boolean isGeniusWireless = false;
	
	int ReviewRequestSendType = 0;
	public void dotAnimation() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					
					String dotsText;
					
					switch (numDots) {
					case 1:
						dotsText = ".";
						break;

					case 2:
						dotsText = "..";
						break;

					case 3:
						dotsText = "...";
						break;

					default:
						dotsText = "";
						numDots = 0;
						break;
					}
					tvPaymentStatus.setText("PLEASE WAIT" + dotsText);
					numDots += 1;
					
				} catch (Exception e) {
				}
			}
		});

	}

	public void stopThread(Thread theThread) {
		if (theThread != null) {
			theThread.interrupt();
		}
	}

	public synchronized void run() {
		if (!mThread.isInterrupted()) {
			if (isGeniusMini) {
				cayanGeniusMini(true);
			} else if (isGeniusWireless) {
				cayanGeniusMini(false);
			} else if (isEcrypt) {
				creditCardEcrypt();
			} else if (isEcryptReader) {
				creditCardEcryptReader();
			} else {
				if (isSwiped) {
					Log.i("isSwiped", "isSwiped yes");
					creditCardSwipedv45();
				} else {
					Log.i("isSwiped", "isSwiped no");
					creditCardKeyedv45();
				}
			}
		}
	}

	public void creditCardKeyed() {
		Bundle B = InvoiceUtls.getMerchantDetails(this);
		if (B == null) {
			error = "No merchant details. Plese contact your site admin";
			setPaymentFailedUIThread();
		} else {
			SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
					null);
			String selectQuery = "SELECT InvoiceNo,InvoiceID,LocationID,CustomerID,CustomerName,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
			Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(InvoiceID) });
			if (c.moveToFirst()) {
				String InvoiceNo = c.getString(c.getColumnIndex("InvoiceNo"));
				String customerID = c.getString(c.getColumnIndex("CustomerID"));
				String customerName = c.getString(c.getColumnIndex("CustomerName"));
				String streetAddress = c.getString(c.getColumnIndex("Street1"));
				String Zip = c.getString(c.getColumnIndex("Zip"));
				String locationID = c.getString(c.getColumnIndex("LocationID"));

				String CCAmount = String.valueOf(Amount);

				float totalAmount = InvoiceUtls.getTotalAmount(this, InvoiceID);
				float downPayment = InvoiceUtls.getDownPayment(this, InvoiceID);
				if (isDownPayment == false) {
					CCAmount = String.valueOf(totalAmount - downPayment);
				}
				
				// Cayan gets a shortened invoice number; the logs keep the full one
				String cayanInvoiceNo = InvoiceNo;
				if(InvoiceNo.length()>8){
					cayanInvoiceNo = InvoiceUtls.trimInvoiceNoForCayan(InvoiceNo);
				}
				
				String expiryYear = CCExpiryDateYear;
				if(CCExpiryDateYear.length() == 4){
					expiryYear = CCExpiryDateYear.substring(2);
				}
				
				String cc = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><SaleKeyed xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/\"><merchantName>"
						+ B.getString("MerchantName")
						+ "</merchantName><merchantSiteId>"
						+ B.getString("MerchantSiteID")
						+ "</merchantSiteId><merchantKey>"
						+ B.getString("MerchantKey")
						+ "</merchantKey><invoiceNumber>"+cayanInvoiceNo+"</invoiceNumber><amount>"
						+ CCAmount
						+ "</amount><cardNumber>"
						+ CCNumber
						+ "</cardNumber><expirationDate>"
						+ CCExpiryDateMonth
						+ expiryYear
						+ "</expirationDate><cardholder>"
						+ CCName
						+ "</cardholder><cardSecurityCode>"
						+ CCCVVNumber
						+ "</cardSecurityCode>"
						+"<forceDuplicate>true</forceDuplicate>"
						+"<registerNumber></registerNumber><merchantTransactionId></merchantTransactionId></SaleKeyed></soap:Body></soap:Envelope>";
				HttpPost httpPost = new HttpPost(
						"https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v4/CreditIDTechEnhanced.asmx?op=SaleKeyed");
				

				try {
					StringEntity entity = new StringEntity(cc, "UTF-8");
					httpPost.setHeader("Content-Type",
							"text/xml;charset=UTF-8");
					httpPost.setHeader(
							"SOAPAction",
							"http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/SaleKeyed");
					httpPost.setEntity(entity);
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse response = httpClient.execute(httpPost);

					int logDealerID = Dealer.getInstance(this).getID();
					int logTechID = Technician.getInstance(this).getID();
					String logInvoiceID = InvoiceID;
					String cDate = InvoiceUtls.getCurrentDateTime();
					String logInput = maskXmlElements(cc, "merchantKey", "cardNumber", "cardSecurityCode");
					String logOutput = "";
					createRetrofitSentCayanTransactionLog(logDealerID,logTechID,customerID,locationID,logInvoiceID,InvoiceNo,"Request","App",cDate,logInput,logOutput,CCAmount,customerName);

					String ress = org.apache.http.util.EntityUtils
							.toString(response.getEntity());

					if (ress == null) {
						db.close();
						error = "No response for your request";
						setPaymentFailedUIThread();
						return;
					} else {

						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(ress); // retrieve
																	// doc
																	// object
																	// from the
																	// response
																	// string
						NodeList nl = doc.getElementsByTagName("SaleKeyedResult"); // gives
																					// children
																					// from
																					// doc
																					// element
						Element e = (Element) nl.item(0); // retrieve the
															// element object
															// from the output
															// of XML nodelist
						String Amount = parser.getValue(e, "Amount").toString();
						String ApprovalStatus = parser.getValue(e,
								"ApprovalStatus").toString();
						String AuthorizationCode = parser.getValue(e,
								"AuthorizationCode").toString();
						String AvsResponse = parser.getValue(e, "AvsResponse")
								.toString();
						String Cardholder = parser.getValue(e, "Cardholder")
								.toString();
						String CardNumber = parser.getValue(e, "CardNumber")
								.toString();
						String CardType = parser.getValue(e, "CardType")
								.toString();
						String CvResponse = parser.getValue(e, "CvResponse")
								.toString();
						String EntryMode = parser.getValue(e, "EntryMode")
								.toString();
						String ErrorMessage = parser.getValue(e,
								"ErrorMessage").toString();
						String ExtraData = parser.getValue(e, "ExtraData")
								.toString();
						String InvoiceNumber = parser.getValue(e,
								"InvoiceNumber").toString();
						String Token = parser.getValue(e, "Token").toString();
						String TransactionDate = parser.getValue(e,
								"TransactionDate").toString();
						String TransactionType = parser.getValue(e,
								"TransactionType").toString();

						logDealerID = Dealer.getInstance(this).getID();
						logTechID = Technician.getInstance(this).getID();
						logInvoiceID = InvoiceID;
						cDate = InvoiceUtls.getCurrentDateTime();
						logInput = ress.toString();
						logOutput = ApprovalStatus;
						createRetrofitSentCayanTransactionLog(logDealerID,logTechID,customerID,locationID,logInvoiceID,InvoiceNo,"Response","App",cDate,logInput,logOutput,Amount,customerName);

						String PGatewayResponse = "({Device = Android;Amount = "
								+ Amount
								+ ";ApprovalStatus = "
								+ ApprovalStatus
								+ ";AuthorizationCode = "
								+ AuthorizationCode
								+ ";AvsResponse = "
								+ AvsResponse
								+ ";Cardholder = "
								+ Cardholder
								+ ";CardNumber = "
								+ CardNumber
								+ ";CardType = "
								+ CardType
								+ ";CvResponse = "
								+ CvResponse
								+ ";EntryMode = "
								+ EntryMode
								+ ";ErrorMessage = "
								+ ErrorMessage
								+ ";ExtraData = "
								+ ExtraData
								+ ";InvoiceNumber = "
								+ InvoiceNumber
								+ ";Token = "
								+ Token
								+ ";TransactionDate = "
								+ TransactionDate
								+ ";TransactionType = "
								+ TransactionType + ";})";

						db.execSQL("UPDATE hvac_inv_invoice_master SET PGatewayResponse = PGatewayResponse || ?, WebSynchFlag = '0' WHERE InvoiceID = ?",
								new Object[] { PGatewayResponse, String.valueOf(InvoiceID) });
						
						String groupUUID = UUID.randomUUID().toString();
						
						LogUtils.saveTechnicianLog(this, "Payment", "Click-CC-Submit", "InvoiceID", InvoiceID,"hvac_inv_invoice_master",groupUUID);
						LogUtils.saveTechnicianLog(this, "Payment", "Click-CC-Submit-DataEntry", "Swipe/Manual","Manual","User selection",groupUUID);
						
						LogUtils.saveTechnicianLog(this, "Payment", "Click-CC-Submit", "PGatewayResponse",PGatewayResponse,"hvac_inv_invoice_master",groupUUID);
						
						if (ApprovalStatus.equals("APPROVED")) {
							String strPaymentID = UUID.randomUUID().toString();
							
							db.beginTransaction();
							
							if (isDownPayment) {// ISDOWNPAYMENT

								float newDownPayment= downPayment + Float.parseFloat(CCAmount);
								Log.i("isSwiped", "if isSwiped no - DownPayment:" + newDownPayment + " Amount:" + CCAmount);
								db.execSQL("UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', DownPayment = " + newDownPayment + ", Amount = '" + totalAmount + "',Savings = '" + savings+ "', WebSynchFlag = '0', EditedDate='"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+ InvoiceID + "'");
								db.execSQL("INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,1,"+CCAmount+",?,?)",
										new Object[] { strPaymentID, String.valueOf(InvoiceID), Cardholder, CardNumber, String.valueOf(CCExpiryDateMonth), String.valueOf(CCExpiryDateYear), String.valueOf(CCSignature), InvoiceUtls.getCurrentDateTime(), String.valueOf(CollectedBy), AuthorizationCode });

							}else{ // ISNOTDOWNPAYMENT
								float newDownPayment= downPayment + Float.parseFloat(CCAmount);
								Log.i("isSwiped", "else isSwiped no - DownPayment:" + newDownPayment + " Amount:" + CCAmount);
								String myQry = "";
								myQry = "UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', InvoiceStatus = 'Complete & Paid', IsComplete = 2, DownPayment = " + newDownPayment + ", Amount = '" + totalAmount + "',Savings = '" + savings + "', WebSynchFlag = '0', EditedDate='"+InvoiceUtls.getCurrentDateTime()+"', ReviewRequestSendType='"+String.valueOf(ReviewRequestSendType)+"' WHERE InvoiceID = '" + InvoiceID + "'";
				    			db.execSQL(myQry);
								
								db.execSQL("INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,0,"+CCAmount+",?,?)",
										new Object[] { strPaymentID, String.valueOf(InvoiceID), Cardholder, CardNumber, String.valueOf(CCExpiryDateMonth), String.valueOf(CCExpiryDateYear), String.valueOf(CCSignature), InvoiceUtls.getCurrentDateTime(), String.valueOf(CollectedBy), AuthorizationCode });

								SharedPreferences sharedpreferences = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedpreferences.edit();
								editor.putString("InvoiceID", null);
								editor.commit();
							}
							
							db.setTransactionSuccessful();
							db.endTransaction();
							
							db.close();

							// Saving Creditcard details in Cayan
							saveKeyedCardDetailsInCayan(streetAddress, Zip);
							
							sendInvoiceEmail();
						} else {
							error = ApprovalStatus + ErrorMessage;
							db.close();
							setPaymentFailedUIThread();
							return;
						}
					}

				} catch (Exception e1) {
					db.close();
					e1.printStackTrace();
					error = e1.getMessage();
					setPaymentFailedUIThread();
				}
			} else {
				db.close();
				error = "Invalid invoice you selected";
				setPaymentFailedUIThread();
			}
			c.close();
		}

	}

	private static String maskXmlElements(String xml, String... tags) {
		String masked = xml;
		for (String tag : tags) {
			masked = masked.replaceAll("(<" + tag + ">)[^<]*(</" + tag + ">)", "$1****$2");
		}
		return masked;
	}
}
